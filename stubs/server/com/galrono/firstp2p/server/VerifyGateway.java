/*
 * Part of the back-end replacement (see BackendServer): the plain stand-in of the card-verification gateway that the
 * verify plug-in calls (its VerifyConstants setting points at verify/ here). The plug-in's posts are encrypted for
 * the real gateway's key, which this stand-in does not hold, so it answers them in plain JSON from State.verify
 * alone: the verification methods and their progress, the transfer order, the small remittance and the fast-pay
 * check. The photo upload is a plain form post: its photos are read and stored in State.uploads.
 */
package com.galrono.firstp2p.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers handlers under the verify/ prefix that all read and update the one shared State.verify
 * record, so the answers depend on call order: remit/remit sets status 22, a fresh amount, zero
 * errors and an expiry two days ahead, and only then can remit/remitVerify pass, while
 * auth/authGate reports each method's current progress and fills in the bank name and code for
 * transfer or remit only once that method's amount is set. Whether remit/remitVerify and
 * fastPay/verify pass depends on answerRight in State.verify, not on the request, and the fifth
 * wrong remit answer sets status 04. The help pages are fixed HTML.
 */
class VerifyGateway {
    private static final String PREFIX = "verify/";
    /** Tries of the small amount before the method is frozen. */
    private static final int REMIT_TIMES = 5;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer server) {
        server.raw(PREFIX + "auth/authGate", r -> reply(authGate(BackendServer.state().verify)));
        server.raw(PREFIX + "bank/queryCardBin", r -> {
            State.Verify v = BackendServer.state().verify;
            Map<String, Object> m = ok();
            m.put("accountNo", "");
            m.put("bankName", v.bankName);
            return reply(m);
        });
        server.raw(PREFIX + "transfer/transferAccount", r -> {
            State.Verify v = BackendServer.state().verify;
            v.transferStatus = "01";
            v.transferAmount = smallAmount();
            Map<String, Object> m = ok();
            m.put("transferBankCode", v.bankCode);
            m.put("transferBankName", v.bankName);
            m.put("transferAmount", v.transferAmount);
            return reply(m);
        });
        server.raw(PREFIX + "remit/remit", r -> {
            State.Verify v = BackendServer.state().verify;
            v.remitStatus = "22";
            v.remitAmount = smallAmount();
            v.remitErrorTimes = 0;
            v.remitExpireTime = new SimpleDateFormat("yyyyMMddHHmmss")
                    .format(new Date(System.currentTimeMillis() + 2 * 24 * 3600 * 1000L));
            Map<String, Object> m = ok();
            m.put("remitExpireTime", v.remitExpireTime);
            m.put("remitBankName", v.bankName);
            m.put("remitBankNo", v.bankCode);
            return reply(m);
        });
        server.raw(PREFIX + "remit/remitVerify", r -> {
            State.Verify v = BackendServer.state().verify;
            if (!"22".equals(v.remitStatus)) {
                return reply(status("60011", "小额资金已过有效期"));
            }
            if (v.answerRight) {
                v.remitStatus = "33";
                return reply(ok());
            }
            v.remitErrorTimes++;
            if (v.remitErrorTimes >= REMIT_TIMES) {
                v.remitStatus = "04";
            }
            Map<String, Object> m = status("60010", "金额填写错误");
            m.put("errorTotalTimes", String.valueOf(REMIT_TIMES));
            m.put("errorTimes", String.valueOf(v.remitErrorTimes));
            return reply(m);
        });
        server.raw(PREFIX + "fastPay/sendSms", r -> reply(ok()));
        server.raw(PREFIX + "fastPay/verify", r -> {
            State.Verify v = BackendServer.state().verify;
            v.fastPayStatus = v.answerRight ? "00" : "01";
            return reply(status(v.fastPayStatus, v.answerRight ? "" : "验证码错误"));
        });
        server.raw(PREFIX + "upload/photoCommit", r -> {
            String card = r.param("photoDataBankCardAndIDCard");
            String head = r.param("photoDataHeadPhotoAndIDCard");
            if (card == null || card.isEmpty() || head == null || head.isEmpty() || r.param("userId") == null) {
                Map<String, Object> m = status("01", "照片不完整，请重新拍摄");
                m.put("respCode", "10001");
                return reply(m);
            }
            State state = BackendServer.state();
            state.uploads.put("photoDataBankCardAndIDCard", Base64.getMimeDecoder().decode(card));
            state.uploads.put("photoDataHeadPhotoAndIDCard", Base64.getMimeDecoder().decode(head));
            if ("IDCARD_BANKCARD".equals(r.param("photoAuditType"))) {
                state.verify.remitStatus = "32";
            }
            return reply(status("00", "提交成功"));
        });
        page(server, "process_rz.html", "认证流程指引", "选择一种认证方式，按页面提示完成银行卡认证。");
        page(server, "user_protocol.jsp", "用户协议", "使用银行卡认证服务即表示您同意本协议。");
        page(server, "bankList.html", "支持的银行", "支持主要银行的借记卡。");
        page(server, "bankList_kj.html", "快捷支付支持的银行", "支持主要银行的借记卡快捷支付。");
        page(server, "transfer_online_help.html", "遇到问题", "请使用本人银行卡转入页面显示的金额。");
        page(server, "bank_card_question.html", "银行卡常见问题", "认证所用的银行卡须为本人名下的借记卡。");
    }

    private static Map<String, Object> authGate(State.Verify v) {
        List<Map<String, Object>> ways = new ArrayList<Map<String, Object>>();
        Map<String, Object> transfer = way("10001", "转账验证", "用本人银行卡转入一笔指定金额", "1", v.transferStatus);
        ext(transfer).put("transferBankCode", v.transferAmount == null ? "" : v.bankCode);
        ext(transfer).put("transferBankName", v.transferAmount == null ? "" : v.bankName);
        ext(transfer).put("transferAmount", v.transferAmount);
        ext(transfer).put("receiveCompanyName", "认证服务有限公司");
        ext(transfer).put("receiveBankName", "中国工商银行");
        ext(transfer).put("receiveBankNo", "6222000011112222333");
        ways.add(transfer);
        Map<String, Object> remit = way("10002", "小额汇款验证", "向您的银行卡汇入一笔小额资金", "0", v.remitStatus);
        ext(remit).put("remitBankName", v.remitAmount == null ? "" : v.bankName);
        ext(remit).put("remitBankNo", v.remitAmount == null ? "" : v.bankCode);
        ext(remit).put("remitValidDays", "2");
        ext(remit).put("remitExpireTime", v.remitExpireTime);
        ext(remit).put("remitValidTimes", String.valueOf(REMIT_TIMES - v.remitErrorTimes));
        ways.add(remit);
        Map<String, Object> fastPay = way("10004", "快捷支付验证", "用银行预留手机号接收短信验证码", "0", v.fastPayStatus);
        fastPay.put("authWayExtendMsg", "快捷支付验证需银行预留手机号接收短信验证码");
        ext(fastPay).put("isUnionPay", "0");
        ways.add(fastPay);
        Map<String, Object> m = ok();
        m.put("authWayInfos", ways);
        return m;
    }

    private static Map<String, Object> way(String type, String name, String desc, String recommend, String status) {
        Map<String, Object> way = new LinkedHashMap<String, Object>();
        way.put("authWayType", type);
        way.put("authWayName", name);
        way.put("authWayVerifyDesc", desc);
        way.put("authWayTips", "");
        way.put("isRecommend", recommend);
        way.put("processStatus", status);
        Map<String, Object> ext = new LinkedHashMap<String, Object>();
        ext.put("isAvailable", "1");
        way.put("extendAuthWayInfo", ext);
        return way;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> ext(Map<String, Object> way) {
        return (Map<String, Object>) way.get("extendAuthWayInfo");
    }

    /** An amount from 0.01 to 0.99 yuan. */
    private static String smallAmount() {
        return String.format("0.%02d", 1 + RANDOM.nextInt(99));
    }

    private static Map<String, Object> ok() {
        return status("00", "");
    }

    private static Map<String, Object> status(String status, String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("status", status);
        m.put("respCode", "00");
        m.put("respMsg", message);
        return m;
    }

    private static BackendServer.Reply reply(Map<String, Object> body) {
        return BackendServer.Reply.json(body);
    }

    private static void page(BackendServer server, String path, String title, String text) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>";
        server.raw(PREFIX + path, r -> new BackendServer.Reply(200, "text/html; charset=utf-8",
                html.getBytes(StandardCharsets.UTF_8)));
    }
}
