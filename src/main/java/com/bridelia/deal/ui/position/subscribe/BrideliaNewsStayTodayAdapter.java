/*
 * Drives the list of new stocks open for subscription today. setmTodaylist supplies the rows and
 * resets selections, setmTodayPriceList supplies optional issue prices, and getView builds each
 * row with an amount box, a check box and a subscribe button. Checked rows and their amounts live
 * in subMap, which the caller reads through getSubMap for a batch subscription. The subscribe
 * button sends a single row's data to the OnSubscribeClickListener.
 */
package com.bridelia.deal.ui.position.subscribe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bridelia.common.base.BrideliaBaseActivity;
import com.bridelia.deal.model.BrideliaNewsStayFutureVO;
import com.bridelia.deal.model.BrideliaNewsStayTodayVo;
import com.bridelia.mylibrary.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 今日可申购新股：每行可填申购数量(不超过可申购数与上限中的较小者)，勾选后一键申购，或单只申购；已申购的行不可操作
 */
public class BrideliaNewsStayTodayAdapter extends BaseAdapter {

	/**
	 * Called once per subscribe-button press with the row's name, capped amount, exchange type,
	 * code and lastPrice.
	 */
	public interface OnSubscribeClickListener {
		public void setOnSubscribeClickListener(String stockName, int valuse, String exchangeType, String stockCode,
				BigDecimal lastPricce);
	}

	private BrideliaBaseActivity mActivity;
	private List<BrideliaNewsStayTodayVo.Results> mTodaylist;
	private ArrayList<BrideliaNewsStayFutureVO.TodayNewStocks> mTodayPriceList;
	/** 勾选的行 - 申购数量 */
	private HashMap<Integer, Integer> subMap = new HashMap<Integer, Integer>();
	private OnSubscribeClickListener onSubscribeClickListener;

	public BrideliaNewsStayTodayAdapter(BrideliaBaseActivity activity) {
		mActivity = activity;
	}

	public HashMap<Integer, Integer> getSubMap() {
		return subMap;
	}

	public void setOnSubscribeClickListener(OnSubscribeClickListener listener) {
		onSubscribeClickListener = listener;
	}

	public void setmTodaylist(List<BrideliaNewsStayTodayVo.Results> list) {
		mTodaylist = list;
		// Selections are keyed by position, so they are cleared whenever the row list changes.
		subMap.clear();
		notifyDataSetChanged();
	}

	public void setmTodayPriceList(ArrayList<BrideliaNewsStayFutureVO.TodayNewStocks> list) {
		mTodayPriceList = list;
		// Only prices change here, so existing selections are kept.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTodaylist == null ? 0 : mTodaylist.size();
	}

	@Override
	public Object getItem(int position) {
		return mTodaylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 发行价：新股日历里有今日的价格时用它，否则用申购价
	 */
	private BigDecimal getPrice(BrideliaNewsStayTodayVo.Results item) {
		if (mTodayPriceList != null) {
			// Linear scan: the first entry with the same code and a non-null issuePrice wins, and
			// a matching code with a null issuePrice keeps looking, possibly falling back to
			// lastPrice.
			for (BrideliaNewsStayFutureVO.TodayNewStocks stock : mTodayPriceList) {
				if (stock.stockCode.equals(item.stockCode) && stock.issuePrice != null) {
					return stock.issuePrice;
				}
			}
		}
		return item.lastPrice;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so each row's
		// listeners capture only their own position, EditText and limit.
		View view = View.inflate(mActivity, R.layout.item_subscribe_today_dlib, null);
		final BrideliaNewsStayTodayVo.Results item = mTodaylist.get(position);
		// The cap is the smaller of the available amount and the per-stock maximum; for example,
		// enableAmount 5000 and highAmount 3000 give 3000.
		final long limit = Math.min(item.enableAmount, item.highAmount);
		// A row is locked when it is already subscribed or when its cap is 0.
		boolean enable = !item.entrusted && limit != 0;
		((TextView) view.findViewById(R.id.item_today_name)).setText(item.stockName);
		((TextView) view.findViewById(R.id.item_today_code)).setText(item.stockCode);
		((TextView) view.findViewById(R.id.item_today_price)).setText("发行价 " + getPrice(item));
		((TextView) view.findViewById(R.id.item_today_limit)).setText("上限 " + limit);
		final EditText amountET = (EditText) view.findViewById(R.id.item_today_amount);
		// A checked row shows the amount stored for it; otherwise the box starts at the cap.
		amountET.setText(subMap.containsKey(position) ? String.valueOf(subMap.get(position)) : String.valueOf(limit));
		amountET.setEnabled(enable);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_today_check);
		checkBox.setEnabled(enable);
		// The checked state is set before the listener is attached, so restoring it does not
		// rewrite subMap.
		checkBox.setChecked(subMap.containsKey(position));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// The amount is read when the box is checked; later edits to the text do not
					// reach subMap until the box is checked again.
					subMap.put(position, getAmount(amountET, limit));
				} else {
					subMap.remove(position);
				}
			}
		});
		Button subscribeBtn = (Button) view.findViewById(R.id.item_today_subscribe);
		subscribeBtn.setEnabled(enable);
		subscribeBtn.setText(item.entrusted ? "已申购" : "申购");
		subscribeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSubscribeClickListener != null) {
					// Sends the typed amount as capped by getAmount, together with lastPrice
					// rather than the price shown in the row.
					onSubscribeClickListener.setOnSubscribeClickListener(item.stockName, getAmount(amountET, limit),
							item.exchangeType, item.stockCode, item.lastPrice);
				}
			}
		});
		return view;
	}

	/**
	 * 填写的数量，不超过上限
	 */
	private int getAmount(EditText amountET, long limit) {
		try {
			// With limit 3000, typing "5000" gives 3000 and "1000" gives 1000. An empty or
			// non-numeric entry, or one too large for a long, throws NumberFormatException and
			// falls back to the limit.
			return (int) Math.min(Long.parseLong(amountET.getText().toString().trim()), limit);
		} catch (NumberFormatException e) {
			return (int) limit;
		}
	}
}
