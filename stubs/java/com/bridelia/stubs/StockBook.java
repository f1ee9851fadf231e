/*
 * Loads the securities of the stocks.csv resource, keyed by code and kept in file order. A symbol
 * lookup also requires its first two letters to match the stock's prefix. latest() swings
 * lastClose by 2 % times sin(tick/3), and next() advances tick first. Limit prices are lastClose
 * ±10 %, rounded to 2 or 3 decimals by stockType.
 */
package com.bridelia.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in data shared by the stand-in quote and trading servers: the securities of stubs/data/stocks.csv
 * and their prices. A price moves on each quote asked for, within 2 % of the last close.
 */
public class StockBook {

    public static class Stock {
        public String prefix, code, name, pinyin, stockType;
        public BigDecimal lastClose;
        int tick;

        /** "1" Shanghai, "2" Shenzhen */
        public String exchangeType() {
            return prefix.startsWith("sh") ? "1" : "2";
        }

        public int scale() {
            return "0".equals(stockType) ? 2 : 3;
        }

        public BigDecimal upPrice() {
            return lastClose.multiply(new BigDecimal("1.1")).setScale(scale(), RoundingMode.HALF_UP);
        }

        public BigDecimal downPrice() {
            return lastClose.multiply(new BigDecimal("0.9")).setScale(scale(), RoundingMode.HALF_UP);
        }

        /** the latest price, without moving it */
        public synchronized BigDecimal latest() {
            double move = 0.02 * Math.sin(tick / 3.0);
            return lastClose.multiply(BigDecimal.valueOf(1 + move)).setScale(scale(), RoundingMode.HALF_UP);
        }

        /** moves the price one step and returns it */
        public synchronized BigDecimal next() {
            tick++;
            return latest();
        }

        public BigDecimal step() {
            return BigDecimal.ONE.movePointLeft(scale());
        }
    }

    private final Map<String, Stock> stocks = new LinkedHashMap<String, Stock>();

    public StockBook() throws IOException {
        for (String[] row : read("stocks.csv")) {
            Stock stock = new Stock();
            stock.prefix = row[0];
            stock.code = row[1];
            stock.name = row[2];
            stock.pinyin = row[3];
            stock.lastClose = new BigDecimal(row[4]);
            stock.stockType = row[5];
            stocks.put(stock.code, stock);
        }
    }

    public List<Stock> all() {
        return new ArrayList<Stock>(stocks.values());
    }

    public Stock byCode(String code) {
        return stocks.get(code);
    }

    /** "sha_600000" or "sza_000001" */
    public Stock bySymbol(String symbol) {
        String[] parts = symbol.split("_");
        Stock stock = parts.length == 2 ? stocks.get(parts[1]) : null;
        return stock != null && parts[0].startsWith(stock.prefix.substring(0, 2)) ? stock : null;
    }

    /** rows of a data file, without blank and # lines */
    public static List<String[]> read(String name) throws IOException {
        InputStream in = StockBook.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new IOException("stub data missing: " + name);
        }
        List<String[]> rows = new ArrayList<String[]>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        for (String line; (line = reader.readLine()) != null; ) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                rows.add(line.split(",", -1));
            }
        }
        reader.close();
        return rows;
    }
}
