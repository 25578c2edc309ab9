// Stand-in for the AndInflater SDK's inflate listener.
package inflate;

public interface InflateListener {
    void onInflaterNotFound(int layoutId, String layoutIdHex, String tag);

    void onInflateFinished(int layoutId, String layoutIdHex, String tag);

    void onInflateFailed(int layoutId, String layoutIdHex, String tag, Throwable e);
}
