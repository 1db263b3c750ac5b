/*
 * Keeps one Volley RequestQueue for the process: the first getInstance call builds it and later
 * calls return the same holder, whose queue is read directly, as AppController's image loader
 * does, or fed through addToRequestQueue.
 */
package classes;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue, made on the application context at the first call.
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context context){
        // Uses the application context, so the long-lived queue does not keep the calling activity
        // alive.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized VolleySingleton getInstance(Context context){
        if (instance == null){
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue(){ return requestQueue; }

    public <T> void addToRequestQueue(Request<T> request){
        requestQueue.add(request);
    }
}
