/*
 * Builds and sends the SDK's HTTPS requests. getHeaderParams collects device and channel headers,
 * and Sign turns request parameters plus those headers into a signature string. httpGet and
 * sendPost encode the parameters with buildQueryString and return the response body as one string.
 * The helpers keep no state between calls, and header values are read from the MLSDK singleton on
 * each call.
 */
package com.melredor.sdk.utils;

import android.os.Build;

import com.manling.account.MLFunc;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MLSDKTools;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

	public class MLHttpUtils {

		/**
		 * Collects non-empty params and headers into a TreeMap, so keys come out sorted; header
		 * keys are lowercased and their values trimmed, and a header whose lowercased key equals a
		 * param key replaces it. Example: params {b=2, a=1} and header {X-T=" 5 "} give
		 * "a=1&b=2&x-t=5&" followed by securityKey, and that string is passed to
		 * MLFunc.getManlingSign.
		 */
		public static String Sign(Map params, Map headers, String securityKey) {
			Map signParam = new TreeMap();
			for(Map.Entry entry : (Set<Map.Entry<String, String>>) params.entrySet()){
				if(entry.getValue() != null && ((String) entry.getValue()).length() > 0){
					signParam.put(entry.getKey(), entry.getValue());
				}
			}

			for (Map.Entry entry : (Set<Map.Entry<String, String>>) headers.entrySet()) {
				if (entry.getValue() != null && ((String) entry.getValue()).length() > 0) {
					signParam.put(((String) entry.getKey()).toLowerCase(), ((String) entry.getValue()).trim());
				}
			}

			StringBuilder stringBuilder = new StringBuilder();
			for (Map.Entry entry : (Set<Map.Entry<String, String>>) signParam.entrySet()) {
				if (entry.getValue() != null &&  ((String) entry.getValue()).length() > 0) {
					stringBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
				}
			}
			stringBuilder.append(securityKey);
			return MLFunc.getManlingSign(stringBuilder.toString());
		}

		/**
		 * Values are URL-encoded as UTF-8, keys are left as they are, and a null value yields
		 * "key=". URLEncoder turns spaces into "+" and a literal "+" into %2B, so the final
		 * replace rewrites only spaces: {q="a b"} becomes "q=a%20b". Pair order follows the map's
		 * iteration order, and a null map gives "".
		 */
		private static String buildQueryString(Map<String, String> params) {
			if(params == null)
				return "";
			
			try {
				StringBuffer paramStr = new StringBuffer();
				Set<String> keys = params.keySet();
				for (String key : keys) {
					if(paramStr.length() != 0)
						paramStr.append("&");
					if(params.get(key) != null)
						paramStr.append(key).append("=").append(URLEncoder.encode(params.get(key), "utf-8"));
					else
						paramStr.append(key).append("=");
				}
				return paramStr.toString().replaceAll("\\+", "%20");
			} catch (UnsupportedEncodingException e) {
			}
			return "";
		}

		/**
		 * The header set depends on the last two decimal digits of the current channel. A value of
		 * 33, or any overseas channel, sends the advertising ID; 2 and all other values send the
		 * OAID. The channel needs at least two digits or substring throws; for example 1033 gives
		 * "33", and 1002 gives "02", which parses as 2.
		 */
		public static Map getHeaderParams() {
			Map headers = new HashMap<String, String>();
			int currChannel = MLSDK.getInstance().getCurrChannel();
			String channel = Integer.toString(currChannel);
			String softChain = channel.substring(channel.length()-2,channel.length());
			int intSoftChain = Integer.valueOf(softChain);

			if(intSoftChain == 33 || MLSDK.getInstance().isOverseasChannel()){
				headers.put("X-App-AdvId", MLSDK.getInstance().getAdVertisingID(MLSDK.getInstance().getContext()));
				headers.put("X-App-Manling","haiwai");
			}else if(intSoftChain == 2){
				headers.put("X-App-ManLing","manling");
				headers.put("X-App-OAID",MLSDK.getInstance().getOAID());
			}else {
				headers.put("X-App-OAID",MLSDK.getInstance().getOAID());
			}

			headers.put("X-App-AndroidId", MLSDKTools.getAndroidID(MLSDK.getInstance().getContext()));
			headers.put("X-App-MAC", MLSDKTools.getMac());
			headers.put("X-App-DeviceId", MLSDK.getInstance().getImei(MLSDK.getInstance().getContext()));
			headers.put("X-App-DeviceModel", Build.MODEL);
			headers.put("X-App-PackId", MLSDK.getInstance().getCurrChannelBid());
			headers.put("X-App-BId", MLSDKTools.getPackageName(MLSDK.getInstance().getContext()));
			headers.put("X-App-OS", "Android");
			headers.put("X-App-OSVersion", Build.VERSION.RELEASE);
			headers.put("X-App-IMEI", MLSDK.getInstance().getImei(MLSDK.getInstance().getContext()));
			headers.put("X-App-NetType", MLSDKTools.GetNetworkType(MLSDK.getInstance().getContext()));
			headers.put("X-App-Time",  System.currentTimeMillis() +  MLSDK.getInstance().getCurTime()+"");
			String extInfo = MLSDK.getInstance().getExtInfo();
			if(extInfo != null && extInfo.length() > 0){
				headers.put("X-App-ExtInfo", extInfo );
			}
			headers.put("X-App-Vists", MLSDK.getInstance().getVists()+"");
			headers.put("X-App-IMEI", MLSDK.getInstance().getImei(MLSDK.getInstance().getContext()));
			return headers;
		}

		public static String httpGet(String url,  Map params) {

		if (url == null || url.length() == 0) {
			return "";
		}

		String paramStr = "";
		if(params != null){
			paramStr = buildQueryString(params);
		}
		if (url.indexOf("?") != -1) {
			url += (url.endsWith("?") ? "" : "&") + paramStr;
		} else {
			url += "?" + paramStr;
		}

		InputStreamReader in = null;
		HttpsURLConnection connection = null;
		try {
			connection = (HttpsURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(20*1000);

			in = new InputStreamReader(connection.getInputStream());
			BufferedReader bufferedReader = new BufferedReader(in);
			StringBuffer strBuffer = new StringBuffer();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				strBuffer.append(line);
			}
			return strBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (in != null) {
				try {
					in.close();

				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Headers from headParams, which must not be null, are set first, so the Content-Type and
	 * Accept-Language set later replace any with the same name. The system proxy is bypassed. A
	 * failure returns text starting with "sdkerror1:" rather than null.
	 */
	public static String sendPost(String url, Map params, Map headParams) {

		if (url == null) {
			return "";
		}
		HttpsURLConnection connection = null;
		InputStreamReader in = null;
		String paramStr = "";
		if(params != null){
			paramStr= buildQueryString(params);
		}

		Locale locale = Locale.getDefault();
		// Gives a tag such as "zh-CN"; when no country is set it ends in a bare "-".
		String lan = locale.getLanguage() + "-" + locale.getCountry();

		try {
			connection = (HttpsURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
			Set key = headParams.keySet();
			for (Iterator it = key.iterator(); it.hasNext();) {
				String s = (String) it.next();
				connection.setRequestProperty(s, (String) headParams.get(s));
			}
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setReadTimeout(30*1000);
			connection.setConnectTimeout(30*1000);

			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			connection.setRequestProperty("Accept-Language", lan);


			DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
			// writeBytes keeps only the low byte of each char, so the body survives intact only
			// while it is ASCII; values are percent-encoded but keys are not.
			dos.writeBytes(paramStr);
			dos.flush();
			dos.close();
		
			in = new InputStreamReader(connection.getInputStream());
			BufferedReader bufferedReader = new BufferedReader(in);
			StringBuffer strBuffer = new StringBuffer();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				strBuffer.append(line);
			}

			return strBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "sdkerror1: 初始化异常，请切换网络后重启游戏";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// A return inside finally replaces any result already returned from the try,
					// so a failure to close discards a body that was read successfully.
					return "sdkerror1:IO:" + e.getMessage();
				}
			}
		}
	}

}
