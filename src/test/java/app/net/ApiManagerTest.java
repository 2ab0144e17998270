package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.request.RequestQueueConfig;
import backend.BackendServer;
import config.AppConfigStore;
import data.DataMap;
import json.JsonUtils;
import model.ItemList;
import network.JsonResponseHandler;
import queue.RequestQueueManager;
import request.ApiRequest;

/** Requests built from the API config travel through the queue to the backend stand-in and back to the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiManagerTest {

    private BackendServer backend;

    /** The set-up of MaksappApplication.initComponents, with the config's host pointed at an in-process backend. */
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = new BackendServer(0).start();
        AppConfigStore.init(app);
        ApiManager.instance = null;
        ApiManager.init(app, null, 2131886087);
        RequestQueueConfig.init(app, 2131886127);
        RequestQueueManager.init(app);
        ApiManager.getReadyInstance().getGenericMap().put("host", "127.0.0.1:" + backend.getPort());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void answersReachTheListenerParsedUnderTheirApiName() throws Exception {
        Recorder headlines = send("GetHeadlines", null);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("catId", "1");
        params.put("page", "2");
        Recorder news = send("GetNewsByCategory", params);

        assertEquals("GetHeadlines", headlines.tag);
        assertTrue(headlines.response instanceof ItemList);
        assertEquals("anamanset", JsonUtils.getString("ctype", ((ItemList) headlines.response).get(0)));
        assertEquals("GetNewsByCategory", news.tag);
        assertTrue(news.response instanceof DataMap);
        assertEquals(2, JsonUtils.getInt("page", news.response));
        assertEquals("2", news.queryParams.get("page"));
    }

    @Test
    public void unknownApiNamesAndHttpErrorsReachTheErrorPath() throws Exception {
        Recorder recorder = new Recorder();
        assertNull(ApiManager.getReadyInstance().buildSimpleRequest("NoSuchApi", null, recorder));
        RequestQueueManager.getInstance().add(null);

        AtomicReference<VolleyError> plainError = new AtomicReference<>();
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder(Request.Method.POST,
                "http://127.0.0.1:" + backend.getPort() + "/api/NoSuchApi", plainError::set);
        builder.setName("NoSuchApi");
        builder.setResponseListener(recorder);
        TreeMap<String, String> body = new TreeMap<>();
        body.put("event", "News");
        builder.setBodyParams(body);
        RequestQueueManager.getInstance().add(builder.build());
        await(recorder);

        assertNull(recorder.response);
        assertEquals("NoSuchApi", recorder.tag);
        assertEquals(404, recorder.error.networkResponse.statusCode);
        assertSame(recorder.error, plainError.get());
        assertEquals("News", recorder.bodyParams.get("event"));
    }

    private static Recorder send(String apiName, TreeMap<String, String> params) throws InterruptedException {
        Recorder recorder = new Recorder();
        RequestQueueManager.getInstance().add(ApiManager.getReadyInstance().buildSimpleRequest(apiName, params, recorder));
        await(recorder);
        assertNull(recorder.error);
        return recorder;
    }

    /** Runs the main looper, where Volley delivers, until the recorder has an answer. */
    private static void await(Recorder recorder) throws InterruptedException {
        for (int i = 0; i < 1000 && recorder.tag == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", recorder.tag != null);
    }

    private static class Recorder implements JsonResponseHandler.JsonResponseListener {
        Object response;
        VolleyError error;
        Object tag;
        Map<String, String> bodyParams;
        Map<String, String> queryParams;

        @Override
        public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
            this.response = response;
            this.bodyParams = bodyParams;
            this.queryParams = queryParams;
            this.tag = tag;
        }

        @Override
        public void onErrorResponse(VolleyError error, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
            this.error = error;
            this.bodyParams = bodyParams;
            this.queryParams = queryParams;
            this.tag = tag;
        }
    }
}
