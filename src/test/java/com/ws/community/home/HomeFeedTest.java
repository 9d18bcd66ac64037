/*
 * Tests the home tab's feed: the advert header above pages of posts, the banner's automatic
 * advance, paging with a failed and retried page, the end of the list, and what each kind of tap
 * starts. HomeGridAdapter puts the advert header at position 0, so item counts are posts plus one
 * and the first post is at position 1. Paging is driven by calling the fragment's
 * scrollEndListener directly instead of scrolling.
 */
package com.ws.community.home;

import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.ws.community.AppTestBase;
import com.ws.community.R;
import com.ws.community.TestApp;
import com.ws.community.activity.ShowListImgActivity;
import com.ws.community.activity.UserCommentActivity;
import com.ws.community.activity.web.BbsWebActivity;
import com.ws.community.activity.web.WebActivity;
import com.ws.community.adapter.bean.home.HomeAdverObject;
import com.ws.community.adapter.home.HomeGridAdapter;
import com.ws.community.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.widget.ImageView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeFeedTest extends AppTestBase {

    /**
     * Looked up through the view each time, so every call reads the adapter that is currently set.
     */
    private HomeGridAdapter adapter(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.home_gridview);
        return (HomeGridAdapter) list.getAdapter();
    }

    @Test
    public void feedShowsAdvertsAndPagesToTheEnd() throws Exception {
        ActivityController<MainActivity> main = TestApp.openMain(this);
        HomeFragment home = (HomeFragment) main.get().getTabFragment(0);
        waitFor(() -> adapter(main.get()).getItemCount() == 21);   // the advert header and a page of 20
        HomeGridAdapter.AdvertView adverts = adapter(main.get()).getAdvertView();
        waitFor(() -> adverts.getAdapter().getCount() == 2);
        RecyclerView list = main.get().findViewById(R.id.home_gridview);
        list.scrollToPosition(20);   // the banner scrolls off screen and back, then turns on
        settle();
        list.scrollToPosition(0);
        settle();
        // The banner page is recorded, then the main looper idles for 4 seconds. With two adverts,
        // the page must advance by one and wrap, for example from 1 back to 0.
        int page = adapter(main.get()).getAdvertView().getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals((page + 1) % 2, adapter(main.get()).getAdvertView().getCurrentItem());

        backend.stop();   // the next page fails, and comes on the next scroll once the network is back
        // The end-of-scroll handler is called with the backend stopped, so the request for the
        // next page fails and adds no rows.
        home.scrollEndListener.onScrollEnd(null);
        settle();
        // Restarts the backend with an edit that changes nothing, so the same seed is served
        // again.
        restartBackend(seed -> { });
        home.scrollEndListener.onScrollEnd(null);
        waitFor(() -> adapter(main.get()).getItemCount() == 25);   // all 24 seed posts
        // With all 24 posts plus the header shown, one more scroll end reports that there is no
        // more and leaves the count at 25.
        home.scrollEndListener.onScrollEnd(null);
        assertEquals("没有更多了", lastToast());
        assertEquals(25, adapter(main.get()).getItemCount());
    }

    @Test
    public void tapsOpenThePostTheAdvertAndTheImages() {
        ActivityController<MainActivity> main = TestApp.openMain(this);
        HomeFragment home = (HomeFragment) main.get().getTabFragment(0);
        waitFor(() -> adapter(main.get()).getItemCount() > 1);
        RecyclerView list = main.get().findViewById(R.id.home_gridview);

        // Tapping the back bar opens the city page with function code 12 and post_key "1". That
        // page, unlike the first-launch city page, shows the up arrow.
        main.get().findViewById(R.id.layout_backbar_root).performClick();
        Intent city = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(12, city.getIntExtra("KEY_FUNTION", 0));
        assertEquals("1", city.getStringExtra("post_key"));
        ActionBar cityBar = Robolectric.buildActivity(UserCommentActivity.class, city).setup().get().getSupportActionBar();
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, cityBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // Position 1 is the first post, and it opens BbsWebActivity for post 24.
        home.onAdapterItemClick(new View(main.get()), 1);
        Intent post = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BbsWebActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("24", post.getStringExtra("post_key"));   // the newest post first

        // The click reads the advert from the view's image_tag tag. An advert with a link address
        // opens WebActivity at that address.
        ImageView advert = new ImageView(main.get());
        HomeAdverObject linked = new HomeAdverObject();
        linked.setWidth("0");
        linked.setDescribe("服务");
        linked.setLinkaddress("http://www.community.example/service.aspx");
        advert.setTag(R.id.image_tag, linked);
        home.onAdapterItemClick(advert, 0);
        Intent web = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.community.example/service.aspx", web.getStringExtra(WebActivity.URL_KEY));

        // The first post's row must be laid out. Tapping the first image in its grid opens the
        // image viewer with that post's two image URLs.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertNotNull(row);
        GridView images = row.itemView.findViewById(R.id.home_img_grid);
        images.performItemClick(null, 0, 0);
        Intent viewer = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ShowListImgActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getStringArrayListExtra("current_url").size());
    }
}
