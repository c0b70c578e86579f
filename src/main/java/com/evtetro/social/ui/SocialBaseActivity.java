/*
 * Subclasses supply every resource, key and setting through the abstract getters. onCreate sets up
 * the screen and creates the login manager, which is attached only between onResume and onPause.
 * connectSocial stores one callback and starts a sign-in for each enabled network, and the first
 * onSocialStatus after that hides the progress and uses up the callback.
 */
package com.evtetro.social.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.c.a.c.h;
import com.c.a.c_2;
import com.evtetro.social.login.SocialLoginManager;

/**
 * Base of screens that sign in to social networks. connectSocial signs in to each enabled network;
 * the status comes back through SocialLoginManager, attached while the screen is shown.
 */
public abstract class SocialBaseActivity extends Activity implements View.OnClickListener {
	private SocialLoginManager loginManager;
	/**
	 * Held from connectSocial until the first onSocialStatus; null means no sign-in is waiting.
	 */
	private SocialCallback loginCallback;
	private ProgressDialog progressDialog;

	protected abstract String getAppName();

	protected abstract int getAppTitleResId();

	protected abstract int getContentViewId();

	protected abstract int getIconResId();

	protected abstract int getMenuResId();

	protected abstract boolean isTabEnabled();

	protected abstract boolean isDrawerEnabled();

	protected abstract boolean isBackButtonEnabled();

	protected abstract boolean isHomeButtonEnabled();

	protected abstract boolean onCreateMenu(Menu menu, MenuInflater inflater);

	protected abstract void setFacebookEnabled(boolean enabled);

	protected abstract void setTwitterEnabled(boolean enabled);

	protected abstract String getTwitterKey();

	protected abstract String getFacebookAppID();

	protected abstract String getTwitterConsumerKey();

	protected abstract boolean isTwitterEnabled();

	protected abstract boolean isFacebookEnabled();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewId());
		setTitle(getAppName());
		ActionBar actionBar = getActionBar();
		// getActionBar is null when the theme has no action bar, and the icon, logo and up button
		// are then skipped.
		if (actionBar != null) {
			actionBar.setIcon(getIconResId());
			actionBar.setLogo(getAppTitleResId());
			actionBar.setDisplayHomeAsUpEnabled(isBackButtonEnabled());
		}
		loginManager = SocialLoginManager.create();
	}

	@Override
	public void onResume() {
		super.onResume();
		loginManager.attach(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		loginManager.detach();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return onCreateMenu(menu, getMenuInflater());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The back button of the action bar closes the screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View view) {
	}

	public void showProgress() {
		// Dismissing first keeps at most one dialog; a replaced one would otherwise stay open with
		// no reference left to close it.
		hideProgress();
		progressDialog = ProgressDialog.show(this, null, null, true);
	}

	protected void showLoginProgress() {
		showProgress();
	}

	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Signs in to each enabled network; callback gets the status name once signed in, null when
	 * the sign-in failed or was cancelled.
	 */
	protected void connectSocial(SocialCallback callback) {
		loginCallback = callback;
		// With both networks enabled both sign-ins start, Twitter first, but they share one
		// callback, so only the first status to arrive reaches it.
		if (isTwitterEnabled()) {
			h.signIn(getTwitterKey(), getTwitterConsumerKey());
		}
		if (isFacebookEnabled()) {
			h.signIn(getFacebookAppID(), null);
		}
	}

	/**
	 * Answers with the signed-in user's picture address, null when there is none.
	 */
	public void requestSocialData(SocialCallback callback) {
		// Answers at once, on the calling thread.
		callback.onResult(h.getPictureUrl());
	}

	/**
	 * Ends the sign-in that connectSocial started.
	 */
	public void onSocialStatus(c_2 status) {
		hideProgress();
		if (loginCallback != null) {
			SocialCallback callback = loginCallback;
			// Cleared before the call, so a callback that starts connectSocial again keeps its new
			// callback.
			loginCallback = null;
			// Only the c_2.a status yields a result, its constant name; any other status gives
			// null.
			callback.onResult(status == c_2.a ? status.name() : null);
		}
	}
}
