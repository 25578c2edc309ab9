// Stand-in for the maker's share SDK: handed to an intercepting opener so that it could resume the share later.
package com.bytedance.ug.sdk.share.api.callback;

public interface IExecuteListener {
}
