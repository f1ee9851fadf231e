/*
 * Keeps one process-wide record of the trading session: the login reply, sessionId and the flags
 * that BrideliaDealPingService reads and sets. Callers reach it only through instance(), set
 * fields through dealLogin, dealSessionId or directly, and reset it with clear.
 */
package com.bridelia.deal.model;

import java.io.Serializable;

public class BrideliaDealUserModel implements Serializable {

    private static BrideliaDealUserModel _instance;

    public BrideliaDealLoginVO brideliaDealLoginVO;
    public String sessionId;
    public boolean isDealLogin = false;
    public boolean isPingStop = false;
    public boolean isPing = false;
    public boolean isStartPing = false;
    public boolean isBuySuccess = false;//买入证券成功

    private BrideliaDealUserModel(){
    }

    /**
     * Builds the single object on the first call and returns that same object on every later call.
     */
    public static BrideliaDealUserModel
    instance()
    {
        if ( _instance == null ) {
            _instance = new BrideliaDealUserModel();
        }
        return _instance;
    }

    public void dealLogin(BrideliaDealLoginVO brideliaDealLoginVO1) {
        brideliaDealLoginVO = brideliaDealLoginVO1;
    }

    public void dealSessionId(String sessionId1) {
        sessionId = sessionId1;
    }

    /**
     * Resets the login reply and every flag but leaves sessionId as it is, so the ping handler
     * still sees a non-empty id after a clear.
     */
    public void clear(){
        if(_instance != null){
            _instance.brideliaDealLoginVO = null;
            _instance.isDealLogin = false;
            _instance.isPingStop = false;
            _instance.isPing = false;
            _instance.isBuySuccess = false;
            _instance.isStartPing = false;
        }
    }
}
