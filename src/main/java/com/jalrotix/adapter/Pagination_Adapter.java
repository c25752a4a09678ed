package com.jalrotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotix.R;

import java.util.List;

/**
 * Shows each page-number string as one row of single_item_pagination.
 */
public class Pagination_Adapter extends BaseAdapter {

    Context context;
    List<String> page_Num;
    List<String> array;

    public Pagination_Adapter(Context context, List<String> page_Num) {
        this.context = context;
        this.page_Num = page_Num;
        this.array = page_Num;
    }

    /**
     * One view type: getView labels every row it returns, so any recycled row can be reused.
     */
    public int getViewTypeCount() {

        return 1;
    }

    public int getItemViewType(int position) {

        return 0;
    }

    public int getCount() {
        return page_Num.size();
    }

    public Object getItem(int position) {
        return page_Num.get(position);
    }

    public long getItemId(int position) {
        return page_Num.indexOf(getItem(position));
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater getInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder holder;

        if (convertView == null) {
            // Used to get view from existing layout XML
            convertView = getInflater.inflate(R.layout.single_item_pagination, parent, false);

            holder = new ViewHolder();

            holder.lay_Click = convertView.findViewById(R.id.lay_Click);

            holder.txt_param = convertView.findViewById(R.id.txt_param);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every call, so a recycled row shows the page of its new position.
        holder.txt_param.setText(page_Num.get(position));

        return convertView;
    }

    private class ViewHolder {
        RelativeLayout lay_Click;
        TextView txt_param;

    }
}
