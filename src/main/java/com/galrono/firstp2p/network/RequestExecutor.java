/*
 * Turns a RequestVo into an HTTP request, sends it through HttpClientHolder on the calling thread,
 * and reports the outcome through the handler. GET and POST parameters get site_id and a SignUtil
 * signature, and POST also gets the login token when signed in; any other type is sent as
 * multipart with files. A 200 body is read as JSON: errno 0 is parsed by ResponseParser and posted
 * as a SuccessRunnable, 40002 becomes a handler message, and any other errno becomes an
 * ErrorRunnable. Every other failure maps to one of the error runnables.
 */
package com.galrono.firstp2p.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.appsupport.LogUtil;
import com.galrono.firstp2p.vo.RequestVo;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestExecutor {
    /**
     * 构造请求体
     */
    private static HttpRequestBase buildRequest(RequestVo request) throws Exception {
        HttpRequestBase req = null;
        String path = request.getRequestUrl();
        // type picks the branch: "get", "post", or anything else for multipart. A null type throws
        // NullPointerException, which execute reports as a network error.
        String type = request.type;

        if (type.equals("get")) {
            if (request.requestDataMap == null) {
                // The map is created when absent so that site_id and signature can be added; this
                // changes the caller's RequestVo.
                request.requestDataMap = new HashMap<String, String>();
            }

            // site_id is added before signing, so the signature covers it.
            request.requestDataMap.put("site_id", AppConfig.getSiteId());

            // For example, "a/b" becomes "a/b?" and then "a/b?k=v&site_id=...&signature=...". A
            // path ending in ? gets no second one, and a path with a query already gets "&".
            if (path.contains("?") && !path.endsWith("?")) {
                path += "&";
            } else if (!path.endsWith("?")){
                path += "?";
            }

            // Signs the map with site_id in it. The signature is added afterwards, so it is not
            // part of what it signs.
            String signature = SignUtil.getSignature(request.context,request.requestDataMap);
            request.requestDataMap.put("signature", signature);

            for (Map.Entry<String, String> entry : request.requestDataMap.entrySet()) {
                // Values are URL-encoded (a null one is sent as "null"), in HashMap order.
                path += entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8") + "&";
            }
            // Drops the trailing & the loop leaves after the last pair.
            if (path.length() > 0) {
                path = path.substring(0, path.length() - 1);
            }

            LogUtil.logWarning("########get url=" + path + "########");
            req = new HttpGet(path);
        } else if (type.equals("post")) {
            if (request.requestDataMap == null) {
                request.requestDataMap = new HashMap<String, String>();
            }
            
            // The cast needs the application object to be a MobileApplication, or it throws
            // ClassCastException.
            MobileApplication mApplication = (MobileApplication)request.context.getApplicationContext();
            if(mApplication.isLoggedIn()){
                if(request.requestDataMap == null){
                    request.requestDataMap = new HashMap<String, String>();
                }
                // The token is added before signing, so the signature covers it.
                request.requestDataMap.put("token", mApplication.getToken());
            }

            request.requestDataMap.put("site_id", AppConfig.getSiteId());

            String signature = SignUtil.getSignature(request.context,request.requestDataMap);
            request.requestDataMap.put("signature", signature);

            LogUtil.logWarning("########post url=" + path + "########");
            HttpPost post = new HttpPost(path);

            if (request.requestDataMap != null) {
                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                for (Map.Entry<String, String> entry : request.requestDataMap.entrySet()) {
                    BasicNameValuePair pair = new BasicNameValuePair(entry.getKey(), entry.getValue());
                    params.add(pair);
                    // Logs each field with the token value masked.
                    LogUtil.logWarning("####key:" + pair.getName() + "####value:" + ("token".equals(pair.getName()) ? "***" : pair.getValue()) + "#####");
                }
                // The parameters go in a UTF-8 url-encoded form body, not in the URL.
                post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            }
            req = post;
        } else {
            LogUtil.logWarning("########other url=" + path + "########");
            HttpPost post = new HttpPost(path);
            // Multipart branch: text fields from the map, plus one file part per name.
            MultipartEntity fileEntity = new MultipartEntity();
            if (request.requestDataMap != null) {
                for (Map.Entry<String, String> entry : request.requestDataMap.entrySet()) {
                    fileEntity.addPart(entry.getKey(), new StringBody(entry.getValue()));
                }
            }
            if (request.nameList != null) {
                for (int i = 0; i < request.nameList.size(); i++) {
                    // nameList and fileList are paired by index, so fileList needs at least as
                    // many entries as nameList, or get throws.
                    fileEntity.addPart(request.nameList.get(i), new FileBody(request.fileList.get(i)));
                }
            }
            post.setEntity(fileEntity);
            req = post;
        }

        return req;
    }

    /**
     * 判断当前网络设备的网络是否可用
     * 
     * @param context Context
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        // No active network, or one reported as unavailable, counts as offline.
        if (netInfo == null || !netInfo.isAvailable()) {
            return false;
        }
        return true;
    }

    /**
     * 执行请求
     */
    public static void execute(RequestVo request, RequestCallback<Object> callback, Handler handler) {
        // Offline is detected first, so no request is built and NoNetworkRunnable reports
        // net_error.
        if (isNetworkAvailable(request.context)) {
            try {
                // The request is built and sent on the calling thread, a TaskExecutor worker when
                // it comes from RequestTask. Every outcome returns through handler.
                HttpResponse response = HttpClientHolder.execute(buildRequest(request), request.context);
                if (response != null) {
                    if (response.getStatusLine().getStatusCode() == 200) {
                        // The whole body is read into a string, decoded as UTF-8.
                        String responseString = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                        LogUtil.logInfo("########response string:" + responseString + "###########");
                        try {
                            JSONObject json = new JSONObject(responseString);
                            // errno is read as a string, so numeric and string JSON values both
                            // work. A missing errno throws JSONException, which becomes a parse
                            // error.
                            String errcode = json.getString("errno");
                            if (errcode.equals("0")) {
                                // request.obj is the class the data is parsed into; a mismatch
                                // with the callback's type is caught in SuccessRunnable.
                                Object result = ResponseParser.parseData(json, request.obj);
                                handler.post(new SuccessRunnable(callback, result));
                            } else if(errcode.equals("40002")){ // 交由 handler 处理
                                // Only a message with what = 40002 is sent and the callback is not
                                // called, so the handler alone responds to this errno.
                                handler.sendEmptyMessage(40002);
                            } else {
                                // The message comes from the error field; a missing field throws
                                // and becomes a parse error.
                                String errmsg = json.getString("error");
                                handler.post(new ErrorRunnable(callback, errcode, errmsg));
                            }
                        } catch (JSONException e) {
                            Log.e(RequestExecutor.class.getSimpleName(), e.getMessage(), e);
                            e.printStackTrace();
                            handler.post(new ParseErrorRunnable(callback));
                        }
                    } else {
                        // Any status other than 200, including 3xx since redirects are off, is
                        // reported as server_error with its code.
                        handler.post(new ServerErrorRunnable(callback, response));
                    }
                }
            } catch (ConnectTimeoutException e) {
                // The two timeout types are caught before the general Exception, which would
                // otherwise take them.
                handler.post(new ConnectTimeoutRunnable(callback));
            } catch (SocketTimeoutException e) {
                handler.post(new SocketTimeoutRunnable(callback));
            } catch (Exception e) {
                e.printStackTrace();
                // Everything else, including failures in buildRequest and getClient, is reported
                // as a connection error.
                handler.post(new NetworkErrorRunnable(callback));
            }

        } else {
            handler.post(new NoNetworkRunnable(callback));
        }
    }

}
