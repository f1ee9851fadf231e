package com.bridelia.quota;

import static com.bridelia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bridelia.TestSupport;
import com.bridelia.quota.core.ISocketResponseHandler;
import com.bridelia.quota.data.CodeTableVO;
import com.bridelia.quota.data.ReportVO;
import com.bridelia.quota.data.SKCodeListVO;
import com.bridelia.quota.data.ddePacket.DdePacket;
import com.bridelia.quota.delegate.CodeTableSocketDelegate;
import com.bridelia.quota.delegate.RankDataSocketDelegate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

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
        final List<T> results = new ArrayList<T>();
        int faults;
        boolean onMain = true;
        private final ParseFn<T> parse;

        interface ParseFn<T> {
            T parse(DdePacket packet);
        }

        Recorder(ParseFn<T> parse) {
            this.parse = parse;
        }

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
        final Recorder<ReportVO> recorder = new Recorder<ReportVO>(new Recorder.ParseFn<ReportVO>() {
            public ReportVO parse(DdePacket packet) {
                return new ReportVO(packet);
            }
        });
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
        assertEquals(report.close - 0.01f, report.buyPrice[0], 0.001f);
        assertEquals(report.buyPrice[0] - 0.04f, report.buyPrice[4], 0.001f);
        assertEquals(report.close + 0.05f, report.sellPrice[4], 0.001f);
    }
}
