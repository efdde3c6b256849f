/*
 * Shows one breaker device. onCreate fills a line chart with twelve fixed sample points, binds the
 * views, then reads the device's cached data points to show voltage, current, power, total energy
 * and switch state. The device id arrives as the "deviceId" intent extra; if the SDK has no cached
 * bean for it, a toast is shown and the activity finishes. Tapping the switch publishes data point
 * "16" through the device instance created in initTuyaControl, and the icon changes only after the
 * SDK reports success. Other taps open the statistics, record, timing and setting screens, and
 * onDestroy releases the device instance.
 */
package com.gallaren.tuya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.gallaren.R;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.message.MessageListBean;
import com.utils.StatusBarUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 断路器详情
 */
public class TuyaBreakerDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private RelativeLayout mTitleBar;
    private TextView mTvTitle;
    private ImageView mIvMenu;
    private TextView mTvTotalPower;
    private LineChart mLineChart;
    private TextView mTvPower;
    private LinearLayout mLlPower;
    private TextView mTvCurrent;
    private LinearLayout mLlCurrent;
    private TextView mTvVoltage;
    private LinearLayout mLlVoltage;
    private TextView mTvTemperature;
    private LinearLayout mLlTemperature;
    private TextView mTvPowerTime;
    private TextView mTvPowerKw;
    private TextView mTvRecord;
    private TextView mTvOpen;
    private TextView mTvMoney;
    private TextView mTvTiming;
    private TextView mTvSetting;
    private LinearLayout mLlTab;

    /**
     * Chart points with x from 1 to 12; initData fills them and initChart consumes them once.
     */
    private List<Entry> mChartDataList;
    /**
     * Product category of the device, copied from the cached DeviceBean in initTuyaControl and
     * passed as the "type" extra to the record screen; it stays empty until that assignment runs.
     */
    private String type = "";
    /**
     * Device handle from TuyaHomeSdk. It is created before the bean null check, so onDestroy
     * releases it even when the activity finishes early.
     */
    private ITuyaDevice mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        setContentView(R.layout.activity_tuya_breaker_detail);
        // initData must run before initView, because initView calls initChart, which wraps
        // mChartDataList in a data set.
        initData();
        initView();
    }

    private void initData() {
        mChartDataList = new ArrayList<>();
        mChartDataList.add(new Entry(1f, 100f));
        mChartDataList.add(new Entry(2f, 120f));
        mChartDataList.add(new Entry(3f, 300f));
        mChartDataList.add(new Entry(4f, 200f));
        mChartDataList.add(new Entry(5f, 10f));
        mChartDataList.add(new Entry(6f, 300f));
        mChartDataList.add(new Entry(7f, 50f));
        mChartDataList.add(new Entry(8f, 240f));
        mChartDataList.add(new Entry(9f, 150f));
        mChartDataList.add(new Entry(10f, 200f));
        mChartDataList.add(new Entry(11f, 80f));
        mChartDataList.add(new Entry(12f, 30f));

    }

    private void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mIvMenu = findViewById(R.id.iv_menu);
        // The status bar is translucent and the root view does not fit system windows, so the
        // title bar is padded down by the status bar height to keep its content out from under it.
        mTitleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        mIvBack.setOnClickListener(v -> {
            onBackPressed();
        });
        mTvTitle.setText("断路器");
        mTvTotalPower = findViewById(R.id.tv_total_power);
        mLineChart = findViewById(R.id.line_chart);
        mTvPower = findViewById(R.id.tv_power);
        mLlPower = findViewById(R.id.ll_power);
        mLlCurrent = findViewById(R.id.ll_current);
        mLlVoltage = findViewById(R.id.ll_voltage);
        mLlTemperature = findViewById(R.id.ll_temperature);
        mTvPowerTime = findViewById(R.id.tv_power_time);
        mTvCurrent = findViewById(R.id.tv_current);
        mTvPowerKw = findViewById(R.id.tv_power_kw);
        mTvVoltage = findViewById(R.id.tv_voltage);
        mTvTemperature = findViewById(R.id.tv_temperature);
        mTvRecord = findViewById(R.id.tv_record);
        mTvOpen = findViewById(R.id.tv_open);
        mTvMoney = findViewById(R.id.tv_money);
        mTvTiming = findViewById(R.id.tv_timing);
        mTvSetting = findViewById(R.id.tv_setting);
        mLlTab = findViewById(R.id.ll_tab);
        // Default switch state, shown until initTuyaControl reads data point 16 and overwrites it.
        mTvOpen.setSelected(true);
        // Order matters here: the chart uses the view just found, and initTuyaControl writes its
        // readings into the text views bound above.
        initChart();
        initEvent();
        initTuyaControl();
    }

    private void initChart() {
        // The "Label" text is never displayed, because the legend is disabled below.
        LineDataSet lineDataSet = new LineDataSet(mChartDataList, "Label");
        lineDataSet.setColor(ContextCompat.getColor(this, R.color.blue));
        lineDataSet.setValueTextColor(ContextCompat.getColor(this, R.color.blue));
        lineDataSet.setCircleColor(ContextCompat.getColor(this, R.color.red));
        LineData lineData = new LineData(lineDataSet);
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        YAxis leftAxis = mLineChart.getAxisLeft();
        YAxis rightAxis = mLineChart.getAxisRight();
        // Only the left axis is drawn, with horizontal grid lines dashed 10 on and 10 off; the x
        // axis has its grid lines turned off.
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        mLineChart.getDescription().setEnabled(false);
        mLineChart.getLegend().setEnabled(false);
        mLineChart.setData(lineData);
        // invalidate forces a redraw so the newly set data appears.
        mLineChart.invalidate();
    }

    private void initEvent() {
        mIvMenu.setOnClickListener(this);
        mTvRecord.setOnClickListener(this);
        mTvOpen.setOnClickListener(this);
        mTvMoney.setOnClickListener(this);
        mTvTiming.setOnClickListener(this);
        mTvSetting.setOnClickListener(this);
        mTvPower.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_power:
                startActivity(new Intent(this, TuyaElectricityStatisticsActivity.class));
                break;
            case R.id.tv_record:
                Intent intent = new Intent(this, TuyaFuelGasRecordActivity.class);
                // The record screen receives the same device id, the product category and the
                // switch data point id "16".
                intent.putExtra("deviceId", getIntent().getStringExtra("deviceId"));
                intent.putExtra("type", type);
                intent.putExtra("dpId", "16");
                startActivity(intent);
                break;
            case R.id.tv_open:
                // Requests the opposite of the state currently shown. The selection itself changes
                // only in openSwitch's success callback, so a failed publish leaves the view as it
                // was.
                openSwitch(!mTvOpen.isSelected());
                break;
            case R.id.tv_timing:
                startActivity(new Intent(this, TuyaBreakerTimingActivity.class));
                break;
            case R.id.tv_setting:
                startActivity(new Intent(this, TuyaBreakerSettingActivity.class));
                break;
        }
    }

    private void initTuyaControl() {
        String deviceId = getIntent().getStringExtra("deviceId");
        Log.i("涂鸦集成-设备id", deviceId);
        mDevice = TuyaHomeSdk.newDeviceInstance(deviceId);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (deviceBean == null) {
            Toast.makeText(this, "该设备异常或者不存在,请联系技术员", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        type = deviceBean.getProductBean().getCategory();
        // 获取所有的功能点Schema集合
        Map<String, SchemaBean> dpsSchemaMap = TuyaHomeSdk.getDataInstance().getSchema(deviceId);
        Collection<SchemaBean> schemaList = dpsSchemaMap.values();
        // 遍历功能点Schema，通过功能点id取出对应的dp数据并打印
        Log.i("涂鸦集成-断路器", deviceBean.getProductBean().getCategoryCode());
        // Only logs each schema id, name and current value; nothing from this loop is used
        // afterwards.
        for (SchemaBean productSchema : schemaList) {
            Object value = deviceBean.getDps().get(productSchema.getId());
            String schemaName = productSchema.getName();
            Log.i("涂鸦集成", productSchema.getId() + ":" + schemaName + ":" + value);
        }
        // Data point 6 is read as a hex string. Characters 0-3 are divided by 10 for voltage,
        // characters 4-9 by 1000 for current, and characters 10-15 by 1000 for power. For example,
        // "08FC" gives 0x8FC = 2300, which is shown as 230.0.
        String dps6 = deviceBean.getDps().get("6") + "";
        int sixteen2ten = sixteen2ten(dps6.substring(0, 4));
        BigDecimal bigDecimal1 = new BigDecimal(sixteen2ten);
        // An integer divided by 10 at scale 1 is exact, so the rounding mode never changes the
        // result; the same holds for the divisions by 1000 at scale 3 and by 100 at scale 2 below.
        BigDecimal voltage = bigDecimal1.divide(new BigDecimal(10), 1, RoundingMode.HALF_DOWN);
        mTvVoltage.setText(voltage.toString());
        sixteen2ten = sixteen2ten(dps6.substring(4, 10));
        bigDecimal1 = new BigDecimal(sixteen2ten);
        // For example, the six hex characters "0003E8" give 1000, which is shown as 1.000.
        BigDecimal current = bigDecimal1.divide(new BigDecimal(1000), 3, RoundingMode.HALF_DOWN);
        mTvCurrent.setText(current.toString());
        sixteen2ten = sixteen2ten(dps6.substring(10, 16));
        bigDecimal1 = new BigDecimal(sixteen2ten);
        BigDecimal powerKw = bigDecimal1.divide(new BigDecimal(1000), 3, RoundingMode.HALF_DOWN);
        mTvPowerKw.setText(powerKw.toString());
        // Data point 1 is an integer in hundredths. For example, 12345 appears as 123.45 in the
        // total field.
        Integer dps1 = (Integer) deviceBean.getDps().get("1");
        BigDecimal bigDecimal = new BigDecimal(dps1);
        BigDecimal totalPower = bigDecimal.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        mTvTotalPower.setText(totalPower.toString() + "");
        // Data point 16 is the switch state. It sets both the selection and the on/off icon, the
        // same pair that openSwitch updates.
        Boolean dps16 = (Boolean) deviceBean.getDps().get("16");
        mTvOpen.setSelected(dps16);
        mTvOpen.setCompoundDrawablesRelativeWithIntrinsicBounds(0, dps16 ? R.drawable.ic_power_on : R.drawable.ic_power_off, 0, 0);
        // Requests the message list with arguments 0 and 100 and only logs the result; the error
        // callback does nothing.
        TuyaHomeSdk.getMessageInstance().getMessageList(0, 100, new ITuyaDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean result) {
                Log.i("i", result.toString());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDevice != null) {
            mDevice.onDestroy();//退出时释放设备
        }
    }

    /**
     * 设备的开关设置，开关的功能点标示为 16
     */
    private void openSwitch(boolean open) {
        // The payload is a JSON object keyed by data point id; for example, {"16":true} switches
        // the breaker on.
        Map<String, Object> dps = new HashMap<>();
        dps.put("16", open);
        mDevice.publishDps(JSONObject.toJSONString(dps), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // On failure only a toast appears, and the switch view keeps its previous state.
                Toast.makeText(TuyaBreakerDetailsActivity.this, "Activate error-->" + error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess() {
                Log.i("涂鸦集成-开关型设置", "设置成功");
                Toast.makeText(TuyaBreakerDetailsActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                // The view follows the requested state only here, so after a tap it shows what the
                // device confirmed.
                mTvOpen.setSelected(open);
                mTvOpen.setCompoundDrawablesRelativeWithIntrinsicBounds(0, open ? R.drawable.ic_power_on : R.drawable.ic_power_off, 0, 0);
            }
        });
    }

    /**
     * Parses a hex string to an int. A null or empty string gives 0, and non-hex characters make
     * Integer.parseInt throw NumberFormatException. The callers pass at most six hex digits, so
     * the largest value is 0xFFFFFF = 16777215, well inside int range.
     */
    private int sixteen2ten(String str) {
        if (StringUtils.isEmpty(str)) {
            return 0;
        }
        return Integer.parseInt(str, 16);
    }

}
