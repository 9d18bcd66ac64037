package com.ws.community.activity.draft;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ws.community.R;
import com.ws.community.activity.publish.PublishActivity;
import com.ws.community.adapter.DraftsAdapter;
import com.ws.community.adapter.bean.DraftsBox;
import com.ws.community.base.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The drafts kept on this device: a tap opens one in the editor, a long tap deletes it.
 */
public class DraftActivity extends BaseTitleActivity {

	private DraftsAdapter adapter;
	private List<DraftsBox> drafts = new ArrayList<>();

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_draft);
		toolbar.setTitle(R.string.draft_title);
		ListView listView = findViewById(R.id.draft_tListView);
		final SwipeRefreshLayout refreshLayout = findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
				refreshLayout.setRefreshing(false);
			}
		});
		adapter = new DraftsAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DraftActivity.this, PublishActivity.class);
				intent.putExtra(PublishActivity.DRAFT_KEY, drafts.get(position).getId());
				startActivity(intent);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(DraftActivity.this).setMessage(R.string.draft_delete)
						.setPositiveButton(R.string.determine, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteDraft(DraftActivity.this, drafts.get(position).getId());
								refresh();
							}
						})
						.setNegativeButton(R.string.cancel, null).show();
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	private void refresh() {
		drafts = loadDrafts(this);
		adapter.setData(drafts);
	}

	private static SharedPreferences store(Context context) {
		return context.getSharedPreferences("drafts", Context.MODE_PRIVATE);
	}

	/** The drafts, newest first. */
	public static List<DraftsBox> loadDrafts(Context context) {
		String json = store(context).getString("list", "[]");
		return new ArrayList<>(JSON.parseArray(json, DraftsBox.class));
	}

	public static DraftsBox findDraft(Context context, long id) {
		for (DraftsBox draft : loadDrafts(context)) {
			if (draft.getId() == id) {
				return draft;
			}
		}
		return null;
	}

	/** Keeps the draft, replacing the one with its id; a draft without id gets one. */
	public static void saveDraft(Context context, DraftsBox draft) {
		List<DraftsBox> drafts = loadDrafts(context);
		if (draft.getId() == 0) {
			draft.setId(System.currentTimeMillis());
		}
		drafts.removeIf(kept -> kept.getId() == draft.getId());
		drafts.add(0, draft);
		store(context).edit().putString("list", JSON.toJSONString(drafts)).apply();
	}

	public static void deleteDraft(Context context, long id) {
		List<DraftsBox> drafts = loadDrafts(context);
		drafts.removeIf(kept -> kept.getId() == id);
		store(context).edit().putString("list", JSON.toJSONString(drafts)).apply();
	}
}
