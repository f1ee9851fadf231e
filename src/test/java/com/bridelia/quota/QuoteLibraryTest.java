package com.bridelia.quota;

import static com.bridelia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Looper;

import com.bridelia.TestSupport;
import com.bridelia.common.BrideliaAppSingleValueModel;
import com.bridelia.quota.core.ISocketResponseHandler;
import com.bridelia.quota.data.BitCompress;
import com.bridelia.quota.data.KStockInfoVO;
import com.bridelia.quota.data.KStockListDataVO;
import com.bridelia.quota.data.MoReportVO;
import com.bridelia.quota.data.SubscribeVO;
import com.bridelia.quota.delegate.SubscribeDataSocketDelegate;
import com.bridelia.quota.requestmsg.CodeTableRQ;
import com.bridelia.quota.requestmsg.KDataRQ;
import com.bridelia.quota.requestmsg.LoginReqMsgRQ;
import com.bridelia.quota.requestmsg.MinDataRQ;
import com.bridelia.quota.requestmsg.MoReportRQ;
import com.bridelia.quota.requestmsg.MutlRankingRQ;
import com.bridelia.quota.requestmsg.MutlReportRQ;
import com.bridelia.quota.requestmsg.RankingRQ;
import com.bridelia.quota.requestmsg.ReportRQ;
import com.bridelia.quota.requestmsg.SuscribeRQ;
import com.bridelia.quota.view.chart.BaseChart;
import com.bridelia.quota.view.chart.Bezier;
import com.bridelia.quota.view.chart.ChartStyleManager;
import com.bridelia.stubs.QuoteServer;
import com.bridelia.quota.data.CodeTableVO;
import com.bridelia.quota.data.ReportVO;
import com.bridelia.quota.data.SKCodeListVO;
import com.bridelia.quota.data.ddePacket.DdePacket;
import com.bridelia.quota.delegate.CodeTableSocketDelegate;
import com.bridelia.quota.delegate.RankDataSocketDelegate;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.jboss.netty.buffer.ChannelBuffers;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuoteLibraryTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.servers();
    }

    /** collects what a handler is called with, and on which thread */
    static class Recorder<T> implements ISocketResponseHandler<T> {
        /**
         * Successful results in arrival order; every async test waits on the size of this list, so
         * its index 0 is the first reply.
         */
        final List<T> results = new ArrayList<T>();
        /**
         * Counts faultHandler calls only; the result handed to faultHandler is dropped.
         */
        int faults;
        /**
         * Starts true and is ANDed with each callback's thread check, so one off-main callback
         * clears it for good; with no callback it stays true, so tests assert it only after
         * waiting for one.
         */
        boolean onMain = true;
        private final ParseFn<T> parse;

        /**
         * Lets a test pass a constructor reference such as ReportVO::new, so packets are decoded
         * by the real VO classes.
         */
        interface ParseFn<T> {
            T parse(DdePacket packet);
        }

        Recorder(ParseFn<T> parse) {
            this.parse = parse;
        }

        /**
         * Ignores params and returns whatever the ParseFn builds from the packet.
         */
        public T parseData(DdePacket packet, Map<String, String> params) {
            return parse.parse(packet);
        }

        public void resultHandler(T result, Map<String, String> params) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            results.add(result);
        }

        public void faultHandler(T result, Map<String, String> params) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            faults++;
        }
    }

    @Test
    public void reportArrivesOnTheMainThreadWithFiveLevels() throws Exception {
        final Recorder<ReportVO> recorder = new Recorder<ReportVO>(ReportVO::new);
        // One REPORT request for sha_600000; the reply reaches the recorder through parseData and
        // then resultHandler.
        new RankDataSocketDelegate().getReportData("sha_600000", recorder);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return recorder.results.size() == 1;
            }
        });
        ReportVO report = recorder.results.get(0);
        assertTrue(recorder.onMain);
        assertEquals("600000", report.symbol);
        assertEquals("浦发银行", report.name);
        assertEquals(10.50f, report.lastClose, 0.001f);
        // Bid 1 sits one tick (0.01) below the latest price, and levels 2 to 5 are offsets from
        // level 1, so bid 5 = bid 1 − 4 × 0.01 and ask 5 = close + 0.01 + 0.04 = close + 0.05.
        assertEquals(report.close - 0.01f, report.buyPrice[0], 0.001f);
        assertEquals(report.buyPrice[0] - 0.04f, report.buyPrice[4], 0.001f);
        assertEquals(report.close + 0.05f, report.sellPrice[4], 0.001f);
    }

    @Test
    public void codeTableDownloadsAndSearchFindsByCodeNameAndPinyin() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "table.txt");
        CodeTableSocketDelegate delegate = new CodeTableSocketDelegate();
        // Each decoded reply is built as new CodeTableVO(packet, 0).
        Recorder<CodeTableVO> recorder = new Recorder<CodeTableVO>(packet -> new CodeTableVO(packet, 0));
        // The request carries stamp 0, so the reply's stamp of 1 checked below shows the stamp was
        // sent and bumped by one.
        delegate.getHttpStockData(file.getPath(), 0, recorder);
        waitFor(() -> recorder.results.size() == 1);
        assertEquals(1, recorder.results.get(0).stamp);
        // init must parse the table at the same path the download was given and report success.
        assertTrue(delegate.init(file.getPath()));
        // A code prefix matches both 600000 and 600036; the list is sorted first because only
        // membership is asserted, not order.
        List<String> banks = codes(delegate.getCustomAStockList("6000"));
        java.util.Collections.sort(banks);
        assertEquals("[600000, 600036]", banks.toString());
        // The Chinese name prefix "中国平" matches exactly one stock.
        assertEquals("[601318]", codes(delegate.getCustomAStockList("中国平")).toString());
        // Pinyin initials also match, here "WLY" for 000858.
        assertEquals("[000858]", codes(delegate.getCustomAStockList("WLY")).toString());
        // A shares come before the fund that also matches
        List<String> all = codes(delegate.getCustomStockList("50"));
        assertEquals("510050", all.get(all.size() - 1));
        // Together with the fund being last, more than one hit shows that A shares matching "50"
        // came before it.
        assertTrue(all.size() > 1);
        // a payload cut short gives what it holds and ends
        java.io.ByteArrayOutputStream zipped = new java.io.ByteArrayOutputStream();
        java.util.zip.DeflaterOutputStream out = new java.util.zip.DeflaterOutputStream(zipped);
        out.write("0,600000,浦发银行,sha\n0,600036,招商银行,sha\n".getBytes("UTF-8"));
        out.close();
        // Cutting 6 bytes drops the 4-byte Adler-32 trailer of the zlib stream and some deflate
        // data, so decompress must return the text it could inflate instead of failing.
        byte[] cut = Arrays.copyOf(zipped.toByteArray(), zipped.size() - 6);
        assertTrue(new String(recorder.results.get(0).decompress(cut), "UTF-8").startsWith("0,600000"));
    }

    /**
     * Keeps the order of skCodeList, so callers that compare lists depend on that order or sort
     * first.
     */
    private static List<String> codes(SKCodeListVO list) {
        List<String> codes = new ArrayList<String>();
        for (SKCodeListVO.SKCodeInfoVO info : list.skCodeList) {
            codes.add(info.symbolNo);
        }
        return codes;
    }

    @Test
    public void subscriptionAcksThenPushesUntilCancelled() throws Exception {
        SubscribeDataSocketDelegate delegate = new SubscribeDataSocketDelegate();
        Recorder<SubscribeVO> sub = new Recorder<SubscribeVO>(SubscribeVO::new);
        delegate.suscribeData("sza_000002", sub);
        // Three results means the ack plus at least two pushes.
        waitFor(() -> sub.results.size() >= 3);
        // The ack has error code 0 and echoes the symbol.
        assertEquals(0, sub.results.get(0).dwError);
        assertEquals("sza_000002", sub.results.get(0).symbol);
        // Pushes carry error code −1, which tells them apart from the ack.
        assertEquals(-1, sub.results.get(1).dwError);
        assertEquals("万科A", sub.results.get(1).name);
        assertEquals(8.90f, sub.results.get(1).lastClose, 0.001f);
        // The cancel gets its own recorder, so its ack does not land in sub.
        Recorder<SubscribeVO> cancel = new Recorder<SubscribeVO>(SubscribeVO::new);
        delegate.cancelSubscribeData("sza_000002", cancel);
        waitFor(() -> cancel.results.size() == 1);
        assertEquals(0, cancel.results.get(0).dwError);
        // Sleeping and then idling the main looper delivers any push still queued; the count must
        // stay the same, which proves pushes stopped after the cancel.
        int pushes = sub.results.size();
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pushes, sub.results.size());
        // a fund priced to three decimals: the latest price between bid 1 and ask 1 stays
        Recorder<SubscribeVO> fund = new Recorder<SubscribeVO>(SubscribeVO::new);
        delegate.suscribeData("sha_510050", fund);
        // Eleven results are the ack plus ten pushes; subList(1, 11) below skips the ack at index
        // 0.
        waitFor(() -> fund.results.size() >= 11);
        for (SubscribeVO push : fund.results.subList(1, 11)) {
            // The fund's tick is 0.001, so close = bid 1 + 0.001. A tolerance of half a tick
            // (0.0005) fails if the price was rounded to two decimals.
            assertEquals(push.buyPrice[0] + 0.001f, push.close, 0.0005f);
        }
        delegate.cancelService();
    }

    @Test
    public void aServerThatIsDownReachesTheFaultHandler() throws Exception {
        // The URL lives in a shared singleton, so it is saved here and restored in finally;
        // otherwise every later test would hit the dead port.
        String url = BrideliaAppSingleValueModel.instance().getUrlForStockValue;
        // Port 1 on loopback is expected to have no listener, so the connection attempt fails.
        BrideliaAppSingleValueModel.instance().getUrlForStockValue = "tcp://127.0.0.1:1";
        try {
            Recorder<ReportVO> recorder = new Recorder<ReportVO>(ReportVO::new);
            new RankDataSocketDelegate().getReportData("sha_600000", recorder);
            // Exactly one fault, with no result, and it must still be delivered on the main
            // looper.
            waitFor(() -> recorder.faults == 1);
            assertTrue(recorder.onMain);
            assertEquals(0, recorder.results.size());
        } finally {
            BrideliaAppSingleValueModel.instance().getUrlForStockValue = url;
        }
    }

    /** what the stand-in server encodes, BitCompress reads back, consuming the buffer as it goes */
    @Test
    public void bitCompressReadsWhatTheServerWrites() {
        QuoteServer.Encoder encoder = new QuoteServer.Encoder();
        // Zigzag edges: 0, −1 and 1 map to 0, 1 and 2; 63 and −64 map to 126 and 127, the largest
        // one-byte values; 64 maps to 128, the first two-byte value. Long.MIN_VALUE maps to all 64
        // bits set, which takes 10 bytes.
        long[] longs = { 0, -1, 1, 63, -64, 64, 300, Integer.MAX_VALUE, Integer.MIN_VALUE, Long.MAX_VALUE, Long.MIN_VALUE };
        for (long value : longs) {
            encoder.compressLong(value);
        }
        // −12.345 × 1000 rounds to −12345, and uncompressFloat(1000) divides it back.
        encoder.compressFloat(-12.345, 1000);
        encoder.compressString("浦发银行");
        // Raw little-endian fields follow the varints with no compression, so they test that the
        // reader resumes at the right byte.
        encoder.writeInt(0x01020304);
        encoder.writeShort(-2);
        byte[] bytes = encoder.toByteArray();
        BitCompress bd = new BitCompress(ChannelBuffers.wrappedBuffer(ByteOrder.LITTLE_ENDIAN, bytes));
        for (long value : longs) {
            assertEquals(value, bd.uncompressLong());
        }
        assertEquals(-12.345, bd.uncompressFloat(1000), 1e-9);
        assertEquals("浦发银行", bd.uncompressString());
        assertEquals(0x01020304, bd.readInt());
        assertEquals((short) -2, bd.readShort());
        // The reader index equals the byte count, so every byte was consumed and none was skipped
        // or left over.
        assertEquals(bytes.length, bd.buffer.readerIndex());
        // writes advance the buffer at once, as the request classes read it straight after
        BitCompress writer = new BitCompress(ChannelBuffers.buffer(ByteOrder.LITTLE_ENDIAN, 64));
        writer.writeInt(7);
        writer.compressString("sha".getBytes());
        writer.writeByte((byte) 9);
        // 4 bytes for the int + 1 varint length byte for "sha" + 3 bytes of text + 1 byte = 9.
        assertEquals(4 + 1 + 3 + 1, writer.buffer.writerIndex());
        // An absolute read at index 0, which does not move the reader index, still finds the
        // little-endian 7 at the start.
        assertEquals(7, writer.buffer.getInt(0));
    }

    private static byte[] body(DdePacket packet) {
        // The header length must match the readable bytes exactly, so a request that pads or
        // truncates its body fails here.
        assertEquals(packet.length, packet.data.readableBytes());
        byte[] bytes = new byte[packet.length];
        // An absolute getBytes from the reader index leaves packet.data's indices untouched.
        packet.data.getBytes(packet.data.readerIndex(), bytes);
        return bytes;
    }

    /**
     * Wraps the body for absolute little-endian reads at fixed offsets.
     */
    private static ByteBuffer le(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Test
    public void everyRequestBuildsItsPacket() throws Exception {
        DdePacket codeTable = new CodeTableRQ(5).toDdePacket();
        assertEquals(10079, codeTable.type);
        assertEquals(5, le(body(codeTable)).getInt());
        // "sha_600000" is 10 characters plus a zero terminator, so fields after a single symbol
        // start at offset 11.
        String symbol = "sha_600000\0";
        DdePacket report = new ReportRQ("sha_600000").toDdePacket();
        assertEquals(10005, report.type);
        assertEquals(symbol, new String(body(report), 0, 11, "UTF-8"));
        // 11 bytes of symbol plus 8 more bytes; only the symbol part is checked.
        assertEquals(19, report.length);
        DdePacket moReport = new MoReportRQ("sha_600000").toDdePacket();
        assertEquals(10067, moReport.type);
        assertEquals(19, body(moReport).length);
        SuscribeRQ suscribeRQ = new SuscribeRQ("sha_600000", (short) 1);
        // The id set here becomes the packet header id.
        suscribeRQ.setID(7);
        DdePacket subscribe = suscribeRQ.toDdePacket();
        assertEquals(10011, subscribe.type);
        assertEquals(7, subscribe.id);
        // The mask is the short right after the terminated symbol.
        assertEquals(1, le(body(subscribe)).getShort(11));
        // Body offsets: date int at 11, count short at 15, a byte at 17, period short at 18, with
        // 2 more bytes up to 22.
        KDataRQ kDataRQ = new KDataRQ("sha_600000", 20261201, (short) 100, (byte) 1, (short) 5);
        ByteBuffer kData = le(body(kDataRQ.toDdePacket()));
        assertEquals(20261201, kData.getInt(11));
        assertEquals(100, kData.getShort(15));
        assertEquals(5, kData.getShort(18));
        assertEquals(22, kData.limit());
        // The period is kept in the request context as the string "5", the same form
        // KStockListDataVO takes below.
        assertEquals("5", kDataRQ.getRequestContext().get("period"));
        DdePacket min = new MinDataRQ("sha_600000", 930).toDdePacket();
        assertEquals(10063, min.type);
        assertEquals(930, le(body(min)).getInt(11));
        DdePacket ranking = new RankingRQ("sha", "close", 0, 20, 1, 0).toDdePacket();
        assertEquals(10069, ranking.type);
        // "sha\0" and "close\0" take 10 bytes and one int follows them, so the count 20 is the int
        // at offset 14.
        assertEquals(20, le(body(ranking)).getInt(14));
        assertEquals(38, ranking.length);
        String[] symbols = { "sha_600000", "sza_000001" };
        DdePacket multiRanking = new MutlRankingRQ(0, 2, symbols).toDdePacket();
        assertEquals(10071, multiRanking.type);
        // Multi-symbol requests are written with BitCompress: plain ints, then varint-length
        // strings with no zero terminator.
        BitCompress rankingBody = new BitCompress(ChannelBuffers.wrappedBuffer(ByteOrder.LITTLE_ENDIAN, body(multiRanking)));
        assertEquals(0, rankingBody.readInt());
        // This int is read only to move past it; its value is not asserted.
        rankingBody.readInt();
        assertEquals(2, rankingBody.readInt());
        assertEquals("sha_600000", rankingBody.uncompressString());
        assertEquals("sza_000001", rankingBody.uncompressString());
        DdePacket multiReport = new MutlReportRQ(symbols, 2).toDdePacket();
        assertEquals(10039, multiReport.type);
        BitCompress reportBody = new BitCompress(ChannelBuffers.wrappedBuffer(ByteOrder.LITTLE_ENDIAN, body(multiReport)));
        assertEquals(2, reportBody.readInt());
        assertEquals("sha_600000", reportBody.uncompressString());
        assertEquals("sza_000001", reportBody.uncompressString());
        // A trailing int 0 follows the symbols.
        assertEquals(0, reportBody.readInt());
        DdePacket login = new LoginReqMsgRQ(8).toDdePacket();
        assertEquals(10075, login.type);
        assertEquals(8, body(login).length);
    }

    private static DdePacket packet(int type, byte[] body) {
        // Builds a packet with id 1 whose data wraps the body little-endian, as a decoder would
        // receive it.
        return new DdePacket((short) type, body.length, (short) 1, ChannelBuffers.wrappedBuffer(ByteOrder.LITTLE_ENDIAN, body));
    }

    @Test
    public void moReportAndKLinesDecodeWhatTheServerWrites() {
        QuoteServer.Encoder e = new QuoteServer.Encoder();
        e.writeInt(1765000000);
        e.compressString("600000");
        e.compressString("浦发银行");
        // Last close 10.5 scaled by 1000; the price fields that follow are deltas on that scale,
        // for example open 10.5 + 0.1 = 10.6.
        e.compressLong(10500);
        double[] prices = { 0.1, 0.3, -0.2, 0.2 };
        for (double d : prices) {
            e.compressFloat(d, 1000);
        }
        // 12345600 is a volume scaled by 100 (123456 after decoding); the fifth and sixth values,
        // 7 and 3, come back as the strings advance and decline.
        long[] rest = { 12345600, 99999, 0, 0, 7, 3, 0, 0 };
        for (long v : rest) {
            e.compressLong(v);
        }
        e.compressFloat(1.05, 1000);
        e.compressFloat(-1.05, 1000);
        e.compressLong(0);
        e.compressLong(0);
        e.compressLong(0);
        MoReportVO mo = new MoReportVO(packet(10068, e.toByteArray()));
        assertEquals("浦发银行", mo.name);
        assertEquals(10.6f, mo.open, 0.001f);
        assertEquals(10.8f, mo.close, 0.001f);
        assertEquals(123456, mo.volume);
        assertEquals("7", mo.advance);
        assertEquals("3", mo.decline);
        QuoteServer.Encoder k = new QuoteServer.Encoder();
        k.compressString("sha_600000");
        k.compressLong(2);
        for (int i = 0; i < 2; i++) {
            k.compressLong(20261201 + i);
            // K-line prices use scale 100: each bar's open is absolute, and high, low and close
            // are deltas from the open.
            k.compressFloat(10.5 + i, 100);
            k.compressFloat(0.3, 100);
            k.compressFloat(-0.2, 100);
            k.compressFloat(0.1, 100);
            k.compressLong(1000 * (i + 1));
            k.compressLong(10500 * (i + 1));
        }
        // The "5" passed in becomes each bar's int period.
        KStockListDataVO kLines = new KStockListDataVO(packet(10018, k.toByteArray()), "5");
        assertEquals(2, kLines.listData.size());
        KStockInfoVO second = kLines.listData.get(1);
        assertEquals(20261202, second.time);
        assertEquals(11.5f, second.open, 0.001f);
        // 11.5 + 0.3 = 11.8 for the high, and 11.5 + 0.1 = 11.6 for the close.
        assertEquals(11.8f, second.high, 0.001f);
        assertEquals(11.6f, second.close, 0.001f);
        // The last long per bar is the amount: 10500 × 2 = 21000 for the second bar.
        assertEquals(21000, second.amount);
        assertEquals(5, second.period);
    }

    @Test
    public void drawLineDrawsOneSmoothPathInTheGivenColour() {
        // An empty drawXYScale leaves drawLine in randerCustom as the only path drawn.
        BaseChart<Object> chart = new BaseChart<Object>(RuntimeEnvironment.getApplication()) {
            public void drawXYScale(Canvas canvas, Paint paint) {
            }

            public void randerCustom(Canvas canvas) {
                drawLine(canvas, Arrays.asList(new Point(0, 10), new Point(10, 0), new Point(20, 10), new Point(30, 0)), raiseColor);
            }
        };
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        chart.drawView(canvas);
        // One path for four points shows the line is a single smoothed path, not separate
        // segments.
        assertEquals(1, shadowOf(canvas).getPathPaintHistoryCount());
        assertEquals(ChartStyleManager.getInstance().getColorByKey("raisecolor"), shadowOf(canvas).getDrawnPathPaint(0).getColor());
        Bezier bezier = new Bezier(new Point[] { new Point(0, 10), new Point(10, 0), new Point(20, 10), new Point(30, 0) });
        assertEquals(4, bezier.getPointCount());
        // around (10, 0), along the line from (0, 10) to (20, 10)
        assertEquals(5f, bezier.getPoint(0).x, 0.001f);
        assertEquals(15f, bezier.getPoint(1).x, 0.001f);
        assertEquals(0f, bezier.getPoint(1).y, 0.001f);
    }
}
