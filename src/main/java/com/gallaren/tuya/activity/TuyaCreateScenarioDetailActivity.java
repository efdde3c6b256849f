/*
 * Screen for composing a smart scenario from two lists of RuleBean entries, conditions and tasks,
 * which are shown through TuyaCreateScenarioItemAdapter and saved to the server. initView seeds
 * mList with two ScenarioItemEntity rows: index 0 holds conditions and index 1 holds tasks, and
 * every later step addresses them by those indexes. Tapping a row stores its index in
 * mClickPosition and opens TuyaEquipmentListActivity with the session extras. A rule chosen
 * further on comes back as an intent whose "entry" extra is "新增", and handleData appends it to the
 * row at mClickPosition. An "entry" of "查看详情" instead fills both rows from a saved scenario and
 * keeps its id for the save request.
 */
package com.gallaren.tuya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gallaren.R;
import com.gallaren.net.CommonCallbackImp;
import com.gallaren.net.FlowAPI;
import com.gallaren.net.MXUtils;
import com.gallaren.tuya.adapter.TuyaCreateScenarioItemAdapter;
import com.gallaren.tuya.adapter.TuyaCreateScenarioItemAdapter.ScenarioItemEntity;
import com.gallaren.tuya.bean.ChangJingBean;
import com.gallaren.tuya.bean.HomeModel;
import com.gallaren.tuya.bean.RuleBean;
import com.gallaren.tuya.view.RecyclerViewDivider;
import com.utils.StatusBarUtil;
import com.utils.XUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class TuyaCreateScenarioDetailActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RelativeLayout mTitleBar;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvMenu;

    private TuyaCreateScenarioItemAdapter mAdapter;
    /**
     * Holds two rows after initView, index 0 for conditions and index 1 for tasks; handleData and
     * the save handler both depend on that order.
     */
    private List<ScenarioItemEntity> mList;

    /**
     * Index of the last tapped row, which handleData reads to decide which list a returned rule
     * joins; it is 0 until a row is tapped, so a rule arriving before any tap lands among the
     * conditions.
     */
    private int mClickPosition;

    /**
     * Sent as the body's id; it stays null unless handleData loaded a saved scenario, and then it
     * holds that scenario's id.
     */
    private String currentId=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        setContentView(R.layout.activity_tuya_create_scenario_detail);
        // initView must run before handleData, because handleData writes into mList and the
        // adapter created there.
        initView();
        initEvent();
        handleData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent, such as one carrying a newly chosen rule, goes through the same
        // handling as the launch intent, so rules added earlier stay in the rows.
        handleData(intent);
    }

    private void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvMenu = findViewById(R.id.tv_menu);

        mTitleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        mIvBack.setOnClickListener((v)->onBackPressed());
        mTvTitle.setText("创建场景");
        mTvMenu.setText("保存");
        mTvMenu.setVisibility(View.VISIBLE);

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, XUtils.dp2px(this, 15), ContextCompat.getColor(this, R.color.color_f6f7fb)));
        mAdapter = new TuyaCreateScenarioItemAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mList = new ArrayList<>();
        // Row header and subtitle; the list starts empty and receives RuleBean entries from
        // handleData.
        mList.add(new TuyaCreateScenarioItemAdapter.ScenarioItemEntity("如果", "满足任一条件即可", new ArrayList<>()));
        mList.add(new TuyaCreateScenarioItemAdapter.ScenarioItemEntity("执行", null, new ArrayList<>()));
        mAdapter.setData(mList);
    }

    private void initEvent() {
        mTvMenu.setOnClickListener((v)->{
            TuyaCreateScenarioItemAdapter.ScenarioItemEntity conditions = mList.get(0);
            TuyaCreateScenarioItemAdapter.ScenarioItemEntity tasks = mList.get(1);

            Log.i("智能场景-条件",JSON.toJSONString(conditions));
            Log.i("智能场景-任务",JSON.toJSONString(tasks));

            // Both lists must hold at least one rule; if either is empty, the save stops after a
            // toast and no request is sent.
            if(conditions.list.size()==0||tasks.list.size()==0){
                Toast.makeText(this,"条件或者任务执行不能为空",Toast.LENGTH_LONG).show();
                return;
            }

            // Each condition becomes a JSON object with acct, category, name, iconUrl and the
            // rule's id under ruleId, so two conditions give a two-element array.
            JSONArray ruleArray=new JSONArray();
            conditions.list.forEach((rule)->{
                JSONObject object=new JSONObject();
                object.put("acct",rule.getAcct());
                object.put("category",rule.getCategory());
                object.put("name",rule.getName());
                object.put("iconUrl",rule.getIconUrl());
                object.put("ruleId",rule.getId());
                ruleArray.add(object);
            });

            JSONArray relationArray=new JSONArray();
            // Tasks are serialized with the same five fields as conditions, so both arrays share
            // one shape.
            tasks.list.forEach((relation)->{
                JSONObject object=new JSONObject();
                object.put("acct",relation.getAcct());
                object.put("category",relation.getCategory());
                object.put("name",relation.getName());
                object.put("iconUrl",relation.getIconUrl());
                object.put("ruleId",relation.getId());
                relationArray.add(object);
            });

            saveChangJing(ruleArray,relationArray);
        });
        mAdapter.setOnItemClickListener(new TuyaCreateScenarioItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Remembered so that the rule coming back later through handleData is added to
                // this row.
                mClickPosition = position;
                ScenarioItemEntity scenarioItemEntity = mList.get(position);
                Intent intent=new Intent(TuyaCreateScenarioDetailActivity.this, TuyaEquipmentListActivity.class);
                // The session extras hostId, token, userId and customerId are copied from this
                // screen's launch intent so the next screen can send them on in its own requests.
                intent.putExtra("hostId",getIntent().getStringExtra("hostId"));
                intent.putExtra("token",getIntent().getStringExtra("token"));
                intent.putExtra("userId",getIntent().getStringExtra("userId"));
                intent.putExtra("customerId",getIntent().getStringExtra("customerId"));

                TuyaCreateScenarioDetailActivity.this.startActivity(intent);
            }
        });
    }

    private void saveChangJing(JSONArray ruleArray,JSONArray relationArray) {
        HomeModel.getCurrentHome(this);

        String hostId = getIntent().getStringExtra("hostId");
        String customerId = getIntent().getStringExtra("customerId");

        RequestParams requestParams = FlowAPI.getRequestParams(FlowAPI.addDeviceRuleRelation);
        requestParams.setHeader("access-token", getIntent().getStringExtra("token"));
        requestParams.setHeader("access-from", "app");
        JSONObject body = new JSONObject();
        body.put("hostId",hostId);
        body.put("id",currentId);
        body.put("customerId",customerId);
        // The rule and relation arrays are embedded as JSON text inside the body rather than as
        // nested arrays, so ruleContent and relationContent are string fields.
        body.put("ruleContent",ruleArray.toJSONString());

        body.put("relationContent",relationArray.toJSONString());
        // The whole body goes as a single JSON string, with JSON content enabled on the next line.
        requestParams.addBodyParameter("",body.toJSONString());
        requestParams.setAsJsonContent(true);

        Log.i("智能场景-保存智能场景参数",requestParams.toJSONString());

        MXUtils.httpPost(requestParams,new CommonCallbackImp("智能场景-保存智能场",requestParams){
            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                JSONObject jsonObject = JSONObject.parseObject(res);
                Log.i("智能场景-保存智能场景返回",jsonObject.toJSONString());

                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                // Only a response code of 200 closes the screen; any other code shows the server's
                // msg and leaves both lists intact for another attempt.
                if(code==200){
                    Toast.makeText(TuyaCreateScenarioDetailActivity.this,"保存成功",Toast.LENGTH_LONG).show();
                    TuyaCreateScenarioDetailActivity.this.finish();
                }else{
                    Toast.makeText(TuyaCreateScenarioDetailActivity.this,msg,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
                super.onError(e, b);
                // A transport failure shows a fixed message, and the screen and its lists stay as
                // they are.
                Toast.makeText(TuyaCreateScenarioDetailActivity.this,"服务器内部错误", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void handleData(Intent intent){
        String entry= intent.getStringExtra("entry");
        Log.i("智能场景-进入智能场景详情",entry);
        // "新增" means one rule chosen on the parameter screen is arriving in the "data" extra.
        if(entry.equals("新增")){
            //获取数据
            String data = intent.getStringExtra("data");
            //获取当前点击
            ScenarioItemEntity scenarioItemEntity = mList.get(mClickPosition);
            // A missing or empty data extra adds nothing and leaves the row unchanged.
            if(data!=null&&data.length()>0){
                RuleBean ruleBean = JSONObject.parseObject(data, RuleBean.class);
                scenarioItemEntity.list.add(ruleBean);
                mAdapter.notifyDataSetChanged();
            }
        }else if(entry.equals("查看详情")){
            String data = intent.getStringExtra("data");
            Log.i("智能场景-详情参数",data);

            // ruleContent and relationContent are themselves JSON array strings, so they are
            // parsed a second time into RuleBean lists; addAll appends them to whatever the rows
            // already hold.
            ChangJingBean changJingBean = JSON.parseObject(data, ChangJingBean.class);
            if(changJingBean!=null){
                currentId=changJingBean.getId();
                //条件数据
                String ruleContent = changJingBean.getRuleContent();
                List<RuleBean> rules = JSON.parseArray(ruleContent, RuleBean.class);
                mList.get(0).list.addAll(rules);

                //执行数据
                String relationContent = changJingBean.getRelationContent();
                List<RuleBean> relations = JSON.parseArray(relationContent, RuleBean.class);
                mList.get(1).list.addAll(relations);
            }

        }
    }
}
