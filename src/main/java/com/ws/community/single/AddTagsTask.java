/*
 * Replaces a push tag for this device in the background. The constructor splits a comma-separated
 * tag list. setTags removes the given tag if the service already lists it, then adds every split
 * tag. The text of the add result, or a fixed failure string, goes to onTagResult on the UI
 * thread.
 */
package com.ws.community.single;

import android.os.AsyncTask;

import com.umeng.message.PushAgent;
import com.ws.community.main.LocationApplication;
import com.ws.community.util.LogUtils;

import java.util.Arrays;
import java.util.List;

public class AddTagsTask extends AsyncTask<Void, Void, String> {

    private PushAgent pushAgent;
    String tagsCsv;
    String tag;
    String[] tagArray;

    @Override
    protected String doInBackground(Void... params) {

        return setTags(params);
    }

    @Override
    protected void onPostExecute(String result) {

        onTagResult(result);
    }

    public AddTagsTask(String tags, String tag) {
        this.tagsCsv = tags;
        this.tag = tag;
        // For example, "a,b,c" becomes three tags, and trailing empty pieces are dropped. A null
        // tags argument throws here, before the task runs.
        tagArray = tagsCsv.split(",");

        pushAgent = PushAgent.getInstance(LocationApplication.getInstance());

    }

    protected String setTags(Void... params) {

        String result = null;

        try {
            List<String> tags = pushAgent.getTagManager().list();
            if (tags != null) {

                // Each listed entry equal to tag triggers a delete, so only that one tag is
                // cleared before the new set is added.
                for (int i = 0; i < tags.size(); i++) {
                    // 先删除原有数据
                    if (tags.get(i).equals(tag)) {
                        pushAgent.getTagManager().delete(tag);
                    }
                }
            }

             com.umeng.message.tag.TagManager.Result itagResult =
             pushAgent.getTagManager().add(tagArray);
            LogUtils.error(itagResult.toString());
            LogUtils.error(("Newtag" + Arrays.toString(tagArray)));

            result = itagResult.toString();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("Newtag faild");
            // Any exception from list, delete or add yields this fixed string instead of a result
            // text.
            result = "Newtag faild";
        }

        return result;
    }

    /**
     * Does nothing here, and subclasses can override it to act on the result string.
     */
    protected void onTagResult(String result) {
    }

}
