package queue;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The process-wide Volley request queue. getInstance returns null until init has run.
 */
public final class RequestQueueManager {

    private static RequestQueueManager instance;

    private final RequestQueue requestQueue;

    private RequestQueueManager(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    /**
     * Creates and starts the queue on the first call, with a disk cache in the app's cache folder; later calls keep
     * it.
     */
    public static void init(Context context) {
        if (instance == null) {
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
            RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            requestQueue.start();
            instance = new RequestQueueManager(requestQueue);
        }
    }

    public static RequestQueueManager getInstance() {
        return instance;
    }

    /**
     * Queues the request. A null request, which ApiManager builds for an api name its config lacks, is dropped.
     */
    public void add(Request<?> request) {
        if (request != null) {
            requestQueue.add(request);
        }
    }
}
