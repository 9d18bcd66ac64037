/*
 * Hosts one fragment chosen by the function code in the launching intent, so one activity serves
 * comments, praises, collections, score history, city choice and topic circles. initView copies
 * the extras into static fields, builds an argument Bundle for the chosen fragment and adds it to
 * the container that getContainerId returns. Pressing back finishes the activity and hides the
 * soft keyboard.
 */
package com.ws.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ws.community.R;
import com.ws.community.adapter.bean.find.TopicBean;
import com.ws.community.base.BaseTitleActivity;
import com.ws.community.circle.CircleTabFragment;
import com.ws.community.comment.ui.CommentFragment;
import com.ws.community.comment.ui.CommentTabFragment;
import com.ws.community.score.PayScoreHistoryFragment;
import com.ws.community.loaction.CityChooseFragment;
import com.ws.community.util.ClipboardUtils;

/**
 * 按功能类型加载对应Fragment的集成页面
 */
public class UserCommentActivity extends BaseTitleActivity {
	
	public static final String SERIALIZABLE_DATA_KEY = "SerializableData";
	public static final String TOPIC_DATA_KEY = "TopicData";
	/**
	 * Carries one of the FUNC_ codes below. initView has branches for the eight commented codes
	 * only; the FUNC_TYPE_ values have none here.
	 */
	public static final String FUNCTION_KEY = "KEY_FUNTION";
	
	public static final int FUNC_COMMENT = 17;  			//评论
	public static final int FUNC_COMMENT_TO_USER = 25; 		//评论他人
	public static final int FUNC_PRAISE_POST = 40; 			//点赞帖子
	public static final int FUNC_PRAISE_COMMENT = 56;	 	//点赞评论
	public static final int FUNC_MY_COLLECT = 104; 			//我的收藏
	public static final int FUNC_PAY_SCORE = 136; 			//积分记录
	public static final int FUNC_CITY_CHOOSE = 12;			//城市选择
	public static final int FUNC_TOPIC_CIRCLE = 13;	   		//话题圈子
	
	public static final int FUNC_TYPE_1 = 1;
	public static final int FUNC_TYPE_2 = 2;
	public static final int FUNC_TYPE_4 = 4;
	public static final int FUNC_TYPE_11 = 11;
	public static final int FUNC_TYPE_14 = 14;
	public static final int FUNC_TYPE_152 = 152;
	
	public static final String POST_KEY = "post_key";
	public static final String USER_ID_KEY = "user_id_key";
	
	/**
	 * These are static, so the values from the most recent launch can be read without the intent.
	 * Each initView overwrites them, with null when a string extra is absent.
	 */
	public static String postKey = "";
	public static String userId = "";
	public static int currentFunction = 0;
	
	Context context;
	private TopicBean topic;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_frgment);
		this.hideAppBar();
		
		Intent intent = getIntent();
		topic = (TopicBean) intent.getSerializableExtra(TOPIC_DATA_KEY);
		// A missing function extra falls back to FUNC_COMMENT, so a bare launch shows the comment
		// tab.
		currentFunction = intent.getIntExtra(FUNCTION_KEY, FUNC_COMMENT);
		postKey = intent.getStringExtra(POST_KEY);
		userId = intent.getStringExtra(USER_ID_KEY);
		
		CommentTabFragment commentTabFragment = new CommentTabFragment();
		Bundle bundle = new Bundle();
		// The four comment codes share CommentTabFragment and differ only in the funcation_key
		// argument (0, 2, 3, 4) and the tag; for example, FUNC_PRAISE_POST (40) passes 3. A code
		// that matches no branch adds no fragment.
		if (currentFunction == FUNC_COMMENT) {
			bundle.putInt("funcation_key", 0);
			commentTabFragment.setArguments(bundle);
			this.addFragment(commentTabFragment, "CommentFragment");
		} else if (currentFunction == FUNC_COMMENT_TO_USER) {
			bundle.putInt("funcation_key", 2);
			commentTabFragment.setArguments(bundle);
			this.addFragment(commentTabFragment, "CommentFragment_to_userid");
		} else if (currentFunction == FUNC_PRAISE_POST) {
			bundle.putInt("funcation_key", 3);
			commentTabFragment.setArguments(bundle);
			this.addFragment(commentTabFragment, "CommentFragment_praise_post");
		} else if (currentFunction == FUNC_PRAISE_COMMENT) {
			bundle.putInt("funcation_key", 4);
			commentTabFragment.setArguments(bundle);
			this.addFragment(commentTabFragment, "CommentFragment_praise_comment");
		} else if (currentFunction == FUNC_MY_COLLECT) {
			CommentFragment commentFragment = new CommentFragment();
			// The collection list reuses CommentFragment with page_key 9.
			bundle.putInt("page_key", 9);
			commentFragment.setArguments(bundle);
			this.addFragment(commentFragment, "MyColllectFragment");
		} else if (currentFunction == FUNC_PAY_SCORE) {
			PayScoreHistoryFragment payscoreFragment = new PayScoreHistoryFragment();
			// Score history and city choice receive the post key from the intent; the splash
			// screen passes "0" for city choice.
			bundle.putString(POST_KEY, postKey);
			payscoreFragment.setArguments(bundle);
			this.addFragment(payscoreFragment, "PayScroceFragment");
		} else if (currentFunction == FUNC_CITY_CHOOSE) {
			CityChooseFragment chooseCityFragment = new CityChooseFragment();
			bundle.putString(POST_KEY, postKey);
			chooseCityFragment.setArguments(bundle);
			this.addFragment(chooseCityFragment, "CityChooseFragment");
		} else if (currentFunction == FUNC_TOPIC_CIRCLE) {
			CircleTabFragment topicCircleFragment = new CircleTabFragment();
			// The topic circle receives the TopicBean from the intent, which is null when that
			// extra was absent.
			bundle.putSerializable("topic_key", topic);
			topicCircleFragment.setArguments(bundle);
			this.addFragment(topicCircleFragment, "TopicCircleViewPagerFragment");
		}
	}
	
	@Override
	public int getContainerId() {
		return R.id.layout_fragment;
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, then the explicit finish and the keyboard hiding.
		super.onBackPressed();
		finish();
		ClipboardUtils.hideSoftInput(this);
		
	}
}
