package com.bridelia.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.bridelia.TestSupport;
import com.bridelia.common.net.BrideliaServiceGenerator;
import com.bridelia.deal.model.BrideliaDealLoginVO;
import com.bridelia.deal.model.BrideliaDealUserModel;
import com.bridelia.deal.model.BrideliaEntrustVO;
import com.bridelia.deal.service.BrideliaDealService;
import com.bridelia.stubs.StubServers;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** the trading back end through BrideliaDealService, as the Application's init sets it up */
@RunWith(RobolectricTestRunner.class)
public class TradingServiceTest {
    private StubServers servers;
    private BrideliaDealService service;

    @Before
    public void setUp() throws Exception {
        servers = TestSupport.servers();
        service = BrideliaServiceGenerator.getDealUrlService(BrideliaDealService.class);
    }

    private BrideliaDealLoginVO login(String password, String captcha) throws Exception {
        return service.loginDeal("0", "10002", "0", "1", "0", password, "IP:127.0.0.1;MAC;HD;", captcha).execute().body();
    }

    @Test
    public void sessionCaptchaAndLogin() throws Exception {
        String sessionId = service.getSessionId().execute().body().sessionId;
        BrideliaDealUserModel.instance().sessionId = sessionId;
        InputStream image = new URL("http://127.0.0.1:18080/deal/magicCode?sessionId=" + sessionId).openStream();
        assertNotNull(BitmapFactory.decodeStream(image));
        BrideliaDealLoginVO refused = login("000000", servers.trade.captchaOf(sessionId));
        assertEquals("-5001", refused.message.code);
        assertEquals("账号或密码错误", refused.message.message);
        assertEquals("-1", login("888888", "0").message.code);
        assertEquals("0", login("888888", servers.trade.captchaOf(sessionId)).message.code);
    }

    @Test
    public void orderPlacedListedAndCancelledWithTheSessionAddedByTheFilter() throws Exception {
        String sessionId = service.getSessionId().execute().body().sessionId;
        BrideliaDealUserModel.instance().sessionId = sessionId;
        login("888888", servers.trade.captchaOf(sessionId));
        assertEquals("0", service.getSecuEntrust("000002", "100", "8.50", "1", "2", "0").execute().body().message.code);
        // the call carries no session of its own: the filter adds it
        assertTrue(servers.trade.requests.get(servers.trade.requests.size() - 1).endsWith("&sessionId=" + sessionId));
        assertEquals("[-62][委托数量不正确]", service.getSecuEntrust("000002", "150", "8.50", "1", "2", "0").execute().body().message.message);
        assertEquals("[-61][委托价格超出涨跌停范围]", service.getSecuEntrust("000002", "100", "9.90", "1", "2", "0").execute().body().message.message);
        BrideliaEntrustVO.ResultData order = service.getEntrust("20", " ", "1").execute().body().results.get(0);
        assertEquals("000002", order.stockCode);
        assertEquals("2", order.entrustStatus);
        assertEquals("0", service.getEntrustExit("2", "" + order.entrustNo).execute().body().message.code);
        assertEquals("6", service.getEntrust("20", " ", "1").execute().body().results.get(0).entrustStatus);
        assertEquals("-65", service.getEntrustExit("2", "" + order.entrustNo).execute().body().message.code);
    }
}
