package backflow

/**
 * One item that the back-flow page shows.
 */
class BackFlowItem
