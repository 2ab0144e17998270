/*
 * Exercises two ways of sending a GET request to a fixed address. The button sends an ApiRequest
 * built with a JsonResponseHandler listener, and fetchFragmentData sends a plain Volley
 * StringRequest. Either request can go to a RequestQueue the fragment creates lazily and keeps in
 * requestQueue, or to a new queue from Volley.newRequestQueue. The shared queue is created by
 * whichever request needs it first and is stopped in onDestroy.
 */
package net.caldalor.maksapp.fragment.front;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import network.JsonResponseHandler;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fragment.dedicated.front.FrontFragment;

import request.ApiRequest;

public class VolleyTestLab extends FrontFragment {
    public VolleyTestLab()
    {
    }

    // IMPORTANT METHODS
    //--------------------------------------------------------------------------------------------//
    @Override
    @LayoutRes
    public int getContentViewResId()
    {
        return R.layout.fragment_volley_test_lab;
    }


    @Override
    public void makeContentViewConnections()
    {
        super.makeContentViewConnections();
        View view = getView();
        // The button is wired only here, so the view must exist when this runs; each click queues
        // the ApiRequest on the shared queue.
        makeRequestButton = view.findViewById(R.id.makeRequestButton);
        makeRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                makeMJsonRequest(true);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        if (requestQueue != null)
        {
            // stop halts the queue's dispatchers. Clearing the field means a later request would
            // build a new queue rather than reuse the stopped one.
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void fetchFragmentData()
    {
        super.fetchFragmentData();

        makeSimpleVolleyRequest(true);
    }

    // REQUESTS
    //--------------------------------------------------------------------------------------------//
    public void makeMJsonRequest(Boolean useQueue)
    {
        // The builder takes the method, the address and a Volley error listener. The JSON listener
        // set below receives responses together with the tag and parameter maps.
        ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder(Request.Method.GET, "https://www.portal.example", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                error.getLocalizedMessage();
                error.getMessage();
                error.toString();
            }
        });
        // 10000 ms gives a 10-second timeout.
        requestBuilder.setTimeout(10000);
        requestBuilder.setResponseListener(new JsonResponseHandler.JsonResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams)
            {
                error.getLocalizedMessage();
                error.getMessage();
            }

            @Override
            public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams)
            {
                String dataStr = response.toString();

                // Math.min keeps substring in range: a 50-character response yields all 50
                // characters, and a 1000-character one yields its first 200.
                String firstLetters = dataStr.substring(0, Math.min(200, dataStr.length()));


            }

        });
        ApiRequest request = requestBuilder.build();
        if (useQueue)
        {
            // Both request methods share this lazy setup, so the queue, its cache and its network
            // are created once and reused until onDestroy.
            if (requestQueue == null)
            {

                // 1024 * 1024 = 1,048,576 bytes, a 1 MiB disk cache in the activity's cache
                // directory; getActivity() must not be null when this runs.
                DiskBasedCache cache = new DiskBasedCache(getActivity().getCacheDir(), 1024 * 1024);
                BasicNetwork network = new BasicNetwork(new HurlStack());
                requestQueue = new RequestQueue(cache, network);
                // A RequestQueue built by hand dispatches nothing until start is called.
                requestQueue.start();
            }
            requestQueue.add(request);
        }
        else
        {
            // This branch creates a separate, already started queue on each call. onDestroy does
            // not stop it, because it is never stored.
            Volley.newRequestQueue(getContext()).add(request);
        }
    }

    public void makeSimpleVolleyRequest(Boolean useQueue)
    {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.portal.example", new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                // This uses the same bound as above with 500, so a 120-character response is taken
                // whole.
                response.substring(0, Math.min(500, response.length()));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                error.getLocalizedMessage();
                error.getMessage();
            }
        });
        if (useQueue)
        {
            if (requestQueue == null)
            {

                DiskBasedCache cache = new DiskBasedCache(getActivity().getCacheDir(), 1024 * 1024);
                BasicNetwork network = new BasicNetwork(new HurlStack());
                requestQueue = new RequestQueue(cache, network);
                requestQueue.start();
            }
            requestQueue.add(stringRequest);
        }
        else
        {
            Volley.newRequestQueue(getContext()).add(stringRequest);
        }
    }

    public void makeSimpleVolleyRequestWithDelay()
    {
        // Posting to the main looper makes the request 500 ms later on the main thread, on a fresh
        // queue rather than the shared one.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run()
            {
                makeSimpleVolleyRequest(false);
            }
        }, 500);
    }

    // MEMBERS
    //--------------------------------------------------------------------------------------------//
    private Button makeRequestButton;
    private RequestQueue requestQueue;

}
