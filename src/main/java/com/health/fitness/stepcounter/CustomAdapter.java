/*
 * Feeds a spinner from a string array by inflating custom_spinner_items for each position and
 * putting the string at that index into its textView.
 */
package com.health.fitness.stepcounter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class CustomAdapter extends BaseAdapter {
    Context context;
    String items[];
    LayoutInflater inflter;

    public CustomAdapter(Context applicationContext, String[] items) {
        this.context = applicationContext;
        this.items = items;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return items.length;
    }

    /**
     * Returns the position itself, boxed as an Integer, rather than the string, so callers cast
     * getSelectedItem to int and index their own label array with it.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int j, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the recycled view passed in is ignored.
        view = inflter.inflate(R.layout.custom_spinner_items, null);
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(items[j]);
        return view;
    }
}
