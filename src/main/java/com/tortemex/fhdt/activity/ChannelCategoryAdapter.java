/*
 * Feeds the category strip of the program list screen: each row reads from the activity's
 * categories list, and the row at the activity's selectedIndex is drawn highlighted. Changes to
 * either field only show after notifyDataSetChanged is called on this adapter.
 */
package com.tortemex.fhdt.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.ProgramCategory;

class ChannelCategoryAdapter extends BaseAdapter {
    final ProgramListActivity activity;
    ChannelCategoryAdapter(ProgramListActivity activity){
        this.activity=activity;
    }
    
    @Override
    public int getCount() {
        return activity.categories.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position,
            View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        // A row is inflated only when no recycled view is given, and its label is kept in a
        // ChannelViewHolder tag so recycled rows skip findViewById.
        if (convertView == null) {
        	convertView=activity.inflater.inflate(R.layout.item_channel_category,
                    null);
               holder=new ChannelViewHolder();
               holder.label=(TextView) convertView.findViewById(R.id.category_label);
               convertView.setTag(holder);
        }else{
        	holder=(ChannelViewHolder) convertView.getTag();
        }

        ProgramCategory category = (ProgramCategory) getItem(position);
        holder.label.setText(category.getChannelname());
        // Both branches set background and text colour, since a recycled view may still carry the
        // other state.
        if (activity.selectedIndex == position) {
            holder.label.setBackgroundResource(R.drawable.bg_category_selected);
            holder.label.setTextColor(Color.WHITE);
        } else {
            holder.label.setBackgroundResource(R.drawable.bg_category_normal);
            holder.label.setTextColor(Color.parseColor("#636363"));
        }
        return convertView;
    }
    
}
