/*
 * Holds one lazily built, shared Apache HttpClient and sends requests through it. execute adds app
 * and device headers to each request, gets the client, and goes through the system proxy only when
 * one is set and Wi-Fi is off. The client pools connections in a thread-safe manager, so
 * background tasks can share it. Every failure is thrown to the caller, RequestExecutor.
 */
package com.galrono.firstp2p.network;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.galrono.firstp2p.appsupport.AppUtils;

import java.security.KeyStore;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientHolder {

    /**
     * Built on the first getClient call and reused afterwards; getClient is synchronized so that
     * two threads cannot each build one.
     */
    static DefaultHttpClient client;
    public static String cookie = "";
    
    public synchronized static DefaultHttpClient getClient() throws Exception {
        if (client == null) {
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpProtocolParams.setUseExpectContinue(params, false);
            // Stale checking is off, so a pooled connection is reused without probing it first.
            HttpConnectionParams.setStaleCheckingEnabled(params, false);
            // Connect and read both time out after 30 s. They surface as ConnectTimeoutException
            // and SocketTimeoutException, which RequestExecutor turns into timeout messages.
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            HttpConnectionParams.setSocketBufferSize(params, 8192);
            // Redirects are not followed, so a 3xx reply reaches RequestExecutor as a non-200
            // status and is reported as a server error.
            HttpClientParams.setRedirecting(params, false);
            // At most 20 pooled connections per route and 200 in total.
            ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(20));
            ConnManagerParams.setMaxTotalConnections(params, 200);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            // An empty key store of the default type; load(null, null) sets it up without reading
            // any file.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            TlsSocketFactory sf = new TlsSocketFactory(trustStore);
            // TlsSocketFactory.createSocket applies this verifier on each TLS connection.
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
            client = new DefaultHttpClient(manager, params);

            // Failed executions are retried as RetryHandler decides, for up to three attempts.
            client.setHttpRequestRetryHandler(new RetryHandler());
        }

        return client;
    }

    /**
     * Header, client setup and sending errors propagate, so RequestExecutor reports timeouts and
     * network errors to the callback.
     */
    public static HttpResponse execute(HttpRequestBase request,Context context) throws Exception {

    	// Each request carries OS, app version, channel, API version and device headers. The "" +
    	// concatenation sends a null value as the text null.
    	request.addHeader("OS", "Android");
    	request.addHeader("VERSION", "" + AppUtils.getAppVersionCode(context));
        request.addHeader("CHANNEL", "" + AppUtils.getChannelName());
        request.addHeader("APIVERSION", "1");
        request.addHeader("DEVICESID", "" + AppUtils.getDeviceId());
        request.addHeader("DEVICESTYPE", "" + AppUtils.getDeviceType());
    	
        DefaultHttpClient client = getClient();

		// Proxy use is decided per call: a system default proxy host switches it on.
		boolean isProxy = false;
		if (android.net.Proxy.getDefaultHost() != null) {
			isProxy = true;
		}

		// 判断当前是wap还是wifi
		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// The check is whether Wi-Fi is enabled, not whether it is connected, so an enabled Wi-Fi
		// radio always bypasses the proxy.
		if (manager.isWifiEnabled()) {
			isProxy = false;
		}

		HttpResponse response = null;
		if (isProxy) {
			HttpHost proxy = new HttpHost(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort());
			// Sends through the proxy host and port read from the system settings.
			response = client.execute(proxy, request);
		} else {
			response = client.execute(request);
		}
		return response;
    }
}
