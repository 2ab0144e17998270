package imagerequest;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageRequest;

/**
 * Loads the image at a URL as a Bitmap, scaled down to fit maxWidth x maxHeight (0 means no limit).
 */
public class ImageUrlRequest extends ImageRequest {

    public ImageUrlRequest(String url, BitmapImageRequest.BitmapResponseListener<Bitmap> listener, int maxWidth,
                           int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config decodeConfig,
                           BitmapImageRequest.ImageErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, scaleType, decodeConfig, errorListener);
    }
}
