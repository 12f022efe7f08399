/*
 * Fetches the "Privacy Policy" page text from the content web service and shows it in the about-us
 * layout's heading view. onCreate sends a POST through MyVolleyPostMethod with this activity as
 * the listener, and onTaskCompleted writes the answer into msg_heading. msg_heading is assigned
 * before the request is made, so it is set by the time an answer is handled. Back, from the
 * toolbar arrow or the device, goes to the dashboard.
 */
package com.pelneno.letsdoit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.services.ServerConstants.ServiceCode;
import com.pelneno.letsdoit.volley_support.MyVolleyPostMethod;
import com.pelneno.letsdoit.volley_support.VolleyCompleteListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Shows the service's "Privacy Policy" page.
 */
public class PrivacyPolocy extends AppCompatActivity implements VolleyCompleteListener {

    /**
     * Receives the fetched page text; null until onCreate looks it up.
     */
    TextView msg_heading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        setSupportActionBar(findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.toolbar_title)).setText("Privacy Policy");
        msg_heading = findViewById(R.id.messageheading);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("url", "http://vod-service.example/letsdoit_vod/web_services/staticContent");
        map.put("page_name", "Privacy Policy");
        // The map carries both the target URL and the page_name parameter; ServiceCode.CONTENT
        // comes back as urlId so onTaskCompleted can pick its branch.
        new MyVolleyPostMethod(this, map, ServiceCode.CONTENT, true);
    }

    @Override
    public void onBackPressed() {
        // Back opens the dashboard instead of returning to the previous screen, and finish() drops
        // this page from the stack.
        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
        finish();
    }

    @Override
    public void onTaskCompleted(String response, int urlId) {
        switch (urlId) {
            case ServiceCode.CONTENT:
                try {
                    // Expects a JSON object with a string "page"; a malformed body or a missing
                    // key throws here, and the heading keeps its layout text.
                    msg_heading.setText(new JSONObject(response).getString("page"));
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onTaskFailed(String response, int urlId) {

    }
}
