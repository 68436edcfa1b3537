/*
 * Stand-in for the payment gateway the pay plug-in (com.melnetec.plugin) calls, part of the back-end replacement
 * (see BackendServer). The gateway is a billing service, so this is a plain stand-in: it answers each path the
 * plug-in posts, under pay/, in plain JSON from its own small state (State.Pay). The plug-in's requests are
 * encrypted for the gateway maker's key, so the stand-in does not read them; the plug-in parses a reply that does
 * not decrypt as it came. A payment answers unpaid; only a test's own call (State.pay.paid) sets it paid, and a
 * paid payment completes the user's newest open recharge order and gives a user with no card the card paid with.
 */
package com.galrono.firstp2p.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PayGateway {

    private static final int SUM_TIMES = 5;

    static void register(BackendServer server) {
        server.raw("pay/pay/payGate", request -> json(gate()));
        server.raw("pay/pay/verifyPayPasswd", request -> {
            State.Pay pay = BackendServer.state().pay;
            synchronized (pay) {
                if (pay.passwordRight && pay.passwordErrors < SUM_TIMES) {
                    pay.passwordErrors = 0;
                    return json(ok());
                }
                pay.passwordErrors = Math.min(pay.passwordErrors + 1, SUM_TIMES);
                Map<String, Object> reply = result("30001", "支付密码错误");
                reply.put("sumTimes", String.valueOf(SUM_TIMES));
                reply.put("errorTimes", String.valueOf(pay.passwordErrors));
                return json(reply);
            }
        });
        server.raw("pay/pay/setPayPasswd", request -> {
            State.Pay pay = BackendServer.state().pay;
            synchronized (pay) {
                pay.payPasswdSet = "1";
                pay.passwordErrors = 0;
            }
            return json(ok());
        });
        server.raw("pay/pay/resetPayPasswd", request -> {
            State.Pay pay = BackendServer.state().pay;
            synchronized (pay) {
                pay.payPasswdSet = "0";
                pay.passwordErrors = 0;
            }
            return json(ok());
        });
        server.raw("pay/sms/sendSMS", request -> {
            State.Pay pay = BackendServer.state().pay;
            synchronized (pay) {
                pay.smsSent++;
            }
            return json(ok());
        });
        server.raw("pay/pay/preparePay", request -> {
            State.Pay pay = BackendServer.state().pay;
            Map<String, Object> reply = ok();
            reply.put("isOverPay", "0");
            reply.put("payDoneTime", "");
            reply.put("sendSmsFlag", "1");
            reply.put("bankId", pay.bankCode);
            reply.put("bankName", pay.bankName);
            synchronized (pay) {
                pay.smsSent++;
            }
            return json(reply);
        });
        server.raw("pay/pay/pay", request -> {
            State state = BackendServer.state();
            State.Pay pay = state.pay;
            synchronized (state) {
                pay.payments++;
                if (!pay.paid) {
                    return json(result("30099", "支付未完成，请稍后再试"));
                }
                State.Recharge order = openOrder(state);
                if (order != null) {
                    order.status = 1;
                    State.User user = state.users.get(order.userId);
                    if (user != null) {
                        user.money = user.money.add(order.money);
                        // the back-end learns the card paid with from the gateway; its bank zone is set later
                        if (user.bankNo.isEmpty()) {
                            user.bankNo = pay.cardNo;
                        }
                    }
                }
            }
            Map<String, Object> reply = result("00", "支付成功");
            reply.put("isOverLimit", "0");
            return json(reply);
        });
        server.raw("pay/bank/queryCardBin", request -> {
            State.Pay pay = BackendServer.state().pay;
            Map<String, Object> reply = ok();
            reply.put("bankCode", pay.bankCode);
            reply.put("cardType", "4");
            return json(reply);
        });
        server.raw("pay/bank/querySupportBanks", request -> {
            Map<String, Object> reply = ok();
            reply.put("banks", banks());
            return json(reply);
        });
        server.raw("pay/bank/queryBranchBanksInfo", request -> {
            State.Pay pay = BackendServer.state().pay;
            List<Map<String, Object>> branches = new ArrayList<Map<String, Object>>();
            String[] names = {"营业部", "东城支行", "西城支行"};
            for (int i = 0; i < names.length; i++) {
                Map<String, Object> branch = new LinkedHashMap<String, Object>();
                branch.put("branchBankCode", "1021000" + (10 + i));
                branch.put("branchBankName", pay.bankName + "股份有限公司" + names[i]);
                branches.add(branch);
            }
            Map<String, Object> reply = ok();
            reply.put("branchBanks", branches);
            reply.put("bankNo", pay.bankCode);
            reply.put("bankName", pay.bankName);
            return json(reply);
        });
        // The supported banks: a page for the web view, the list as JSON for a post.
        server.raw("pay/bankList.html", request -> {
            if ("POST".equals(request.method)) {
                Map<String, Object> reply = ok();
                reply.put("banks", banks());
                return json(reply);
            }
            StringBuilder page = new StringBuilder("<html><body><h3>支持银行列表</h3><ul>");
            for (Map<String, Object> bank : banks()) {
                page.append("<li>").append(bank.get("bankName")).append("</li>");
            }
            return BackendServer.Reply.text("text/html", page.append("</ul></body></html>").toString());
        });
        String[][] pages = {{"pay/user_protocol.jsp", "用户服务协议"}, {"pay/user_protocol.html", "用户协议"},
                {"pay/service_wsjy.html", "基金开户协议"}, {"pay/service_tzr.html", "投资人权益须知"},
                {"pay/service_gfjj.html", "基金合同"}, {"pay/service_wxb.html", "微小宝服务协议"}};
        for (final String[] page : pages) {
            server.raw(page[0], request -> BackendServer.Reply.text("text/html",
                    "<html><body><h3>" + page[1] + "</h3></body></html>"));
        }
    }

    /** The gate: the user's identity, pay-password state and bound card, and the open order. */
    static Map<String, Object> gate() {
        State state = BackendServer.state();
        synchronized (state) {
            State.Pay pay = state.pay;
            Map<String, Object> reply = ok();
            reply.put("payPasswdSet", pay.payPasswdSet);
            reply.put("isNeedVerify", pay.isNeedVerify);
            reply.put("isNeedVerifyPayPasswd", pay.isNeedVerifyPayPasswd);
            reply.put("cardNo", pay.idNo);
            reply.put("cardType", "01");
            reply.put("realName", pay.realName);
            reply.put("mobileNo", pay.mobileNo);
            List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
            if (pay.cardStatus != null) {
                Map<String, Object> card = new LinkedHashMap<String, Object>();
                card.put("cardNo", pay.cardNo);
                card.put("bankCode", pay.bankCode);
                card.put("bankName", pay.bankName);
                card.put("status", pay.cardStatus);
                card.put("province", "北京");
                card.put("city", "北京");
                cards.add(card);
            }
            reply.put("bankCards", cards);
            State.Recharge order = openOrder(state);
            if (order != null) {
                reply.put("outOrderId", order.sn);
                reply.put("amount", order.money.multiply(new BigDecimal(100)).setScale(0).toPlainString());
            }
            return reply;
        }
    }

    /** The newest recharge order still being paid. */
    private static State.Recharge openOrder(State state) {
        for (int i = state.recharges.size() - 1; i >= 0; i--) {
            if (state.recharges.get(i).status == 0) {
                return state.recharges.get(i);
            }
        }
        return null;
    }

    private static List<Map<String, Object>> banks() {
        String[][] banks = {{"ICBC", "中国工商银行", "5000000"}, {"CCB", "中国建设银行", "5000000"},
                {"ABC", "中国农业银行", "1000000"}, {"BOC", "中国银行", "5000000"}, {"CMB", "招商银行", "500000"}};
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String[] bank : banks) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("bankCode", bank[0]);
            item.put("bankName", bank[1]);
            item.put("limit", bank[2]);
            list.add(item);
        }
        return list;
    }

    static Map<String, Object> ok() {
        return result("00", "");
    }

    static Map<String, Object> result(String status, String respMsg) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("status", status);
        reply.put("respCode", status);
        reply.put("respMsg", respMsg);
        return reply;
    }

    static BackendServer.Reply json(Object value) {
        return BackendServer.Reply.json(value);
    }
}
