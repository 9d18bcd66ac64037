/*
 * Lists system notices in a pull-to-refresh list and opens the detail fragment for a tapped row.
 * The ReNotice list request is sent as soon as the view is built, with the refresh spinner
 * showing. onResponse and onFailed both stop the spinner, and a non-blank reply with entries
 * replaces msgList and hands it to the adapter. Tapping a row requires a logged-in user and passes
 * that notice's id to SystemMsgDetailFragment through its arguments.
 */
package com.ws.community.notice;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ws.community.R;
import com.ws.community.adapter.bean.msg.MsgSyData;
import com.ws.community.adapter.bean.msg.MsgSyObject;
import com.ws.community.adapter.msg.MsgSyAdapter;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.base.TitleBarFragment;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.ToastUtils;
import com.yolanda.nohttp.Response;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgListFragment extends TitleBarFragment<BaseFragmentActivity> implements  SwipeRefreshLayout.OnRefreshListener,ResponseListener<String> {

    Context context;
    List<MsgSyObject> msgList;
    MsgSyAdapter adapter;
    ListView listView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Page number sent with every list request. It starts at 1 and nothing in this class changes
     * it, so every refresh reloads the same page.
     */
    int page = 1;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_draft);
        context = getActivity();
        initTitle();
        initViews();
        initList();
        requestList();
    }

    private void initTitle(){
        toolbar.setTitle(R.string.bbs_sytem_titlte);
    }

    private  void initViews(){
        listView = (ListView) findViewById(R.id.draft_tListView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.apptheme);
        // Posted so the spinner is switched on after the layout is attached, covering the request
        // that initView sends next.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        refreshLayout.setOnRefreshListener(this);
    }

    private void initList(){
        msgList = new ArrayList<>();
        adapter = new MsgSyAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Logged-out users get a toast and the tap goes no further.
                if (!checkLogin(context)) {
                    ToastUtils.showToast(R.string.login_error);
                    return;
                }
                // position indexes msgList, which is the list last passed to adapter.setData in
                // showList.
                MsgSyObject object = msgList.get(position);
                if(object != null){
                    SystemMsgDetailFragment fragment = new SystemMsgDetailFragment();
                    Bundle args = new Bundle();
                    // The id is turned into a string because the detail fragment reads this key
                    // with getString.
                    args.putString(SystemMsgDetailFragment.POST_KEY, object.getId() + "");
                    fragment.setArguments(args);

                    addFragment(fragment,"SyMsgDetailFragment");
                }


            }
        });
    }

    private void requestList(){
        ApiRequestBuilder builder = new ApiRequestBuilder(context);
        builder.setQuery("ReNotice", 0, page + "");
        // Request code 0 routes the reply to showList in onResponse.
        builder.sendRequestWithFlag(this, 0, false);
    }
    @Override
    public void onResponse(int what, Response<String> response) {
        String result = response.get();
        if(CommonUtils.isNotBlank(result)){
            switch (what) {
                case 0:
                    showList(result);
                    break;
                default:
                    break;
            }
        }
        // Runs whatever the reply held, so a blank or unknown reply still stops the spinner.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void onFailed(int what, String url, Object tag, CharSequence message) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }
    private void showList(String result){
        MsgSyData data = JsonUtils.parseObject(result,MsgSyData.class);
        if(data != null){
            List<MsgSyObject> details = data.getDetail();
            // An empty or missing detail list leaves the previous rows in place.
            if(details != null && !details.isEmpty()){
                msgList = details;
                adapter.setData(msgList);
            }
        }

    }

    /**
     * Called by the SwipeRefreshLayout on a pull gesture. The spinner is already showing, and
     * onResponse or onFailed stops it.
     */
    @Override
    public void onRefresh() {
        if(msgList != null){
            msgList.clear();
            adapter.notifyDataSetChanged();
        }
        requestList();
    }
}
