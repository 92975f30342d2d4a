package com.velvavex.agent.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.UploadPolicyActivity;
import com.velvavex.agent.entity.CarType;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoEntity;
import com.velvavex.agent.fragment.CarInsuranceUploadFragment;
import com.velvavex.agent.fragment.PersonalInsuranceUploadFragment;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The photo-first upload screen (opened from the photo example page) with its personal and car forms. */
public class UploadPolicyActivityTest extends UploadTestBase {

    static UploadPolicyActivity openWithPhoto() {
        answer(ApiPaths.uploadPrivateImagePath, ok("\"http://127.0.0.1/img/u1.jpg\""));
        UploadPolicyActivity screen = open(UploadPolicyActivity.class, launched(a -> UploadPolicyActivity.start(a, null, null)));
        assertEquals("上传图片", text(screen, R.id.replace_image_textview));
        click(screen, R.id.submit_button);
        assertEquals("至少上传一张保单图片", toast());
        click(screen, R.id.iv_image_view_upload);
        Intent selector = next(screen);
        assertEquals(1, selector.getIntExtra("max_image", 0));
        selectPhoto(screen, selector, photo("policy.jpg"));
        assertEquals("替换图片", text(screen, R.id.replace_image_textview));
        waitFor(() -> screen.findViewById(R.id.relativeLayout_mask).getVisibility() == View.GONE);
        assertTrue(sent(ApiPaths.uploadPrivateImagePath).body.contains("policy-images/"));
        return screen;
    }

    static <T extends Fragment> View form(UploadPolicyActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void personalPolicy() {
        UploadPolicyActivity screen = openWithPhoto();
        View form = form(screen, PersonalInsuranceUploadFragment.class);
        click(screen, R.id.submit_button);
        assertEquals("谁的保单未填写", toast());
        form.findViewById(R.id.children_textview).performClick();
        type(form, R.id.name_edittext, "张小花");
        form.findViewById(R.id.gender_f_textview).performClick();
        click(screen, R.id.submit_button);
        assertEquals("出生日期未填写", toast());
        form.findViewById(R.id.birthday_textview).performClick();
        pickDate(2099, 1, 1);
        click(screen, R.id.submit_button);
        assertEquals("出生日期不能填写未来的日期", toast());
        form.findViewById(R.id.birthday_textview).performClick();
        pickDate(2015, 6, 1);
        assertEquals("2015-6-1", text(form, R.id.birthday_textview));
        click(screen, R.id.submit_button);
        assertEquals("主险名称未填写", toast());

        type(form, R.id.product_name, "少儿重疾");
        type(form, R.id.amount_edittext, "300000");
        type(form, R.id.premium_edittext, "3000");
        form.findViewById(R.id.effective_date_layout).performClick();
        pickDate(2024, 1, 1);
        form.findViewById(R.id.expiry_date_layout).performClick();
        pickDate(2023, 1, 1);
        click(screen, R.id.submit_button);
        assertEquals("合同期满日应在合同生效日之后", toast());
        form.findViewById(R.id.expiry_date_layout).performClick();
        pickDate(2044, 1, 1);
        form.findViewById(R.id.add_extra_insurance).performClick();
        type(form, R.id.extra_insurance_name_input, "豁免保费");
        click(screen, R.id.submit_button);

        JsonObject sent = JsonParser.parseString(sent(ApiPaths.addPolicyPath2).body).getAsJsonObject();
        assertEquals(0, sent.get("type").getAsInt());
        JsonObject policy = sent.getAsJsonObject("policyMsg");
        assertEquals("http://127.0.0.1/img/u1.jpg", policy.get("url").getAsString());
        assertEquals("少儿重疾", policy.get("name").getAsString());
        assertEquals("2044-1-1", policy.get("expireDate").getAsString());
        assertEquals("豁免保费", policy.getAsJsonArray("additionals").get(0).getAsJsonObject().get("name").getAsString());
        JsonObject insured = sent.getAsJsonObject("insuredMsg");
        assertEquals(4, insured.get("relationship").getAsInt());
        assertEquals(0, insured.get("gender").getAsInt());
        waitFor(() -> "操作成功".equals(toast()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSavedPolicyKeepsItsInsuredsRelationship() {
        // 3 is 父母 and 4 is 子女, as the form's own taps set them
        int[] relationships = {3, 4};
        for (int i = 0; i < relationships.length; i++) {
            SubmitPicturePolicyInfoEntity saved = new Gson().fromJson("{\"type\":0,"
                    + "\"insuredMsg\":{\"name\":\"张大山\",\"gender\":1,\"birthDay\":\"1960-5-1\",\"relationship\":" + relationships[i] + "},"
                    + "\"policyMsg\":{\"url\":\"http://127.0.0.1/img/u1.jpg\",\"name\":\"安康重疾\",\"amount\":\"300000\",\"payAmount\":\"3000\","
                    + "\"paymentMode\":\"12\",\"guaranteedForLife\":\"1\",\"effectiveDate\":\"2020-1-1\"}}", SubmitPicturePolicyInfoEntity.class);
            UploadPolicyActivity screen = open(UploadPolicyActivity.class, launched(a -> UploadPolicyActivity.start(a, null, saved)));
            click(screen, R.id.submit_button);
            int count = i + 1;
            waitFor(() -> requests(ApiPaths.addPolicyPath2).size() == count);
            JsonObject insured = JsonParser.parseString(requests(ApiPaths.addPolicyPath2).get(i).body).getAsJsonObject().getAsJsonObject("insuredMsg");
            assertEquals(relationships[i], insured.get("relationship").getAsInt());
        }
    }

    @Test
    public void theLifelongCoverSwitchDraws() {
        UploadPolicyActivity screen = openWithPhoto();
        View lifelong = form(screen, PersonalInsuranceUploadFragment.class).findViewById(R.id.switchButton);
        // As the renderer draws it: on a canvas of its own, with nothing saved on it before.
        Bitmap picture = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        lifelong.draw(new Canvas(picture));
    }

    @Test
    public void carPolicy() {
        UploadPolicyActivity screen = openWithPhoto();
        click(screen, R.id.btn_car_insurance);
        View form = form(screen, CarInsuranceUploadFragment.class);
        type(form, R.id.license_number_edittext, "京A12345");
        click(screen, R.id.submit_button);
        assertEquals("机动车种类未填写", toast());
        form.findViewById(R.id.car_type_small_size_textview).performClick();
        type(form, R.id.insured_name_edittext, "张三");
        form.findViewById(R.id.gender_m_textview).performClick();
        type(form, R.id.car_insurance_company_edittext, "平安财险");
        type(form, R.id.premium_edittext, "4200");
        form.findViewById(R.id.insurance_type_textview).performClick();
        Intent types = next(screen);
        List<CarType> chosen = new Gson().fromJson("[{\"name\":\"交强险\",\"value\":\"1\"},{\"name\":\"车损险\",\"value\":\"3\"}]",
                new TypeToken<ArrayList<CarType>>() { }.getType());
        shadowOf(screen).receiveResult(types, Activity.RESULT_OK, new Intent().putExtra("carInsTypeList", new ArrayList<>(chosen)));
        assertEquals("交强险；\n车损险", text(form, R.id.insurance_type_textview));
        click(screen, R.id.submit_button);

        JsonObject sent = JsonParser.parseString(sent(ApiPaths.addPolicyPath2).body).getAsJsonObject();
        assertEquals(1, sent.get("type").getAsInt());
        JsonObject car = sent.getAsJsonObject("carMsg");
        assertEquals("京A12345", car.get("licensePlates").getAsString());
        assertEquals(2, car.get("type").getAsInt());
        assertEquals("1,3", car.get("carInsType").getAsString());
        assertEquals("平安财险", sent.getAsJsonObject("policyMsg").get("companyName").getAsString());
        waitFor(() -> "操作成功".equals(toast()));
    }

    @Test
    public void uploadFailureShowsTheRetryMark() {
        answer(ApiPaths.uploadPrivateImagePath, "{\"status\":0,\"message\":\"图片过大\"}");
        UploadPolicyActivity screen = open(UploadPolicyActivity.class, launched(a -> UploadPolicyActivity.start(a, null, null)));
        click(screen, R.id.replace_image_textview);
        selectPhoto(screen, next(screen), photo("policy.jpg"));
        waitFor(() -> screen.findViewById(R.id.ll_upload_error).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relativeLayout_mask).getVisibility());
    }

    @Test
    public void aPhotoThatFailedToUploadIsNotSubmitted() {
        answer(ApiPaths.uploadPrivateImagePath, "{\"status\":0,\"message\":\"图片过大\"}");
        UploadPolicyActivity screen = open(UploadPolicyActivity.class, launched(a -> UploadPolicyActivity.start(a, null, null)));
        click(screen, R.id.replace_image_textview);
        selectPhoto(screen, next(screen), photo("policy.jpg"));
        waitFor(() -> screen.findViewById(R.id.ll_upload_error).getVisibility() == View.VISIBLE);
        click(screen, R.id.submit_button);
        assertEquals("图片上传中或上传失败", toast());
    }
}
