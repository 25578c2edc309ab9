/*
 * Request naming the bookshelf books to delete, one BookIdentifier each.
 */
package com.fenrivel.novel.rpc.model;

import java.util.List;

import bookid.BookIdentifier;

public class DeleteBookshelfRequest {
    public List<BookIdentifier> identifyData;
}
