/*
 * Sends subscribe and unsubscribe requests for symbol strings through one PushService, which is
 * created on the first subscribe. Each request takes the next id from a per-instance counter, and
 * cancelService shuts the service down and restarts the numbering.
 */
package com.bridelia.quota.delegate;

import android.content.Context;

import com.bridelia.quota.core.ISocketResponseHandler;
import com.bridelia.quota.core.PushService;
import com.bridelia.quota.requestmsg.SuscribeRQ;

public class SubscribeDataSocketDelegate {
	private PushService pushService;
	private int id;
	private Context context;

	public SubscribeDataSocketDelegate() {

	}

	public SubscribeDataSocketDelegate(Context context) {
		super();
		this.context = context;
	}

	public void suscribeData(String symbols ,ISocketResponseHandler handler) {
		id += 1;
		SuscribeRQ sub = new SuscribeRQ(symbols,(short)1);
		sub.setID(id);
		if (pushService == null) {
			pushService = new PushService();
		}
		pushService.sendRequest(sub, handler);
	}
	
	/**
	 * Does nothing before a subscribe has created the service or after cancelService; the id
	 * advances only when a request is sent.
	 */
	public void cancelSubscribeData(String symbols ,ISocketResponseHandler handler) {
		if (pushService != null) {
			id += 1;
			SuscribeRQ sub = new SuscribeRQ(symbols,(short)0);
			sub.setID(id);
			pushService.sendRequest(sub, handler);
		}
		
	}

	public void cancelService() {
		if (pushService != null) {
			pushService.exit();
			pushService = null;
		}
		id = 0;
	}

}
