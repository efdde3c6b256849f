/*
 * Shows a list of update records fetched from the server and opens a detail screen for the tapped
 * record. onCreate builds the views before starting the request, so the adapter exists by the time
 * the response callback fills it. The adapter starts with an empty list, and a successful parse
 * replaces that list. A tap looks up the record by its position in the adapter's current list and
 * passes it serialized under the "bean" key, which ActivityFunIntrDetails reads back.
 */
package com.gallaren.xiongmai.updateactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.R;
import com.gallaren.net.FlowAPI;
import com.gallaren.net.MXUtils;
import com.gallaren.xiongmai.bean.UpdateBean;
import com.gallaren.xiongmai.updateactivity.dataper.FunintrAdapter;

import org.xutils.common.Callback;

/***
 * 功能介绍
 */
public class ActivityFunIntr extends AppCompatActivity {
    /**
     * Set once in initView and used only for layout and adapter wiring.
     */
    RecyclerView recyclerView;
    /**
     * Shared between the click listener, which reads records from it, and the network callback,
     * which replaces its list.
     */
    FunintrAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fun_intr);
        // initData's callback dereferences adapter, which initView creates, so initView has to run
        // first.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.top_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.top_center_text)).setText("功能介绍");

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FunintrAdapter();
        recyclerView.setAdapter(adapter);
        // The position is the one the adapter captured when the row was bound, so it indexes the
        // list the adapter holds at that moment.
        adapter.setListener(position -> {
            UpdateBean.UpdateRecords bean = adapter.getLists().get(position);
            Intent intent = new Intent(ActivityFunIntr.this, ActivityFunIntrDetails.class);
            Bundle bundle = new Bundle();
            // The "bean" key must match the key ActivityFunIntrDetails passes to
            // getSerializableExtra, or the detail screen gets null and shows nothing.
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
            startActivity(intent);

        });
    }

    private void initData() {
        // The full URL is FlowAPI.SERVER_IP with the page path appended, and this call adds no
        // paging parameters of its own.
        MXUtils.httpGet(FlowAPI.getRequestParams(FlowAPI.SERVER_IP
                + "/api/aqy-mobile-mgmt/appupdateversion-manager/page"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("test", "成功===" + s);

                // The response is used only when the parsed bean and its records are both
                // non-null; in any other case the list shown stays unchanged.
                UpdateBean bean = UpdateBean.jsonArray(s);
                if (bean != null) {
                    if (bean.getRecords() != null) {
                        // This empties the list object the adapter held until now; setLists then
                        // swaps in the parsed records as a new reference and redraws every row.
                        adapter.getLists().clear();

                        adapter.setLists(bean.getRecords());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Failures are only logged, so on a first load the screen stays with an empty
                // list.
                Log.d("test", "e==" + throwable.getMessage());

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


}
