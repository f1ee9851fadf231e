/*
 * Test helpers shared by all tests. They start one set of stub servers per JVM, track one activity
 * controller, simulate clicks, taps and drags, and log in. Each wait works by idling the main
 * looper, because under Robolectric posted UI work runs only then.
 */
package com.bridelia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bridelia.deal.BrideliaDealActivity;
import com.bridelia.deal.model.BrideliaDealUserModel;
import com.bridelia.mylibrary.R;
import com.bridelia.stubs.StubServers;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

/**
 * The stand-in servers, started once for all tests, and a wait that lets the main looper run.
 */
public final class TestSupport {
    /**
     * Created on the first servers call and kept for every later test in the same JVM.
     */
    private static StubServers servers;
    /**
     * Only the latest started activity is tracked; start replaces it without finishing the old
     * one.
     */
    private static ActivityController<?> started;

    private TestSupport() {
    }

    public static synchronized StubServers servers() throws Exception {
        if (servers == null) {
            servers = new StubServers(100);
            System.out.println("Robolectric on Android SDK " + android.os.Build.VERSION.SDK_INT);
            // Setting ROBO_LOG sends Android log output to standard out.
            if (System.getenv("ROBO_LOG") != null) {
                ShadowLog.stream = System.out;
            }
        }
        // Runs on every call, not just the first, so no test inherits an earlier login or session.
        BrideliaDealUserModel.instance().clear();
        BrideliaDealUserModel.instance().sessionId = null;
        return servers;
    }

    /** starts an activity; finish() closes it, so its requests end with the test */
    public static <T extends android.app.Activity> T start(Class<T> activityClass, Intent intent) {
        // setup drives the activity through create, start and resume, so its views exist on
        // return.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        started = controller;
        return controller.get();
    }

    /** the system re-creates the started activity, as after a rotation */
    public static void recreate() {
        started.recreate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void finish() {
        if (started != null) {
            // Runs the lifecycle in reverse order; clearing started makes a second finish do
            // nothing.
            started.pause().stop().destroy();
            started = null;
        }
    }

    /** opens the deal activity on the login page and waits for its session and captcha */
    public static BrideliaDealActivity openLoginPage(Intent intent) throws Exception {
        servers();
        BrideliaDealActivity activity = start(BrideliaDealActivity.class, intent);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                String id = BrideliaDealUserModel.instance().sessionId;
                // Waits until the model has a session id and the trade server has logged a captcha
                // request for that same id, so typeLogin can look up the captcha.
                return id != null && servers.trade.requests.toString().contains("magicCode?sessionId=" + id);
            }
        });
        return activity;
    }

    /** types account, password and the session's captcha, and taps 登录 */
    public static void typeLogin(BrideliaDealActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.deal_login_num_edt)).setText(account);
        ((EditText) activity.findViewById(R.id.deal_login_password_edt)).setText(password);
        ((EditText) activity.findViewById(R.id.deal_login_proving)).setText(servers.trade.captchaOf(BrideliaDealUserModel.instance().sessionId));
        click(activity.findViewById(R.id.deal_login_ok_btn));
    }

    /** a tap, then the main looper runs (ButterKnife's click debouncing ends there) */
    public static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** a finger's tap on the middle of the view: touch events through its window, at its place on the screen */
    public static void tap(android.view.View view) {
        // Advancing the clock by 50 ms first lets work just scheduled with a short delay run
        // before the touch.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        int[] at = new int[2];
        // Window coordinates fit here because the events go to the root view, whose origin is the
        // window's.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        int[] actions = { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP };
        for (int action : actions) {
            // Down and up carry the same event time and spot, so no time passes between them.
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** logs account 10001 in through the login page and waits for the trading tabs */
    public static BrideliaDealActivity loggedIn(Intent intent) throws Exception {
        return loggedIn(intent, "10001", "123456");
    }

    public static BrideliaDealActivity loggedIn(Intent intent, String account, String password) throws Exception {
        final BrideliaDealActivity activity = openLoginPage(intent);
        typeLogin(activity, account, password);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.tab_deal_content) != null;
            }
        });
        return activity;
    }

    /** drags a pull-to-refresh view down past its threshold and lets go */
    public static void pull(android.view.View view) {
        // Down at y 10, moves to 30, 40 and 500, and up at 500, 1 ms apart.
        drag(view, 1, 10, 30, 40, 500, 500);
    }

    /** drags a list up with a finger, slowly, and lets go, as a user scrolls to its end */
    public static void scrollUp(android.widget.ListView list) {
        // Down at 170 and up at 0 after 2.5 s. The 2 s idle afterwards lets the scroll and
        // anything it triggers settle.
        drag(list, 500, 170, 150, 100, 50, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** a finger down at the first y, moved through the others and lifted at the last, millis apart */
    private static void drag(android.view.View view, long millis, int... ys) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < ys.length; i++) {
            // With two ys there is no MOVE; with one, the only event is DOWN and no UP follows.
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            // Unlike tap, the events go straight to the view, so x 50 and each y are in the view's
            // own coordinates.
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * millis, action, 50, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** how many requests the trading server got whose path and query contain the text */
    public static int count(String text) {
        int n = 0;
        // Iterates a copy, so requests logged meanwhile cannot disturb the loop. Each request
        // counts once, however often the text appears in it.
        for (String request : new java.util.ArrayList<String>(servers.trade.requests)) {
            n += request.contains(text) ? 1 : 0;
        }
        return n;
    }

    /** runs the main looper until the condition holds, at most 10 s */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 10000);
    }

    public static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        // A wall-clock deadline; the 10 ms sleep gives other threads time between looper passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // The failure message lists every request the trade server saw, to help diagnosis.
        fail("timed out; requests: " + servers.trade.requests);
    }
}
