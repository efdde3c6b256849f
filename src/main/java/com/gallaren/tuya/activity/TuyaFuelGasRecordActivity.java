/*
 * Shows a device's recent data-point history in a list. onCreate sets up the status bar and
 * layout, then initView builds the title bar and a RecyclerView backed by TuyaEventRecordAdapter.
 * initData then sends one request through the Tuya SDK, and its callback parses the reply and
 * fills that adapter. The device id, data-point ids and display type all come from the launching
 * intent as the extras "deviceId", "dpId" and "type".
 */
package com.gallaren.tuya.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.gallaren.R;
import com.gallaren.tuya.adapter.TuyaEventRecordAdapter;
import com.gallaren.tuya.bean.TuyaDpsLog;
import com.gallaren.tuya.utils.ToastUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuyaFuelGasRecordActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton top_left;
    private TextView top_center_text;
    private RelativeLayout top;

    private RecyclerView mRecyclerView;
    private TuyaEventRecordAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        setContentView(R.layout.activity_tuya_fuel_gas_record);
        // initView must run before initData, because the request callback writes into mAdapter,
        // which only initView creates.
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        initTuyaControl();

    }

    private void initView() {
        top_left = findViewById(R.id.top_left);
        top = findViewById(R.id.top);
        // 设置顶部状态栏高度
        top.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // 模拟返回事件
            }
        });
        top_center_text = findViewById(R.id.top_center_text);
        top_center_text.setText("历史记录");

        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new TuyaEventRecordAdapter();
        // The "type" extra goes to the adapter as it is; if the extra is missing, the adapter
        // receives null.
        mAdapter.setType(getIntent().getStringExtra("type"));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);


    }

    private void initEvent() {
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Calls the named API "tuya.m.smart.operate.all.log" version 1.0 with string-valued paging
     * parameters: offset "0" and limit "10" ask for the first ten entries, in descending sort
     * order.
     */
    private void initTuyaControl() {
        Map<String, Object> params = new HashMap<>();
        params.put("devId", getIntent().getStringExtra("deviceId"));
        params.put("dpIds", getIntent().getStringExtra("dpId"));
        params.put("offset", "0");
        params.put("limit", "10");
        params.put("sortType", "DESC");
        TuyaHomeSdk.getRequestInstance().requestWithApiName("tuya.m.smart.operate.all.log", "1.0", params, String.class, new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("涂鸦集成-获取历史记录",result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                // The reply is a JSON object whose "dps" field holds the array of log entries, and
                // each entry is mapped onto TuyaDpsLog.
                List<TuyaDpsLog> logs = JSONObject.parseArray(jsonObject.getString("dps"), TuyaDpsLog.class);
                // The adapter's current list is emptied before setData receives the parsed
                // entries.
                mAdapter.getData().clear();
                mAdapter.setData(logs);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The error code and message are joined with no separator, so code "500" with
                // message "x" shows as "500x".
                ToastUtil.shortToast(TuyaFuelGasRecordActivity.this, errorCode + errorMessage);
            }
        });
    }
}
