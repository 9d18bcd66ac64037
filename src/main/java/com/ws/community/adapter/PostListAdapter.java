/*
 * Feeds a RecyclerView with a mixed list of posts, empty-state rows and a topic header, each row's
 * type taken from its item's getType(). onCreateViewHolder picks a holder class and layout by
 * type, and onBindViewHolder fills post rows with author, counts drawn with icon-font glyphs,
 * time, topic, text with emoji spans and optional keyword marking chosen by viewMode, and either
 * an image grid or a video cover. Taps on avatars, counts, empty-state buttons and header tabs go
 * to clickListener, while taps on a whole post or a grid image go to childClickListener. setData
 * and setDataWithKeyword replace the list and redraw; childClickListener should be set before rows
 * are created, because post holders capture it when built.
 */
package com.ws.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ws.community.R;
import com.ws.community.activity.publish.VideoFullScreenActivity;
import com.ws.community.adapter.grid.ImageGridAdapter;
import com.ws.community.adapter.bean.home.HomeGridViewObject;
import com.ws.community.adapter.bean.web.EmojiDetailData;
import com.ws.community.adapter.home.HomeGridAdapter;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.DateUtils;
import com.ws.community.util.ScreenUtils;
import com.ws.community.util.TextSpanUtils;
import com.ws.community.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表Adapter
 */
public class PostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row types; getItemViewType returns each item's getType(), which is compared with these
     * values.
     */
    public static final int TYPE_POST = 0;
    public static final int TYPE_POST_IMAGES = 1;
    public static final int TYPE_EMPTY_LOGIN = 2;
    public static final int TYPE_EMPTY_FOLLOW = 3;
    public static final int TYPE_EMPTY_CONTENT = 4;
    public static final int TYPE_TOPIC_HEAD = 5;
    /**
     * Empty means no marking; marking is applied only in view modes 0 and 1.
     */
    public String keyword = "";
    private Context context;
    private LayoutInflater inflater;
    private List<HomeGridViewObject> items;
    /**
     * Static, so every instance shares it, and each constructor recomputes it.
     */
    public static int itemImageWidth = 0;
    /**
     * Defaults to 0 and changes only through setDataWithKeyword; modes 0 and 1 prefer detail,
     * modes 3 and 4 show only describe, and any other mode leaves the content text as it was.
     */
    private int viewMode;
    /**
     * Receives avatar, praise, comment and share taps, with the item set as the tapped view's tag,
     * plus empty-state button and header tab taps.
     */
    View.OnClickListener clickListener;
    /**
     * Receives whole-post taps with the row position and grid image taps with the image position.
     */
    public HomeGridAdapter.OnItemClickListener childClickListener;
    AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Replaced by a new adapter on each bind of an image row, so it refers only to the most recent
     * one.
     */
    ImageGridAdapter imageAdapter;
    List<EmojiDetailData> emojiList;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PostListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Screen width less 30dp, split four ways: on a 1080-pixel screen at density 3, (1080 -
        // 90) / 4 = 247 by integer division.
        itemImageWidth = (ScreenUtils.screenWidth - ScreenUtils.dpToPx(30.0F)) / 4;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
        case TYPE_POST:
            // Both post types use the same layout; only the image type makes the holder look up
            // the image grid.
            holder = new PostViewHolder(inflater.inflate(R.layout.list_item_second, parent, false), childClickListener, TYPE_POST);
            break;
        case TYPE_POST_IMAGES:
            holder = new PostViewHolder(inflater.inflate(R.layout.list_item_second, parent, false), childClickListener, TYPE_POST_IMAGES);
            break;
        case TYPE_EMPTY_LOGIN:
        case TYPE_EMPTY_FOLLOW:
        case TYPE_EMPTY_CONTENT:
            // The three empty-state types share one layout; onBindViewHolder sets the message and
            // button text per type.
            holder = new EmptyViewHolder(inflater.inflate(R.layout.find_no_data, parent, false), childClickListener, TYPE_POST_IMAGES);
            break;
        case TYPE_TOPIC_HEAD:
            holder = new TopicHeadViewHolder(inflater.inflate(R.layout.topic_circle_head, parent, false), childClickListener);
            break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read again from the item, so the cast below matches the holder created for
        // it.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_POST:
            case TYPE_POST_IMAGES:
                final PostViewHolder postHolder = (PostViewHolder) holder;
                if (items.size() != 0) {
                    final HomeGridViewObject item = items.get(position);
                    if (item != null) {
                        // An essence flag of exactly 1 shows the badge; any other value hides it.
                        postHolder.essenceBadge.setVisibility((item.getIsessence() == 1) ? View.VISIBLE : View.GONE);
                        String picurl = CommonUtils.buildImageUrl(item.getLogopicturedomain(), item.getLogopicture(), 0);
                        if (!CommonUtils.isUrl(picurl)) {
                            // When no valid image address can be built the avatar falls back to a
                            // local drawable.
                            postHolder.userLogo.setImageResource(R.drawable.icon_login_backgroud);
                        } else {
                            ImageLoader.loadAvatar(context, picurl, postHolder.userLogo);
                        }

                        postHolder.userName.setText(item.getNickname());
                        postHolder.userLogo.setOnClickListener(clickListener);
                        postHolder.userLogo.setTag(item);
                        // The item is stored both as the plain tag and under image_tag, so the
                        // listener can read either.
                        postHolder.userLogo.setTag(R.id.image_tag, item);
                        // Praise count turns orange when the item's praise flag is 1, gray
                        // otherwise.
                        postHolder.praiseCount.setTextColor((item.getIsPraise() == 1) ? context.getResources().getColor(R.color.orange_light) : context
                                .getResources().getColor(R.color.gray));
                        String praiseIcon = String.format(context.getResources().getString(R.string.dianzang_icon));
                        // Glyph in a larger font, two spaces, then the count, so 12 praises read
                        // as the glyph followed by "12".
                        postHolder.praiseCount.setText(Html.fromHtml("<big><font> " + praiseIcon + "</font></big>  " + item.getPraise_num()));
                        postHolder.praiseCount.setTag(item);
                        postHolder.praiseCount.setOnClickListener(clickListener);

                        String pinglunIcon = String.format(context.getResources().getString(R.string.fabu_icon));
                        postHolder.commentCount
                                .setText(Html.fromHtml("<big><font> " + pinglunIcon + "</font></big>  " + item.getComent_num()));
                        postHolder.commentCount.setTag(item);
                        postHolder.commentCount.setOnClickListener(clickListener);
                        // Share count is orange whenever its count is non-zero.
                        postHolder.shareCount.setTextColor((item.getSharenum() != 0) ? context.getResources().getColor(R.color.orange_light) : context
                                .getResources().getColor(R.color.gray));
                        String shareIcon = String.format(context.getResources().getString(R.string.fenxiang_icon));
                        postHolder.shareCount.setText(Html.fromHtml("<big><font> " + shareIcon + "</font></big>  " + item.getSharenum()));
                        postHolder.shareCount.setTag(item);
                        postHolder.shareCount.setOnClickListener(clickListener);

                        // A blank creation time shows as empty text rather than being parsed.
                        String createTime = (CommonUtils.isNotBlank(item.getCreatetime())) ? DateUtils.parseDate(item.getCreatetime()) : "";
                        postHolder.createTime.setText(createTime);
                        String className = item.getClassname();

                        // The class name is wrapped in hash marks, so "news" shows as "#news#"; an
                        // empty name clears the text.
                        if (!className.isEmpty()) {
                            postHolder.topicText.setText("#" + className + "#");
                        } else {
                            postHolder.topicText.setText("");
                        }
                        // Prestige is shown after a "V", so 3 reads "V3".
                        postHolder.isvBadge.setText("V" + item.getPrestige());
                        // Only class 11 shows a title line, and it is hidden again when the title
                        // is empty.
                        if (item.getClassid() == 11) {
                            postHolder.contentText.setEllipsize(TextUtils.TruncateAt.END);
                            postHolder.titleText.setVisibility(View.VISIBLE);
                            postHolder.titleText.setText(item.getTitle());
                            if (item.getTitle().isEmpty()) {
                                postHolder.titleText.setVisibility(View.GONE);
                            }
                        } else {
                            postHolder.titleText.setVisibility(View.GONE);
                        }
                        // Modes 0 and 1 show detail when present and fall back to describe, after
                        // emoji codes are replaced and turned into spans.
                        if (viewMode == 0 || viewMode == 1) {
                            if (item.getDetail() == null || item.getDetail().isEmpty()) {
                                postHolder.contentText.setVisibility(View.VISIBLE);
                                postHolder.contentText.setText(TextSpanUtils.getEmojiSpan(CommonUtils.replaceEmojiCodes(item.getDescribe(), emojiList), emojiList, position));
                            } else {
                                postHolder.contentText.setVisibility(View.VISIBLE);
                                postHolder.contentText.setText(TextSpanUtils.getEmojiSpan(CommonUtils.replaceEmojiCodes(item.getDetail(), emojiList), emojiList, position));
                            }
                            // With a keyword, the text set just above is replaced by a copy in
                            // which every occurrence of the keyword is wrapped in a colored font
                            // tag, taken from detail or describe by the same preference.
                            if (!this.keyword.isEmpty()) {
                                String description = "";
                                if (item.getDetail() != null && !item.getDetail().isEmpty()) {
                                    description = item.getDetail().replace(this.keyword,
                                            "<font color='" + "#1AD055" + "'>" + this.keyword + "</font>");
                                } else {
                                    description = item.getDescribe()
                                            .replace(this.keyword, "<font color='" + "#1AD055" + "'>" + this.keyword + "</font>");
                                }
                                postHolder.contentText.setText(TextSpanUtils.getEmojiSpan(CommonUtils.replaceEmojiCodes(description, emojiList), emojiList, position));

                            }
                        } else {
                            // Modes 3 and 4 behave alike: describe only, with the text view hidden
                            // when describe is empty.
                            if (viewMode == 3) {
                                if (item.getDescribe().isEmpty()) {
                                    postHolder.contentText.setVisibility(View.GONE);
                                } else {
                                    postHolder.contentText.setVisibility(View.VISIBLE);
                                    postHolder.contentText.setText(TextSpanUtils.getEmojiSpan(CommonUtils.replaceEmojiCodes(item.getDescribe(), emojiList), emojiList, position));
                                }
                            } else if (viewMode == 4) {
                                if (item.getDescribe().isEmpty()) {
                                    postHolder.contentText.setVisibility(View.GONE);
                                } else {
                                    postHolder.contentText.setVisibility(View.VISIBLE);
                                    postHolder.contentText.setText(TextSpanUtils.getEmojiSpan(CommonUtils.replaceEmojiCodes(item.getDescribe(), emojiList), emojiList, position));
                                }
                            }
                        }
                        // Only image rows have a grid; each bind gives it a fresh
                        // ImageGridAdapter.
                        if (getItemViewType(position) == TYPE_POST_IMAGES) {
                            imageAdapter = new ImageGridAdapter(context);
                            postHolder.imageGrid.setAdapter(imageAdapter);
                            imageAdapter.setOnItemClickListener(new HomeGridAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position) {
                                    // The position passed on is the tapped image's index inside
                                    // the grid, not the row's position.
                                    childClickListener.onItemClick(v, position);
                                }
                            });
                            // 获取网格图片地址
                            List<String> imageList = new ArrayList<String>();
                            List<String> bigImageList = new ArrayList<String>();
                            // Thumbnails and big images are comma lists matched by index, so
                            // bigImages needs at least as many entries as images: "a,b" with "A,B"
                            // pairs a with A and b with B.
                            String[] strp = item.getImages().split(",");
                            String[] strGp = item.getBigImages().split(",");
                            for (int i = 0; i < strp.length; i++) {
                                imageList.add(strp[i]);
                                bigImageList.add(strGp[i]);
                            }
                            // 判断是否是视频
                            if (!item.getVideourl().isEmpty()) {
                                postHolder.imageGrid.setVisibility(View.GONE);
                                postHolder.videoLayout.setVisibility(View.VISIBLE);
                                if (strp.length != 0) {
                                    ImageLoader.loadImage(context, strp[0], postHolder.videoCover);
                                }
                            } else {
                                postHolder.imageGrid.setVisibility(View.VISIBLE);
                                postHolder.videoLayout.setVisibility(View.GONE);
                                if (!imageList.isEmpty() && imageList.size() > 0) {
                                    // One image fills a one-column grid using the big image for
                                    // both lists; two or more use three columns with thumbnails
                                    // shown and big images kept for viewing.
                                    if (imageList.size() == 1) {
                                        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
                                        postHolder.imageGrid.setLayoutManager(layoutManager);
                                        imageAdapter.setData(bigImageList, bigImageList);
                                    } else {
                                        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                                        postHolder.imageGrid.setLayoutManager(layoutManager);

                                        imageAdapter.setData(imageList, bigImageList);
                                    }
                                }
                            }
                        }
                        RelativeLayout.LayoutParams videoImgParams = (RelativeLayout.LayoutParams) postHolder.videoCover.getLayoutParams();
                        // The cover is set to two thirds of the screen width on every post row, so
                        // 1080 pixels gives 720.
                        videoImgParams.width = ScreenUtils.screenWidth * 2 / 3;
                        postHolder.videoCover.setLayoutParams(videoImgParams);
                        postHolder.videoCover.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the cover opens the full-screen player with the item's
                                // video address as "videoPath".
                                Intent intent = new Intent(context, VideoFullScreenActivity.class);
                                intent.putExtra("videoPath", item.getVideourl());
                                context.startActivity(intent);
                            }
                        });
                    }
                }
                break;
            case TYPE_EMPTY_LOGIN:
                final EmptyViewHolder emptyLoginHolder = (EmptyViewHolder) holder;
                // Empty-state rows differ only in message and button text; the button tap goes to
                // clickListener.
                emptyLoginHolder.messageText.setText("你还没有登录哦,快去登录吧!");
                emptyLoginHolder.actionButton.setText("立即登录");
                break;
            case TYPE_EMPTY_FOLLOW:
                final EmptyViewHolder emptyFollowHolder = (EmptyViewHolder) holder;
                emptyFollowHolder.messageText.setText("你还没有关注的人哦,快去关注吧!");
                emptyFollowHolder.actionButton.setText("去找朋友");
                break;
            case TYPE_EMPTY_CONTENT:
                final EmptyViewHolder emptyContentHolder = (EmptyViewHolder) holder;
                emptyContentHolder.messageText.setText("还没有任何相关的内容哦!");
                emptyContentHolder.actionButton.setText("我来写一个");
                break;
            case TYPE_TOPIC_HEAD:
                final TopicHeadViewHolder topicHeadHolder = (TopicHeadViewHolder) holder;
                // The two header tabs toggle so exactly one is selected, then forward the tap to
                // clickListener; the listeners are attached again on each bind.
                topicHeadHolder.activeTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        topicHeadHolder.activeTab.setSelected(true);
                        topicHeadHolder.nearbyTab.setSelected(false);
                        clickListener.onClick(v);
                    }
                });
                topicHeadHolder.nearbyTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        topicHeadHolder.activeTab.setSelected(false);
                        topicHeadHolder.nearbyTab.setSelected(true);
                        clickListener.onClick(v);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null item or an empty list counts as a plain post.
        return (items != null && items.size() != 0 && items.get(position) != null) ? items.get(position).getType() : TYPE_POST;
    }

    public void setData(List<HomeGridViewObject> items, List<EmojiDetailData> emojiList) {
        // A null list keeps the previous items and emoji list, but a redraw still happens.
        if (items != null) {
            this.items = items;
            this.emojiList = emojiList;
        }
        super.notifyDataSetChanged();
    }

    public void setDataWithKeyword(List<HomeGridViewObject> items, String keyWord, int viewMode, List<EmojiDetailData> emojiList) {
        // A null list also leaves keyword and view mode unchanged; the redraw still happens.
        if (items != null) {
            this.items = items;
            this.keyword = keyWord;
            this.viewMode = viewMode;
            this.emojiList = emojiList;
        }
        super.notifyDataSetChanged();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setChildClickListener(HomeGridAdapter.OnItemClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public HomeGridAdapter.OnItemClickListener getChildClickListener() {
        return childClickListener;
    }

    /**
     * Holds a post row's views; the listener passed in gets whole-post taps.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        HomeGridAdapter.OnItemClickListener listener;
        public TextView essenceBadge, isvBadge;
        public ImageView userLogo, videoCover;
        public TextView userName, contentText, titleText, topicText, shareCount, createTime, praiseCount, commentCount;
        public RecyclerView imageGrid;
        public RelativeLayout postLayout, videoLayout;

        public PostViewHolder(View itemView, HomeGridAdapter.OnItemClickListener listener, int viewType_flag) {
            super(itemView);
            this.listener = listener;
            essenceBadge = (TextView) itemView.findViewById(R.id.is_jinghua);
            postLayout = (RelativeLayout) itemView.findViewById(R.id.post_layout);
            isvBadge = (TextView) itemView.findViewById(R.id.user_isv);
            userLogo = (ImageView) itemView.findViewById(R.id.user_logo);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            createTime = (TextView) itemView.findViewById(R.id.tv_create_time);
            topicText = (TextView) itemView.findViewById(R.id.tv_huati_text);
            contentText = (TextView) itemView.findViewById(R.id.user_content);
            titleText = (TextView) itemView.findViewById(R.id.user_title);
            shareCount = (TextView) itemView.findViewById(R.id.tv_share);
            praiseCount = (TextView) itemView.findViewById(R.id.tv_zang);
            commentCount = (TextView) itemView.findViewById(R.id.tv_coment);
            videoCover = (ImageView) itemView.findViewById(R.id.video_image);
            videoLayout = (RelativeLayout) itemView.findViewById(R.id.video_view_layout);
            // The grid is looked up only for image rows and stays null otherwise, which is why
            // binding checks the type before touching it.
            if (viewType_flag == TYPE_POST_IMAGES) {
                imageGrid = (RecyclerView) itemView.findViewById(R.id.tv_gridview);
                imageGrid.setNestedScrollingEnabled(false);
            }
            // Each holder loads the icon font so the count strings render their glyphs.
            Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
            shareCount.setTypeface(iconfont);
            praiseCount.setTypeface(iconfont);
            commentCount.setTypeface(iconfont);

            // 设置监听点击事件
            postLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(v, this.getPosition());
        }

    }

    /**
     * Holds an empty-state row; its button tap is forwarded to the adapter's current
     * clickListener.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView messageText;
        Button actionButton;
        HomeGridAdapter.OnItemClickListener listener;

        public EmptyViewHolder(View itemView, HomeGridAdapter.OnItemClickListener listener, int viewType_flag) {
            super(itemView);
            this.listener = listener;
            messageText = (TextView) itemView.findViewById(R.id.no_data_tv);
            actionButton = (Button) itemView.findViewById(R.id.no_data_btn);
            // 设置监听点击事件
            actionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            clickListener.onClick(v);
        }
    }

    public class TopicHeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView activeTab, nearbyTab;

        public TopicHeadViewHolder(View itemView, HomeGridAdapter.OnItemClickListener listener) {
            super(itemView);
            activeTab = (TextView) itemView.findViewById(R.id.tv_huoYue);
            nearbyTab = (TextView) itemView.findViewById(R.id.tv_fuJin);
            // The header starts with the active tab selected and the nearby tab not.
            activeTab.setSelected(true);
            nearbyTab.setSelected(false);
        }

        @Override
        public void onClick(View v) {
            clickListener.onClick(v);
        }
    }

}
