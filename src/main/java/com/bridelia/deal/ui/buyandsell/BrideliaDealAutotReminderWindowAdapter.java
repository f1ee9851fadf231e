/*
 * Supplies stock-code suggestions for an auto-complete drop-down. The Filter strips spaces from
 * the typed text, queries CodeTableSocketDelegate on the filter's worker thread, and
 * publishResults swaps in the returned list on the UI thread and redraws. The flag passed at
 * construction picks getCustomAStockList when true and getCustomDealStockList otherwise. Each row
 * shows a symbol number and a symbol name.
 */
package com.bridelia.deal.ui.buyandsell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bridelia.common.base.BrideliaBaseActivity;
import com.bridelia.mylibrary.R;
import com.bridelia.quota.data.SKCodeListVO;
import com.bridelia.quota.delegate.CodeTableSocketDelegate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 自动联想适配器
 * 
 */

public class BrideliaDealAutotReminderWindowAdapter extends BaseAdapter implements
        Filterable, Serializable
{
    private BrideliaBaseActivity context;
    private ViewHolder vh;
    /**
     * Replaced only in publishResults; it is null until the first filtering, which gives zero
     * rows.
     */
    ArrayList<SKCodeListVO.SKCodeInfoVO> skCodeList;
    private List newList;
    private boolean mIsSymbolOfA;
    private CodeTableSocketDelegate mCodeTableSocketDelegate;

    public BrideliaDealAutotReminderWindowAdapter(BrideliaBaseActivity context,CodeTableSocketDelegate codeTableSocketDelegate, boolean isSymbolOfA)
    {
        super();
        this.context = context;
        mIsSymbolOfA=isSymbolOfA;
        mCodeTableSocketDelegate=codeTableSocketDelegate;
    }

    @Override
    public int getCount()
    {
        return skCodeList==null? 0 : skCodeList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return skCodeList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new holder is made on every call and both views are looked up again each time; only
        // the row view itself is reused.
        vh = new ViewHolder();
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.popwindow_auto_reminder_dlib,
                                       null);
        }
        else
        {
            convertView.setTag(convertView);
        }
        vh.stock = (TextView) convertView
                .findViewById(R.id.auto_reminder_stock_textView);
        vh.name = (TextView) convertView
                .findViewById(R.id.auto_reminder_name_textView);
        vh.stock.setText(skCodeList.get(position).symbolNo);
        vh.name.setText(skCodeList.get(position).symbolName);
        return convertView;
    }

    @Override
    public Filter getFilter()
    {
        Filter filter = new Filter()
        {
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results)
            {
                // results.values stays null when the constraint is null or the lookup threw, which
                // empties the list and makes getCount return 0.
                skCodeList = (ArrayList<SKCodeListVO.SKCodeInfoVO>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                FilterResults results = new FilterResults();
                if (constraint != null)
                {
                    // Removes every space, so "600 519" is searched as "600519".
                    constraint = constraint.toString().replaceAll(" ", "");
                    try
                    {
                        // Any exception from the lookup, including a null result object or null
                        // list, is printed and leaves the results empty.
                        List list=getData(constraint);
                        results.values = list;
                        results.count = list.size();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                return results;
            }
        };
        return filter;
    }

    class ViewHolder
    {
        TextView stock;
        TextView name;
    }

    /**
     * The constraint is turned into a String by concatenation before being passed to the delegate.
     */
    private List getData(CharSequence constraint) {
        SKCodeListVO skCodeListVO;
        if (mIsSymbolOfA) {
            skCodeListVO = mCodeTableSocketDelegate.getCustomAStockList(""+constraint);
        }else {
            skCodeListVO =mCodeTableSocketDelegate.getCustomDealStockList(""+constraint);
        }
        return skCodeListVO.skCodeList;
    }
}
