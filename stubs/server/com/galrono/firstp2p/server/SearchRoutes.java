/* Part of the back-end replacement (see BackendServer): the paths of its area (the deal search and its
 * areas, the fund detail page and booking, the coupon help page). */
package com.galrono.firstp2p.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SearchRoutes {

    static void register(BackendServer server) {
        // SearchResultActivity (filters, pages of offset/count) and the deal link (deal_id).
        server.route("deals/search", SearchRoutes::search);
        // SearchAreaActivity: the areas a deal may be filtered by.
        server.route("deals/area", request -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            State state = BackendServer.state();
            synchronized (state) {
                for (State.Area area : state.areas) {
                    Map<String, Object> item = new LinkedHashMap<String, Object>();
                    item.put("id", String.valueOf(area.id));
                    item.put("name", area.name);
                    list.add(item);
                }
            }
            return list;
        });
        // FundDetailWebviewActivity's page.
        server.raw("fund/detail", request -> {
            State.Fund fund = fund(request.param("id"));
            if (fund == null) {
                return InvestRoutes.page("基金详情", "<p>该基金不存在</p>");
            }
            return InvestRoutes.page(fund.name, "<p>预期年化收益 " + fund.incomeMin + "%-" + fund.incomeMax + "%</p><p>期限 "
                    + fund.repayTime + "</p><p>起投金额 " + InvestRoutes.money(fund.loanMoneyMin) + "元</p><p>已预约 "
                    + fund.subscribeCount + "人</p>" + (fund.status == 1 ? "" : "<p>已结束</p>"));
        });
        // FundAppointmentConfirmActivity: books the fund for the logged-in user.
        server.route("fund/appointment", request -> {
            State.User user = request.user();
            State.Fund fund = fund(request.required("id"));
            if (fund == null) {
                throw new BackendServer.ApiError("20001", "该基金不存在");
            }
            if (fund.status != 1) {
                throw new BackendServer.ApiError("20002", "该基金已结束预约");
            }
            String money = request.required("money");
            if (!money.matches("\\d{1,8}(\\.\\d{1,2})?")) {
                throw new BackendServer.ApiError("20003", "预约金额格式不正确");
            }
            BigDecimal amount = new BigDecimal(money);
            if (amount.compareTo(fund.loanMoneyMin) < 0) {
                throw new BackendServer.ApiError("20004", "预约金额不能低于" + InvestRoutes.money(fund.loanMoneyMin) + "元");
            }
            State state = BackendServer.state();
            synchronized (state) {
                State.Booking booking = new State.Booking();
                booking.id = state.nextId();
                booking.userId = user.id;
                booking.fund = fund;
                booking.money = amount;
                booking.comment = request.param("comment");
                booking.time = System.currentTimeMillis();
                state.bookings.add(booking);
                fund.subscribeCount++;
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("id", String.valueOf(booking.id));
                return data;
            }
        });
        // FastInvestFragment's "how to get a coupon" link.
        server.raw("help/coupon/", request -> InvestRoutes.page("如何获取优惠码",
                "<p>优惠码由邀请您注册的好友提供，投资时填写即可享受返利。</p>"));
    }

    private static Object search(BackendServer.Request request) {
        int offset = Math.max(0, InvestRoutes.number(request.param("offset")));
        int count = request.param("count") == null ? 10 : InvestRoutes.number(request.param("count"));
        String dealId = request.param("deal_id");
        String type = request.param("type");
        String area = request.param("area");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        State state = BackendServer.state();
        synchronized (state) {
            int skipped = 0;
            for (State.Deal deal : state.deals) {
                boolean match = (dealId == null || dealId.equals(String.valueOf(deal.id)))
                        && inRange(request.param("profit"), new BigDecimal(deal.rate))
                        && inRange(request.param("period"), new BigDecimal(deal.period))
                        && inRange(request.param("total"), deal.total)
                        && (type == null || "0".equals(type) || type.equals(String.valueOf(deal.typeId)))
                        && (area == null || "0".equals(area) || area.equals(String.valueOf(deal.areaId)));
                if (!match || skipped++ < offset) {
                    continue;
                }
                if (list.size() == count) {
                    break;
                }
                list.add(item(deal));
            }
        }
        return list;
    }

    /** A range filter "min-max" holds min < value <= max; absent or "0" holds everything. */
    static boolean inRange(String range, BigDecimal value) {
        if (range == null || "0".equals(range) || range.indexOf('-') < 0) {
            return true;
        }
        String[] ends = range.split("-");
        return value.compareTo(new BigDecimal(ends[0])) > 0 && value.compareTo(new BigDecimal(ends[1])) <= 0;
    }

    /** A deal as the app's InvestListItem reads it (total in 万, the other amounts in yuan). */
    static Map<String, Object> item(State.Deal deal) {
        BigDecimal left = deal.total.subtract(deal.loaned);
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("productID", String.valueOf(deal.id));
        item.put("title", deal.name);
        item.put("type", MainRoutes.TYPE_NAMES[deal.typeId]);
        item.put("rate", deal.rate);
        item.put("income_base_rate", deal.rate);
        item.put("income_ext_rate", "0");
        item.put("timelimit", deal.period + "个月");
        item.put("total", deal.total.divide(new BigDecimal(10000)).stripTrailingZeros().toPlainString() + "万");
        item.put("avaliable", InvestRoutes.money(left));
        item.put("money_loan", InvestRoutes.money(left));
        item.put("mini", InvestRoutes.money(deal.min));
        item.put("repayment", "按月付息，到期还本");
        item.put("stats", deal.status);
        item.put("deal_type", deal.dealType);
        item.put("deal_compound_status", 0);
        item.put("deal_tag_name", "");
        return item;
    }

    private static State.Fund fund(String id) {
        State state = BackendServer.state();
        synchronized (state) {
            for (State.Fund fund : state.funds) {
                if (String.valueOf(fund.id).equals(id)) {
                    return fund;
                }
            }
        }
        return null;
    }
}
