/*
 * Payload of the token answer: a single token string.
 */
package com.fenrivel.novel.rpc.model;

public class UidTokenData {
    public String token;
}
