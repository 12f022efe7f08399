/*
 * Builds and queues one Volley string request from a field map. The map's ServerConstants.URL
 * entry gives the address and its other entries are the parameters. For GET the parameters are
 * added to the address as a query string; for POST, Volley sends what getParams returns as form
 * fields. An optional progress dialog that cannot be cancelled opens before queuing and closes on
 * either outcome. The response or error text then goes back to the context, which must implement
 * VolleyCompleteListener, together with the service code so one listener can tell its calls apart.
 */
package com.pelneno.letsdoit.volley_support;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelneno.letsdoit.services.ServerConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the map's fields to the address under ServerConstants.URL and hands the answer to the
 * context's VolleyCompleteListener under the given service code.
 */
public class MyVolleyPostMethod {

    private ProgressDialog progressDialog;

    public MyVolleyPostMethod(Context context, HashMap<String, String> map, int serviceCode, boolean isProgressDialog) {
        this(context, map, serviceCode, isProgressDialog, Request.Method.POST);
    }

    MyVolleyPostMethod(final Context context, HashMap<String, String> map, final int serviceCode, boolean isProgressDialog, int method) {
        // Works on a copy, so removing the address key leaves the caller's map unchanged;
        // getParams later returns this same copy.
        final HashMap<String, String> params = new HashMap<>(map);
        String url = params.remove(ServerConstants.URL);
        if (method == Request.Method.GET) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build().toString();
        }
        if (isProgressDialog) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the user stays on the screen until the response or error
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgress();
                ((VolleyCompleteListener) context).onTaskCompleted(response, serviceCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error.getMessage() may be null; String.valueOf then passes the text "null"
                // instead of a null reference.
                dismissProgress();
                ((VolleyCompleteListener) context).onTaskFailed(String.valueOf(error.getMessage()), serviceCode);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Does nothing when no dialog was requested or it has already closed.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
