/*
 * Serves as a product-type picker that routes the user into one of several network-configuration
 * screens. Each row either starts a configuration activity directly or first shows a bottom dialog
 * of modes, where the tapped item's position picks the target activity. Every route reads the
 * launching intent's "mUpdateUrl" extra, splits it on commas and forwards the fields as "hostId",
 * "token" and, on every route except the ds row, "userName". The activity keeps no state beyond
 * its views, so the extra must be present and well formed whenever a row is tapped.
 */
package com.gallaren.dongshun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gallaren.R;
import com.gallaren.tuya.activity.TuyaAPConfigActivity;
import com.gallaren.tuya.activity.TuyaBleConfigActivity;
import com.gallaren.tuya.activity.TuyaEZConfigActivity;
import com.gallaren.tuya.activity.TuyaQRCodeConfigActivity;
import com.gallaren.xiongmai.XmWifiConfigActivity;
import com.gallaren.xiongmai.XmZhiLianConfigActivity;
import com.gallaren.xiongmai.dialog.HintDialog;
import com.gallaren.xiongmai.dialog.MyDialog;

public class DSProductActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Clickable product rows from the layout; initView binds each one to this activity's shared
     * onClick.
     */
    private LinearLayout ll_ds,ll_xm,ll_tuya_qr,ll_tuya_ez;
    private HintDialog hintDialog;
    private ImageButton top_left;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ds_product);
        initView();


    }

    private void initView() {
        ll_ds = findViewById(R.id.ll_ds);
        ll_xm = findViewById(R.id.ll_xm);
        ll_ds.setOnClickListener(this);
        ll_xm.setOnClickListener(this);
        ll_tuya_qr = findViewById(R.id.ll_tuya_qr);
        ll_tuya_qr.setOnClickListener(this);

        ll_tuya_ez = findViewById(R.id.ll_tuya_ez);
        ll_tuya_ez.setOnClickListener(this);

        top_left = findViewById(R.id.top_left);
        // The back button has its own listener instead of going through the shared switch, and
        // only closes this screen, returning to whatever launched it.
        top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSProductActivity.this.finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Dispatches on the tapped view's id: the ds and QR rows start their screen here, while the
     * other two rows leave the choice of activity to a dialog's item listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //东顺产品
            case R.id.ll_ds:
                Intent intent = new Intent(this, DSNetConfigActivity.class);
                String userInfo = getIntent().getStringExtra("mUpdateUrl");
                // The extra is read as comma-separated fields in the order hostId, token,
                // userName; this branch uses only the first two, so "h1,tok,user1" gives hostId
                // "h1" and token "tok", and no userName is forwarded.
                String[] fields = userInfo.split(",");
                String hostId = fields[0];
                String token = fields[1];

                intent.putExtra("hostId", hostId);
                intent.putExtra("token", token);
                startActivity(intent);
                break;
            //雄迈产品
            case R.id.ll_xm:
                showXmDialogNetConfig();
                break;

            //涂鸦WIFI二维码配网
            case R.id.ll_tuya_qr:
                Intent t_qr = new Intent(this, TuyaQRCodeConfigActivity.class);
                String x1 = getIntent().getStringExtra("mUpdateUrl");
                // This branch needs at least three fields: "h1,tok,user1" yields hostId "h1",
                // token "tok" and userName "user1".
                String[] s1 = x1.split(",");
                String hostId1 = s1[0];
                String token1 = s1[1];
                String userName = s1[2];
                t_qr.putExtra("hostId", hostId1);
                t_qr.putExtra("token", token1);
                t_qr.putExtra("userName", userName);
                startActivity(t_qr);
                break;
            //涂鸦WIFI一键配网、AP配网、蓝牙配网
            case R.id.ll_tuya_ez:
                showDialogNetConfig();
                break;
            default:
                break;
        }

    }

    /**
     * 底部弹出dialog
     */
    private void showDialogNetConfig() {
        // The item listener below depends on this label order: position 0 is the first label, 1
        // the second, and any other position the third.
        new MyDialog(this, "BOTTOM")
                .setCancelable(false)
                .setListView(new String[]{"WIFI模式", "AP模式", "蓝牙BLE模式"}, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 opens the EZ screen and 1 the AP screen; every other position
                        // falls through to BLE, so a fourth label added without a new branch would
                        // also open BLE.
                        if (position == 0) {
                            ez_config();
                        } else if (position == 1) {
                            ap_config();
                        } else {
                            ble_config();
                        }
                    }
                })
                .setBottomNegativeButton("取 消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).builder().show();
    }


    /**
     * 底部弹出dialog
     */
    private void showXmDialogNetConfig() {
        // Same bottom-dialog pattern with two labels; position 0 opens XmWifiConfigActivity and
        // any other position opens XmZhiLianConfigActivity.
        new MyDialog(this, "BOTTOM")
                .setCancelable(false)
                .setListView(new String[]{"WIFI模式", "直连模式"}, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            xmWifiConfig();
                        } else {
                            xmZhiLianConfig();
                        }
                    }
                })
                .setBottomNegativeButton("取 消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).builder().show();
    }


    /**
     * EZ配网
     */
    private void ez_config() {
        // The extra is parsed afresh on every call rather than cached, and must carry at least
        // three comma-separated fields for hostId, token and userName.
        Intent config = new Intent(this, TuyaEZConfigActivity.class);
        String userInfo = getIntent().getStringExtra("mUpdateUrl");
        String[] fields = userInfo.split(",");
        String hostId = fields[0];
        String token = fields[1];
        String userName = fields[2];
        config.putExtra("hostId", hostId);
        config.putExtra("token", token);
        config.putExtra("userName", userName);
        startActivity(config);
    }

    /**
     * AP配网
     */
    private void ap_config() {
        // Same three-field parsing as ez_config, with TuyaAPConfigActivity as the target.
        Intent config = new Intent(this, TuyaAPConfigActivity.class);
        String userInfo = getIntent().getStringExtra("mUpdateUrl");
        String[] fields = userInfo.split(",");
        String hostId = fields[0];
        String token = fields[1];
        String userName = fields[2];
        config.putExtra("hostId", hostId);
        config.putExtra("token", token);
        config.putExtra("userName", userName);
        startActivity(config);
    }

    //蓝牙BLE模式
    private void ble_config() {
        // Same three-field parsing as ez_config, with TuyaBleConfigActivity as the target.
        Intent config = new Intent(this, TuyaBleConfigActivity.class);
        String userInfo = getIntent().getStringExtra("mUpdateUrl");
        String[] fields = userInfo.split(",");
        String hostId = fields[0];
        String token = fields[1];
        String userName = fields[2];
        config.putExtra("hostId", hostId);
        config.putExtra("token", token);
        config.putExtra("userName", userName);
        startActivity(config);
    }

    //雄迈WIFI模式
    private void xmWifiConfig() {
        // Same three-field parsing as ez_config, with XmWifiConfigActivity as the target.
        Intent config = new Intent(this, XmWifiConfigActivity.class);
        String userInfo = getIntent().getStringExtra("mUpdateUrl");
        String[] fields = userInfo.split(",");
        String hostId = fields[0];
        String token = fields[1];
        String userName = fields[2];
        config.putExtra("hostId", hostId);
        config.putExtra("token", token);
        config.putExtra("userName", userName);
        startActivity(config);
    }

    //雄迈直连模式
    private void xmZhiLianConfig() {
        // Same three-field parsing as ez_config, with XmZhiLianConfigActivity as the target.
        Intent config = new Intent(this, XmZhiLianConfigActivity.class);
        String userInfo = getIntent().getStringExtra("mUpdateUrl");
        String[] fields = userInfo.split(",");
        String hostId = fields[0];
        String token = fields[1];
        String userName = fields[2];
        config.putExtra("hostId", hostId);
        config.putExtra("token", token);
        config.putExtra("userName", userName);
        startActivity(config);
    }

}
