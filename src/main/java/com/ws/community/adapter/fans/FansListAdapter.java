/*
 * Binds a list of FansListObject rows into a RecyclerView, where each row's getType() picks either
 * a user card (0) or a header (1) with a search box and two tabs. setData supplies the list, a
 * flag that switches card fields and a search keyword. onBindViewHolder then fills each card from
 * the fields chosen by listType and that flag, and marks the keyword inside the nickname. Taps go
 * out through three listeners set from outside: item taps on a card, header taps for the search
 * box and tabs, and follow taps on the follow button.
 */
package com.ws.community.adapter.fans;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ws.community.R;
import com.ws.community.adapter.bean.fans.FansListObject;
import com.ws.community.adapter.home.HomeGridAdapter;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.image.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FansListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FansListObject> fansList;
    private Context context;
    /**
     * Set once in the constructor. Only 0 and 1 fill the avatar and the post and fan counts; any
     * other value leaves those views as they were.
     */
    int listType;
    private LayoutInflater inflater;
    /**
     * When true, the avatar under listType 0 and the nickname come from the "to" variants of the
     * fields (getTologopicture and similar). When false, the plain fields are used.
     */
    private boolean useAlternateFields = false;

    /**
     * Must be non-null before any card is bound, because binding calls isEmpty on it.
     */
    public String keyword;

    public HomeGridAdapter.OnItemClickListener itemClickListener;
    /*点击标题栏*/
    View.OnClickListener headerClickListener;

    /**
     * Must be set before a follow button is tapped, since the click handler calls it without a
     * check.
     */
    FollowClickListener followClickListener;

    public FansListAdapter(Context context, int type) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.listType = type;
    }

    @Override
    public int getItemCount() {
        return fansList != null ? fansList.size() : 0;
    }

    /**
     * Card view holder. It holds the views of one user row and forwards taps on the row's ripple
     * layout to the adapter.
     */
    public class FansViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView logoImage;
        public TextView nameText;
        public TextView fansText;
        TextView isvText;
        TextView sexText;
        TextView postCountText;
        TextView fansCountText;
        TextView distanceText;
        TextView lastTimeText;

        RelativeLayout rippleLayout;
        HomeGridAdapter.OnItemClickListener itemClickListener;

        public FansViewHolder(View itemView, HomeGridAdapter.OnItemClickListener listener) {
            super(itemView);
            rippleLayout = (RelativeLayout) itemView.findViewById(R.id.rippleViewLayout);
            sexText = (TextView) itemView.findViewById(R.id.user_sex);
            lastTimeText = (TextView) itemView.findViewById(R.id.tv_lastTime);
            distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
            postCountText = (TextView) itemView.findViewById(R.id.tv_post_count);
            fansCountText = (TextView) itemView.findViewById(R.id.tv_fans_count);
            isvText = (TextView) itemView.findViewById(R.id.user_isv);
            logoImage = (ImageView) itemView.findViewById(R.id.user_logo);
            nameText = (TextView) itemView.findViewById(R.id.user_name);
            fansText = (TextView) itemView.findViewById(R.id.user_fans);

            // The follow and sex text views use the bundled icon font, so the icon strings set on
            // them during binding show as glyphs. The font is loaded again for each new holder.
            Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
            fansText.setTypeface(fontFace);
            sexText.setTypeface(fontFace);

            this.itemClickListener = listener;
            rippleLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the adapter's current itemClickListener, not the copy kept in this holder, so a
            // listener set after the holder was made still receives the tap.
            FansListAdapter.this.itemClickListener.onItemClick(v, getPosition());
        }
    }

    /**
     * Header view holder. The "nearby" tab starts selected, and taps on the search box go to
     * headerClickListener.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout searchLayout;
        TextView nearbyTab;
        TextView activeTab;

        public HeadViewHolder(View itemView, HomeGridAdapter.OnItemClickListener listener) {
            super(itemView);
            searchLayout = (LinearLayout) itemView.findViewById(R.id.search_layout);
            activeTab = (TextView) itemView.findViewById(R.id.tv_huoYue);
            nearbyTab = (TextView) itemView.findViewById(R.id.tv_fuJin);
            nearbyTab.setSelected(true);
            activeTab.setSelected(false);
            searchLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            headerClickListener.onClick(v);
        }
    }

    /**
     * View type 0 gives a card and 1 gives a header. Any other type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case 0:
                viewHolder = new FansViewHolder(inflater.inflate(R.layout.fans_recycle_layout, parent, false), itemClickListener);
                break;
            case 1:
                viewHolder = new HeadViewHolder(inflater.inflate(R.layout.findfriendheadview, parent, false), itemClickListener);
                break;
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        switch (getItemViewType(position)) {
            case 0:
                final FansViewHolder fansViewHolder = (FansViewHolder) viewHolder;
                FansListObject fansObject = fansList.get(position);
                // Any sex value other than "男", including an empty one, gets the other icon and
                // colour. A null value fails on equals.
                fansViewHolder.sexText.setText(fansObject.getSex().equals("男") ? R.string.nanxing_icon : R.string.nvxing_icon);
                fansViewHolder.sexText.setTextColor(fansObject.getSex().equals("男") ? context.getResources().getColor(R.color.man_color) : context.getResources().getColor(R.color.feman_color));
                // An empty distance or last time clears the text view, which may show another user's.
                if (fansObject.getKm() != null && !fansObject.getKm().isEmpty())
                    fansViewHolder.distanceText.setText(fansObject.getKm() + "  |  ");
                else
                    fansViewHolder.distanceText.setText("");
                if (fansObject.getLastupdatetime() != null && !fansObject.getLastupdatetime().isEmpty())
                    fansViewHolder.lastTimeText.setText(fansObject.getLastupdatetime());
                else
                    fansViewHolder.lastTimeText.setText("");

                // listType 0 builds the avatar from the logo fields, picked by useAlternateFields.
                // listType 1 builds it from the picture fields.
                if (listType == 0) {
                    String logoPath = CommonUtils.buildImageUrl(useAlternateFields? fansObject.getTologopicturedomain():fansObject.getLogopicturedomain(),
                            useAlternateFields?fansObject.getTologopicture():fansObject.getLogopicture(), 0);
                    ImageLoader.loadImage(context,logoPath,fansViewHolder.logoImage);
                    // The post count uses getPostnum when the flag is true and getTopostnum when
                    // it is false, while the fan count below is the same in both modes.
                    if (useAlternateFields) {
                        fansViewHolder.postCountText.setText("帖子" + "  " + fansObject.getPostnum());
                    } else {
                        fansViewHolder.postCountText.setText("帖子" + "  " + fansObject.getTopostnum());
                    }

                    fansViewHolder.fansCountText.setText("粉丝" + "  " + fansObject.getFansnum());

                } else if (listType == 1) {
                    String picturePath = CommonUtils.buildImageUrl(fansObject.getPicturedomain(), fansObject.getPicture(), 0);
                    ImageLoader.loadImage(context,picturePath,fansViewHolder.logoImage);
                    fansViewHolder.postCountText.setText("帖子" + "  " + fansObject.getPostnum());
                    fansViewHolder.fansCountText.setText("粉丝" + "  " + fansObject.getFansnum());
                }

                String nickname = "";
                if (useAlternateFields) {
                    nickname = fansObject.getTonickname();
                } else {
                    nickname = fansObject.getNickname();
                }

                // Wraps every literal match of the keyword in a green font tag, then parses the
                // result as HTML. For example, keyword "ab" on nickname "xaby" gives "x<font
                // color='#1AD055'>ab</font>y". Matcher.quoteReplacement keeps a "$" or "\" in the
                // keyword from being read as a group reference.
                if (!keyword.isEmpty()) {

                    String textColor = "<font color='#1AD055'>" + keyword + "</font>";
                    // the keyword is matched literally, not as a regular expression
                    String nickNameResult = nickname.replaceAll(Pattern.quote(keyword), Matcher.quoteReplacement(textColor));
                    Spannable sp = (Spannable) Html.fromHtml(nickNameResult);
                    fansViewHolder.nameText.setText(sp);
                } else {
                    fansViewHolder.nameText.setText(nickname);
                }

                fansViewHolder.isvText.setText("V" + fansObject.getPrestige());


                /*加/取消关注*/
                fansViewHolder.fansText.setTag(fansObject);
                fansViewHolder.fansText.setOnClickListener(headerClickListener);

                // Only 1 shows the followed state. Every other value shows the add-follow text,
                // colour and background.
                if (fansObject.getIsFollow() == 1) {
                    fansViewHolder.fansText.setText(Html.fromHtml("<big><font> " + String.format(context.getResources().getString(R.string.guanzhu_icon_addornoadd)) + "</font></big>  已关注"));
                    fansViewHolder.fansText.setTextColor(context.getResources().getColor(R.color.follow_green));
                    fansViewHolder.fansText.setBackgroundResource(R.drawable.is_follow_selector);
                } else {
                    fansViewHolder.fansText.setText(Html.fromHtml("<big><font> " + String.format(context.getResources().getString(R.string.guanzhu_icon_addornoadd)) + "</font></big>  加关注"));
                    fansViewHolder.fansText.setTextColor(context.getResources().getColor(R.color.follow_red));
                    fansViewHolder.fansText.setBackgroundResource(R.drawable.is_unfollow_selector);
                }

                // Replaces the header listener set just above, so a follow tap reaches only
                // followClickListener and passes the tagged view.
                fansViewHolder.fansText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        followClickListener.onFollowClick(view);
                    }
                });

                break;

            case 1:
                final HeadViewHolder headViewHolder = (HeadViewHolder) viewHolder;
                // Each tab sets its own selection state before passing the view on, so
                // headerClickListener tells the two tabs apart by the view it receives.
                headViewHolder.nearbyTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headViewHolder.nearbyTab.setSelected(true);
                        headViewHolder.activeTab.setSelected(false);
                        headerClickListener.onClick(v);
                    }
                });

                headViewHolder.activeTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headViewHolder.nearbyTab.setSelected(false);
                        headViewHolder.activeTab.setSelected(true);
                        headerClickListener.onClick(v);
                    }
                });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null row counts as a card (type 0), and a non-null row uses its own getType(). Rows of
        // type 1 are therefore the header entries mixed into the list.
        boolean isHeader = fansList.get(position) != null;
        int type = 0;
        if (isHeader) {
            type = fansList.get(position).getType();
        }
        return type;
    }

    /**
     * A null list ignores all three arguments but still notifies the view. The list is kept by
     * reference, so changing it outside this class changes what the next bind shows.
     */
    public void setData(List<FansListObject> fansList, boolean useAlternateFields, String keyword) {
        if (fansList != null) {
            this.fansList = fansList;
            this.useAlternateFields = useAlternateFields;
            this.keyword = keyword;
        }
        FansListAdapter.this.notifyDataSetChanged();
    }

    public void setHeaderClickListener(View.OnClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public void setItemClickListener(HomeGridAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public HomeGridAdapter.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setFollowClickListener(FollowClickListener followClickListener) {
        this.followClickListener = followClickListener;
    }

    public interface FollowClickListener {
        void onFollowClick(View view);
    }
}
