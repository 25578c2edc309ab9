package service

import featurebase.IFeature

/** A feature module that ServiceLocator hands out. */
interface IBaseService : IFeature
