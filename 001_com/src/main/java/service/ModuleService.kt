package service

/** A feature module's entry point, found through the feature registry (ServiceLocator). */
interface ModuleService
