// Stand-in for the maker's Gecko resource SDK: the resources that Gecko has downloaded are files under the app's
// gecko/<access key>/ directory; nothing is downloaded here.
package com.bytedance.geckox.loader;

import android.content.Context;

import java.io.File;

public class GeckoResLoader {
    private final File root;

    public GeckoResLoader(Context context, String accessKey) {
        root = new File(new File(context.getFilesDir(), "gecko"), accessKey);
    }

    public boolean exist(String path) {
        return new File(root, path).isFile();
    }

    /** The file of a downloaded resource, or null. */
    public String getBundlePath(String path) {
        File file = new File(root, path);
        return file.isFile() ? file.getAbsolutePath() : null;
    }
}
