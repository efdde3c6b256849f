/*
 * Shows a line chart of sample power figures that can switch between a day, a month and a year
 * series. onCreate fills three fixed Entry lists, binds the views, draws the day series, and then
 * wires the clicks. A tap on a period tab highlights that tab, sets the label count and formatter
 * on the chart's X axis, and calls initChart, which rebuilds the data set from the chosen list and
 * redraws. onClick uses mXAxis, so initChart must have run once from initView before any tap.
 */
package com.gallaren.tuya.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.gallaren.R;
import com.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 电量统计
 */
public class TuyaElectricityStatisticsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RelativeLayout mTitleBar;
    private TextView mTvTotalPower;
    private LineChart mLineChart;
    private TextView mTvDay;
    private TextView mTvMonth;
    private TextView mTvYear;
    private TextView mTvCurrent;
    private ImageView mIvLast;
    private ImageView mIvNext;
    /**
     * Rebuilt on each initChart call, and always wraps the list currently drawn.
     */
    private LineDataSet mDataSet;
    /**
     * Taken from the chart in initChart. The chart keeps a single X axis, so a formatter set in
     * onClick still applies after the initChart call that follows it.
     */
    private XAxis mXAxis;
    private YAxis mYAxis;
    /**
     * Each sample series is indexed by x from 1 to n: the day list has 12 points, the month list 4
     * and the year list 7.
     */
    private List<Entry> mDayChartData;
    private List<Entry> mMonthChartData;
    private List<Entry> mYearChartData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar translucent and lets content draw beneath it; initView pads the
        // title bar by the status bar height to make up for this.
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this,false);
        setContentView(R.layout.activity_tuya_electricity_statistics);
        // initData must run before initView, because initView calls initChart(mDayChartData),
        // which would otherwise receive a null list.
        initData();
        initView();
        initEvent();
    }

    /**
     * Fills the three series with fixed sample values; x is a 1-based position and y is the
     * amount, so point 3 of the day list is 300.
     */
    private void initData() {
        mDayChartData = new ArrayList<>();
        mDayChartData.add(new Entry(1f, 100));
        mDayChartData.add(new Entry(2f, 120));
        mDayChartData.add(new Entry(3f, 300));
        mDayChartData.add(new Entry(4f, 200));
        mDayChartData.add(new Entry(5f, 10));
        mDayChartData.add(new Entry(6f, 300));
        mDayChartData.add(new Entry(7f, 50));
        mDayChartData.add(new Entry(8f, 240));
        mDayChartData.add(new Entry(9f, 150));
        mDayChartData.add(new Entry(10f, 200));
        mDayChartData.add(new Entry(11f, 80));
        mDayChartData.add(new Entry(12f, 30));


        mMonthChartData = new ArrayList<>();
        mMonthChartData.add(new Entry(1f, 100));
        mMonthChartData.add(new Entry(2f, 1200));
        mMonthChartData.add(new Entry(3f, 30));
        mMonthChartData.add(new Entry(4f, 220));


        mYearChartData = new ArrayList<>();
        mYearChartData.add(new Entry(1f, 1200));
        mYearChartData.add(new Entry(2f, 20));
        mYearChartData.add(new Entry(3f, 300));
        mYearChartData.add(new Entry(4f, 2200));
        mYearChartData.add(new Entry(5f, 10));
        mYearChartData.add(new Entry(6f, 300));
        mYearChartData.add(new Entry(7f, 50));

    }


    private void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        // Moves the title bar down below the translucent status bar.
        mTitleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);

        mIvBack.setOnClickListener(v -> onBackPressed());

        mTvTitle.setText("电量统计");
        mTvTotalPower = findViewById(R.id.tv_total_power);
        mLineChart = findViewById(R.id.line_chart);

        mTvDay = findViewById(R.id.tv_day);
        mTvMonth = findViewById(R.id.tv_month);
        mTvYear = findViewById(R.id.tv_year);
        mTvCurrent = findViewById(R.id.tv_current);
        mIvLast = findViewById(R.id.iv_last);
        mIvNext = findViewById(R.id.iv_next);

        initChart(mDayChartData);

    }

    /**
     * Wraps the given list in a new LineDataSet with a blue line, blue value text and red point
     * circles, then sets up the axes and replaces the chart's data. The X axis has no grid lines,
     * the left axis has dashed grid lines, and the right axis, description and legend are hidden.
     * invalidate makes the chart redraw with the new data.
     */
    private void initChart(List<Entry> chartDataList) {

        mDataSet = new LineDataSet(chartDataList, "Label");
        mDataSet.setColor(getResources().getColor(R.color.blue));
        mDataSet.setValueTextColor(getResources().getColor(R.color.blue));
        mDataSet.setCircleColor(getResources().getColor(R.color.red));

        LineData lineData = new LineData(mDataSet);


        mXAxis = mLineChart.getXAxis();
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mXAxis.setDrawGridLines(false);

        mYAxis = mLineChart.getAxisLeft();

        mLineChart.getAxisRight().setEnabled(false);

        mYAxis.enableGridDashedLine(10f, 10f, 0f);

        mLineChart.getDescription().setEnabled(false);
        mLineChart.getLegend().setEnabled(false);

        mLineChart.setData(lineData);
        mLineChart.invalidate();
    }

    private void initEvent() {
        mTvDay.setOnClickListener(this);
        mTvMonth.setOnClickListener(this);
        mTvYear.setOnClickListener(this);
        mTvCurrent.setOnClickListener(this);
        mIvLast.setOnClickListener(this);
        mIvNext.setOnClickListener(this);
    }

    /**
     * Period tabs move the highlight, adjust the X axis and redraw from the matching series. The
     * arrow buttons only swap the series and keep the tab highlight and axis formatter as they
     * were.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_day:
                selectedSegment(v, true);
                selectedSegment(mTvMonth, false);
                selectedSegment(mTvYear, false);
                // Day labels read as hours, so a value of 3.0 becomes "3:00"; three labels are
                // requested.
                mXAxis.setLabelCount(3);
                mXAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getAxisLabel(float value, AxisBase axis) {
                        return ((int) value + ":00");
                    }
                });

                initChart(mDayChartData);
                break;
            case R.id.tv_month:
                selectedSegment(mTvDay, false);
                selectedSegment(v, true);
                selectedSegment(mTvYear, false);
                // Requests one label fewer than there are points, so the 4 month points give a
                // count of 3.
                mXAxis.setLabelCount(mMonthChartData.size() - 1);
                // Delegates to the default formatting, which replaces the hour-style formatter the
                // day tab may have installed.
                mXAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getAxisLabel(float value, AxisBase axis) {
                        return super.getAxisLabel(value, axis);
                    }
                });

                initChart(mMonthChartData);
                break;
            case R.id.tv_year:
                selectedSegment(mTvDay, false);
                selectedSegment(mTvMonth, false);
                selectedSegment(v, true);
                // The 7 year points give a label count of 6.
                mXAxis.setLabelCount(mYearChartData.size() - 1);
                mXAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getAxisLabel(float value, AxisBase axis) {
                        return super.getAxisLabel(value, axis);
                    }
                });
                initChart(mYearChartData);
                break;
            case R.id.tv_current:
                break;
            // The left and right arrows load the month and year series, reusing whatever label
            // count and formatter the last tab set.
            case R.id.iv_last:
                initChart(mMonthChartData);
                break;
            case R.id.iv_next:
                initChart(mYearChartData);
                break;
            default:
                break;
        }
    }

    /**
     * Gives a tab the rounded blue background; passing 0 as the resource removes the background.
     */
    private void selectedSegment(View v, boolean selected) {
        v.setBackgroundResource(selected ? R.drawable.shape_bg_color07aefc : 0);
    }
}
