/*
 * Shows the devices of one host in a vertical list, and tapping a row opens the scenario-parameter
 * screen for that device. onCreateView inflates the layout, sends the device query, builds the
 * RecyclerView and adapter, and then attaches the click listener. The success callback runs later
 * and replaces the adapter's data, so it relies on initView having created mAdapter before any
 * response is handled. The request and the click handler both read "hostId" and "token" from the
 * fragment arguments, so the caller must supply them.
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

public class TuyaAIListFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private TuyaEquipmentItemAdapter mAdapter;
    /**
     * Empty list handed to the adapter at setup, so the screen shows no rows until a successful
     * response replaces the data.
     */
    private List<DHDeviceBean> list = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.tuya_fragment_list, null, false);

        // The request goes out before initView creates the adapter; only the later callback
        // touches mAdapter.
        initData(savedInstanceState);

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
        // The token travels in the access-token header rather than in the body, and access-from
        // marks the caller as the app.
        requestParams.setHeader("access-token", token);
        requestParams.setHeader("access-from", "app");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("hostId", hostId);
        jsonObject.put("pageNumber", 1);
        // Page 1 with a page size of 10000 asks for the whole device list in one response, and no
        // further pages are ever requested.
        jsonObject.put("pageSize", 10000);
        // An empty parameter name together with setAsJsonContent makes the serialized object the
        // raw JSON request body.
        requestParams.addBodyParameter("", jsonObject.toJSONString());
        requestParams.setAsJsonContent(true);//设置以json格式提交数据

        Log.i("涂鸦集成-修改涂鸦uid", requestParams.toJSONString());

        MXUtils.httpPost(requestParams, new CommonCallbackImp("涂鸦集成-修改涂鸦uid", requestParams) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                JSONObject object = JSONObject.parseObject(result);

                // Any other code leaves the current list untouched and shows no message; a body
                // without "code" reads as 0 and takes this path too.
                if (object.getIntValue("code") == 200) {

                    String data = object.getString("data");

                    // The device array sits two levels deep. For
                    // {"code":200,"data":{"data":[...]}}, the outer "data" is parsed as an object,
                    // and its inner "data" string becomes the bean list.
                    JSONObject jsonObject = JSONObject.parseObject(data);

                    List<DHDeviceBean> dhDeviceBeans = JSON.parseArray(jsonObject.getString("data"), DHDeviceBean.class);

                    // Empties the list the adapter currently holds before handing it the new one.
                    mAdapter.getData().clear();
                    mAdapter.setData(dhDeviceBeans);

                }

            }

            @Override
            public void onError(final Throwable ex, final boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // getActivity() is null once the fragment is detached, so a late error shows no Toast.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "服务器内部错误", Toast.LENGTH_SHORT).show();
            }

        });


    }

    private void initView(View mView) {
        mRecyclerView = mView.findViewById(R.id.recycler_view);
        // Argument 0 puts the adapter in this list's mode; TuyaLOTListFragment passes 1.
        mAdapter = new TuyaEquipmentItemAdapter(0);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows are separated by a divider 15 dp thick, converted to pixels for this screen, in the
        // color_f6f7fb color.
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, XUtils.dp2px(getContext(), 15), ContextCompat.getColor(getContext(), R.color.color_f6f7fb)));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setData(list);

    }

    private void initEvent() {

        mAdapter.setOnItemClickListener(new TuyaEquipmentItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int item) {

                // item is the tapped position and indexes the same adapter list that the success
                // callback filled.
                DHDeviceBean bean = mAdapter.getData().get(item);

                Intent intent = new Intent(getActivity(), TuyaCreateScenarioParamsActivity.class);

                // The same arguments that built the request are read again here, so the next
                // screen works with the same host and token.
                String token = getArguments().getString("token");
                String hostId = getArguments().getString("hostId");

                //传递token 和 hostId
                intent.putExtra("token", token);
                intent.putExtra("hostId", hostId);
                // The device account and icon URL tell the next activity which device was tapped.
                intent.putExtra("acct", bean.getAcct());
                intent.putExtra("url", bean.getDeviceIconUrl());

                getActivity().startActivity(intent);
            }
        });


    }
}
