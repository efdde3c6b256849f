/*
 * Lists a host's devices with the isTuya flag set in the query, and tapping a row opens the
 * scenario-parameter screen for that device. onCreateView sends the query first, then creates the
 * RecyclerView and the mode-1 adapter, then registers the click listener. The response callback
 * fills the adapter only after initView has run. The "hostId" and "token" fragment arguments feed
 * both the request headers and body and the extras passed on a tap.
 */
package com.gallaren.tuya.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gallaren.R;
import com.gallaren.net.CommonCallbackImp;
import com.gallaren.net.FlowAPI;
import com.gallaren.net.MXUtils;
import com.gallaren.tuya.activity.TuyaCreateScenarioParamsActivity;
import com.gallaren.tuya.adapter.TuyaEquipmentItemAdapter;
import com.gallaren.tuya.bean.DHDeviceBean;
import com.gallaren.tuya.view.RecyclerViewDivider;
import com.utils.XUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class TuyaLOTListFragment extends Fragment {


    private RecyclerView mRecyclerView;
    private TuyaEquipmentItemAdapter mAdapter;
    /**
     * Starts empty and is given to the adapter at setup, so the list stays blank until a code-200
     * response arrives.
     */
    private List<DHDeviceBean> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.tuya_fragment_list, null, false);

        // The request is sent before initView exists to create mAdapter; only the asynchronous
        // callback uses the adapter.
        initData(            savedInstanceState);

        initView(mView);

        initEvent();

        return mView;
    }


    private void initData(Bundle savedInstanceState) {

        getDeviceList(savedInstanceState);
    }

    private void getDeviceList(Bundle b) {

        String hostId = getArguments().getString("hostId");
        String token = getArguments().getString("token");

        final RequestParams requestParams = FlowAPI.getRequestParams(FlowAPI.SERVER_IP + FlowAPI.queryDevicesInfo);
        // The token is sent as the access-token header, and access-from marks the caller as the
        // app.
        requestParams.setHeader("access-token", token);
        requestParams.setHeader("access-from", "app");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("hostId", hostId);
        jsonObject.put("pageNumber", 1);
        // isTuya set to 1 is the only request difference from TuyaAIListFragment.
        jsonObject.put("isTuya", 1);
        // With page 1 and size 10000, the whole list is asked for in a single call.
        jsonObject.put("pageSize", 10000);
        // An empty parameter name plus JSON content means the serialized object itself is posted
        // as the body.
        requestParams.addBodyParameter("", jsonObject.toJSONString());
        requestParams.setAsJsonContent(true);//设置以json格式提交数据

        Log.i("涂鸦集成-修改涂鸦uid", requestParams.toJSONString());

        MXUtils.httpPost(requestParams, new CommonCallbackImp("涂鸦集成-修改涂鸦uid", requestParams) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                JSONObject object = JSONObject.parseObject(result);

                // A non-200 code, or a missing one read as 0, leaves the displayed list as it was
                // and shows nothing.
                if (object.getIntValue("code") == 200) {

                    String data = object.getString("data");

                    // The devices are nested: the outer "data" is an object whose own "data" field
                    // holds the array. For example, {"code":200,"data":{"data":[{...}]}} yields
                    // one bean.
                    JSONObject jsonObject = JSONObject.parseObject(data);

                    List<DHDeviceBean> dhDeviceBeans = JSON.parseArray(jsonObject.getString("data"), DHDeviceBean.class);

                    // Clears the adapter's current list before the parsed list takes its place.
                    mAdapter.getData().clear();
                    mAdapter.setData(dhDeviceBeans);

                }

            }

            @Override
            public void onError(final Throwable ex, final boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Toasts only while the fragment still has a host activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "服务器内部错误", Toast.LENGTH_SHORT).show();
                }
            }

        });


    }

    private void initView(View mView) {
        mRecyclerView = mView.findViewById(R.id.recycler_view);
        // Mode 1 for the adapter; the other list fragment uses 0.
        mAdapter = new TuyaEquipmentItemAdapter(1);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, XUtils.dp2px(getContext(), 15), ContextCompat.getColor(getContext(), R.color.color_f6f7fb)));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setData(list);
    }

    private void initEvent() {
        mAdapter.setOnItemClickListener(new TuyaEquipmentItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int item) {
                // item is the tapped row's position in the adapter data that the callback last
                // set.
                DHDeviceBean bean = mAdapter.getData().get(item);

                Intent intent = new Intent(getActivity(), TuyaCreateScenarioParamsActivity.class);

                // Host and token are read from the arguments again, so the opened screen gets the
                // same values the query used.
                String token = getArguments().getString("token");
                String hostId = getArguments().getString("hostId");

                //传递token 和 hostId
                intent.putExtra("token", token);
                intent.putExtra("hostId", hostId);
                // The tapped device's account and icon URL travel as extras to the scenario
                // screen.
                intent.putExtra("acct", bean.getAcct());
                intent.putExtra("url", bean.getDeviceIconUrl());

                getActivity().startActivity(intent);
            }
        });
    }
}
