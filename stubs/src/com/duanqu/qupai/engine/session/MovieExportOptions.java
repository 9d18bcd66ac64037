// Stand-in for the Qupai video recorder SDK (com.duanqu.qupai, not served): export options.
package com.duanqu.qupai.engine.session;

import java.util.HashMap;
import java.util.Map;

public class MovieExportOptions {

    public final int videoBitrate;
    public final Map<String, String> muxerOptions;

    MovieExportOptions(Builder builder) {
        videoBitrate = builder.videoBitrate;
        muxerOptions = new HashMap<>(builder.muxerOptions);
    }

    public static class Builder {
        private int videoBitrate;
        private final Map<String, String> muxerOptions = new HashMap<>();

        public Builder setVideoBitrate(int bitrate) {
            videoBitrate = bitrate;
            return this;
        }

        public Builder configureMuxer(String key, String value) {
            muxerOptions.put(key, value);
            return this;
        }

        public MovieExportOptions build() {
            return new MovieExportOptions(this);
        }
    }
}
