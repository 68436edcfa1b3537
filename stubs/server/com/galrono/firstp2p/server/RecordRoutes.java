/* Part of the back-end replacement (see BackendServer): the paths of its area: the user's investments with their
 * detail, contract and redeem pages, redeem, money log, repayment plan and recharge records. */
package com.galrono.firstp2p.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RecordRoutes {

    static void register(BackendServer server) {
        // LoadListActivity: status 0 all, 1 investing (open or full), 2 repaying, 3 paid off; newest first.
        server.route("account/loads", request -> {
            State.User user = request.user();
            String status = request.param("status") == null ? "0" : request.param("status");
            State state = BackendServer.state();
            List<Object> rows = new ArrayList<Object>();
            synchronized (state) {
                for (int i = state.investments.size() - 1; i >= 0; i--) {
                    State.Investment investment = state.investments.get(i);
                    int dealStatus = investment.deal.status;
                    if (investment.userId == user.id && ("0".equals(status)
                            || "1".equals(status) && dealStatus <= 2 || "2".equals(status) && dealStatus == 4
                            || "3".equals(status) && dealStatus == 5)) {
                        rows.add(record(state, investment));
                    }
                }
            }
            return MainRoutes.page(rows, request, rows.size());
        });
        // WebViewInvestActivity: an investment's detail, with its contract, the service line and the redeem link.
        server.raw("account/deal_load_detail", request -> {
            State.Investment investment = investment(request);
            if (investment == null) {
                return InvestRoutes.page("投资详情", "<p>投资记录不存在</p>");
            }
            String base = BackendServer.baseUrl();
            return InvestRoutes.page("投资详情", "<p>" + investment.deal.name + "</p><p>投资金额 "
                    + InvestRoutes.money(investment.money) + "元</p><p>年化收益率 " + investment.deal.rate + "%</p>"
                    + "<a href=\"" + base + "account/contract?id=" + investment.id + "&token=" + request.param("token")
                    + "\">借款合同</a> <a href=\"telprompt:4008900000\">客服电话</a>"
                    + (redeemable(investment) ? " <a href=\"applyredeem://?id=" + investment.id + "\">申请赎回</a>" : ""));
        });
        server.raw("account/contract", request -> {
            State.Investment investment = investment(request);
            return InvestRoutes.page("借款合同", investment == null ? "<p>投资记录不存在</p>" : "<p>出借人 "
                    + BackendServer.state().users.get(investment.userId).username + " 向项目 " + investment.deal.name
                    + " 出借 " + InvestRoutes.money(investment.money) + "元，年化收益率 " + investment.deal.rate + "%。</p>");
        });
        // WebViewRedeemActivity: confirm the redeem; the button is the redeem:// link.
        server.raw("account/redeem", request -> {
            State.Investment investment = investment(request);
            if (investment == null || !redeemable(investment)) {
                return InvestRoutes.page("确认赎回", "<p>该投资不可赎回</p>");
            }
            return InvestRoutes.page("确认赎回", "<p>" + investment.deal.name + "</p><p>赎回本金 "
                    + InvestRoutes.money(investment.money) + "元，本息将在3个工作日内返还至账户余额</p>"
                    + "<a href=\"redeem://?id=" + investment.id + "\">确认赎回</a>");
        });
        server.route("deal/redeem", request -> {
            State.User user = request.user();
            State state = BackendServer.state();
            synchronized (state) {
                for (State.Investment investment : state.investments) {
                    if (investment.id == InvestRoutes.number(request.required("id")) && investment.userId == user.id
                            && redeemable(investment)) {
                        investment.compoundStatus = 3;
                        investment.redeemTime = System.currentTimeMillis();
                        InvestRoutes.plan(state, investment, 3 * InvestRoutes.DAY, "利息", interest(investment));
                        InvestRoutes.plan(state, investment, 3 * InvestRoutes.DAY, "本金", investment.money);
                        Map<String, Object> data = InvestRoutes.bonus(state, user, investment.money, "赎回申请成功");
                        data.put("msg", "赎回申请成功");
                        return data;
                    }
                }
            }
            throw new BackendServer.ApiError("20007", "该投资不可赎回");
        });
        // MoneyLogActivity: newest first.
        server.route("account/money_log", request -> {
            State.User user = request.user();
            State state = BackendServer.state();
            List<Object> rows = new ArrayList<Object>();
            synchronized (state) {
                for (int i = state.moneyLog.size() - 1; i >= 0; i--) {
                    State.LogEntry entry = state.moneyLog.get(i);
                    if (entry.userId == user.id) {
                        Map<String, Object> row = new LinkedHashMap<String, Object>();
                        row.put("time", InvestRoutes.date(entry.time, "HH:mm"));
                        row.put("wholeTime", InvestRoutes.date(entry.time, "yyyy-MM-dd HH:mm:ss"));
                        row.put("type", entry.type);
                        row.put("remark", entry.remark);
                        row.put("money", InvestRoutes.money(entry.money));
                        rows.add(row);
                    }
                }
            }
            return MainRoutes.page(rows, request, rows.size());
        });
        // LoanPlanActivity: type 1 the payments still due (soonest first), type 2 those paid (latest first).
        server.route("account/income_log", request -> {
            State.User user = request.user();
            boolean paid = "2".equals(request.param("type"));
            State state = BackendServer.state();
            List<State.PlanEntry> entries = new ArrayList<State.PlanEntry>();
            synchronized (state) {
                for (State.PlanEntry entry : state.plan) {
                    if (entry.userId == user.id && entry.paid == paid) {
                        entries.add(entry);
                    }
                }
            }
            entries.sort((a, b) -> paid ? Long.compare(b.due, a.due) : Long.compare(a.due, b.due));
            List<Object> rows = new ArrayList<Object>();
            for (State.PlanEntry entry : entries) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("timeForShow", InvestRoutes.date(entry.due, "yyyy-MM-dd"));
                row.put("name", entry.investment.deal.name);
                row.put("type", entry.kind);
                row.put("money", InvestRoutes.money(entry.money));
                row.put("status", paid ? "已回款" : "未回款");
                rows.add(row);
            }
            return MainRoutes.page(rows, request, rows.size());
        });
        // ChargeRecordsActivity: newest first.
        server.route("account/charge_log", request -> {
            State.User user = request.user();
            State state = BackendServer.state();
            List<Object> rows = new ArrayList<Object>();
            synchronized (state) {
                for (int i = state.recharges.size() - 1; i >= 0; i--) {
                    State.Recharge recharge = state.recharges.get(i);
                    if (recharge.userId == user.id) {
                        Map<String, Object> row = new LinkedHashMap<String, Object>();
                        row.put("create_time", InvestRoutes.date(recharge.time, "yyyy-MM-dd HH:mm"));
                        row.put("money", InvestRoutes.money(recharge.money));
                        row.put("status_cn", recharge.status == 1 ? "充值成功" : recharge.status == 2 ? "充值失败" : "充值中");
                        row.put("notice_sn", recharge.sn);
                        rows.add(row);
                    }
                }
            }
            return rows;
        });
    }

    private static Map<String, Object> record(State state, State.Investment investment) {
        State.Deal deal = investment.deal;
        BigDecimal received = BigDecimal.ZERO;
        BigDecimal income = BigDecimal.ZERO;
        for (State.PlanEntry entry : state.plan) {
            if (entry.investment == investment && "利息".equals(entry.kind)) {
                income = income.add(entry.money);
                received = entry.paid ? received.add(entry.money) : received;
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", String.valueOf(investment.id));
        row.put("deal_name", deal.name);
        row.put("deal_load_money", InvestRoutes.money(investment.money));
        row.put("repay_time", deal.period + "个月");
        row.put("loantype_name", deal.dealType == 1 ? "按日计息,随时赎回" : "按月付息,到期还本");
        row.put("deal_rate", deal.rate);
        row.put("repay_start_time", deal.status >= 4 ? InvestRoutes.date(investment.time, "yyyy-MM-dd") : "");
        row.put("user_deal_name", state.users.get(investment.userId).username);
        row.put("deal_status", String.valueOf(deal.status));
        row.put("compound_time", investment.redeemTime == 0 ? "" : InvestRoutes.date(investment.redeemTime, "yyyy-MM-dd"));
        row.put("income", InvestRoutes.money(deal.dealType == 1 ? interest(investment) : income));
        row.put("deal_compound_day_interest", InvestRoutes.money(interest(investment)));
        row.put("real_income", InvestRoutes.money(received));
        row.put("deal_type", deal.dealType);
        row.put("deal_compound_status", deal.dealType == 1 ? investment.compoundStatus : 0);
        return row;
    }

    /** Interest of a compound investment from the bid to the redeem (or to today), by the day. */
    private static BigDecimal interest(State.Investment investment) {
        long end = investment.redeemTime == 0 ? System.currentTimeMillis() : investment.redeemTime;
        long days = Math.max(0, (end - investment.time) / InvestRoutes.DAY);
        return investment.money.multiply(new BigDecimal(investment.deal.rate)).multiply(new BigDecimal(days))
                .divide(new BigDecimal(36500), 2, RoundingMode.HALF_UP);
    }

    private static boolean redeemable(State.Investment investment) {
        return investment.deal.dealType == 1 && investment.deal.status == 4 && investment.compoundStatus == 2;
    }

    /** The user's own investment that a page's id and token name, or null. */
    private static State.Investment investment(BackendServer.Request request) {
        State state = BackendServer.state();
        State.User user = state.userByToken(request.param("token"));
        synchronized (state) {
            for (State.Investment investment : state.investments) {
                if (user != null && investment.userId == user.id
                        && investment.id == InvestRoutes.number(request.param("id"))) {
                    return investment;
                }
            }
        }
        return null;
    }
}
