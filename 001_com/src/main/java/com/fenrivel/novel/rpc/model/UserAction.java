/*
 * User actions to sync; SignIn is the only one.
 */
package com.fenrivel.novel.rpc.model;

public enum UserAction {
    SignIn
}
