/*
 * Lets the user pick a bank, a nationality, and a province, city and district region, each from a
 * list in a PopupWindow anchored to the bottom of the screen. Each popup binds one adapter field
 * to a ListView. On an item click, it copies the chosen entry's name and code from the matching
 * list field into this activity's string fields and into a TextView. Region picks form a chain:
 * the province and city popups pass the chosen code to loadAreaList, and the district popup ends
 * the chain. The addess/address argument picks the target: 1 writes regionText and its fields, 2
 * writes the bank region fields. Each popup dims the window to 0.5 alpha when it opens and sets it
 * back to 1 when it closes.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.adapter.AreaAdapter;
import com.velvavex.agent.adapter.AreaListAdapter;
import com.velvavex.agent.adapter.AreaListAdapter2;
import com.velvavex.agent.adapter.BankListAdapter;
import com.velvavex.agent.adapter.NationalityAdapter;
import com.velvavex.agent.entity.AreaListEntity;
import com.velvavex.agent.entity.BankInfoListListEntity;
import com.velvavex.agent.entity.NationalityListEntity;
import java.util.ArrayList;
import java.util.List;

public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout rootLayout;
    private TextView nationalityText,hintText,bankNameText,bankRegionText;
    //选择国籍列表
    private NationalityAdapter nationalityAdapter;
    //银行适配
    private BankListAdapter bankAdapter;
    //选择地区
    private AreaListAdapter provinceAdapter;
    private AreaListAdapter2 cityAdapter;
    private AreaAdapter areaAdapter;
    /**
     * Each list is read by position in its popup's item-click handler. It must hold the same
     * entries, in the same order, as the adapter bound to that popup, or a pick reads the wrong
     * entry or throws IndexOutOfBoundsException.
     */
    private List<BankInfoListListEntity> bankInfoList = new ArrayList<>();
    private List<AreaListEntity> areaList = new ArrayList<>();
    private List<AreaListEntity> cityList = new ArrayList<>();
    /**
     * areaList is read by the province popup, cityList by the city popup and cityAreas by the
     * district popup.
     */
    private List<AreaListEntity> cityAreas = new ArrayList<>();
    private List<NationalityListEntity> nationalityList = new ArrayList<>();
    /**
     * These start as empty strings because they are joined into the region labels, and a null
     * would print as the text "null". provinceCode and communityCode hold display names, not
     * codes, as the province and district popups set them.
     */
    private String provinceCode = "",cityName="",communityCode ="";
    /**
     * These stay null until a pick with addess 1. provinceCode2 holds the province code, cityCode
     * the city code and districtCode the district code.
     */
    private String provinceCode2,cityCode,districtCode,bankName;
    /**
     * bankProvinceCode and bankCityName hold names that are joined into bankRegionText, so they
     * start empty for the same reason. bankCode and bankName are always set together from one bank
     * entry.
     */
    private String bankCode,bankProvinceCode="",bankCityName="",bankRegionName="";
    private EditText inputText;
    //银行所在地区
    private String  bankCityCode2,bankCityCode,bankRegionCode;
    /**
     * Set from getTkCode of the chosen nationality and null until the first pick.
     */
    private String nationalityCode;
    private TextView certErrorText3;
    private View certErrorMark3;
    private TextView certErrorText4;
    private View certErrorMark4;
    private RelativeLayout certRowLayout10,certErrorBox4;
    private TextView regionText;

    /**
     * Shows the bank list. A pick stores the entry's name and code and shows the name in
     * bankNameText. rootLayout, bankNameText and bankAdapter must already be set before this runs.
     */
    private void showBankPopup() {
        //加载布局文件
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the PopupWindow, not the activity layout, holds this
        // view.
        View v = inflater.inflate(com.velvavex.agent.R.layout.popupwindow_bank_list, null);
        ListView lv_bank_list = v.findViewById(com.velvavex.agent.R.id.lv_pop_bank_list);
        //创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View img_pop_bank_list_close = v.findViewById(com.velvavex.agent.R.id.img_pop_bank_list_close);
        // The close button sets alpha to 1 itself. The dismiss listener below does the same, so
        // every way of closing sets it back to 1.
        img_pop_bank_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss(); //隐藏popupwindow
                setWindowAlpha(1.0f);

            }
        });
        //绑定adapter
        lv_bank_list.setAdapter(bankAdapter);
        lv_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes bankInfoList directly, so that list must match what bankAdapter
                // shows.
                bankNameText.setText(bankInfoList.get(position).getBankName());
                bankName = bankInfoList.get(position).getBankName();
                bankCode = bankInfoList.get(position).getBankCode();
                // Switches the label to the dark text colour once a bank is chosen.
                bankNameText.setTextColor(Color.parseColor("#333333"));
                // dismiss fires the OnDismissListener, which sets the window alpha back to 1, so a
                // pick needs no setWindowAlpha call of its own.
                popupWindow.dismiss();
            }
        });

        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //先让透明度为黑
        setWindowAlpha(0.5f);
        //可获取焦点
        popupWindow.setFocusable(true);
        //外部不可点击取消
        popupWindow.setOutsideTouchable(false);
        // A focusable popup that needs the input method lets a soft keyboard show over it, and
        // ADJUST_RESIZE resizes the window for that keyboard.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //关闭的时候设置透明度再生
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        // Gravity.BOTTOM with zero offsets places the popup at the bottom of the window that holds
        // rootLayout. MATCH_PARENT makes it full width, and WRAP_CONTENT sizes its height to the
        // list.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

    }


    /**
     * Uses the same pattern as the bank popup, with the popupwindow_guo_list layout and
     * nationalityAdapter. That layout must contain lv_pop_bank_list and img_pop_bank_list_close,
     * or findViewById returns null and the next call on it throws.
     */
    private void showNationalityPopup() {
        //加载布局文件
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(com.velvavex.agent.R.layout.popupwindow_guo_list, null);
        ListView lv_bank_list = v.findViewById(com.velvavex.agent.R.id.lv_pop_bank_list);
        //创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View img_pop_bank_list_close = v.findViewById(com.velvavex.agent.R.id.img_pop_bank_list_close);
        img_pop_bank_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss(); //隐藏popupwindow
                setWindowAlpha(1.0f);

            }
        });
        //绑定adapter
        lv_bank_list.setAdapter(nationalityAdapter);
        lv_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label shows getNameZh, but the stored code comes from getTkCode of the same
                // entry.
                nationalityText.setText(nationalityList.get(position).getNameZh());
                nationalityCode = nationalityList.get(position).getTkCode();
                nationalityText.setTextColor(Color.parseColor("#333333"));
                popupWindow.dismiss();
            }
        });
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //先让透明度为黑
        setWindowAlpha(0.5f);
        //可获取焦点
        popupWindow.setFocusable(true);
        //外部不可点击取消
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //关闭的时候设置透明度再生
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

    }
    /**
     * First step of the region chain. addess picks the target fields (1 or 2), and position is not
     * read here, only passed on to loadAreaList. Any other addess value writes no fields but still
     * calls loadAreaList.
     */
    private void showProvincePopup(int addess,int position ) {
        //加载布局文件
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(com.velvavex.agent.R.layout.popupwindow_bank_diqu, null);
        ListView lv_bank_list = v.findViewById(com.velvavex.agent.R.id.lv_pop_bank_list);
        //创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View img_pop_bank_list_close = v.findViewById(com.velvavex.agent.R.id.img_pop_bank_list_close);
        img_pop_bank_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss(); //隐藏popupwindow
                setWindowAlpha(1.0f);

            }
        });
        //绑定adapter
        lv_bank_list.setAdapter(provinceAdapter);
        lv_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (addess==1){
                    // provinceCode gets the name because the city and district popups join it as
                    // the prefix of regionText, while provinceCode2 keeps the code.
                    provinceCode = areaList.get(pos).getName();
                    regionText.setText(areaList.get(pos).getName());
                    regionText.setTextColor(Color.parseColor("#333333"));
                    provinceCode2= areaList.get(pos).getCode();
                }else if (addess == 2){
                    bankProvinceCode = areaList.get(pos).getName();
                    bankRegionText.setText(areaList.get(pos).getName());
                    bankRegionText.setTextColor(Color.parseColor("#333333"));
                    // For the bank target, the province code goes into bankCityCode.
                    bankCityCode = areaList.get(pos).getCode();
                }
                // Runs for either target with the chosen province's code, before the popup closes.
                // For example, picking entry 3 with addess 2 sets bankRegionText to that entry's
                // name and then calls loadAreaList(code of entry 3, 2, position).
                loadAreaList(areaList.get(pos).getCode(),addess,position);
                popupWindow.dismiss();
            }
        });
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //先让透明度为黑
        setWindowAlpha(0.5f);
        //可获取焦点
        popupWindow.setFocusable(true);
        //外部不可点击取消
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //关闭的时候设置透明度再生
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

    }


    /**
     * Last step of the chain. A pick reads cityAreas, which is shown through cityAdapter, and
     * writes the full region label without calling loadAreaList. position is not read.
     */
    private void showDistrictPopup(int addess, int position) {
        //加载布局文件
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(com.velvavex.agent.R.layout.popupwindow_bank_diqu, null);
        ListView lv_bank_list = v.findViewById(com.velvavex.agent.R.id.lv_pop_bank_list);
        //创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View img_pop_bank_list_close = v.findViewById(com.velvavex.agent.R.id.img_pop_bank_list_close);
        img_pop_bank_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss(); //隐藏popupwindow
                setWindowAlpha(1.0f);

            }
        });
        //绑定adapter
        lv_bank_list.setAdapter(cityAdapter);
        lv_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (addess==1){
                    // communityCode gets the district name and districtCode its code.
                    communityCode = cityAreas.get(pos).getName();
                    districtCode = cityAreas.get(pos).getCode();
                    // The label joins the stored province name, city name and district name with
                    // no separator. For example, names A, B and C give "ABC". cityName keeps
                    // whatever the last city pick with addess 1 stored, or stays empty if there
                    // was none.
                    regionText.setText(provinceCode+cityName+cityAreas.get(pos).getName());
                    regionText.setTextColor(Color.parseColor("#333333"));
                }else if (addess == 2){
                    bankRegionName = cityAreas.get(pos).getName();
                    bankRegionCode = cityAreas.get(pos).getCode();
                    // Same joining for the bank target, using bankProvinceCode, bankCityName and
                    // the district name.
                    bankRegionText.setText(bankProvinceCode+bankCityName+cityAreas.get(pos).getName());
                    bankRegionText.setTextColor(Color.parseColor("#333333"));
                }
                popupWindow.dismiss();
            }
        });
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //先让透明度为黑
        setWindowAlpha(0.5f);
        //可获取焦点
        popupWindow.setFocusable(true);
        //外部不可点击取消
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //关闭的时候设置透明度再生
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Middle step of the chain. A pick reads cityList, which is shown through areaAdapter, and
     * writes the city name and code for the chosen target. It then passes the city code on to
     * loadAreaList with the same address and position.
     */
    private void showCityPopup(int address,int position) {
        //加载布局文件
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(com.velvavex.agent.R.layout.popupwindow_bank_diqu, null);
        ListView lv_bank_list = v.findViewById(com.velvavex.agent.R.id.lv_pop_bank_list);
        //创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View img_pop_bank_list_close = v.findViewById(com.velvavex.agent.R.id.img_pop_bank_list_close);
        img_pop_bank_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss(); //隐藏popupwindow
                setWindowAlpha(1.0f);

            }
        });
        //绑定adapter
        lv_bank_list.setAdapter(areaAdapter);
        lv_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (address==1){
                    cityName = cityList.get(pos).getName();
                    cityCode = cityList.get(pos).getCode();
                    // At this step the label is the province name plus the city name, and the
                    // district popup appends the district name later.
                    regionText.setText(provinceCode+cityList.get(pos).getName());
                    regionText.setTextColor(Color.parseColor("#333333"));
                }else if (address == 2){
                    bankCityName = cityList.get(pos).getName();
                    // bankCityCode2 holds the city code, while bankCityCode still holds the
                    // province code set earlier.
                    bankCityCode2 = cityList.get(pos).getCode();
                    bankRegionText.setText(bankProvinceCode+cityList.get(pos).getName());
                    bankRegionText.setTextColor(Color.parseColor("#333333"));
                }
                popupWindow.dismiss();
                // loadAreaList gets the city's code, not its name, and runs after the popup has
                // closed.
                loadAreaList(cityList.get(pos).getCode(),address,position);
            }
        });
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //先让透明度为黑
        setWindowAlpha(0.5f);
        //可获取焦点
        popupWindow.setFocusable(true);
        //外部不可点击取消
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //关闭的时候设置透明度再生
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

    }
}
