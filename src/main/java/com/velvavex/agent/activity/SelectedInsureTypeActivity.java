/*
 * Lets the user pick insurance types from a list fetched through AgentApi and returns the chosen
 * names to the caller. onCreate reads the earlier choice from the insTypeJson extra, sets up the
 * title bar, looks up the views, attaches an adapter over an empty list and then requests the
 * types. A successful reply replaces insuranceTypes, marks the entries whose quoted name appears
 * in the extra and sets typesLoaded. Row clicks toggle flags on the shared entities, and the OK
 * button or the back key packs the selected names into the result.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.InsuranceTypeAdapter;
import com.velvavex.agent.entity.InsuranceTypeEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SelectedInsureTypeActivity extends BaseFragmentActivity {
    private ListView listView;
    private InsuranceTypeAdapter adapter;
    private List<InsuranceTypeEntity> insuranceTypes;
    /**
     * Raw insTypeJson extra, searched as text rather than parsed, and null when the screen is
     * opened through start().
     */
    private String selectedJson;
    /**
     * False until a reply with status 1 and a non-null list arrives, and onFailure never sets it.
     */
    private boolean typesLoaded;

    private void initTitleBar() {
        setTitleText("选择投保险种");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Binds the adapter before loading so the list always has one. initViews must run first
     * because it assigns listView.
     */
    private void initAdapter() {
        insuranceTypes = new ArrayList<InsuranceTypeEntity>();
        adapter = new InsuranceTypeAdapter(this, insuranceTypes);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headCount = listView.getHeaderViewsCount();
                // Ignore clicks on header rows and shift position into the data list
                if (headCount > 0) {
                    // With two header rows, positions 0 and 1 are ignored and position 2 maps to
                    // index 0.
                    if(position + 1 <= headCount){
                        return;
                    }
                    position-=headCount;
                }
                // Indexes the field as it is at click time, so after loading it reads the server
                // list that the adapter also shows.
                InsuranceTypeEntity selectedType = insuranceTypes.get(position);
                if(selectedType.isSelected()){
                    selectedType.setSelected(false);
                } else{
                    selectedType.setSelected(true);
                }
                // The flag is stored on the entity, so refreshing with the same list redraws the
                // check marks.
                adapter.updateData(insuranceTypes);
            }
        });
    }

    /**
     * Adds no extra, so nothing starts preselected, and startActivity returns no result to
     * context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SelectedInsureTypeActivity.class);
        context.startActivity(starter);
    }

    private void loadInsuranceTypes() {
        AgentApi.getInsuranceTypes(new ResponseCallback<SimpleJsonEntity<List<InsuranceTypeEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<InsuranceTypeEntity>> response) {
                // Any other reply, and every failure, leaves the empty list in place with
                // typesLoaded false.
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    insuranceTypes = response.getList();
                    // Set before preselection, so the list counts as loaded even when no entry
                    // matches the extra.
                    typesLoaded = true;
                    if (!TextUtils.isEmpty(selectedJson)){
                        for (InsuranceTypeEntity type:insuranceTypes){
                            // This tests for the quoted name in the raw extra, so a name contained
                            // in a longer selected name does not count as selected.
                            if (selectedJson.contains("\"" + type.getName() + "\"")){
                                type.setSelected(true);
                            }
                        }
                    }
                    adapter.updateData(insuranceTypes);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {}
        });
    }

    private void finishWithSelection() {
        if (!typesLoaded) {
            // The cancel is explicit, so a caller can tell an unloaded screen from an empty
            // choice, which returns RESULT_OK with an empty list.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Only names are returned, in server list order, and two selected entries that share a
        // name both add that name.
        ArrayList<String> selectedInsTypeList = new ArrayList<>();
        for(InsuranceTypeEntity type:insuranceTypes){
            if (type.isSelected()){
                selectedInsTypeList.add(type.getName());
            }
        }
        Intent intent = new Intent();
        // Stored as an ArrayList<String> extra under insTypeList.
        intent.putExtra("insTypeList", selectedInsTypeList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acyivity_selected_insure_type);
        selectedJson = getIntent().getStringExtra("insTypeJson");
        initTitleBar();
        initViews();
        initAdapter();
        loadInsuranceTypes();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back returns the current selection in the same way as OK, and super.onKeyDown is not
            // called for this key.
            finishWithSelection();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
