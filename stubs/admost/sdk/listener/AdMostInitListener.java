/*
 * Stand-in for the AdMost SDK's init listener (see admost/sdk/base/AdMost.java).
 */
package admost.sdk.listener;

public interface AdMostInitListener {

    void onInitCompleted();

    void onInitFailed(int errorCode);
}
