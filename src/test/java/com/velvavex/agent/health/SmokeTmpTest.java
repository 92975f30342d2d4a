package com.velvavex.agent.health;

import android.app.Activity;
import android.content.Intent;
import com.velvavex.agent.ServerTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SmokeTmpTest extends ServerTestBase {
    @Test
    public void all() throws Exception {
        String[] names = ("AppointmentDetailActivity AppointmentHealthInfoFamilyListActivity ArtificalDetailActivity DiseaseConfirmActivity DiseaseSelectActivity DiseasesActivity ElectricCastProductDiseaseInfoActivity ElectricCastProductSupplementInfoActivity HealthInfoActivity HealthInfoFamilyListActivity HealthToldActivity InsuredConfirmedActivity MedicineActivity MedicineRecommendActivity MedicineSecondActivity MyAppointmentActivity MyRegistrationRecordActivity NotifyInfoActivity RecorderVideoActivity RegistrationConfirmOrderActivity RegistrationConfirmOrderActivity1 RegistrationConfirmOrderArkActivity RegistrationDiseaseDetailActivity RegistrationDiseaseInfoActivity RegistrationDiseaseSelectActivity RegistrationInfoConfirmActivity RegistrationInsuranceComparisonActivity RegistrationInsuranceComparisonDetailActivity RegistrationRecordCustomizationDetailActivity RegistrationRecordDetailActivity RegistrationRecordPreliminaryUnderwritingActivity ServiceDetailActivity ServiceDetailArkActivity").split(" ");
        for (String n : names) {
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName("com.velvavex.agent.activity." + n);
                Robolectric.buildActivity(c, new Intent()).setup();
                waitFor(() -> true);
                System.out.println("SMOKE OK " + n);
            } catch (Throwable t) {
                Throwable r = t; while (r.getCause() != null) r = r.getCause();
                StringBuilder sb = new StringBuilder();
                for (StackTraceElement e : r.getStackTrace()) { if (e.getClassName().startsWith("com.velvavex")) { sb.append(" @").append(e.getClassName().replaceAll(".*\\.", "")).append(":").append(e.getLineNumber()); if (sb.length() > 200) break; } }
                System.out.println("SMOKE FAIL " + n + " " + r + sb);
            }
        }
    }
}
