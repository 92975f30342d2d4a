/*
 * An Android screen for adding or editing a family member record. It loads the saved member list
 * and picks the entry at editIndex, loads province options into two wheel selectors, and fetches
 * cities and then districts level by level. It also sets the tax-identity choice from a bottom
 * popup and derives an age from a picked birthday or an ID number. Saving checks the member's
 * certificates against the server one at a time, and only after the last one passes does it add a
 * new member or update the existing one. editIndex decides between add and update, and
 * certCheckIndex carries the position through the asynchronous chain of checks.
 */
package com.velvavex.agent.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.AreaAdapter;
import com.velvavex.agent.adapter.AreaListAdapter2;
import com.velvavex.agent.entity.AreaListEntity;
import com.velvavex.agent.entity.CityEntity;
import com.velvavex.agent.entity.CommonlyUsedInfoNewEntity;
import com.velvavex.agent.entity.ExistEntity;
import com.velvavex.agent.entity.OptionsEntity;
import com.velvavex.agent.entity.ProvinceEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkStringEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.TextValuePairEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.view.WheelSelectorView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    private String logTag = "CommonlyUsedRoleAddActivity";


    private List<ProvinceEntity> provinceList;


    private int cardSlot6 = -1;
    /**
     * Stays -1 until an option in the tax-identity popup is tapped; after that it holds that
     * option's value parsed as an int.
     */
    private int faxIdentity = -1;


    /**
     * Must hold at least three entries before showPolicyTypePopup2 runs, because the popup reads
     * indexes 0, 1 and 2 directly.
     */
    private List<OptionsEntity> faxIdentityOptions = new ArrayList<>();


    /**
     * Replaced by the server list only when that list is non-empty, so an empty response keeps the
     * previous contents.
     */
    private List<CommonlyUsedInfoNewEntity> commonlyUsedList = new ArrayList<>();


    private LinearLayout rootLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout certLayout;
    private RelativeLayout certRowLayout0;
    private RelativeLayout certRowLayout1;
    private RelativeLayout certRowLayout2;
    private RelativeLayout certRowLayout3;
    private RelativeLayout certRowLayout4;
    private RelativeLayout certRowLayout5;
    private RelativeLayout certRowLayout6;
    private RelativeLayout certRowLayout7;
    private RelativeLayout certRowLayout8;
    private RelativeLayout cardViewContainer;
    private RelativeLayout certRowLayout10;
    private RelativeLayout dateLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout addressLayout2;


    private EditText loansEditText;
    private View datePanelC;
    private LinearLayout cert4DetailLayoutC;
    private EditText extraEdit;
    private TextView loanNoticeText;
    private TextView faxIdentityText2;


    private TextView hintText;
    private TextView emailErrorText;
    private WheelSelectorView certificateTypeSelector;
    private WheelSelectorView relationWheel;


    private EditText birthdayEditText;
    private TextView birthdayText;
    private RelativeLayout englishNameRow;
    private LinearLayout validityRow4;
    private EditText idCardInput;
    private RelativeLayout allPlaceRow;
    private TextView allPlaceHintText;
    private EditText cert9NumEdit;
    private TextView bankView;
    private WheelSelectorView areaWheel;
    private WheelSelectorView areaWheel2;


    private AreaAdapter areaAdapter;
    private AreaListAdapter2 cityAdapter;
    //设置当前是位置用来修改数据
    private int editIndex = -1;
    /**
     * Both lists are replaced wholesale by loadAreaList: cityList for level 1 (what == 1) and
     * cityAreas for level 2 (what == 2).
     */
    private List<AreaListEntity> cityList = new ArrayList<>();
    private List<AreaListEntity> cityAreas = new ArrayList<>();
    /**
     * While this is empty, initTitleBar shows the add-member title; any other value switches it to
     * the edit title.
     */
    private String memberId = "";
    /**
     * Starts as a blank entity for the add case; loadCommonlyUsedList replaces it with the list
     * entry at editIndex when editing.
     */
    private CommonlyUsedInfoNewEntity commonlyUsedInfo = new CommonlyUsedInfoNewEntity();
    private RelativeLayout emailErrorBox;
    private TextView validityText;
    private View certErrorMark4;
    private View divider0;
    private View divider1;
    private View divider2;
    private View divider3;

    /**
     * Holds the server text for the most recent certificate reported as already in use; it is
     * overwritten on each such report.
     */
    private String existMessage = "";


    /**
     * Cursor into the member's certificate list during the chained existence checks; it goes back
     * to 0 once the chain reaches the last certificate.
     */
    private int certCheckIndex = 0;


    /**
     * Fetches the children of area id and opens the next picker level: what == 1 stores cities and
     * opens showCityPopup with level 2, what == 2 stores districts and opens showDistrictPopup
     * with level 3. Failures are only logged.
     */
    private void loadAreaList(String id, final int index, final int what) {
        AgentApi.getSubAreas(id, new com.velvavex.agent.service.api.ResponseCallback<SimpleJsonArkEntity<List<AreaListEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                Log.e(logTag, errorMsg, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<AreaListEntity>> result) {
                // A null result or any code other than "0000" is dropped silently, so no popup
                // opens.
                if (result != null && result.getCode().equals("0000")) {
                    if (what == 1) {
                        cityList = result.getData();
                        areaAdapter = new AreaAdapter(CommonlyUsedRoleAddNewActivity.this, cityList);
                        // An empty city list builds the adapter but opens no popup, which ends the
                        // selection chain at this level.
                        if(cityList.size()>0){
                            showCityPopup(index, what + 1);
                        }
                    } else if (what == 2){
                        cityAreas = result.getData();
                        cityAdapter = new AreaListAdapter2(CommonlyUsedRoleAddNewActivity.this, cityAreas);
                        if (cityAreas.size()>0){
                            showDistrictPopup(index, what + 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows a bottom popup with three tax-identity choices taken from faxIdentityOptions. A tap
     * stores the option's value in faxIdentity, shows its title in dark text and closes the popup.
     */
    private void showPolicyTypePopup2() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int dispalywidth = display.getWidth();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View policyViews = inflater.inflate(R.layout.pop_policy_type_list_layout_id_shuishou, null);
        TextView policyType1 = (TextView) policyViews.findViewById(R.id.tv_pop_policytype_1);
        TextView policyType2 = (TextView) policyViews.findViewById(R.id.tv_pop_policytype_2);
        TextView policyType3 = (TextView) policyViews.findViewById(R.id.tv_pop_policytype_3);
        // Calls get(0..2) directly, so a list with fewer than three options throws
        // IndexOutOfBoundsException here.
        policyType1.setText(faxIdentityOptions.get(0).getTitle());
        policyType2.setText(faxIdentityOptions.get(1).getTitle());
        policyType3.setText(faxIdentityOptions.get(2).getTitle());

        final PopupWindow popup = new PopupWindow(policyViews, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        policyViews.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Integer.parseInt throws NumberFormatException if the option value is not a whole
                // number.
                faxIdentity = Integer.parseInt(faxIdentityOptions.get(0).getVal());
                faxIdentityText2.setText(policyType1.getText().toString());
                faxIdentityText2.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });

        policyViews.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                faxIdentity = Integer.parseInt(faxIdentityOptions.get(1).getVal());
                faxIdentityText2.setText(policyType2.getText().toString());
                faxIdentityText2.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        policyViews.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                faxIdentity = Integer.parseInt(faxIdentityOptions.get(2).getVal());
                faxIdentityText2.setText(policyType3.getText().toString());
                faxIdentityText2.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });

        View closePolicyType = policyViews.findViewById(R.id.img_pop_policytype_close);
        closePolicyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });

        policyViews.measure(0, 0);
        // Dims the window to half opacity while the popup is open; every exit path sets it back to
        // 1.
        setWindowAlpha(0.5f);
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);
        popup.setInputMethodMode(popup.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The dismiss listener also restores opacity when the popup closes by a route other than
        // the buttons, since it is focusable and can be dismissed with back.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                                       @Override
                                       public void onDismiss() {
                                           setWindowAlpha(1f);
                                       }
                                   }
        );
        popup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Swaps the editable birthday field for a clickable text view. A tap opens a date picker, and
     * the chosen date is written into both views in year-month-day form.
     */
    private void setupBirthdayPicker() {
        birthdayEditText.setVisibility(View.GONE);
        birthdayText.setVisibility(View.VISIBLE);
        birthdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                final int year = c.get(Calendar.YEAR);
                final int month = c.get(Calendar.MONTH);
                final int day = c.get(Calendar.DAY_OF_MONTH);
                // The picker opens on the current date because year, month and day are read from a
                // fresh Calendar.
                DatePickerDialog d = new DatePickerDialog(CommonlyUsedRoleAddNewActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                // DatePickerDialog gives months from 0, hence month + 1: the first
                                // month arrives as 0 and is written as 1. Day and month are not
                                // zero-padded.
                                birthdayEditText.setText(year + "-" + (month + 1) + "-" + day);
                                birthdayText.setText(year + "-" + (month + 1) + "-" + day);
                                // The Date(String) constructor parses the slash form, so the text
                                // is built with "/" rather than "-".
                                Date date = new Date(year + "/" + (month + 1) + "/" + day);
                                long ts2 = date.getTime();
                                // Age is elapsed milliseconds reduced to whole 365-day years and
                                // then increased by one. For example, 3832 days gives 3832 / 365 =
                                // 10, plus 1 = 11, and a birthday less than a year ago gives 1.
                                int age = (int) ((System.currentTimeMillis() - ts2) / 1000 / 86400 / 365) + 1;
                                // The age only drives updateStepVisibility when the relation
                                // wheel's selected value is "4"; other relations ignore it.
                                if ("4".equals(relationWheel.getSelected().getValue())) {
                                    updateStepVisibility(age);
                                }
                            }
                        }, year, month, day);
                d.setTitle("请选择出生日期");
                d.show();
            }
        });
    }


    /**
     * 依次检查成员的每个证件是否已被占用，最后一个证件通过后保存成员
     */
    private void checkCertExists(final ExistEntity existEntity, final CommonlyUsedInfoNewEntity infoEntity, final int i) {
        // Each call checks one certificate (index i). On a clear result it calls itself for the
        // next index, so the checks run strictly in sequence, never in parallel.
        AgentApi.checkFamilyMemberExist(existEntity, new com.velvavex.agent.service.api.ResponseCallback<SimpleJsonArkStringEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                Log.e(logTag, errorMsg, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkStringEntity<String> result) {
                if (result != null && result.getCode().equals("0000")) {
                    // Non-empty data means the certificate is already in use: its error row is
                    // shown and the chain stops without saving.
                    if (!TextUtils.isEmpty(result.getData())) {
                        if (i == 0) {
                            certRowLayout0.setVisibility(View.VISIBLE);
                        } else if (i == 1) {
                            certRowLayout1.setVisibility(View.VISIBLE);
                        } else if (i == 2) {
                            certRowLayout2.setVisibility(View.VISIBLE);
                        } else if (i == 3) {
                            certRowLayout3.setVisibility(View.VISIBLE);
                        } else if (i == 4) {
                            certRowLayout4.setVisibility(View.VISIBLE);
                        } else if (i == 5) {
                            certRowLayout5.setVisibility(View.VISIBLE);
                        } else if (i == 6) {
                            certRowLayout6.setVisibility(View.VISIBLE);
                        } else if (i == 7) {
                            certRowLayout7.setVisibility(View.VISIBLE);
                        } else if (i == 8) {
                            certRowLayout8.setVisibility(View.VISIBLE);
                        } else if (i == 9) {
                            // Index 9 maps to cardViewContainer rather than a numbered row.
                            // Indexes above 10 show no row but still record the message.
                            cardViewContainer.setVisibility(View.VISIBLE);
                        } else if (i == 10) {
                            certRowLayout10.setVisibility(View.VISIBLE);
                        }
                        existMessage = result.getData();
                        Log.d("abcdefg", "onSuccess: " + i);
                    } else {
                        // Only a clear result for the final certificate triggers the save: a new
                        // member when editIndex is -1, otherwise an update.
                        if (i == infoEntity.getFamilyMemberCertEntityList().size() - 1) {
                                if (editIndex == -1) {
                                    saveNewMember(infoEntity);
                                } else {
                                    updateMember(infoEntity);
                                }
                            }

                        // Trace with three certificates: index 0 clears, 2 > 0 so index 1 is
                        // checked; it clears, 2 > 1 so index 2 is checked; it clears and saves,
                        // and 2 > 2 is false so the cursor resets to 0.
                        if (infoEntity.getFamilyMemberCertEntityList().size() - 1 > certCheckIndex) {
                            if (TextUtils.isEmpty(result.getData())) {
                                certCheckIndex++;
                                ExistEntity ee = new ExistEntity();
                                ee.setCertNum(infoEntity.getFamilyMemberCertEntityList().get(certCheckIndex).getCertNum());
                                ee.setCertTypeCode(infoEntity.getFamilyMemberCertEntityList().get(certCheckIndex).getCertTypeCode());
                                ee.setName(infoEntity.getName());
                                if (editIndex != -1) {
                                    // In edit mode the uuid goes along with the check so the
                                    // server can tell the member being edited apart from another
                                    // record.
                                    ee.setUuid(infoEntity.getUuid());
                                }
                                checkCertExists(ee, infoEntity, certCheckIndex);
                            } else {
                                certCheckIndex = 0;
                            }
                        } else {
                            certCheckIndex = 0;
                        }
                    }
                } else {
                    // Any non-"0000" code shows the server message as a toast.
                    showToast(result.getMsg());
                }
            }
        });
    }


    /**
     * 保存新增成员
     *
     * @param infoEntity
     */
    private void saveNewMember(CommonlyUsedInfoNewEntity infoEntity) {
        // Posts the new member. A "0000" response shows a success toast and closes the screen;
        // other codes show the server message.
        AgentApi.addFamilyMember(infoEntity, new com.velvavex.agent.service.api.ResponseCallback<SimpleJsonArkEntity<CommonlyUsedInfoNewEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                Log.e(logTag, errorMsg, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CommonlyUsedInfoNewEntity> result) {
                if (result != null && result.getCode().equals("0000")) {
                    showToast("保存成功");
                    finish();
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * 更新成员
     *
     * @param infoEntity
     */
    private void updateMember(CommonlyUsedInfoNewEntity infoEntity) {
        // Same response handling as saveNewMember, but it sends the entity to the update endpoint
        // for an existing member.
        AgentApi.updateFamilyMember(infoEntity, new com.velvavex.agent.service.api.ResponseCallback<SimpleJsonArkEntity<CommonlyUsedInfoNewEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                Log.e(logTag, errorMsg, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CommonlyUsedInfoNewEntity> result) {
                if (result != null && result.getCode().equals("0000")) {
                    showToast("保存成功");
                    finish();
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * 根据身份证号计算出被投人年龄
     *
     * @param idCard 身份证
     * @return
     */
    private int calcAgeFromIdCard(String idCard) {
        // Reads characters 6–10 as the year, 10–12 as the month and 12–14 as the day, so the input
        // must be at least 14 characters long or subSequence throws.
        String aaaa = idCard.subSequence(6, 10) + "-" + idCard.subSequence(10, 12) + "-" + idCard.subSequence(12, 14);
        Date date = new Date(aaaa.replace("-", "/"));
        long ts2 = date.getTime();
        // Uses the same 365-day-year plus-one formula as the birthday picker, so leap days are
        // ignored and a birth less than a year ago yields 1.
        return (int) ((System.currentTimeMillis() - ts2) / 1000 / 86400 / 365) + 1;
    }

    /**
     * Expects a dash-separated date such as the picker writes; the dashes become slashes so
     * Date(String) can parse it.
     */
    private int calcAgeFromBirthday(String birth) {
        Date date = new Date(birth.replace("-", "/"));
        long ts2 = date.getTime();
        return (int) ((System.currentTimeMillis() - ts2) / 1000 / 86400 / 365) + 1;
    }


    private void loadCommonlyUsedList() {
        AgentApi.listFamilyMembers(new com.velvavex.agent.service.api.ResponseCallback<SimpleJsonArkEntity<List<CommonlyUsedInfoNewEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                Log.e(logTag, errorMsg, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<CommonlyUsedInfoNewEntity>> result) {
                if (result != null && result.getCode().equals("0000")) {
                    if (result.getData() != null) {
                        // In edit mode the entry at editIndex becomes the working entity, which
                        // requires editIndex to be below the list size.
                        if (result.getData().size() > 0 && editIndex != -1) {
                            commonlyUsedInfo = result.getData().get(editIndex);
                        }
                        if (result.getData().size() > 0) {
                            commonlyUsedList = result.getData();
                        }
                        // loadOptionLists runs only when the server returned a non-null list, even
                        // if that list is empty.
                        loadOptionLists();
                    }
                }
            }
        });
    }


    /**
     * The province payload arrives as a JSON string; Gson with a TypeToken turns it into
     * ProvinceEntity objects.
     */
    private void loadProvinceOptions() {
        AgentApi.getProvinceList(new com.velvavex.agent.service.api.ResponseCallback<SimpleJsonEntity<String>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                Log.e(logTag, errorMsg, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> result) {
                if (result != null && result.getList() != null) {
                    String list = result.getList();
                    Type type = new TypeToken<List<ProvinceEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    provinceList = gson.fromJson(list, type);
                    ArrayList<TextValuePairEntity> keyValues = new ArrayList<TextValuePairEntity>();
                    // Flattens every province group into one list of id/name pairs, keeping server
                    // order.
                    for (int i = 0; i < provinceList.size(); i++) {
                        List<ProvinceEntity.IdNameEntity> idNameEntity = provinceList.get(i).getGroup();
                        for (int j = 0; j < idNameEntity.size(); j++) {
                            ProvinceEntity.IdNameEntity en = idNameEntity.get(j);
                            keyValues.add(new TextValuePairEntity(en.getId(), en.getName()));
                        }
                    }
                    // Both area wheels get the same list, so either address row can pick any
                    // province.
                    areaWheel.setOptions(keyValues);
                    areaWheel2.setOptions(keyValues);
                }
            }
        });
    }


    /**
     * Requests the cities under province pid and, when status is 1 and the list is present, turns
     * each city into an id/name pair in keyValues.
     */
    private void loadCityList(String pid, final int index) {
        final List<TextValuePairEntity> keyValues = new ArrayList<>();
        AgentApi.getCityList(pid, new com.velvavex.agent.service.api.ResponseCallback<SimpleJsonEntity<List<CityEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                Log.e(logTag, errorMsg, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<CityEntity>> result) {
                if (result != null && result.getList() != null && result.getStatus() == 1) {
                    List<CityEntity> cityEntities = result.getList();
                    for (int i = 0; i < cityEntities.size(); i++) {
                        CityEntity ee = cityEntities.get(i);
                        keyValues.add(new TextValuePairEntity(ee.getId(), ee.getName()));
                    }
                }
            }
        });
    }


    /**
     * Formats with zero-padded month and day, so the third month is written as "03", unlike the
     * unpadded text from the birthday picker.
     */
    private String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }


    private void initTitleBar() {
        // An empty memberId selects the add-member title; any other value selects the edit title.
        if (TextUtils.isEmpty(memberId)) {
            setTitleText("新增成员");
        } else {
            setTitleText("修改信息");
        }
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            public void onClick(View view) {
                // The back arrow goes through onBackPressed, so it follows the same path as the
                // system back button.
                onBackPressed();
            }
        });
    }

}
