/*
 * Spinner adapter over a list of CountryModel that shows each country_name. getView and
 * getDropDownView share bind and differ only in the platform layout they inflate. The list is kept
 * by reference, so later edits to it show once notifyDataSetChanged is called.
 */
package com.pelneno.letsdoit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelneno.letsdoit.models.CountryModel;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each model's country_name.
 */
public class CountryAdapter extends BaseAdapter {

    Context context;
    ArrayList<CountryModel> countryList;

    public CountryAdapter(Context context, ArrayList<CountryModel> countryList) {
        this.context = context;
        this.countryList = countryList;
    }

    @Override
    public int getCount() {
        return countryList.size();
    }

    @Override
    public Object getItem(int position) {
        return countryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    /**
     * Reuses convertView when the spinner hands one back; otherwise inflates without attaching to
     * parent, which the spinner does itself. The cast relies on both platform spinner layouts
     * having a TextView as their root.
     */
    private View bind(int layout, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView).setText(countryList.get(position).getCountry_name());
        return convertView;
    }
}
