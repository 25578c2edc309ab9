/*
 * Request carrying one user action; SignIn is the only UserAction value.
 */
package com.fenrivel.novel.rpc.model;

public class SyncUserDataRequest {
    public UserAction action;
}
