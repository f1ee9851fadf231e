/*
 * Turns subscription query records into ListView rows, newest first by initDate. setList takes and
 * sorts the records, and getView recycles rows through a ViewHolder kept in the view's tag.
 * initData writes the name, code, amount, formatted date, serial number and market label into each
 * row. getList returns the live list, so changes made through it show on the next redraw.
 */
package com.bridelia.deal.ui.position.subscribe;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridelia.common.BrideliaAppSingleValueModel;
import com.bridelia.deal.model.BrideliaNewsQueryVO;
import com.bridelia.mylibrary.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BrideliaNewsQuerAdapter extends BaseAdapter {
    /**
     * This is null until setList runs; getCount reports that as zero rows.
     */
    private ArrayList<BrideliaNewsQueryVO.Results> mList;
    private Context mContext;
    public BrideliaNewsQuerAdapter(Context context) {
        mContext = context;
    }


    /**
     * Returns the adapter's own list, not a copy, and null before setList.
     */
    public ArrayList<BrideliaNewsQueryVO.Results> getList() {
        return mList;
    }

    /**
     * Sorts the given list in place and clears the one set before. list must not be null.
     */
    public void setList(ArrayList<BrideliaNewsQueryVO.Results> list) {
        if (mList != null) {
            mList.clear();
        }
        mList = list;
        Collections.sort(mList, comparator);
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return mList != null?mList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when setList reorders the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent and tagged with its holder, so recycled rows skip the
            // view lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_subscribe_query_item_dlib, null);
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The typeface goes on the four numeric views only; the tag and type text keep the
        // default.
        initStyle(holder);
        initData(holder, position);
        return convertView;
    }

    private void initStyle(ViewHolder holder) {
        Typeface typeface = BrideliaAppSingleValueModel.instance().stocknumTypeface;
        holder.tvQueryTagNumber.setTypeface(typeface);
        holder.tvQueryDate.setTypeface(typeface);
        holder.tvQueryNumber.setTypeface(typeface);
        holder.tvQueryDevlishdi.setTypeface(typeface);
    }

    private void initData(ViewHolder holder, int position) {
        holder.tvQueryDate.setText(getTime(mList.get(position).initDate));
        holder.tvQueryTag.setText(mList.get(position).stockName);
        holder.tvQueryTagNumber.setText(mList.get(position).stockCode);
        holder.tvQueryNumber.setText(mList.get(position).occurAmount + "");
        // A serial number of 0 is shown as blank. The text is cleared so that a recycled row drops
        // the number it showed before.
        if (mList.get(position).serialNo != 0) {
            holder.tvQueryDevlishdi.setText(mList.get(position).serialNo + "");
        } else {
            holder.tvQueryDevlishdi.setText("");
        }
        // Only codes "1" and "2" get a market label. Any other code shows none.
        switch (mList.get(position).exchangeType) {
            case "1":
                holder.tvQueryType.setText("上证A股");
                break;
            case "2":
                holder.tvQueryType.setText("深证A股");
                break;
            default:
                holder.tvQueryType.setText("");
                break;
        }
    }

    /**
     * Same digit split as the pay-in adapter, so 12345678 becomes 1234-56-78. A value with fewer
     * than six digits makes substring throw.
     */
    public String getTime(Long data) {
        String dataString = String.valueOf(data);
        String year = dataString.substring(0, 4);
        String month = dataString.substring(4, 6);
        String day = dataString.substring(6, dataString.length());
        return year + "-" + month + "-" + day;
    }

    class ViewHolder {
        @BindView(R.id.tv_query_tag)
        TextView tvQueryTag;
        @BindView(R.id.tv_query_tag_number)
        TextView tvQueryTagNumber;
        @BindView(R.id.tv_query_type)
        TextView tvQueryType;
        @BindView(R.id.tv_query_date)
        TextView tvQueryDate;
        @BindView(R.id.tv_query_number)
        TextView tvQueryNumber;
        @BindView(R.id.tv_query_devlishdi)
        TextView tvQueryDevlishdi;
    }

    private  Comparator<? super BrideliaNewsQueryVO.Results> comparator = new Comparator<BrideliaNewsQueryVO.Results>() {
        @Override
        public int compare(BrideliaNewsQueryVO.Results lhs, BrideliaNewsQueryVO.Results rhs) {
            // A positive difference means lhs is later, so it is placed first: 105 against 102
            // yields -1.
            long size = lhs.initDate - rhs.initDate;

            return size > 0 ? -1 : size < 0 ? 1 : 0;
        }
    };
}
