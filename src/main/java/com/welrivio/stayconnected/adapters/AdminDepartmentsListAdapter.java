/*
 * Shows each department's name in a one-line platform row, reusing the row that the base adapter
 * inflates.
 */
package com.welrivio.stayconnected.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrivio.stayconnected.data.AdminDepartment;

/**
 * Rows of district departments, by name.
 */
public class AdminDepartmentsListAdapter extends ArrayAdapter<AdminDepartment> {
    public AdminDepartmentsListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses simple_list_item_1, whose root is a TextView, so the
        // cast holds. setText then replaces the toString text the base put there.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
