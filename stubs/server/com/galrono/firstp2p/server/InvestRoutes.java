/* Part of the back-end replacement (see BackendServer): the paths of its area: deal detail page, coupons, the bid,
 * red packets and the invite page. */
package com.galrono.firstp2p.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

class InvestRoutes {

    static final long DAY = 24L * 3600 * 1000;

    static void register(BackendServer server) {
        // InvestDetailWebviewActivity: the deal's own page.
        server.raw("deal/detail", request -> {
            State.Deal deal = BackendServer.state().deal(number(request.param("id")));
            if (deal == null) {
                return page("项目详情", "<p>项目不存在</p>");
            }
            synchronized (BackendServer.state()) {
                return page(deal.name, "<p>年化收益率 " + deal.rate + "%</p><p>期限 " + deal.period + "个月</p>"
                        + "<p>起投金额 " + money(deal.min) + "元</p><p>借款总额 " + money(deal.total) + "元</p>"
                        + "<p>可投金额 " + money(deal.total.subtract(deal.loaned)) + "元</p>"
                        + "<p>" + (deal.status == 1 ? "投资中" : "已满标") + "</p>");
            }
        });
        // The coupon the user bid with last (null when none).
        server.route("user/latestFix", request -> {
            State.User user = request.user();
            State state = BackendServer.state();
            synchronized (state) {
                for (int i = state.investments.size() - 1; i >= 0; i--) {
                    State.Investment investment = state.investments.get(i);
                    if (investment.userId == user.id && !investment.coupon.isEmpty()) {
                        return coupon(state, investment.coupon);
                    }
                }
            }
            return null;
        });
        server.route("deal/coupon", request -> {
            Map<String, Object> coupon = coupon(BackendServer.state(), request.required("id"));
            if (coupon == null) {
                throw new BackendServer.ApiError("20001", "优惠码无效");
            }
            return coupon;
        });
        server.route("deal/bid", InvestRoutes::bid);
        server.raw("bonus/index", request -> bonusPage(request, ""));
        // bonus://receive: the packet's money goes to the balance, then the list again.
        server.raw("bonus/receive", request -> {
            State state = BackendServer.state();
            State.User user = state.userByToken(request.param("token"));
            int id = number(request.param("id"));
            String message = "红包不存在";
            synchronized (state) {
                for (State.Bonus bonus : state.bonuses) {
                    if (user != null && bonus.id == id && bonus.userId == user.id && !bonus.received) {
                        bonus.received = true;
                        user.money = user.money.add(bonus.money);
                        state.log(user, "红包", "领取红包", bonus.money);
                        message = "领取成功，" + money(bonus.money) + "元已存入账户余额";
                    }
                }
            }
            return bonusPage(request, message);
        });
        // The packets of one group, and who took them.
        server.raw("bonus/detail", request -> {
            State state = BackendServer.state();
            StringBuilder body = new StringBuilder();
            synchronized (state) {
                for (State.BonusGroup group : state.bonusGroups) {
                    if (group.id == number(request.param("id"))) {
                        body.append("<p>共").append(group.count).append("个红包，已被领取").append(group.taken)
                                .append("个</p>").append(shareLink(group));
                        for (State.Bonus bonus : state.bonuses) {
                            if (bonus.group == group) {
                                body.append("<p>").append(state.users.get(bonus.userId).mobile).append(" 领取了")
                                        .append(money(bonus.money)).append("元</p>");
                            }
                        }
                    }
                }
            }
            return page("红包详情", body.length() == 0 ? "<p>红包不存在</p>" : body.toString());
        });
        // The page a shared red packet opens for a friend: a registered mobile number takes one packet.
        server.raw("bonus/get", request -> {
            State state = BackendServer.state();
            String mobile = request.param("mobile");
            String message = "<form><input type=\"hidden\" name=\"sn\" value=\"" + request.param("sn")
                    + "\"/><input name=\"mobile\"/><button>领取红包</button></form>";
            synchronized (state) {
                for (State.BonusGroup group : state.bonusGroups) {
                    if (group.id == number(request.param("sn")) && mobile != null) {
                        State.User user = state.userByName(mobile);
                        if (user == null) {
                            message = "<p>请先注册</p>";
                        } else if (group.taken >= group.count) {
                            message = "<p>红包已被领完</p>";
                        } else {
                            group.taken++;
                            State.Bonus bonus = new State.Bonus();
                            bonus.id = state.nextId();
                            bonus.userId = user.id;
                            bonus.group = group;
                            bonus.money = group.each;
                            state.bonuses.add(bonus);
                            message = "<p>领取成功，请在我的红包中查看</p>";
                        }
                    }
                }
            }
            return page("领红包", message);
        });
        // InviteActivity: the user's invite code (a coupon others bid with) and the link to share it.
        server.raw("invite/index", request -> {
            State state = BackendServer.state();
            State.User user = state.userByToken(request.param("token"));
            if (user == null) {
                return page("邀请好友", "<p>请先登录</p>");
            }
            String code = String.format("F%05d", user.id);
            synchronized (state) {
                if (coupon(state, code) == null) {
                    State.Coupon coupon = new State.Coupon();
                    coupon.code = code;
                    coupon.remark = "好友邀请码";
                    coupon.validBegin = "2015-01-01";
                    coupon.validEnd = "2030-12-31";
                    state.coupons.add(coupon);
                }
            }
            return page("邀请好友", "<p>我的邀请码 " + code + "</p><a href=\"invite://share?title="
                    + encode("邀请您来投资") + "&content=" + encode("注册时填写邀请码" + code) + "&url="
                    + encode(BackendServer.baseUrl() + "invite/register?cn=" + code) + "\">邀请好友</a>");
        });
    }

    /** The amount must reach the deal's minimum and stay within the balance and what the deal still needs. */
    private static Object bid(BackendServer.Request request) throws BackendServer.ApiError {
        State.User user = request.user();
        State state = BackendServer.state();
        State.Deal deal = state.deal(number(request.required("id")));
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.required("money").replace(",", ""));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("20002", "请输入正确的投资金额");
        }
        String code = request.param("coupon") == null ? "" : request.param("coupon");
        synchronized (state) {
            if (deal == null || deal.status != 1) {
                throw new BackendServer.ApiError("20003", "该项目不可投资");
            }
            BigDecimal needed = deal.total.subtract(deal.loaned);
            if (amount.compareTo(deal.min.min(needed)) < 0) {
                throw new BackendServer.ApiError("20004", "投资金额不能低于起投金额" + money(deal.min) + "元");
            }
            if (amount.compareTo(user.money) > 0) {
                throw new BackendServer.ApiError("20005", "账户余额不足，请先充值");
            }
            if (amount.compareTo(needed) > 0) {
                throw new BackendServer.ApiError("20006", "投资金额超过项目可投金额" + money(needed) + "元");
            }
            if (!code.isEmpty() && coupon(state, code) == null) {
                throw new BackendServer.ApiError("20001", "优惠码无效");
            }
            user.money = user.money.subtract(amount);
            deal.loaned = deal.loaned.add(amount);
            if (deal.loaned.compareTo(deal.total) == 0) {
                deal.status = 2;
            }
            State.Investment investment = new State.Investment();
            investment.id = state.nextId();
            investment.userId = user.id;
            investment.deal = deal;
            investment.money = amount;
            investment.coupon = code;
            investment.time = System.currentTimeMillis();
            state.investments.add(investment);
            state.log(user, "投标", "投资" + deal.name, amount.negate());
            if (deal.dealType == 0) {
                BigDecimal monthly = amount.multiply(new BigDecimal(deal.rate))
                        .divide(new BigDecimal(1200), 2, RoundingMode.HALF_UP);
                for (int month = 1; month <= deal.period; month++) {
                    plan(state, investment, month * 30 * DAY, "利息", monthly);
                }
                plan(state, investment, deal.period * 30 * DAY, "本金", amount);
            }
            Map<String, Object> data = bonus(state, user, amount, "投资成功");
            data.put("deal_loan_id", String.valueOf(investment.id));
            data.put("deal_name", deal.name);
            data.put("income_rate", deal.rate);
            data.put("repay_time", deal.period + "个月");
            data.put("borrow_amount", money(amount));
            data.put("recommendation", "您已成功投资" + deal.name + " " + money(amount) + "元");
            return data;
        }
    }

    static void plan(State state, State.Investment investment, long after, String kind, BigDecimal amount) {
        State.PlanEntry entry = new State.PlanEntry();
        entry.userId = investment.userId;
        entry.investment = investment;
        entry.due = System.currentTimeMillis() + after;
        entry.kind = kind;
        entry.money = amount;
        state.plan.add(entry);
    }

    /** One red packet for each full 1000 yuan (at most 10), each worth 5 yuan; the bonus_* fields of the answer. */
    static Map<String, Object> bonus(State state, State.User user, BigDecimal amount, String title) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        int count = Math.min(10, amount.divide(new BigDecimal(1000), 0, RoundingMode.DOWN).intValue());
        data.put("bonus_ttl", String.valueOf(count));
        if (count > 0) {
            State.BonusGroup group = new State.BonusGroup();
            group.id = state.nextId();
            group.userId = user.id;
            group.count = count;
            group.each = new BigDecimal("5.00");
            group.time = System.currentTimeMillis();
            state.bonusGroups.add(group);
            data.put("bonus_title", user.username + "送您" + count + "个红包");
            data.put("bonus_content", "投资送红包，快来领取吧");
            data.put("bonus_url", BackendServer.baseUrl() + "bonus/get?sn=" + group.id);
            data.put("bonus_face", BackendServer.baseUrl() + "bonus/face.png");
            data.put("bonus_bid_finished", title + "，获得" + count + "个红包，发给好友一起分享吧");
        }
        return data;
    }

    private static BackendServer.Reply bonusPage(BackendServer.Request request, String message) {
        State state = BackendServer.state();
        State.User user = state.userByToken(request.param("token"));
        if (user == null) {
            return page("我的红包", "<p>请先登录</p>");
        }
        StringBuilder body = new StringBuilder("<p>" + message + "</p><a href=\"bonus://refresh\">刷新</a>");
        synchronized (state) {
            for (State.BonusGroup group : state.bonusGroups) {
                if (group.userId == user.id) {
                    body.append("<p><a href=\"").append(BackendServer.baseUrl()).append("bonus/detail?id=")
                            .append(group.id).append("\">").append(group.count).append("个红包，已领")
                            .append(group.taken).append("个</a> ").append(shareLink(group)).append("</p>");
                }
            }
            for (State.Bonus bonus : state.bonuses) {
                if (bonus.userId == user.id) {
                    body.append("<p>红包").append(money(bonus.money)).append("元 ").append(bonus.received ? "已领取"
                            : "<a href=\"bonus://receive?id=" + bonus.id + "\">领取</a>").append("</p>");
                }
            }
        }
        return page("我的红包", body.toString());
    }

    private static String shareLink(State.BonusGroup group) {
        return "<a href=\"bonus://share?title=" + encode("好友送您" + group.count + "个红包") + "&content="
                + encode("投资送红包，快来领取吧") + "&url=" + encode(BackendServer.baseUrl() + "bonus/get?sn=" + group.id)
                + "&face=" + encode(BackendServer.baseUrl() + "bonus/face.png") + "\">发红包</a>";
    }

    private static Map<String, Object> coupon(State state, String code) {
        synchronized (state) {
            for (State.Coupon coupon : state.coupons) {
                if (coupon.code.equalsIgnoreCase(code)) {
                    Map<String, Object> data = new LinkedHashMap<String, Object>();
                    data.put("coupon", coupon.code);
                    data.put("valid_begin", coupon.validBegin);
                    data.put("valid_end", coupon.validEnd);
                    data.put("remark", coupon.remark);
                    data.put("is_binded", false);
                    return data;
                }
            }
        }
        return null;
    }

    static BackendServer.Reply page(String title, String body) {
        return BackendServer.Reply.text("text/html", "<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String date(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
