package com.ws.community.circle;

import android.view.View;

import com.tencent.mapsdk.raster.model.Marker;
import com.ws.community.AppTestBase;
import com.ws.community.R;
import com.ws.community.TestApp;
import com.ws.community.adapter.bean.fans.FansListObject;
import com.ws.community.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UsersTest extends AppTestBase {

    @After
    public void clearFix() {
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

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
        assertTrue(backend.calls().contains("UserInfo/ModUserLocation"));

        users.applyGenderFilter(2);
        waitFor(() -> nearby.fansList.size() == 2);
        for (FansListObject user : nearby.fansList) {
            assertEquals("女", user.getSex());
        }

        FansListObject zhao = nearby.fansList.get(1);
        View follow = new View(nearby.getActivity());
        follow.setTag(zhao);
        nearby.onFollowClick(follow);   // zhangsan follows zhaoliu already
        waitFor(() -> zhao.getIsFollow() == 0);
        assertEquals("已取消关注", lastToast());
    }

    @Test
    public void locationErrorOffersRetry() {
        TopicFragment2 users = openUsers(TestApp.openMain(this));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((FansListFragment) users.fragments.get(0)).fansList.size());
    }

    @Test
    public void mapShowsNearbyUsersAsMarkers() {
        fix();
        TopicFragment2 users = openUsers(TestApp.openMain(this));
        users.viewPager.setCurrentItem(2);
        NearbyMapFragment map = (NearbyMapFragment) users.fragments.get(2);
        waitFor(() -> map.mapView != null && map.mapView.getMap().getMarkers().size() == 3);   // wangwu hides from the map
        List<Marker> markers = map.mapView.getMap().getMarkers();
        assertEquals(28.0, map.mapView.getMap().getCenter().getLatitude(), 0.0001);
        users.tabLayout.getTabAt(2).select();
        users.applyGenderFilter(1);
        waitFor(() -> map.mapView.getMap().getMarkers().size() == 1);
        assertEquals("张三", ((FansListObject) map.mapView.getMap().getMarkers().get(0).getTag()).getNickname());
        assertEquals(3, markers.size());
    }
}
