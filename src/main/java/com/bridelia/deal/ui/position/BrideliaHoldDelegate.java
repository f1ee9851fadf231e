/*
 * Callback contract for starting a sell or buy of a stock code and name.
 */
package com.bridelia.deal.ui.position;

public interface BrideliaHoldDelegate {

    void sellSybol(String stockcode,String stockname);
    void  buySymbol(String stockcode,String stockname);

}
