/*
 * Sends a list of reading positions, each a HistoryInfo, up to the server.
 */
package com.fenrivel.novel.rpc.model;

import java.util.List;

public class ReportUserReadHistoryRequest {
    public List<HistoryInfo> historyInfos;
}
