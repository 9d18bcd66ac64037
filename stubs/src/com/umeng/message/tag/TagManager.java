// Stand-in for Umeng push tags (com.umeng.message.tag, not served): keeps the tags in this process.
package com.umeng.message.tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {

    private final Set<String> tags = new LinkedHashSet<>();

    public static class Result {
        public final String status;
        public final int remain;

        Result(String status, int remain) {
            this.status = status;
            this.remain = remain;
        }

        @Override
        public String toString() {
            return "status:" + status + ",remain:" + remain;
        }
    }

    public synchronized Result add(String... newTags) {
        tags.addAll(Arrays.asList(newTags));
        return new Result("ok", 64 - tags.size());
    }

    public synchronized Result delete(String... oldTags) {
        tags.removeAll(Arrays.asList(oldTags));
        return new Result("ok", 64 - tags.size());
    }

    public synchronized List<String> list() {
        return new ArrayList<>(tags);
    }
}
