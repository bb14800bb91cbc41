/*
 * Shared activity skeleton. onCreate registers the activity in ActivityStack, sets the layout from
 * getLayoutId, configures SDKAgent and analytics, then calls initViews, initData and bindListeners
 * in that order, so subclasses find views before loading data and attaching listeners. Resume,
 * pause and destroy are forwarded to SDKAgent, and onDestroy removes the activity from
 * ActivityStack.
 */
package com.jalsatix.coloring.numbercoloring.game.free.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.bralalio.lib.SDKAgent;
import com.umeng.analytics.game.UMGameAgent;

import app.crypto.ActivityStack;
import app.crypto.AdHelper;

public abstract class BaseActivity extends AppCompatActivity {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdHelper.updateHomeAdState();
		ActivityStack.getInstance().pushActivity(this);
		setContentView(getLayoutId());
		SDKAgent.setFacebookAnalytics(false);
		SDKAgent.setUmengAnalyticsType(-1);
		UMGameAgent.init(this);
		SDKAgent.onCreate(this);
		SDKAgent.setTransparentNavBar(true);
		initViews();
		initData();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		SDKAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SDKAgent.onDestroy(this);
		ActivityStack.getInstance().finishActivity(this);
	}

	public abstract int getLayoutId();

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void bindListeners();
}
