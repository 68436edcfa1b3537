/*
 * Part of the back-end replacement (see BackendServer): the plain stand-in of the payment gateway's fund and Bao
 * (wxb, a money-market fund) paths that the pay plug-in calls, beside PayGateway and in its plain JSON. The
 * plug-in's posts are encrypted for the real gateway's key, which this stand-in does not hold, so it answers from
 * State.pay and State.bao alone: a transfer moves State.bao.amount, a transfer in is a payment and answers unpaid
 * until a test sets State.pay.paid, and the records answer every transfer, newest first, whatever kind or page the
 * post asks for.
 */
package com.galrono.firstp2p.server;

import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BaoGateway {

    static void register(BackendServer server) {
        server.raw("pay/fund/fundGate", request -> PayGateway.json(PayGateway.gate()));
        server.raw("pay/fund/queryUserBindFundBankCard", request -> {
            State.Pay pay = BackendServer.state().pay;
            Map<String, Object> reply = PayGateway.ok();
            reply.put("custName", pay.realName);
            reply.put("certType", "01");
            reply.put("certId", pay.idNo);
            reply.put("teleNo", pay.mobileNo);
            reply.put("custBankNo", pay.cardNo);
            return PayGateway.json(reply);
        });
        server.raw("pay/wxb/wxbGate", request -> {
            Map<String, Object> gate = PayGateway.gate();
            State.Bao bao = BackendServer.state().bao;
            synchronized (bao) {
                gate.put("contractId", bao.contractId);
                gate.put("wxbAccountBalance", bao.balance.toPlainString());
                List<Map<String, Object>> accounts = new ArrayList<Map<String, Object>>();
                if (bao.shareAcctId != null) {
                    Map<String, Object> account = new LinkedHashMap<String, Object>();
                    account.put("shareAcctId", bao.shareAcctId);
                    accounts.add(account);
                }
                gate.put("shareAccountInfos", accounts);
            }
            return PayGateway.json(gate);
        });
        server.raw("pay/wxb/wxbSubscribe", request -> {
            State state = BackendServer.state();
            State.Bao bao = state.bao;
            synchronized (bao) {
                if (!state.pay.paid) {
                    return PayGateway.json(PayGateway.result("30099", "支付未完成，请稍后再试"));
                }
                Date now = new Date();
                String time = trade(bao, now, "S");
                bao.balance = bao.balance.add(bao.amount);
                if (bao.shareAcctId == null) {
                    bao.shareAcctId = "SA" + bao.contractId;
                }
                Map<String, Object> reply = PayGateway.ok();
                reply.put("payTime", time);
                reply.put("totalFee", bao.amount.toPlainString());
                reply.put("returnDate", new SimpleDateFormat("yyyy-MM-dd")
                        .format(new Date(now.getTime() + 24L * 3600 * 1000)));
                return PayGateway.json(reply);
            }
        });
        server.raw("pay/wxb/wxbRedeem", request -> {
            State.Bao bao = BackendServer.state().bao;
            synchronized (bao) {
                if (bao.amount.compareTo(bao.balance) > 0) {
                    return PayGateway.json(PayGateway.result("30008", "转出金额超过可转出金额"));
                }
                trade(bao, new Date(), "R");
                bao.balance = bao.balance.subtract(bao.amount);
                return PayGateway.json(PayGateway.ok());
            }
        });
        server.raw("pay/wxb/wxbQuerySubscribeAndRedeemRecord", request -> records("tradeDetails",
                BackendServer.state().bao.trades, "tradeTime", "tradeAmount", "fundType"));
        server.raw("pay/wxb/wxbQueryFundEarnRecord", request -> records("searchRevenues",
                BackendServer.state().bao.revenues, "revenueDate", "revenue"));
    }

    /** A records reply: the items newest first, each value under its key. */
    private static BackendServer.Reply records(String name, List<String[]> items, String... keys) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (BackendServer.state().bao) {
            for (int i = items.size() - 1; i >= 0; i--) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                for (int k = 0; k < keys.length; k++) {
                    row.put(keys[k], items.get(i)[k]);
                }
                rows.add(row);
            }
        }
        Map<String, Object> reply = PayGateway.ok();
        reply.put(name, rows);
        return PayGateway.json(reply);
    }

    /** Records a transfer of the amount and gives its time. */
    private static String trade(State.Bao bao, Date when, String fundType) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(when);
        bao.trades.add(new String[] {time, bao.amount.setScale(2, RoundingMode.HALF_UP).toPlainString(), fundType});
        return time;
    }
}
