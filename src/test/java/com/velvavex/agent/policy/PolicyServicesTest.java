package com.velvavex.agent.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.PolicyDiagnosisDetailActivity;
import com.velvavex.agent.activity.RenewalInsuranceActivity;
import com.velvavex.agent.activity.SelectedCarInsureTypeActivity;
import com.velvavex.agent.activity.SelectedCarInsureTypeActivity1;
import com.velvavex.agent.activity.SelectedInsureTypeActivity;
import com.velvavex.agent.activity.UploadPolicyNewActivity;
import com.velvavex.agent.entity.CarType;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Renewal list, policy diagnosis, and the insurance-type pickers (plain and car). */
public class PolicyServicesTest extends PolicyTestBase {

    @Test
    public void renewalListsThePoliciesDueAndOpensTheirRenewalPage() {
        login();
        answer(ApiPaths.getRenewalPolicys, "{\"status\":1,\"list\":[{\"name\":\"安康综合意外险\",\"effectiveDate\":\"2023-07-01\",\"expireDate\":\"2024-06-30\","
                + "\"renewalUrl\":\"http://127.0.0.1/renewal/8\"}]}");
        // as the policy service page opens it
        RenewalInsuranceActivity activity = open(RenewalInsuranceActivity.class, launched(RenewalInsuranceActivity::start));
        assertEquals("续保", title(activity));
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("安康综合意外险", text(row, R.id.product_name));
        assertEquals("2023-07-01至2024-06-30", text(row, R.id.tv_time));
        list.performItemClick(row, 0, 0);
        Intent page = next(activity);
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void noPolicyDueShowsTheWayToAddOne() {
        login();
        answer(ApiPaths.getRenewalPolicys, "{\"status\":1,\"list\":[]}");
        RenewalInsuranceActivity activity = open(RenewalInsuranceActivity.class, launched(RenewalInsuranceActivity::start));
        waitFor(() -> shown(activity, R.id.ll_no_data));
        activity.findViewById(R.id.to_policy_layout).performClick();
        assertEquals(UploadPolicyNewActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void theDiagnosisShowsItsPictureAndText() {
        PolicyEntity policy = new PolicyEntity();
        policy.setDiagnosisImgUrl(serveFile("/img/diagnosis.png", PNG));
        policy.setDiagnosisConent("保额偏低，建议补充重疾保障");
        PolicyDiagnosisDetailActivity activity = open(PolicyDiagnosisDetailActivity.class,
                launched(a -> PolicyDiagnosisDetailActivity.start(a, policy)));
        assertEquals("保单诊断", title(activity));
        assertEquals("保额偏低，建议补充重疾保障", text(activity, R.id.tv_policy_diagnosis));
        waitFor(() -> !requests("/img/diagnosis.png").isEmpty());
        ImageView picture = activity.findViewById(R.id.iv_policy_diagnosis);
        waitFor(() -> picture.getDrawable() != null);
    }

    static final String TYPES = "{\"status\":1,\"list\":[{\"name\":\"重疾险\"},{\"name\":\"医疗险\"},{\"name\":\"意外险\"}]}";

    @Test
    public void theInsuranceTypePickerReturnsTheTickedTypes() {
        login();
        answer(ApiPaths.getInsTypePath, TYPES);
        // as the registration form opens it, with the types chosen before
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectedInsureTypeActivity.class);
        intent.putExtra("insTypeJson", "[\"医疗险\"]");
        SelectedInsureTypeActivity activity = open(SelectedInsureTypeActivity.class, intent);
        assertEquals("选择投保险种", title(activity));
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        activity.findViewById(R.id.btn_ok).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(List.of("重疾险", "医疗险"), shadow.getResultIntent().getStringArrayListExtra("insTypeList"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theInsuranceTypePickerKeepsTheChoiceWhenTheTypesDoNotLoad() {
        login();
        answer(ApiPaths.getInsTypePath, "down", 500);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectedInsureTypeActivity.class);
        intent.putExtra("insTypeJson", "[\"医疗险\"]");
        SelectedInsureTypeActivity activity = open(SelectedInsureTypeActivity.class, intent);
        waitForAnswers();
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    static final String CAR_TYPES = ok("{\"carInsTypeList\":[{\"name\":\"交强险\",\"value\":\"1\"},{\"name\":\"车损险\",\"value\":\"2\"},{\"name\":\"三者险\",\"value\":\"3\"}]}");

    @SuppressWarnings("unchecked")
    static List<String> returnedNames(Activity activity) {
        List<String> names = new ArrayList<>();
        for (CarType type : (ArrayList<CarType>) shadowOf(activity).getResultIntent().getSerializableExtra("carInsTypeList")) {
            names.add(type.getName());
        }
        return names;
    }

    @Test
    public void theCarTypePickersReturnTheTickedTypes() {
        login();
        answer(ApiPaths.getCarTypeCodeListPath, CAR_TYPES);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectedCarInsureTypeActivity.class);
        intent.putExtra("carInsTypeJson", "；交强险");
        SelectedCarInsureTypeActivity car = open(SelectedCarInsureTypeActivity.class, intent);
        ListView list = car.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // back returns the selection too
        car.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(car).getResultCode());
        assertEquals(List.of("交强险", "三者险"), returnedNames(car));

        // the upload screens' version has its own close, which cancels
        Intent intent1 = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectedCarInsureTypeActivity1.class);
        SelectedCarInsureTypeActivity1 car1 = open(SelectedCarInsureTypeActivity1.class, intent1);
        ListView list1 = car1.findViewById(R.id.listview);
        waitFor(() -> list1.getAdapter().getCount() == 3);
        list1.performItemClick(list1.getAdapter().getView(1, null, list1), 1, 1);
        car1.findViewById(R.id.btn_ok).performClick();
        assertEquals(List.of("车损险"), returnedNames(car1));
        SelectedCarInsureTypeActivity1 closed = open(SelectedCarInsureTypeActivity1.class, intent1);
        closed.findViewById(R.id.img_selectedcartype_close).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }

    @Test
    public void theCarTypePickerPreselectsOnlyTheWholeNamesChosenBefore() {
        login();
        answer(ApiPaths.getCarTypeCodeListPath, ok("{\"carInsTypeList\":[{\"name\":\"车损险\",\"value\":\"2\"},"
                + "{\"name\":\"车损险不计免赔\",\"value\":\"4\"}]}"));
        // as the upload screens hand back the names they were given
        Intent intent1 = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectedCarInsureTypeActivity1.class);
        intent1.putExtra("carInsTypeJson", "；\n三者险；\n车损险不计免赔");
        SelectedCarInsureTypeActivity1 car1 = open(SelectedCarInsureTypeActivity1.class, intent1);
        ListView list1 = car1.findViewById(R.id.listview);
        waitFor(() -> list1.getAdapter().getCount() == 2);
        car1.findViewById(R.id.btn_ok).performClick();
        assertEquals(List.of("车损险不计免赔"), returnedNames(car1));
        // and the car insurance form's version
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectedCarInsureTypeActivity.class);
        intent.putExtra("carInsTypeJson", "；\n三者险；\n车损险不计免赔");
        SelectedCarInsureTypeActivity car = open(SelectedCarInsureTypeActivity.class, intent);
        ListView list = car.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        car.findViewById(R.id.btn_ok).performClick();
        assertEquals(List.of("车损险不计免赔"), returnedNames(car));
    }
}
