package com.velvavex.agent.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.InsurancePolicyImageActivity;
import com.velvavex.agent.activity.InsurancePolicyImageActivity1;
import com.velvavex.agent.activity.InsurancePolicyImageActivity2;
import com.velvavex.agent.activity.InsurancePolicyImageActivity3;
import com.velvavex.agent.activity.InsurancePolicyImageActivity4;
import com.velvavex.agent.activity.InsurancePolicyImageDianActivity;
import com.velvavex.agent.activity.InsurancePolicyImageLiPeiActivity;
import com.velvavex.agent.activity.PolicyDetailArkActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The policy picture screens: each shows the picture the stand-in serves. */
public class PolicyImageTest extends PolicyTestBase {

    static void showsPicture(Activity activity, ImageView image, String path) {
        waitFor(() -> !requests(path).isEmpty());
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void thePolicyPictureScreensShowThePicture() {
        String url = serveFile("/img/policy1.png", PNG);
        InsurancePolicyImageActivity plain = open(InsurancePolicyImageActivity.class, launched(a -> InsurancePolicyImageActivity.start(a, url)));
        assertEquals("保单图片", title(plain));
        showsPicture(plain, plain.findViewById(R.id.iv_policy_img), "/img/policy1.png");

        String claim = serveFile("/img/claim.png", PNG);
        InsurancePolicyImageLiPeiActivity lipei = open(InsurancePolicyImageLiPeiActivity.class, launched(a -> InsurancePolicyImageLiPeiActivity.start(a, claim)));
        showsPicture(lipei, lipei.findViewById(R.id.iv_policy_img), "/img/claim.png");

        String single = serveFile("/img/one.png", PNG);
        InsurancePolicyImageActivity1 one = open(InsurancePolicyImageActivity1.class, launched(a -> InsurancePolicyImageActivity1.start(a, single, "0")));
        showsPicture(one, one.findViewById(R.id.iv_policy_img), "/img/one.png");
        one.findViewById(R.id.iv_policy_img).performClick();
        assertTrue(one.isFinishing());
    }

    @Test
    public void anElectronicPolicyInPictureFormOpensThePictureScreen() {
        String epolicy = serveFile("/img/epolicy.png", PNG);
        PolicyDetailArkActivity detail = PolicyDetailArkTest.openPolicy(PolicyDetailArkTest.detail().replace("http://127.0.0.1/e.pdf", epolicy));
        assertTrue(shown(detail, R.id.ll_dianzi));
        detail.findViewById(R.id.ll_dianzi).performClick();
        Intent intent = next(detail);
        assertEquals(InsurancePolicyImageDianActivity.class.getName(), intent.getComponent().getClassName());
        InsurancePolicyImageDianActivity dian = open(InsurancePolicyImageDianActivity.class, intent);
        assertEquals("电子保单", title(dian));
        showsPicture(dian, dian.findViewById(R.id.iv_policy_img), "/img/epolicy.png");
    }

    @Test
    public void theWebPagesPicturesPageThroughAndCloseOnATap() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(serveFile("/img/a.png", PNG), serveFile("/img/b.png", PNG)));
        InsurancePolicyImageActivity2 pages = open(InsurancePolicyImageActivity2.class, launched(a -> InsurancePolicyImageActivity2.start(a, urls)));
        ViewPager pager = pages.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        waitFor(() -> !requests("/img/a.png").isEmpty());
        pager.getChildAt(0).performClick();
        assertTrue(pages.isFinishing());
    }

    @Test
    public void aChatPictureCanBeSavedToTheAlbum() {
        String qr = serveFile("/img/qr.png", PNG);
        InsurancePolicyImageActivity3 screen = open(InsurancePolicyImageActivity3.class, launched(a -> InsurancePolicyImageActivity3.start(a, qr)));
        ImageView image = screen.findViewById(R.id.iv_policy_img);
        showsPicture(screen, image, "/img/qr.png");
        image.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> "二维码已成功保存至相册，请通过微信扫码添加好友".equals(ShadowToast.getTextOfLatestToast()));
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Beauty");
        assertNotNull(album.listFiles());
        assertEquals(1, album.listFiles().length);
    }

    @Test
    public void chatPicturesOpenAtTheTappedOneAndCanBeSaved() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(serveFile("/img/c1.png", PNG), serveFile("/img/c2.png", PNG)));
        InsurancePolicyImageActivity4 screen = open(InsurancePolicyImageActivity4.class, launched(a -> InsurancePolicyImageActivity4.start(a, urls, 1)));
        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> !requests("/img/c2.png").isEmpty());
        pager.getChildAt(pager.getChildCount() - 1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
