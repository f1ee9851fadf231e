/*
 * Turns pay-in history records into ListView rows, newest first by initDate. setList takes the
 * records, sorts them with the descending comparator and asks the list to redraw. getView reuses a
 * row and its ViewHolder where it can and fills it through initData. A record with a nonzero price
 * shows price, amount, the ballot icon and a total; any other record shows the no-ballot icon with
 * the total hidden. Digits in each row use the shared typeface from BrideliaAppSingleValueModel.
 */
package com.bridelia.deal.ui.position.subscribe;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridelia.common.BrideliaAppSingleValueModel;
import com.bridelia.deal.model.BrideliaNewsPayHistoryVO;
import com.bridelia.mylibrary.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * @description 设置查询列表的
 */
public class BrideliaNewsPayInAdapter extends BaseAdapter {
    /**
     * Records in display order. This is null until setList runs, and getCount reports that as zero
     * rows.
     */
    private ArrayList<BrideliaNewsPayHistoryVO.Results> mList;
    private final Context mContext;

    public BrideliaNewsPayInAdapter(Context context) {
        mContext = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when none can be recycled. Its holder is bound once and kept in
        // the view's tag, so later binds skip the view lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_subscribe_payin_item_dlib, null);
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initData(holder, position);
        return convertView;
    }

    private void initData(ViewHolder holder, int position) {
        initStyle(holder);
        holder.tvPayinTag.setText(mList.get(position).stockName);
        holder.tvPayinTagNumber.setText(mList.get(position).stockCode);
        holder.tvPayinDate.setText(getData(mList.get(position).initDate));
        // intValue drops the fraction, so a price below 1, such as 0.5, counts as zero here and in
        // the check below, and the row is drawn as no ballot.
        if (mList.get(position).businessPrice != null && mList.get(position).businessPrice.intValue() != 0) {
            holder.tvPayinPrice.setText(mList.get(position).businessPrice + "");
        } else {
            // a recycled row keeps no price or number of the row it showed before
            holder.tvPayinPrice.setText("");
            holder.tvPayinNumber.setText("");
        }
        if (mList.get(position).businessPrice != null) {
            if (mList.get(position).businessPrice.intValue() == 0) {
                 holder.ivPayInItem.setImageResource(R.drawable.ic_subscribe_no_ballot_dlib);
                  holder.llPayinMoney.setVisibility(View.GONE);
            } else {
                holder.tvPayinNumber.setText(mList.get(position).occurAmount+"");
                 holder.ivPayInItem.setImageResource(R.drawable.ic_subscribe_ballot_dlib);
                 holder.llPayinMoney.setVisibility(View.VISIBLE);
                // The total is computed in BigDecimal, and the long converts with scale 0, so the
                // result keeps the price's scale: amount 1000 at price 12.34 gives 12340.00.
                long num = mList.get(position).occurAmount;
                BigDecimal ba = new BigDecimal(String.valueOf(num));
                BigDecimal bc = ba.multiply(mList.get(position).businessPrice);
                holder.tvPayinMoney.setText(bc.toString());
            }
        } else {
            holder.ivPayInItem.setImageResource(R.drawable.ic_subscribe_no_ballot_dlib);
            holder.llPayinMoney.setVisibility(View.GONE);
        }

    }

    private void initStyle(ViewHolder holder) {
        Typeface typeface = BrideliaAppSingleValueModel.instance().stocknumTypeface;
        holder.tvPayinTagNumber.setTypeface(typeface);
        holder.tvPayinPrice.setTypeface(typeface);
        holder.tvPayinDate.setTypeface(typeface);
        holder.tvPayinNumber.setTypeface(typeface);
        holder.tvPayinMoney.setTypeface(typeface);
    }

    /**
     * Sorts the given list in place, so the caller's list is reordered too. The list set before is
     * cleared first, which empties it for anyone still holding it. results must not be null.
     */
    public void setList(ArrayList<BrideliaNewsPayHistoryVO.Results> results) {
        if (mList != null) {
            mList.clear();
        }
        mList = results;
        Collections.sort(mList, comparator);
        notifyDataSetChanged();
    }
    /**
     * 根据时间进行排序 由大到小
     */
    private Comparator<? super BrideliaNewsPayHistoryVO.Results> comparator
            = new Comparator<BrideliaNewsPayHistoryVO.Results>() {
        @Override
        public int compare(BrideliaNewsPayHistoryVO.Results lhs, BrideliaNewsPayHistoryVO.Results rhs) {
            // A positive difference puts lhs first. With 105 and 102 the result is -1, so 105 is
            // shown above 102, giving newest first.
            long size = lhs.initDate - rhs.initDate;

            return size > 0 ? -1 : size < 0 ? 1 : 0;
        }
    };
    /**
     * Splits the number by digit position (first four, next two, then the rest) and joins the
     * parts with dashes, so 12345678 becomes 1234-56-78. A value with fewer than six digits makes
     * substring throw.
     */
    public String getData(Long data) {
        String dataString = String.valueOf(data);
        String year = dataString.substring(0, 4);
        String month = dataString.substring(4, 6);
        String day = dataString.substring(6, dataString.length());
        return year + "-" + month + "-" + day;
    }

    class ViewHolder {
        @BindView(R.id.tv_payin_tag)
        TextView tvPayinTag;
        @BindView(R.id.tv_payin_number)
        TextView tvPayinNumber;
        @BindView(R.id.tv_payin_price)
        TextView tvPayinPrice;
        @BindView(R.id.tv_payin_date)
        TextView tvPayinDate;
        @BindView(R.id.tv_payin_tag_number)
        TextView tvPayinTagNumber;
        @BindView(R.id.ll_payin_money)
        LinearLayout llPayinMoney;
        @BindView(R.id.tv_payin_item_money)
        TextView tvPayinMoney;
        @BindView(R.id.iv_pay_in_item)
        ImageView ivPayInItem;
    }
}
