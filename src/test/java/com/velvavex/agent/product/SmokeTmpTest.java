package com.velvavex.agent.product;

import android.app.Activity;
import android.content.Intent;

import com.velvavex.agent.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SmokeTmpTest extends ServerTestBase {
    @Test
    public void openAll() throws Exception {
        String[] names = {"ChanpingdaquanActivity","ExclusiveRankingActivity","ExclusiveSalesActivity","ExplosionDetailActivity","ExplosionListActivity","IndividualDetailActivity","IndividualListActivity","InsuranceOptimizationActivity","InsuranceOptimizationNewActivity","InsuranceProductAnalysisActivity","InsuranceProductAnalysisActivity1","InsuranceProductAnalysisListPageActivity","InsuranceProductAnalysisListPageActivity1","InsuranceProductAnalysisSearchActivity","InsuranceProductAnalysisSearchActivity1","InsuranceProductAnalysisSubmitFinishActivity","MyAnalysisRecordActivity","ProductAppraisalListPageActivity","ProductDetailActivity","ProductDetailPageActivity","ProductDuestionsAndAnswersActivity","ProductFavoriteActivity","ProductListActivity","ProductListActivity1","ProductPKActivity","ProductPKAddItemActivity","ProductPKSelectionActivity","RecommendProductListActivity","SearchProductActivity","SimpleProductListActivity","ToolsDiscountCalculationActivity","ToolsPremiumCalculationActivity","ToolsSocialSecurityCalculationActivity"};
        for (String n : names) {
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName("com.velvavex.agent.activity." + n);
                Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup();
                long end = System.currentTimeMillis() + 1500; waitFor(() -> System.currentTimeMillis() > end);
                System.out.println("SMOKE OK " + n);
            } catch (Throwable t) {
                System.out.println("SMOKE FAIL " + n + " " + t);
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                for (StackTraceElement e : c.getStackTrace()) if (e.getClassName().startsWith("com.velvavex")) { System.out.println("   at " + e); }
                System.out.println("   root " + c);
            }
        }
    }
}
