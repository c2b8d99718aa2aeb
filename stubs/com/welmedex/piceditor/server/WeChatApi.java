package com.welmedex.piceditor.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for WeChat's web sign-in API (https://api.weixin.qq.com/), served by ApiServer under
 * /sns/: sns/oauth2/access_token trades a code that the WeChat stand-in (WXAPIFactory) issued, once,
 * for an access token of its account, and sns/userinfo answers that account. A code or token it did
 * not issue gets WeChat's error answer (errcode and errmsg).
 */
public final class WeChatApi {
    private static final Gson GSON = new Gson();
    private static final Map<String, Account> CODES = new ConcurrentHashMap<>();
    private static final Map<String, Account> TOKENS = new ConcurrentHashMap<>();

    private record Account(String appId, String openid, String nickname, String headimgurl) {}

    private WeChatApi() {
    }

    /** A one-time code with which the app of appId signs in to the account. */
    public static String authorize(String appId, String openid, String nickname, String headimgurl) {
        String code = UUID.randomUUID().toString().replace("-", "");
        CODES.put(code, new Account(appId, openid, nickname, headimgurl));
        return code;
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        Map<String, Object> answer = new HashMap<>();
        if (ex.getRequestURI().getPath().equals("/sns/oauth2/access_token")) {
            Account account = CODES.remove(query.getOrDefault("code", ""));
            if (account == null || !account.appId().equals(query.get("appid"))
                    || !"authorization_code".equals(query.get("grant_type"))) {
                answer.put("errcode", 40029);
                answer.put("errmsg", "invalid code");
            } else {
                String token = UUID.randomUUID().toString().replace("-", "");
                TOKENS.put(token, account);
                answer.put("access_token", token);
                answer.put("expires_in", 7200);
                answer.put("openid", account.openid());
                answer.put("scope", "snsapi_userinfo");
            }
        } else if (ex.getRequestURI().getPath().equals("/sns/userinfo")) {
            Account account = TOKENS.get(query.getOrDefault("access_token", ""));
            if (account == null || !account.openid().equals(query.get("openid"))) {
                answer.put("errcode", 40014);
                answer.put("errmsg", "invalid access_token");
            } else {
                answer.put("openid", account.openid());
                answer.put("nickname", account.nickname());
                answer.put("headimgurl", account.headimgurl());
            }
        } else {
            ApiServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ApiServer.send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }
}
