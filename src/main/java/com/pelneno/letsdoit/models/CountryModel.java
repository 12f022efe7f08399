/*
 * Plain holder for one country entry's strings, filled only through setters, since the class has
 * no constructor of its own and does not implement Serializable.
 */
package com.pelneno.letsdoit.models;

public class CountryModel {

    public String getCountry_lang_id() {
        return country_lang_id;
    }

    public void setCountry_lang_id(String country_lang_id) {
        this.country_lang_id = country_lang_id;
    }

    /**
     * Each field stays null until its setter runs; no getter supplies a default.
     */
    String country_lang_id;
    String country_id_fk;
    String country_name;
    String lang_id;
    /**
     * Every value, ids and status included, is a string, so callers compare or parse it
     * themselves.
     */
    String status;

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }



    public String getCountry_id_fk() {
        return country_id_fk;
    }

    public void setCountry_id_fk(String country_id_fk) {
        this.country_id_fk = country_id_fk;
    }

    public String getLang_id() {
        return lang_id;
    }

    public void setLang_id(String lang_id) {
        this.lang_id = lang_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
