/*
 * Subclasses supply layout ids and settings through the abstract getters. onCreate sets the
 * content, hides the action bar unless isActionBarVisible is true, then hides the view named by
 * getAdLayoutId. onCreateOptionsMenu hands straight to inflateMenu, and its return value decides
 * whether the menu is shown.
 */
package common.androiddev.compat.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

/**
 * Base of the app's screens: content from getLayoutId, an optional action bar whose menu comes
 * from inflateMenu, and an ad area that the ad stand-in leaves empty.
 */
public abstract class SimpleActionBarActivity extends Activity {
	protected Context activityContext;

	protected abstract int getLayoutId();

	protected abstract boolean inflateMenu(final Menu menu, final MenuInflater menuInflater);

	protected abstract int getAdLayoutId();

	protected abstract int getAdTextId();

	protected abstract boolean isFlipEnabled();

	protected abstract int getAdSlot();

	protected abstract String getAdKey();

	protected abstract boolean isAdOnTop();

	protected abstract boolean isAdBanner();

	protected abstract boolean isActionBarVisible();

	/**
	 * Nothing is kept statically while no ad is shown.
	 */
	public static void releaseResources() {
	}

	@Override
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		// Keeps a reference to the activity itself for subclasses that need a Context.
		activityContext = this;
		// Must run before the findViewById lookup below. getAdLayoutId must name a view in this
		// layout, or that lookup returns null and throws.
		setContentView(getLayoutId());
		final ActionBar actionBar = getActionBar();
		// getActionBar gives null when the theme has no action bar, hence the check.
		if (actionBar != null && !isActionBarVisible()) {
			actionBar.hide();
		}
		// The ad stand-in shows no ad.
		findViewById(getAdLayoutId()).setVisibility(View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return inflateMenu(menu, getMenuInflater());
	}
}
