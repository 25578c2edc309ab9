/*
 * Carries the identifiers of the books to add to the server bookshelf.
 */
package com.fenrivel.novel.rpc.model;

import java.util.List;

import bookid.BookIdentifier;

public class AddBookshelfRequest {
    public List<BookIdentifier> identifyData;
}
