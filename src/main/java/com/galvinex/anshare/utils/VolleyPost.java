/*
 * Sends form-encoded POST requests to Const.ActionUrl plus a path and hands the string reply to
 * the caller's listener. Every call reuses the single, lazily built RequestQueue, and a missing
 * error listener is replaced by one that logs.
 */
package com.galvinex.anshare.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class VolleyPost {

    /**
     * Overwritten on every Post call with the caller's class name. The fallback listener reads it
     * when the error arrives, so it shows the most recent caller.
     */
    private static String TAG;

    private static RequestQueue requestQueue;

    /** The app's one request queue: its dispatcher threads are started once and serve every call. */
    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static void Post(Context context, String path, Response.Listener<String> succ, Response.ErrorListener err, final Map<String, String> params) {
        // The path is appended with no separator inserted.
        String httpurl = Const.ActionUrl + path;
        TAG = context.getClass().getSimpleName();
        RequestQueue requestQueue = getRequestQueue(context);
        if (err == null) {
            err = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, error.getMessage(), error);
                }
            };
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl, succ, err) {
            @Override
            protected Map<String, String> getParams() {
                // each request sends its own arguments, not the last ones posted
                return params;
            }
        };
        // Sets a 10000 ms initial timeout while keeping Volley's default retry count and backoff
        // multiplier.
        stringRequest
                .setRetryPolicy(new DefaultRetryPolicy(10000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }
}
