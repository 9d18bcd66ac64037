// Stand-in for the Qupai video recorder SDK (com.duanqu.qupai, not served): a recording session.
package com.duanqu.qupai.engine.session;

public class VideoSessionCreateInfo {

    public final int beautyProgress;
    public final boolean beautySkinOn;
    public final MovieExportOptions movieExportOptions;
    public final ThumbnailExportOptions thumbnailExportOptions;

    VideoSessionCreateInfo(Builder builder) {
        beautyProgress = builder.beautyProgress;
        beautySkinOn = builder.beautySkinOn;
        movieExportOptions = builder.movieExportOptions;
        thumbnailExportOptions = builder.thumbnailExportOptions;
    }

    public static class Builder {
        private int beautyProgress;
        private boolean beautySkinOn;
        private MovieExportOptions movieExportOptions;
        private ThumbnailExportOptions thumbnailExportOptions;

        public Builder setBeautyProgress(int progress) {
            beautyProgress = progress;
            return this;
        }

        public Builder setBeautySkinOn(boolean on) {
            beautySkinOn = on;
            return this;
        }

        public Builder setMovieExportOptions(MovieExportOptions options) {
            movieExportOptions = options;
            return this;
        }

        public Builder setThumbnailExportOptions(ThumbnailExportOptions options) {
            thumbnailExportOptions = options;
            return this;
        }

        public VideoSessionCreateInfo build() {
            return new VideoSessionCreateInfo(this);
        }
    }
}
