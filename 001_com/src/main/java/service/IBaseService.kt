package service

/**
 * A feature's service, looked up through the feature service locator.
 */
interface IBaseService
