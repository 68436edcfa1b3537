/* Part of the back-end replacement (see BackendServer): the paths of its area. */
package com.galrono.firstp2p.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.galrono.firstp2p.server.BackendServer.ApiError;

class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer server) {
        // LoginActivity: name (or phone) and password; from the third wrong password on, also the captcha.
        server.route("user/login", request -> {
            String name = request.required("username");
            String password = request.required("password");
            State state = BackendServer.state();
            synchronized (state) {
                int failures = state.loginFailures.getOrDefault(name, 0);
                if (failures >= 3) {
                    String captcha = request.param("captcha");
                    if (captcha == null || captcha.isEmpty()) {
                        throw new ApiError("30005", "请输入验证码");
                    }
                    if (!captcha.equals(state.captchas.remove(device(request)))) {
                        throw new ApiError("30004", "验证码错误");
                    }
                }
                State.User user = state.userByName(name);
                if (user == null || !user.password.equals(password)) {
                    state.loginFailures.put(name, failures + 1);
                    throw new ApiError("30001", "用户名或密码错误");
                }
                state.loginFailures.remove(name);
                state.login(user);
                return loginInfo(user);
            }
        });
        // The captcha image for this device: a new code each time.
        server.raw("user/captcha", request -> {
            String code = String.format("%04d", RANDOM.nextInt(10000));
            State state = BackendServer.state();
            synchronized (state) {
                state.captchas.put(device(request), code);
            }
            BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 80, 30);
            g.setColor(Color.DARK_GRAY);
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
            g.drawString(code, 16, 22);
            g.dispose();
            return BackendServer.Reply.png(image);
        });
        // RegistActivity (and VerifyActivity's resend): the account data is checked, then an SMS code is issued.
        server.route("user/sendcode", request -> {
            String mobile = checkNewAccount(request);
            State state = BackendServer.state();
            synchronized (state) {
                state.smsCodes.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
            }
            return Collections.singletonMap("mobile", mobile);
        });
        // VerifyActivity: the account data again and the SMS code the server issued to that phone.
        server.route("user/register", request -> {
            String mobile = checkNewAccount(request);
            String code = request.required("code");
            State state = BackendServer.state();
            synchronized (state) {
                if (!code.equals(state.smsCodes.get(mobile))) {
                    throw new ApiError("30013", "短信验证码错误");
                }
                state.smsCodes.remove(mobile);
                State.User user = state.addUser(request.param("username"), request.param("password"), mobile);
                state.login(user);
                return loginInfo(user);
            }
        });
    }

    /** The checks of a new account; returns its phone number. */
    private static String checkNewAccount(BackendServer.Request request) throws ApiError {
        String mobile = request.required("mobile");
        String username = request.required("username");
        String password = request.required("password");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError("30010", "手机号格式不正确");
        }
        if (password.length() < 6 || password.length() > 20) {
            throw new ApiError("30011", "密码长度应为6-20位");
        }
        if (BackendServer.state().userByName(username) != null || BackendServer.state().userByName(mobile) != null) {
            throw new ApiError("30012", "用户名或手机号已注册");
        }
        return mobile;
    }

    private static String device(BackendServer.Request request) {
        return String.valueOf(request.headers.get("DEVICESID"));
    }

    /** The user as the app's LoginVo reads it (login, register, user info). */
    static Map<String, Object> loginInfo(State.User user) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("token", user.token);
        data.put("uid", String.valueOf(user.id));
        data.put("username", user.username);
        data.put("name", user.realName);
        data.put("money", user.money.toPlainString());
        data.put("mobile", user.mobile);
        data.put("email", user.email);
        data.put("idno", user.idno);
        data.put("idcard_passed", user.idcardPassed);
        data.put("photo_passed", user.photoPassed);
        data.put("bank_no", user.bankNo);
        data.put("bank", user.bank);
        data.put("bank_icon", user.bankIcon);
        return data;
    }
}
