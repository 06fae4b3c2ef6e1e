/*
 * Holds a static handle to the running application and one Volley queue, made on the first request
 * and shared by every later caller of addToRequestQueue.
 */
package com.melrenia.bizzarofit.application;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley queue that the screens' requests share.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Built from the application context, so the queue is not tied to any one screen.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }
}
