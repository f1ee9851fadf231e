/*
 * Renders the hold-position list on the buy and sell pages, one row per position with name, profit
 * amount and rate, last price, cost, share counts and market value. getView reuses rows through a
 * holder kept in the view tag, binds its views and applies the numeric typeface only when a row is
 * first inflated, then each render step reads the same list element and writes its own part of the
 * row. Text colour follows the sign of the profit returned by BrideliaDealUtils.chuliyingkui.
 * setList only swaps the reference, so the caller must call notifyDataSetChanged to redraw.
 */
package com.bridelia.deal.ui.buyandsell;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridelia.common.BrideliaAppSingleValueModel;
import com.bridelia.deal.BrideliaDealUtils;
import com.bridelia.deal.model.BrideliaDealHoldPositionVO;
import com.bridelia.mylibrary.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 
 * 买入页卖出页的持仓列表适配器
 * 
 */

public class BrideliaBuySellHoldPositionAdapter extends BaseAdapter {

    /**
     * Activity used both for inflating rows and for resolving colours.
     */
    private Activity context;
    private List<BrideliaDealHoldPositionVO.Data> list;
    /**
     * -1 means no row is selected; the value is only compared against the row position in
     * redenerKuoZhan.
     */
    private int selectposition = -1;
    public BrideliaBuySellHoldPositionAdapter(Activity context,
            List<BrideliaDealHoldPositionVO.Data> list) {
        super();
        this.context = context;
        this.list = list;
    }

    public void setList(List<BrideliaDealHoldPositionVO.Data> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check; the ListView only asks for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids change whenever the list is replaced.
        return position;
    }

    /**
     * 
     * 方法作用：记录选中的item位置
     */
    public void setSelectItem(int position) {
        selectposition = position;
    }

    public int getSelectItem() {
        return selectposition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder myHolder;
        // Binding and typeface setup run only for newly inflated rows; recycled rows keep both
        // through the tag.
        if (convertView == null) {
            myHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_deal_item_dlib, null);
            ButterKnife.bind(myHolder,convertView);
            initFont(myHolder);
            convertView.setTag(myHolder);
        } else {
            myHolder = (ViewHolder) convertView.getTag();
        }
        DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，得出的字符串为2位小数
        // Between them, the render steps write all nine views on every call, so a recycled row
        // never shows values from its previous position.
        redenerItem(position, myHolder);
        redenerShiJia(position, myHolder,df);
        redenerGuPiao(position, myHolder,df);
        redenerKuoZhan(position, myHolder);
        return convertView;
    }
    private void initFont(ViewHolder myHolder) {
        // The typeface comes from an app-wide singleton; stockNameTV is left out and keeps its
        // default font.
        Typeface stockNumTypeface = BrideliaAppSingleValueModel.instance().stocknumTypeface;
        myHolder.shiZhiTV.setTypeface(stockNumTypeface);
        myHolder.entrustTV.setTypeface(stockNumTypeface);
        myHolder.entrustRateTV.setTypeface(stockNumTypeface);
        myHolder.guShuTV.setTypeface(stockNumTypeface);
        myHolder.canUseGupiaoTV.setTypeface(stockNumTypeface);
        myHolder.newPriceTV.setTypeface(stockNumTypeface);
        myHolder.shiChangAangChengBenTV.setTypeface(stockNumTypeface);
    }

    /**
     * 渲染item
     * 
     */
    private void redenerItem(final int position,final ViewHolder myHolder) {

        // The profit string is parsed into a BigDecimal, so a returned string that is not a plain
        // number makes the constructor throw NumberFormatException. For example, "-3.20" compares
        // as -1 and "0.00" as 0, and both take text_link_dlib; only a strictly positive profit
        // takes text_rise_dlib.
        BigDecimal bigDecimalYKL = new BigDecimal(BrideliaDealUtils.chuliyingkui(list.get(position).lastPrice, list.get(position).costPrice, list.get(position).currentAmount));
        int result  = bigDecimalYKL.compareTo(BigDecimal.ZERO);
        if (result<=0) {
            myHolder.stockNameTV.setTextColor(context.getResources().getColor(
                    R.color.text_link_dlib));
            myHolder.shiChangAangChengBenTV.setTextColor(context.getResources()
                    .getColor(R.color.text_link_dlib));
            myHolder.guShuTV.setTextColor(context.getResources().getColor(
                    R.color.text_link_dlib));
            myHolder.shiZhiTV.setTextColor(context.getResources().getColor(
                    R.color.text_link_dlib));
            myHolder.entrustRateTV.setTextColor(context.getResources().getColor(
                    R.color.text_link_dlib));
            myHolder.entrustTV.setTextColor(context.getResources().getColor(
                    R.color.text_link_dlib));
            myHolder.newPriceTV.setTextColor(context.getResources().getColor(
                    R.color.text_link_dlib));
            myHolder.canUseGupiaoTV.setTextColor(context.getResources().getColor(
                    R.color.text_link_dlib));
        } else {
            myHolder.stockNameTV.setTextColor(context.getResources().getColor(
                    R.color.text_rise_dlib));
            myHolder.shiChangAangChengBenTV.setTextColor(context.getResources()
                    .getColor(R.color.text_rise_dlib));
            myHolder.guShuTV.setTextColor(context.getResources().getColor(
                    R.color.text_rise_dlib));
            myHolder.shiZhiTV.setTextColor(context.getResources().getColor(
                    R.color.text_rise_dlib));
            myHolder.entrustRateTV.setTextColor(context.getResources().getColor(
                    R.color.text_rise_dlib));
            myHolder.entrustTV.setTextColor(context.getResources().getColor(
                    R.color.text_rise_dlib));
            myHolder.newPriceTV.setTextColor(context.getResources().getColor(
                    R.color.text_rise_dlib));
            myHolder.canUseGupiaoTV.setTextColor(context.getResources().getColor(
                    R.color.text_rise_dlib));
        }

        myHolder.stockNameTV.setText(list.get(position).stockName);
        // This is the same utility call that chose the colour, so the shown amount and its colour
        // always agree.
        myHolder.entrustTV.setText(BrideliaDealUtils.chuliyingkui(
                list.get(position).lastPrice, list.get(position).costPrice,
                list.get(position).currentAmount));
        myHolder.entrustRateTV.setText(chuliyingkuilv(
                list.get(position).lastPrice, list.get(position).costPrice));
    }

    /*
     * 处理股份
     */
    private void redenerGuPiao(final int position,final ViewHolder myHolder,DecimalFormat df) {
        // Concatenating with an empty string gives the amount's plain string form, with no
        // DecimalFormat applied.
        myHolder.guShuTV.setText(""+list.get(position).currentAmount);
        myHolder.canUseGupiaoTV.setText(""+list.get(position).enableAmount);
        double num = list.get(position).marketValue;
        // Thresholds at 10,000 and 100,000,000: 25,000 becomes "2.50万", 150,000,000 becomes
        // "1.50亿", and 9,999.5 stays "9999.50". Negative values also fall through to the plain
        // branch.
        if (num < 100000000 && num >= 10000.0) {
            num = num / 10000;
            myHolder.shiZhiTV.setText(df.format(num) + "万");
        } else if(num >= 100000000){
            num = num / 100000000;
            myHolder.shiZhiTV.setText(df.format(num)+ "亿");
        }
        else {
            myHolder.shiZhiTV.setText("" + (df.format(num)));
        }
        
    }

    /**
     * 渲染实价
     */
    private void redenerShiJia(final int position,final ViewHolder myHolder,DecimalFormat df) {
        //实价
        Double shijia = list.get(position).lastPrice;
        //持仓成本
        Double chengben = list.get(position).costPrice;
        //证券类型
        String stokeType = list.get(position).stockType;
        // A stockType of "0" shows two decimals; any other value, including null, shows three, so
        // 3.1 becomes "3.10" or "3.100".
        if ("0".equals(stokeType)) {
            myHolder.newPriceTV.setText(df.format(shijia));
            myHolder.shiChangAangChengBenTV.setText(df.format(chengben));
        }
        else {
            DecimalFormat df1 = new DecimalFormat("0.000");
            myHolder.newPriceTV.setText(df1.format(shijia));
            myHolder.shiChangAangChengBenTV.setText(df1.format(chengben));
        }
    }

    /**
     * 渲染展开
     * 
     */
    private void redenerKuoZhan(final int position,final ViewHolder myHolder) {
        // The expanded section is hidden on every render, so a recycled row does not carry over
        // another position's expanded state.
        myHolder.kuoZhanLL.setVisibility(View.GONE);
        if (selectposition == position) {
            myHolder.kuoZhanLL.setVisibility(View.GONE);
        }
    }

    /**
     * 
     * 处理 盈亏额
     */
    private String chuliyingkui(Double roeprice, Double costPrice) {
        DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，得出的字符串为2位小数
        if (0 == (costPrice)) {
            return df.format(roeprice);
        }
        return df.format(roeprice);
    }

    /**
     * 
     * 处理盈亏率
     */
    private String chuliyingkuilv(Double shijia, Double costprice) {
        Double yingkuilv = 0.0;
        String ykl;
        DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，得出的字符串为2位小数
        // Comparing with 0 unboxes the Double. A zero cost shows "- -" instead of dividing by
        // zero.
        if (0 == (costprice)) {
            ykl = "- -";
        } else {
            // Percentage change against cost: last 11.00 and cost 10.00 give 1/10*100 = "10.00%",
            // and last 9.5 gives "-5.00%".
            yingkuilv = (shijia - costprice) / costprice * 100;
            ykl = df.format(yingkuilv) + "%";
        }
        return ykl;
    }

    /**
     * The fields are package-private and non-final so the generated binding class can assign them
     * and later null them.
     */
    class ViewHolder {
        @BindView(R.id.activity_deal_stock_name)
        TextView stockNameTV;
        @BindView(R.id.activity_deal_item_ll_xiakuang)
        LinearLayout kuoZhanLL;
        @BindView(R.id.activity_deal_item_tv_shichanggangchengben)
        TextView shiChangAangChengBenTV;
        @BindView(R.id.activity_deal_item_tv_gushu)
        TextView guShuTV;
        @BindView(R.id.activity_deal_item_tv_shizhi)
        TextView shiZhiTV;
        @BindView(R.id.activity_deal_entrust_lv_tv)
        TextView entrustRateTV;
        @BindView(R.id.activity_deal_entrust_tv)
        TextView entrustTV;
        @BindView(R.id.item_new_price_tv)
        TextView newPriceTV;
        @BindView(R.id.activity_deal_item_tv_keyong)
        TextView canUseGupiaoTV;

        public ViewHolder() {
            super();
        }

    }
}
