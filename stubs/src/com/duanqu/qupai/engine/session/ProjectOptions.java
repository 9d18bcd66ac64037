// Stand-in for the Qupai video recorder SDK (com.duanqu.qupai, not served): recording options.
package com.duanqu.qupai.engine.session;

public class ProjectOptions {

    public final int width;
    public final int height;
    public final int frameRate;
    public final int minDuration;
    public final int maxDuration;

    ProjectOptions(Builder builder) {
        width = builder.width;
        height = builder.height;
        frameRate = builder.frameRate;
        minDuration = builder.minDuration;
        maxDuration = builder.maxDuration;
    }

    public static class Builder {
        private int width;
        private int height;
        private int frameRate;
        private int minDuration;
        private int maxDuration;

        public Builder setVideoSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setVideoFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setDurationRange(int min, int max) {
            minDuration = min;
            maxDuration = max;
            return this;
        }

        public ProjectOptions get() {
            return new ProjectOptions(this);
        }
    }
}
