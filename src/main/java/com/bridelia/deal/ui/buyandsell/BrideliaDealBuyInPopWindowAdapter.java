/*
 * List adapter for a popup menu that shows each string of the given list as one padded TextView
 * row, reusing the rows the list recycles.
 */
package com.bridelia.deal.ui.buyandsell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridelia.common.base.BrideliaBaseActivity;

import java.util.List;

/**
 * 弹出菜单的列表，每行一个文字
 */
public class BrideliaDealBuyInPopWindowAdapter extends BaseAdapter {
	private BrideliaBaseActivity mActivity;
	private List<String> mList;

	public BrideliaDealBuyInPopWindowAdapter(BrideliaBaseActivity activity, List<String> list) {
		mActivity = activity;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, so getItem and getView are never asked for a row.
		return mList == null ? 0 : mList.size();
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
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(mActivity);
			// 12 dp in pixels, truncated: a density of 1.5 gives 18.
			int padding = (int) (12 * mActivity.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
		}
		// Set on every call, because a recycled row still shows its previous text.
		textView.setText(mList.get(position));
		return textView;
	}
}
