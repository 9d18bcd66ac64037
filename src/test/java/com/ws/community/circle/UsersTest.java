/*
 * Covers the users tab: the nearby list built from a fixed location, its row binding, the gender
 * filter and follow toggle, the dialog shown without a location, and the map page's markers. The
 * location fix is given through two system properties, which fix() sets and clearFix() removes
 * after each test, so a test that skips fix() has no location. openUsers clicks the tab and
 * returns page 3 of the main screen. That page's fragments list holds the nearby list at index 0
 * and the map at index 2.
 */
package com.ws.community.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.mapsdk.raster.model.Marker;
import com.ws.community.AppTestBase;
import com.ws.community.R;
import com.ws.community.TestApp;
import com.squareup.picasso.Picasso;
import com.ws.community.adapter.bean.fans.FansListObject;
import com.ws.community.util.CommonUtils;
import com.ws.community.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UsersTest extends AppTestBase {

    /**
     * Runs after each test, so a fix set in one test never reaches the next.
     * locationErrorOffersRetry depends on this, because it expects no location.
     */
    @After
    public void clearFix() {
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    /**
     * Called at the start of each test that needs a location, before the users tab is opened.
     */
    private static void fix() {
        System.setProperty("location.latitude", "28.0");
        System.setProperty("location.longitude", "120.65");
    }

    private TopicFragment2 openUsers(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.tab_user).performClick();
        settle();
        return (TopicFragment2) main.get().getTabFragment(3);
    }

    @Test
    public void nearbyUsersFromTheFixWithGenderFilterAndFollow() {
        fix();
        TestApp.login(this, "zhangsan");
        TopicFragment2 users = openUsers(TestApp.openMain(this));
        FansListFragment nearby = (FansListFragment) users.fragments.get(0);
        waitFor(() -> nearby.fansList != null && nearby.fansList.size() == 3);
        assertEquals("李四", nearby.fansList.get(0).getNickname());   // the nearest first
        // The fixed location is also sent to the backend, and the backend's recorded call list
        // shows that request.
        assertTrue(backend.calls().contains("UserInfo/ModUserLocation"));
        nearby.onRefresh();   // a new fix and the last one both reload page 1: each replaces the list
        settle();
        waitFor(() -> nearby.fansList.size() == 3);
        settle();
        assertEquals(3, nearby.fansList.size());

        // A holder is created and bound by hand for position 0, which tests the adapter's binding
        // without depending on layout or scrolling.
        RecyclerView list = nearby.getView().findViewById(R.id.comment_listview);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertTrue(((TextView) row.itemView.findViewById(R.id.tv_distance)).getText().length() > 0);
        nearby.fansList.get(0).setKm("");   // the row again, for a user without distance and time
        nearby.fansList.get(0).setLastupdatetime("");
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_lastTime)).getText().toString());

        // Filter value 2 leaves two users, and the loop checks that each has sex 女.
        users.applyGenderFilter(2);
        waitFor(() -> nearby.fansList.size() == 2);
        for (FansListObject user : nearby.fansList) {
            assertEquals("女", user.getSex());
        }

        // After the filter, index 1 is a user zhangsan already follows. The click therefore
        // toggles the follow off: isFollow drops to 0 and the unfollow toast is shown.
        FansListObject zhao = nearby.fansList.get(1);
        View follow = new View(nearby.getActivity());
        follow.setTag(zhao);
        nearby.onFollowClick(follow);   // zhangsan follows zhaoliu already
        waitFor(() -> zhao.getIsFollow() == 0);
        assertEquals("已取消关注", lastToast());
    }

    @Test
    public void locationErrorOffersRetry() {
        // There is no fix() and no login here, so the location lookup fails, a dialog is shown,
        // and the nearby list stays empty.
        TopicFragment2 users = openUsers(TestApp.openMain(this));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((FansListFragment) users.fragments.get(0)).fansList.size());
    }

    @Test
    public void mapShowsNearbyUsersAsMarkers() {
        fix();
        TopicFragment2 users = openUsers(TestApp.openMain(this));
        // Moving the pager to page 2 brings up the map fragment, which then loads the nearby users
        // as markers.
        users.viewPager.setCurrentItem(2);
        NearbyMapFragment map = (NearbyMapFragment) users.fragments.get(2);
        waitFor(() -> map.mapView != null && map.mapView.getMap().getMarkers().size() == 3);   // wangwu hides from the map
        // Kept from before the gender filter and checked again at the end, where it still holds 3
        // entries.
        List<Marker> markers = map.mapView.getMap().getMarkers();
        // The map centres on the fixed latitude of 28.0, within 0.0001.
        assertEquals(28.0, map.mapView.getMap().getCenter().getLatitude(), 0.0001);
        users.tabLayout.getTabAt(2).select();
        // Filter value 1 leaves a single marker. Its tag is that user's FansListObject, which is
        // how the nickname is read back.
        users.applyGenderFilter(1);
        waitFor(() -> map.mapView.getMap().getMarkers().size() == 1);
        assertEquals("张三", ((FansListObject) map.mapView.getMap().getMarkers().get(0).getTag()).getNickname());
        assertEquals(3, markers.size());
    }

    @Test
    public void leavingTheMapWhileAvatarsLoad() throws Exception {
        fix();
        ActivityController<MainActivity> main = TestApp.openMain(this);
        TopicFragment2 users = openUsers(main);
        // Reads the backend seed file and goes through every seeded user, to rebuild each avatar
        // URL the same way the app builds it.
        String seed = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(seedPath())), "UTF-8");
        for (Object user : com.alibaba.fastjson.JSON.parseObject(seed).getJSONArray("users")) {   // no avatar from memory
            com.alibaba.fastjson.JSONObject row = (com.alibaba.fastjson.JSONObject) user;
            // Evicting each avatar URL from Picasso's memory cache forces fresh loads, so the
            // avatars are still loading when the screen is torn down below.
            Picasso.with(main.get()).invalidate(CommonUtils.buildImageUrl(row.getString("picturedomain"), row.getString("picture"), 0));
        }
        users.viewPager.setCurrentItem(2);
        NearbyMapFragment map = (NearbyMapFragment) users.fragments.get(2);
        waitFor(() -> map.fansList != null && map.fansList.size() == 3);
        main.pause().stop().destroy();   // their late answers find no screen and add nothing
        settle();
        // After the teardown and a settle, the map has no markers, even though three users had
        // loaded.
        assertEquals(0, map.mapView.getMap().getMarkers().size());
    }
}
