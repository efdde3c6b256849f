/*
 * Shows the list of breaker timings under a translucent status bar and lets the user open the
 * time-setting screen to add one. The list starts empty and is handed to the adapter in initView.
 * changeUI switches between two states based on the list's size. The empty state shows a message
 * and a top add button. The filled state shows the list, the tips and a bottom add button.
 */
package com.gallaren.tuya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.R;
import com.gallaren.tuya.adapter.TuyaBreakerTimingItemAdapter;
import com.utils.StatusBarUtil;
import com.utils.ViewUtils;
import com.utils.XUtils;

import java.util.ArrayList;
import java.util.List;

public class TuyaBreakerTimingActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout mTitleBar;
    private ImageView mIvBack;
    private TextView mTvTitle;

    private TextView mTvAdd;
    private TextView mTvEmpty;
    private TextView mTvTips;
    private RecyclerView mRecyclerView;

    private TuyaBreakerTimingItemAdapter mAdapter;
    private TextView mTvBottomAdd;

    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar is made translucent and the root view does not fit system windows, so
        // content draws under the status bar. initView pads the title bar to compensate.
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        setContentView(R.layout.activity_tuya_breaker_timing);

        initView();
        initEvent();
    }

    private void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);

        // The top padding equals the status bar height, so the title bar content sits below the
        // translucent bar.
        mTitleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);

        mIvBack.setOnClickListener(v -> onBackPressed());
        mTvTitle.setText("定时");


        mTvAdd = findViewById(R.id.tv_add);
        // Corner radii are given in dp and converted to pixels for the screen density: 20dp for
        // the empty-state button and 8dp for the bottom one.
        ViewUtils.setClipViewCornerRadius(mTvAdd, XUtils.dp2px(this, 20));

        mTvEmpty = findViewById(R.id.tv_empty);
        mTvTips = findViewById(R.id.tv_tips);

        mTvBottomAdd = findViewById(R.id.tv_bottom_add);
        ViewUtils.setClipViewCornerRadius(mTvBottomAdd, XUtils.dp2px(this, 8));

        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new TuyaBreakerTimingItemAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(list);
    }

    private void initEvent() {
        mTvAdd.setOnClickListener(this);
        mTvBottomAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both add buttons open the same time-setting screen with no extras.
        switch (view.getId()) {
            case R.id.tv_add:
            case R.id.tv_bottom_add:
                startActivity(new Intent(TuyaBreakerTimingActivity.this, TuyaBreakerTimeSettingActivity.class));
                break;
        }
    }

    /**
     * Each view's visibility is chosen from list.size(). With 0 items, only the empty message and
     * the top add button show. With 1 or more items, the list, the tips and the bottom add button
     * show instead.
     */
    public void changeUI(){
        mTvEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        mTvAdd.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        mTvBottomAdd.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
        mRecyclerView.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
        mTvTips.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
    }
}
