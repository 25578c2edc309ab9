package com.fenrivel.novel.rpc.model;

public class GetCommercialStrategyRequest {
    public String sessionID;
    public StrategyScene strategyScene;
}
