/*
 * Shows a title-less redeem dialog that collects a mobile number, operator and remark for one
 * prize id, then posts them with the stored user id. Cancel just closes the dialog. Submit checks
 * each field in turn; on the first empty one it shows a toast and keeps the dialog open. Otherwise
 * it sends the claim through MyVolleyPostMethod and closes. No request goes out when the stored
 * user has no id.
 */
package com.pelneno.letsdoit.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.services.ServerConstants.ServiceCode;
import com.pelneno.letsdoit.services.SharedUtil;
import com.pelneno.letsdoit.volley_support.MyVolleyPostMethod;

import java.util.HashMap;

public class CustomDialogClass extends Dialog implements
        View.OnClickListener {

    public Context context;
    public Button no, yes;
    String prizeid;
    public Button btnCancle, btnSubmit;
    EditText mobile, operator, remark;


    /**
     * The prize id is kept for the submit step; the input views are not looked up until onCreate
     * runs.
     */
    public CustomDialogClass(Context context, String prizes_id) {
        super(context);
        this.context = context;
        this.prizeid = prizes_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView, because Android rejects window feature requests
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_redeem);
        mobile = findViewById(R.id.edtMob);
        operator = findViewById(R.id.edtOperator);
        remark = findViewById(R.id.edtRemark);

        btnCancle = findViewById(R.id.btnCancle);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnCancle.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }


    //prizes Claim details
    private void PrizesClaim(String Userid, String Prizeid, String mobilenumber, String operator, String remark) {
        // The endpoint goes under the "url" key alongside the form fields. The request is sent
        // only when the stored user has an id.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", "https://api.example/letsdoit_vod/web_services/redeemPointsbyPrizeid");
        if (new SharedUtil(context).getUserDetails().getId() != null) {
            hashMap.put("user_id", Userid);
            hashMap.put("prizeid", Prizeid);
            hashMap.put("mobilenumber", mobilenumber);
            hashMap.put("operator", operator);
            hashMap.put("remarks", remark);
            new MyVolleyPostMethod(context, hashMap, ServiceCode.REDEEMPOINTSPRIZES, false);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancle:
                dismiss();
                break;
            case R.id.btnSubmit:

                // Each failed check returns early and skips the final dismiss, so the user can
                // correct the field. Whitespace-only input still passes these checks.
                if(mobile.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(context,"Please Enter Mobile number",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(operator.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(context,"Please Enter Operator",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(remark.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(context,"Please Enter Remark",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The user id is read from SharedUtil. If it is missing, nothing is sent, but the
                // dialog still closes below.
                if (new SharedUtil(context).getUserDetails().getId() != null) {
                    String mobilenumber = mobile.getText().toString();
                    String operatorname = operator.getText().toString();
                    String remarkenter = remark.getText().toString();
                    PrizesClaim(new SharedUtil(context).getUserDetails().getId(), prizeid, mobilenumber, operatorname, remarkenter);
                }
                break;

            default:
                break;
        }
        // This line is reached after cancel, after a submit that passed validation, and for any
        // other view id.
        dismiss();
    }
}
