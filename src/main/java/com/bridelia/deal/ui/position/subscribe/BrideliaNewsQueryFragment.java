/*
 * The subscription-query page reuses the pay-in page's layout and date-range flow from
 * BrideliaNewsPayInFragment. It overrides getDateFromWeb to call getQuerSubscribe with the session
 * id and range, and feeds the results into its own BrideliaNewsQuerAdapter. The tip view reports
 * the fault, empty and not-found states.
 */
package com.bridelia.deal.ui.position.subscribe;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridelia.common.BrideliaNoDataTipView;
import com.bridelia.common.net.BrideliaServiceGenerator;
import com.bridelia.deal.model.BrideliaDealUserModel;
import com.bridelia.deal.model.BrideliaNewsQueryVO;
import com.bridelia.deal.service.BrideliaSubscribeService;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 申购查询：与中签缴款同一界面(日期范围、查询、列表)，不显示可取资金
 */
@SuppressLint("ValidFragment")
public class BrideliaNewsQueryFragment extends BrideliaNewsPayInFragment {
	private BrideliaNewsQuerAdapter querAdapter;

	public BrideliaNewsQueryFragment() {
		// Passes null as the parent's constructor argument; the hosting activity gives a value
		// only to the pay-in page.
		super(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Hides the parent's pay-in view, which this page does not show.
		tvPayInView.setVisibility(View.GONE);
		// Sets whatever the field currently holds; the field is assigned only in getDateFromWeb.
		listQuery.setAdapter(querAdapter);
		return rootView;
	}

	/**
	 * @description 申购查询
	 */
	@Override
	public void getDateFromWeb(Long start, Long end) {
		// Created once and reused across queries, so later date ranges replace the list in the
		// same adapter.
		if (querAdapter == null) {
			querAdapter = new BrideliaNewsQuerAdapter(getBaseActivity());
		}
		BrideliaServiceGenerator.getDealUrlService(BrideliaSubscribeService.class)
				.getQuerSubscribe(BrideliaDealUserModel.instance().sessionId, start, end)
				.enqueue(new Callback<BrideliaNewsQueryVO>() {
					@Override
					public void onResponse(Response<BrideliaNewsQueryVO> response, Retrofit retrofit) {
						BrideliaNewsQueryVO body = response.body();
						// An HTTP error status shows the fault tip; a successful status with a
						// non-zero message code changes neither the tip nor the list.
						if (!response.isSuccess()) {
							brideliaNoDataTipView.showTip(BrideliaNoDataTipView.ShowMode.FAULT);
						} else if (body != null && body.message.code == 0) {
							boolean hasData = body.results != null && body.results.size() > 0;
							brideliaNoDataTipView.showTip(hasData ? BrideliaNoDataTipView.ShowMode.HIDE : BrideliaNoDataTipView.ShowMode.TIP);
							// An empty list, not null, is given when no results come back, so the
							// old rows are cleared.
							querAdapter.setList(hasData ? body.results : new ArrayList<BrideliaNewsQueryVO.Results>());
						}
					}

					@Override
					public void onFailure(Throwable t) {
						// A network failure shows the not-found tip and leaves the list as it was.
						brideliaNoDataTipView.showTip(BrideliaNoDataTipView.ShowMode.NOTFOUND);
					}
				});
	}
}
