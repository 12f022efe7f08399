/*
 * Stores the signed-in user's profile and a separate rewards balance in app-private
 * SharedPreferences and reads them back. Profile values live in the PREFS_NAME file under the keys
 * held in the fields, while the balance lives in its own file named by REWARDS_POINTS, so clearing
 * one leaves the other intact. Every write uses commit, which writes synchronously and returns
 * whether it succeeded.
 */
package com.pelneno.letsdoit.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelneno.letsdoit.models.UserDetails;

public class SharedUtil {
    private Context context;
    public static final String REWARDS_POINTS = "userPoints";
    private String USERREWARDS_POINTS = "points";
    private String USER_ID = "user_id";
    private String USER_TYPE = "user_type";
    private String USER_POINTS = "user_points";
    private String MOBILE_NO = "mobile_number";
    private String FIRST_NAME = "first_name";
    private String EMAIL_ID = "email_id";
    private String USER_BIRTH_DATE = "user_birth_date";
    private String USER_PASSWORD = "password";
    private String PROFILE_PICTURE = "profile_pic";
    public static final String PREFS_NAME = "AppPrefsFile";

    public SharedUtil(Context context) {
        this.context = context;
    }
    public boolean clearShareUtils() {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        return editor.commit();
    }

    /**
     * A null value from a getter acts like removing that key, since putString with null removes
     * it; the stored password is always removed, so a later getUserDetails returns a null password
     * unless something else writes that key.
     */
    public boolean addUserDetails(UserDetails userDetails){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_ID, userDetails.getId());
        editor.putString(FIRST_NAME, userDetails.getFirstName());
        editor.putString(EMAIL_ID, userDetails.getEmail_id());
        editor.remove(USER_PASSWORD);
        editor.putString(USER_BIRTH_DATE, userDetails.getUser_birth_date());
        editor.putString(MOBILE_NO, userDetails.getMobile_number());
        editor.putString(USER_POINTS, userDetails.getUser_points());
        editor.putString(USER_TYPE, userDetails.getUser_type());

        return editor.commit();
    }

    /**
     * Missing keys come back as null, so before any profile is saved every field of the returned
     * UserDetails is null; values are passed in the order id, first name, email, password, birth
     * date, mobile, points, type.
     */
    public UserDetails getUserDetails()
    {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String user_id = pref.getString(USER_ID, null);
        String fname = pref.getString(FIRST_NAME, null);
        String email_id = pref.getString(EMAIL_ID, null);
        String password = pref.getString(USER_PASSWORD, null);
        String birth_date = pref.getString(USER_BIRTH_DATE, null);
        String mobile_no = pref.getString(MOBILE_NO, null);
        String user_ponts = pref.getString(USER_POINTS, null);
        String user_type = pref.getString(USER_TYPE, null);
        String profile_pic = pref.getString(PROFILE_PICTURE, null);

        return new UserDetails(user_id,fname,email_id,password,birth_date,mobile_no,user_ponts,user_type);
    }

    public boolean addRewardsPoint(String points){
        SharedPreferences rewards = context.getSharedPreferences(REWARDS_POINTS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editors = rewards.edit();
        editors.putString(USERREWARDS_POINTS, points);
        return editors.commit();
    }
    /**
     * Returns "0" when no balance has been saved or after clearRewardsPoints, so callers always
     * get a string; this value is separate from the user_points value kept with the profile.
     */
    public String getRewardsPoint()
    {
        SharedPreferences pref = context.getSharedPreferences(REWARDS_POINTS, Context.MODE_PRIVATE);
        return pref.getString(USERREWARDS_POINTS, "0");
    }

    public boolean clearRewardsPoints() {
        SharedPreferences rewards = context.getSharedPreferences(REWARDS_POINTS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editors = rewards.edit();
        editors.clear();
        return editors.commit();
    }

}
