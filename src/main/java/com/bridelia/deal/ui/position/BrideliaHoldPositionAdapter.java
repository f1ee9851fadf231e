/*
 * Fills a list with the user's held stock positions. Each row shows the stock name, the profit or
 * loss amount and rate, the cost and last price, share counts and market value, all colored by
 * whether the profit is above zero. At most one row, the one set through setSelectItem, shows an
 * expanded strip whose buy, sell and quote buttons pass that row's stock to the owning fragments.
 * getView reuses recycled rows through the ViewHolder tag and re-renders every field on each call,
 * because a recycled holder still carries the previous row's text, colors, listeners and
 * visibility.
 */
package com.bridelia.deal.ui.position;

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
import com.bridelia.deal.ui.BrideliaDealNewFragment;
import com.bridelia.deal.ui.buyandsell.BrideliaDealSellingFragment;
import com.bridelia.mylibrary.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class BrideliaHoldPositionAdapter extends BaseAdapter {
    private Activity context;
    /**
     * May be null, in which case getCount reports 0; getItem does not check for null.
     */
    private List<BrideliaDealHoldPositionVO.Data> list;
    private BrideliaDealNewFragment brideliaDealNewFragment;
    private BrideliaHoldPositionsFragment holdpositionsfragment;
    /**
     * Index of the expanded row; -1 matches no position, so no row is expanded.
     */
    private int selectposition = -1;

    public BrideliaHoldPositionAdapter(Activity value, List<BrideliaDealHoldPositionVO.Data> list, BrideliaHoldPositionsFragment hpf, BrideliaDealNewFragment brideliaDealNewFragment) {
        this.context = value;
        this.list = list;
        this.holdpositionsfragment=hpf;
        this.brideliaDealNewFragment=brideliaDealNewFragment;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when the list changes.
        return position;
    }


    /**
     * Only records the index; rows change when getView next renders them, because this method does
     * not notify the list.
     */
    public void setSelectItem(int i) {
        this.selectposition = i;
    }

    public int getSelectItem() {
        return selectposition;
    }




    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder myViewHolder = null;
        if (convertView == null) {
            myViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_deal_item_dlib, null);
            // View lookup happens only for a newly inflated row; the holder is stored as the tag
            // so recycled rows skip it.
            ButterKnife.bind(myViewHolder, convertView);

            // Typefaces do not depend on the row, so they are set once per inflated view rather
            // than on every bind.
            initFont(myViewHolder);

            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (ViewHolder) convertView.getTag();
        }

        // Two-decimal format, used here only for the market value.
        DecimalFormat df = new DecimalFormat("0.00");
        renderItem(position, myViewHolder, df);
        renderColor(position, myViewHolder);
        renderShowNum(position, myViewHolder, df);
        // Listeners are re-attached on every bind so they capture this call's position and not a
        // recycled row's.
        clickItemButten(position, myViewHolder);
        renderKuoZhanShow(position, myViewHolder);

        return convertView;
    }

    private void initFont(ViewHolder myViewHolder) {
        Typeface stocknumTypeface = BrideliaAppSingleValueModel.instance().stocknumTypeface;
        myViewHolder.shizhiTv.setTypeface(stocknumTypeface);
        myViewHolder.entrustTV.setTypeface(stocknumTypeface);
        myViewHolder.entrustRateTV.setTypeface(stocknumTypeface);
        myViewHolder.gushuTv.setTypeface(stocknumTypeface);
        myViewHolder.canUseGupiaoTV.setTypeface(stocknumTypeface);
        myViewHolder.newPriceTV.setTypeface(stocknumTypeface);
        myViewHolder.shichanggangchengbenTv.setTypeface(stocknumTypeface);
    }



    /**
     * 颜色渲染
     */
    private void renderColor(int position, ViewHolder myViewHolder) {
        // The profit amount comes back from chuliyingkuilv's sibling in BrideliaDealUtils as a
        // string and is parsed here; a non-numeric string makes the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal bigDecimalYKL = new BigDecimal(BrideliaDealUtils.chuliyingkui(list.get(position).lastPrice, list.get(position).costPrice, list.get(position).currentAmount));
        int i = bigDecimalYKL.compareTo(BigDecimal.ZERO);
        // Zero counts as loss, so a break-even position gets the text_link_dlib color and only a
        // strictly positive profit gets text_rise_dlib.
        if (i <= 0) {
            myViewHolder.stockName.setTextColor(context.getResources().getColor(R.color.text_link_dlib));
            myViewHolder.shichanggangchengbenTv.setTextColor(context.getResources().getColor(R.color.text_link_dlib));
            myViewHolder.gushuTv.setTextColor(context.getResources().getColor(R.color.text_link_dlib));
            myViewHolder.shizhiTv.setTextColor(context.getResources().getColor(R.color.text_link_dlib));
            myViewHolder.entrustRateTV.setTextColor(context.getResources().getColor(R.color.text_link_dlib));
            myViewHolder.entrustTV.setTextColor(context.getResources().getColor(R.color.text_link_dlib));
            myViewHolder.newPriceTV.setTextColor(context.getResources().getColor(R.color.text_link_dlib));
            myViewHolder.canUseGupiaoTV.setTextColor(context.getResources().getColor(R.color.text_link_dlib));
        } else {
            myViewHolder.stockName.setTextColor(context.getResources().getColor(R.color.text_rise_dlib));
            myViewHolder.shichanggangchengbenTv.setTextColor(context.getResources().getColor(R.color.text_rise_dlib));
            myViewHolder.gushuTv.setTextColor(context.getResources().getColor(R.color.text_rise_dlib));
            myViewHolder.shizhiTv.setTextColor(context.getResources().getColor(R.color.text_rise_dlib));
            myViewHolder.entrustRateTV.setTextColor(context.getResources().getColor(R.color.text_rise_dlib));
            myViewHolder.entrustTV.setTextColor(context.getResources().getColor(R.color.text_rise_dlib));
            myViewHolder.newPriceTV.setTextColor(context.getResources().getColor(R.color.text_rise_dlib));
            myViewHolder.canUseGupiaoTV.setTextColor(context.getResources().getColor(R.color.text_rise_dlib));
        }
    }


    /**
     * 数字item
     */
    private void renderItem(int position, final ViewHolder myViewHolder, DecimalFormat df) {
        myViewHolder.stockName.setText(list.get(position).stockName);
        // The same profit string that renderColor parses is shown as-is in entrustTV.
        myViewHolder.entrustTV.setText(BrideliaDealUtils.chuliyingkui(list.get(position).lastPrice, list.get(position).costPrice, list.get(position).currentAmount));
        myViewHolder.entrustRateTV.setText(chuliyingkuilv(list.get(position).lastPrice, list.get(position).costPrice));

        Double shijia=list.get(position).lastPrice;
        Double chengben=list.get(position).costPrice;
        String stockType=list.get(position).stockType;

        // Prices use three decimals, e.g. a cost of 12.5 is shown as 12.500.
        DecimalFormat df1 = new DecimalFormat("0.000");

        myViewHolder.shichanggangchengbenTv.setText(df1.format(chengben));

        myViewHolder.newPriceTV.setText(df1.format(shijia));
        // Share counts are shown unformatted through string concatenation.
        myViewHolder.gushuTv.setText(list.get(position).currentAmount + "");
        myViewHolder.canUseGupiaoTV.setText(list.get(position).enableAmount + "");
    }


    private void renderShowNum(int position, final ViewHolder myViewHolder, DecimalFormat df) {
        double num = list.get(position).marketValue;
        // The branches are ordered by scale: 123456 becomes 12.3456 and is shown as 12.35万, while
        // 250000000 is shown as 2.50亿. Values below 10000, including negative ones, fall through
        // to plain two-decimal text.
        if (num < 100000000 && num >= 10000) {
            num = num / 10000;
            myViewHolder.shizhiTv.setText(df.format(num) + "万");
        } else if (num >= 100000000) {
            num = num / 100000000;
            myViewHolder.shizhiTv.setText(df.format(num) + "亿");
        } else {
            myViewHolder.shizhiTv.setText("" + df.format(num));
        }
    }

    /**
     * 点击事件处理
     */
    private void clickItemButten(final int position, final ViewHolder myViewHolder) {
        myViewHolder.mairuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handed over before switching tabs, so the buy tab takes the row's stock when it starts.
                brideliaDealNewFragment.buySymbol(list.get(position).stockCode, list.get(position).stockName);
            }
        });

        myViewHolder.maichuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the row's stock into a static field of the selling fragment as the code,
                // two spaces, then the name, before switching to tab index 2.
                BrideliaDealSellingFragment.dealSellLastSymbolAndName=list.get(position).stockCode+"  "+list.get(position).stockName;
                brideliaDealNewFragment.changeFragmentAndSetSelect(2);
            }
        });

        myViewHolder.kanhangqingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quote viewing is delegated to the holdings fragment by position, so that
                // fragment resolves the row itself.
                holdpositionsfragment.tiaozhuanKanHangQing(position);
            }
        });
    }

    /**
     * 是否展开item
     */
    private void renderKuoZhanShow(int position, final ViewHolder myViewHolder) {
        // The strip is hidden first, because a recycled row may still show it from an earlier
        // position.
        myViewHolder.kuozhanLL.setVisibility(View.GONE);
        if (selectposition == position) {
            myViewHolder.kuozhanLL.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 处理盈亏率 ((s4-s6)/s6 * 100)%
     */
    private String chuliyingkuilv(Double s4, Double s6) {
        // The rate is the price change relative to cost, with two decimals: a last price of 11 and
        // a cost of 10 give ((11-10)/10)*100 = 10.00%.
        Double result = 0.0;
        DecimalFormat df = new DecimalFormat("0.00");
        String ykl = null;
        // A zero cost would divide by zero, so it shows "- -" instead; comparing with 0 unboxes
        // s6, so a null cost throws NullPointerException.
        if (0 == s6) {
            ykl = "- -";
        } else {
            result = ((s4 - s6) / s6) * 100;
            ykl = df.format(result) + "%";
        }
        return ykl;
    }


    /**
     * The fields are package-private so that the binding class in the same package can assign them
     * during ButterKnife.bind.
     */
    class ViewHolder {
        @BindView(R.id.activity_deal_stock_name)TextView stockName;
        @BindView(R.id.activity_deal_item_ll_xiakuang)LinearLayout kuozhanLL;
        @BindView(R.id.activity_deal_item_tv_shichanggangchengben)TextView shichanggangchengbenTv;
        @BindView(R.id.activity_deal_item_tv_gushu)TextView gushuTv;
        @BindView(R.id.activity_deal_item_tv_shizhi)TextView shizhiTv;
        /**
         * These are containers of the expanded strip that act as the buy, sell and quote buttons.
         */
        @BindView(R.id.activity_deal_item_tv_mairu)LinearLayout mairuTv;
        @BindView(R.id.activity_deal_item_tv_maichu)LinearLayout maichuTv;
        @BindView(R.id.activity_deal_item_tv_kanhangqing)LinearLayout kanhangqingTv;
        @BindView(R.id.activity_deal_entrust_lv_tv)TextView entrustRateTV;
        @BindView(R.id.activity_deal_entrust_tv)TextView entrustTV;
        @BindView(R.id.item_new_price_tv)TextView newPriceTV;
        @BindView(R.id.activity_deal_item_tv_keyong)TextView canUseGupiaoTV;

    }

}
