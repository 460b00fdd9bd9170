/*
 * Reads device identifiers: a composite ID from Build fields and the advertising ID, the IMEI or
 * MEID chosen by API level, the IMSI, and the first non-loopback IPv4 address. It also reaches an
 * OAID through a class loaded by reflection. Only the OAID methods share state, and initMsaId must
 * load that class before getMsaId or setMsaId do anything.
 */
package com.melredor.sdk.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.melredor.sdk.MLSDK;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.UUID;

public class PhoneIUtils {
	private static final String logTag = PhoneIUtils.class.getSimpleName();
	/**
	 * Returns "35" plus 13 digits, each being a Build field's length mod 10 (a BOARD of "msm8998"
	 * gives 7), followed by the last 12 characters of the advertising ID, for 27 characters in
	 * all. With no advertising ID, or one shorter than 12 so that substring throws, it returns a
	 * random uppercase UUID instead.
	 */
	public static String getDefaultId() {
		String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
				+ (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
				+ (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
				+ (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
				+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
				+ (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); // 13 位

		String m_szDevID = UUID.randomUUID().toString().toUpperCase();
		try {
			String adId = MLSDK.getInstance().getAdVertisingID(MLSDK.getInstance().getContext());

			if (null == adId || adId.length() == 0) {
				return m_szDevID;
			}

			String adIdEnd = adId.substring(adId.length() - 12, adId.length());
			m_szDevID = m_szDevIDShort + adIdEnd;
			Log.d(logTag, m_szDevID);
		} catch (Exception ex) {

		}
		return m_szDevID;
	}

	/**
	 * The slot is ignored below API 23, where the single getDeviceId value is used.
	 */
	public static String getIMEI(Context mContext,int slot) {
		String imei = null;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			/** 6.0以下调用方法 */
			imei = getImeiOrMeid(mContext);
		}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
			/** 6.0或6.0以上调用方法 */
			imei = getImeiAndroidM(mContext,slot);
		}else{
			/** 8.0或8.0以上调用方法 */
			imei = getIMEIAndroidO(mContext,slot);
		}
		return imei;
	}

	/**
	 *  针对双卡手机：
	 *  0 获取第一张卡的IMEI
	 *  1 获取第二张卡的IMEI
	 * 不保证插入双卡是序号为0、1的
	 **/
	@TargetApi(Build.VERSION_CODES.M)
	public static String getImeiAndroidM(Context mContext,int slot) {
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Calls the hidden static SystemProperties.get(key, default) by reflection; for a
			// static method, invoke ignores the receiver argument.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", new Class[] { String.class,
					String.class });
			String gsm = (String) (get.invoke(c, new Object[]{"ril.gsm.imei", ""}));
			get.invoke(c, new Object[]{"ril.cdma.meid",""});
			// The property holds comma-separated IMEIs. With more than one entry, slot indexes the
			// array, and a slot past the end throws. A single entry is returned whatever the slot.
			// Reflection failures and a missing phone-state permission return "".
			if (!TextUtils.isEmpty(gsm)) {
				//the value of gsm like:xxxxxx,xxxxxx
				String imeiArray[] = gsm.split(",");
				if(null != imeiArray && imeiArray.length > 0) {
					return (imeiArray.length > 1) ? imeiArray[slot]: imeiArray[0];
				}else {
					return tm.getDeviceId(slot);
				}
			} else {
				return tm.getDeviceId(slot);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns null when no TelephonyManager is available. Exceptions from getDeviceId are not
	 * caught here and reach the caller.
	 */
	public static String getImeiOrMeid(Context mContext) {
		TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String ImeiOrMeid = null;
		if (manager != null) {
			ImeiOrMeid = manager.getDeviceId();
		}
		return ImeiOrMeid;
	}

	public static String getImsi(Context mContext) {
		TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String ImsiId = null;
		if (manager != null) {
			ImsiId = manager.getSubscriberId();
		}
		return ImsiId;
	}

	/**
	 * 获取IMEI
	 * @param context 应用上下文
	 * @param slotId  SIM序号（只有两个参数：slotId =0 或 1）
	 */
	@TargetApi(Build.VERSION_CODES.O)
	public static String getIMEIAndroidO(Context context, int slotId) {
		String imei = null;
		TelephonyManager telephonyManager = null;
		try {
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getImei(slotId);
			if (TextUtils.isEmpty(imei)) {
				Log.e(logTag,"Meid："+telephonyManager.getMeid());
				imei = telephonyManager.getMeid();
			}
		}  catch (Exception e){
			imei = null;
		}
		return imei;
	}

	/**
	 * Returns the first non-loopback IPv4 address in enumeration order. Returns "" when there is
	 * none or when enumeration fails, for example when getNetworkInterfaces returns null and
	 * Collections.list throws. The uppercase call has no effect on dotted digits.
	 */
	public static String getIPAddress(){
		try {
			//Loop through all the network interface devices
			for (Iterator<NetworkInterface> eni = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator(); eni.hasNext(); ) {
				NetworkInterface networkInterface = eni.next();
				//Loop through all the ip addresses of the network interface devices
				for (Iterator<InetAddress> enumIpAddr = Collections.list(networkInterface.getInetAddresses()).iterator(); enumIpAddr.hasNext(); ) {
					InetAddress inetAddress = enumIpAddr.next();
					//Filter the loopback address and judge whether it is IPV4 format
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toUpperCase();
					}
				}
			}
		} catch (Exception ex) {
		}
		return "";
	}

	/**
	 * Stays null until initMsaId loads the class, and stays set even if the later initMsaId call
	 * fails.
	 */
	static Class oaidUtilsClass=null;
	/**
	 * Invokes the helper class's static getMsaId. Returns null when the class was never loaded or
	 * the call throws; the Throwable catch also swallows Errors.
	 */
	public static String getMsaId() {
		String oaid = null;
		if(oaidUtilsClass!=null){
			try {
				oaid = (String) oaidUtilsClass.getDeclaredMethod("getMsaId").invoke(oaidUtilsClass);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
			}
		}
		return oaid;
	}

	/**
	 * Loads the OAID helper by name, so a missing class only leaves oaidUtilsClass null, then
	 * calls its static initMsaId(Context).
	 */
	public static void initMsaId(Context context) {
		try {
			oaidUtilsClass = Class.forName("com.melredor.sdk.deviceUtils.OAIDUtils");
			if(oaidUtilsClass!=null){
				oaidUtilsClass.getDeclaredMethod("initMsaId", Context.class).invoke(oaidUtilsClass, context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
	}

	/**
	 * Forwards the value to the helper's static setMsaId. Does nothing when the class was never
	 * loaded, and swallows any failure.
	 */
	public static void setMsaId(String oaid) {
		if(oaidUtilsClass!=null){
			try {
				oaidUtilsClass.getDeclaredMethod("setMsaId",String.class).invoke(oaidUtilsClass, oaid);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
			}
		}
	}

}
