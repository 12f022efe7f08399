/*
 * Runs the login screen. It validates email and password, posts them to the login service, and on
 * a successful reply stores the returned user through SharedUtil and opens DashboardActivity. The
 * request goes through MyVolleyPostMethod with this activity as listener, and the reply comes back
 * to onTaskCompleted under the LOGIN service code. The sign-up button swaps to CreateAccount,
 * which returns here the same way.
 */
package com.pelneno.letsdoit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.models.UserDetails;
import com.pelneno.letsdoit.services.ServerConstants.ServiceCode;
import com.pelneno.letsdoit.services.SharedUtil;
import com.pelneno.letsdoit.volley_support.MyVolleyPostMethod;
import com.pelneno.letsdoit.volley_support.VolleyCompleteListener;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements VolleyCompleteListener {

    Button btnSignUp,btnLogin;
    EditText editEmailId,editPassword;
    SharedUtil shared;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initialize();
    }

    private void initialize() {
        shared= new SharedUtil(this);
        editEmailId =findViewById(R.id.editEmailId);
        editPassword=findViewById(R.id.editPassword);
        btnLogin=findViewById(R.id.btnLogin);
        btnSignUp=findViewById(R.id.btnSignUp);
        event();
    }

    /**
     * Login runs validation before the request. Sign-up opens CreateAccount and finishes this
     * screen, so back from sign-up relies on CreateAccount reopening it.
     */
    private void event() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isValid()) {
                    callLoginWebservice();
                }
            }
        });
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,CreateAccount.class));
                finish();
            }
        });

    }

    /**
     * Posts the email and password as typed; the reply is handled in the LOGIN case of
     * onTaskCompleted.
     */
    private void callLoginWebservice() {
        HashMap<String,String>map= new HashMap<>();
        map.put("url","https://vod-services.example/letsdoit_vod/web_services/userLogin");
        map.put("email_id",editEmailId.getText().toString());
        map.put("password",editPassword.getText().toString());
        new MyVolleyPostMethod(LoginActivity.this,map,ServiceCode.LOGIN,true);

    }

    /**
     * Stops at the first failing field, marks it with setError and returns false. Here the
     * password only has to be non-empty, unlike the 4-character minimum in CreateAccount.
     */
    private boolean isValid() {

        if(editEmailId.getText().toString().equalsIgnoreCase("")){
            editEmailId.setError("Enter Email ID");
        }
        else if(!Patterns.EMAIL_ADDRESS.matcher(editEmailId.getText()).matches()){
            editEmailId.setError("Invalid Email");
        }
        else if(editPassword.getText().toString().equalsIgnoreCase(""))
        {
            editPassword.setError("Enter Password");
        }

        else return true;
        return false;


    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode)
        {
            case ServiceCode.LOGIN:
                try
                {
                    JSONObject jsonObj = new JSONObject(response);
                    String error_code = jsonObj.getString("error_code");
                    String msg=jsonObj.getString("msg");
                    // Success needs both msg success and error_code 1. An error_code of 0 shows
                    // the server's msg text, and any other reply does nothing.
                    if(msg.equals("success") && error_code.equals("1")) {

                        JSONObject userdata=jsonObj.getJSONObject("user_details");
                        String user_id,first_name,email_id,password,user_birth_date,mobile_number,user_points,user_type;
                        // isNull is checked first, so JSON nulls reach UserDetails as Java null.
                        if(userdata.isNull("user_id"))
                            user_id=null;
                        else
                            user_id=userdata.getString("user_id");
                        if(userdata.isNull("first_name"))
                            first_name=null;
                        else
                            first_name=userdata.getString("first_name");
                        if(userdata.isNull("email_id"))
                            email_id=null;
                        else
                            email_id=userdata.getString("email_id");
                        if(userdata.isNull("password"))
                            password=null;
                        else
                            password=userdata.getString("password");
                        if(userdata.isNull("user_birth_date"))
                            user_birth_date=null;
                        else
                            user_birth_date=userdata.getString("user_birth_date");
                        if(userdata.isNull("mobile_number"))
                            mobile_number=null;
                        else
                            mobile_number=userdata.getString("mobile_number");
                        if(userdata.isNull("user_points"))
                            user_points=null;
                        else
                            user_points=userdata.getString("user_points");
                        if(userdata.isNull("user_type"))
                            user_type=null;
                        else
                            user_type=userdata.getString("user_type");

                        UserDetails dataStore= new UserDetails(user_id,first_name,email_id,password,user_birth_date,mobile_number,user_points,user_type);
                        // Any stored user is cleared before the new details are saved.
                        if(shared.getUserDetails().getId()!=null){
                            shared.clearShareUtils();
                            shared.addUserDetails(dataStore);
                        }else{
                            shared.addUserDetails(dataStore);
                        }

                        // Finishing removes the login screen from the back stack.
                        startActivity( new Intent(LoginActivity.this,DashboardActivity.class));
                        finish();

                    }
                    else if(error_code.equals("0")){

                        Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    // Parse errors and missing keys are only logged.
                    Log.e("Message", e.toString());
                }
                break;
        }

    }

    @Override
    public void onTaskFailed(String response, int serviceCode) {

    }
}
