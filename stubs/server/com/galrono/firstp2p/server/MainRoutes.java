/* Part of the back-end replacement (see BackendServer): the paths of its area: the start (deal categories, the
 * user's profile) and the main screen (deals in pages, the banners, the funds, the side menu's account summary). */
package com.galrono.firstp2p.server;

import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MainRoutes {

    /** The deal categories by type id; the list shows a deal's category as its type. */
    static final String[] TYPE_NAMES = {"", "消费贷", "经营贷", "车贷"};

    static void register(BackendServer server) {
        // SplashActivity (CateListCallback): the categories a search can filter by.
        server.route("deals/types", request -> {
            List<Object> list = new ArrayList<Object>();
            for (int i = 1; i < TYPE_NAMES.length; i++) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("name", TYPE_NAMES[i]);
                item.put("type_id", i);
                list.add(item);
            }
            return list;
        });
        // SplashActivity (LoginSaveCallback): the logged-in user's profile.
        server.route("user/info", request -> {
            State.User user = request.user();
            synchronized (BackendServer.state()) {
                return AccountRoutes.loginInfo(user);
            }
        });
        // InvestListFragment: the deals, offset/count at a time.
        server.route("deals", request -> {
            State state = BackendServer.state();
            List<Object> rows = new ArrayList<Object>();
            synchronized (state) {
                for (State.Deal deal : state.deals) {
                    Map<String, Object> item = SearchRoutes.item(deal);
                    item.put("type", TYPE_NAMES[deal.typeId]);
                    rows.add(item);
                }
            }
            return page(rows, request, 10);
        });
        // InvestListFragment's banner: each ad's picture and the page it opens.
        server.route("common/Adv", request -> {
            request.required("advid");
            List<Object> list = new ArrayList<Object>();
            synchronized (BackendServer.state()) {
                for (State.Ad ad : BackendServer.state().ads) {
                    Map<String, Object> item = new LinkedHashMap<String, Object>();
                    item.put("imageUrl", BackendServer.baseUrl() + "common/adv_image?id=" + ad.id);
                    item.put("adUrl", BackendServer.baseUrl() + "common/adv_page?id=" + ad.id);
                    list.add(item);
                }
            }
            return list;
        });
        server.raw("common/adv_image", request -> {
            State.Ad ad = ad(request);
            BufferedImage image = new BufferedImage(64, 20, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    image.setRGB(x, y, ad == null ? 0x999999 : ad.color);
                }
            }
            return BackendServer.Reply.png(image);
        });
        server.raw("common/adv_page", request -> {
            State.Ad ad = ad(request);
            return InvestRoutes.page("活动详情", ad == null ? "<p>活动已结束</p>" : "<p>" + ad.title + "</p>");
        });
        // FundListFragment: the funds, offset/count at a time.
        server.route("fund/index", request -> {
            State state = BackendServer.state();
            List<Object> rows = new ArrayList<Object>();
            synchronized (state) {
                for (State.Fund fund : state.funds) {
                    Map<String, Object> item = new LinkedHashMap<String, Object>();
                    item.put("id", fund.id);
                    item.put("name", fund.name);
                    item.put("repay_time", fund.repayTime);
                    item.put("income_min", fund.incomeMin);
                    item.put("income_max", fund.incomeMax);
                    item.put("loan_money_min", InvestRoutes.money(fund.loanMoneyMin));
                    item.put("subscribe_count", String.valueOf(fund.subscribeCount));
                    item.put("status", fund.status);
                    rows.add(item);
                }
            }
            return page(rows, request, 10);
        });
        // The side menu: balance, frozen, interest and principal still to come, all invested, red packets to take.
        server.route("account/summary", request -> {
            State.User user = request.user();
            State state = BackendServer.state();
            BigDecimal income = BigDecimal.ZERO;
            BigDecimal corpus = BigDecimal.ZERO;
            BigDecimal total = BigDecimal.ZERO;
            BigDecimal bonus = BigDecimal.ZERO;
            synchronized (state) {
                for (State.PlanEntry entry : state.plan) {
                    if (entry.userId == user.id && !entry.paid) {
                        if ("利息".equals(entry.kind)) {
                            income = income.add(entry.money);
                        } else {
                            corpus = corpus.add(entry.money);
                        }
                    }
                }
                for (State.Investment investment : state.investments) {
                    if (investment.userId == user.id) {
                        total = total.add(investment.money);
                        if (investment.deal.dealType == 1 && investment.compoundStatus != 4) {
                            corpus = corpus.add(investment.money);
                        }
                    }
                }
                for (State.Bonus item : state.bonuses) {
                    if (item.userId == user.id && !item.received) {
                        bonus = bonus.add(item.money);
                    }
                }
                Map<String, Object> data = AccountRoutes.loginInfo(user);
                data.put("card", user.bankNo);
                data.put("remain", InvestRoutes.money(user.money));
                data.put("frozen", InvestRoutes.money(BigDecimal.ZERO));
                data.put("income", InvestRoutes.money(income));
                data.put("corpus", InvestRoutes.money(corpus));
                data.put("total", InvestRoutes.money(total));
                data.put("bonus", InvestRoutes.money(bonus));
                return data;
            }
        });
    }

    private static State.Ad ad(BackendServer.Request request) {
        synchronized (BackendServer.state()) {
            for (State.Ad ad : BackendServer.state().ads) {
                if (String.valueOf(ad.id).equals(request.param("id"))) {
                    return ad;
                }
            }
        }
        return null;
    }

    /** The rows from offset, count of them (defaultCount when count is absent). */
    static List<Object> page(List<Object> rows, BackendServer.Request request, int defaultCount) {
        int offset = Math.max(0, InvestRoutes.number(request.param("offset")));
        int count = request.param("count") == null ? defaultCount : Math.max(0, InvestRoutes.number(request.param("count")));
        return new ArrayList<Object>(rows.subList(Math.min(offset, rows.size()), Math.min(rows.size(), offset + count)));
    }
}
