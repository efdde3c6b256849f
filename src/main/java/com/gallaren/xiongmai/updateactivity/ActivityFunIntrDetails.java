/*
 * Shows the title and content of one update record, which the list screen passes in serialized
 * under the "bean" key.
 */
package com.gallaren.xiongmai.updateactivity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gallaren.R;
import com.gallaren.xiongmai.bean.UpdateBean;

/***
 * 功能介绍-details
 */
public class ActivityFunIntrDetails extends AppCompatActivity {
    UpdateBean.UpdateRecords bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fun_intr_details);
        // This is null when the extra is absent, and initView then leaves both text views as the
        // layout defines them.
        bean = (UpdateBean.UpdateRecords) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        findViewById(R.id.top_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.top_center_text)).setText("更新介绍");
        TextView contentDetails = findViewById(R.id.contentDetails);
        TextView titleDetails = findViewById(R.id.titleDetails);

        if (bean != null) {
            titleDetails.setText(bean.getTitle());
            // The replace matches the four literal characters backslash, r, backslash, n, not real
            // line breaks. For example, the text a\r\nb becomes a<br />b, which Html.fromHtml
            // renders as two lines.
            contentDetails.setText(Html.fromHtml(bean.getUpdateContent().replace("\\r\\n", "<br />")));
        }
    }
}
