/*
 * A signature screen that shows the autograph layout, reads the "questionnaireId" extra from the
 * Intent that started it, and closes when the top-left button is tapped.
 */
package com.gallaren.xiongmai.autograph;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.gallaren.R;

/**
 * @Description : 手写签名
 **/
public class AutographActivity extends AppCompatActivity {
    private Context mContext;
    private ImageButton top_left;
    DrawView drawView;
    private String questionnaireId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_autograph);
        initView();
    }

    private void initView() {
        top_left = findViewById(R.id.top_left);
        top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        // The value is null when the starting Intent has no "questionnaireId" extra. It is read
        // once here and kept for the life of the activity.
        questionnaireId = getIntent().getStringExtra("questionnaireId");
    }

}
