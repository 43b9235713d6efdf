/*
 * Sends POST requests through one Volley request queue and reports each outcome to the caller. It
 * handles three kinds: a multipart screenshot upload, a multipart form submission whose reply is
 * parsed for a status, and a JSON feedback post. The demo and feedback methods report through an
 * API callback and turn failures into an ErrorObject via Error, which checks connectivity with the
 * stored context; the screenshot method hands Volley's own listeners to the request. Each request
 * gets a 30-second timeout and no retries, and getInstance shares one instance built on the
 * application context.
 */
package com.calvodex.systemtools.common.custom_views;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.calvodex.systemtools.common.demo.DemoRequestFormResponse;
import com.calvodex.systemtools.common.network.MultipartUtility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NetworkConnection {
    /**
     * Set once by getInstance; instances built with the public constructor are separate and have
     * their own queue.
     */
    private static NetworkConnection mInstance;
    private RequestQueue mRequestQueue;
    private Context mCtx;

    /**
     * In milliseconds, used as the initial timeout with a retry count of 0, so a request that
     * times out fails without a second attempt.
     */
    private static final int DEFAULT_TIMEOUT = 30 * 1000; // 30 second

    public NetworkConnection(Context context) {
        mCtx = context;
        mRequestQueue = Volley.newRequestQueue(mCtx);
    }

    /**
     * The first call builds the instance and its request queue on the application context; later
     * calls reuse them.
     */
    public static synchronized NetworkConnection getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NetworkConnection(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Uploads the bytes as one multipart file part named "FileUpload", with file name
     * "Screenshot.png" and a fixed User-Agent header; results go straight to the given listeners.
     */
    public void sendScreenShot(byte[] screenshot, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener, String url) {
        MultipartUtility screenShotMultipartRequest = new MultipartUtility(Request.Method.POST, url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", "ZFormBuilder");
                return headers;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                params.put("FileUpload", new DataPart("Screenshot.png", screenshot));
                return params;
            }
        };
        mRequestQueue.add(screenShotMultipartRequest);
        screenShotMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * The reply bytes are decoded with the platform default charset and parsed, and only a status
     * of exactly "Success" counts as success. Any other status passes the raw reply text on as
     * actualError, and a transport failure passes the Volley error text. Through Error(mCtx, ...)
     * either case becomes NO_INTERNET_CONNECTION when offline and UNKNOWN_ERROR otherwise.
     */
    public void sendDemoRequest(API api, String url, HashMap<String, String> hashMap) {
        sendMultiPartDemoRequest(api, hashMap, url, (Response.Listener<NetworkResponse>) response -> {
            DemoRequestFormResponse demoRequestFormResponse = new DemoRequestFormResponse();
            String responseString = new String(response.data);
            demoRequestFormResponse.parseJSONArrayForDCFormResponse(responseString);
            if (demoRequestFormResponse.status.equals("Success")) {
                api.success(demoRequestFormResponse.messageResponse);
            } else {
                api.error(new Error(mCtx, responseString).getErrorObject());
            }
        }, error -> api.error(new Error(mCtx, error.toString()).getErrorObject()));
    }

    /**
     * The map entries are sent as the multipart form fields, read when Volley builds the body.
     */
    private void sendMultiPartDemoRequest(API api, HashMap<String, String> hashMap, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        MultipartUtility demoRequestMultipartRequest = new MultipartUtility(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return hashMap;
            }
        };
        mRequestQueue.add(demoRequestMultipartRequest);
        demoRequestMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Posts requestBody as JSON with a JSON Accept header; the parsed reply object goes to success
     * unchanged.
     */
    public void sendRequestPostFeedback(API api, JSONObject requestBody, String url) {
        JsonObjectRequest request = new JsonObjectRequest
                (Request.Method.POST, url, requestBody, response -> {
                    api.success(response);
                }, error -> {
                    api.error(new Error(mCtx,error.toString()).getErrorObject());
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";

            }

            @Override
            protected String getParamsEncoding() {
                return "ParameterEncoding.JSON";
            }
        };
        // Add the request to the RequestQueue.
        mRequestQueue.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
