/*
 * Stand-in for React Native (a host program that can't run on the JVM): the host activity. It builds
 * every package's native modules and view managers with one ReactApplicationContext and is that
 * context's current activity while it is resumed. It runs no JavaScript: the JS side's part is done
 * by whoever calls getReactInstance() (the tests and the start command).
 */
package com.facebook.react;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {
    private ReactInstance reactInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view that the JS side would render into.
        setContentView(new FrameLayout(this));
        reactInstance = new ReactInstance(this, ((ReactApplication) getApplication()).getReactNativeHost().getPackages());
        reactInstance.getReactContext().setCurrentActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactInstance.getReactContext().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (reactInstance.getReactContext().getCurrentActivity() == this) {
            reactInstance.getReactContext().setCurrentActivity(null);
        }
        super.onDestroy();
    }

    public ReactInstance getReactInstance() {
        return reactInstance;
    }
}
