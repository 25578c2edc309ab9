/*
 * Withdraw payload: a single url string.
 */
package com.fenrivel.novel.rpc.model;

public class WithdrawData {
    public String url;
}
