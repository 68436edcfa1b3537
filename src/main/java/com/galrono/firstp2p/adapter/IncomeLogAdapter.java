/*
 * Backs an income-log list that mixes two row kinds: time headers and entry rows. getItemViewType
 * reduces each item's adapter type to 1 for headers and 0 for everything else. getView uses that
 * value to choose a layout and a holder class. Because getViewTypeCount reports exactly these two
 * types, the list only hands back a recycled view of the matching kind. Each holder caches its
 * child views in the row's tag, so later binds skip the view lookups.
 */
package com.galrono.firstp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.vo.IncomeLogItem;

import java.util.ArrayList;

public class IncomeLogAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<IncomeLogItem> items;

    public IncomeLogAdapter(Context context, ArrayList<IncomeLogItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows and never calls the methods below
        // that index into items.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        int result = 0;
        // Any adapter type other than 1 collapses to 0, which keeps the result inside the two
        // declared types. For example, an item of type 2 or -1 becomes 0 and gets the entry
        // layout.
        result = items.get(position).getAdapterType();
        if (result == 1) {
            result = 1;
        } else {
            result = 0;
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values getItemViewType can return. Otherwise a
        // recycled view of the wrong kind could arrive, and the holder cast on its tag would fail.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncomeLogItem item = items.get(position);
        if (getItemViewType(position) == 1) {
            // 时间标题布局
            TimeHeaderViewHolder viewHolder;
            // A null convertView means there is no recyclable row of this type, so one is inflated
            // and its holder stored as the tag. A non-null one came from this same branch, because
            // recycling follows the view type.
            if (convertView == null) {
                viewHolder = new TimeHeaderViewHolder();
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.linearlayout, null);
                viewHolder.timeText = (TextView) convertView
                        .findViewById(R.id.lin_text);
                viewHolder.topDivider = convertView
                        .findViewById(R.id.v_top);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TimeHeaderViewHolder) convertView.getTag();
            }
            viewHolder.timeText.setText(item.getTimeForShow());
            // Only the row at position 0 shows the top divider. Visibility is set on every bind
            // because a recycled header may still hold the other state.
            viewHolder.topDivider.setVisibility(position == 0 ? View.VISIBLE
                    : View.GONE);
        } else if (getItemViewType(position) == 0) {
            ItemViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ItemViewHolder();
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.loan_plan_item,
                        null);
                viewHolder.time = (TextView) convertView
                        .findViewById(R.id.loan_plan_item_time);
                viewHolder.type = (TextView) convertView
                        .findViewById(R.id.loan_plan_item_type);
                viewHolder.money = (TextView) convertView
                        .findViewById(R.id.loan_plan_item_num);
                viewHolder.name = (TextView) convertView
                        .findViewById(R.id.loan_plan_item_title);
                viewHolder.status = (TextView) convertView
                        .findViewById(R.id.loan_plan_item_state);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }
            // Every field is written on each bind, so a recycled entry row never keeps the
            // previous item's text.
            viewHolder.name.setText(item.getName());
            viewHolder.time.setText(item.getTimeForShow());
            viewHolder.type.setText(item.getType());
            viewHolder.money.setText(item.getMoney());
            viewHolder.status.setText(item.getStatus());
        }
        return convertView;
    }

    public class ItemViewHolder {
        TextView time;
        TextView name;
        TextView status;
        TextView type;
        TextView money;
    }

    public class TimeHeaderViewHolder {
        TextView timeText;
        View topDivider;
    }
}
