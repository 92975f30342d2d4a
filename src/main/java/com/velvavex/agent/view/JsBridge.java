/*
 * Holds the native methods that page scripts in JavascriptWebView call. Most of them parse a
 * String[] or a JSON string and start an activity with an entity built from it. Calls arrive on
 * the WebView's JavaScript thread. Methods that change views therefore post Runnables to the
 * view's mainHandler, while the others start activities or network requests directly. Payments go
 * out through the WeChat and Alipay SDKs, with the Alipay result returning through payHandler.
 * Analytics calls are forwarded to MobclickAgent. The level fields keep the last consultation
 * order parsed by toConsultationOrderPageWithInfo.
 */
package com.velvavex.agent.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.AccountInfoActivity;
import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.activity.AppointmentDetailActivity;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.activity.AutonymBankCardActivity1;
import com.velvavex.agent.activity.BaseFragmentActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.BrowserTwoActivity;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.CollectFeeCourseConfirmOrderActivity;
import com.velvavex.agent.activity.CollectFeeCoursePaySuccessActivity;
import com.velvavex.agent.activity.CommentActivity;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.GuardiansMissionActivity;
import com.velvavex.agent.activity.HealthInfoActivity;
import com.velvavex.agent.activity.HealthToldActivity;
import com.velvavex.agent.activity.IndividualDetailActivity;
import com.velvavex.agent.activity.InfoDetailActivity;
import com.velvavex.agent.activity.InsuranceOptimizationNewActivity;
import com.velvavex.agent.activity.InsurancePolicyImageActivity2;
import com.velvavex.agent.activity.InsuranceProductAnalysisListPageActivity1;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.MyAppointmentActivity;
import com.velvavex.agent.activity.MyCardVoucherActivity;
import com.velvavex.agent.activity.MyOrdersNewActivity;
import com.velvavex.agent.activity.OrderDetailActivity;
import com.velvavex.agent.activity.OrderDetailArkNewActivity;
import com.velvavex.agent.activity.PolicyDetailActivity1;
import com.velvavex.agent.activity.PolicyDetailArkActivity;
import com.velvavex.agent.activity.PolicyServiceIntroduceActivity1;
import com.velvavex.agent.activity.ProductAppraisalListPageActivity;
import com.velvavex.agent.activity.ProductDetailPageActivity;
import com.velvavex.agent.activity.ProductDuestionsAndAnswersActivity;
import com.velvavex.agent.activity.RegistrationConfirmOrderActivity;
import com.velvavex.agent.activity.RegistrationConfirmOrderActivity1;
import com.velvavex.agent.activity.RegistrationConfirmOrderArkActivity;
import com.velvavex.agent.activity.RegistrationDiseaseInfoActivity;
import com.velvavex.agent.activity.RegistrationInsuranceComparisonActivity;
import com.velvavex.agent.activity.RegistrationPushToRecordDetailActivity;
import com.velvavex.agent.activity.SearchResultForTabHomeNewActivity;
import com.velvavex.agent.activity.ServiceDetailActivity;
import com.velvavex.agent.activity.ServiceDetailArkActivity;
import com.velvavex.agent.activity.ToolsPremiumCalculationActivity;
import com.velvavex.agent.activity.TwoMinVoiceActivity;
import com.velvavex.agent.activity.UploadPolicyNewActivity;
import com.velvavex.agent.entity.AppointmentEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.ChatUserConsultListProductEntity;
import com.velvavex.agent.entity.CollectFeeCourseEntity;
import com.velvavex.agent.entity.DiseaseInformPageParamsEntity;
import com.velvavex.agent.entity.DuestionsAndAnswersEntity;
import com.velvavex.agent.entity.HealthInfoFamilyRoleEntity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.PayReqEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.RegistrationCheckUnpaidOrderArkEntity;
import com.velvavex.agent.entity.RegistrationCheckUnpaidOrderEntity;
import com.velvavex.agent.entity.RegistrationInsuranceComparisonParamsEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.service.api.UserAgentHttpClient;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.ui.extension.ToastUtils;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.util.UrlUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsBridge implements Serializable {

    private static final long serialVersionUID = -3224390037856658312L;
    /**
     * The view this bridge was registered on. Every call uses its context to start activities, and
     * its two handlers for main-thread and payment-result work.
     */
    final JavascriptWebView webView;
    /**
     * These six fields hold the last order level parsed by toConsultationOrderPageWithInfo; each
     * call resets them to zero or null before parsing.
     */
    int id;
    String levelName;
    int levelType;
    int levelStatus;
    int levelPrice;
    int c2cFlag;

    JsBridge(JavascriptWebView webView) {
        this.webView = webView;
        this.c2cFlag = 0;
    }

    /**
     * Lets a page ask, synchronously, whether a user is logged in; the boolean is returned
     * straight to the script.
     */
    @JavascriptInterface
    public boolean APPLoginStatus() {
        return LoginCache.getInstance().isLoggedIn();
    }

    /**
     * A logged-out user gets only the login screen. When logged in, exactly two entries are
     * required and passed on as the two calculation arguments; any other count does nothing.
     */
    @JavascriptInterface
    public void calculatePremium(String[] params) {
        if (!LoginCache.getInstance().isLoggedIn()) {
            MsgCodeLoginActivity.start(webView.getContext());
        } else if (params.length == 2) {
            Intent intent = ToolsPremiumCalculationActivity.createIntent(webView.getContext(), params[0], params[1]);
            webView.getContext().startActivity(intent);
        }
    }

    @JavascriptInterface // 微信登录
    public void wechatLogin() {
        WeChatShare.getInstance().sendAuthRequest();
    }


    /**
     * Empty or null ids are ignored, and no screen opens for them.
     */
    @JavascriptInterface
    public void goToExplosionDetail(String explosionId) {
        if (!TextUtils.isEmpty(explosionId)) {
            Intent intent = new Intent(webView.getContext(), ExplosionDetailActivity.class);
            intent.putExtra("explosionDetailId", explosionId);
            webView.getContext().startActivity(intent);
        }
    }

    /**
     * Mode "1" in params[0] matches params[1] as a substring of the names of methods declared on
     * this class, so ["1","share"] returns "1" because sharePage contains it. Mode "2" needs an
     * exact match in the action-code list below. The result is "0" when nothing matches, and null
     * with fewer than two params or a mode other than "1" or "2".
     */
    @JavascriptInterface
    public String checkAPPMethod(String[] params) {
        String checkString = null;
        if (params.length > 1) {
            Method[] methods = getClass().getDeclaredMethods();
            List<String> list = new ArrayList<>();
            list.clear();
            // These are action codes that doActionForTarget handles. It also accepts
            // APP_INSURANCE_BOOK and APP_POLICY_DETAIL, which mode 2 reports as "0" because they
            // are not in this list.
            list.add("APP_LOGIN");
            list.add("APP_FOUND");
            list.add("APP_POLICY_MANAGER");
            list.add("APP_PRODUCT_ANAYSE");
            list.add("APP_SELECT_PRODUCT");
            list.add("APP_PERSON_DATA");
            list.add("APP_WEBVIEW");
            list.add("APP_IMAGE_BROWSER");
            list.add("APP_TWOMINS");
            list.add("APP_AUTH");
            if (params[0].equals("1")) {

                for (Method m : methods) {
                    if (m.getName().contains(params[1])) {
                        return "1";
                    } else {
                        checkString = "0";
                    }
                }
            } else if (params[0].equals("2")) {
                for (int i = 0; i < list.size(); i++) {
                    if (params[1].equals(list.get(i))) {
                        return "1";
                    } else {
                        checkString = "0";
                    }
                }
            }
        }

        return checkString;
    }

    /**
     * Expects JSON with an actionCode string and, for some codes, a data value whose text is
     * itself a JSON object. Because getString coerces a nested object to its JSON text, data may
     * be an object or a string holding JSON. Unknown codes do nothing. A missing key throws
     * JSONException, which is caught at the end, so that action is skipped.
     */
    @JavascriptInterface
    public void doActionForTarget(String target) {
        Log.d("JavascriptWebView", "doActionForTarget: " +
                target);
        try {
            JSONObject json = new JSONObject(target);
            String actionCode = json.getString("actionCode");
            if (actionCode.equals("APP_LOGIN")) {
                MsgCodeLoginActivity.start(webView.getContext());
            } else if (actionCode.equals("APP_FOUND")) {
                // Opens tab 1 of the main activity; CLEAR_TOP removes any activities above an
                // existing instance of it. APP_INSURANCE_BOOK opens the same tab the same way.
                Intent intent = AgentMainActivity
                        .createTabIntent(webView.getContext(), 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                webView.getContext().startActivity(intent);
            } else if (actionCode.equals("APP_POLICY_MANAGER")) {
                Intent intent = new Intent(webView.getContext(), PolicyServiceIntroduceActivity1.class);
                webView.getContext().startActivity(intent);
            } else if (actionCode.equals("APP_PRODUCT_ANAYSE")) {
                InsuranceProductAnalysisListPageActivity1.start(webView.getContext());
            } else if (actionCode.equals("APP_SELECT_PRODUCT")) {
                InsuranceOptimizationNewActivity.start(webView.getContext());
            } else if (actionCode.equals("APP_PERSON_DATA")) {
                AccountInfoActivity.launch(webView.getContext());
            } else if (actionCode.equals("APP_WEBVIEW")) {
                String data = "";
                if (json.getString("data") != null) {
                    data = json.getString("data");
                }

                // data must parse as a JSON object with a url key. The page opens in
                // BrowserActivity with open-fast-close set.
                JSONObject dataJson = new JSONObject(data);
                String url = dataJson.getString("url");
                BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                browserParamEntity.setUrl(url);
                browserParamEntity.setOpenFastClose(true);
                BrowserActivity.start(webView.getContext(), browserParamEntity);
            } else if (actionCode.equals("APP_IMAGE_BROWSER")) {
                List<String> urls = new ArrayList<>();
                List<String> tempUrls = new ArrayList<>();
                ArrayList<String> searchUrls = new ArrayList<>();

                String data = "";
                if (json.getString("data") != null) {
                    data = json.getString("data");
                }

                JSONObject dataJson = new JSONObject(data);
                // imgUrl must be an array, and each element is converted with toString before it
                // is listed. The getString call on index throws when that key is absent, so no
                // viewer opens without it.
                JSONArray array = dataJson.getJSONArray("imgUrl");
                for (int i = 0; i < array.length(); i++) {
                    urls.add(array.get(i).toString());
                    tempUrls.add(array.get(i).toString());
                    searchUrls.add(array.get(i).toString());
                }
                dataJson.getString("index");

                InsurancePolicyImageActivity2.start(webView.getContext(), searchUrls);
            } else if (actionCode.equals("APP_TWOMINS")) {
                Intent intent = new Intent(webView.getContext(), TwoMinVoiceActivity.class);
                webView.getContext().startActivity(intent);
                // After the voice screen starts, any InfoDetailActivity and BrowserActivity in the
                // stack are finished. This can include the activity that hosts this page.
                if (ActivityUtils.isActivityExistsInStack(InfoDetailActivity.class)) {
                    ActivityUtils.finishActivity(InfoDetailActivity.class);
                }

                if (ActivityUtils.isActivityExistsInStack(BrowserActivity.class)) {
                    ActivityUtils.finishActivity(BrowserActivity.class);
                }
            } else if (actionCode.equals("APP_AUTH")) {
                String data = "";
                if (json.getString("data") != null) {
                    data = json.getString("data");
                }

                JSONObject dataJson = new JSONObject(data);
                // type is a numeric string, and an empty string gives auth type 0.
                String type = dataJson.getString("type");
                int authType = 0;
                if (!TextUtils.isEmpty(type)) {
                    authType = Integer.parseInt(type);
                }
                AutonymBankCardActivity1.start(webView.getContext(), authType);
            } else if (actionCode.equals("APP_INSURANCE_BOOK")) {
                Intent intent = AgentMainActivity
                        .createTabIntent(webView.getContext(), 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                webView.getContext().startActivity(intent);
            } else if (actionCode.equals("APP_POLICY_DETAIL")) {
                // policyId is read from the top level of the JSON, not from inside data.
                if (json.getString("policyId") != null) {
                    String data = json.getString("policyId");
                    PolicyDetailArkActivity.startWithPolicyId(webView.getContext(), data);
                }
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Opens the URL in the app's second browser activity with an empty title and open-fast-close
     * set.
     */
    @JavascriptInterface
    public void openUrl(String url) {
        BrowserParamEntity browserParamEntity = new BrowserParamEntity();
        browserParamEntity.setUrl(url);
        browserParamEntity.setTitle("");
        browserParamEntity.setOpenFastClose(true);
        BrowserTwoActivity.start(webView.getContext(), browserParamEntity);
    }

    /**
     * 用系统浏览器打开URL
     */
    @JavascriptInterface
    public void openInternalBrowser(String url) {
        // ACTION_VIEW lets the system pick an app for the URI. If no installed app can handle it,
        // startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        webView.getContext().startActivity(intent);
    }

    /**
     * param[0] is a service type from 0 to 7 and param[1] a level; both are passed on as strings.
     * A non-numeric type throws NumberFormatException from parseInt, and types outside 0 to 7 do
     * nothing.
     */
    @JavascriptInterface
    public void goToGetServicePage(String[] param) {
        final String type = param[0];
        final String level = param[1];
        int serviceType = Integer.parseInt(type);
        switch (serviceType) {
            case 0:
                // Type 0 first asks the server about an unpaid order for the level. Paystatus 0
                // opens the confirm page. Paystatus 1 loads the existing registration record and
                // opens its service detail. Any other paystatus, or a failed or non-1 response,
                // opens nothing.
                AgentApi.getCheckPayMessage(level, new ResponseCallback<SimpleJsonEntity<RegistrationCheckUnpaidOrderEntity>>() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          SimpleJsonEntity<RegistrationCheckUnpaidOrderEntity>
                                                  response) {
                        if (response == null || response.getResult() == null || response
                                .getStatus() != 1) {
                            return;
                        }
                        RegistrationCheckUnpaidOrderEntity entity = response.getResult();
                        if (entity.getPaystatus() == 0) {
                            RegistrationConfirmOrderActivity1.startWithType(webView.getContext
                                    (), type, level);
                        } else if (entity.getPaystatus() == 1) {
                            AgentApi.getRegistrationRecord(entity.getApptId(), type, new
                                    ResponseCallback<SimpleJsonEntity<RegistrationRecordEntity>>() {

                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers,
                                                              SimpleJsonEntity<RegistrationRecordEntity> response) {
                                            if (response != null && response.getResult() != null && response
                                                    .getStatus() == 1) {
                                                // The ark preference chooses between two
                                                // service-detail screens, and both receive only the
                                                // record id copied from the response.
                                                if (AppPreferences.getInstance().getUseArk()) {
                                                    RegistrationRecordEntity registrationRecordEntity = new RegistrationRecordEntity();
                                                    registrationRecordEntity.setId(response.getResult().getId());
                                                    ServiceDetailArkActivity.start(webView.getContext(),
                                                            registrationRecordEntity);

                                                } else {
                                                    RegistrationRecordEntity registrationRecordEntity = new RegistrationRecordEntity();
                                                    registrationRecordEntity.setId(response.getResult().getId());
                                                    ServiceDetailActivity.start(webView.getContext(), registrationRecordEntity);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers,
                                                              Throwable error, String
                                                                      content) {
                                            Log.e("JavascriptWebView", content, error);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable
                            error, String content) {
                        Log.e("JavascriptWebView", content, error);
                    }
                });
                break;
            case 1:
                RegistrationConfirmOrderActivity1.startWithType(webView.getContext(), type,
                        level);
                break;
            case 2:
            case 3:
                RegistrationInsuranceComparisonParamsEntity comparisonParamsEntity = new RegistrationInsuranceComparisonParamsEntity();
                comparisonParamsEntity.setType(type);
                comparisonParamsEntity.setLevel(level);
                comparisonParamsEntity.setProduct2(false);
                comparisonParamsEntity.setRegistrationRecord(false);
                RegistrationInsuranceComparisonActivity.launch(webView.getContext(),
                        comparisonParamsEntity);
                break;
            case 4:
                // Type 4 asks whether unsubmitted data exists. A result of the string "false"
                // opens the confirm page. Any other non-empty result is taken as a registration
                // id: its disease-info page opens, with a toast saying there is an unfinished
                // pre-underwriting order.
                AgentApi.checkNotSubmitData("0", new ResponseCallback<SimpleJsonEntity<String>>() {
                
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                        if (response == null || response.getResult() == null || response.getStatus() != 1) {
                            return;
                        }
                        if ("false".equals(response.getResult())) {
                            RegistrationConfirmOrderActivity.start(webView.getContext(), type, level);
                        } else {
                            String regId = response.getResult();
                            if (!TextUtils.isEmpty(regId)) {
                                DiseaseInformPageParamsEntity diseaseInformPageParamsEntity = new DiseaseInformPageParamsEntity();
                                diseaseInformPageParamsEntity.setRegId(regId);
                                RegistrationDiseaseInfoActivity.start(webView.getContext(), diseaseInformPageParamsEntity);
                                ToastUtils.makeText(webView.getContext(), "您有未完成的预核保订单", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                        Log.e("JavascriptWebView", content, error);
                    }
                });
                break;
            // Types 5, 6 and 7 open the confirm page directly, without any server check.
            case 5:
            case 6:
            case 7:
                RegistrationConfirmOrderActivity.start(webView.getContext(), type, level);
                break;
        }
    }


    @JavascriptInterface
    public void toUpper() {
        // Navigation has to happen on the UI thread, hence the post. It goes back in page history
        // first and finishes the hosting activity only when there is no history left.
        webView.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else if (webView.getContext() instanceof Activity) {
                    ((Activity) webView.getContext()).finish();
                }
            }
        });
    }

    ;

    @JavascriptInterface
    public void setName(final String name) {
        // Only a BaseFragmentActivity host has a title to set; with any other context the call
        // changes nothing.
        webView.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = webView.getContext();
                if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).setTitleText(name);
                }
            }
        });
    }

    ;

    // 跳转合同展示页面
    @JavascriptInterface
    public void toPolicyDetail(String[] params) {
        // params[0] is an id and params[1] a policy type. Types "0" and "1" pass the id first with
        // mode 0, type "2" passes it last with mode 1, and any other type does nothing.
        if (params.length <= 1) {
            return;
        }
        String policyType = params[1];
        if ("0".equals(policyType) || "1".equals(policyType)) {
            PolicyDetailActivity1.start(webView.getContext(), params[0], 0, "");
        } else if ("2".equals(policyType)) {
            PolicyDetailActivity1.start(webView.getContext(), "", 1, params[0]);
        }
    }


    @JavascriptInterface
    public void searchProduct(String keyword) {
        SearchResultForTabHomeNewActivity.startWithKeyword(webView.getContext(), keyword);
    }

    /**
     * Installs share buttons in the host's action bar, posting to the main thread because it
     * touches views; the host must be a BaseFragmentActivity. params follows the showShareDialog
     * layout, plus params[4] as an auto-open switch and params[5] as a dialog selector.
     */
    @JavascriptInterface
    public void setShareInfo(final String[] params) {

        webView.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // With five or more entries both share buttons are set. A "1" in params[5] makes
                // them open showShareDialog, otherwise showWechatShareDialog, and a "1" in
                // params[4] opens that dialog at once. For example [t, u, i, c, 1, 1] shows the
                // full share dialog immediately.
                if (params.length > 4) {
                    final String switchType = params[4];
                    final String iosType = params.length > 5 ? params[5] : "";

                    ((BaseFragmentActivity) webView.getContext())
                            .setRightButton(R.drawable.icons_share_in, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A click does nothing unless there are at least three entries
                                    // and the link in params[1] is not blank.
                                    if (params.length < 3 || StringUtil.isBlank(params[1])) {
                                        return;
                                    }
                                    if (params.length > 5 && "1".equals(iosType)) {
                                        webView.showShareDialog(params);
                                    } else {
                                        webView.showWechatShareDialog(params);
                                    }
                                }
                            });

                    ((BaseFragmentActivity) webView.getContext())
                            .setRightImageButton(R.drawable.white_share_icon, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (params.length < 3 || StringUtil.isBlank(params[1])) {
                                        return;
                                    }
                                    if (params.length > 5 && "1".equals(iosType)) {
                                        webView.showShareDialog(params);
                                    } else {
                                        webView.showWechatShareDialog(params);
                                    }
                                }
                            });

                    if ("1".equals(switchType)) {
                        if (params.length > 5 && "1".equals(iosType)) {
                            webView.showShareDialog(params);
                        } else {
                            webView.showWechatShareDialog(params);
                        }
                    }
                } else {

                    ((BaseFragmentActivity) webView.getContext())
                            .setRightButton(R.drawable.icons_share_in, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // With at most four entries only the text button is set. Since
                                    // params.length > 5 cannot hold in this branch, a click always
                                    // opens showWechatShareDialog.
                                    if (params.length < 3 || StringUtil.isBlank(params[1])) {
                                        return;
                                    }

                                    if (params.length > 5 && "1".equals(params[5])) {
                                        webView.showShareDialog(params);
                                    } else {
                                        webView.showWechatShareDialog(params);
                                    }

                                }
                            });
                }
            }
        });
    }

    @JavascriptInterface
    public void sharePage(String[] params) {
        // Always opens the WeChat-oriented dialog, which has no QQ slot, whatever the array holds.
        webView.showWechatShareDialog(params);
    }

    /**
     * param[0] is a data URI or image URL, and param[1] is optional text copied to the clipboard.
     * param[2] is an optional action: "1" and "2" send the image to WeChat with 0 or 1, "3" saves
     * it to the gallery, and a missing third entry opens showImageSaveDialog. Any other value does
     * nothing with the image.
     */
    @JavascriptInterface
    public void shareImage(String[] param) {
        if (param.length > 0) {
            String base64Image = param[0];
            if (!UrlUtil.isValidUrl(base64Image)) {
                String imgType = null;
                // The extension follows the stripped prefix; for example,
                // data:image/png;base64,... gives .png. An unknown prefix leaves the string whole
                // for decoding and imgType null, so a save then falls back to .png.
                if (base64Image.startsWith("data:image/jpeg;base64,")) {
                    base64Image = base64Image.replace("data:image/jpeg;base64,", "");
                    imgType = ".jpeg";
                } else if (base64Image.startsWith("data:image/gif;base64,")) {
                    base64Image = base64Image.replace("data:image/gif;base64,", "");
                    imgType = ".gif";
                } else if (base64Image.startsWith("data:image/png;base64,")) {
                    base64Image = base64Image.replace("data:image/png;base64,", "");
                    imgType = ".png";
                } else if (base64Image.startsWith("data:image/x-icon;base64,")) {
                    base64Image = base64Image.replace("data:image/x-icon;base64,", "");
                    imgType = ".x-icon";
                } else if (base64Image.startsWith("data:image/jpg;base64,")) {
                    base64Image = base64Image.replace("data:image/jpg;base64,", "");
                    imgType = ".jpg";
                }
                byte[] bitmapArray = StringUtil.base64DecodeUnsigned(base64Image);
                if (param.length > 2) {
                    if ("1".equals(param[2])) {
                        WeChatShare.getInstance().shareImageBytes(bitmapArray, 0);
                    } else if ("2".equals(param[2])) {
                        WeChatShare.getInstance().shareImageBytes(bitmapArray, 1);
                    } else if ("3".equals(param[2])) {
                        if (bitmapArray != null) {
                            Message message = Message.obtain();
                            if (!TextUtils.isEmpty(imgType)) {
                                message.obj = ImageUtils.writeBytesToFile
                                        (System.currentTimeMillis() + imgType,
                                                bitmapArray);
                            } else {
                                message.obj = ImageUtils.writeBytesToFile
                                        (System.currentTimeMillis() + ".png",
                                                bitmapArray);
                            }
                            // MSG_SAVE_IMAGE equals the view's IMAGE_SAVE_WHAT, so mainHandler
                            // inserts the written file into the gallery on the main looper.
                            message.what = JavascriptWebView.MSG_SAVE_IMAGE;
                            if (!TextUtils.isEmpty(String.valueOf(message.obj))) {
                                webView.mainHandler.sendMessage(message);
                            }
                        }
                    }
                } else {
                    webView.showImageSaveDialog(bitmapArray);
                }

            } else {
                final String url = base64Image;
                // A URL is downloaded first and the same action is applied in the callback. Here
                // the save extension comes from the URL, and a failed download is ignored.
                AgentApi.downloadBytes(base64Image, new ResponseCallback<byte[]>() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        if (response != null) {
                            if (param.length > 2) {
                                if ("1".equals(param[2])) {
                                    WeChatShare.getInstance().shareImageBytes(response, 0);
                                } else if ("2".equals(param[2])) {
                                    WeChatShare.getInstance().shareImageBytes(response, 1);
                                } else if ("3".equals(param[2])) {

                                    String imgType = UrlUtil.getFileExtension(url);
                                    Message message = Message.obtain();
                                    if (!TextUtils.isEmpty(imgType)) {
                                        message.obj = ImageUtils.writeBytesToFile
                                                (System.currentTimeMillis() + imgType,
                                                        response);
                                    } else {
                                        message.obj = ImageUtils.writeBytesToFile
                                                (System.currentTimeMillis() + ".png",
                                                        response);
                                    }
                                    message.what = JavascriptWebView.MSG_SAVE_IMAGE;
                                    if (TextUtils.isEmpty(String.valueOf(message.obj))) {
                                        return;
                                    }
                                    webView.mainHandler.sendMessage(message);

                                }
                            } else {
                                webView.showImageSaveDialog(response);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, String
                            content) {

                    }
                });
            }

        }
        // The clipboard copy runs at once, apart from the image branch. It therefore happens
        // before any download finishes, and also when the image action does nothing.
        if (param.length > 1 && !TextUtils.isEmpty(param[1])) {
            String text = param[1];
            ClipboardManager cmb = (ClipboardManager) webView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("text", text);
            cmb.setPrimaryClip(mClipData);
        }

    }

    @JavascriptInterface
    public void toUserHealth(final String[] params) {
        // params[0] is a family member id, and params[1] is passed to both the list request and
        // the health screen. Every list entry whose id equals params[0] opens a
        // HealthInfoActivity. A failed or non-1 response opens nothing.
        AgentApi.getHealthInfoList(params[1], new ResponseCallback<SimpleJsonEntity<List<HealthInfoFamilyRoleEntity>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<HealthInfoFamilyRoleEntity>>
                    response) {
                if (response == null || response.getList() == null || response
                        .getStatus() != 1) {
                    return;
                }
                List<HealthInfoFamilyRoleEntity> list = response.getList();
                for (int i = 0; i < list.size(); i++) {
                    HealthInfoFamilyRoleEntity entity = list.get(i);
                    if (entity.getId().equals(params[0])) {
                        HealthInfoActivity.start(webView.getContext(), entity, params[1]);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String
                    content) {

            }
        });
    }

    @JavascriptInterface
    public void toHealthPageWithMemberId(String content) {
        // If the JSON cannot be read or lacks memberId, the screen still starts, with a null id.
        // The hosting Activity is then finished, so the page closes behind the new screen.
        String memberGuid = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            memberGuid = jsonObject.getString("memberId");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        HealthToldActivity.start(webView.getContext(), memberGuid);
        ((Activity) webView.getContext()).finish();
    }

    /**
     * Needs a BaseFragmentActivity host. It finishes the activity outright instead of going back
     * in page history as toUpper does.
     */
    @JavascriptInterface
    public void closePage() {
        ((BaseFragmentActivity) webView.getContext()).finish();
    }

    @JavascriptInterface
    public void toProductDetail(String[] params) {
        // Only params[0], the product id, is used, and an empty array opens nothing.
        if (params.length > 0) {
            ProductDetailEntity entity = new ProductDetailEntity();
            entity.setProductId(params[0]);
            ProductDetailPageActivity.start(webView.getContext(), entity);
        }
    }

    @JavascriptInterface
    public void goToIndividualDetail(String[] params) {
        if (params.length > 0) {
            IndividualDetailActivity.start(webView.getContext(), params[0]);
        }
    }

    // 跳转订单列表
    @JavascriptInterface
    public void goToOrders() {
        // Opens the order list with filter ALL and then finishes the page's host activity.
        MyOrdersNewActivity.start9(webView.getContext(), "ALL");
        ((BaseFragmentActivity) webView.getContext()).finish();
    }


    @JavascriptInterface
    public void toUserProfile() {
        AccountInfoActivity.launch(webView.getContext());
    }

    @JavascriptInterface
    public void toUnionMission() {
        GuardiansMissionActivity.start(webView.getContext());

    }

    @JavascriptInterface
    public void toAppointmentDetail(String appointmentId) {
        // The appointment passed on carries only the id and status "0".
        AppointmentEntity appointment = new AppointmentEntity();
        appointment.setId(appointmentId);
        appointment.setStatus("0");
        AppointmentDetailActivity.launch(webView.getContext(), appointment);
    }

    /**
     * All three toConsultant methods open ChatArkActivity. This one uses entrance type 5 and no
     * product. The other two use skip type 0, entrance type 4 and a type-5 product entity named
     * after the product, and toConsultant3 also takes the product id from params[1].
     */
    @JavascriptInterface
    public void toConsultant() {
        Log.d("abcdef", "toConsultant: ");
        ChatParamEntity chatParamEntity = new ChatParamEntity();
        chatParamEntity.setUserEntranceType(5);
        chatParamEntity.setEntranceProductName("");
        ChatArkActivity.start(webView.getContext(), chatParamEntity);

    }

    @JavascriptInterface
    public void toConsultant2(String productName) {
        Log.d("abcdef", "toConsultant2: " + productName);
        ChatUserConsultListProductEntity chatUserConsultListProductEntity = new ChatUserConsultListProductEntity();
        chatUserConsultListProductEntity.setType(5);
        chatUserConsultListProductEntity.setProductName(productName);
        ChatParamEntity chatParamEntity = new ChatParamEntity();
        chatParamEntity.setSkipType(0);
        chatParamEntity.setProductName(productName);
        chatParamEntity.setChatUserConsultListProductEntity(chatUserConsultListProductEntity);
        chatParamEntity.setUserEntranceType(4);
        chatParamEntity.setEntranceProductName(productName);
        ChatArkActivity.start(webView.getContext(), chatParamEntity);

    }

    @JavascriptInterface
    public void toConsultant3(String[] params) {
        Log.d("abcdef", "toConsultant3: " + params[0]);
        ChatUserConsultListProductEntity chatUserConsultListProductEntity = new ChatUserConsultListProductEntity();
        chatUserConsultListProductEntity.setType(5);
        chatUserConsultListProductEntity.setProductName(params[0]);
        chatUserConsultListProductEntity.setProductId(params[1]);
        ChatParamEntity chatParamEntity = new ChatParamEntity();
        chatParamEntity.setSkipType(0);
        chatParamEntity.setProductName(params[0]);
        chatParamEntity.setChatUserConsultListProductEntity(chatUserConsultListProductEntity);
        chatParamEntity.setUserEntranceType(4);
        chatParamEntity.setEntranceProductName(params[0]);
        ChatArkActivity.start(webView.getContext(), chatParamEntity);

    }

    @JavascriptInterface
    public void toConsultationPageWithProductId(String content) {
        Log.d("abcdefg", "toConsultationPageWithProductId: " + content);
        String productId = null;
        String productName = null;
        if (content != null) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                productId = jsonObject.getString("productId");
                productName = jsonObject.getString("productName");
                Log.d("abcdefg", "toConsultationPageWithProductId: " + productId + "--" + productName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        // The chat opens with skip type 5, entrance type 2 and an empty product name, even when
        // content is null or cannot be parsed.
        ChatParamEntity chatParamEntity = new ChatParamEntity();
        chatParamEntity.setSkipType(5);
        chatParamEntity.setUserEntranceType(2);
        chatParamEntity.setEntranceProductName("");
        ChatArkActivity.start(webView.getContext(), chatParamEntity);
    }

    /**
     * Null content does nothing. Otherwise the fields are reset, then read in this order: id,
     * levelName, levelType, levelStatus, levelPrice, c2cFlag. The first missing or mistyped key
     * stops the parse, so {"id":5,"levelName":"A"} leaves the last four at zero.
     */
    @JavascriptInterface
    public void toConsultationOrderPageWithInfo(String content) {
        Log.d("abcdefg", "toConsultationOrderPageWithInfo: " + content);
        if (content != null) {
            this.id = 0;
            this.levelName = null;
            this.levelType = 0;
            this.levelStatus = 0;
            this.levelPrice = 0;
            this.c2cFlag = 0;
            try {
                JSONObject json = new JSONObject(content);
                this.id = json.getInt("id");
                this.levelName = json.getString("levelName");
                this.levelType = json.getInt("levelType");
                this.levelStatus = json.getInt("levelStatus");
                this.levelPrice = json.getInt("levelPrice");
                this.c2cFlag = json.getInt("c2cFlag");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The values are copied into finals because the callback runs later, when another call
            // may already have overwritten the fields.
            final int orderId = this.id;
            final String orderLevelName = this.levelName;
            final int orderLevelType = this.levelType;
            final int orderLevelStatus = this.levelStatus;
            final int orderLevelPrice = this.levelPrice;
            final int orderC2cFlag = this.c2cFlag;

            AgentApi.getUnpaidOrderExistence(new ResponseCallback<SimpleJsonArkEntity<RegistrationCheckUnpaidOrderArkEntity>>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<RegistrationCheckUnpaidOrderArkEntity> response) {
                    // Only a non-null response with code "0000" opens the ark confirm page with
                    // the captured level values; a failure is only logged.
                    if (response != null && response.getCode().equals("0000")) {
                        if (!response.getData().isExistence()) {
                            RegistrationConfirmOrderArkActivity.startForLevel(webView.getContext(), orderId, orderLevelName, orderLevelType, orderLevelStatus, orderLevelPrice, orderC2cFlag);
                        } else {
                            RegistrationConfirmOrderArkActivity.startForLevel(webView.getContext(), orderId, orderLevelName, orderLevelType, orderLevelStatus, orderLevelPrice, orderC2cFlag);
                        }

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                    Log.e("JavascriptWebView", content, error);
                }
            });
        }


    }

    @JavascriptInterface
    public void toProductAnalysis() {
        InsuranceProductAnalysisListPageActivity1.start(webView.getContext());

    }



    @JavascriptInterface//我的-优惠券
    public void toCouponList() {
        MyCardVoucherActivity.start(webView.getContext());
    }


    @JavascriptInterface
    public void commentPage(String[] param) {
        // param[0] is the article id and param[1] a numeric type; a non-numeric type throws before
        // any screen opens.
        StudyEntity studyEntity = new StudyEntity();
        studyEntity.setArticleId(param[0]);
        studyEntity.setType(Integer.parseInt(param[1]));
        CommentActivity.start(webView.getContext(), studyEntity);
    }

    @JavascriptInterface
    public void toArticles() {
        ProductAppraisalListPageActivity.startList(webView.getContext());


    }


    @JavascriptInterface
    public void doUMEvent1(String category, String action) {
        // The event id joins category and action with an underscore; for example, home and click
        // give home_click.
        MobclickAgent.onEvent(webView.getContext(), category + "_" + action);
    }

    @JavascriptInterface
    public void doUMEvent2(String category, String action, String param) {
        // param must be a JSON object of string values, which become the event attributes. A null
        // action or param, or a JSON syntax error, drops the event. A null category becomes an
        // empty prefix, so the id then starts with an underscore.
        if (action == null || param == null) {
            return;
        }
        Map<String, String> map = null;
        try {
            Gson gson = new Gson();
            map = gson.fromJson(param.toString(), new TypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (JsonSyntaxException ex) {
            return;
        }
        MobclickAgent.onEvent(webView.getContext(), (category == null ? "" : category) + "_" + action, map);
    }

    @JavascriptInterface
    public void doUMEvent3(String category, String action, String param, String
            value) {
        // Works like doUMEvent2 but adds a numeric value for onEventValue. A value that is not a
        // decimal integer drops the event after logging.
        if (action == null || param == null || value == null) {
            return;
        }
        Map<String, String> map = null;
        int intValue = 0;
        try {
            Gson gson = new Gson();
            map = gson.fromJson(param.toString(), new TypeToken<HashMap<String,
                    String>>() {
            }.getType());
            intValue = Integer.parseInt(value);
        } catch (JsonSyntaxException ex) {
            Log.e("JavascriptWebView", ex.getMessage(), ex);
            return;
        } catch (NumberFormatException ex) {
            Log.e("JavascriptWebView", ex.getMessage(), ex);
            return;
        }
        MobclickAgent.onEventValue(webView.getContext(), (category == null ? "" :
                category) + "_" + action, map, intValue);
    }

    @JavascriptInterface
    public void doUMPageStart(String pageName) {
        // The page name given here should match the one later passed to doUMPageEnd, so that
        // MobclickAgent can pair start and end.
        MobclickAgent.onPageStart(pageName);
    }

    @JavascriptInterface
    public void doUMPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @JavascriptInterface
    public boolean loginIfNeed() {
        // Returns false and opens the login screen when nobody is logged in; the screen opens as a
        // side effect of the query.
        if (!LoginCache.getInstance().isLoggedIn()) {
            MsgCodeLoginActivity.start(webView.getContext());
            return false;
        }
        return true;
    }

    @JavascriptInterface
    public String getToken() {
        return LoginCache.getInstance().getToken();
    }

    @JavascriptInterface
    public void openWXPay(String payInfo) {
        Log.d("aaaa", "openWXPay: " + payInfo);
        if (payInfo != null) {
            try {

                // payInfo is JSON with timestamp, prepayid, sign, partnerid, package and noncestr.
                // Any missing key throws, the exception is caught, and no request is sent.
                JSONObject jsonObject = new JSONObject(payInfo);
                String timeStamp = jsonObject.getString("timestamp");
                String prepayid = jsonObject.getString("prepayid");
                String sign = jsonObject.getString("sign");
                String partnerid = jsonObject.getString("partnerid");
                String packages = jsonObject.getString("package");
                String noncestr = jsonObject.getString("noncestr");
                Log.d("aaaa", "timeStamp: " + timeStamp);
                PayReqEntity payReq = new PayReqEntity();
                payReq.setTimestamp(timeStamp);
                payReq.setPrepayid(prepayid);
                payReq.setSign(sign);
                payReq.setAppid("YOUR_WECHAT_APP_ID");
                payReq.setPartnerid(partnerid);
                payReq.setPackageValue(packages);
                payReq.setNoncestr(noncestr);
                WeChatShare.getInstance().sendPayReq(payReq);
                // The prepay id is stored in preferences only after the request has been handed to
                // the WeChat SDK.
                AppPreferences.getInstance().setPrepayId(prepayid);
                Log.d("aaaa", "openWXPay: " + payReq);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public String getClientUserAgent() {
        UserAgentHttpClient client = UserAgentHttpClient.getInstance();
        return client.buildUserAgent();

    }


    @JavascriptInterface
    public String getIMEI() {

        return PhoneInfoUtils.getBuildDeviceId();

    }

    @JavascriptInterface
    public String getPhoneNumber() {


        LoginInfoEntity loginInfo = LoginCache.getInstance().getLoginInfo();

        // Returns an empty string, not null, when no login info is cached.
        return loginInfo != null ? loginInfo.getPhone() : "";

    }

    @JavascriptInterface
    public String getAppVersion() {
        // Builds a digit string from the dotted version name: 3.4.5 gives 00 3 00 4 5 00, that is
        // 0030004500. The name must have at least three dot-separated parts.
        String[] version = PhoneInfoUtils.getVersionName().split("\\.");
        StringBuilder sb = new StringBuilder();
        sb.append("00");
        sb.append(version[0]).append("00");
        sb.append(version[1]).append(version[2]);
        sb.append("00");
        return sb.toString();
    }


    @JavascriptInterface
    public void openAliPay(String items) {
        // items is JSON whose payParams field holds the order string. On a parse error the order
        // string stays null and is still handed to the pay task.
        String orderInfo = null;//订单信息
        try {
            JSONObject jsonObject = new JSONObject(items);
            orderInfo = jsonObject.getString("payParams");
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        Log.d("abcdefg", "openAliPay: " + orderInfo);
        final String finalOrderInfo = orderInfo;
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The host must be a
        // BaseFragmentActivity for the PayTask cast.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                //构造PayTask 对象
                PayTask alipay = new PayTask((BaseFragmentActivity) webView.getContext());
                //调用支付接口，获取支付结果
                Map<String, String> resultMap = alipay.payV2(finalOrderInfo, true);
                Log.i("msp", resultMap.toString());
                Message msg = new Message();
                // what 1 is payHandler's ALIPAY_WHAT case, which turns the result map into a
                // success or failure EventBus event.
                msg.what = 1;
                msg.obj = resultMap;
                webView.payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @JavascriptInterface
    public void hideActionBar(final int type) {
        // Changes the host's action bar on the main thread: type 1 hides it, type 0 shows it, and
        // other values change nothing.
        webView.mainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (type == 1) {
                    ((BaseFragmentActivity) webView.getContext()).actionBar.hide();//隐藏actionBar
                } else if (type == 0) {
                    ((BaseFragmentActivity) webView.getContext()).actionBar.show();//显示actionBar
                }


            }
        });

    }

    @JavascriptInterface
    public void hideStatusBar(final int type) {
        // Type 1 also makes the status bar transparent. Type 0 only shows the action bar again and
        // leaves the status bar as it is.
        webView.mainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (type == 1) {
                    ((BaseFragmentActivity) webView.getContext()).actionBar.hide();//隐藏actionBar
                    ((BaseFragmentActivity) webView.getContext()).makeStatusBarTransparent();//状态栏透明
                } else if (type == 0) {
                    ((BaseFragmentActivity) webView.getContext()).actionBar.show();//显示actionBar
                }


            }
        });

    }

    @JavascriptInterface
    public void payCourse(String id) {

        CollectFeeCourseEntity entity = new CollectFeeCourseEntity();
        // id must be a decimal integer string; it becomes the course's class id before the
        // confirm-order screen opens.
        entity.setWechatClassId(Integer.parseInt(id));
        CollectFeeCourseConfirmOrderActivity.start(webView.getContext(), entity);
    }

    @JavascriptInterface
    public void toCoursePaySuccessPage(String[] params) {
        CollectFeeCourseEntity entity = new CollectFeeCourseEntity();
        // params[0] is the group assistant's WeChat id and params[1] its QR image URL; both
        // entries must be present.
        entity.setGroupAssistantWxId(params[0]);
        entity.setGroupAssistantQrUrl(params[1]);
        Log.d("aaaaa", "toCoursePaySuccessPage: " +params[0] +"--params[1]"+params[1]);
        CollectFeeCoursePaySuccessActivity.start(webView.getContext(), entity);
    }

    @JavascriptInterface
    public void toAppointmentList() {

        MyAppointmentActivity.start(webView.getContext());

    }

    @JavascriptInterface
    public void toArticleDetail(String[] params) {

        StudyEntity entity = new StudyEntity();
        // params[0] is the article id and params[1] the article URL.
        entity.setArticleId(params[0]);
        entity.setUrl(params[1]);
        ArticleActivity.start(webView.getContext(), entity);

    }

    @JavascriptInterface
    public void toRegRecordDetail(String[] params) {
        // Expects id, numeric type and level rank. Null entries become empty strings, and a
        // non-numeric type is logged and left unset rather than stopping the call.
        if (params == null) {
            return;
        }
        RegistrationRecordEntity recordEntity = new RegistrationRecordEntity();
        recordEntity.setId(params[0] == null ? "" : params[0]);
        try {
            recordEntity.setType(Integer.parseInt(params[1]));
        } catch (NumberFormatException ex) {
            Log.e("JavascriptWebView", ex.getMessage(), ex);
        }
        recordEntity.setLevelrank(params[2] == null ? "" : params[2]);
        RegistrationPushToRecordDetailActivity.start(webView.getContext(),recordEntity);
    }

    @JavascriptInterface
    public void toRegRecordListPage(String[] params) {
        // Any non-empty array opens the full order list with filter ALL.
        if (params.length <= 0) {
            return;
        }

        MyOrdersNewActivity.start9(webView.getContext(), "ALL");
    }

    @JavascriptInterface
    public void toAppIM() {


        // Opens the consultation chat with skip type 1, entrance type 2 and a consult-list entity
        // of registration type 0.
        ChatUserConsultListEntity chatUserConsultListEntity = new ChatUserConsultListEntity();
        chatUserConsultListEntity.setRegType(0);
        ChatParamEntity chatParamEntity = new ChatParamEntity();
        chatParamEntity.setSkipType(1);
        chatParamEntity.setChatUserConsultListEntity(chatUserConsultListEntity);
        chatParamEntity.setUserEntranceType(2);
        chatParamEntity.setEntranceProductName("");
        ChatArkActivity.start(webView.getContext(), chatParamEntity);
    }

    @JavascriptInterface
    public void toOrderDetailPage(String[] params) {

        InsuranceOrderEntity entity = new InsuranceOrderEntity();
        // Only a non-empty array opens the detail screen, with params[0] as the order number.
        if (params.length > 0) {
            entity.setOrderNO(params[0]);
            OrderDetailActivity.start(webView.getContext(), entity);
        }

    }


    @JavascriptInterface
    public void toOrderListPage() {
        MyOrdersNewActivity.start9(webView.getContext(), "ALL");


    }

    @JavascriptInterface
    public void toArkOrderDetail(String content) {

        // orderId is read from the JSON. When parsing fails, the detail screen still opens with a
        // null order id.
        String insnailOrderId = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            insnailOrderId = jsonObject.getString("orderId");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        InsuranceOrderEntity entity = new InsuranceOrderEntity();
        entity.setInsnailOrderId(insnailOrderId);
        OrderDetailArkNewActivity.launch(webView.getContext(), entity);


    }

    @JavascriptInterface
    public void toProduuctQA(String[] params) {


        // params are product id, product name and product type, with both numbers given as integer
        // strings. The Q&A screen opens in mode 3.
        DuestionsAndAnswersEntity entity = new DuestionsAndAnswersEntity();
        entity.setProductId(Integer.parseInt(params[0]));
        entity.setProductName(params[1]);
        entity.setProductType(Integer.parseInt(params[2]));
        ProductDuestionsAndAnswersActivity.launch(webView.getContext(), entity, 3);
    }


    @JavascriptInterface
    public void toUploadPolicy() {
        // Opens the upload screen with both policy arguments null, so nothing is preset.
        UploadPolicyNewActivity.startWithPolicy(webView.getContext(), null,null);

    }
}
