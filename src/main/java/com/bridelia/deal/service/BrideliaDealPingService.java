/*
 * Keeps a trading session alive with a timed heartbeat and ends it after an idle countdown.
 * Starting the service begins pinging: a worker thread wakes every 30 seconds and posts to a
 * main-thread Handler, which sends the ping request, or stops the service once sessionId is empty.
 * Broadcasts on ACTION carrying a FLAG extra, plus screen-off, start, continue, arm or stop this
 * cycle. When the countdown runs out, the session flags in BrideliaDealUserModel are cleared. stop
 * and mThread are shared between the main thread and the worker, hence volatile.
 */
package com.bridelia.deal.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.bridelia.common.net.BrideliaServiceGenerator;
import com.bridelia.common.utils.BrideliaConfigManager;
import com.bridelia.common.utils.BrideliaLogUtil;
import com.bridelia.deal.model.BrideliaDealUserModel;
import com.bridelia.deal.model.BrideliaPingVO;
import com.bridelia.deal.ui.BrideliaDealNewFragment;
import com.bridelia.utils.StringUtil;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class BrideliaDealPingService  extends  Service implements BrideliaDealNewFragment.INotifyPingListener{

    public String DealPingService = "BrideliaDealPingService";
    public static String ACTION = "com.bridelia.deal.service.BrideliaDealPingService";
    /**
     * Name of the int extra the receiver reads; its value picks one of the four codes below, and a
     * missing extra reads as 0, which matches none of them.
     */
    public static String FLAG ="falg";
    public static final int STARTS =1;
    public static final int CONTINUES  = 2;
    public static final int READYSTOP =3;
    public static final int STOPP_PING = 4;

    private MyBroadcastReceiver receiver;
    private BrideliaDealUserModel brideliaDealUserModel;
    private Call<BrideliaPingVO> pingCall;
    private BrideliaDealService dealUrlService;

    /**
     * The current worker; null means none is running, so beginPing knows to start one.
     */
    private volatile MyThread mThread;
    private TimeCount time;

    private volatile boolean stop = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new MyBroadcastReceiver();
        brideliaDealUserModel = BrideliaDealUserModel.instance();
        IntentFilter filter = new IntentFilter(ACTION);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiver, filter);
        dealUrlService = BrideliaServiceGenerator.getDealUrlService(BrideliaDealService.class);
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Runs on every start command; beginPing only creates a thread when none exists, so
        // repeated starts do not stack workers.
        beginPing();
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BrideliaLogUtil.i(DealPingService,"接收数据");
            int  flag   =   intent.getIntExtra(FLAG,0);
            //判断当前的action是否是屏幕关闭，如果是则启动倒计时
            if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                BrideliaLogUtil.i("LOG","ACTION_SCREEN_OFF");
                readyStopPing();
            }
            switch (flag){
                case STARTS:
                    beginPing();
                    break;
                case CONTINUES:
                    continuePing();
                    break;
                case READYSTOP:
                    readyStopPing();
                    break;
                case STOPP_PING:
                    stopPing();
                    break;
            }
        }
    }

    private void stopPing(){
        BrideliaLogUtil.i("Ping","停止心跳");
        // Dropping mThread lets the worker end after its current sleep, and lets a later beginPing
        // create a fresh worker.
        mThread = null;
        stop = true;
        BrideliaDealUserModel.instance().isPing = false;
        BrideliaDealUserModel.instance().isStartPing = false;
        // clear also resets isDealLogin, but it keeps sessionId.
        brideliaDealUserModel.clear();
    }


    private void initExitTime(){
        // Cancelling the old timer first keeps two countdowns from running at once, so each call
        // restarts the full wait.
        if (time != null) {
            time.cancel();
        }
        // getSelfExitTime is multiplied into milliseconds; for example, 300 gives a 300000 ms
        // countdown ticking every 1000 ms.
        time = new TimeCount(BrideliaConfigManager.getInstance().getSelfExitTime() * 1000, 1000);
        BrideliaLogUtil.i("BrideliaDealPingService","" + BrideliaConfigManager.getInstance().getSelfExitTime() * 1000);
        time.start();
    }


    @Override
    public void beginPing() {
        BrideliaLogUtil.i("Ping","开始心跳");
        if (mThread == null){
            mThread = new MyThread();
            mThread.start();
        }
        stop = false;
        BrideliaDealUserModel.instance().isPing = true;
    }

    @Override
    public void readyStopPing() {
        initExitTime();
        BrideliaLogUtil.i("Ping","开始倒计时");
    }

    @Override
    public void continuePing() {
        BrideliaLogUtil.i("Ping","继续心跳");
        // With no timer yet, one is created and started only so that the cancel below has an
        // object; the net effect is that no countdown runs.
        if (time == null) {
            initExitTime();
        }
        time.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pingCall holds only the most recent request, so only that one is cancelled.
        if (pingCall != null){
            pingCall.cancel();
        }
        unregisterReceiver(receiver);
        mThread = null;
        stop = true;
    }

    /**
     * Created with no explicit Looper, so it binds to the thread that builds the service, and
     * every ping is started from there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String sessionId = BrideliaDealUserModel.instance().sessionId;
                    if (StringUtil.isEmpty(sessionId)){
                        // An empty sessionId leaves no session to keep alive, so the service stops
                        // itself; onDestroy then cancels the last call and unregisters the
                        // receiver.
                        stopSelf();
                    }else {
                        // Each tick makes a new Call, because a Retrofit Call can be executed only
                        // once; the reply is only logged.
                        pingCall = dealUrlService.ping();
                        pingCall.enqueue(new retrofit.Callback<BrideliaPingVO>() {
                            @Override
                            public void onResponse(Response<BrideliaPingVO> response, Retrofit retrofit) {
                                BrideliaLogUtil.i("ping","success");
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                BrideliaLogUtil.i("ping","failure");
                            }
                        });
                    }
                    break;
            }


        }
    };

    public class MyThread extends Thread{
        @Override
        public void run() {
            // a thread that stopPing or onDestroy let go ends, even if a new one has started since
            while (!stop && mThread == this){
                try {
                    // The thread sleeps first, so the first ping goes out 30 seconds after it
                    // starts.
                    Thread.sleep(1000 * 30);
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the idle wait expires, pinging ends and the user no longer counts as logged in
            // to dealing.
            stopPing();
            BrideliaDealUserModel.instance().isDealLogin = false;
            //退出登录
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
        }
    }
}
