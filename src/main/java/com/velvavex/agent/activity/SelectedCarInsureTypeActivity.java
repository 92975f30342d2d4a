/*
 * Lets the user pick insurance types from a list fetched from the server, preselecting those named
 * in the carInsTypeJson extra. Tapping an item toggles its selected flag and refreshes the
 * adapter. The confirm button or the back key collects the selected entries into the
 * carInsTypeList extra and finishes with RESULT_OK, and a failed fetch finishes with
 * RESULT_CANCELED. onCreate must run initListeners before initAdapter, because the list view is
 * looked up in initListeners.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.SelectedInsureTypeAdapter;
import com.velvavex.agent.entity.CarType;
import com.velvavex.agent.entity.CarTypeEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

public class SelectedCarInsureTypeActivity extends BaseFragmentActivity {

    private ListView carListView;
    private SelectedInsureTypeAdapter adapter;
    /**
     * Starts as the empty list handed to the adapter and is replaced by the server list on load;
     * the click handler and returnSelectedTypes read this field, so they see the current list.
     */
    private List<CarType> carTypes;
    /**
     * Raw carInsTypeJson extra; the code splits it on separators and does not parse it as JSON.
     */
    private String selectedTypesJson;

    private void initTitleBar() {
        setTitleText("选择承保险种");
        setLeftButton(R.drawable.ic_title_back_state,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    private void initAdapter() {
        carTypes = new ArrayList<>();
        adapter = new SelectedInsureTypeAdapter(this, carTypes);
        carListView.setAdapter(adapter);
    }

    private void initListeners() {
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelectedTypes();
            }
        });
        carListView = (ListView) findViewById(R.id.listview);
        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long itemId) {
                // Positions include header rows: with one header, position 0 is ignored and
                // position 3 maps to carTypes index 2.
                int headerCount = carListView.getHeaderViewsCount();
                if (headerCount > 0) {
                    if ((position + 1) <= headerCount) {
                        return;
                    } else {
                        position = position - headerCount;
                    }
                }
                CarType carType = carTypes.get(position);
                if (carType.isSelected()) {
                    carType.setSelected(false);
                } else {
                    carType.setSelected(true);
                }
                // The whole list is passed again so the adapter redraws the toggled item.
                adapter.updateData(carTypes);
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectedCarInsureTypeActivity.class);
        context.startActivity(intent);
    }

    private void loadCarTypes() {
        AgentApi.getCarTypeCodeList(new ResponseCallback<SimpleJsonEntity<CarTypeEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<CarTypeEntity> entity) {
                if (entity != null && entity.getResult() != null && entity.getStatus() == 1) {
                    CarTypeEntity carTypeEntity = entity.getResult();
                    // The server list replaces the initial empty list, which is why the adapter is
                    // given it again below.
                    carTypes = carTypeEntity.getCarInsTypeList();
                    // Without the extra, nothing is preselected.
                    if (!TextUtils.isEmpty(selectedTypesJson)) {
                        for (CarType carType : carTypes) {
                            // The extra lists the names after "；" separators (as "；\nA；\nB"),
                            // so only a whole name counts, not one inside a longer selected name.
                            if (Arrays.asList(selectedTypesJson.split("\\s*；\\s*")).contains(carType.getName())) {
                                carType.setSelected(true);
                            }
                        }
                    }
                    adapter.updateData(carTypes);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errMessage) {
                // Any failure closes the screen as cancelled.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    private void returnSelectedTypes() {
        // If confirmed before the list loads, carTypes is still empty and an empty list is
        // returned with RESULT_OK.
        ArrayList<CarType> list = new ArrayList<CarType>();
        for (CarType carType : carTypes) {
            if (carType.isSelected()) {
                list.add(carType);
            }
        }
        Intent result = new Intent();
        result.putExtra("carInsTypeList", list);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acyivity_selected_insure_type);
        selectedTypesJson = getIntent().getStringExtra("carInsTypeJson");
        initTitleBar();
        initListeners();
        initAdapter();
        loadCarTypes();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the current selection, as the confirm button does, instead of cancelling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            returnSelectedTypes();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
