package servicecore

/** A feature module, under the name that some features use. */
typealias IBaseService = service.IBaseService
