/*
 * Keeps one Volley RequestQueue for the process. The first getInstance call builds it. getInstance
 * is synchronized, so two first calls at once cannot build two queues. Later calls return that
 * queue, whatever context they pass.
 */
package app.com.torrentdownloadpremium;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue, made from the application context.
 */
public class MyRequestQueue {
    private static MyRequestQueue instance;
    private final RequestQueue requestQueue;

    private MyRequestQueue(Context context) {
        // Using the application context keeps the queue from holding on to the calling activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized MyRequestQueue getInstance(Context context) {
        if (instance == null) instance = new MyRequestQueue(context);
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
