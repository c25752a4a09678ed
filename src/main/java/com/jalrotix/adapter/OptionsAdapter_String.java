/*
 * Adapts a list of Get_Flag_Data_Model for a ListView, one freshly inflated
 * single_item_dialog_view row per position. getView fills two text views from the model at that
 * position: txtId from its flag and txtName from its value. The list is held by reference, so the
 * caller's changes show after the view is refreshed.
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
import com.jalrotix.model.Get_Flag_Data_Model;

import java.util.ArrayList;

/**
 * Shows each flag/value model as one row: the flag in txtId and the value in txtName.
 */
public class OptionsAdapter_String extends BaseAdapter {

    Context context;
    ArrayList<Get_Flag_Data_Model> get_flag_data_models;

    public OptionsAdapter_String(Context context, ArrayList<Get_Flag_Data_Model> get_flag_data_models) {
        this.context = context;
        this.get_flag_data_models = get_flag_data_models;
    }

    public int getViewTypeCount() {

        // One view type: getView inflates a new row for every position.
        return 1;
    }

    public int getItemViewType(int position) {

        return 0;
    }

    public int getCount() {
        return get_flag_data_models.size();
    }

    public Object getItem(int position) {
        return get_flag_data_models.get(position);
    }

    public long getItemId(int position) {
        // Returns the index of the first element equal to this item, so a later duplicate model
        // reports the earlier index.
        return get_flag_data_models.indexOf(getItem(position));
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater getInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call and convertView is ignored, so no recycled row can
        // carry old text.
        convertView = getInflater.inflate(R.layout.single_item_dialog_view, null);

        TextView txtId = convertView.findViewById(R.id.txtId);
        TextView txtName = convertView.findViewById(R.id.txtName);

        RelativeLayout listLayout = convertView.findViewById(R.id.listLayout);

        Get_Flag_Data_Model model = get_flag_data_models.get(position);

        txtId.setText(model.getFlag());
        txtName.setText(model.getValue());

        return convertView;
    }
}
