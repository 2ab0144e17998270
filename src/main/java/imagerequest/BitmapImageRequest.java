package imagerequest;

import com.android.volley.Response;

/**
 * The callback types of {@link ImageUrlRequest}.
 */
public final class BitmapImageRequest {

    private BitmapImageRequest() {
    }

    /** Receives the decoded image. */
    public interface BitmapResponseListener<T> extends Response.Listener<T> {
    }

    public interface ImageErrorListener extends Response.ErrorListener {
    }
}
