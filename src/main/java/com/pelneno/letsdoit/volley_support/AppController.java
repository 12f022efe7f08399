/*
 * Application subclass that stores itself in a static field when it is created, so getInstance
 * works anywhere after that, and it initialises the Facebook SDK at the same point. It builds one
 * Volley queue on first use and tags every request added through it with the class name, so the
 * whole group can be cancelled by that tag. The two tracking methods wrap Flurry events: screen
 * names go under one fixed event name, and other events go under their category.
 */
package com.pelneno.letsdoit.volley_support;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: holds the one Volley request queue and logs screens and events to Flurry.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // The queue is built on the first call rather than in onCreate, and it uses the
        // application context so it does not hold on to an activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    public void trackScreenView(String screenName) {
        Map<String, String> param = new HashMap<>();
        param.put("ScreenName", screenName);
        FlurryAgent.logEvent("Screen_View", param);
    }

    /**
     * The category becomes the Flurry event name, so action and label are its only parameters.
     */
    public void trackEvent(String category, String action, String label) {
        Map<String, String> param = new HashMap<>();
        param.put("Action", action);
        param.put("Label", label);
        FlurryAgent.logEvent(category, param);
    }
}
