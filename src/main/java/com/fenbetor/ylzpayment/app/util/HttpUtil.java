/*
 * Sends the app's JSON and multipart POST requests and turns the replies into strings or streams.
 * The short overloads fill in a 300000 ms (five-minute) connect and read timeout and pass the call
 * on to sendSSLHttpPost, sendSSLHttpPostIs, sendSSLHttpImagePost or sendSSLHttpGetImagePost. Each
 * of those adds the version, platform, terminal and user-id headers through setCommonHeader or
 * getCommonHeader before sending. The Apache HttpClient paths turn refused connections and
 * timeouts into YlzHttpException messages. sendSSLHttpPost also checks each reply with
 * needRelogin, which may log in again through LoginUtil and repeat the request once. uploadFile
 * works on its own: it writes a multipart body by hand over HttpURLConnection and returns only the
 * status code.
 */
package com.fenbetor.ylzpayment.app.util;

import android.util.Log;

import com.fenbetor.ylzpayment.app.bean.login.LoginPro;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONObject;

/**
 * Http工具类
 */
public class HttpUtil {
	/**
	 * Connect and read timeout in milliseconds (10 s), used only by uploadFile; the JSON paths
	 * pass their own values.
	 */
	private static final int TIME_OUT = 10000;

	/**
	 * Charset used to encode request entities and to decode response text.
	 */
	private static final String DEFAULT_ENCODING = "UTF-8";

	/**
	 * Log tag for uploadFile's progress messages.
	 */
	private static final String TAG = "uploadFile";
	
	/**
	 * Serialises the JSONObject with toString and sends it with relogin handling switched on.
	 */
	public static String sendHttpPost(JSONObject object, String url) 
			throws Exception{
		return sendHttpPost(object.toString(), url);
	}
	
	public static String sendHttpPost(String json, String url) throws Exception{
		return sendSSLHttpPost(json, url, 300000, 300000, true);
	}
	/**
	 * Posts an empty JSON object "{}" for endpoints that take no parameters.
	 */
	public static String sendHttpPost(String url) throws Exception {// 无参
		return sendSSLHttpPost("{}", url, 300000, 300000, true);
	}
	/**
	 * Returns the raw response stream instead of a string; the caller must read and close it, and
	 * gets null for a non-2xx reply.
	 */
	public static InputStream sendHttpPostIs(String json, String url) throws Exception{
		return sendSSLHttpPostIs(json, url, 300000, 300000, true);
	}

	/**
	 * 无需重新登录
	 * @param json
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static String sendHttpPostNotRelogin(String json,String url) throws Exception{
		// Passes needRelogin false, so the reply is returned as is even when it reports an expired
		// session, and LoginUtil.reLogin2 is never called.
		return sendSSLHttpPost(json, url, 300000, 300000, false);
	}
	
	
	/**
	 * Same relogin-checked path, but with caller-chosen connect and read timeouts in milliseconds.
	 */
	public static String sendHttpPost(String param, String url,int connTimeout,int readTimeout) 
			throws Exception{
		return sendSSLHttpPost(param, url, connTimeout, readTimeout, true);
	}
	
	public static String sendHttpsImagePost(Map<String, Object> param, String url) 
			throws Exception{
		return sendSSLHttpImagePost(param, url, 300000, 300000);
	}

	public static InputStream sendSSLHttpGetImagePost(String json, String url)
			throws Exception {
		return sendSSLHttpGetImagePost(json, url, 300000, 300000);
	}

	/**
	 * 同sendHttpPost，只是在请求头中设置了user信息
	 * @param param
	 * @param url
	 * @param connTimeout 连接超时时间
	 * @param readTimeout 读取超时时间
	 * @return
	 * @throws Exception 
	 */
	public static String sendHttpPostReal(String param, String url,int connTimeout,int readTimeout) throws Exception {
		// Unlike sendSSLHttpPost, this builds a fresh DefaultHttpClient instead of using
		// SSLHelper's client, adds only tn and userid (no vc or pf), and never checks whether a
		// relogin is needed.
		HttpPost httpPost = new HttpPost(url);
			//设置请求头，指定发送和接收json数据
			httpPost.addHeader("Content-Type", "application/json");
			httpPost.addHeader("Accept", "application/json");
			
			httpPost.addHeader("tn", LoginUtil.getTn());
			httpPost.addHeader("userid",LoginUtil.getUserId());
			
			StringEntity entity = new StringEntity(param, DEFAULT_ENCODING);
			httpPost.setEntity(entity);
		// The client is created for each call, and its connection manager is shut down in the
		// finally block, so the connection is released whether the call returns or throws.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connTimeout);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, readTimeout);
			HttpResponse response = client.execute(httpPost);
			
			// Only 200 counts as success; any other status becomes a YlzHttpException carrying the
			// status line, which the first catch rethrows with the same message.
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				
				InputStreamReader isr = new InputStreamReader(response.getEntity().getContent(), DEFAULT_ENCODING);
				BufferedReader br = new BufferedReader(isr);
				StringBuffer sb = new StringBuffer(); 
				String s; 
				// readLine strips line terminators, so a multi-line body comes back joined with no
				// newlines.
				while ((s = br.readLine()) != null) { 
					sb.append(s);
				}
				String result = sb.toString();
				isr.close();
				return result;
			}else{
				throw new YlzHttpException("网络连接失败,状态码:" + response.getStatusLine());
			}
		} catch (YlzHttpException e) {
			throw new YlzHttpException(e.getMessage());
		}catch (HttpHostConnectException e2) {
			throw new YlzHttpException("网络连接失败,请检查本地网络");
		}catch (ConnectTimeoutException e3) {
			throw new YlzHttpException("连接超时-C");
		}catch (SocketTimeoutException e4) {//请求超时
			throw new YlzHttpException("连接超时-S");
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * 带SSL的http请求
	 * 
	 * @param param 请求的json参数
	 * @param url 请求的链接
	 * @param connTimeout 连接超时时间
	 * @param readTimeout 读取超时时间
	 * @param needRelogin 是否需要重新登录
	 * @return 返回请求成功后后台返回的json串
	 * @throws Exception
	 */
	public static String sendSSLHttpPost(String param, String url,int connTimeout,int readTimeout, boolean needRelogin) 
			throws Exception {
		HttpPost httpPost = new HttpPost(url);
			//设置请求头，指定发送和接收json数据
			httpPost.addHeader("Content-Type", "application/json");
			httpPost.addHeader("Accept", "application/json");
		try {
			// 设置请求头信息
			setCommonHeader(httpPost);
			// 处理表单参数
			StringEntity entity = new StringEntity(param.toString(), DEFAULT_ENCODING);
			httpPost.setEntity(entity);
			// 获取httpclient
			HttpClient httpClient = SSLHelper.getSSLHttpClient();
			// 设置连接超时
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connTimeout);
			// 设置读取超时
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, readTimeout);
			// The timeouts are set on the params of the SSLHelper client just before execute.
			HttpResponse response = httpClient.execute(httpPost);
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				InputStreamReader isr = new InputStreamReader(response.getEntity().getContent(), DEFAULT_ENCODING);
				// The finally block closes the reader even when the relogin retry below throws.
				try {
				BufferedReader br = new BufferedReader(isr);
				StringBuffer sb = new StringBuffer(); 
				String s; 
				while ((s = br.readLine()) != null) { 
					sb.append(s);
				}
				String result = sb.toString();
				// needRelogin codes: 0 means a new login succeeded, so the same request is sent
				// again with needRelogin false, which allows only one retry; 1 keeps the reply; 2
				// replaces it with a fixed "please log in again" reply.
				if (needRelogin) {
					switch (needRelogin(result)) {
					// 重登录
					case 0:
						result = sendSSLHttpPost(param, url, connTimeout, readTimeout, false);
						break;
					// 不需要重登录
					case 1:
						break;
					// 账号异常
					case 2:
						// The substitute reply has the shape of a server response (success true,
						// errorcode 17, type 1), so callers parse it like any other reply.
						result = "{\"errorcode\": \"17\",\"message\": \"请重新登录\",\"success\": true,"
								+ "\"type\": \"1\"}";
					}
				}
				return result;
				} finally {
					isr.close();
				}
			}else{
				// A non-200 status throws a plain Exception that none of the catches below match,
				// so it reaches the caller unwrapped.
				throw new Exception("网络连接失败,状态码:" + response.getStatusLine());
			}
		} catch (YlzHttpException e) {
			// A YlzHttpException raised inside, for example by the relogin retry, is rethrown with
			// the same message.
			throw new YlzHttpException(e.getMessage());
		}catch (HttpHostConnectException e2) {
			throw new YlzHttpException("网络连接失败,请检查本地网络");
		}catch (ConnectTimeoutException e3) {
			throw new YlzHttpException("连接超时-C");
		}catch (SocketTimeoutException e4) {//请求超时
			throw new YlzHttpException("连接超时-S");
		}
	}

	/**
	 * 带SSL的http请求
	 * 
	 * @param param 请求的json参数
	 * @param url 请求的链接
	 * @param connTimeout 连接超时时间
	 * @param readTimeout 读取超时时间
	 * @param needRelogin 是否需要重新登录（响应为流，未读取，不重登录）
	 * @return 请求成功时返回响应流，否则返回null
	 * @throws Exception
	 */
	public static InputStream sendSSLHttpPostIs(String param, String url, int connTimeout, int readTimeout, boolean needRelogin)
			throws Exception {
		// Sends the same JSON POST over OkHttp, with headers from getCommonHeader and a new
		// OkHttpClient for each call; needRelogin is accepted but not checked, because the body is
		// handed back unread.
		Request request = new Request.Builder()
				.url(url)
				.headers(getCommonHeader())
				.post(RequestBody.create(MediaType.parse("application/json"), param))
				.build();
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
				.readTimeout(readTimeout, TimeUnit.MILLISECONDS)
				.build();
		Response response = client.newCall(request).execute();
		// isSuccessful covers any 2xx code; on success the body stream stays open and belongs to
		// the caller.
		if (response.isSuccessful()){
			return response.body().byteStream();
		}
		// For any other code the body is closed here to release the connection, and null signals
		// the failure instead of an exception.
		response.body().close();
		return null;
	}

	/**
	 * 带SSL的http请求(传文件或图片)
	 * @param param 表单参数 key为参数名 value 为String或File类型
	 * @param url为请求链接
	 * @param connTimeout 连接超时时间
	 * @param readTimeout 读取超时时间
	 * @return 返回请求成功后的后台返回的json串
	 * @throws Exception
	 */
	public static String sendSSLHttpImagePost(Map<String, Object> param, String url, int connTimeout, int readTimeout)
			throws Exception {
		HttpPost httpPost = new HttpPost(url);
		Charset charset = Charset.forName(DEFAULT_ENCODING);
		// A random UUID serves as the multipart boundary, so it is very unlikely to appear inside
		// the file bytes.
		String boundary = UUID.randomUUID().toString();
		// No Content-Type header is added here; the MultipartEntity supplies multipart/form-data
		// with this boundary.
		httpPost.addHeader("Accept", "application/json");
		try {
			// 设置请求头信息
			setCommonHeader(httpPost);
			// 处理表单参数以及文件参数
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, boundary, charset);
			// Each map entry becomes one part under its key: File values become
			// application/octet-stream file parts and String values become UTF-8 text parts;
			// values of any other type, and null values, are skipped without error.
			for (Map.Entry<String, Object> entry : param.entrySet()){
				if (entry.getValue() instanceof File) {
					FileBody fileBody = new FileBody((File) entry.getValue(), "application/octet-stream", DEFAULT_ENCODING);
					entity.addPart(entry.getKey(), fileBody);
				}else if (entry.getValue() instanceof String) {
					StringBody contentString = new StringBody((String) entry.getValue(), charset);
					entity.addPart(entry.getKey(), contentString);
				}
			}
			httpPost.setEntity(entity);
			// 获取httpclient
			HttpClient httpClient = SSLHelper.getSSLHttpClient();
			// 设置连接超时
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connTimeout);
			// 设置读取超时
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, readTimeout);
			HttpResponse response = httpClient.execute(httpPost);
			// Success handling matches sendSSLHttpPost but without the relogin check.
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				InputStreamReader isr = new InputStreamReader(response.getEntity().getContent(), DEFAULT_ENCODING);
				BufferedReader br = new BufferedReader(isr);
				StringBuffer sb = new StringBuffer();
				String s;
				while ((s = br.readLine()) != null) {
					sb.append(s);
				}
				String result = sb.toString();
				isr.close();
				return result;
			}else{
				throw new Exception("网络连接失败,状态码:" + response.getStatusLine());
			}
		} catch (YlzHttpException e) {
			throw new YlzHttpException(e.getMessage());
		}catch (HttpHostConnectException e2) {
			throw new YlzHttpException("网络连接失败,请检查本地网络");
		}catch (ConnectTimeoutException e3) {
			throw new YlzHttpException("连接超时-C");
		}catch (SocketTimeoutException e4) {//请求超时
			throw new YlzHttpException("连接超时-S");
		}
	}

	/**
	 * Posts JSON like sendSSLHttpPost but returns the entity stream of a 200 reply unread, for
	 * binary replies such as images; the caller must consume and close it.
	 */
	public static InputStream sendSSLHttpGetImagePost(String param, String url, int connTimeout, int readTimeout)
			throws Exception {
		HttpPost httpPost = new HttpPost(url);
		//设置请求头，指定发送和接收json数据
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("Accept", "application/json");
		try {
			// 设置请求头信息
			setCommonHeader(httpPost);
			// 处理表单参数
			StringEntity entity = new StringEntity(param.toString(), DEFAULT_ENCODING);
			httpPost.setEntity(entity);
			// 获取httpclient
			HttpClient httpClient = SSLHelper.getSSLHttpClient();
			// 设置连接超时
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connTimeout);
			// 设置读取超时
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, readTimeout);
			HttpResponse response = httpClient.execute(httpPost);
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				return response.getEntity().getContent();
			}else{
				throw new Exception("网络连接失败,状态码:" + response.getStatusLine());
			}
		} catch (YlzHttpException e) {
			throw new YlzHttpException(e.getMessage());
		}catch (HttpHostConnectException e2) {
			throw new YlzHttpException("网络连接失败,请检查本地网络");
		}catch (ConnectTimeoutException e3) {
			throw new YlzHttpException("连接超时-C");
		}catch (SocketTimeoutException e4) {//请求超时
			throw new YlzHttpException("连接超时-S");
		}
	}

	/**
	 * 设置请求公共头信息
	 * @param httpPost
	 */
	public static void setCommonHeader(HttpPost httpPost) {
		//版号
		httpPost.addHeader("vc", AppManager.getInstance().getVersionCode() + "");
		//平台标识
		httpPost.addHeader("pf", "1");
		//终端号
		httpPost.addHeader("tn", LoginUtil.getTn());
		//用户id
		httpPost.addHeader("userid", LoginUtil.getUserId());
	}

	/**
	 * OkHttp version of setCommonHeader with the same four headers (vc from AppManager's version
	 * code, pf fixed at 1, tn and userid from LoginUtil), used by sendSSLHttpPostIs.
	 */
	public static Headers getCommonHeader() {
		Headers.Builder sb = new Headers.Builder();
		//版号
		sb.add("vc",AppManager.getInstance().getVersionCode() + "");
		//平台标识
		sb.add("pf","1");
		//终端号
		sb.add("tn",LoginUtil.getTn());
		//用户id
		sb.add("userid",LoginUtil.getUserId());
		return sb.build();
	}
	
	/** 
     * android上传文件到服务器 
     * @param file  需要上传的文件 
     * @param RequestURL  请求的url 
     * @return  返回响应码 
     */  
	public static int uploadFile(File file, String RequestURL) {
		// res stays 0 when the file is null or when an exception happens before the status is
		// read, so 0 means no status was received.
		int res = 0;
		String result = null;
		String BOUNDARY = UUID.randomUUID().toString();  //边界标识   随机生成
		String PREFIX = "--" , LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data";   //内容类型

		HttpURLConnection conn = null;
		try {
			URL url = new URL(RequestURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true);  //允许输入流
			conn.setDoOutput(true); //允许输出流
			conn.setUseCaches(false);  //不允许使用缓存
			conn.setRequestMethod("POST");  //请求方式
			conn.setRequestProperty("Charset", DEFAULT_ENCODING);  //设置编码
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

			// With a null file nothing is written and the status is never read, so the method
			// returns 0.
			if(file!=null) {
				/** * 当文件不为空时执行上传 */
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				// Part header written before the file bytes, for example for photo.png: --boundary
				// CRLF, then Content-Disposition with name "file" and filename "photo.png", then
				// the Content-Type line, then a blank line.
				StringBuffer sb = new StringBuffer();
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINE_END);
				/**
				 * 这里重点注意：
				 * name里面的值为服务器端需要key   只有这个key 才可以得到对应的文件
				 * filename是文件的名字，包含后缀名的   比如:abc.png
				 */

				sb.append("Content-Disposition: form-data; name=\"file\"; filename=\""+file.getName()+"\"" + LINE_END);
				sb.append("Content-Type: application/octet-stream; charset="+DEFAULT_ENCODING+ LINE_END);
				sb.append(LINE_END);
				dos.write(sb.toString().getBytes(DEFAULT_ENCODING));
				InputStream is = new FileInputStream(file);
				try {
				// Copies the file in 1024-byte chunks; the FileInputStream is closed in finally
				// even if a write fails.
				byte[] bytes = new byte[1024];
				int len = 0;
				while((len=is.read(bytes))!=-1) {
					dos.write(bytes, 0, len);
				}
				} finally {
					is.close();
				}
				// A CRLF ends the file content, then --boundary-- CRLF marks the end of the
				// multipart body.
				dos.write(LINE_END.getBytes());
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
				dos.write(end_data);
				dos.flush();

				/** * 获取响应码  200=成功 * 当响应成功，获取响应的流 */
				res = conn.getResponseCode();
				Log.e(TAG, "response code:" + res);
				// The response body is read and logged only; the caller receives just the status
				// code.
				if (res == 200) {
					Log.e(TAG, "request success");
					InputStream input = conn.getInputStream();
					StringBuffer sb1 = new StringBuffer();
					int ss;
					while ((ss = input.read()) != -1) {
						sb1.append((char) ss);
					}
					result = sb1.toString();
					Log.e(TAG, "result : " + result);
				} else {
					Log.e(TAG, "request error");
				}
			}
		} catch (MalformedURLException e) { e.printStackTrace(); } catch (IOException e) { e.printStackTrace(); } finally {
			// disconnect runs on every path, including after a MalformedURLException or
			// IOException, which are only printed.
			if (conn != null) conn.disconnect();
		}
		return res;
	}

	/**
	 * 验证session是否失效
	 * @param data 响应的json字符串
	 * @return 0需要重登录,1不需要重登录,2账号异常
	 */
	public static int needRelogin(String data) {
		// Defaults to 1 (no relogin), which is also the result when parsing fails, because every
		// exception is caught and printed.
		int returnType = 1;
		try {
			// Gson parses the reply into a generic Map, and errorcode is turned into text with +
			// "", so a reply without that key yields "null" and matches neither session code.
			Map<String, Object> json = new com.google.gson.Gson().fromJson(data, Map.class);
			// 是否过期
			Object object = json.get("errorcode");
			String errorCode = object + "";
			// Codes "99" and "16" mark an expired session; for either one a fresh login is
			// attempted through LoginUtil.reLogin2.
			if (errorCode != null && "99".equals(errorCode) || "16".equals(errorCode)) {
				LoginPro loginPro = LoginUtil.reLogin2();
				// The login counts as successful only when its errorcode is "00"; then 0 is
				// returned at once, so sendSSLHttpPost repeats the request.
				boolean isLogin = loginPro != null && loginPro.getErrorcode() != null && loginPro.getErrorcode().equals("00");
				// 重新登录返回成功
				if (isLogin)
					return 0;
				// 不是游客身份 账号异常
				else if (!LoginUtil.isVisitor() && loginPro.getErrorcode().equals("17"))
					returnType = 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnType;
	}

}
