/*
 * Runs quote request/reply exchanges over one lazily opened TCP socket. sendRequest queues work on
 * a single daemon thread that connects, writes the packet and reads until the matching reply, then
 * callBack posts the outcome to the main thread. The generation counter, bumped by exit, is
 * checked both before sending and before delivering, so work from before exit is silently dropped.
 * Any I/O error closes the socket so the next request reconnects.
 */
package com.bridelia.quota.core;

import android.os.Handler;
import android.os.Looper;

import com.bridelia.common.BrideliaAppSingleValueModel;
import com.bridelia.common.net.BrideliaUrlConfigureManager;
import com.bridelia.quota.data.ddePacket.DdePacket;
import com.bridelia.quota.requestmsg.BaseRQ;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.buffer.ChannelBuffers;

/**
 * 行情socket请求：请求在后台连接上依次发出，回包交给该请求的处理者；exit关闭连接并丢弃未回调的请求，之后的请求重新连接
 */
public class SocketDelegate {
	/** 连接与读包超时 */
	protected static final int TIMEOUT = 10 * 1000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * One worker thread means requests go out strictly in order and share the socket without
	 * locking; an unbounded queue holds the rest.
	 */
	protected final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "quote-socket");
					thread.setDaemon(true);
					return thread;
				}
			});
	/** exit之后加一，之前发出的请求不再回调 */
	protected volatile int generation;
	protected Socket socket;

	public SocketDelegate() {
		// Lets the single thread end after 30 seconds idle; a new one starts with the next
		// request.
		executor.allowCoreThreadTimeOut(true);
	}

	protected void sendRequest(final BaseRQ msg, final ISocketResponseHandler handler) {
		final int sent = generation;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = msg.getRequestContext();
				if (sent != generation) {
					return;
				}
				try {
					DdePacket request = msg.toDdePacket();
					Socket s = connect();
					writePacket(s.getOutputStream(), request);
					DdePacket reply;
					do {
						reply = readPacket(s.getInputStream());
					} while (reply.type != request.type + 1 || reply.id != request.id);
					callBack(handler, true, handler.parseData(reply, params), params, sent);
				} catch (Exception e) {
					// Closing after any error drops a socket that may be mid-packet, so no later
					// request reads leftover bytes.
					close();
					callBack(handler, false, null, params, sent);
				}
			}
		});
	}

	/**
	 * 在主线程回调；exit之后不再回调
	 */
	protected void callBack(final ISocketResponseHandler handler, final boolean success, final Object result,
			final Map<String, String> params, final int sent) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Checked again on the main thread because exit may run after the post but before
				// the callback.
				if (sent != generation) {
					return;
				}
				if (success) {
					handler.resultHandler(result, params);
				} else {
					handler.faultHandler(result, params);
				}
			}
		});
	}

	/**
	 * 行情服务器地址在连接时读取，例如 tcp://127.0.0.1:18100
	 */
	protected Socket connect() throws IOException {
		if (socket == null || socket.isClosed()) {
			String url = BrideliaAppSingleValueModel.instance().getUrlForStockValue;
			// Falls back to the assets configuration, initialising it first, when no URL was set
			// in the app model.
			if (url == null) {
				BrideliaUrlConfigureManager.getInstance().init(BrideliaAppSingleValueModel.instance().getContext().getAssets());
				url = BrideliaUrlConfigureManager.getInstance().getValueByKey("getUrlForStock");
			}
			URI uri = URI.create(url);
			socket = new Socket();
			// A URL without a port yields -1 here and the connect throws, which the callers turn
			// into a fault callback.
			socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), TIMEOUT);
			socket.setSoTimeout(TIMEOUT);
		}
		return socket;
	}

	protected void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
		// Nulling after close makes the next connect open a fresh socket; errors while closing are
		// ignored.
		socket = null;
	}

	public static void writePacket(OutputStream out, DdePacket packet) throws IOException {
		ByteBuffer head = ByteBuffer.allocate(DdePacket.HEAD_LENGTH).order(ByteOrder.LITTLE_ENDIAN);
		// Header fields are written little-endian in the order type, length, id, unused.
		head.putShort(packet.type).putInt(packet.length).putShort(packet.id).putShort(packet.unused);
		byte[] body = new byte[packet.length];
		// Copies without moving the buffer's reader index. If data holds fewer bytes than length,
		// the body is zero-padded: length 8 with 5 readable bytes sends those 5 bytes and three
		// zeros.
		packet.data.getBytes(packet.data.readerIndex(), body, 0, Math.min(body.length, packet.data.readableBytes()));
		out.write(head.array());
		out.write(body);
		out.flush();
	}

	public static DdePacket readPacket(InputStream in) throws IOException {
		// The wrapper adds no buffering, so no bytes beyond this packet are taken from the socket
		// stream.
		DataInputStream input = new DataInputStream(in);
		byte[] headBytes = new byte[DdePacket.HEAD_LENGTH];
		// readFully blocks until the whole header arrives and throws EOFException if the stream
		// ends first.
		input.readFully(headBytes);
		ByteBuffer head = ByteBuffer.wrap(headBytes).order(ByteOrder.LITTLE_ENDIAN);
		short type = head.getShort();
		int length = head.getInt();
		short id = head.getShort();
		short unused = head.getShort();
		byte[] body = new byte[length];
		input.readFully(body);
		DdePacket packet = new DdePacket(type, length, id, ChannelBuffers.wrappedBuffer(ByteOrder.LITTLE_ENDIAN, body));
		packet.unused = unused;
		return packet;
	}

	public void exit() {
		// Incremented before closing so queued tasks and pending callbacks see the new value and
		// drop out.
		generation++;
		close();
	}
}
