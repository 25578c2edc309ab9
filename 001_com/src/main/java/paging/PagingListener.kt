package paging

/**
 * PagingListener：分页相关的标记接口。
 */
public interface PagingListener
