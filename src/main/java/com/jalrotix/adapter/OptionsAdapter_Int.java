/*
 * Adapts a list of strings for a ListView: each position inflates a fresh single_item_dialog_view
 * row and writes the string at that position into txtName. The adapter holds the caller's list by
 * reference, so later changes to that list show once the view is refreshed.
 */
package com.jalrotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotix.R;

import java.util.ArrayList;

/**
 * Shows each string of the list as one row of single_item_dialog_view.
 */
public class OptionsAdapter_Int extends BaseAdapter {

    Context context;
    ArrayList<String> selected_Option;

    public OptionsAdapter_Int(Context context,ArrayList<String> selected_Option)
    {
        this.context = context;
        this.selected_Option = selected_Option;
    }

    /**
     * One view type: getView inflates a new row for every position.
     */
    public int getViewTypeCount() {

        return 1;
    }

    public int getItemViewType(int position) {

        return 0;
    }

    public int getCount() {
        return selected_Option.size();
    }

    public Object getItem(int position) {
        return selected_Option.get(position);
    }

    public long getItemId(int position) {
        // The id is the index of the first equal string, so duplicates share an id: for [a, b, a]
        // position 2 gets id 0.
        return selected_Option.indexOf(getItem(position));
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater getInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        convertView = getInflater.inflate(R.layout.single_item_dialog_view, null);

        TextView txtName = convertView.findViewById(R.id.txtName);

        RelativeLayout listLayout = convertView.findViewById(R.id.listLayout);

        // Prefixing an empty string hands setText a String; a null entry shows as the text null.
        txtName.setText("" + selected_Option.get(position));

        return convertView;
    }
}
