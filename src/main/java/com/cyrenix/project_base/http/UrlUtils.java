/*
 * Builds request parameter strings from maps or from plain objects. getParamMap and getParam read
 * an object's own declared fields by reflection and keep the non-empty String values. getParam
 * also adds the signed-in user's accid and token, then joins the pairs in sorted order.
 * getTimeRandom gives a timestamp followed by a seven-digit random number.
 */
package com.cyrenix.project_base.http;

import android.text.TextUtils;
import android.util.Log;

import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.utils.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UrlUtils {
    public static HashMap<String, String> createGetMap() {
        return new HashMap<String, String>();
    }

    /**
     * 把参数组合成字符串
     *
     * @param namesAndValues 参数map
     */

    public static String namesAndValuesToQueryString(Map<String, String> namesAndValues) {
        StringBuilder result = new StringBuilder();
        int i = 0;

        // Pairs come out in the map's iteration order, and values are appended as they are,
        // without URL encoding. A null value leaves just the name, so {a=1, b=null} can give
        // "a=1&b".
        Iterator<Map.Entry<String, String>> iterator = namesAndValues.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String name = entry.getKey();
            String value = entry.getValue();

            if (i > 0) {
                result.append('&');
            }
            i++;
            result.append(name);
            if (value != null) {

                result.append('=');
                try {
                    if (name.equals("sign") || name.equals("sign2")) {
                        result.append(value);
                    } else {
                        result.append(value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        Log.d("httpParam", result.toString());
        return result.toString();
    }

    /**
     * 获取数据访问必备map
     */
    public static Map<String, String> getParamMap(Object obj) {
        Map<String, String> map = UrlUtils.createGetMap();
        //1.获取class字节
        Class clz = obj.getClass();
        //2.获取类对应字节码文件中的成员变量数组
        Field[] flds = clz.getDeclaredFields();
        //3.使用反射获取成员对象中的值
        for (int i = 0; i < flds.length; i++) {
            String name = flds[i].getName();
            String value = "";
            try {
                value = (String) flds[i].get(obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(value)) {
                map.put(name, value);
            }
        }
        return map;
    }

    /**
     * 获取数据访问必备String
     */
    public static String getParam(Object obj) {
        YxUserInfo.YxuserBean user = AppClient.getYxuser();
        Map<String, String> map = UrlUtils.createGetMap();
        //1.获取class字节
        Class clz = obj.getClass();
        //2.获取类对应字节码文件中的成员变量数组
        Field[] flds = clz.getDeclaredFields();
        //3.使用反射获取成员对象中的值
        for (int i = 0; i < flds.length; i++) {
            String name = flds[i].getName();
            String value = "";
            try {
                value = (String) flds[i].get(obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(value)) {
                map.put(name, value);
            }

        }
        // These are added after the fields, so these two entries replace any fields with the same
        // names.
        map.put("useraccid", user.getAccid());
        map.put("usertoken", user.getToken());
        StringBuffer stringBuffer = new StringBuffer();
        List<String> list = new ArrayList<String>();
        for (String key : map.keySet()) {
            if (map.get(key) != null && "" != map.get(key)) {
                list.add(key + "=" + map.get(key) + "&");
            }
        }
        // Sorting the "key=value&" strings orders the pairs by key: b=2 and a=1 plus the user
        // entries become "a=1&b=2&useraccid=…&usertoken=…" once the last "&" is cut below.
        Collections.sort(list);
        for (String pair : list) {
            stringBuffer.append(pair);
        }
        // Drops the trailing "&" of the last pair; the list must hold at least one pair for this
        // to work.
        String substring = stringBuffer.substring(0, stringBuffer.length() - 1);
        LogUtils.d("httpParam", substring);
        return substring;
    }

    /**
     * 获取时间戳和随机数组合的字符串
     *
     * @return 时间戳和7位数随机数
     */
    public static String getTimeRandom() {
        return System.currentTimeMillis() + "" + getRandom(6);
    }

    /**
     * 获取不同位数的随机数
     *
     * @param n 随机数位数减一
     * @return 随机数
     */
    public static int getRandom(int n) {
        // Math.random() is in [0,1), so the factor lies in [1,10) and the result in [10^n,
        // 10^(n+1)). For n=6 that is 1000000 to 9999999, always n+1 digits.
        return (int) ((Math.random() * 9 + 1) * Math.pow(10, n));
    }
}
