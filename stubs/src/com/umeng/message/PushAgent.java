// Stand-in for Umeng push (com.umeng.message, not served): accepts the member's alias and tags and
// keeps them in this process; no push service is reached.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushAgent {

    private static PushAgent instance;

    private final TagManager tagManager = new TagManager();
    private final Map<String, String> aliases = new LinkedHashMap<>();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public synchronized boolean addAlias(String alias, String aliasType) {
        aliases.put(aliasType, alias);
        return true;
    }

    /** The alias set for a type, or null. */
    public synchronized String getAlias(String aliasType) {
        return aliases.get(aliasType);
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
