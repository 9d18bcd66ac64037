/*
 * Binds an alias and alias type to this device in the push service off the main thread.
 * doInBackground calls setAlias, which asks PushAgent to add the alias, and onPostExecute passes
 * the outcome to onAliasResult on the UI thread.
 */
package com.ws.community.single;

import android.os.AsyncTask;

import com.umeng.message.PushAgent;
import com.ws.community.main.LocationApplication;
import com.ws.community.util.LogUtils;

public class AddAliasTask extends AsyncTask<Void, Void, Boolean> {

    private PushAgent pushAgent;
    String alias;

    @Override
    protected Boolean doInBackground(Void... params) {

        return setAlias(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {

        onAliasResult(result);
    }

    public AddAliasTask(String alias, String aliasType) {
        this.alias = alias;
        this.aliasType = aliasType;

        pushAgent = PushAgent.getInstance(LocationApplication.getInstance());

    }

    String aliasType;

    protected Boolean setAlias(Void... params) {

        // Stays false when addAlias throws, so the only trace of a failure is the printed stack
        // trace.
        Boolean success = false;

        try {

            success = pushAgent.addAlias(alias, aliasType);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return success;
    }

    protected void onAliasResult(Boolean result) {

        // Boolean.TRUE.equals treats a null result as failure too.
        if (Boolean.TRUE.equals(result)) {
            LogUtils.error("alias was set successfully.");
        }
    }

}
