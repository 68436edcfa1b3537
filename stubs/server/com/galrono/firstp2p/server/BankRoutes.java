/*
 * Part of the back-end replacement (see BackendServer): the paths of its area. ID verification, the bank, province /
 * city and outlet lists of the withdrawal card, binding that card, recharge orders (paid through the payment
 * gateway stand-in), withdrawals from the user's balance, and the pay-password query and apply.
 */
package com.galrono.firstp2p.server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BankRoutes {

    /** The merchant the app's orders are made out for at the payment gateway. */
    static final String MERCHANT_ID = "100000001";
    /** The key the merchant signs its orders with. */
    private static final String MERCHANT_KEY = "firstp2p-merchant-key";

    /** id, name, icon */
    private static final String[][] BANKS = {
            {"1", "中国工商银行", "icbc"}, {"2", "中国农业银行", "abc"}, {"3", "中国银行", "boc"},
            {"4", "中国建设银行", "ccb"}, {"5", "交通银行", "bcom"}, {"6", "招商银行", "cmb"},
            {"7", "中国民生银行", "cmbc"}, {"8", "兴业银行", "cib"}, {"9", "中信银行", "citic"},
            {"10", "中国光大银行", "ceb"}, {"11", "平安银行", "pab"}, {"12", "中国邮政储蓄银行", "psbc"}};

    /** A province (id, name), then its cities (id, name, id, name …). */
    private static final String[][][] ZONES = {
            {{"11", "北京"}, {"1101", "北京"}},
            {{"31", "上海"}, {"3101", "上海"}},
            {{"12", "天津"}, {"1201", "天津"}},
            {{"50", "重庆"}, {"5001", "重庆"}},
            {{"44", "广东"}, {"4401", "广州", "4403", "深圳", "4404", "珠海"}},
            {{"32", "江苏"}, {"3201", "南京", "3205", "苏州", "3202", "无锡"}},
            {{"33", "浙江"}, {"3301", "杭州", "3302", "宁波", "3303", "温州"}},
            {{"51", "四川"}, {"5101", "成都", "5107", "绵阳"}},
            {{"42", "湖北"}, {"4201", "武汉", "4205", "宜昌"}},
            {{"37", "山东"}, {"3701", "济南", "3702", "青岛"}}};

    private static final String[] BRANCH_KINDS = {"分行营业部", "中心支行", "人民路支行", "解放路支行"};

    static void register(BackendServer server) {
        // AuthenticationActivity: real name and the 18-character ID number (GB 11643 check digit).
        server.route("user/authentication", request -> {
            State.User user = request.user();
            String name = request.required("name").trim();
            String idno = request.required("idno").trim().toUpperCase();
            if (!validIdNumber(idno)) {
                throw new BackendServer.ApiError("20001", "身份证号码格式不正确");
            }
            synchronized (BackendServer.state()) {
                user.realName = name;
                user.idno = idno;
                user.idcardPassed = 1;
            }
            return result("00", "实名认证成功");
        });
        // SearchBankNameActivity
        server.route("payment/bankList", request -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (String[] bank : BANKS) {
                list.add(item(bank[0], bank[1]));
            }
            return list;
        });
        // SearchBankLocationProvinceActivity: the provinces, each with its cities in subs.
        server.route("payment/bankZone", request -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (String[][] zone : ZONES) {
                Map<String, Object> province = item(zone[0][0], zone[0][1]);
                List<Map<String, Object>> cities = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < zone[1].length; i += 2) {
                    cities.add(item(zone[1][i], zone[1][i + 1]));
                }
                province.put("subs", cities);
                list.add(province);
            }
            return list;
        });
        // SearchBankOutletsActivity: the outlets of a bank in a city (none for an unknown bank or city).
        server.route("payment/branchList", request -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            String[] bank = bank(request.param("bankId"));
            String[] city = city(request.param("cityId"));
            if (bank != null && city != null) {
                for (String kind : BRANCH_KINDS) {
                    Map<String, Object> branch = new LinkedHashMap<String, Object>();
                    branch.put("name", bank[1] + city[1] + kind);
                    list.add(branch);
                }
            }
            return list;
        });
        // The side menu's withdraw entry: the user's card and where it was opened (null when there is no card).
        server.route("payment/queryUserBankcard", request -> {
            State.User user = request.user();
            synchronized (BackendServer.state()) {
                if (user.bankNo.isEmpty()) {
                    return null;
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("bankcard", user.bankNo);
                data.put("bankzone", user.bankZone);
                return data;
            }
        });
        // SetWithdrawalsBankCardActivity: the card number, its bank and where it was opened.
        server.route("payment/bindBankcard", request -> {
            State.User user = request.user();
            String card = request.required("bankcard").replace(" ", "");
            if (!card.matches("\\d{16,19}")) {
                throw new BackendServer.ApiError("20002", "银行卡号格式不正确");
            }
            String[] bank = bank(request.required("bankId"));
            String[] province = province(request.required("provinceId"));
            String[] city = city(request.required("cityId"));
            String branch = request.required("branch").trim();
            if (bank == null || province == null || city == null) {
                throw new BackendServer.ApiError("20003", "开户银行或所在地有误");
            }
            synchronized (BackendServer.state()) {
                if (user.idcardPassed != 1) {
                    throw new BackendServer.ApiError("20004", "请先进行身份认证");
                }
                user.bankNo = card;
                user.bank = bank[1];
                user.bankIcon = bank[2];
                user.bankZone = province[1] + " " + city[1] + " " + branch;
            }
            Map<String, Object> info = new LinkedHashMap<String, Object>();
            info.put("bank_no", user.bankNo);
            info.put("bank", user.bank);
            info.put("bank_icon", user.bankIcon);
            Map<String, Object> data = result("00", "提现银行卡设置成功");
            data.put("bank", info);
            return data;
        });
        // RechargeActivity: a signed order the pay plug-in takes to the payment gateway.
        server.route("payment/recharge", request -> {
            State.User user = request.user();
            BigDecimal money = amount(request.required("money"));
            State state = BackendServer.state();
            State.Recharge recharge = new State.Recharge();
            synchronized (state) {
                recharge.userId = user.id;
                recharge.sn = "R" + System.currentTimeMillis() + state.nextId();
                recharge.money = money;
                recharge.time = System.currentTimeMillis();
                state.recharges.add(recharge);
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("merchantId", MERCHANT_ID);
            data.put("userId", String.valueOf(user.id));
            data.put("outOrderId", recharge.sn);
            data.put("trustP2PFlag", "1");
            data.put("sign", sign(MERCHANT_ID, String.valueOf(user.id), recharge.sn, "1"));
            return data;
        });
        // WithdrawalsActivity: the amount leaves the balance at once.
        server.route("payment/withdraw", request -> {
            State.User user = request.user();
            BigDecimal money = amount(request.required("money"));
            State state = BackendServer.state();
            synchronized (state) {
                if (user.bankNo.isEmpty() || user.bankZone.isEmpty()) {
                    throw new BackendServer.ApiError("20005", "尚未设置提现银行卡");
                }
                if (money.compareTo(user.money) > 0) {
                    return result("01", "提现金额超过可用余额");
                }
                user.money = user.money.subtract(money);
                state.log(user, "提现", "提现至" + user.bank, money.negate());
            }
            return result("00", "提现申请已提交，预计1-3个工作日到账");
        });
        // PaySettingActivity: "00" when the user has a pay password at the payment gateway (PayGateway).
        server.route("payment/queryPayPwd", request -> {
            request.user();
            synchronized (BackendServer.state()) {
                return "1".equals(BackendServer.state().pay.payPasswdSet)
                        ? result("00", "已设置支付密码") : result("01", "尚未设置支付密码");
            }
        });
        // PaySettingActivity: what the plug-in's password page needs to set or change the password at the gateway.
        server.route("payment/applyChgPwd", request -> {
            State.User user = request.user();
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("merchantId", MERCHANT_ID);
            data.put("userId", String.valueOf(user.id));
            data.put("sign", sign(MERCHANT_ID, String.valueOf(user.id)));
            return data;
        });
    }

    static boolean validIdNumber(String idno) {
        if (!idno.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idno.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == idno.charAt(17);
    }

    /** The merchant's signature of an order's fields: MD5 of the fields and the key, joined by '&'. */
    static String sign(String... fields) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((String.join("&", fields) + "&" + MERCHANT_KEY).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BigDecimal amount(String text) throws BackendServer.ApiError {
        BigDecimal money;
        try {
            money = new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("20006", "请输入正确的金额");
        }
        if (money.signum() <= 0 || money.scale() > 2) {
            throw new BackendServer.ApiError("20006", "请输入正确的金额");
        }
        return money;
    }

    private static Map<String, Object> result(String success, String msg) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("success", success);
        data.put("msg", msg);
        return data;
    }

    private static Map<String, Object> item(String id, String name) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("id", id);
        item.put("name", name);
        return item;
    }

    private static String[] bank(String id) {
        for (String[] bank : BANKS) {
            if (bank[0].equals(id)) {
                return bank;
            }
        }
        return null;
    }

    private static String[] province(String id) {
        for (String[][] zone : ZONES) {
            if (zone[0][0].equals(id)) {
                return zone[0];
            }
        }
        return null;
    }

    private static String[] city(String id) {
        for (String[][] zone : ZONES) {
            for (int i = 0; i < zone[1].length; i += 2) {
                if (zone[1][i].equals(id)) {
                    return new String[] {zone[1][i], zone[1][i + 1]};
                }
            }
        }
        return null;
    }
}
