/*
 * Lists the smart scenes of one host fetched from the server, and lets the user add, open or
 * delete a scene. hostId, token, userId and customerId arrive as intent extras. The token
 * authenticates each request, and all four extras are forwarded to the detail screen. onResume
 * refetches the list each time the screen returns, so changes made in the detail screen show up. A
 * successful fetch replaces both the local list and the adapter data, then changeUI toggles
 * between the empty state and the list. A successful delete triggers a fresh fetch.
 */
package com.gallaren.tuya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gallaren.R;
import com.gallaren.net.CommonCallbackImp;
import com.gallaren.net.FlowAPI;
import com.gallaren.net.MXUtils;
import com.gallaren.tuya.adapter.TuyaChangJingAdapter;
import com.gallaren.tuya.bean.ChangJingBean;
import com.gallaren.xiongmai.dialog.MyDialog;
import com.utils.StatusBarUtil;
import com.utils.ViewUtils;
import com.utils.XUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class TuyaChangjingActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout mTitleBar;

    private ImageView mIvBack;
    private TextView mTvTitle;

    private TextView mTvAdd;
    private TextView mTvEmpty;
    private RecyclerView mRecyclerView;

    private TuyaChangJingAdapter mAdapter;
    private TextView tv_menu;
    private LinearLayout ll_empty;

    /**
     * Holds the scenes from the last successful fetch. changeUI reads its size, so it must be
     * updated together with the adapter.
     */
    private List<ChangJingBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        setContentView(R.layout.activity_tuya_chang_jing);

        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getChangjingList();
    }

    private void getChangjingList() {
        // The host id is appended as a path segment, for example base + "/" + "42". A missing
        // hostId extra puts the text "null" into the path.
        String url = FlowAPI.getDeviceRuleByHostId + "/" + getIntent().getStringExtra("hostId");
        RequestParams requestParams = FlowAPI.getRequestParams(url);
        // Each request carries the token from the intent plus a fixed access-from header.
        requestParams.setHeader("access-token", getIntent().getStringExtra("token"));
        requestParams.setHeader("access-from", "app");
        MXUtils.httpGet(requestParams, new CommonCallbackImp("智能场景-获取场景", requestParams) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject backJSON = JSONObject.parseObject(result);
                Integer code = backJSON.getInteger("code");
                String msg = backJSON.getString("msg");
                Log.i("智能场景-获取场景", backJSON.toJSONString());
                // Only code 200 counts as success. Any other code shows the server's msg in a
                // toast and leaves the current list as it was.
                if (code == 200) {
                    // Clearing before addAll keeps the list equal to the latest response instead
                    // of piling up entries across resumes.
                    list.clear();
                    List<ChangJingBean> data = JSON.parseArray(backJSON.getString("data"), ChangJingBean.class);
                    list.addAll(data);
                    // The adapter gets the parsed list while list holds its elements separately.
                    // Item clicks read positions from the adapter's data.
                    mAdapter.setData(data);
                    changeUI();
                }
                else {
                    Toast.makeText(TuyaChangjingActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(TuyaChangjingActivity.this, "服务器内部错误", Toast.LENGTH_LONG).show();
            }
        });

    }

    private void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);

        mTitleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);

        mIvBack.setOnClickListener(v -> onBackPressed());
        tv_menu = findViewById(R.id.tv_menu);
        tv_menu.setText("添加");
        tv_menu.setVisibility(View.VISIBLE);

        // The title-bar menu opens the detail screen in create mode and passes the same four
        // extras.
        tv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TuyaChangjingActivity.this, TuyaCreateScenarioDetailActivity.class);
                intent.putExtra("hostId", getIntent().getStringExtra("hostId"));
                intent.putExtra("token", getIntent().getStringExtra("token"));
                intent.putExtra("userId", getIntent().getStringExtra("userId"));
                intent.putExtra("customerId", getIntent().getStringExtra("customerId"));
                // The entry extra tells the detail screen how it was opened: this value means a
                // new scene, and another value means viewing an existing one.
                intent.putExtra("entry", "新增");
                startActivity(intent);
            }
        });
        mTvTitle.setText("智能场景");


        ll_empty = findViewById(R.id.ll_empty);

        mTvAdd = findViewById(R.id.tv_add);
        ViewUtils.setClipViewCornerRadius(mTvAdd, XUtils.dp2px(this, 20));

        mTvEmpty = findViewById(R.id.tv_empty);

        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new TuyaChangJingAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new TuyaChangJingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int pos, View v) {
                // The bean is taken from the adapter's data at the clicked position, so it matches
                // the row the user tapped.
                final ChangJingBean bean = mAdapter.getData().get(pos);
                // Tapping the arrow opens a bottom dialog with one delete item. Any other tap in
                // the row opens the scene's details.
                if (v.getId() == R.id.iv_arrow) {
                    new MyDialog(TuyaChangjingActivity.this, "BOTTOM").setCancelable(false)
                            .setListView(new String[]{"删除场景"}, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    // The position is ignored because the dialog lists a single
                                    // item. The scene id comes from the bean captured when the row
                                    // was tapped.
                                    deleteChangJing(bean.getId());
                                }
                            })
                            .setBottomNegativeButton("取 消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .builder()
                            .show();
                } else {
                    //场景对象转JSON字符串
                    String beanJson = JSON.toJSONString(bean);

                    Intent intent = new Intent(TuyaChangjingActivity.this, TuyaCreateScenarioDetailActivity.class);
                    intent.putExtra("hostId", getIntent().getStringExtra("hostId"));
                    intent.putExtra("token", getIntent().getStringExtra("token"));
                    intent.putExtra("userId", getIntent().getStringExtra("userId"));
                    intent.putExtra("customerId", getIntent().getStringExtra("customerId"));
                    intent.putExtra("data", beanJson);
                    intent.putExtra("entry", "查看详情");
                    startActivity(intent);
                }
            }
        });
    }

    private void initEvent() {
        mTvAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both ids share one branch that opens the detail screen in create mode, the same as
            // the menu button.
            case R.id.tv_add:
            case R.id.tv_bottom_add:
                Intent intent = new Intent(TuyaChangjingActivity.this, TuyaCreateScenarioDetailActivity.class);
                intent.putExtra("hostId", getIntent().getStringExtra("hostId"));
                intent.putExtra("token", getIntent().getStringExtra("token"));
                intent.putExtra("userId", getIntent().getStringExtra("userId"));
                intent.putExtra("customerId", getIntent().getStringExtra("customerId"));
                intent.putExtra("entry", "新增");
                startActivity(intent);
                break;
        }
    }

    /**
     * Visibility follows list.size(). With 0 items, the empty container, message and add button
     * show and the list is hidden. With 1 or more items, the reverse applies.
     */
    public void changeUI() {
        mTvEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        ll_empty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        mTvAdd.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
    }

    private void deleteChangJing(String id) {
        // The scene id is appended as a path segment, and the request is sent with GET like the
        // fetch.
        String url = FlowAPI.delRelation + "/" + id;
        RequestParams requestParams = FlowAPI.getRequestParams(url);
        requestParams.setHeader("access-token", getIntent().getStringExtra("token"));
        requestParams.setHeader("access-from", "app");
        Log.i("智能场景-删除场景", url);
        MXUtils.httpGet(requestParams, new CommonCallbackImp("智能场景-获取场景", requestParams) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject backJSON = JSONObject.parseObject(result);
                Integer code = backJSON.getInteger("code");
                String msg = backJSON.getString("msg");
                Log.i("智能场景-删除场景", backJSON.toJSONString());
                // On success the list is refetched, so the deleted scene disappears. If it was the
                // last scene, changeUI switches to the empty state.
                if (code == 200) {
                    Toast.makeText(TuyaChangjingActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                    getChangjingList();
                }
                else {
                    Toast.makeText(TuyaChangjingActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(TuyaChangjingActivity.this, "服务器内部错误", Toast.LENGTH_LONG).show();
            }
        });

    }
}
