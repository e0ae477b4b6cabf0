/*
 * Runs cutout detection against its own window, then after 100 ms starts the UnityBridge activity
 * and finishes itself.
 */
package com.sdk.zhouyou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs only once per process, so the cutout data comes from this activity's window.
        CutoutUtils.getInstance().init(this);

        joinGame();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    private void joinGame(){
        // The Handler is created on the main thread here, so the launch runs on the main looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Intent it= new Intent(MainActivity.this,UnityBridge.class);
                System.out.println("startActivity startActivity ");
                startActivity(it);
                MainActivity.this.finish();
            }
        }, 100);
    }
}
