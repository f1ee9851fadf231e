package com.bridelia.deal;

import static com.bridelia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bridelia.TestSupport;
import com.bridelia.deal.model.BrideliaDealUserModel;
import com.bridelia.deal.ui.BrideliaDealFragment;
import com.bridelia.mylibrary.R;
import com.bridelia.stubs.StubServers;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DealLoginJobsTest {
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = TestSupport.servers();
        BrideliaDealUserModel.instance().clear();
        BrideliaDealUserModel.instance().sessionId = null;
    }

    @Test
    public void loginOpensTheTradingTabs() throws Exception {
        final BrideliaDealActivity activity = Robolectric.buildActivity(BrideliaDealActivity.class,
                new Intent().putExtra("pageLevel", "1")).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return BrideliaDealUserModel.instance().sessionId != null;
            }
        });
        final String sessionId = BrideliaDealUserModel.instance().sessionId;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return servers.trade.requests.toString().contains("magicCode?sessionId=" + sessionId);
            }
        });
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_actionbar_return).getVisibility());
        ((EditText) activity.findViewById(R.id.deal_login_num_edt)).setText("10001");
        ((EditText) activity.findViewById(R.id.deal_login_password_edt)).setText("123456");
        ((EditText) activity.findViewById(R.id.deal_login_proving)).setText(servers.trade.captchaOf(sessionId));
        activity.findViewById(R.id.deal_login_ok_btn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return BrideliaDealUserModel.instance().isDealLogin && activity.findViewById(R.id.tab_deal_content) != null;
            }
        });
        BrideliaDealFragment pager = (BrideliaDealFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertEquals(2, pager.getViewPager().getCurrentItem());
    }
}
