package com.velvavex.agent.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.RegistrationConfirmOrderActivity;
import com.velvavex.agent.activity.RegistrationInsuranceComparisonActivity;
import com.velvavex.agent.entity.RegistrationInsuranceComparisonParamsEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class InsuranceComparisonTest extends HealthTestBase {

    static RegistrationInsuranceComparisonParamsEntity params(String type) {
        // As the web page's service entry builds them (JsBridge.goToGetServicePage, types 2 and 3).
        RegistrationInsuranceComparisonParamsEntity p = new RegistrationInsuranceComparisonParamsEntity();
        p.setType(type);
        p.setLevel("0");
        p.setProduct2(false);
        p.setRegistrationRecord(false);
        return p;
    }

    static void fill(Activity a, String product, String company) {
        ((EditText) a.findViewById(R.id.et_product_name)).setText(product);
        ((EditText) a.findViewById(R.id.et_conpany)).setText(company);
    }

    @Test
    public void comparisonTakesTwoProductsWithAnUploadedPhotoAndOrdersThem() throws Exception {
        RegistrationInsuranceComparisonActivity first = open(RegistrationInsuranceComparisonActivity.class,
                launched(ctx -> RegistrationInsuranceComparisonActivity.launch(ctx, params("3"))));
        assertEquals("产品1/计划书1", text(first, R.id.tv_registration_type));
        assertEquals("下一步", text(first, R.id.btn_submit));
        first.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写产品1/计划书1-保险产品", ShadowToast.getTextOfLatestToast());

        // A policy photo from the picker is compressed and uploaded.
        File photo = File.createTempFile("policy", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answer(ApiPaths.uploadFileAppPath, ok("{\"id\":\"IMG1\",\"url\":\"http://127.0.0.1/img/1.jpg\",\"name\":\"p.jpg\"}"));
        GridView grid = first.findViewById(R.id.grid_view);
        grid.performItemClick(null, 0, 0);
        Intent pick = next(first);
        PhotoModel model = new PhotoModel();
        model.setOriginalPath(photo.getPath());
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(model);
        shadowOf(first).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        assertTrue(sent(ApiPaths.uploadFileAppPath).body.contains("filename=\"" + photo.getName() + "\""));

        fill(first, "甲产品", "甲公司");
        first.findViewById(R.id.btn_submit).performClick();
        Intent second = next(first);
        RegistrationInsuranceComparisonParamsEntity secondParams = (RegistrationInsuranceComparisonParamsEntity)
                second.getSerializableExtra("registrationInsuranceComparisonParamsEntity");
        waitFor(() -> "IMG1".equals(secondParams.getImageList().get(0).getId()));
        RegistrationInsuranceComparisonActivity two = open(RegistrationInsuranceComparisonActivity.class, second);
        assertEquals("产品2/计划书2", text(two, R.id.tv_registration_type));
        fill(two, "乙产品", "");
        two.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写产品2/计划书2-所属公司", ShadowToast.getTextOfLatestToast());
        fill(two, "乙产品", "乙公司");
        two.findViewById(R.id.btn_submit).performClick();
        Intent confirm = next(two);
        assertEquals(RegistrationConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());

        answer(ApiPaths.getPriceByTypePath, ok("{\"price\":99.0,\"type\":3}"));
        answer(ApiPaths.addClinicRegistrationPath, ok("{\"regId\":\"R3\"}"));
        RegistrationConfirmOrderActivity order = open(RegistrationConfirmOrderActivity.class, confirm);
        waitFor(() -> text(order, R.id.tv_total_price).equals("￥99.0"));
        assertEquals("保险对比", text(order, R.id.tv_registration_type));
        order.findViewById(R.id.gou).performClick();
        order.findViewById(R.id.btn_wechat_pay).performClick();
        String body = sent(ApiPaths.addClinicRegistrationPath).body;
        assertTrue(body, body.contains("\"productName1\":\"甲产品\"") && body.contains("\"companyName2\":\"乙公司\"")
                && body.contains("\"imgId1\":\"IMG1\"") && body.contains("\"policyType\":\"3\""));
    }

    @Test
    public void aPhotoStillUploadingIsNotSentAgainWhenAnotherIsPicked() throws Exception {
        RegistrationInsuranceComparisonActivity a = open(RegistrationInsuranceComparisonActivity.class,
                launched(ctx -> RegistrationInsuranceComparisonActivity.launch(ctx, params("2"))));
        answer(ApiPaths.uploadFileAppPath, ok("{\"id\":\"IMG1\",\"url\":\"http://127.0.0.1/img/1.jpg\",\"name\":\"p.jpg\"}"));
        GridView grid = a.findViewById(R.id.grid_view);
        grid.performItemClick(null, 0, 0);
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, photo(a, "p1.jpg"));
        grid.performItemClick(null, 1, 1); // before the first upload's answer is handled
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, photo(a, "p2.jpg"));
        waitForAnswers();
        assertEquals(2, requests(ApiPaths.uploadFileAppPath).size());
    }

    @Test
    public void analysisShowsThePinnedSampleGraphs() {
        RegistrationInsuranceComparisonActivity a = open(RegistrationInsuranceComparisonActivity.class,
                launched(ctx -> RegistrationInsuranceComparisonActivity.launch(ctx, params("2"))));
        assertEquals("提交", text(a, R.id.btn_submit));
        a.findViewById(R.id.sample_graph_cash_value_table_imageview).performClick();
        Intent preview = next(a);
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getIntExtra("position", -1));
        @SuppressWarnings("unchecked")
        List<PhotoModel> samples = (List<PhotoModel>) preview.getSerializableExtra("photos");
        // The paths name the drawables by their pinned ids (res/values/public.xml).
        assertEquals("res://" + R.drawable.sample_graph_insurance_policy, samples.get(0).getOriginalPath());
        assertEquals("res://" + R.drawable.sample_graph_guarantee_responsibility, samples.get(1).getOriginalPath());
        assertEquals("res://" + R.drawable.sample_graph_cash_value_table, samples.get(2).getOriginalPath());
        open(PhotoPreviewActivity.class, preview);

        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写保险产品", ShadowToast.getTextOfLatestToast());
        fill(a, "甲产品", "甲公司");
        a.findViewById(R.id.btn_submit).performClick();
        Intent confirm = next(a);
        assertEquals("2", confirm.getStringExtra("type"));
        assertEquals("甲公司", confirm.getStringExtra("conpany"));
    }
}
