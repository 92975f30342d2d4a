/*
 * Shows the user's past uploaded policy photos as one flat list and lets them delete a record.
 * onCreate sets up the title bar and the list adapter, then loadPastPolicies fetches the policies.
 * On success, flattenPolicyItems turns every item of every policy into its own row, and those rows
 * go to the adapter. The adapter's delete callback opens a confirmation dialog. Confirming stores
 * the row's policy code in policyCode, and deletePolicy sends an OkHttp DELETE for that code, then
 * reloads the list when any response arrives. policyCode must be set before deletePolicy runs,
 * because that method reads the field and takes no parameter.
 */
package com.velvavex.agent.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.GetPastPoliciesEntity;
import com.velvavex.agent.entity.ItemEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.view.custom.HintsDialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class UploadPolicyPhotoListActivity extends BaseFragmentActivity implements View.OnClickListener{
    private ListView listView;
    private ListView secondListView;
    private RelativeLayout footerLayout;
    private RelativeLayout emptyLayout;
    private ImageView logoImage;
    List<String> optionNames;
    private List<String> tags;
    private RelativeLayout headerLayout;
    private List<GetPastPoliciesEntity> policies;
    private int pageIndex = 0;
    InsuranceListAdapter adapter;
    List<ItemEntity> items =new ArrayList<>();

    /**
     * Builds one row per item of each policy and copies the owner's member id and relationship
     * onto every row. Policies whose item list is null add no rows. An empty policy list returns
     * the just-cleared list. bigView is 1 only on the last row of each policy's group, so a policy
     * with three items gives rows marked 0, 0, 1.
     */
    private List<ItemEntity> flattenPolicyItems(){
        items.clear();
        if (policies.size()>0){
            for (int i=0;i<policies.size();i++){
                if (policies.get(i).getItems()==null){
                }else {
                    for (int j=0;j<policies.get(i).getItems().size();j++){
                        ItemEntity itemEntity = new ItemEntity();
                        itemEntity.setMemberId(policies.get(i).getMemberId());
                        itemEntity.setRelationship(policies.get(i).getRelationship());
                        itemEntity.setRelationshipType(policies.get(i).getRelationshipType());
                        // Each element of getItems is cast to ItemEntity, so any other element
                        // type throws ClassCastException here.
                        itemEntity.setPolicyCode(((ItemEntity)(policies.get(i).getItems().get(j))).getPolicyCode());
                        itemEntity.setInsuranceName(((ItemEntity)(policies.get(i).getItems().get(j))).getInsuranceName());
                        itemEntity.setImageUrl(((ItemEntity)(policies.get(i).getItems().get(j))).getImageUrl());
                        itemEntity.setCreateTime(((ItemEntity)(policies.get(i).getItems().get(j))).getCreateTime());
                        if (j==policies.get(i).getItems().size()-1){
                            itemEntity.setBigView(1);
                        }else {
                            itemEntity.setBigView(0);
                        }
                        allItems.add(itemEntity);
                    }
                }
                // items then refers to allItems, so the adapter gets the same list that
                // DeleteClickHandler later indexes by position.
                items = allItems;
            }
        }
        return items;
    }

    /**
     * A failed request only shows a network-error toast. A successful one changes the list only
     * when the code is "0000" and the list is non-null, and otherwise nothing changes.
     */
    private void loadPastPolicies() {
        AgentApi.getPastPolicies(new ResponseCallback<SimpleJsonArkEntity<List<GetPastPoliciesEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<GetPastPoliciesEntity>> response) {
                if (response.getCode().equals("0000")) {
                    if (response.getList() != null) {
                        policies = response.getList();
                        items = flattenPolicyItems();
                        // The adapter is handed the new list and then told to redraw, so rows from
                        // the previous load disappear.
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    private void initTitleBar() {
        setTitleText("上传保单记录");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ceshi3);
        initTitleBar();
        // initListView must run before loadPastPolicies, because the load callback calls setItems
        // on the adapter it creates.
        initListView();
        loadPastPolicies();
    }


    private void initListView() {
        listView = (ListView) findViewById(R.id.lvTest);
        // The adapter starts with the still-empty items list and is filled later by
        // loadPastPolicies.
        adapter = new InsuranceListAdapter(items, this,new DeleteClickHandler());
        listView.setAdapter(adapter);

    }


    /**
     * Accumulates the flattened rows, and adapter positions index into this list when a delete is
     * confirmed.
     */
    private List<ItemEntity> allItems = new ArrayList<>();
    /**
     * Receives the row position from the adapter's delete button. Nothing is sent until the user
     * confirms in the dialog.
     */
    private class DeleteClickHandler implements InsuranceListAdapter.OnDeleteListener {
        @Override
        public void onItemDelete(final int position) {
            final HintsDialog dialog = new HintsDialog(UploadPolicyPhotoListActivity.this, "确认删除该保单？");
            dialog.centerHints();
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The policy code travels to deletePolicy through this field, so it has to be
                    // assigned before the call.
                    policyCode=allItems.get(position).getPolicyCode();
                    try {
                        // deletePolicy only enqueues the request, so the list refresh happens
                        // later in its callback and not here.
                        deletePolicy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.d("abcdefg", "onClick: "+position);
                }
            });
            dialog.show();
        }
    }

    /**
     * 动态创建线程并处理返回值
     *
     * @param url 服务器url地址
     * @return 执行DELETE方法后的返回值，如果执行失败，则返回null
     * @throws Exception 抛出捕捉的可能的异常
     */
    public String sendDeleteRequest(final String url) throws Exception {

        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() throws Exception {  //重写call()方法
                String value = null;
                DefaultHttpClient httpClient = new DefaultHttpClient();
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, Integer.valueOf(5000));  //设置连接超时5000ms
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,  Integer.valueOf(5000));  //设置Socket超时5000ms

                HttpDelete httpDelete = new HttpDelete(url);
                HttpResponse httpReponse = null;
                httpReponse = httpClient.execute(httpDelete);
                if (httpReponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {  //如果服务器返回状态码为200，则删除成功
                    loadPastPolicies();
                    value = "success";
                }
                return value;
            }
        });

        new Thread(task).start();  //开启线程
        return task.get();  //获取返回结果
    }



    // 提交当前保单号的删除请求，完成后重新加载列表
    public void deletePolicy(){
        // An empty form body is attached to the DELETE, and a new client is built for every call.
        OkHttpClient client = new OkHttpClient().newBuilder().build();
        FormBody body = new FormBody.Builder().build();
        // The policy code is appended to the prefixed path, so a code "P1" gives a URL ending in
        // "/pastPolicies/P1".
        Request.Builder requestBuilder = new Request.Builder().url(ApiPaths.prefixBaseUrl("/front/api/consultation/pastPolicies/")+policyCode).delete(body);
        // Token, login type "APP" and device id are sent as headers on every delete request.
        requestBuilder.addHeader("token", LoginCache.getInstance().getToken());
        requestBuilder.addHeader("loginType", "APP");
        requestBuilder.addHeader("deviceId", PhoneInfoUtils.getDeviceId());
        Request request=requestBuilder.build();
        // OkHttp runs these callbacks on a background thread, which is why the reload is posted
        // with runOnUiThread. onResponse fires for any HTTP status, so the list reloads even when
        // the server rejects the delete.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Log.e("abcdefg", "成功onResponse: "+response.body().toString() );
                // Closing the response releases its connection, since the body is only logged and
                // never read.
                response.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadPastPolicies();
                    }
                });

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged, and the list is not reloaded.
                Log.e("abcdefg", "失败onFailure: "+e.getMessage() );
            }
        });
    }


    private String policyCode;
    @Override
    public void onClick(View v) {
    }
}
