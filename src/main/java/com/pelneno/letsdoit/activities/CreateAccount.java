/*
 * Runs the sign-up screen. It fills name and email from intent extras, loads a country list from a
 * web service, and posts a registration form whose reply is parsed in onTaskCompleted. Text
 * watchers keep the Continue text at half opacity until email, mobile number, first name and birth
 * date are all non-empty. The click handler acts only at full opacity, and then only after isValid
 * passes. Both requests go through MyVolleyPostMethod with this activity as listener, and
 * onTaskCompleted branches on the service code to tell the country reply from the registration
 * reply. A successful registration stores the returned user through SharedUtil and opens
 * DashboardActivity.
 */
package com.pelneno.letsdoit.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.adapter.CountryAdapter;
import com.pelneno.letsdoit.models.CountryModel;
import com.pelneno.letsdoit.models.UserDetails;
import com.pelneno.letsdoit.services.ServerConstants.ServiceCode;
import com.pelneno.letsdoit.services.SharedUtil;
import com.pelneno.letsdoit.volley_support.MyVolleyPostMethod;
import com.pelneno.letsdoit.volley_support.VolleyCompleteListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements VolleyCompleteListener so the POST requests it starts are answered in
 * onTaskCompleted, which switches on the service code passed with each request.
 */
public class CreateAccount extends AppCompatActivity implements VolleyCompleteListener {
ImageView backarrow;
    TextView textContinue,textBirthDate;
    EditText editMobileNumber,editFirstName,editEmailId,editCreatePassword,editConformPassword;
    Spinner spinnerGender,spinnerCountry;
    ArrayList<String> arrayList= new ArrayList<>();
    SharedUtil shared;
    /**
     * Gender choices held as CountryModel objects with only country_name set, so the same
     * CountryAdapter can show them; position 0 is Male, which callCreateAccountWebservice sends as
     * gender 1.
     */
    ArrayList<CountryModel> arrGender=new ArrayList<>();
    /**
     * Countries parsed from the GET_COUNTRY reply; it is created in initialize and cleared before
     * each refill.
     */
    ArrayList<CountryModel> country;
    TelephonyManager tel;
    /**
     * Opened on the LDI_SharedPreferences file, the same file MyFirebaseInstanceIDService writes
     * the Firebase_Id token into.
     */
    SharedPreferences prefss;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.gc();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        // initialize must run first, because it looks up the views that setDataFromSocial and the
        // country reply handler write into.
        initialize();
        setDataFromSocial();
        countryWebservices();
    }

    /**
     * Pre-fills name and email from the FIRST_NAME and EMAIL_ID intent extras. Setting the text
     * fires the watchers added in continueVisible, so the Continue opacity is recomputed at once.
     */
    private void setDataFromSocial() {
        editFirstName.setText(getIntent().getStringExtra("FIRST_NAME"));
        editEmailId.setText(getIntent().getStringExtra("EMAIL_ID"));

    }

    /**
     * The request map carries only the url entry; onTaskCompleted fills spinnerCountry from the
     * GET_COUNTRY reply.
     */
    private void countryWebservices() {
        HashMap<String,String> country=new HashMap<>();
        country.put("url", "http://vod-services.example/letsdoit_vod/web_services/getCountries");
        new MyVolleyPostMethod(CreateAccount.this,country,ServiceCode.GET_COUNTRY,true);
    }

    @Override
    public void onBackPressed() {
        startActivity( new Intent(this,LoginActivity.class));
        finish();
    } SharedPreferences prefs = null;

    private void initialize() {

        prefss = getSharedPreferences("LDI_SharedPreferences", Context.MODE_PRIVATE);

        tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        shared= new SharedUtil(this);
        country=new ArrayList<>();

        editMobileNumber=findViewById(R.id.editMobileNumber);
        backarrow=findViewById(R.id.backarrow);
        textContinue=findViewById(R.id.textContinue);
        textBirthDate=findViewById(R.id.textBirthDate);
        editFirstName=findViewById(R.id.editFirstName);
        editEmailId=findViewById(R.id.editEmailId);
        editCreatePassword=findViewById(R.id.editCreatePassword);
        spinnerCountry=findViewById(R.id.spinnerCountry);
        editConformPassword=findViewById(R.id.editConformPassword);
        spinnerGender=findViewById(R.id.spinnerGender);
        // The listeners set up in events and continueVisible reference the views found above, so
        // every lookup must come before these calls.
        events();
        continueVisible();

        CountryModel model=new CountryModel();
        model.setCountry_name("Male");
        arrGender.add(model);

        CountryModel model1=new CountryModel();
        model1.setCountry_name("Female");
        arrGender.add(model1);

        CountryAdapter adapter=new CountryAdapter(CreateAccount.this,arrGender);
        spinnerGender.setAdapter(adapter);



    }

    /**
     * Each watcher re-evaluates the same test on any edit: Continue gets 0.5 alpha if email,
     * mobile number, first name or birth date is empty, and 1.0 otherwise. The password fields'
     * watchers recompute it too, but their own contents are not part of the test, so the password
     * rules are left to isValid.
     */
    private void continueVisible() {
        textBirthDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(editEmailId.getText().toString())||TextUtils.isEmpty(editMobileNumber.getText().toString())||TextUtils.isEmpty(editFirstName.getText().toString())||TextUtils.isEmpty(textBirthDate.getText().toString())) {
                    textContinue.setAlpha((float) 0.5);
                }
                else {
                    textContinue.setAlpha((float) 1.0);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(editEmailId.getText().toString())||TextUtils.isEmpty(editMobileNumber.getText().toString())||TextUtils.isEmpty(editFirstName.getText().toString())||TextUtils.isEmpty(textBirthDate.getText().toString())) {
                    textContinue.setAlpha((float) 0.5);
                }
                else {
                    textContinue.setAlpha((float) 1.0);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editEmailId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(editEmailId.getText().toString())||TextUtils.isEmpty(editMobileNumber.getText().toString())||TextUtils.isEmpty(editFirstName.getText().toString())||TextUtils.isEmpty(textBirthDate.getText().toString())) {
                    textContinue.setAlpha((float) 0.5);
                }
                else {
                    textContinue.setAlpha((float) 1.0);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same test as the other watchers, written in positive form: all four fields
                // non-empty gives full opacity.
                if(!TextUtils.isEmpty(editEmailId.getText().toString())&&!TextUtils.isEmpty(editMobileNumber.getText().toString())&&!TextUtils.isEmpty(editFirstName.getText().toString())&&!TextUtils.isEmpty(textBirthDate.getText().toString())) {
                    textContinue.setAlpha((float) 1.0);
                }
                else {
                    textContinue.setAlpha((float) 0.5);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editCreatePassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(editEmailId.getText().toString())||TextUtils.isEmpty(editMobileNumber.getText().toString())||TextUtils.isEmpty(editFirstName.getText().toString())||TextUtils.isEmpty(textBirthDate.getText().toString())) {
                    textContinue.setAlpha((float) 0.5);
                }
                else {
                    textContinue.setAlpha((float) 1.0);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editConformPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(TextUtils.isEmpty(editEmailId.getText().toString())||TextUtils.isEmpty(editMobileNumber.getText().toString())||TextUtils.isEmpty(editFirstName.getText().toString())||TextUtils.isEmpty(textBirthDate.getText().toString())) {
                textContinue.setAlpha((float) 0.5);
            }
                else {
                textContinue.setAlpha((float) 1.0);
            }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void events() {
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity( new Intent(CreateAccount.this,LoginActivity.class));
                finish();
            }
        });
        textBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date taken from the device calendar.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int date = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog=new DatePickerDialog(CreateAccount.this,new CalenderSelectDateListener(),year,month,date);
                // Caps the selectable date at one second before now, so a future birth date cannot
                // be picked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis()-1000);
                datePickerDialog.show();

            }
        });
        textContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Alpha doubles as the enabled flag. At 0.5 a tap does nothing, and at 1 the full
                // isValid checks still run before any request is sent.
                if((textContinue.getAlpha()==1)) {
                    if (isValid()) {
                        callCreateAccountWebservice();
                    }
                }
            }
        });
    }

    /**
     * Builds the registration POST from the form fields; the url entry sits in the same map as the
     * parameters.
     */
    private void callCreateAccountWebservice() {
        HashMap<String,String>map= new HashMap<>();
        map.put("url","https://vod-services.example/letsdoit_vod/web_services/userRegistration");
        map.put("fullname",editFirstName.getText().toString());
        map.put("user_email",editEmailId.getText().toString());
        // The confirm field is sent as the password; isValid has already required it to equal
        // editCreatePassword exactly.
        map.put("user_password",editConformPassword.getText().toString());
        map.put("mobile_no",editMobileNumber.getText().toString());
        map.put("birthdate",textBirthDate.getText().toString());
        map.put("device_id","0");

        // Spinner position 0 is Male in arrGender and is sent as 1; any other position (Female) is
        // sent as 2.
        if(spinnerGender.getSelectedItemPosition()==0){
            map.put("gender","1");
        }
        else
        {
            map.put("gender","2");
        }       if(prefss.getString("Firebase_Id","").equals("already_send")) {
            map.put("key", prefss.getString("Firebase_Id",""));
        }
        else
        {
            map.put("key", prefss.getString("Firebase_Id",""));
        }
        new MyVolleyPostMethod(CreateAccount.this,map,ServiceCode.REGISTER,true);

    }

    /**
     * Checks the fields in order and stops at the first failure, marking only that field with
     * setError and returning false. It returns true only when every check passes. The mobile
     * number must be exactly 10 characters, so a 9-digit number fails the first mobile test. The
     * password must be at least 4 characters, and the confirmation must match it case-sensitively.
     */
    private boolean isValid() {
        if(editFirstName.getText().toString().equalsIgnoreCase("")){
            editFirstName.setError("Enter First Name");
        }
        else if(editEmailId.getText().toString().equalsIgnoreCase("")){
            editEmailId.setError("Enter Email ID");
        }
        else if(!Patterns.EMAIL_ADDRESS.matcher(editEmailId.getText()).matches()){
            editEmailId.setError("Invalid Email");
        }
        else if(editMobileNumber.getText().toString().equalsIgnoreCase("")|| editMobileNumber.length() < 10){
            editMobileNumber.setError("Enter Mobile Number");
        }
        else if(editMobileNumber.length() > 10){
            editMobileNumber.setError("Enter Mobile Number");
        }
        else if(editMobileNumber.length() < 10){
            editMobileNumber.setError("Enter Mobile Number");
        }
        else if(editCreatePassword.getText().toString().equalsIgnoreCase("")||
                editCreatePassword.length() < 4){
            editCreatePassword.setError("Enter  Password");
        }
        else if(editConformPassword.getText().toString().equalsIgnoreCase("")
                ||!editConformPassword.getText().toString().equals(editCreatePassword.getText().toString())){
            editConformPassword.setError("Enter  Same Password");
        }
        else if(textBirthDate.getText().toString().equalsIgnoreCase("")){
            textBirthDate.setError("Enter Birth Date");
        }
        else return true;
        return false;
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode)
        {
            // Registration counts as successful only when msg is success and error_code is 1. An
            // error_code of 0 is reported as an existing user, and any other combination leaves
            // the screen unchanged.
            case ServiceCode.REGISTER:
                try
                {
                    JSONObject jsonObj = new JSONObject(response);
                    String error_code = jsonObj.getString("error_code");
                    String msg=jsonObj.getString("msg");
                    if(msg.equals("success") && error_code.equals("1")) {

                        JSONObject userdata=jsonObj.getJSONObject("user_details");
                        String user_id,first_name,email_id,password,user_birth_date,mobile_number,user_points,user_type;
                        // Each field is checked with isNull first, so a JSON null is stored as
                        // Java null rather than read through getString as text.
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
                        // Stored user data is cleared before the new user is added; when there is
                        // no stored id, the new details are added directly.
                        if(shared.getUserDetails().getId()!=null){
                            shared.clearShareUtils();
                            shared.addUserDetails(dataStore);
                        }else{
                            shared.addUserDetails(dataStore);
                        }

                        Toast.makeText(getApplicationContext(),"Account Created Successfully", Toast.LENGTH_LONG).show();
                        // Finishing here keeps the sign-up screen out of the back stack once the
                        // account exists.
                        startActivity(new Intent(CreateAccount.this,DashboardActivity.class));
                        finish();
                    }
                    else if(error_code.equals("0")){

                        Toast.makeText(getApplicationContext(),"User Already Exist", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    // Malformed JSON or a missing key ends up here and is only logged; the user
                    // sees no message.
                    Log.e("message", e.toString());
                }
                break;
            case ServiceCode.GET_COUNTRY:
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    String error_code=jsonObject.getString("error_code");
                    String msg=jsonObject.getString("msg");
                    if(msg.equals("success") && error_code.equals("1")) {
                        // The list is cleared before refilling, so a repeated reply does not
                        // duplicate countries.
                        country.clear();

                        // Each entry must carry all five keys. A missing key throws, the catch
                        // below ends parsing, and no new adapter is set.
                        JSONArray jsonArray= jsonObject.getJSONArray("countries");
                        for(int i=0;i < jsonArray.length();i++)
                        {
                            JSONObject counJson = jsonArray.getJSONObject(i);
                            String country_lang_id= counJson.getString("country_lang_id");
                            String country_id_fk= counJson.getString("country_id_fk");
                            String country_name= counJson.getString("country_name");
                            String lang_id=counJson.getString("lang_id");
                            String status=counJson.getString("status");

                            CountryModel cModel= new CountryModel();
                            cModel.setCountry_lang_id(country_lang_id);
                            cModel.setCountry_id_fk(country_id_fk);
                            cModel.setCountry_name(country_name);
                            cModel.setLang_id(lang_id);
                            cModel.setStatus(status);
                            country.add(cModel);

                        }
                        // A new adapter is built over the filled list rather than notifying an
                        // existing one.
                        CountryAdapter adapter=new CountryAdapter(CreateAccount.this,country);
                        spinnerCountry.setAdapter(adapter);


                    }
                    else
                    {
                        Toast.makeText(CreateAccount.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                }
                break;
        }
    }

    @Override
    public void onTaskFailed(String response, int serviceCode) {

    }

    /**
     * Receives the date picked in the dialog opened from textBirthDate and writes it back as the
     * value later sent as birthdate.
     */
    class CalenderSelectDateListener implements DatePickerDialog.OnDateSetListener{

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The picker's month is zero-based, so 1 is added, and no value is zero-padded. For
            // example, 5 March 2001 arrives as 2001, 2, 5 and is shown as 2001-3-5. Setting the
            // text also fires the birth-date watcher.
            textBirthDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        }
    }

}
