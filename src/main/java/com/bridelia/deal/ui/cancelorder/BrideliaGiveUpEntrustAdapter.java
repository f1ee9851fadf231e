/*
 * Backs a ListView of cancellable orders: setList or setmoredata swaps in the list, and getView
 * fills one recycled row per ResultData with name, code plus direction, price, amount, status text
 * and time.
 */
package com.bridelia.deal.ui.cancelorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridelia.deal.BrideliaDealUtils;
import com.bridelia.deal.model.BrideliaEntrustVO;
import com.bridelia.mylibrary.R;
import com.bridelia.utils.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 可撤委托：名称、代码与买卖方向、价格、数量、状态、时间
 */
public class BrideliaGiveUpEntrustAdapter extends BaseAdapter {
	private BrideliaGiveUpEntrustFragment mFragment;
	private List<BrideliaEntrustVO.ResultData> mList;

	/**
	 * The context is not kept; rows are inflated from the parent's context in getView.
	 */
	public BrideliaGiveUpEntrustAdapter(Context context, BrideliaGiveUpEntrustFragment fragment) {
		mFragment = fragment;
	}

	public void setList(List<BrideliaEntrustVO.ResultData> list) {
		mList = list;
	}

	/**
	 * Replaces the whole list, exactly like setList; neither method calls notifyDataSetChanged, so
	 * the list shows the change only after the caller notifies the adapter.
	 */
	public void setmoredata(List<BrideliaEntrustVO.ResultData> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty rather than failing.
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
		// Reuses a recycled row when ListView offers one; every field is rewritten below, so no
		// text from the previous item remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_entrust_dlib, parent, false);
		}
		BrideliaEntrustVO.ResultData item = mList.get(position);
		setText(convertView, R.id.item_entrust_name, item.stockName);
		// An entrustBs of "1" gives the 买入 label, and any other value, null included, gives 卖出;
		// for example code 600000 with "2" shows "600000 卖出".
		setText(convertView, R.id.item_entrust_code, item.stockCode + ("1".equals(item.entrustBs) ? " 买入" : " 卖出"));
		setText(convertView, R.id.item_entrust_price, NumberUtil.formatFloat2(item.entrustPrice));
		setText(convertView, R.id.item_entrust_amount, item.entrustAmount + "股");
		setText(convertView, R.id.item_entrust_status, BrideliaDealUtils.selectStatus(item.entrustStatus));
		// A new formatter is built for each row and keeps only the hour, minute and second of
		// entrustDateTime, so the date part is dropped.
		setText(convertView, R.id.item_entrust_time, new SimpleDateFormat("HH:mm:ss").format(item.entrustDateTime));
		return convertView;
	}

	/**
	 * Assumes every id is a TextView in item_entrust_dlib; an id absent from the row throws
	 * NullPointerException.
	 */
	private void setText(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}
}
