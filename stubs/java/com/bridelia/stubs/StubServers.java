/*
 * Builds one StockBook and hands it to both servers, so trading and quotes see the same prices.
 */
package com.bridelia.stubs;

import java.io.IOException;

/**
 * Starts the stand-in trading server (HTTP, port 18080) and quote server (TCP, port 18100) on loopback, the
 * addresses that src/main/assets/bridelia_url.properties names. main runs them until the process is stopped.
 */
public class StubServers {
    public static final int TRADE_PORT = 18080, QUOTE_PORT = 18100;
    public final StockBook book;
    public final TradeServer trade;
    public final QuoteServer quote;

    public StubServers(long pushMillis) throws IOException {
        book = new StockBook();
        trade = new TradeServer(book, TRADE_PORT);
        quote = new QuoteServer(book, QUOTE_PORT, pushMillis);
    }

    public void stop() throws IOException {
        trade.stop();
        quote.stop();
    }

    public static void main(String[] args) throws Exception {
        new StubServers(3000);
        System.out.println("trading http://127.0.0.1:" + TRADE_PORT + "/ and quotes tcp://127.0.0.1:" + QUOTE_PORT + " are running");
        Thread.sleep(Long.MAX_VALUE);
    }
}
