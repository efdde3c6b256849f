/*
 * Checks that the imagePath extra names an existing file and shows it decoded as a bitmap. The
 * share button wraps the file in a content URI from the app's FileProvider and opens a chooser for
 * ACTION_SEND.
 */
package com.gallaren.xiongmai;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.gallaren.R;

import java.io.File;

/**
 * Shows a captured picture (the "imagePath" extra) and offers to share it.
 */
public class CaptureShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_share);
        findViewById(R.id.top_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.top_center_text)).setText("抓图");

        String imagePath = getIntent().getStringExtra("imagePath");
        File image = imagePath == null ? null : new File(imagePath);
        // A missing extra, or a path that is not a regular file (a folder included), shows a toast
        // and closes the screen at once.
        if (image == null || !image.isFile()) {
            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.capture_image)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
        findViewById(R.id.capture_share).setOnClickListener(v -> {
            // The authority is the package name plus ".fileprovider", so it must match the
            // provider declared for the app, and the file must lie under a path that provider
            // shares.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", image);
            // The read-grant flag lets the receiving app open the content URI.
            Intent share = new Intent(Intent.ACTION_SEND)
                    .setType("image/*")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "分享图片"));
        });
    }
}
