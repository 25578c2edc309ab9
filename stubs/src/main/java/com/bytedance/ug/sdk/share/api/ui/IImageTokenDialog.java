// Stand-in for the maker's share SDK: a dialog the app may supply (this app supplies none).
package com.bytedance.ug.sdk.share.api.ui;

public interface IImageTokenDialog {
}
