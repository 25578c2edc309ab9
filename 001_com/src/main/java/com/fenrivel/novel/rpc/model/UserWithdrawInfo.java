/*
 * The user's balance for withdrawal, held as text rather than a number.
 */
package com.fenrivel.novel.rpc.model;

public class UserWithdrawInfo {
    public String balance;
}
