/*
 * Builds the add-or-edit form for a commonly used role by filling it with option data that two
 * separate server requests return. loadWidgetOptions takes the widgets of the second module entry
 * for "g99999". It sorts each widget's options into a list by its factor key and preselects the
 * first fax identity. loadOptionLists stores the bank, area and nationality lists, builds an
 * adapter for each and preselects the first nationality. When editIndex is not -1, it then passes
 * commonlyUsedInfo to fillForm. The callbacks share the activity's fields, and no order between
 * the two requests is enforced.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.adapter.AreaListAdapter;
import com.velvavex.agent.adapter.BankListAdapter;
import com.velvavex.agent.adapter.NationalityAdapter;
import com.velvavex.agent.entity.AreaListEntity;
import com.velvavex.agent.entity.BankInfoListListEntity;
import com.velvavex.agent.entity.CommonlyUsedInfoNewEdtEntity;
import com.velvavex.agent.entity.CommonlyUsedInfoNewEntity;
import com.velvavex.agent.entity.NationalityListEntity;
import com.velvavex.agent.entity.OptionsEntity;
import com.velvavex.agent.entity.OptionsListEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.WheelSelectorView;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener {
    private String logTag = "CommonlyUsedRoleAddActivity";

    private LinearLayout cert3Layout;
    private TextView certTypeView,certErrorText1,nationalityText,hintText,bankView,faxIdentityText2;
    private  RelativeLayout addressLayout;
    private WheelSelectorView wheelSelector;

    private String nationalityCode;//国籍代码

    private BankListAdapter bankAdapter;
    private AreaListAdapter provinceAdapter;
    private NationalityAdapter nationalityAdapter;

    private CommonlyUsedInfoNewEntity commonlyUsedInfo = new CommonlyUsedInfoNewEntity();
    /**
     * Stays -1 unless an existing entry is being edited, and both callbacks of loadOptionLists
     * check it before calling fillForm.
     */
    private int editIndex = -1;

    private List<OptionsEntity> relTypeOptions=new ArrayList<>(); //关系
    private List<OptionsEntity> optionList = new ArrayList<>(); //证件类型
    private List<OptionsEntity> marryFlagOptions = new ArrayList<>(); //婚姻状况
    private List<OptionsEntity> faxIdentityOptions = new ArrayList<>(); //传真身份
    private List<CommonlyUsedInfoNewEdtEntity.WidgetsBean> widgets = new ArrayList<>();

    /**
     * Holds -1 until loadWidgetOptions parses the value of the first fax identity option.
     */
    private int faxIdentity=-1; //传真身份

    private List<BankInfoListListEntity> bankInfoList = new ArrayList<>();
    private List<AreaListEntity> areaList = new ArrayList<>();
    private List<NationalityListEntity> nationalityList = new ArrayList<>();

    /**
     * Puts the position into the "position" extra so the started activity can read it.
     */
    public static void start(Context ctx, int position) {
        Intent intent = new Intent(ctx, CommonlyUsedRoleAddNewActivity.class);
        intent.putExtra("position", position);
        ctx.startActivity(intent);
    }

    //查询配置模块（获取接口控件信息）
    private void loadWidgetOptions() {
        AgentApi.fetchModuleControls("g99999", new ResponseCallback<SimpleJsonArkEntity<List<CommonlyUsedInfoNewEdtEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(logTag, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<CommonlyUsedInfoNewEdtEntity>> response) {

                // Any code other than "0000" is dropped without a log entry, so every option list
                // keeps its empty default.
                if (response != null && response.getCode().equals("0000") && response.getData() != null) {
                    // Index 1 reads the second entry of the response, so a response with fewer
                    // than two entries throws here.
                    widgets = response.getData().get(1).getWidgets();
                    // If two widgets share a factor key, the later one replaces the earlier list.
                    for (int i = 0; i < widgets.size(); i++) {
                        if (widgets.get(i).getFactorKey().equals("relType")) {
                            relTypeOptions = widgets.get(i).getOptions();
                        } else if (widgets.get(i).getFactorKey().equals("certTypeCode")) {
                            optionList = widgets.get(i).getOptions();
                        } else if (widgets.get(i).getFactorKey().equals("marryFlag")) {
                            marryFlagOptions = widgets.get(i).getOptions();
                        } else if (widgets.get(i).getFactorKey().equals("faxIdentity")) {
                            faxIdentityOptions = widgets.get(i).getOptions();
                            // Uses the first option as the default, so an empty option list or a
                            // non-numeric val throws here.
                            faxIdentity = Integer.parseInt(faxIdentityOptions.get(0).getVal());
                            faxIdentityText2.setText(faxIdentityOptions.get(0).getTitle());
                            // Turns the label to the dark colour #333333 once it shows a real
                            // value; the nationality label gets the same colour.
                            faxIdentityText2.setTextColor(Color.parseColor("#333333"));
                        }
                    }

                }
            }
        });

    }

    private void loadOptionLists() {
        AgentApi.getFamilyMemberOptions(new ResponseCallback<SimpleJsonArkEntity<OptionsListEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(logTag, responseString, throwable);
                // Even on failure, the edit form is still filled from commonlyUsedInfo, though the
                // adapters and lists keep whatever values they held before.
                if (editIndex != -1) {
                    fillForm(commonlyUsedInfo);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<OptionsListEntity> response) {

                if (null != response && response.getCode().equals("0000") && response.getData() != null) {

                    // The adapter is rebuilt around the new list on each success, so it never
                    // points at the old list.
                    bankInfoList = response.getData().getBankInfoList();//设置银行卡开户行
                    bankAdapter = new BankListAdapter(CommonlyUsedRoleAddNewActivity.this, bankInfoList);

                    //设置行政地址
                    nationalityList = response.getData().getNationalityList();
                    areaList = response.getData().getAreaList();
                    provinceAdapter = new AreaListAdapter(CommonlyUsedRoleAddNewActivity.this, areaList);
                    //设置国籍
                    nationalityAdapter = new NationalityAdapter(CommonlyUsedRoleAddNewActivity.this, nationalityList);
                    // Uses the first nationality as the default, so an empty nationality list
                    // throws at this line.
                    nationalityText.setText(nationalityList.get(0).getNameZh());
                    nationalityCode = nationalityList.get(0).getTkCode();
                    nationalityText.setTextColor(Color.parseColor("#333333"));

                    // Runs only after the lists, adapters and default nationality are set, so
                    // fillForm sees the loaded data.
                    if (editIndex != -1) {
                        fillForm(commonlyUsedInfo);
                    }
                }
            }
        });
    }
}
