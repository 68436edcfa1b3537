/* Part of the back-end replacement (see BackendServer): its in-memory state, shared by every area's paths. */
package com.galrono.firstp2p.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class State {

    public static class User {
        public int id;
        public String username;
        public String password;
        public String mobile;
        public String email = "";
        public String realName = "";
        public String idno = "";
        public int idcardPassed;
        public int photoPassed;
        public String bankNo = "";
        public String bank = "";
        public String bankIcon = "";
        public BigDecimal money = BigDecimal.ZERO;
        public String token;
        /** Where the withdrawal card was opened: "province city outlet" (empty until the card is set up). */
        public String bankZone = "";
    }

    public static class Deal {
        public int id;
        public String name;
        public int typeId;
        public String rate;
        public int period;
        public BigDecimal min;
        public BigDecimal total;
        public BigDecimal loaned = BigDecimal.ZERO;
        /** 1 open for bids, 2 full, 4 repaying, 5 repaid */
        public int status = 1;
        /** 0 plain, 1 compound (its bids may be redeemed once it repays) */
        public int dealType;
        /** the borrower's area (areas), a search filter */
        public int areaId;
    }

    /** A user's bid on a deal (deal/bid), listed in the investment records. */
    public static class Investment {
        public int id;
        public int userId;
        public Deal deal;
        public BigDecimal money;
        public String coupon = "";
        public long time;
        /** compound deals only: 2 may be redeemed, 3 redeem applied, 4 paid back */
        public int compoundStatus = 2;
        public long redeemTime;
    }

    /** One payment of an investment's repayment plan: interest or principal, due on a day. */
    public static class PlanEntry {
        public int userId;
        public Investment investment;
        public long due;
        public String kind;
        public BigDecimal money;
        public boolean paid;
    }

    /** A recharge order and its outcome, as the recharge records list it. */
    public static class Recharge {
        public int userId;
        public String sn;
        public BigDecimal money;
        public long time;
        /** 0 paying, 1 done, 2 failed */
        public int status;
    }

    /** A coupon (invite) code a bid may carry. */
    public static class Coupon {
        public String code;
        public String remark;
        public String validBegin;
        public String validEnd;
    }

    /** Red packets a bid or a redeem gave a user to send to friends. */
    public static class BonusGroup {
        public int id;
        public int userId;
        public int count;
        public int taken;
        public BigDecimal each;
        public long time;
    }

    /** One red packet a user holds; receiving it adds its money to the balance. */
    public static class Bonus {
        public int id;
        public int userId;
        public BonusGroup group;
        public BigDecimal money;
        public boolean received;
    }

    /** One entry of a user's money log. */
    public static class LogEntry {
        public int userId;
        public long time;
        public String type;
        public String remark;
        public BigDecimal money;
    }

    /** The newest app version the update check (Umeng update stand-in) offers, and its APK. */
    public static class Release {
        public int versionCode = 1;
        public String version = "1.0";
        /** "required###text" forces the update, "optional###text" offers it. */
        public String updateLog = "optional###";
        public byte[] apk = new byte[0];
    }

    /** A fund of the fund list; users book (subscribe to) it with an amount of at least loanMoneyMin. */
    public static class Fund {
        public int id;
        public String name;
        public String repayTime;
        public String incomeMin;
        public String incomeMax;
        public BigDecimal loanMoneyMin;
        public int subscribeCount;
        /** 1 open for booking, 2 ended */
        public int status = 1;
    }

    /** A user's booking of a fund (fund/appointment). */
    public static class Booking {
        public int id;
        public int userId;
        public Fund fund;
        public BigDecimal money;
        public String comment;
        public long time;
    }

    /** A banner of the main screen's carousel (common/Adv): its picture's colour and the page it opens. */
    public static class Ad {
        public int id;
        public String title;
        public int color;
    }

    /** An area of the search filter, by id. */
    public static class Area {
        public int id;
        public String name;
    }

    /**
     * The card verification at the verification gateway stand-in: each method's progress (the processStatus the
     * gateway reports, "" not started) and what the gateway sent. The stand-in cannot read the encrypted request
     * data, so a typed amount or SMS code counts as right only when a test sets answerRight.
     */
    /** The payment gateway stand-in's own state (PayGateway): the user the gate shows, the card, the password. */
    public static class Pay {
        public String realName = "张三";
        public String idNo = "11010519491231002X";
        public String mobileNo = "13800000000";
        /** "1" when the user has a pay password. */
        public String payPasswdSet = "1";
        public String isNeedVerify = "0";
        public String isNeedVerifyPayPasswd = "0";
        /** The bound card: "00" bound, "01" not bound, "02" a bill in progress; null for none. */
        public String cardStatus = "00";
        public String cardNo = "6222021234567890123";
        public String bankCode = "ICBC";
        public String bankName = "中国工商银行";
        /** Whether the password the user types is taken (the stand-in cannot read the encrypted request). */
        public boolean passwordRight = true;
        public int passwordErrors;
        /** A payment answers unpaid until a test sets this. */
        public boolean paid;
        public int smsSent;
        public int payments;
    }

    /**
     * The user's Bao (money-market fund) account at the payment gateway stand-in (BaoGateway). The stand-in cannot
     * read the encrypted request, so every transfer moves the amount a test puts here.
     */
    public static class Bao {
        public BigDecimal amount = BigDecimal.ZERO;
        public BigDecimal balance = BigDecimal.ZERO;
        public String contractId = "WXB0001";
        /** The fund share account, opened by the first transfer in (null before). */
        public String shareAcctId;
        /** Transfers, oldest first: {time yyyy-MM-dd HH:mm:ss, amount in yuan, "S" in or "R" out}. */
        public final List<String[]> trades = new ArrayList<String[]>();
        /** Earnings the fund paid, oldest first: {date yyyy-MM-dd, amount in yuan}. */
        public final List<String[]> revenues = new ArrayList<String[]>();
    }

    public static class Verify {
        public String transferStatus = "";
        public String remitStatus = "";
        public String fastPayStatus = "";
        /** The bank of the card being verified, as the gateway's card-BIN lookup finds it. */
        public String bankCode = "ICBC";
        public String bankName = "中国工商银行";
        public String transferAmount;
        public String remitAmount;
        public String remitExpireTime;
        public int remitErrorTimes;
        public boolean answerRight;
    }

    /** One feedback text a user sent (user null when not logged in). */
    public static class Feedback {
        public User user;
        public String content;
    }

    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    public Release release = new Release();
    public final List<Feedback> feedback = new ArrayList<Feedback>();
    public final List<Deal> deals = new ArrayList<Deal>();
    public final List<Fund> funds = new ArrayList<Fund>();
    public final List<Booking> bookings = new ArrayList<Booking>();
    public final List<Area> areas = new ArrayList<Area>();
    public final List<Ad> ads = new ArrayList<Ad>();
    public final List<LogEntry> moneyLog = new ArrayList<LogEntry>();
    public final List<Investment> investments = new ArrayList<Investment>();
    public final List<PlanEntry> plan = new ArrayList<PlanEntry>();
    public final List<Recharge> recharges = new ArrayList<Recharge>();
    public final List<Coupon> coupons = new ArrayList<Coupon>();
    public final List<BonusGroup> bonusGroups = new ArrayList<BonusGroup>();
    public final List<Bonus> bonuses = new ArrayList<Bonus>();
    /** Files of the last multipart posts, by part name. */
    public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /** SMS codes the server issued, by phone number. */
    public final Map<String, String> smsCodes = new HashMap<String, String>();
    /** Wrong passwords in a row, by login name: from the third on, login asks for the captcha. */
    public final Map<String, Integer> loginFailures = new HashMap<String, Integer>();
    /** Captcha codes the server drew, by the device id the app sends (DEVICESID). */
    public final Map<String, String> captchas = new HashMap<String, String>();
    public Verify verify = new Verify();
    public Pay pay = new Pay();
    public Bao bao = new Bao();
    private int nextId;

    public State() {
        clear();
    }

    /** Back to the seed data: one user (test / 123456) and a few open deals. */
    public synchronized void clear() {
        users.clear();
        deals.clear();
        funds.clear();
        bookings.clear();
        areas.clear();
        ads.clear();
        String[] adTitles = {"新手专享", "邀请有礼", "安全保障"};
        int[] adColors = {0xE0457B, 0x3A87C8, 0x4CAF50};
        for (int i = 0; i < adTitles.length; i++) {
            Ad ad = new Ad();
            ad.id = i + 1;
            ad.title = adTitles[i];
            ad.color = adColors[i];
            ads.add(ad);
        }
        moneyLog.clear();
        investments.clear();
        plan.clear();
        recharges.clear();
        bonusGroups.clear();
        bonuses.clear();
        coupons.clear();
        Coupon coupon = new Coupon();
        coupon.code = "F00001";
        coupon.remark = "投资返利1%";
        coupon.validBegin = "2015-01-01";
        coupon.validEnd = "2030-12-31";
        coupons.add(coupon);
        uploads.clear();
        smsCodes.clear();
        loginFailures.clear();
        captchas.clear();
        release = new Release();
        verify = new Verify();
        pay = new Pay();
        bao = new Bao();
        feedback.clear();
        nextId = 1;
        User user = addUser("test", "123456", "13800000000");
        user.money = new BigDecimal("10000.00");
        for (int i = 1; i <= 25; i++) {
            Deal deal = new Deal();
            deal.id = nextId();
            deal.name = "借款项目" + i;
            deal.typeId = 1 + i % 3;
            deal.rate = String.valueOf(8 + i % 5);
            deal.period = 3 * (1 + i % 4);
            deal.min = new BigDecimal("100");
            deal.total = new BigDecimal(10000 * (1 + i % 3));
            deal.status = i % 7 == 0 ? 2 : 1;
            deal.areaId = 1 + i % 4;
            deals.add(deal);
        }
        String[] areaNames = {"北京", "上海", "广州", "重庆", "杭州"};
        for (int i = 0; i < areaNames.length; i++) {
            Area area = new Area();
            area.id = i + 1;
            area.name = areaNames[i];
            areas.add(area);
        }
        String[][] fundSeed = {{"稳健收益1号", "12个月", "6", "8", "10000", "1"}, {"成长精选", "24个月", "8", "12", "50000", "1"},
                {"定增优选", "36个月", "10", "15", "100000", "2"}};
        for (String[] seed : fundSeed) {
            Fund fund = new Fund();
            fund.id = nextId();
            fund.name = seed[0];
            fund.repayTime = seed[1];
            fund.incomeMin = seed[2];
            fund.incomeMax = seed[3];
            fund.loanMoneyMin = new BigDecimal(seed[4]);
            fund.status = Integer.parseInt(seed[5]);
            funds.add(fund);
        }
    }

    public synchronized int nextId() {
        return nextId++;
    }

    public synchronized User addUser(String username, String password, String mobile) {
        User user = new User();
        user.id = nextId();
        user.username = username;
        user.password = password;
        user.mobile = mobile;
        users.put(user.id, user);
        return user;
    }

    public synchronized User userByName(String username) {
        for (User user : users.values()) {
            if (user.username.equals(username) || user.mobile.equals(username)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByToken(String token) {
        if (token == null) {
            return null;
        }
        for (User user : users.values()) {
            if (token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    /** Gives the user a new session token; the old one is no longer known (errno 40002). */
    public synchronized String login(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user.token;
    }

    public synchronized Deal deal(int id) {
        for (Deal deal : deals) {
            if (deal.id == id) {
                return deal;
            }
        }
        return null;
    }

    public synchronized void log(User user, String type, String remark, BigDecimal money) {
        LogEntry entry = new LogEntry();
        entry.userId = user.id;
        entry.time = System.currentTimeMillis();
        entry.type = type;
        entry.remark = remark;
        entry.money = money;
        moneyLog.add(entry);
    }
}
