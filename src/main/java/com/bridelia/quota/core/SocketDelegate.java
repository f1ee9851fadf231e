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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jboss.netty.buffer.ChannelBuffers;

/**
 * 行情socket请求：请求在后台连接上依次发出，回包交给该请求的处理者
 */
public class SocketDelegate {
	/** 连接与读包超时 */
	protected static final int TIMEOUT = 10 * 1000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	protected final ExecutorService executor = Executors.newSingleThreadExecutor();
	protected volatile boolean exited;
	protected Socket socket;

	protected void sendRequest(final BaseRQ msg, final ISocketResponseHandler handler) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = msg.getRequestContext();
				try {
					DdePacket request = msg.toDdePacket();
					Socket s = connect();
					writePacket(s.getOutputStream(), request);
					DdePacket reply;
					do {
						reply = readPacket(s.getInputStream());
					} while (reply.type != request.type + 1 || reply.id != request.id);
					callBack(handler, true, handler.parseData(reply, params), params);
				} catch (Exception e) {
					close();
					callBack(handler, false, null, params);
				}
			}
		});
	}

	/**
	 * 在主线程回调；exit之后不再回调
	 */
	protected void callBack(final ISocketResponseHandler handler, final boolean success, final Object result,
			final Map<String, String> params) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (exited) {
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
			if (url == null) {
				BrideliaUrlConfigureManager.getInstance().init(BrideliaAppSingleValueModel.instance().getContext().getAssets());
				url = BrideliaUrlConfigureManager.getInstance().getValueByKey("getUrlForStock");
			}
			URI uri = URI.create(url);
			socket = new Socket();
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
		socket = null;
	}

	public static void writePacket(OutputStream out, DdePacket packet) throws IOException {
		ByteBuffer head = ByteBuffer.allocate(DdePacket.HEAD_LENGTH).order(ByteOrder.LITTLE_ENDIAN);
		head.putShort(packet.type).putInt(packet.length).putShort(packet.id).putShort(packet.unused);
		byte[] body = new byte[packet.length];
		packet.data.getBytes(packet.data.readerIndex(), body, 0, Math.min(body.length, packet.data.readableBytes()));
		out.write(head.array());
		out.write(body);
		out.flush();
	}

	public static DdePacket readPacket(InputStream in) throws IOException {
		DataInputStream input = new DataInputStream(in);
		byte[] headBytes = new byte[DdePacket.HEAD_LENGTH];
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
		exited = true;
		executor.shutdownNow();
		close();
	}
}
