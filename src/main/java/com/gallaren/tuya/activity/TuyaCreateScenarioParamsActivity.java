/*
 * Screen that lists the rules available for one device, identified by the "acct" extra, and lets
 * the user pick one to hand back to TuyaCreateScenarioDetailActivity. onCreate starts the GET
 * request before binding views. The response replaces list, and handlerRuleList builds one
 * TuyaCreateScenarioParamsView per rule inside mLlRoot, with the first one preselected. Item
 * clicks keep a single checked entry and record it in selectedData. The save button stamps that
 * rule with the device's acct and icon URL and starts the detail screen with entry "新增".
 */
package com.gallaren.tuya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gallaren.R;
import com.gallaren.net.CommonCallbackImp;
import com.gallaren.net.FlowAPI;
import com.gallaren.net.MXUtils;
import com.gallaren.tuya.adapter.TuyaCreateScenarioParamsView;
import com.gallaren.tuya.bean.RuleBean;
import com.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class TuyaCreateScenarioParamsActivity extends AppCompatActivity {

    private RelativeLayout mTitleBar;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvMenu;
    private RecyclerView mRecyclerView;
    /**
     * Rules returned by the server; the list is cleared and refilled on each successful response.
     */
    private List<RuleBean> list=new ArrayList<>();
    private LinearLayout mLlRoot;
    private RelativeLayout rl_empty;
    private ScrollView sl_data;

    /**
     * The checked rule; it stays null until handlerRuleList runs with at least one rule, and while
     * it is null the save button does nothing.
     */
    private RuleBean selectedData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);

        setContentView(R.layout.activity_tuya_create_scenario_params);

        initData();
        initView();
        initEvent();
    }
    private void initData(){
        getParms();
    }

    private void getParms() {
        // The device's acct is appended to the rule endpoint as a path segment; for example, acct
        // abc gives getDeviceRule/abc.
        RequestParams params= FlowAPI.getRequestParams(FlowAPI.getDeviceRule+"/"+getIntent().getStringExtra("acct"));
        params.setHeader("access-token", getIntent().getStringExtra("token"));
        params.setHeader("access-from", "app");
        MXUtils.httpGet(params,new CommonCallbackImp("获取播放地址",params){
            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                JSONObject jsonObject = JSONObject.parseObject(res);
                Integer code = jsonObject.getInteger("code");
                String msg = jsonObject.getString("msg");
                // On code 200 the data array is parsed into RuleBean objects that replace list;
                // otherwise the server's msg is shown and the views are left as they were.
                if(code==200){
                    List<RuleBean> ruleBeans = JSON.parseArray(jsonObject.getString("data"), RuleBean.class);
                    list.clear();
                    list.addAll(ruleBeans);
                    handlerRuleList(list);
                }else{
                    Toast.makeText(TuyaCreateScenarioParamsActivity.this,msg,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                Toast.makeText(TuyaCreateScenarioParamsActivity.this,"服务器内部错误",Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvMenu = findViewById(R.id.tv_menu);

        mTitleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        mIvBack.setOnClickListener((v)->onBackPressed());
        mTvTitle.setText("选择功能");
        mTvMenu.setText("保存");
        mTvMenu.setVisibility(View.VISIBLE);

        mLlRoot=findViewById(R.id.ll_item_root);
        rl_empty = findViewById(R.id.rl_empty);
        sl_data = findViewById(R.id.sl_data);
    }

    private void handlerRuleList(List<RuleBean> list){
        // An empty result shows only the empty-state view and returns before selectedData is set,
        // so saving stays disabled.
        if(this.list==null||this.list.size()==0){
            rl_empty.setVisibility(View.VISIBLE);
            sl_data.setVisibility(View.GONE);
            mLlRoot.setVisibility(View.GONE);
            return;
        }

        rl_empty.setVisibility(View.GONE);
        mLlRoot.setVisibility(View.VISIBLE);
        sl_data.setVisibility(View.VISIBLE);

        this.list.forEach((data)->{
            // One row view is added per rule in the order the server returned them, so child index
            // i matches list element i.
            TuyaCreateScenarioParamsView view = new TuyaCreateScenarioParamsView(this,data);
            mLlRoot.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //恢复其他
                    for(int i=0;i<mLlRoot.getChildCount();i++){
                        TuyaCreateScenarioParamsView child = (TuyaCreateScenarioParamsView)mLlRoot.getChildAt(i);
                        child.getIvCheckBox().setSelected(false);
                        child.getIvCheckBox().setImageResource(R.drawable.checkbox_normal);
                    }

                    ImageView ivCheckBox = view.getIvCheckBox();
                    ivCheckBox.setSelected(true);

                    selectedData = view.getData();
                    // isSelected was just set to true, so this always picks the red checked
                    // drawable.
                    ivCheckBox.setImageResource(ivCheckBox.isSelected()?R.drawable.checkbox_checked_red:R.drawable.checkbox_normal);
                }
            });
        });

        // The first row is preselected so that a save without any tap still returns a rule; list
        // is non-empty at this point, so child 0 exists.
        TuyaCreateScenarioParamsView view = (TuyaCreateScenarioParamsView)mLlRoot.getChildAt(0);
        view.getIvCheckBox().setSelected(true);
        selectedData=view.getData();
        view.getIvCheckBox().setImageResource(R.drawable.checkbox_checked_red);
    }
    private void initEvent() {
        mTvMenu.setOnClickListener(v->{
            //无可选功能时不保存
            if(selectedData==null){
                return;
            }
            Intent intent = new Intent(TuyaCreateScenarioParamsActivity.this, TuyaCreateScenarioDetailActivity.class);

            // The chosen rule is stamped with the device acct and the icon url from this screen's
            // intent before serialization, so the detail screen and its later save request carry
            // both.
            selectedData.setAcct(getIntent().getStringExtra("acct"));
            selectedData.setIconUrl(getIntent().getStringExtra("url"));

            intent.putExtra("data",JSON.toJSONString(selectedData));
            // The "新增" entry makes the detail screen's handleData append this rule to the row that
            // was tapped before.
            intent.putExtra("entry","新增");
            startActivity(intent);
        });
    }

}
