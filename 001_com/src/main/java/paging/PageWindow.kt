/*
 * Mutable holder of three paging integers, all starting at zero; nothing here checks them against
 * each other.
 */
package paging

/**
 * PageWindow：分页窗口，包含 cursor、size、total。
 */
class PageWindow {
    var cursor: Int = 0
    var size: Int = 0
    var total: Int = 0
}
