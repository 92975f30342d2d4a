package com.velvavex.agent.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.AutonymBankCardActivity;
import com.velvavex.agent.activity.AutonymBankCardActivity1;
import com.velvavex.agent.activity.AutonymBankCardSuccessActivity;
import com.velvavex.agent.service.api.ApiPaths;

import com.photoselector.model.PhotoModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Real-name authentication with a bank card: the web page's APP_AUTH screen, and the older two-step screen. */
public class AuthBankCardTest extends OrderTestBase {

    static final String ID = OnlineOrderTest.HOLDER_ID;
    static final String STORED = "{\"userInfo\":{\"name\":\"张三\",\"idCard\":\"" + ID + "\","
            + "\"photo\":\"http://127.0.0.1:1/p.jpg\",\"idFrontUrl\":\"http://127.0.0.1:1/f.jpg\",\"idBackUrl\":\"http://127.0.0.1:1/b.jpg\"},"
            + "\"bankInfo\":{\"cardUserName\":\"张三\",\"idCard\":\"" + ID + "\",\"bankName\":\"工商银行\",\"cardNo\":\"6222020000001234\","
            + "\"dotName\":\"北京分行\",\"cardPhone\":\"13800000000\"}}";

    @Test
    public void webPageAuthenticationFillsTheStoredCardAndConfirmsBySms() {
        login();
        answer(ApiPaths.getAuthInfoForProfession, ok(STORED));
        AutonymBankCardActivity1 a = open(c -> js(c, "doActionForTarget", "{\"actionCode\":\"APP_AUTH\",\"data\":\"{\\\"type\\\":\\\"1\\\"}\"}"));
        assertEquals("实名认证", title(a));
        waitFor(() -> text(a, R.id.et_bankcard_name).equals("张三"));
        assertEquals(ID, text(a, R.id.et_bankcard_cardnum));
        assertEquals("工商银行", text(a, R.id.tv_bankcard_bank));
        assertEquals("138****0000", text(a, R.id.et_bankcard_phone));
        a.findViewById(R.id.tv_bankcard_code).performClick();
        assertEquals("phone=13800000000", sent(ApiPaths.sendAuthCodePath).body);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) a.findViewById(R.id.et_bankcard_banknum)).setText("62220200001");
        a.findViewById(R.id.tv_bankcard_confirm).performClick();
        assertEquals("请输入有效的银行卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_bankcard_banknum)).setText("6222020000001234");
        a.findViewById(R.id.tv_bankcard_confirm).performClick();
        assertEquals("请详细阅读并同意服务协议", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.img_bankcard_bottom_gou).performClick();

        answer(ApiPaths.authRealNameForProfession, ok("{\"valid\":false,\"message\":\"银行卡与身份证不符\"}"));
        a.findViewById(R.id.tv_bankcard_confirm).performClick();
        String body = sent(ApiPaths.authRealNameForProfession).body;
        assertTrue(body, body.contains("\"cardPhone\":\"13800000000\"") && body.contains("\"idFrontUrl\":\"http://127.0.0.1:1/f.jpg\"")
                && body.contains("\"cardNo\":\"6222020000001234\""));
        waitFor(() -> "银行卡与身份证不符".equals(ShadowToast.getTextOfLatestToast()));

        answer(ApiPaths.authRealNameForProfession, ok("{\"valid\":true,\"needAuthCode\":true}"));
        a.findViewById(R.id.tv_bankcard_confirm).performClick();
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing());
        PopupWindow code = shadowOf(app()).getLatestPopupWindow();
        code.getContentView().findViewById(R.id.tv_pop_code_confirm).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) code.getContentView().findViewById(R.id.et_pop_code)).setText(" 123456 ");
        answer(ApiPaths.checkAuthCodeForProfession, "{\"status\":1,\"message\":\"认证成功\"}");
        code.getContentView().findViewById(R.id.tv_pop_code_confirm).performClick();
        assertEquals("authCode=123456", sent(ApiPaths.checkAuthCodeForProfession).body);
        waitFor(a::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderScreenChecksIdentityThenBindsTheCard() {
        login();
        answer(ApiPaths.getAuthInfoPath, ok(STORED));
        AutonymBankCardActivity a = open(AutonymBankCardActivity::start);
        waitFor(() -> text(a, R.id.et_autony_name).equals("张三"));
        EditText name = a.findViewById(R.id.et_autony_name);
        name.setText("123");
        assertEquals("", name.getText().toString()); // a name needs letters
        name.setText(new String(new char[60]).replace('\0', 'a'));
        assertEquals(50, name.length());
        name.setText("张三");
        ((EditText) a.findViewById(R.id.et_autony_cardnum)).setText("123");
        a.findViewById(R.id.tv_autony_bottom).performClick();
        assertEquals("请输入有效的身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_autony_cardnum)).setText(ID);
        a.findViewById(R.id.tv_autony_bottom).performClick();
        assertEquals("绑定银行卡", title(a));
        assertTrue(shown(a, R.id.scrollView_bankcard));
        assertEquals("13800000000", text(a, R.id.et_bankcard_phone));
        ((EditText) a.findViewById(R.id.et_bankcard_phone)).setText("13900139000"); // the card's own phone

        a.findViewById(R.id.tv_bankcard_code).performClick();
        assertEquals("phone=13900139000", sent(ApiPaths.sendAuthCodePath).body);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.et_bankcard_code)).setText("12345");
        a.findViewById(R.id.tv_bankcard_confirm).performClick();
        assertEquals("验证码格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_bankcard_code)).setText("123456");
        a.findViewById(R.id.tv_bankcard_confirm).performClick();
        assertEquals("请详细阅读并同意兼职推广服务合同", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.img_bankcard_bottom_gou).performClick();

        answer(ApiPaths.walletAuthRealNamePath, ok("{\"valid\":true}"));
        a.findViewById(R.id.tv_bankcard_confirm).performClick();
        String body = sent(ApiPaths.walletAuthRealNamePath).body;
        assertTrue(body, body.contains("\"authCode\":\"123456\"") && body.contains("\"name\":\"张三\"")
                && body.contains("\"cardPhone\":\"13900139000\""));
        waitFor(a::isFinishing);
        AutonymBankCardSuccessActivity done = OrderTestBase.<AutonymBankCardSuccessActivity>controller(next(a)).get();
        done.findViewById(R.id.tv_order_time_confirm).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void anIdPhotoStillUploadingIsSentWithTheCard() throws IOException {
        login();
        answer(ApiPaths.getAuthInfoPath, ok(STORED.replace("http://127.0.0.1:1/b.jpg", "")));
        answer(ApiPaths.preUploadImagePath, ok("\"\""));
        answer(ApiPaths.uploadImagePath, ok("{\"url\":\"http://127.0.0.1:1/b2.jpg\"}"));
        answer(ApiPaths.walletAuthRealNamePath, ok("{\"valid\":true}"));
        AutonymBankCardActivity a = open(AutonymBankCardActivity::start);
        waitFor(() -> text(a, R.id.et_autony_name).equals("张三"));
        // the stored record has no back page: the user picks one
        a.findViewById(R.id.img_autony_upload_button2).performClick();
        File file = new File(app().getCacheDir(), "back.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        PhotoModel photo = new PhotoModel();
        photo.setOriginalPath(file.getPath());
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(photo);
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        // the card step opens at once, with the back page still on its way
        a.findViewById(R.id.tv_autony_bottom).performClick();
        assertEquals("绑定银行卡", title(a));
        ((EditText) a.findViewById(R.id.et_bankcard_code)).setText("123456");
        a.findViewById(R.id.img_bankcard_bottom_gou).performClick();
        a.findViewById(R.id.tv_bankcard_confirm).performClick();
        waitForAnswers();
        a.findViewById(R.id.tv_bankcard_confirm).performClick();
        waitFor(() -> !requests(ApiPaths.walletAuthRealNamePath).isEmpty());
        String body = requests(ApiPaths.walletAuthRealNamePath).get(0).body;
        assertTrue(body, body.contains("\"idBackUrl\":\"http://127.0.0.1:1/b2.jpg\""));
    }
}
