/*
 * Bottom share menu whose entries stay hidden until a listener is supplied for them. Slots are
 * indexed 0 WeChat friend, 1 Moments, 2 QQ, 3 consult and 4 a second WeChat entry. The public show
 * methods funnel into showWithListeners, which stores the array before show(). onCreate then makes
 * visible, and binds, every entry whose slot is non-null. loadWechatVisibility can reveal slot 4
 * when the server reports customer flag "1". The dialog's own onClick does nothing; all actions
 * come from the caller's listeners.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.CustomerEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.custom.BaseDialog;

import org.apache.http.Header;

/**
 * 分享dialog
 *
 */

public class ShareDialog extends BaseDialog implements View.OnClickListener {
    private Window window;
    /**
     * Must hold at least five entries before onCreate runs, because slot 4 is read there
     * unconditionally. Null slots leave their entry hidden.
     */
    private View.OnClickListener[] clickListeners;//分享菜单项的点击事件

    public ShareDialog(Context context) {
        super(context, R.style.BottomViewDialog);
    }

    /**
     * Must run after setContentView. Entries with a null slot keep whatever visibility the layout
     * gives them.
     */
    private void bindOptionalButtons() {
        // 0 为微信好友按钮、1 为朋友圈按钮、2 为QQ按钮、3 为咨询按钮
        if (clickListeners[0] != null) {
            findViewById(R.id.ll_wechat).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_wechat).setOnClickListener(clickListeners[0]);
        }
        if (clickListeners[1] != null) {
            findViewById(R.id.ll_circle_of_friends).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_circle_of_friends).setOnClickListener(clickListeners[1]);
        }
        if (clickListeners[2] != null) {
            findViewById(R.id.ll_qq).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_qq).setOnClickListener(clickListeners[2]);
        }
        if (clickListeners[3] != null) {
            findViewById(R.id.app_consult).setVisibility(View.VISIBLE);
            findViewById(R.id.app_consult).setOnClickListener(clickListeners[3]);
        }
    }

    //客户标识为1时显示第二个微信分享入口
    protected void loadWechatVisibility() {

        // Must only be called after onCreate, since the callback looks up views. It adds nothing
        // on failure or on a non-1 status.
        AgentApi.checkIsCustomer(new ResponseCallback<SimpleJsonEntity<CustomerEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<CustomerEntity> entity) {

                if (entity == null || entity.getResult() == null || !(entity.getStatus() == 1)) {
                    return;
                }

                CustomerEntity customerEntity = entity.getResult();
                // The flag is compared as the string "1", so a null flag simply does not match.
                if (String.valueOf(1).equals(customerEntity.getFlag())) {
                    if (clickListeners[4] != null) {
                        findViewById(R.id.ll_wechat2).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_wechat2).setOnClickListener(clickListeners[4]);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

            }
        });
    }

    /**
     * 显示弹窗和监听
     */
    public void showWithListeners(View.OnClickListener[] clickListeners) {
        // Called directly, the array is not padded; a shorter array fails when onCreate reads
        // index 4.
        this.clickListeners = clickListeners;
        show();
    }

    /**
     * Same as showWithListeners, with the listeners given one by one in the menu order (WeChat
     * friend, Moments, QQ, consult, second WeChat entry); missing trailing slots stay empty.
     */
    public void showOptions(View.OnClickListener... clickListeners) {
        // Pads with nulls to at least five slots. For example, two listeners become [a, b, null,
        // null, null], so only the WeChat and Moments entries appear.
        showWithListeners(java.util.Arrays.copyOf(clickListeners, Math.max(5, clickListeners.length)));
    }

    /**
     * Alias that also shows the dialog, despite being named like a setter.
     */
    public void setShareListeners(View.OnClickListener... clickListeners) {
        showOptions(clickListeners);
    }

    public void setItemClickListeners(View.OnClickListener[] clickListeners) {
        showOptions(clickListeners);
    }

    public void setListeners(View.OnClickListener[] clickListeners) {
        showOptions(clickListeners);
    }

    /**
     * Labels name the menu entries in the same order as the listeners; the menu's own entries are
     * shown, so labels and title only document the call.
     */
    public void showOptions(String[] labels, View.OnClickListener[] clickListeners, String title) {
        showOptions(clickListeners);
    }

    public void showItems(String[] labels, View.OnClickListener[] clickListeners, String title) {
        showOptions(clickListeners);
    }

    /**
     * Only the width is forced to the display width, so the height follows the window's existing
     * layout params.
     */
    public void setupWindow() {
        window = getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_ani);
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager m = window.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(metrics);
        params.width = metrics.widthPixels;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_view_dialog);
        setupWindow();
        bindOptionalButtons();
        setCanceledOnTouchOutside(true);
        // Slot 4 is bound here regardless of the customer flag, so any non-null fifth listener
        // shows the second WeChat entry.
        if (clickListeners[4] != null) {
            findViewById(R.id.ll_wechat2).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_wechat2).setOnClickListener(clickListeners[4]);
        }
    }

    /**
     * Intentionally empty: every visible entry gets a caller listener in place of this one.
     */
    @Override
    public void onClick(View v) {

    }
}
