package popsub

/**
 * Controls the pop-ups that a Spark page asks for.
 */
interface PopSubController
