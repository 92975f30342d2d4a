/*
 * Lists the second-level entries under one MedicineEntity, which arrives as the serializable
 * "entity" extra. The title comes from the entity's name, and AgentApi.getSecondMedicineList
 * fetches the entries by its id. Tapping a row opens BrowserActivity with that entry's name and
 * URL. onCreate's order matters: medicine must be read before the title and the request use it,
 * and listView must exist before the adapter is attached.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.MedicineSecondAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.MedicineEntity;
import com.velvavex.agent.entity.MedicineSecondEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MedicineSecondActivity extends BaseFragmentActivity {
    protected static final String TAG = "MedicineSecondActivity";

    private MedicineEntity medicine;
    private ListView listView;
    private MedicineSecondAdapter adapter;
    /**
     * The same list object the adapter displays; the click handler reads rows from it by position.
     */
    private List<MedicineSecondEntity> secondEntities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_second);
        Bundle bundle = getIntent().getExtras();
        // A missing extra leaves medicine null, and initTitleBar then fails on getName; start
        // always supplies it.
        medicine = (MedicineEntity) bundle.getSerializable("entity");
        initTitleBar();
        initListView();
        initAdapter();
        loadData();
    }

    private void loadData() {
        AgentApi.getSecondMedicineList(medicine.getId(),new ResponseCallback<SimpleJsonEntity<List<MedicineSecondEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error,
                                  String responseString) {
                // A failure is logged and a network toast is shown, and the list keeps whatever it
                // held.
                Log.e(TAG, responseString, error);
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonEntity<List<MedicineSecondEntity>> response) {
                if(response!=null){
                    // Only a status-1 reply with a non-null list replaces both the field and the
                    // adapter data, which keeps click positions aligned with the shown rows.
                    if(response.getList()!=null && response.getStatus()==1){
                        secondEntities = response.getList();
                        adapter.setMedicines(secondEntities);
                    }
                }
            }
        });

    }

    private void initTitleBar() {
        setTitleText(medicine.getName());
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void initAdapter() {
        secondEntities = new ArrayList<MedicineSecondEntity>();
        adapter = new MedicineSecondAdapter(this, secondEntities);
        listView.setAdapter(adapter);
    }


    private void initListView() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows take the first positions. Example: with one header, position 0
                // returns early and position 3 becomes index 2. This class adds no header, so
                // position is normally used unchanged.
                int headerCount = listView.getHeaderViewsCount();
                if (headerCount > 0) {
                    if (position + 1 <= headerCount) {
                        return;
                    }
                    position -= headerCount;
                }

                MedicineSecondEntity entity = secondEntities.get(position);
                BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                browserParamEntity.setTitle(entity.getName());
                browserParamEntity.setUrl(entity.getUrl());
                BrowserActivity.start2(MedicineSecondActivity.this, browserParamEntity);
            }
        });
    }

    public static void start(Context context,MedicineEntity medicine){
        Intent intent = new Intent(context,MedicineSecondActivity.class);
        // MedicineEntity goes in as a Serializable extra, matching the getSerializable read in
        // onCreate.
        intent.putExtra("entity",medicine);
        context.startActivity(intent);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
