/*
 * Service with empty defaults: onBind returns null, so bindService gets no binder, and
 * handleMessage is a no-op hook.
 */
package com.ws.community.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

public class BaseService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  public void handleMessage(Message msg) {
  }
}
