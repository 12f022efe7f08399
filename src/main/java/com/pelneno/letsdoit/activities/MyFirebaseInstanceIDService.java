/*
 * Keeps the Firebase messaging token in step with the app and the server. On each token refresh it
 * saves the token under Firebase_Id in LDI_SharedPreferences, where CreateAccount reads it as the
 * registration key. It then posts the token with the telephony device id to the device-id service.
 * The reply is only parsed and logged.
 */
package com.pelneno.letsdoit.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelneno.letsdoit.services.ServerConstants.ServiceCode;
import com.pelneno.letsdoit.volley_support.MyVolleyPostMethod;
import com.pelneno.letsdoit.volley_support.VolleyCompleteListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Firebase Instance ID Service that stores the refreshed device token
 * in shared preferences and sends it to the server.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService implements VolleyCompleteListener
{
    private static final String TAG = "MyFirebaseIIDService";
    SharedPreferences pref;
    /**
     * Instance ID Refresh Callback
     */
    @Override
    public void onTokenRefresh()
    {
        pref=getSharedPreferences("LDI_SharedPreferences", Context.MODE_PRIVATE);
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token received");
        // commit writes synchronously, so the token is stored before the network request starts.
        pref.edit().putString("Firebase_Id",refreshedToken).commit();
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Sends the device id and the token to the server.
     */
    private void sendRegistrationToServer(String token) {
        TelephonyManager tel= (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        HashMap<String,String> map=new HashMap<>();
        map.put("url","http://vod-services.example/letsdoit_vod/web_services/userDeviceId");
        map.put("device_id",tel.getDeviceId().toString());
        map.put("key",token);
        // The final argument is false here, whereas both activities pass true.
        new MyVolleyPostMethod(MyFirebaseInstanceIDService.this,map,ServiceCode.SEND_DEVICE_ID,false);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode)
        {
            case ServiceCode.SEND_DEVICE_ID:
                try {
                    // The reply is parsed only for the debug log, and a parse failure is ignored.
                    JSONObject jobj= new JSONObject(response);
                    Log.d("JSON_SENDDEVICEID", "Refreshed token: " + jobj);
                }catch (Exception e){}
                break;
        }

    }

    @Override
    public void onTaskFailed(String response, int serviceCode) {

    }
}
