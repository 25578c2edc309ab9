/*
 * Request naming the read-history entries to delete, each by book id and type.
 */
package com.fenrivel.novel.rpc.model;

import java.util.List;

public class DeleteUserReadHistoryRequest {
    public List<ReadHistoryIdentifyData> identifyData;
}
