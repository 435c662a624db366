/*
 * Feeds a spinner from a string array, inflating custom_spinner_items for each position and
 * showing the string at that index in its textView.
 */
package com.health.fitness.stepcounter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class HeightAdapter extends BaseAdapter {
    Context context;
    String items[];
    LayoutInflater inflter;

    public HeightAdapter(Context applicationContext, String[] items) {
        this.context = applicationContext;
        this.items = items;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return items.length;
    }

    /**
     * Every position yields a null item and id 0, so a selection can only be read back as a
     * position index, never through getSelectedItem.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int j, View view, ViewGroup viewGroup) {
        view = inflter.inflate(R.layout.custom_spinner_items, null);
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(items[j]);
        return view;
    }
}
