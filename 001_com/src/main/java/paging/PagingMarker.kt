package paging

/**
 * PagingMarker：分页参数类型的标记接口。
 */
public interface PagingMarker
