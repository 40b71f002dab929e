/*
 * Shows QuickSDK's splash screen on a white background. When the splash ends, it either starts
 * MainActivity or, if its intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, only finishes.
 */
package com.pelbetor.pspdandroidsdk;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {


    //闪屏背景色
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    //闪屏结束后跳转到主Activity，若已被带到前台则直接关闭
    @Override
    public void onSplashStop() {
    	int flag = this.getIntent().getFlags();
    	Log.d("Unity", "SplashActivity onCreate getFlags---" + flag + "------" + (flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
    	// The mask is non-zero only when that bit is set; a plain launch with flags 0 goes to the
    	// else branch.
    	if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
    	{
    		Log.d("Unity", "finish SplashActivity");
    		finish();
    	}
    	else
    	{
    		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            // Finishing after startActivity keeps the splash out of the back stack.
            finish();
            Log.d("Unity", "onSplashStop----" );
    	}
    }


}
