/*
 * A Unity player activity that caches the battery percentage from system battery broadcasts. It
 * exposes that value, the current Wi-Fi signal strength and a toast as public methods for Unity
 * scripts to call. The receiver is registered in onCreate and unregistered in onDestroy, so it
 * lives as long as the activity. It writes the battery field that getBatteryData reads.
 */
package com.example.admin.unitylib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Toast;

import com.unity3d.player.UnityPlayerActivity;

public class Unitylibs extends UnityPlayerActivity {
    private Context mContext = null;
    /**
     * Stays 0 until the first battery broadcast arrives; that broadcast is sticky, so one is
     * normally delivered soon after registration.
     */
    private float battery=0;
    private BatteryReceiver bReceiver;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        mContext = this;
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        bReceiver = new BatteryReceiver();
        registerReceiver(bReceiver, iFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(bReceiver);
        super.onDestroy();
    }
    /**
     * Integer division runs before the value is stored as a float, so level 45 of scale 50 gives
     * 90.0 and level 1 of scale 3 gives 33.0; a scale of 0 or less keeps the previous value.
     */
    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int level = 0;
            int scale = 100;

            // 判断它是否是为电量变化的Broadcast Action
            if(Intent.ACTION_BATTERY_CHANGED.equals(action)){
                //获取当前电量
                level = intent.getIntExtra("level", 0);
                //电量的总刻度
                scale = intent.getIntExtra("scale", 100);

                //把它转成百分比
                if (scale > 0)
                    battery = ((level *100) / scale);
            }
        }
    }

    public void ShowDialog(final String title,final String data){
        // A toast has to be shown on the UI thread, so the call is posted there.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "heheheh", Toast.LENGTH_LONG).show();
            }
        });
    }

    /*返回WIFI信号强度*/
    public int obtainWifiStrength(){
        WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        // The signal strength is in dBm, normally a negative number.
        return info.getRssi();
    }

    /*返回电池电量*/
    public float getBatteryData(){
        return battery;
    }


}
