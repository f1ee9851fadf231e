/*
 * Lists upcoming new-stock issues. The list starts empty; setList swaps in a new one and clear
 * empties it, both notifying the ListView. getView fills a recycled row with name, code, issue
 * date and issue price.
 */
package com.bridelia.deal.ui.position.subscribe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridelia.common.base.BrideliaBaseActivity;
import com.bridelia.deal.model.BrideliaNewsStayFutureVO;
import com.bridelia.mylibrary.R;

import java.util.ArrayList;

/**
 * 新股日历：名称、代码、申购日期、发行价
 */
public class BrideliaNewsStayFutureAdapter extends BaseAdapter {
	private BrideliaBaseActivity mActivity;
	/**
	 * Starts as an empty list so getCount works before any data arrives.
	 */
	private ArrayList<BrideliaNewsStayFutureVO.NewStocks> mList = new ArrayList<BrideliaNewsStayFutureVO.NewStocks>();

	public BrideliaNewsStayFutureAdapter(BrideliaBaseActivity activity) {
		mActivity = activity;
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list object itself, so a later clear() empties the caller's list too.
	 */
	public void setList(ArrayList<BrideliaNewsStayFutureVO.NewStocks> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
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
		if (convertView == null) {
			// Inflates with a null parent, so the layout attributes on the row's root element are
			// not applied.
			convertView = View.inflate(mActivity, R.layout.item_subscribe_future_dlib, null);
		}
		BrideliaNewsStayFutureVO.NewStocks item = mList.get(position);
		((TextView) convertView.findViewById(R.id.item_future_name)).setText(item.stockName);
		((TextView) convertView.findViewById(R.id.item_future_code)).setText(item.stockCode);
		((TextView) convertView.findViewById(R.id.item_future_date)).setText(item.issueDate);
		((TextView) convertView.findViewById(R.id.item_future_price)).setText("发行价 " + item.issuePrice);
		return convertView;
	}
}
