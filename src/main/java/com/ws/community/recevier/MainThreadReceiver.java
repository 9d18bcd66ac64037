/*
 * Delivers commands to an activity through a broadcast. sendCommand wraps a parcelable
 * MainThreadCommand in an intent with a fixed action and broadcasts it from the application. Each
 * receiver that register() has added unpacks the command in onReceive and hands it to its
 * activity's handleCommand. Each instance is tied to the activity given at construction, and
 * register must run before unregister.
 */
package com.ws.community.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.main.LocationApplication;

/**
 * 
 * @ClassName: 主进程用的队列
 *
 */
public class MainThreadReceiver extends BroadcastReceiver {

    private static final String ACTION_NAME = "com.ws.community.mainthrad.receiver";
    private static final String DATA_EXTRA = "MAINTHREAD_DATA";
    private BaseFragmentActivity activity;
    private IntentFilter intentFilter = new IntentFilter(ACTION_NAME);

    public MainThreadReceiver(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 取出消息，交给activity处理
        MainThreadCommand cmd = intent.getParcelableExtra(DATA_EXTRA);
        // A receiver built with a null activity ignores every command, and the command passed on
        // is null if the intent carried no extra.
        if (activity != null) {
            activity.handleCommand(cmd);
        }
    }

    /**
     * @Title: sendCommand @Description: 发送消息 @param @param cmd @return void @throws
     */
    public static void sendCommand(MainThreadCommand cmd) {
        Intent intent = new Intent();
        intent.setAction(ACTION_NAME);
        intent.putExtra(DATA_EXTRA, cmd);
        // Sending through the application means any component can post a command without holding
        // an activity.
        LocationApplication.getAppInstance().sendBroadcast(intent);
    }

    /**
     * 
     * @Title: register @Description:注册队列 @param @return void @throws
     */
    public void register() {
        if (activity != null) {
            // Once registered, this receiver gets every later sendCommand broadcast until
            // unregister is called.
            activity.registerReceiver(this, intentFilter);
        }
    }

    /**
     * 
     * @Title: unregister @Description: 取消注册队列 @param @return void @throws
     */
    public void unregister() {
        if (activity != null) {
            // Android throws if this receiver is not currently registered, so each call needs an
            // earlier register().
            activity.unregisterReceiver(this);
        }
    }

}
