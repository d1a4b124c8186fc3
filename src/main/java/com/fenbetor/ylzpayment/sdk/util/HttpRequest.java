/*
 * Sends JSON payment requests by HTTP POST and returns the response text, decrypted with the
 * per-request key when Config.ENCRYPT_ENABLED is set. Most public senders end up in postEncrypted,
 * either directly or through thin wrappers. On errorcode 00014, postEncrypted calls fetchUserToken
 * and resends the re-signed business fields. PayConfig.signTn is the shared state:
 * sendSignedRequest reads it to choose how to build the request and stores any signTn the server
 * returns, and fetchUserToken overwrites it on success. postPlain, postForBytes and postTrustAll
 * are separate senders that skip decryption.
 */
package com.fenbetor.ylzpayment.sdk.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.sdk.ActivityLauncher;
import com.fenbetor.ylzpayment.sdk.config.NetConfig;
import com.fenbetor.ylzpayment.sdk.exception.YlzHttpException;
import com.fenbetor.ylzpayment.sdk.pay.PayConfig;
import com.fenbetor.ylzpayment.sdk.util.crypto.AesCipher;
import com.fenbetor.ylzpayment.sdk.util.request.RequestBuilder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONObject;

/**
 * HttpClient处理网络请求
 */
public class HttpRequest {

    /**
     * 发送请求
     *
     * @param json
     * @param key
     * @return
     * @throws Exception
     */
    public static String postJson(String json, String key) throws Exception {
        // Uses the fixed public endpoint and the NetConfig timeouts. key is passed on to
        // postEncrypted, which uses it to decrypt the reply and to re-sign the request on
        // errorcode 00014.
        json = postWithTimeout(json, Config.PUBLIC_REQUEST_URL,
                NetConfig.CONNECT_TIMEOUT,
                NetConfig.SOCKET_TIMEOUT, key);
        return json;
    }

    /**
     * HttpClient请求
     *
     * @param json
     * @param url
     * @param key
     * @return
     * @throws Exception
     */
    public static String connect(String json
            , String url, String key) throws Exception {
        String tUrl = url;
        Logger.log("connect", "请求中.......");
        String res = postWithTimeout(json, tUrl,
                NetConfig.CONNECT_TIMEOUT,
                NetConfig.SOCKET_TIMEOUT, key);
        Logger.log("connect", "请求结果：" + res);
        Logger.log("connect", "========connect end==========");
        return res;
    }

    /**
     * 代签名请求
     *
     * @param params
     * @return
     */
    public static Map sendSignedRequest(Map params) throws Exception {
        String tUrl = Config.PUBLIC_REQUEST_URL;
        Logger.log("connect", "========connect start==========");
        Logger.log("connect", "加密前：" + new Gson().toJson(params));
        // Each call draws a fresh 20-character key. RequestBuilder builds the body with it, and
        // the same key later decrypts the reply inside postEncrypted.
        String key = RandomUtil.randomString(20);

        // Before any signTn has been stored, the unsigned builder is used. Once sendSignedRequest
        // or fetchUserToken has stored one, requests are signed.
        String json = TextUtils.isEmpty(PayConfig.signTn) ?
                RequestBuilder.buildRequest(params, key) :
                RequestBuilder.buildSignedRequest(params, key);

        Logger.log("connect", "加密后：" + json);
        Logger.log("connect", "请求中......." + tUrl);
        String res = postWithTimeout(json, tUrl,
                NetConfig.CONNECT_TIMEOUT,
                NetConfig.SOCKET_TIMEOUT, key);
        Logger.log("connect", "请求结果：" + res);
        Logger.log("connect", "========connect end==========");


        // res has already been decrypted by postEncrypted, so it parses as JSON; an empty res
        // makes Gson return null, and null is returned. A non-empty entity.signTn replaces
        // PayConfig.signTn so later calls take the signed branch, while an empty or absent one
        // leaves the stored value alone.
        Gson gson = new Gson();
        Map map = gson.fromJson(res, Map.class);
        if (map != null) {
            Map entity = (Map) map.get("entity");
            if (entity != null) {
                String sTn = (String) entity.get("signTn");
                if (!TextUtils.isEmpty(sTn)) {
                    PayConfig.signTn = sTn;
                }
            }
        }
        return map;
    }

    /**
     * Delegates unchanged to postEncrypted.
     */
    public static String postWithTimeout(String data, String url,
                                         int connecttimeout,
                                         int soTimeout, String key) throws Exception {

        return postEncrypted(data, url, connecttimeout, soTimeout, key);

    }

    public static String postJsonObject(JSONObject jObject, String url,
    		String key) throws Exception {

        String sendData = jObject.toString();
		return postWithKey(sendData, url, key);
	}

    public static String postWithKey(String data, String url, String key) throws Exception {

        return postEncrypted(data, url, NetConfig.CONNECT_TIMEOUT, NetConfig.SOCKET_TIMEOUT, key);
    }

    /**
     * Posts data unencrypted with the given timeouts and returns the body as read. It creates its
     * own DefaultHttpClient and shuts down its connection manager in finally, on both success and
     * failure.
     */
    public static String postPlain(String data, String url,
                                    int connecttimeout,
                                    int soTimeout) throws Exception {
        HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader("Content-Type",
                "application/json");
        httpPost.addHeader("Accept",
                "application/json");
        httpPost.addHeader("tn", "");
        httpPost.addHeader("userid", "");

        StringEntity en = new StringEntity(data, "UTF-8");
        httpPost.setEntity(en);
        HttpClient client = new DefaultHttpClient();
        try {
            client.getParams()
                    .setParameter(
                            CoreConnectionPNames.CONNECTION_TIMEOUT,
                            connecttimeout);
            client.getParams()
                    .setParameter(
                            CoreConnectionPNames.SO_TIMEOUT,
                            soTimeout);
            HttpResponse response = client.execute(httpPost);
            // Only status 200 counts as success. Any other status becomes a YlzHttpException
            // carrying the status line, and the first catch rethrows it with the same message.
            if (response.getStatusLine()
                    .getStatusCode() == HttpStatus.SC_OK) {
                StringBuffer temp_result = new StringBuffer();
                InputStreamReader is=new InputStreamReader(response.getEntity().getContent());
                BufferedReader reader=new BufferedReader(is);
                String strRead = null;
                // readLine drops line terminators, so a body "a\nb" comes back as "ab". The reader
                // uses the platform default charset.
                while ((strRead = reader.readLine()) != null) {
                    temp_result.append(strRead);
                }
                return temp_result.toString();
            } else {
                throw new YlzHttpException("网络连接失败,状态码:" + response.getStatusLine());
            }
        } catch (YlzHttpException e) {
            // A refused connection and the two timeout kinds are mapped to YlzHttpException with
            // fixed messages: -C marks a connect timeout and -S a read timeout. Other exceptions
            // propagate unchanged.
            throw new YlzHttpException(e.getMessage());
        } catch (HttpHostConnectException e) {
            throw new YlzHttpException("网络连接失败,请检查本地网络");
        } catch (ConnectTimeoutException e) {
            throw new YlzHttpException("连接超时-C");
        } catch (SocketTimeoutException e) {
            throw new YlzHttpException("连接超时-S");
        } finally {
            client.getConnectionManager().shutdown();
        }

    }

    /**
     * Posts json through HttpClientFactory's client and returns the 200 body, decrypted with key
     * when encryption is enabled. A non-200 status throws a plain Exception rather than
     * YlzHttpException, so it passes the catch clauses unchanged.
     */
    public static String postEncrypted(String json,
                                        String tUrl,
                                        int connecttimeout,
                                        int soTimeout, String key) throws Exception {
        HttpPost httpPost = new HttpPost(tUrl);
        httpPost.addHeader("Content-Type",
                "application/json");
        httpPost.addHeader("Accept",
                "application/json");
        try {
            httpPost.addHeader(
                    "vc",
                    ActivityLauncher.getType());
            httpPost.addHeader("pf", "1");
            httpPost.addHeader("tn", "");
            httpPost.addHeader("userid", "");

            StringEntity en = new StringEntity(json.toString(), "UTF-8");

            httpPost.setEntity(en);
            HttpClient client = HttpClientFactory.create();
            client.getParams()
                    .setParameter(
                            CoreConnectionPNames.CONNECTION_TIMEOUT,
                            connecttimeout);
            client.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT,
                    soTimeout);
            HttpResponse response = client.execute(httpPost);
            if (response.getStatusLine()
                    .getStatusCode() == HttpStatus.SC_OK) {
                StringBuffer temp_result = new StringBuffer();
                InputStreamReader is=new InputStreamReader(response.getEntity().getContent());
                BufferedReader reader=new BufferedReader(is);
                String strRead = null;
                while ((strRead = reader.readLine()) != null) {
                    temp_result.append(strRead);
                }
                String result = temp_result.toString();

                // 解密
                if (Config.ENCRYPT_ENABLED) result = AesCipher.decrypt(key,
                        result);

                Gson gson2 = new Gson();
                Map map = gson2.fromJson(result, Map.class);

                // errorcode 00014：刷新签名令牌后重新签名发送
                if (!TextUtils.isEmpty((String)map.get("errorcode")) &&
                        map.get("errorcode").equals("00014") &&
                        fetchUserToken()) {

                    // Reached only when the reply carried 00014 and fetchUserToken succeeded; if
                    // the refresh fails, the 00014 reply itself is returned. The original json is
                    // parsed back, and the envelope and signature keys are left out so that only
                    // the business fields are re-signed with the refreshed PayConfig.signTn. Each
                    // kept value must be a JSON string, because Gson parses numbers as Double and
                    // the String cast would throw.
                    Map params1 = gson2.fromJson(json, Map.class);
                    Iterator iterator = params1.keySet().iterator();
                    // TreeMap iterates keys in sorted order, so keys inserted as b, a, c reach
                    // buildSignedRequest as a, b, c.
                    Map<String, String> signParamsMap = new TreeMap<>();
                    while (iterator.hasNext()) {
                        String k = (String) iterator.next();
                        if (!k.equals("mId") &&
                                !k.equals("signType") &&
                                !k.equals("key") &&
                                !k.equals("param") &&
                                !k.equals("ol") &&
                                !k.equals("sign")) {
                            signParamsMap.put(k, (String) params1.get(k));
                        }
                    }

                    // The resend reuses the same key and timeouts and goes through postEncrypted
                    // again, so a further 00014 reply would start another refresh.
                    result = postEncrypted(
                            RequestBuilder.buildSignedRequest(signParamsMap, key),
                            tUrl, connecttimeout, soTimeout, key);
                }

                return result;
            } else {
                throw new Exception("网络连接失败,状态码:" + response.getStatusLine());
            }
        } catch (YlzHttpException e) {
            throw new YlzHttpException(e.getMessage());
        } catch (HttpHostConnectException e) {
            throw new YlzHttpException("网络连接失败,请检查本地网络");
        } catch (ConnectTimeoutException e) {
            throw new YlzHttpException("连接超时-C");
        } catch (SocketTimeoutException e) {
            throw new YlzHttpException("连接超时-S");
        }
    }

    /**
     * Sends the same headers as postEncrypted with NetConfig timeouts and returns the raw 200 body
     * as bytes, read whole by StreamUtils.readToBytes, with no decryption.
     */
    public static byte[] postForBytes(String json,
                                      String urll,
                                      int connecttimeout,
                                      int soTimeout, String key) throws Exception {
        HttpPost httpPost = new HttpPost(urll);
        httpPost.addHeader("Content-Type",
                "application/json");
        httpPost.addHeader("Accept",
                "application/json");
        try {
            httpPost.addHeader(
                    "vc",
                    ActivityLauncher.getType());
            httpPost.addHeader("pf", "1");
            httpPost.addHeader("tn", "");
            httpPost.addHeader("userid", "");

            StringEntity en = new StringEntity(json.toString(), "UTF-8");

            httpPost.setEntity(en);
            HttpClient client = HttpClientFactory.create();
            client.getParams()
                    .setParameter(
                            CoreConnectionPNames.CONNECTION_TIMEOUT,
                            NetConfig.CONNECT_TIMEOUT);
            client.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT,
                    NetConfig.SOCKET_TIMEOUT);
            HttpResponse response = client.execute(httpPost);
            if (response.getStatusLine()
                    .getStatusCode() == HttpStatus.SC_OK) {
                return StreamUtils.readToBytes(response.getEntity().getContent());
            } else {
                throw new Exception("网络连接失败,状态码:" + response.getStatusLine());
            }
        } catch (YlzHttpException e) {
            throw new YlzHttpException(e.getMessage());
        } catch (HttpHostConnectException e) {
            throw new YlzHttpException("网络连接失败,请检查本地网络");
        } catch (ConnectTimeoutException e) {
            throw new YlzHttpException("连接超时-C");
        } catch (SocketTimeoutException e) {
            throw new YlzHttpException("连接超时-S");
        }
    }

    /**
     * Takes the same send-and-decrypt path as postEncrypted with NetConfig timeouts, but has no
     * 00014 handling. Because fetchUserToken calls this method, a 00014 reply to the token request
     * is returned as is instead of triggering another refresh.
     */
    private static String postDecrypted(String json,
                                        String url,
                                        int connecttimeout,
                                        int soTimeout, String key) throws Exception {
        HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader("Content-Type",
                "application/json");
        httpPost.addHeader("Accept",
                "application/json");
        try {
            httpPost.addHeader(
                    "vc",
                    ActivityLauncher.getType());
            httpPost.addHeader("pf", "1");
            httpPost.addHeader("tn", "");
            httpPost.addHeader("userid", "");

            StringEntity en = new StringEntity(json.toString(), "UTF-8");

            httpPost.setEntity(en);
            HttpClient client = HttpClientFactory.create();
            client.getParams()
                    .setParameter(
                            CoreConnectionPNames.CONNECTION_TIMEOUT,
                            NetConfig.CONNECT_TIMEOUT);
            client.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT,
                    NetConfig.SOCKET_TIMEOUT);
            HttpResponse response = client.execute(httpPost);
            if (response.getStatusLine()
                    .getStatusCode() == HttpStatus.SC_OK) {
                StringBuffer temp_result = new StringBuffer();
                InputStreamReader is=new InputStreamReader(response.getEntity().getContent());
                BufferedReader reader=new BufferedReader(is);
                String strRead = null;
                while ((strRead = reader.readLine()) != null) {
                    temp_result.append(strRead);
                }
                String result = temp_result.toString();
                // 解密
                if (Config.ENCRYPT_ENABLED) result = AesCipher.decrypt(key,
                        result);

                return result;
            } else {
                throw new Exception("网络连接失败,状态码:" + response.getStatusLine());
            }
        } catch (YlzHttpException e) {
            throw new YlzHttpException(e.getMessage());
        } catch (HttpHostConnectException e) {
            throw new YlzHttpException("网络连接失败,请检查本地网络");
        } catch (ConnectTimeoutException e) {
            throw new YlzHttpException("连接超时-C");
        } catch (SocketTimeoutException e) {
            throw new YlzHttpException("连接超时-S");
        }
    }

	public static String postJsonObjectWithKey(JSONObject jObject, String url,
			String key) throws Exception {
		String sendData = jObject.toString();
		return postEncrypted(sendData, url, NetConfig.CONNECT_TIMEOUT, NetConfig.SOCKET_TIMEOUT, key);
	}

    /**
     * Posts params over HttpsURLConnection using a TLS context built with the default key and
     * trust managers (the null arguments). It returns the body read as UTF-8 with line breaks
     * removed. A ConnectException gets a fixed message; any other failure, including an HTTP error
     * status raised by getInputStream, becomes a YlzHttpException with the original message.
     */
    public static String postTrustAll(String params, String url) throws YlzHttpException {
        URL urlCon;
        HttpsURLConnection con = null;

        StringBuffer result = new StringBuffer();
        try {
            //设置SSLContext
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            sslcontext.init(null, null, new SecureRandom());
            SSLSocketFactory ssf = sslcontext.getSocketFactory();

            //打开连接
            urlCon = new URL(url);

            con = (HttpsURLConnection) urlCon.openConnection();

            con.setSSLSocketFactory(ssf);
            //设置是否向connection输出，因为这个是post请求，参数要放在
            //http正文内，因此需要设为true
            con.setDoOutput(true);
            //Read from the connection. Default is true.
            con.setDoInput(true);
            // Post 请求不能使用缓存
            con.setUseCaches(false);
            con.setRequestMethod("POST");

            if ("GET".equalsIgnoreCase("POST")) con.connect();

            // With null params no body is written, and the request goes out when getInputStream
            // connects.
            if (params != null) {
                OutputStream out = con.getOutputStream();
                out.write(params.getBytes("UTF-8"));

                out.close();
            }
            //处理返回的输入流
            InputStream in = con.getInputStream();
            InputStreamReader isr = new InputStreamReader(in,"utf-8");
            BufferedReader bufferedReader = new BufferedReader(isr);
            String lineStr;
            while ((lineStr = bufferedReader.readLine()) != null) {
                result.append(lineStr);
            }
            bufferedReader.close();
            isr.close();
            in.close();
            con.disconnect();
        } catch (ConnectException e) {
            throw new YlzHttpException("连接服务器超时!");
        } catch (Exception e) {
            throw new YlzHttpException("连接服务器失败：" + e.getMessage());
        } finally {
            if (con != null) con.disconnect();
        }
        return result.toString();
    }

    /**
     * Requests a new signTn by sending the current signTn, merchant id and order number, and
     * stores the result in PayConfig.signTn when errorcode is 00000. Any other code, or any
     * exception, which is only printed, gives false.
     */
    public static boolean fetchUserToken() {

        Gson gson = new Gson();

        Map<String, Object> jsonMainMap = new HashMap<>();

        // This key is separate from the caller's key. It encrypts param, is itself encrypted with
        // Config.PUBLIC_KEY and sent as key, and decrypts the reply in postDecrypted.
        String key = RandomUtil.randomString(20);

        try {
            Map<String, String> keyValues = new HashMap<>();
            //业务参数
            keyValues.put("sign", PayConfig.signTn);
            keyValues.put("mId", PayConfig.merchantId);//商户号
            keyValues.put("signType", "RSA");
            keyValues.put("service", "userToken");
            keyValues.put("ol", PayConfig.orderNo);//订单号

            //加密业务参数
            if (Config.ENCRYPT_ENABLED) {
                // With encryption on, param is an encrypted string; with it off, the map is
                // embedded as a JSON object.
                jsonMainMap.put("param", AesCipher.encrypt(key, new Gson().toJson(keyValues)));
            } else {
                jsonMainMap.put("param", keyValues);
            }

            //用公钥加密随机密钥
            String keyStr = CipherUtil.encryptKey(key, Config.PUBLIC_KEY, "UTF-8");
            jsonMainMap.put("key", keyStr);//密钥

            String data = postDecrypted(new Gson().toJson(jsonMainMap), Config.PUBLIC_REQUEST_URL, NetConfig.CONNECT_TIMEOUT, NetConfig.SOCKET_TIMEOUT, key);

            Map result = gson.fromJson(data, Map.class);

            if (result.get("errorcode")!=null&&"00000".equals(result.get("errorcode"))) {
                // A success reply without entity throws here; the exception is caught and false is
                // returned.
                PayConfig.signTn = (String)( ((Map) result.get("entity")).get("signTn") );
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
