// Stand-in for the maker's share SDK: the progress view shown while a share is prepared.
package com.bytedance.ug.sdk.share.api.ui;

public interface IShareProgressView {
    void show();

    void dismiss();
}
