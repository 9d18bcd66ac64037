/*
 * Shows a pull-to-refresh history of score records for the key passed in the arguments, and opens
 * a user's personal home page when a row is tapped. The key is copied into the static postKey in
 * initTitle, so all instances share the last key read, and requestScores sends it with request
 * code 6. Loading happens in onResume, so the list reloads each time the fragment resumes, not
 * only on creation. A pull gesture sends the same request.
 */
package com.ws.community.score;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ws.community.R;
import com.ws.community.activity.PersonalHomePageActivity;
import com.ws.community.adapter.bean.pay.PayScoreData;
import com.ws.community.adapter.bean.pay.PayScoreObject;
import com.ws.community.adapter.pay.PayScoreAdapter;
import com.ws.community.base.BaseTitleActivity;
import com.ws.community.base.TitleBarFragment;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.ToastUtils;
import com.yolanda.nohttp.Response;

import java.util.ArrayList;
import java.util.List;

public class PayScoreHistoryFragment extends TitleBarFragment<BaseTitleActivity>
        implements  SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, ResponseListener<String> {

    public static final String POST_KEY = "post_key";
    public static String postKey = "";

    Context context;

    ListView listView;
    PayScoreAdapter adapter;
    List<PayScoreObject> scoreList;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_draft);
        context = getActivity();
        initTitle();
        initViews();
        // No request is sent here; loading is left to onResume.
        initList();
    }

    private void initTitle(){
        toolbar.setTitle(R.string.bbs_pay_history);
        Bundle args = getArguments();
        if(args != null){
            postKey = args.getString(POST_KEY);
        }
    }

    private void initViews(){
        listView = (ListView) findViewById(R.id.draft_tListView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.apptheme);
        // Posted so the spinner is switched on after the layout is attached. It stays on until
        // onResponse or onFailed runs.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        refreshLayout.setOnRefreshListener(this);
    }

    private void initList(){
        adapter = new PayScoreAdapter(context);
        scoreList = new ArrayList<>();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes scoreList, which is the list last passed to adapter.setData in
        // showScores.
        PayScoreObject payScoreObject = scoreList.get(position);
        // Opens PersonalHomePageActivity with funcation_key set to 1 and user_key set to the
        // record's user id.
        if(payScoreObject != null){
            //跳转到个人详情
            startActivityWithIntAndStringExtras(context, PersonalHomePageActivity.class,
                    "funcation_key", 1,
                    "user_key", payScoreObject.getUserid());

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first display and again whenever the fragment resumes, for example on
        // returning from the personal home page.
        requestScores();
    }

    private void requestScores(){
        ApiRequestBuilder builder = new ApiRequestBuilder(context);
        builder.setQueryWithExtras("ReUserScoreLogInfo", 1, postKey, "", "");
        builder.sendRequest(this, 6);
    }

    @Override
    public void onResponse(int what, Response<String> response) {
        String result = response.get();
        // A blank body shows the server error toast; any other body is routed by request code.
        if(CommonUtils.isBlank(result)){
            ToastUtils.showToast(R.string.server_error);
        } else switch (what) {
            case 6:
                showScores(result);
                break;
            default:
                break;
        }
        // Runs after either branch, so the spinner stops even when the body is blank or the code
        // is unknown.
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

    private void showScores(String result){
        PayScoreData data = JsonUtils.parseObject(result,PayScoreData.class);
        if(data != null){
            List<PayScoreObject> details = data.getDetaill();
            // An empty or missing list keeps the rows already shown.
            if(details != null && !details.isEmpty()){
                scoreList = details;
                adapter.setData(scoreList);
            }
        }
    }


    @Override
    public void onRefresh() {
        // Does not clear the current rows; they stay until a non-empty reply replaces them.
        requestScores();
    }
}
