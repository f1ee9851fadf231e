/*
 * Keeps a subscription channel on the shared quote socket. sendRequest runs on the single executor
 * thread, records the handler under the packet id, maps each symbol to its current subscribe id,
 * then writes the packet. connectReader starts one daemon reader per new socket that routes each
 * incoming packet to the handler for its id. Stale handlers are dropped when a symbol is
 * re-subscribed or cancelled.
 */
package com.bridelia.quota.core;

import com.bridelia.quota.data.ddePacket.DdePacket;
import com.bridelia.quota.requestmsg.SuscribeRQ;

import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 订阅推送：一条连接；每个订阅/取消请求收到一个应答，之后服务器以订阅请求的序号推送行情，直到该代码被取消
 */
public class PushService extends SocketDelegate {
	/** 请求序号 - 处理者 */
	private final Map<Short, ISocketResponseHandler> handlers = new ConcurrentHashMap<Short, ISocketResponseHandler>();
	/** 代码 - 订阅请求序号 */
	private final Map<String, Short> subscribed = new ConcurrentHashMap<String, Short>();
	/** 读推送的连接 */
	private Socket readerSocket;

	public void sendRequest(final SuscribeRQ msg, final ISocketResponseHandler handler) {
		// Captures the generation at call time, so a task queued before exit returns without
		// sending.
		final int sent = generation;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (sent != generation) {
					return;
				}
				try {
					DdePacket request = msg.toDdePacket();
					// A zero mask cancels and removes the symbol's entry; otherwise the new id
					// replaces the old one. For example, re-subscribing a symbol first sent as id
					// 5 with id 9 drops handler 5, so pushes on id 5 are ignored.
					Short old = msg.getDwMask() == 0 ? subscribed.remove(msg.getSymbol()) : subscribed.put(msg.getSymbol(), request.id);
					if (old != null) {
						handlers.remove(old);
					}
					// Registered before writing so the reader thread finds the handler even if the
					// reply arrives immediately.
					handlers.put(request.id, handler);
					writePacket(connectReader(sent).getOutputStream(), request);
				} catch (Exception e) {
					handlers.remove((short) msg.getID());
					close();
					callBack(handler, false, null, null, sent);
				}
			}
		});
	}

	private Socket connectReader(final int sent) throws Exception {
		final Socket s = connect();
		if (s != readerSocket) {
			readerSocket = s;
			// A timeout of 0 lets the reader block indefinitely between pushes instead of failing
			// after TIMEOUT.
			s.setSoTimeout(0);
			Thread reader = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						while (sent == generation) {
							DdePacket packet = readPacket(s.getInputStream());
							ISocketResponseHandler handler = handlers.get(packet.id);
							if (handler != null) {
								// An id no longer in subscribed, such as a cancel request's reply,
								// gets one callback and is removed; subscribe ids stay registered
								// for later pushes.
								if (!subscribed.containsValue(packet.id)) {
									handlers.remove(packet.id);
								}
								callBack(handler, true, handler.parseData(packet, null), null, sent);
							}
						}
					} catch (Exception e) {
						// Any read error closes the shared socket, so the next request reconnects
						// and starts a new reader.
						close();
					}
				}
			});
			reader.setDaemon(true);
			reader.start();
		}
		return s;
	}
}
