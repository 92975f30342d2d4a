/*
 * Shows a multi-select list of car insurance types fetched through AgentApi and returns the chosen
 * ones to the caller. onCreate reads the earlier choice from the carInsTypeJson extra, wires the
 * views, attaches an adapter over an empty list and then starts the load. This order is required
 * because initAdapter uses the ListView that initViews looks up. A successful reply replaces
 * carTypes with the server list, marks the entries named in the earlier choice and sets
 * typesLoaded. Row clicks toggle flags on the shared CarType objects, and the OK button or the
 * back key turns those flags into the result.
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

public class SelectedCarInsureTypeActivity1 extends BaseFragmentActivity{
    private ListView listView;
    private SelectedInsureTypeAdapter adapter;
    private List<CarType> carTypes;
    /**
     * Raw carInsTypeJson extra, which is null when the screen is opened through start() because
     * that method adds no extras.
     */
    private String selectedJson;
    /**
     * This is set only after a reply with status 1 and a non-null result. Until then
     * finishWithSelection returns no list, so the empty placeholder list is never reported as an
     * empty choice.
     */
    private boolean typesLoaded;

    private void initTitleBar() {
        setTitleText("选择承保险种");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Starts from an empty list so the ListView has an adapter before the network reply arrives,
     * and loadCarTypes later passes the server list to updateData.
     */
    private void initAdapter() {
        carTypes = new ArrayList<CarType>();
        adapter = new SelectedInsureTypeAdapter(this, carTypes);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        // Closes without calling setResult, so the caller gets RESULT_CANCELED and any toggles
        // made here are dropped.
        findViewById(R.id.img_selectedcartype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headCount = listView.getHeaderViewsCount();
                // Ignore clicks on header rows and shift position into the data list
                if (headCount > 0) {
                    // The position includes header rows. With one header, position 0 is the header
                    // and is ignored, and position 3 maps to carTypes index 2.
                    if(position + 1 <= headCount){
                        return;
                    }
                    position-=headCount;
                }
                // Reads the carTypes field at click time, so after loading it indexes the server
                // list, which is the same list the adapter was given.
                CarType selectedType = carTypes.get(position);
                if(selectedType.isSelected()){
                    selectedType.setSelected(false);
                } else{
                    selectedType.setSelected(true);
                }
                // The flag lives on the CarType object itself, so the adapter is refreshed with
                // the same list to redraw the check state.
                adapter.updateData(carTypes);
            }
        });
    }

    /**
     * Puts no extra, so nothing starts preselected, and startActivity delivers no result back to
     * context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SelectedCarInsureTypeActivity1.class);
        context.startActivity(starter);
    }

    private void loadCarTypes() {
        AgentApi.getCarTypeCodeList(new ResponseCallback<SimpleJsonEntity<CarTypeEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<CarTypeEntity> response) {
                // A null body, a missing result or a status other than 1 leaves the empty list and
                // typesLoaded false. onFailure does nothing either, so OK then just closes.
                if (response != null && response.getResult() != null && response.getStatus() == 1) {
                    CarTypeEntity element = response.getResult();
                    carTypes = element.getCarInsTypeList();
                    if (!TextUtils.isEmpty(selectedJson)){
                        // The split is redone for every type, and a type is marked when its name
                        // equals one of the trimmed pieces.
                        for (CarType type:carTypes){
                            // The extra lists the names after "；" separators (as "；\nA；\nB"),
                            // so only a whole name counts, not one inside a longer selected name.
                            if (Arrays.asList(selectedJson.split("\\s*；\\s*")).contains(type.getName())){
                                type.setSelected(true);
                            }
                        }
                    }
                    adapter.updateData(carTypes);
                    typesLoaded = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {}
        });
    }

    private void finishWithSelection() {
        // This returns the selected CarType objects themselves. The list is empty, not absent,
        // when nothing is selected. If the list never loaded, the caller receives RESULT_CANCELED.
        if (!typesLoaded) {
            finish();
            return;
        }
        // Collects in list order, so the result keeps the server's ordering rather than the order
        // of the clicks.
        ArrayList<CarType> selectedCarInsTypeList = new ArrayList<>();
        for(CarType type:carTypes){
            if (type.isSelected()){
                selectedCarInsTypeList.add(type);
            }
        }
        Intent intent = new Intent();
        // The ArrayList is stored as a Serializable extra under carInsTypeList.
        intent.putExtra("carInsTypeList", selectedCarInsTypeList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acyivity_selected_insure_type1);
        selectedJson = getIntent().getStringExtra("carInsTypeJson");
        // The action bar is hidden and initTitleBar is not called, so the close image and the OK
        // button are the on-screen exits.
        actionBar.hide();
        initViews();
        initAdapter();
        loadCarTypes();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back finishes through finishWithSelection, so the current toggles are returned as
            // they are with OK, and super.onKeyDown is not called for this key.
            finishWithSelection();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
