/*
 * Each accepted connection gets its own reader thread and a pusher thread that share that
 * connection's subscription map. Every interval, the pusher writes a report for each subscribed
 * symbol under the id of its subscribe request. write is synchronized on the class, so packets
 * from the two threads never interleave. A request of any other type gets its body read but no
 * reply, and so does a REPORT for an unknown symbol.
 */
package com.bridelia.stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Deflater;

/**
 * Stand-in for the quote server (TCP, the DdePacket protocol), on loopback. It serves the code table of
 * stubs/data/stocks.csv (zlib-compressed lines), REPORT replies with five bid and five ask levels around the
 * latest price, and subscriptions: an ack, then a push every pushMillis until the symbol is cancelled.
 * Packets: a 10-byte little-endian header (type u16, body length i32, id u16, unused u16) and the body.
 * Numbers in replies are zigzag varints, prices scaled by 1000 and volumes by 100, strings a varint length
 * and UTF-8 bytes, as the client's BitCompress reads them.
 */
public class QuoteServer {
    static final short CODETABLE_RQ = 10079, REPORT_RQ = 10005, SUBSCRIPTION_RQ = 10011;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final StockBook book;
    private final ServerSocket server;
    private final long pushMillis;
    private volatile boolean running = true;

    public QuoteServer(StockBook book, int port, long pushMillis) throws IOException {
        this.book = book;
        this.pushMillis = pushMillis;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(new Runnable() {
            public void run() {
                while (running) {
                    try {
                        final Socket socket = server.accept();
                        Thread client = new Thread(new Runnable() {
                            public void run() {
                                serve(socket);
                            }
                        });
                        client.setDaemon(true);
                        client.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() throws IOException {
        running = false;
        server.close();
    }

    /** the client's requests on one connection; subscriptions live as long as it */
    private void serve(final Socket socket) {
        final Map<String, Short> subscriptions = new ConcurrentHashMap<String, Short>();
        Thread pusher = new Thread(new Runnable() {
            public void run() {
                try {
                    while (running && !socket.isClosed()) {
                        Thread.sleep(pushMillis);
                        for (Map.Entry<String, Short> sub : subscriptions.entrySet()) {
                            StockBook.Stock stock = book.bySymbol(sub.getKey());
                            write(socket, (short) (SUBSCRIPTION_RQ + 1), sub.getValue(), report(-1, stock, stock.next()));
                        }
                    }
                } catch (Exception e) {
                    // the connection is gone
                }
            }
        });
        pusher.setDaemon(true);
        pusher.start();
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (running) {
                ByteBuffer head = ByteBuffer.wrap(readFully(in, 10)).order(ByteOrder.LITTLE_ENDIAN);
                short type = head.getShort();
                int length = head.getInt();
                short id = head.getShort();
                ByteBuffer body = ByteBuffer.wrap(readFully(in, length)).order(ByteOrder.LITTLE_ENDIAN);
                if (type == CODETABLE_RQ) {
                    write(socket, (short) (type + 1), id, codeTable(body.getInt()));
                } else if (type == REPORT_RQ) {
                    StockBook.Stock stock = book.bySymbol(readString(body));
                    if (stock != null) {
                        write(socket, (short) (type + 1), id, report(0, stock, stock.next()));
                    }
                } else if (type == SUBSCRIPTION_RQ) {
                    String symbol = readString(body);
                    short mask = body.getShort();
                    if (mask == 1 && book.bySymbol(symbol) != null) {
                        subscriptions.put(symbol, id);
                    } else {
                        subscriptions.remove(symbol);
                    }
                    Encoder ack = new Encoder();
                    ack.compressLong(0);
                    ack.compressString(symbol);
                    write(socket, (short) (type + 1), id, ack.toByteArray());
                }
            }
        } catch (IOException e) {
            // the client closed the connection
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    private static byte[] readFully(DataInputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return bytes;
    }

    /** a zero-terminated string */
    private static String readString(ByteBuffer body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte b; (b = body.get()) != 0; ) {
            out.write(b);
        }
        return new String(out.toByteArray(), UTF8);
    }

    private static synchronized void write(Socket socket, short type, short id, byte[] body) throws IOException {
        ByteBuffer head = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN);
        head.putShort(type).putInt(body.length).putShort(id).putShort((short) 0);
        OutputStream out = socket.getOutputStream();
        synchronized (out) {
            out.write(head.array());
            out.write(body);
            out.flush();
        }
    }

    /** stamp, two zeros, the text length, the zlib length, then the zlib bytes of "state,code,name,prefix,pinyin" lines */
    byte[] codeTable(int oldStamp) {
        StringBuilder text = new StringBuilder();
        for (StockBook.Stock stock : book.all()) {
            text.append("+,").append(stock.code).append(',').append(stock.name).append(',').append(stock.prefix)
                    .append(',').append(stock.pinyin).append("\r\n");
        }
        byte[] plain = text.toString().getBytes(UTF8);
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            zipped.write(buf, 0, deflater.deflate(buf));
        }
        Encoder encoder = new Encoder();
        encoder.compressLong(oldStamp + 1);
        encoder.compressLong(0);
        encoder.compressLong(0);
        encoder.compressLong(plain.length);
        encoder.compressLong(zipped.size());
        encoder.write(zipped.toByteArray(), 0, zipped.size());
        return encoder.toByteArray();
    }

    /**
     * The REPORT body: flag, time, market, code, name, last close, open/high/low/close, volume, amount, the
     * book (level 1 from the latest price, levels 2 to 5 from level 1), the share count.
     */
    public byte[] report(int flag, StockBook.Stock stock, BigDecimal latest) {
        double close = latest.doubleValue();
        double lastClose = stock.lastClose.doubleValue();
        double step = stock.step().doubleValue();
        double high = Math.max(close, lastClose), low = Math.min(close, lastClose);
        long volume = 100000 + stock.tick * 1000L;
        Encoder e = new Encoder();
        e.compressLong(flag);
        e.writeInt((int) (System.currentTimeMillis() / 1000));
        e.writeShort("1".equals(stock.exchangeType()) ? 1 : 2);
        e.compressString(stock.code);
        e.compressString(stock.name);
        e.compressLong(Math.round(lastClose * 1000));
        e.compressFloat(0, 1000); // open = last close
        e.compressFloat(high - lastClose, 1000);
        e.compressFloat(low - lastClose, 1000);
        e.compressFloat(close - lastClose, 1000);
        e.compressLong(volume * 100);
        e.compressLong(Math.round(volume * close));
        double bid = close - step, ask = close + step;
        for (int i = 0; i < 3; i++) {
            e.compressFloat(i == 0 ? bid - close : -step * i, 1000);
        }
        for (int i = 0; i < 3; i++) {
            e.compressFloat(100 * (i + 1) + stock.tick % 7, 100);
        }
        for (int i = 0; i < 3; i++) {
            e.compressFloat(i == 0 ? ask - close : step * i, 1000);
        }
        for (int i = 0; i < 3; i++) {
            e.compressFloat(200 * (i + 1) + stock.tick % 5, 100);
        }
        for (int i = 3; i < 5; i++) {
            e.compressFloat(-step * i, 1000);
            e.compressFloat(100 * (i + 1), 100);
            e.compressFloat(step * i, 1000);
            e.compressFloat(200 * (i + 1), 100);
        }
        e.compressLong(1000000L * 100);
        return e.toByteArray();
    }

    /** the server's side of BitCompress */
    public static class Encoder extends ByteArrayOutputStream {
        public void compressLong(long value) {
            long zigzag = (value << 1) ^ (value >> 63);
            while ((zigzag & ~0x7FL) != 0) {
                write((int) ((zigzag & 0x7F) | 0x80));
                zigzag >>>= 7;
            }
            write((int) zigzag);
        }

        public void compressFloat(double value, int scale) {
            compressLong(Math.round(value * scale));
        }

        public void compressString(String value) {
            byte[] bytes = value.getBytes(UTF8);
            compressLong(bytes.length);
            write(bytes, 0, bytes.length);
        }

        public void writeInt(int value) {
            write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array(), 0, 4);
        }

        public void writeShort(int value) {
            write(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) value).array(), 0, 2);
        }
    }
}
