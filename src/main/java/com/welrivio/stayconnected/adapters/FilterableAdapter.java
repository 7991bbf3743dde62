/*
 * Keeps a master list of every item added and uses the base adapter's list as the visible subset.
 * A filter pass prepares the constraint once with prepareFilter and tests each master item with
 * passesFilter on the filter's worker thread. publishResults then swaps the passing items into the
 * visible list. Only items added through addAll(T...) enter the master list.
 */
package com.welrivio.stayconnected.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List adapter that keeps every added item and shows those that pass the current filter.
 * @param <T> item type
 * @param <F> the filter text prepared once per filtering
 */
public abstract class FilterableAdapter<T, F> extends ArrayAdapter<T> {
    private final List<T> mAllItems = new ArrayList<T>();

    public FilterableAdapter(Context context, int resource) {
        super(context, resource);
    }

    protected abstract F prepareFilter(CharSequence filter);

    protected abstract boolean passesFilter(T item, F constraint);

    @Override
    public void addAll(T... items) {
        // Recorded before the base adds them, so a later filter can bring back items that an
        // earlier filter hid.
        Collections.addAll(mAllItems, items);
        super.addAll(items);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Prepared once per pass, so each item's test reuses the same prepared value
                // instead of parsing the text again.
                F prepared = prepareFilter(constraint);
                List<T> passed = new ArrayList<T>();
                for (T item : mAllItems) {
                    if (passesFilter(item, prepared)) passed.add(item);
                }

                FilterResults results = new FilterResults();
                results.values = passed;
                results.count = passed.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Turning off notify-on-change keeps clear and addAll from each redrawing the
                // list. ArrayAdapter's notifyDataSetChanged below redraws once and turns
                // notify-on-change back on.
                setNotifyOnChange(false);
                clear();
                // Calls the base class's addAll, not the override, so the shown items are not
                // added to the master list a second time.
                FilterableAdapter.super.addAll((List<T>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
