/*
 * Callback that receives the key of the sidebar entry the user picked.
 */
package com.ws.community.view.siderbar;

public interface OnItemSelectListener {
    public void onItemSelected(String key);
}
