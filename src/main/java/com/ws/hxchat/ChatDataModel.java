/*
 * A chat model that stores contacts through a new UserDao per call and clears them by resetting
 * DemoDatabaseManager. It also turns on avatar templates and normal notify mode and reports a
 * fixed package name.
 */
package com.ws.hxchat;

import android.content.Context;

import com.ws.hxchat.base.model.BaseChatModel;
import com.ws.hxchat.db.DemoDatabaseManager;
import com.ws.hxchat.db.UserDao;
import com.ws.hxchat.db.domain.User;

import java.util.List;
import java.util.Map;

public class ChatDataModel extends BaseChatModel {

    public ChatDataModel(Context context) {
        super(context);
    }

    @Override
    public boolean isAvatarTemplateEnabled() {
        return true;
    }

    @Override
    public boolean isNormalNotifyMode() {
        return true;
    }

    public boolean saveUsers(List<User> users) {
        // The result is always true; nothing from the DAO call is checked.
        new UserDao(context).saveUsers(users);
        return true;
    }

    public Map<String, User> loadUsers() {
        return new UserDao(context).getUsers();
    }

    public void saveUser(User user) {
        new UserDao(context).saveUser(user);
    }

    public void clearUsers() {
        DemoDatabaseManager.getInstance(context).reset();
    }

    @Override
    public String getPackageName() {
        return "com.ws.community";
    }

}
