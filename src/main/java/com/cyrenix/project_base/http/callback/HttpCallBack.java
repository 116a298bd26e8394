/*
 * Base callback for encrypted JSON responses. parseNetworkResponse reads the body and unBunding
 * decrypts it and checks its code. The payload is then returned as a String or parsed by Gson into
 * the subclass's type argument. resultCode, set during unBunding, carries the outcome to
 * onResponse, which passes the result on to onSuccess only for 200. Failures are posted to onError
 * through the main handler and shown as a toast.
 */
package com.cyrenix.project_base.http.callback;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.zhy.http.okhttp.callback.Callback;
import com.cyrenix.project_base.utils.AESUtils;
import com.cyrenix.project_base.utils.HandlerUtil;
import com.cyrenix.project_base.utils.ToastUtils;
import com.cyrenix.project_base.utils.YLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class HttpCallBack<T> extends Callback<T> {
    /**
     * Last code read by unBunding; onResponse needs 200 here before it calls onSuccess.
     */
    private int resultCode;
    private String resultMsg;

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();

        try {
            string = unBunding(string);
        } catch (final Exception e) {
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onError(null, e, id);
                }
            });
            return null;
        }
        //4.这儿需要判断泛型中的数据,如果返回的数据就是String。
        //直接返回就可以了
        if (getClass().getGenericSuperclass() == HttpCallBack.class) {
            return (T) string;
        }
        if (((ParameterizedType) (getClass().getGenericSuperclass())).getActualTypeArguments()[0] == String.class) {
            return (T) string;
        }

        try {
            //4.根据重写onSuccess回调方法中的泛型,判断原始类型是User还是List
            Type type = ((ParameterizedType) (getClass().getGenericSuperclass())).getActualTypeArguments()[0];
            return new Gson().fromJson(string, $Gson$Types.canonicalize(type));
        } catch (final Exception e) {
            // Not a success any more: onResponse skips onSuccess, and only onError reports it.
            resultCode = 0;
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onError(null, e, id);
                }
            });
            return null;
        }

    }

    @Override
    public void onResponse(T response, int id) {
        if (resultCode == 200) {
            onSuccess(response, id);
        }
    }

    @Override
    public void onError(Call call, final Exception e, int id) {
        e.printStackTrace();
        HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // An unreachable host gets a fixed network message; any other error shows its own
                // message.
                if (e instanceof UnknownHostException) {
                    ToastUtils.showMessage("网络异常,请检查网络状况!");
                } else {
                    ToastUtils.showMessage(e.getMessage());
                }
            }
        });

    }

    public abstract void onSuccess(T response, int id);


    /**
     * 解密服务器返回的数据,校验返回码并取出resultData
     */
    public String unBunding(String data) throws Exception {
        JSONObject jsonObject;
        jsonObject = new JSONObject(data);
        String cer = jsonObject.optString("cer");
        String cipherText = jsonObject.optString("data");
        String sign = jsonObject.optString("sign");
        String plainText = AESUtils.decryptTradeInfo(cer, cipherText, sign, "AES_KEY_PLACEHOLDER");
        YLog.e("okhttp respond", plainText);
        jsonObject = new JSONObject(plainText);
        // If the code is missing, optString returns "" and parseInt throws. parseNetworkResponse
        // then reports it through onError, the same way as a decryption failure.
        resultCode = Integer.parseInt(jsonObject.optString("code"));
        resultMsg = jsonObject.optString("msg");
        // Any code other than 200, for example 401, ends here with a NO200Exception carrying the
        // code and msg. The caller then skips parsing, and onError handles it.
        if (resultCode != 200) {
            //抛出异常实现统一处理
            throw new NO200Exception(resultCode, jsonObject.optString("msg"));
        }
        return jsonObject.optString("resultData");
    }
}
