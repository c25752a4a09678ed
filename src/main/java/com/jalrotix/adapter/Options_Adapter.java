/*
 * Backs a searchable ListView of Filter_Model items that shows each item's value in txtName. The
 * constructor copies all items into arraylist as the fixed source. filter then rebuilds the
 * caller's own list from that copy and refreshes the view. Because the caller's list is edited in
 * place, a caller reading it by position sees the same items the rows show.
 */
package com.jalrotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrotix.R;
import com.jalrotix.model.Filter_Model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Options_Adapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    private List<Filter_Model> option_data = null;
    private ArrayList<Filter_Model> arraylist;

    public Options_Adapter(Context context, List<Filter_Model> option_data) {
        mContext = context;
        this.option_data = option_data;
        inflater = LayoutInflater.from(mContext);
        // Snapshot taken once here; filter rebuilds only from it, so items added to the caller's
        // list later are gone after the next filter call.
        this.arraylist = new ArrayList<Filter_Model>();
        this.arraylist.addAll(option_data);
    }

    @Override
    public int getCount() {
        return option_data.size();
    }

    @Override
    public Filter_Model getItem(int position) {
        return option_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater getInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = getInflater.inflate(R.layout.single_item_dialog_view, null);

        TextView txtName = view.findViewById(R.id.txtName);
        txtName.setText(option_data.get(position).getValue());

        return view;
    }

    // Filter Class
    public void filter(String strSearch) {
        strSearch = strSearch.toLowerCase(Locale.getDefault());
        option_data.clear();
        // An empty query restores every item. Otherwise an item stays when its lowercased value
        // contains the query, e.g. the query ban keeps Bangalore.
        if (strSearch.length() == 0) {
            option_data.addAll(arraylist);
        } else {
            for (Filter_Model wp : arraylist) {
                if (wp.getValue().toLowerCase(Locale.getDefault()).contains(strSearch)) {
                    option_data.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
