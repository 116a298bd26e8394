/*
 * Shows the state of one money transfer and lets the receiver collect it. start passes the sender
 * account, redinfo, message uuid and an optional team id as extras; initView reads them and
 * chooses the one-to-one or team status request by whether teamId is empty. Each status request
 * decrypts the server reply, saves the new status under uuid, posts a UI notification and hands
 * the JSON to initBottom, which fills the views. Collecting calls the matching receive endpoint
 * and then repeats the status request, so the page redraws from the server's answer rather than
 * from local state.
 */
package com.evbelia.duowu.ui.activity.redpacket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evbelia.duowu.R;
import com.evbelia.duowu.adpter.bean.P2pRedDetail;
import com.evbelia.duowu.ui.activity.wallet.MyWalletActivity2;
import com.evbelia.duowu.uikit.DemoCache;
import com.zhy.http.okhttp.callback.StringCallback;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.dao.RedPacketStatusDao;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.RedPacketStatus;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.notify.NotifyUtil;
import com.cyrenix.project_base.utils.AESUtils;
import com.cyrenix.project_base.utils.DialogUtils;
import com.cyrenix.project_base.utils.SystemBarTintManager;
import com.cyrenix.project_base.utils.ToastUtils;
import com.cyrenix.project_base.utils.YLog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转账详情
 *
 */
public class TransferMoneyDetailActivity extends BaseActivity {
    private String content;
    /**
     * Identifier of the transfer, sent with every receive and status request.
     */
    private String redinfo;
    /**
     * Account of the user who sent the transfer; initBottom compares it with the logged-in account
     * to decide whether the viewer is the sender or the receiver.
     */
    private String sendId;
    /**
     * Key under which the transfer's status is saved in RedPacketStatusDao and posted with each
     * status notification.
     */
    private String uuid;
    /**
     * Empty or null means a one-to-one transfer; any other value switches both requests to the
     * team endpoints and the amount shown to getTotalfee.
     */
    private String teamId;
    private P2pRedDetail p2pRedDetail;

    private ImageView ivFinish;
    private TextView tvStatusDesc;
    private TextView tvMoney;
    private ImageView ivStatus;
    private TextView tvSendTime;
    private LinearLayout llReceiveTime;
    private TextView tvReceiveTime;
    private TextView tvReceiveMoney;
    private TextView tvShowBalance;
    private TextView tvTip;

    /**
     * The extra keys written here must match the getStringExtra keys in initView; passing a null
     * teamId opens the screen in one-to-one mode.
     */
    public static void start(Context context, String sendId, String content, String redinfo, String uuid,String teamId) {
        Intent intent = new Intent();
        intent.setClass(context, TransferMoneyDetailActivity.class);
        intent.putExtra("sendId", sendId);
        intent.putExtra("content", content);
        intent.putExtra("redinfo", redinfo);
        intent.putExtra("uuid", uuid);
        intent.putExtra("teamId", teamId);
        context.startActivity(intent);
    }
    @Override
    protected void setStatusBarColor() {
        SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
        systemBarTintManager.changStatusIconCollor(this, true);  //白底
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            systemBarTintManager.setStatusBarTintEnabled(true);
            systemBarTintManager.setStatusBarTintResource(R.color.white);//通知栏所需颜色
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_transfer_money_detail;
    }

    @Override
    public void initView() {
        content = getIntent().getStringExtra("content");
        redinfo = getIntent().getStringExtra("redinfo");
        sendId = getIntent().getStringExtra("sendId");
        uuid = getIntent().getStringExtra("uuid");
        teamId = getIntent().getStringExtra("teamId");
        ivFinish = findViewById(R.id.iv_finish);
        tvStatusDesc = findViewById(R.id.tv_status_desc);
        tvMoney = findViewById(R.id.tv_money);
        ivStatus = findViewById(R.id.iv_status_desc);
        tvSendTime = findViewById(R.id.tv_send_time);
        llReceiveTime = findViewById(R.id.ll_receive_time);
        tvReceiveTime = findViewById(R.id.tv_receive_time);
        tvReceiveMoney = findViewById(R.id.tv_receive_money);
        tvShowBalance = findViewById(R.id.tv_show_balance);
        tvTip = findViewById(R.id.tv_tips);

        // Listeners are attached before the sendId check so the close button still works when the
        // screen stops early with a tip.
        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvReceiveMoney.setOnClickListener(view -> receiveMoney());
        tvShowBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TransferMoneyDetailActivity.this, MyWalletActivity2.class));
            }
        });
        // Without a sender account no request is made and no loading dialog is shown, because
        // initBottom would call equals on sendId.
        if (TextUtils.isEmpty(sendId)) {
            showTip("数据异常");
            return;
        }
        // The loading dialog shown here is dismissed by whichever status callback runs, on success
        // or failure.
        showLoading();
        if (TextUtils.isEmpty(teamId)){
            reqDetail();
        }else {
            reqDetailGroup();
        }


    }

    /**
     * A failed receive dismisses the loading dialog here; after a successful one it stays up until
     * the following status request dismisses it.
     */
    private void receiveMoney() {
        showLoading();
        if (TextUtils.isEmpty(teamId)){
            HttpClient.getInstance().getP2pYunRed(sendId, redinfo, new HttpCallBack<String>() {
                @Override
                public void onSuccess(String response, int id) {
                    // Tells other screens the transfer with this uuid changed, before the status
                    // refresh has confirmed the new state.
                    NotifyUtil.getInstance().notifyUI(100001, uuid);

                    //发送转账已接收的提示消息
                    IMMessage sessionARK = MessageBuilder.createTipMessage(sendId, SessionTypeEnum.P2P);
                    sessionARK.setContent("转账已接收");
                    CustomMessageConfig customMessageConfigARK = new CustomMessageConfig();
                    // Push is turned off so the tip does not raise a push notification; the
                    // message is passed to NotifyUtil rather than sent from this class.
                    customMessageConfigARK.enablePush = false;
                    sessionARK.setConfig(customMessageConfigARK);
                    NotifyUtil.getInstance().notifyUI(100003, sessionARK);

                    // Redraws from the server so the page shows the received state, receive time
                    // and balance link.
                    reqDetail();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissLoading();
                    ToastUtils.showMessage("转账收取失败");
                }
            });
        }else {
            // Team variant posts only the uuid notification, with no tip message, and then redraws
            // through the team status request.
            HttpClient.getInstance().getPersonnalYunRed(sendId, teamId, redinfo, new HttpCallBack<String>() {
                @Override
                public void onSuccess(String response, int id) {
                    NotifyUtil.getInstance().notifyUI(100001, uuid);
                    reqDetailGroup();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    dismissLoading();
                    ToastUtils.showMessage("转账收取失败");
                }
            });
        }

    }

    /**
     * Fetches the team transfer status. The reply is JSON with cer, data and sign, which
     * AESUtils.decryptTradeInfo turns into JSON carrying code, msg and resultData. Code 415 shows
     * msg in a dialog whose button closes the screen; code 10138 shows only a toast; any other
     * code is mapped to a RedPacketStatus, saved, broadcast and rendered.
     */
    private void reqDetailGroup() {
        HttpClient.getInstance().getPersonnalYunRedStatus(teamId, redinfo, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                ToastUtils.showMessage("转账状态异常");
            }

            @Override
            public void onResponse(String response, int id) {
                // Dismissed first so every path below, including the error toasts, leaves no
                // loading dialog.
                dismissLoading();
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showMessage("转账状态异常");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    String cer = json.optString("cer");
                    String data = json.optString("data");
                    String sign = json.optString("sign");
                    String info = AESUtils.decryptTradeInfo(cer, data, sign, "YOUR_TRADE_KEY");
                    YLog.e("okhttp", info);
                    JSONObject jsonObject = new JSONObject(info);
                    int code = jsonObject.optInt("code");
                    if (code == 415) {
                        DialogUtils.showFinish(getSupportFragmentManager(), jsonObject.optString("msg"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        return;
                    }
                    if (code == 10138) {
                        ToastUtils.showMessage("转账状态异常");
                        return;
                    }
                    RedPacketStatus status = RedPacketStatus.valueOf(code);
                    // The status is saved before the notification is posted, so listeners that
                    // read the DAO on that notification see the new value.
                    RedPacketStatusDao.getInstance().updateStatus(uuid, status);
                    NotifyUtil.getInstance().notifyUI(100001, uuid);
                    initBottom(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showMessage("转账状态异常");
                }

            }
        });
    }

    /**
     * Same flow as reqDetailGroup for one-to-one transfers, queried by redinfo alone; the two
     * callbacks are kept line for line alike, so a change to the reply handling must be made in
     * both.
     */
    private void reqDetail() {
        HttpClient.getInstance().getP2pYunRedStatus(redinfo, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                ToastUtils.showMessage("转账状态异常");
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showMessage("转账状态异常");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    String cer = json.optString("cer");
                    String data = json.optString("data");
                    String sign = json.optString("sign");
                    String info = AESUtils.decryptTradeInfo(cer, data, sign, "YOUR_TRADE_KEY");
                    YLog.e("okhttp", info);
                    JSONObject jsonObject = new JSONObject(info);
                    int code = jsonObject.optInt("code");
                    if (code == 415) {
                        DialogUtils.showFinish(getSupportFragmentManager(), jsonObject.optString("msg"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        return;
                    }
                    if (code == 10138) {
                        ToastUtils.showMessage("转账状态异常");
                        return;
                    }
                    RedPacketStatus status = RedPacketStatus.valueOf(code);
                    RedPacketStatusDao.getInstance().updateStatus(uuid, status);
                    NotifyUtil.getInstance().notifyUI(100001, uuid);
                    initBottom(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showMessage("转账状态异常");
                }
            }
        });
    }

    /**
     * code is read again and mapped to a RedPacketStatus; resultData is parsed with Gson into
     * P2pRedDetail. A missing or empty resultData makes Gson return null, so a tip is shown and
     * none of the views are filled.
     */
    private void initBottom(JSONObject jsonObject) {
        RedPacketStatus status = RedPacketStatus.valueOf(jsonObject.optInt("code"));
        Gson gson = new Gson();
        p2pRedDetail = gson.fromJson(jsonObject.optString("resultData"), P2pRedDetail.class);
        if (p2pRedDetail == null) {
            showTip("转账数据异常");
            return;
        }
        // Team transfers show getTotalfee, one-to-one transfers show getMoney; the + "" turns
        // either value into text whatever its type.
        tvMoney.setText((TextUtils.isEmpty(teamId) ? p2pRedDetail.getMoney() : p2pRedDetail.getTotalfee()) + "");
        tvSendTime.setText(p2pRedDetail.getCreatetime());
        // Hidden by default; only the waiting branch shows it again, and only to the receiver.
        tvTip.setVisibility(View.INVISIBLE);

        // Statuses fall into three groups; one in none of them leaves the image, description and
        // buttons as the layout set them. Example: with sendId "a" and DemoCache.getAccount() "a"
        // the viewer is the sender, the text is "对方已收款" and the balance link is hidden; for any
        // other account it reads "您已收款" and the link to the wallet shows.
        if (status == RedPacketStatus.RECEIVE2 || status == RedPacketStatus.RECEIVE || status == RedPacketStatus.NONE) {
            ivStatus.setImageResource(R.drawable.icon_receive_success);
            tvStatusDesc.setText(sendId.equals(DemoCache.getAccount()) ? "对方已收款" : "您已收款");
            llReceiveTime.setVisibility(View.VISIBLE);
            tvReceiveTime.setText(p2pRedDetail.getEndtime());
            tvShowBalance.setVisibility(sendId.equals(DemoCache.getAccount()) ? View.GONE : View.VISIBLE);
            tvReceiveMoney.setVisibility(View.GONE);
        } else if (status == RedPacketStatus.UNRECEIVE2 || status == RedPacketStatus.UNRECEIVE) {
            ivStatus.setImageResource(R.drawable.icon_receive_wait);
            tvStatusDesc.setText(sendId.equals(DemoCache.getAccount()) ? "等待对方收款" : "待您收款");
            llReceiveTime.setVisibility(View.GONE);
            if (!sendId.equals(DemoCache.getAccount()))
                tvTip.setVisibility(View.VISIBLE);
            tvShowBalance.setVisibility(View.GONE);
            tvReceiveMoney.setVisibility(sendId.equals(DemoCache.getAccount()) ? View.GONE : View.VISIBLE);
        } else if (status == RedPacketStatus.EXPIRE2 || status == RedPacketStatus.EXPIRE) {
            ivStatus.setImageResource(R.drawable.icon_receive_expire);
            tvStatusDesc.setText("转账已过期");
            llReceiveTime.setVisibility(View.GONE);
            tvShowBalance.setVisibility(View.GONE);
            tvReceiveMoney.setVisibility(View.GONE);
        }
    }
}
