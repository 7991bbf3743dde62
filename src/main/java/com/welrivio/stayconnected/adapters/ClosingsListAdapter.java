/*
 * Fills one two-line platform row per closing. The first line shows the school name, or a fallback
 * when every building is affected, and the second line shows the formatted affected date.
 */
package com.welrivio.stayconnected.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrivio.stayconnected.Common;
import com.welrivio.stayconnected.data.SchoolClosing;

/**
 * Rows of school closings: the school, or every building, and the affected date.
 */
public class ClosingsListAdapter extends ArrayAdapter<SchoolClosing> {
    public ClosingsListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Given text1's id, the base adapter fills that line from toString; both lines are
        // overwritten below.
        View view = super.getView(position, convertView, parent);
        // A null school name shows the all-buildings text. The date reads like "Monday, March 5,
        // 2018" through Common.formatDate.
        SchoolClosing closing = getItem(position);

        ((TextView) view.findViewById(android.R.id.text1)).setText(closing.getSchoolName() == null ? "All Buildings Affected" : closing.getSchoolName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(Common.formatDate(closing.getAffectedDate()));
        return view;
    }
}
