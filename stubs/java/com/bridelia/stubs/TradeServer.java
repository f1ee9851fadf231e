/*
 * Every request goes through answer, which merges the query string and the UTF-8 form body into
 * one map and logs the path and form into requests. It then builds the reply while holding the
 * server's lock, so sessions, accounts and the shared counter for order and serial numbers change
 * one request at a time. Under /deal/, createSession and stockCodeQry need no session, clientLogin
 * uses up the session's captcha on every attempt, and every other call needs a logged-in account.
 * A buy moves cash from balance to frozen and a sell freezes shares; fill or withdraw releases
 * them, and fills are priced one step past the latest price. Replies are LinkedHashMaps written
 * out by Gson, each with a message holding a code and a text. Images are PNGs assembled by hand
 * from raw RGB rows, a deflated IDAT chunk and CRC32 checksums.
 */
package com.bridelia.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the trading back end (HTTP, JSON), on loopback. Paths: /deal/ (every call of BrideliaDealService
 * and BrideliaSubscribeService, and the captcha image magicCode: a code per session, renewed by each login attempt), /push/smartPick/queryNewStock.do (future new
 * stocks), /app/carouselView (the login banner) and /res/ (its image). State is in memory, loaded from
 * stubs/data: sessions, accounts and passwords, funds, positions, orders, executions, banks and transfers,
 * new-stock subscriptions. Rules: limit prices within the day's limits (last close +-10 %), buy amounts in lots
 * of 100, cash and sellable amounts checked, a limit order that reaches the other side's best price is filled at
 * once, cancels only for cancellable statuses.
 */
public class TradeServer {
    private static final String CANCELLABLE = "0127C";
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final StockBook book;
    private final HttpServer server;
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final List<String[]> newStocks;
    private final Properties banner = new Properties();
    private int nextNo = 1;

    static class Session {
        String captcha;
        Account account;
    }

    static class Position {
        String code;
        long amount, frozen;
        BigDecimal cost;
    }

    static class Account {
        String id, password, fundPassword;
        BigDecimal balance, frozen = BigDecimal.ZERO;
        Map<String, Position> positions = new LinkedHashMap<String, Position>();
        List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> executions = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> banks = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> transfers = new ArrayList<Map<String, Object>>();
        /** new-stock subscriptions: initDate, stockCode, stockName, exchangeType, price, occurAmount, serialNo, lucky */
        List<Map<String, Object>> subscriptions = new ArrayList<Map<String, Object>>();
    }

    public TradeServer(StockBook book, int port) throws IOException {
        this.book = book;
        for (String[] row : StockBook.read("accounts.csv")) {
            Account account = new Account();
            account.id = row[0];
            account.password = row[1];
            account.fundPassword = row[2];
            account.balance = new BigDecimal(row[3]);
            for (String holding : row[4].split(";")) {
                if (!holding.isEmpty()) {
                    String[] parts = holding.split(":");
                    Position position = new Position();
                    position.code = parts[0];
                    position.amount = Long.parseLong(parts[1]);
                    position.cost = new BigDecimal(parts[2]);
                    account.positions.put(position.code, position);
                }
            }
            accounts.put(account.id, account);
        }
        for (String[] row : StockBook.read("banks.csv")) {
            accounts.get(row[0]).banks.add(map("bankNo", row[1], "bankName", row[2], "password", row[3], "balance", new BigDecimal(row[4])));
        }
        for (String[] row : StockBook.read("history.csv")) {
            accounts.get(row[0]).subscriptions.add(map("initDate", day(Integer.parseInt(row[1])), "stockCode", row[2], "stockName", row[3],
                    "exchangeType", row[4], "price", new BigDecimal(row[5]), "occurAmount", Long.parseLong(row[6]),
                    "serialNo", Long.parseLong(row[7]), "lucky", Long.parseLong(row[8])));
        }
        newStocks = StockBook.read("newstocks.csv");
        banner.load(StockBook.class.getResourceAsStream("/banner.properties"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** the code drawn in the session's latest captcha image */
    public synchronized String captchaOf(String sessionId) {
        return sessions.get(sessionId).captcha;
    }

    /** the paths the client asked for, in order, each with its form after a space */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        // a POST's form fields (the calls that carry passwords) are read like the query's
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = exchange.getRequestBody().read(buf)) > 0; ) {
            form.write(buf, 0, n);
        }
        for (String raw : new String[] { query, form.toString("UTF-8") }) {
            for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        requests.add(path + (query == null ? "" : "?" + query) + (form.size() == 0 ? "" : " " + form.toString("UTF-8")));
        byte[] body;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            if (path.equals("/deal/magicCode")) {
                Session session = sessions.get(q.get("sessionId"));
                body = session == null ? new byte[0] : captcha(session);
                type = "image/png";
            } else if (path.startsWith("/res/")) {
                body = png(8, 2, Integer.parseInt(banner.getProperty("bgColor").substring(1), 16), null);
                type = "image/png";
            } else if (path.equals("/app/carouselView")) {
                body = json(map("message", map("code", 0), "bannerList", list(map("imgPath", banner.getProperty("imgPath"),
                        "linkUrl", gson.toJson(map("bgColor", banner.getProperty("bgColor"), "titleColor", banner.getProperty("titleColor")))))));
            } else if (path.equals("/push/smartPick/queryNewStock.do")) {
                body = json(futureNewStocks(Integer.parseInt(q.get("days"))));
            } else if (path.startsWith("/deal/")) {
                body = json(deal(path.substring(6), q));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private byte[] json(Object value) throws IOException {
        return gson.toJson(value).getBytes("UTF-8");
    }

    private Map<String, Object> deal(String call, Map<String, String> q) {
        if (call.equals("createSession")) {
            String id = UUID.randomUUID().toString().replace("-", "");
            Session session = new Session();
            session.captcha = newCaptcha();
            sessions.put(id, session);
            return map("message", message(0, ""), "sessionId", id);
        }
        if (call.equals("stockCodeQry")) {
            StockBook.Stock stock = book.byCode(q.get("stockCode"));
            if (stock == null) {
                return map("message", message(-1, "[-1][证券代码不存在]"));
            }
            return ok(list(map("exchangeType", stock.exchangeType(), "stockCode", stock.code, "stockName", stock.name,
                    "stockType", stock.stockType, "upPrice", stock.upPrice(), "downPrice", stock.downPrice())));
        }
        Session session = sessions.get(q.get("sessionId"));
        if (session == null) {
            return map("message", message(-100, "[-100][会话已失效，请重新登录]"));
        }
        if (call.equals("clientLogin")) {
            // each attempt uses the captcha up: the next one needs the new image
            String captcha = session.captcha;
            session.captcha = newCaptcha();
            if (!q.get("magicCode").equalsIgnoreCase(captcha)) {
                return map("message", message(-1, "[-1][验证码错误]"));
            }
            Account account = accounts.get(q.get("accountContent"));
            if (account == null || !account.password.equals(q.get("password"))) {
                return map("message", message(-5001, "账号或密码错误"));
            }
            session.account = account;
            return ok(list(map("companyName", "替身证券", "fundAccount", account.id)));
        }
        if (call.equals("destroySession")) {
            sessions.remove(q.get("sessionId"));
            return map("message", message(0, ""));
        }
        Account account = session.account;
        if (account == null) {
            return map("message", message(-100, "[-100][请先登录]"));
        }
        if (call.equals("ping")) {
            return map("message", message(0, ""));
        } else if (call.equals("clientStkAcctQry")) {
            return ok(list(map("stockAccount", "A" + account.id), map("stockAccount", "0" + account.id)));
        } else if (call.equals("clientExactFundAllQry")) {
            BigDecimal market = marketValue(account);
            return ok(list(map("enableBalance", account.balance, "assetBalance", account.balance.add(account.frozen).add(market),
                    "marketValue", market, "fetchBalance", account.balance)));
        } else if (call.equals("secuStockQry")) {
            return positions(account, q.get("stockCode"));
        } else if (call.equals("secuEnBuy")) {
            StockBook.Stock stock = book.byCode(q.get("stockCode"));
            BigDecimal price = price(stock, q.get("entrustPrice"), q.get("entrustProp"));
            long max = price.signum() <= 0 ? 0 : account.balance.divide(price, 0, RoundingMode.DOWN).longValue() / 100 * 100;
            return ok(map("enableAmount", max, "enableBuyAmount", max));
        } else if (call.equals("secuEntrust")) {
            return entrust(account, q);
        } else if (call.equals("secuEntrustQry")) {
            return page(account.orders, q.get("positionStr"), Integer.parseInt(q.get("requestNum")));
        } else if (call.equals("secuEntrustWithdraw")) {
            return withdraw(account, Integer.parseInt(q.get("entrustNo")));
        } else if (call.equals("secuRealtimeQry")) {
            return page(account.executions, q.get("positionStr"), Integer.parseInt(q.get("requestNum")));
        } else if (call.equals("clientBankAccQry")) {
            List<Map<String, Object>> banks = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> bank : account.banks) {
                banks.add(map("bankNo", bank.get("bankNo"), "bankName", bank.get("bankName")));
            }
            return ok(banks);
        } else if (call.equals("fundAmtQry")) {
            Map<String, Object> bank = bank(account, q.get("bankNo"));
            if (bank == null || !bank.get("password").equals(q.get("bankPassword"))) {
                return map("message", message(-1, "[-1][银行密码错误]"));
            }
            return transferDone(account, bank, "0", (BigDecimal) bank.get("balance"));
        } else if (call.equals("bankTransferQry")) {
            return ok(account.transfers);
        } else if (call.equals("bankTransfer")) {
            return transfer(account, q);
        } else if (call.equals("userNewStkCodeQry")) {
            return todayNewStocks(account);
        } else if (call.equals("hisMatchInfoAndNewStockQry") || call.equals("hisLuckyMatchAndNewStockQry")) {
            return history(account, call.startsWith("hisLucky"), Long.parseLong(q.containsKey("startDate") ? q.get("startDate") : q.get("beginDate")),
                    Long.parseLong(q.get("endDate")));
        }
        return map("message", message(-1, "[-1][不支持的功能]"));
    }

    private Map<String, Object> positions(Account account, String onlyCode) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Position position : account.positions.values()) {
            if (position.amount > 0 && (onlyCode == null || onlyCode.equals(position.code))) {
                StockBook.Stock stock = book.byCode(position.code);
                BigDecimal last = stock.latest();
                rows.add(map("stockCode", stock.code, "stockName", stock.name, "stockType", stock.stockType, "exchangeType", stock.exchangeType(),
                        "lastPrice", last, "costPrice", position.cost, "currentAmount", position.amount,
                        "enableAmount", position.amount - position.frozen, "marketValue", last.multiply(BigDecimal.valueOf(position.amount))));
            }
        }
        return ok(rows);
    }

    private BigDecimal marketValue(Account account) {
        BigDecimal value = BigDecimal.ZERO;
        for (Position position : account.positions.values()) {
            value = value.add(book.byCode(position.code).latest().multiply(BigDecimal.valueOf(position.amount)));
        }
        return value;
    }

    /** a limit order's price, or the latest price for a market order (entrustProp other than "0") */
    private BigDecimal price(StockBook.Stock stock, String entrustPrice, String entrustProp) {
        if (!"0".equals(entrustProp) || entrustPrice == null || entrustPrice.isEmpty()) {
            return stock.latest();
        }
        return new BigDecimal(entrustPrice);
    }

    private Map<String, Object> entrust(Account account, Map<String, String> q) {
        String code = q.get("stockCode");
        long amount = Long.parseLong(q.get("entrustAmount"));
        for (String[] row : newStocks) {
            if (row[0].equals(code) && Integer.parseInt(row[5]) == 0) {
                return subscribe(account, row, amount);
            }
        }
        StockBook.Stock stock = book.byCode(code);
        if (stock == null) {
            return map("message", message(-1, "[-1][证券代码不存在]"));
        }
        boolean buy = "1".equals(q.get("entrustBs"));
        BigDecimal price = price(stock, q.get("entrustPrice"), q.get("entrustProp"));
        if ("0".equals(q.get("entrustProp")) && (price.compareTo(stock.upPrice()) > 0 || price.compareTo(stock.downPrice()) < 0)) {
            return map("message", message(-61, "[-61][委托价格超出涨跌停范围]"));
        }
        if (amount <= 0 || (buy && amount % 100 != 0)) {
            return map("message", message(-62, "[-62][委托数量不正确]"));
        }
        BigDecimal cost = price.multiply(BigDecimal.valueOf(amount));
        Position position = account.positions.get(code);
        if (buy && cost.compareTo(account.balance) > 0) {
            return map("message", message(-63, "[-63][可用资金不足]"));
        }
        if (!buy && (position == null || position.amount - position.frozen < amount)) {
            return map("message", message(-64, "[-64][可卖数量不足]"));
        }
        if (buy) {
            account.balance = account.balance.subtract(cost);
            account.frozen = account.frozen.add(cost);
        } else {
            position.frozen += amount;
        }
        int no = nextNo++;
        Map<String, Object> order = map("entrustNo", no, "entrustStatus", "2", "exchangeType", stock.exchangeType(), "stockCode", code,
                "stockName", stock.name, "entrustBs", buy ? "1" : "2", "entrustPrice", price, "entrustAmount", amount,
                "entrustDateTime", System.currentTimeMillis(), "positionStr", String.format("%08d", no));
        account.orders.add(order);
        BigDecimal latest = stock.latest();
        boolean reaches = buy ? price.compareTo(latest.add(stock.step())) >= 0 : price.compareTo(latest.subtract(stock.step())) <= 0;
        if (!"0".equals(q.get("entrustProp")) || reaches) {
            fill(account, order, stock, buy ? latest.add(stock.step()) : latest.subtract(stock.step()));
        }
        return ok(map("entrustNo", no));
    }

    /** executes the whole order at the other side's best price */
    private void fill(Account account, Map<String, Object> order, StockBook.Stock stock, BigDecimal price) {
        long amount = (Long) order.get("entrustAmount");
        BigDecimal frozen = ((BigDecimal) order.get("entrustPrice")).multiply(BigDecimal.valueOf(amount));
        BigDecimal value = price.multiply(BigDecimal.valueOf(amount));
        Position position = account.positions.get(stock.code);
        if ("1".equals(order.get("entrustBs"))) {
            account.frozen = account.frozen.subtract(frozen);
            account.balance = account.balance.add(frozen).subtract(value);
            if (position == null) {
                position = new Position();
                position.code = stock.code;
                position.cost = BigDecimal.ZERO;
                account.positions.put(stock.code, position);
            }
            position.cost = position.cost.multiply(BigDecimal.valueOf(position.amount)).add(value)
                    .divide(BigDecimal.valueOf(position.amount + amount), 3, RoundingMode.HALF_UP);
            position.amount += amount;
        } else {
            position.frozen -= amount;
            position.amount -= amount;
            account.balance = account.balance.add(value);
        }
        order.put("entrustStatus", "8");
        account.executions.add(map("stockCode", stock.code, "stockName", stock.name, "entrustBs", order.get("entrustBs"),
                "businessPrice", price, "businessAmount", amount, "businessBalance", value,
                "businessTime", new SimpleDateFormat("HH:mm:ss").format(System.currentTimeMillis()), "positionStr", order.get("positionStr")));
    }

    private Map<String, Object> withdraw(Account account, int entrustNo) {
        for (Map<String, Object> order : account.orders) {
            if (order.get("entrustNo").equals(entrustNo) && CANCELLABLE.contains((String) order.get("entrustStatus"))) {
                long amount = (Long) order.get("entrustAmount");
                if ("1".equals(order.get("entrustBs"))) {
                    BigDecimal frozen = ((BigDecimal) order.get("entrustPrice")).multiply(BigDecimal.valueOf(amount));
                    account.frozen = account.frozen.subtract(frozen);
                    account.balance = account.balance.add(frozen);
                } else {
                    account.positions.get(order.get("stockCode")).frozen -= amount;
                }
                order.put("entrustStatus", "6");
                return ok(map("entrustNo", entrustNo));
            }
        }
        return map("message", message(-65, "[-65][该委托不能撤单]"));
    }

    /** rows newest first, after the cursor positionStr (blank: from the newest) */
    private Map<String, Object> page(List<Map<String, Object>> rows, String cursor, int count) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (int i = rows.size() - 1; i >= 0 && result.size() < count; i--) {
            String position = (String) rows.get(i).get("positionStr");
            if (cursor == null || cursor.trim().isEmpty() || position.compareTo(cursor) < 0) {
                result.add(rows.get(i));
            }
        }
        return ok(result);
    }

    private Map<String, Object> bank(Account account, String bankNo) {
        for (Map<String, Object> bank : account.banks) {
            if (bank.get("bankNo").equals(bankNo)) {
                return bank;
            }
        }
        return null;
    }

    /** direction 1 bank to securities (bank password), 2 securities to bank (fund password) */
    private Map<String, Object> transfer(Account account, Map<String, String> q) {
        Map<String, Object> bank = bank(account, q.get("bankNo"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(q.get("occurBalance"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        boolean in = "1".equals(q.get("transferDirection"));
        if (bank == null) {
            return map("message", message(-1, "[-1][银行账户不存在]"));
        }
        if (in ? !bank.get("password").equals(q.get("bankPassword")) : !account.fundPassword.equals(q.get("fundPassword"))) {
            return map("message", message(-1, in ? "[-1][银行密码错误]" : "[-1][资金密码错误]"));
        }
        BigDecimal from = in ? (BigDecimal) bank.get("balance") : account.balance;
        if (amount.signum() <= 0 || amount.compareTo(from) > 0) {
            return map("message", message(-1, "[-1][转账金额不正确或余额不足]"));
        }
        bank.put("balance", ((BigDecimal) bank.get("balance")).add(in ? amount.negate() : amount));
        account.balance = account.balance.add(in ? amount : amount.negate());
        return transferDone(account, bank, q.get("transferDirection"), amount);
    }

    private Map<String, Object> transferDone(Account account, Map<String, Object> bank, String direction, BigDecimal balance) {
        String serialNo = String.valueOf(nextNo++);
        account.transfers.add(map("entrustNo", serialNo, "bankNo", bank.get("bankNo"), "transferDirection", direction,
                "occurBalance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString()));
        return ok(map("serialNo", serialNo));
    }

    private Map<String, Object> todayNewStocks(Account account) {
        long limitByMarket = marketValue(account).longValue() / 10000 * 1000;
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (String[] row : newStocks) {
            if (Integer.parseInt(row[5]) == 0) {
                boolean entrusted = false;
                for (Map<String, Object> sub : account.subscriptions) {
                    entrusted |= sub.get("stockCode").equals(row[0]) && sub.get("initDate").equals(day(0));
                }
                rows.add(map("stockCode", row[0], "stockName", row[1], "exchangeType", row[2], "lastPrice", new BigDecimal(row[3]),
                        "highAmount", Long.parseLong(row[4]), "enableAmount", limitByMarket, "entrusted", entrusted));
            }
        }
        Map<String, Object> result = map("message", message(0, ""), "results", rows);
        result.put("serverTime", System.currentTimeMillis());
        return result;
    }

    private Map<String, Object> subscribe(Account account, String[] row, long amount) {
        Map<String, Object> today = todayNewStocks(account);
        for (Object item : (List<?>) today.get("results")) {
            Map<?, ?> stock = (Map<?, ?>) item;
            if (stock.get("stockCode").equals(row[0])) {
                long limit = Math.min((Long) stock.get("highAmount"), (Long) stock.get("enableAmount"));
                if ((Boolean) stock.get("entrusted") || amount <= 0 || amount > limit) {
                    return map("message", message(-66, "[-66][申购数量超过上限或已申购]"));
                }
            }
        }
        account.subscriptions.add(map("initDate", day(0), "stockCode", row[0], "stockName", row[1], "exchangeType", row[2],
                "price", new BigDecimal(row[3]), "occurAmount", amount, "serialNo", 100000L + random.nextInt(900000), "lucky", 0L));
        return map("message", message(0, ""));
    }

    private Map<String, Object> futureNewStocks(int days) {
        List<Map<String, Object>> future = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> today = new ArrayList<Map<String, Object>>();
        for (String[] row : newStocks) {
            int offset = Integer.parseInt(row[5]);
            if (offset == 0) {
                today.add(map("stockCode", row[0], "issuePrice", new BigDecimal(row[3])));
            } else if (offset <= days) {
                String date = String.valueOf(day(offset));
                future.add(map("stockCode", row[0], "stockName", row[1], "issuePrice", new BigDecimal(row[3]),
                        "issueDate", date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6)));
            }
        }
        return map("message", message(0, ""), "newStocks", future, "todayNewStocks", today);
    }

    /** subscriptions (with allotment numbers), or allotments with their payment, between two yyyyMMdd dates */
    private Map<String, Object> history(Account account, boolean lucky, long start, long end) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> sub : account.subscriptions) {
            long date = (Long) sub.get("initDate");
            if (date >= start && date <= end) {
                if (!lucky) {
                    rows.add(map("initDate", date, "stockCode", sub.get("stockCode"), "stockName", sub.get("stockName"),
                            "exchangeType", sub.get("exchangeType"), "occurAmount", sub.get("occurAmount"), "serialNo", sub.get("serialNo")));
                } else {
                    long won = (Long) sub.get("lucky");
                    rows.add(map("initDate", date, "stockCode", sub.get("stockCode"), "stockName", sub.get("stockName"),
                            "exchangeType", sub.get("exchangeType"), "businessPrice", won > 0 ? sub.get("price") : BigDecimal.ZERO,
                            "occurAmount", won, "businessAmount", won, "entrustAmount", sub.get("occurAmount"),
                            "remark", won > 0 ? "中签" : "未中签", "beginIssueNo", String.valueOf(sub.get("serialNo"))));
                }
            }
        }
        return map("message", message(0, ""), "results", rows);
    }

    /** yyyyMMdd of today plus offset days */
    private static long day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()));
    }

    private static Map<String, Object> ok(Object results) {
        return map("message", message(0, ""), "results", results);
    }

    private static Map<String, Object> message(int code, String message) {
        return map("code", code, "message", message);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static List<Map<String, Object>> list(Map<String, Object>... items) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Collections.addAll(list, items);
        return list;
    }

    private String newCaptcha() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    /** the session's four-digit code, drawn as a PNG */
    private byte[] captcha(Session session) {
        return png(22, 9, 0xeeeeee, session.captcha);
    }

    /** 3x5 pixel digits */
    private static final String[] DIGITS = { "111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111" };

    /** a w x h image scaled by 4, filled with rgb, with the digits of text drawn in dark blue */
    static byte[] png(int w, int h, int rgb, String text) {
        int scale = 4, width = w * scale, height = h * scale;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                int px = x / scale, py = y / scale - 2, digit = (px - 1) / 5, col = (px - 1) % 5;
                boolean ink = text != null && px >= 1 && digit < text.length() && col < 3 && py >= 0 && py < 5
                        && DIGITS[text.charAt(digit) - '0'].charAt(py * 3 + col) == '1';
                int c = ink ? 0x021c3d : rgb;
                raw.write(c >> 16);
                raw.write(c >> 8 & 0xff);
                raw.write(c & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            zipped.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
        chunk(png, "IHDR", new byte[] { 0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0 });
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = { (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length };
        out.write(head, 0, 4);
        byte[] name = type.getBytes();
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        long v = crc.getValue();
        out.write(new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v }, 0, 4);
    }
}
