/*
 * Static helpers for null-or-empty checks on arrays, lists, maps and strings, equality checks that
 * treat two nulls as equal, a file-extension video test, a running-service lookup and a deep copy
 * by serialization. The String checks and both getDataNotNull overloads share one rule for what
 * counts as empty.
 */
package com.galmelix.hzx.pesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 公共的util工具类
 */

public final class PECommonUtils {

	/**
	 * 判断Object[] 是否为空
	 *
	 * @param lists
	 * @return 为空返回true,不为空返回false
	 */
	public static boolean isEmpty(Object[] lists) {
		return lists == null || lists.length == 0;
	}

	public static boolean isSameArray(Object[] listSelected,Object[] listOld){

		// The three null checks return false when exactly one array is null and true when both
		// are, so only two non-null arrays reach the length and element comparison.
		if (listSelected==null && listOld!=null) {
			return false;
		}

		if (listSelected!=null && listOld==null) {
			return false;
		}

		if (listSelected==null) {//两个都是null
			return true;
		}

		if (listSelected.length!=listOld.length) {
			return false;
		}

		// Elements are compared pairwise in order with equals, so [a, b] and [b, a] differ.
		for (int i=0;i<listSelected.length;i++){
			if (!listSelected[i].equals(listOld[i])) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 判断Object[] 是否不为空
	 *
	 * @param lists
	 * @return 不为空返回true,为空返回false
	 */
	public static boolean notEmpty(Object[] lists) {
		return lists != null && lists.length != 0;
	}

	/**
	 * 判断List 是否为空
	 *
	 * @param list
	 * @return 为空返回true,不为空返回false
	 */
	public static boolean isEmpty(List list) {
		return list == null || list.size() == 0;
	}

	/**
	 * 判断两个list是否相同
	 * @param one
	 * @param two
	 * @param <T>
	 * @return
	 */
	public static <T> boolean isSameList(List<T> one, List<T> two){
		// Equality here is mutual containment, ignoring order and counts: [a, a, b] and [b, a] are
		// the same, and null matches an empty list.
		if((isEmpty(one) && isEmpty(two)) || (notEmpty(one) && notEmpty(two) && one.containsAll(two) && two.containsAll(one))){
			return true;
		}
		return  false;
	}

	/**
	 * 判断List 是否不为空
	 *
	 * @param list
	 * @return 不为空返回true,为空返回false
	 */
	public static boolean notEmpty(List list) {
		return list != null && list.size() > 0;
	}

	/**
	 * 判断Map是否为空
	 *
	 * @param maps
	 * @return 为空返回true,不为空返回false
	 */
	public static boolean isEmpty(Map maps) {
		return maps == null || maps.size() == 0;
	}

	/**
	 * 判断Map是否为空
	 *
	 * @param maps
	 * @return 不为空返回true,为空返回false
	 */
	public static boolean notEmpty(Map maps) {
		return maps != null && maps.size() > 0;
	}

	/**
	 * 判断String是否为空
	 *
	 * @param data
	 * @return 为空返回true,不为空返回false
	 */
	public static boolean isEmpty(String data) {
		// Besides null and "", a single ideographic space, a single ASCII space and the literal
		// texts "null" and "(null)" count as empty; "  " with two spaces does not.
		return data == null || data.equals("") || data.equals("\u3000") || data.equals(" ") || data.equals("null") || data.equals("(null)");
	}


	public static boolean isSameString(String one,String two){
		if(one==null && two!=null){
			return false;
		}

		if(one!=null && two==null){
			return false;
		}

		if(one==null){
			return true;
		}

		return one.equals(two);
	}

	public static boolean notEmpty(String data) {
		// Same test as isEmpty(String), negated.
		return !(data == null || data.equals("") || data.equals("\u3000") || data.equals(" ") || data.equals("null") || data.equals("(null)"));
	}

	/**
	 * 如果String是空则返回为""
	 *
	 * @param data
	 * @return data为空 返回""
	 */
	public static String getDataNotNull(String data) {
		// Anything isEmpty treats as empty, including the text "null", comes back as "".
		if (isEmpty(data)) {
			return "";
		} else {
			return data;
		}
	}

	/**
	 * 如果String是空则返回defaultData
	 *
	 * @param data
	 * @return data为空 返回defaultData
	 */
	public static String getDataNotNull(String data, String defaultData) {
		if (isEmpty(data)) {
			return defaultData;
		} else {
			return data;
		}
	}

	public static boolean isVideo(String filePath) {
		if(filePath != null){
			// Upper-casing first makes the extension test case-insensitive, so "clip.mov" matches.
			filePath = filePath.toUpperCase();
			if(filePath.endsWith(".MP4") || filePath.endsWith(".MKV") || filePath.endsWith(".MOV")){
				return true;
			}
		}

		return false;
	}

	/**
	 * 获取List的size
	 *
	 * @param list
	 * @return
	 */
	public static int getSize(List list) {
		if (isEmpty(list)) {
			return 0;
		}
		return list.size();
	}

	/**
	 * 判断int[] 是否为空
	 *
	 * @param list
	 * @return 为空返回true,不为空返回false
	 */
	public static boolean isEmpty(int[] list) {
		return list == null || list.length == 0;
	}

	/**
	 * 判断int[] 是否不为空
	 *
	 * @param list
	 * @return 不为空返回true,为空返回false
	 */
	public static boolean notEmpty(int[] list) {
		return list != null && list.length != 0;
	}

	public static boolean isServiceRunning(Context context, String serviceName) {
		boolean isRunning = false;
		if (TextUtils.isEmpty(serviceName)) {
			return false;
		}
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for up to 1000 running services and compares each one's fully qualified class name
		// exactly against serviceName.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(1000);
		for (int i = 0; i < serviceList.size(); i++) {
			ActivityManager.RunningServiceInfo runningServiceInfo = serviceList.get(i);
			String serviceClassName = runningServiceInfo.service.getClassName();
			if (serviceClassName.equals(serviceName)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}


	/**
	 * 通过序列化深拷贝对象
	 */
	public static <T extends Serializable> T clone(T obj) throws Exception {
		// Writes obj to an in-memory byte stream and reads it back, giving an independent copy of
		// the whole object graph; any non-serializable object reached makes writeObject throw.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bout);
		out.writeObject(obj);

		ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());
		ObjectInputStream in = new ObjectInputStream(bin);
		return (T) in.readObject();
	}

}
