/*
 * Hosts two list fragments under two tabs and swaps between them. initData builds both fragments
 * up front and gives each the same hostId, userId, token and customerId from the launching intent.
 * initView shows fragment 0 with a replace transaction. Later tab taps go through switchFragment,
 * which hides the current fragment and adds or shows the target, so each fragment stays in the
 * manager after its first visit. mCurrentFragment tracks the visible fragment and must stay in
 * step with the fragment manager.
 */
package com.gallaren.tuya.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gallaren.R;
import com.gallaren.tuya.fragment.TuyaAIListFragment;
import com.gallaren.tuya.fragment.TuyaLOTListFragment;
import com.utils.StatusBarUtil;

/**
 * @description: 设备列表
 */
public class TuyaEquipmentListActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RelativeLayout mTitleBar;
    private TextView mTvAI;
    private TextView mTvLOT;
    /**
     * Index 0 holds TuyaAIListFragment and index 1 holds TuyaLOTListFragment, matching the tab
     * positions used by selectedTab.
     */
    private Fragment[] mFragments = new Fragment[2];
    /**
     * Tab shown on start.
     */
    private int mPosition = 0;
    private Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this,false);
        setContentView(R.layout.activity_tuya_equipment_list);
        initData();
        initView();
        initEvent();
    }

    /**
     * Each fragment gets its own Bundle holding the same four intent extras; an extra that is
     * absent is stored as null.
     */
    private void initData() {
        mFragments[0] = new TuyaAIListFragment();
        Bundle aiBundle = new Bundle();
        aiBundle.putString("hostId", getIntent().getStringExtra("hostId"));
        aiBundle.putString("userId", getIntent().getStringExtra("userId"));
        aiBundle.putString("token", getIntent().getStringExtra("token"));
        aiBundle.putString("customerId", getIntent().getStringExtra("customerId"));
        mFragments[0].setArguments(aiBundle);

        mFragments[1] = new TuyaLOTListFragment();
        Bundle lotBundle = new Bundle();
        lotBundle.putString("hostId", getIntent().getStringExtra("hostId"));
        lotBundle.putString("userId", getIntent().getStringExtra("userId"));
        lotBundle.putString("token", getIntent().getStringExtra("token"));
        lotBundle.putString("customerId", getIntent().getStringExtra("customerId"));
        mFragments[1].setArguments(lotBundle);
    }

    private void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTitleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);

        mIvBack.setOnClickListener(v -> onBackPressed());

        mTvTitle.setText("设备列表");
        mTvAI = findViewById(R.id.tv_ai);
        mTvLOT = findViewById(R.id.tv_lot);

        initFragment(mPosition);
    }

    /**
     * Used only for the first tab. replace clears anything already in the container, and the
     * fragment's simple class name becomes its tag.
     */
    private void initFragment(int position) {
        selectedTab(position);
        mCurrentFragment = mFragments[position];
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, mCurrentFragment, mCurrentFragment.getClass().getSimpleName())
                .commit();
    }

    /**
     * tab选中
     */
    private void selectedTab(int position) {
        // The active tab's text uses color_07aefc and the other tab's text uses title_color.
        mTvAI.setTextColor(position == 0 ? getResources().getColor(R.color.color_07aefc) : getResources().getColor(R.color.title_color));
        mTvLOT.setTextColor(position == 1 ? getResources().getColor(R.color.color_07aefc) : getResources().getColor(R.color.title_color));
    }

    /**
     * Does nothing when the target is already current, so repeated taps on one tab commit no
     * transaction. On the first visit the target is added; on later visits it is only shown. The
     * old fragment is hidden, not removed. from must be the fragment now visible, which is why
     * callers pass mCurrentFragment.
     */
    private void switchFragment(Fragment from, Fragment to) {
        if (mCurrentFragment != to) {
            mCurrentFragment = to;

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.frame_layout, to, to.getClass().getSimpleName()).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }

    private void initEvent() {
        mTvAI.setOnClickListener(this);
        mTvLOT.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ai:
                // The highlight is reapplied even when the tab is already selected; switchFragment
                // then skips the transaction.
                selectedTab(0);
                switchFragment(mCurrentFragment, mFragments[0]);
                break;
            case R.id.tv_lot:
                selectedTab(1);
                switchFragment(mCurrentFragment, mFragments[1]);
                break;
            default:
                break;
        }
    }
}
