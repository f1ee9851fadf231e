/*
 * Shows today's deals in a ListView. Each onResume calls getDeal, which shows loading, enqueues a
 * Retrofit call and, on reply, installs a fresh DealInfoAdapter or shows the no-data text. onStop
 * cancels the call kept in dealVOCall so a stopped fragment gets no late update. DealInfoAdapter
 * is rebuilt for each reply and only reads its list.
 */
package com.bridelia.deal.ui.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridelia.common.base.BrideliaBaseFragment;
import com.bridelia.common.net.BrideliaServiceGenerator;
import com.bridelia.deal.model.BrideliaDealVO;
import com.bridelia.deal.service.BrideliaDealService;
import com.bridelia.mylibrary.R;
import com.bridelia.utils.ListUtil;
import com.bridelia.utils.NumberUtil;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 明细：当日成交
 */
public class BrideliaDealInfoFragment extends BrideliaBaseFragment {
	private ListView dealInfoLV;
	private TextView noDataTV;
	/**
	 * Holds only the latest request so onStop can cancel it; each new getDeal overwrites it.
	 */
	private Call<BrideliaDealVO> dealVOCall;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getInjectedView(inflater, R.layout.fragment_deal_info_dlib);
		dealInfoLV = (ListView) view.findViewById(R.id.deal_info_lv);
		noDataTV = (TextView) view.findViewById(R.id.deal_info_no_data_tv);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every return to the foreground, not only on first creation.
		getDeal();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The field is null before the first onResume, so the guard avoids a NullPointerException.
		if (dealVOCall != null) {
			dealVOCall.cancel();
		}
	}

	private void getDeal() {
		showLoading();
		dealVOCall = BrideliaServiceGenerator.getDealUrlService(BrideliaDealService.class).getDeal("50", " ", "1");
		dealVOCall.enqueue(new Callback<BrideliaDealVO>() {
			@Override
			public void onResponse(Response<BrideliaDealVO> response, Retrofit retrofit) {
				hideLoading();
				BrideliaDealVO dealVO = response.body();
				// Data counts only when the body parsed, the message code is "0" and results is
				// non-empty; any other answer shows the no-data text.
				boolean hasData = dealVO != null && "0".equals(dealVO.message.code) && ListUtil.isNotEmpty(dealVO.results);
				if (hasData) {
					// When there is no data, the previous adapter stays attached but the list is
					// hidden.
					dealInfoLV.setAdapter(new DealInfoAdapter(dealVO.results));
				}
				dealInfoLV.setVisibility(hasData ? View.VISIBLE : View.GONE);
				noDataTV.setVisibility(hasData ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onFailure(Throwable t) {
				// Loading is hidden on failure too, so the indicator never stays up after a
				// network error.
				hideLoading();
				showToastFault();
			}
		});
	}

	private class DealInfoAdapter extends BaseAdapter {
		private List<BrideliaDealVO.Results> mList;

		DealInfoAdapter(List<BrideliaDealVO.Results> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			// The list is never null here because the adapter is only built from a non-empty
			// results list.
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
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_deal_info_dlib, parent, false);
			}
			BrideliaDealVO.Results item = mList.get(position);
			setText(convertView, R.id.item_deal_info_name, item.stockName);
			// Uses the same direction rule as the order list: "1" shows 买入 and anything else shows
			// 卖出.
			setText(convertView, R.id.item_deal_info_code, item.stockCode + ("1".equals(item.entrustBs) ? " 买入" : " 卖出"));
			setText(convertView, R.id.item_deal_info_price, NumberUtil.formatFloat2(item.businessPrice));
			setText(convertView, R.id.item_deal_info_amount, item.businessAmount + "股");
			setText(convertView, R.id.item_deal_info_balance, NumberUtil.formatFloat2(item.businessBalance));
			// businessTime is shown exactly as the server sent it, without formatting.
			setText(convertView, R.id.item_deal_info_time, item.businessTime);
			return convertView;
		}

		private void setText(View row, int id, String text) {
			((TextView) row.findViewById(id)).setText(text);
		}
	}
}
