/*
 * Holds a user's id, first name, e-mail, password, birth date, mobile number, points and type, all
 * set by the constructor and read through getters. There are no setters, but the fields are
 * package-private, so code in this package can still change them.
 */
package com.pelneno.letsdoit.models;

public class UserDetails {

    String id, firstName, email_id, password, user_birth_date, mobile_number, user_points, user_type;

    /**
     * Every argument is a String, so two swapped arguments still compile; callers must keep this
     * exact order.
     */
    public UserDetails(String id, String firstName, String email_id, String password, String user_birth_date, String mobile_number, String user_points, String user_type) {
        this.id = id;
        this.firstName = firstName;
        this.email_id = email_id;
        this.password = password;
        this.user_birth_date = user_birth_date;
        this.mobile_number = mobile_number;
        this.user_points = user_points;
        this.user_type = user_type;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmail_id() {
        return email_id;
    }

    public String getPassword() {
        return password;
    }

    public String getUser_birth_date() {
        return user_birth_date;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    /**
     * Points come back as a string; anyone using them as a number must parse them.
     */
    public String getUser_points() {
        return user_points;
    }

    public String getUser_type() {
        return user_type;
    }
}
