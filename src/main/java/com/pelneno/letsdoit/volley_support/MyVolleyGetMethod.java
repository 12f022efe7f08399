package com.pelneno.letsdoit.volley_support;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;

/**
 * As MyVolleyPostMethod, but a GET with the map's fields as the query string.
 */
public class MyVolleyGetMethod extends MyVolleyPostMethod {

    public MyVolleyGetMethod(Context context, HashMap<String, String> map, int serviceCode, boolean isProgressDialog) {
        super(context, map, serviceCode, isProgressDialog, Request.Method.GET);
    }
}
