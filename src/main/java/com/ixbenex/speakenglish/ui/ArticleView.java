/*
 * Shows one episode as two stacked web views that the inherited flip animation switches between:
 * the script page in front and the language-point page behind. A small plugin web view sits in the
 * audio strip, next to an audio controller. onCreate builds the two web views before the base
 * class runs, because the base class asks for them and adds them to its container. Loading waits
 * for the first window focus change. That step looks the episode up by the guid extra, records the
 * read, configures and loads the pages, and hands the audio file to the controller. Clicks and
 * menu items then act on that episode and save its rate flags through EpisodeStore.
 */
package com.ixbenex.speakenglish.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixbenex.speakenglish.R;
import com.ixbenex.speakenglish.db.EpisodeStore;
import com.ixbenex.speakenglish.episodes.AppFiles;
import com.ixbenex.speakenglish.episodes.ShareHelper;
import com.ixbenex.speakenglish.model.Episode;
import com.ixbenex.speakenglish.ui.quotes.QuoteViewHost;
import com.ixbenex.speakenglish.ui.quotes.QuotesActivity;
import com.google.ads.c_2;
import com.tidahouse.common.util.IntentUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The base class handles the flip button, and onClick calls it first. The overrides below set the
 * menu, the ad placement and the action bar for this screen.
 */
public class ArticleView extends Transition3dBase implements View.OnClickListener, QuoteViewHost, c_2 {
    private LinearLayout audioLayout;
    final Handler handler;
    /**
     * Holds the width of contentWebView, captured on the first focus change. While it is 0 the
     * episode setup in onWindowFocusChanged has not run, so it also works as a once-only flag.
     */
    private int webWidth;
    /**
     * Set to the same episode as currentEpisode once loading succeeds and null before that. The
     * quiz branch checks it for null.
     */
    Episode episode;
    private WebView contentWebView;
    private WebView scriptWebView;
    private WebView pluginWebView;
    private ImageButton quizButton;
    private ImageButton dictionaryButton;
    private ImageButton xSpeedButton;
    private AudioPlaybackController audioController;
    private Episode currentEpisode;
    /**
     * Read by the translate menu item. While it is null, choosing the item starts a translator
     * thread; otherwise the pane is just shown.
     */
    String translation;
    private View writeQuoteView;
    
    public ArticleView() {
        this.handler = new Handler();
        this.webWidth = 0;
        this.episode = null;
        this.contentWebView = null;
        this.scriptWebView = null;
        this.pluginWebView = null;
        this.quizButton = null;
        this.dictionaryButton = null;
        this.xSpeedButton = null;
        this.audioController = null;
        this.currentEpisode = null;
        this.translation = null;
        this.writeQuoteView = null;
    }
    
    @Override
    protected final boolean inflateMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.actionbar_article, menu);
        return true;
    }
    
    @Override
    protected final View getFrontView() {
        // The script page is the front face of the flip and the language-point page the back.
        // Transition3dBase adds the back first, so the front is drawn on top.
        return this.scriptWebView;
    }
    
    @Override
    protected final View getBackView() {
        return this.contentWebView;
    }
    
    @Override
    protected final int getAdLayoutId() {
        return R.id.LinearLayoutAd;
    }
    
    @Override
    protected final int getAdTextId() {
        return R.id.CategoryAdText;
    }
    
    @Override
    protected final boolean isFlipEnabled() {
        return true;
    }
    
    @Override
    protected final int getAdSlot() {
        // The ad slot and ad key come from the app's version code and revision.
        return AppFiles.getVersionCode();
    }
    
    @Override
    protected final String getAdKey() {
        return AppFiles.getRevision();
    }
    
    @Override
    protected final boolean isAdOnTop() {
        return false;
    }
    
    @Override
    protected final boolean isAdBanner() {
        return false;
    }
    
    @Override
    protected final boolean isActionBarVisible() {
        return true;
    }
    
    @Override
    public final void hideQuoteView() {
        // Called through QuoteViewHost. It relies on onCreate having found writeQuoteView, which
        // is null before then.
        this.writeQuoteView.setVisibility(View.GONE);
    }
    
    @Override
    public void onClick(final View view) {
        // The base class sees every click first. The branches below match only this activity's own
        // buttons, so a flip click passes through them unchanged.
        super.onClick(view);
        try {
            if (view == this.quizButton) {
                // The quiz rate flag is set to 1 and saved only on the first tap, so later taps do
                // not write again. The quiz page opens with ACTION_VIEW whenever the episode has a
                // URL.
                if (this.episode != null && this.episode.getRateQuiz() == 0) {
                    this.episode.setRateQuiz(1);
                    EpisodeStore.saveEpisode(this.activityContext, this.episode);
                }
                if (this.episode != null && this.episode.getQuizUrl() != null) {
                    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.episode.getQuizUrl())));
                }
            }
            else if (view == this.dictionaryButton) {
                // Before Honeycomb only the text-based ClipboardManager exists. From Honeycomb on,
                // the first item of the primary clip is looked up, and a null clip does nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    IntentUtils.lookUpWord(this, ((ClipboardManager)this.getSystemService(CLIPBOARD_SERVICE)).getText().toString());
                }
                else {
                    final ClipData primaryClip = ((android.content.ClipboardManager)this.getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();
                    if (primaryClip != null) {
                        IntentUtils.lookUpWord(this, primaryClip.getItemAt(0).getText().toString());
                    }
                }
            }
            else if (view == this.xSpeedButton) {
                // As with the quiz button, the xspeed rate flag is set and saved only on the first
                // tap.
                if (this.episode.getRateXspeed() == 0) {
                    this.episode.setRateXspeed(1);
                    EpisodeStore.saveEpisode(this.activityContext, this.episode);
                }
                // The player is reached through a custom action. The audio file's absolute path
                // goes in an extra, and FLAG_ACTIVITY_NEW_TASK starts the player as its own task.
                final Intent intent = new Intent("xspeedplayer.intent.action.PLAY");
                if (IntentUtils.isIntentAvailable(this, intent)) {
                    final String absolutePath = this.episode.getAudioFile(this.activityContext).getAbsolutePath();
                    if (absolutePath != null) {
                        intent.putExtra("common.androiddev.audio.ui.PlayControlActivity.file", absolutePath);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.startActivity(intent);
                    }
                }
                else {
                    // When no activity can take the action, a dialog asks about installing the
                    // player, and the two listener classes handle its buttons.
                    new AlertDialog.Builder(this.activityContext).setMessage(this.activityContext.getResources().getString(R.string.init_xspeed)).setPositiveButton("OK", new XSpeedInstallListener(this)).setNegativeButton("Cancel", new XSpeedCancelListener(this)).create().show();
                }
            }
        }
        catch (Exception ex) {
            // Every failure in these handlers, including missing clipboard text, is only printed.
            ex.printStackTrace();
        }
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        // These must exist before super.onCreate, because Transition3dBase.onCreate calls
        // getFrontView and getBackView and adds the results to its container.
        this.contentWebView = new WebView(this);
        this.scriptWebView = new WebView(this);
        super.onCreate(bundle);
        this.audioLayout = (LinearLayout)this.findViewById(R.id.linearLayoutAudio);
        this.quizButton = (ImageButton)this.findViewById(R.id.btnQuiz);
        this.quizButton.setOnClickListener(this);
        this.xSpeedButton = (ImageButton)this.findViewById(R.id.btnXSpeed);
        this.xSpeedButton.setOnClickListener(this);
        // The xspeed player is passed a file path, so its button is hidden when external storage
        // is not mounted.
        if (!AppFiles.isExternalStorageMounted()) {
            this.xSpeedButton.setVisibility(View.GONE);
        }
        this.dictionaryButton = (ImageButton)this.findViewById(R.id.btnDictionary);
        this.dictionaryButton.setOnClickListener(this);
        // The controller is created empty here and gets a file only after the episode loads in
        // onWindowFocusChanged.
        this.audioController = new AudioPlaybackController(this);
        this.writeQuoteView = this.findViewById(R.id.write_quote);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // pluginWebView exists only after the first focus change has loaded an episode.
            // Exceptions from these calls are swallowed.
            this.pluginWebView.destroy();
            this.audioController.stop();
        }
        catch (Exception ex) {}
    }
    
    // Only the Home and Back keys get the default handling; all others are ignored
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME: {
                return super.onKeyDown(keyCode, keyEvent);
            }
            case KeyEvent.KEYCODE_BACK: {
                return super.onKeyDown(keyCode, keyEvent);
            }
            default: {
                return false;
            }
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Every branch falls through to super.onOptionsItemSelected at the end, so the base class
        // still sees each item.
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
        }
        else if (menuItem.getItemId() == R.id.menu_refresh || menuItem.getItemId() == R.id.menu_search) {
            // left to the default handling below
        }
        else if (menuItem.getItemId() == R.id.menu_share) {
            try {
                // The share text is the recommend string, the app name, the store link and a
                // hashtag, joined by spaces.
                final String text = String.format("%s %s %s #android", this.getResources().getString(R.string.recommend), this.getResources().getString(R.string.app_name), "https://market.android.com/details?id=com.ixbenex.speakenglish");
                ShareHelper.share(this, this.getResources().getString(R.string.app_name), text, "text/plain");
            }
            catch (Exception ex) {}
        }
        else if (menuItem.getItemId() == R.id.menu_app) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.tidahouse.newsseedsspeed"));
            this.startActivity(intent);
        }
        else if (menuItem.getItemId() == R.id.menu_translate) {
            // The translate pane toggles. When it is hidden and a translation is already held, it
            // is shown at once. With no translation yet, a background thread is started with the
            // translate web view and the pane. When the pane is showing, it is hidden.
            final View translatePane = this.findViewById(R.id.layTranslate);
            if (translatePane.getVisibility() == View.GONE) {
                if (this.translation == null) {
                    new Thread(new ArticleTranslator(this, (WebView)this.findViewById(R.id.webTranslate), translatePane)).start();
                }
                else {
                    translatePane.setVisibility(View.VISIBLE);
                }
            }
            else {
                translatePane.setVisibility(View.GONE);
            }
        }
        else if (menuItem.getItemId() == R.id.menu_quotes) {
            final Intent intent2 = new Intent(this.activityContext, QuotesActivity.class);
            // The ChannelItem extra this activity was started with is passed on unchanged to
            // QuotesActivity.
            intent2.putExtra("com.tidahouse.speedpod.ChannelItem", (Parcelable)this.getIntent().getParcelableExtra("com.tidahouse.speedpod.ChannelItem"));
            this.activityContext.startActivity(intent2);
        }
        else if (menuItem.getItemId() == R.id.menu_edit) {
            if (this.writeQuoteView.getVisibility() == View.GONE) {
                this.writeQuoteView.setVisibility(View.VISIBLE);
            }
            else {
                // Hiding the quote editor also closes the soft keyboard, using the editor's window
                // token.
                this.writeQuoteView.setVisibility(View.GONE);
                ((InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.writeQuoteView.getWindowToken(), 0);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
	public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The setup runs only while webWidth is 0. If contentWebView still measures 0 wide at this
        // point, the whole block runs again on the next focus change.
        if (this.webWidth == 0) {
            this.webWidth = this.contentWebView.getWidth();
            final String guid = this.getIntent().getStringExtra("com.ixbenex.speakenglish.guid");
            // The guid comes from the launching intent. With no matching episode the method
            // returns early, and a later focus change retries only if the measured width was 0.
            final List<Episode> episodesByGuid = EpisodeStore.getEpisodesByGuid(this.activityContext, guid);
            if (episodesByGuid.size() <= 0) {
                return;
            }
            this.currentEpisode = episodesByGuid.get(0);
            // Opening marks the episode as read and increments its rate time before any page
            // loads; for example, 3 is saved as 4.
            this.currentEpisode.setRateRead(1);
            this.currentEpisode.setRateTime(1 + this.currentEpisode.getRateTime());
            EpisodeStore.saveEpisode(this.activityContext, this.currentEpisode);
            final Episode currentEpisode = this.currentEpisode;
            // currentEpisode was just taken from a non-empty list, so this check only guards
            // against a null element from the store.
            if (currentEpisode != null) {
                this.episode = currentEpisode;
                boolean flashEnabled = true;
                // flashEnabled is always true from Froyo on. Below Froyo it comes from the
                // activity's config_flash preference and is false when unset. A false value hides
                // the quiz button.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                	flashEnabled = true;
                }
                else {
                    final SharedPreferences preferences = this.getPreferences(MODE_PRIVATE);
                    if (preferences.contains("config_flash")) {
                        flashEnabled = preferences.getBoolean("config_flash", false);
                    }
                    else {
                        flashEnabled = false;
                    }
                }
                if (!flashEnabled) {
                    this.quizButton.setVisibility(View.GONE);
                }
                // Only the script page gets JavaScript and the ToastHolder bridge, which page
                // scripts see under the name android.
                this.scriptWebView.getSettings().setJavaScriptEnabled(true);
                this.scriptWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                this.scriptWebView.addJavascriptInterface(new ToastHolder(this), "android");
                // The script page loads the episode's HTML file and the back page loads its
                // language-point file, both as file URIs.
                this.scriptWebView.loadUrl(Uri.fromFile(currentEpisode.getHtmlFile(this.activityContext)).toString());
                this.contentWebView.loadUrl(Uri.fromFile(currentEpisode.getLanguagePointFile(this.activityContext)).toString());
                this.contentWebView.getSettings().setSupportZoom(true);
                this.scriptWebView.getSettings().setSupportZoom(true);
                this.contentWebView.getSettings().setBuiltInZoomControls(true);
                this.scriptWebView.getSettings().setBuiltInZoomControls(true);
                // Clear the internal built-in zoom flag by reflection, falling back to the public setter
                try {
                    final Field declaredField = this.contentWebView.getSettings().getClass().getDeclaredField("mBuiltInZoomControls");
                    declaredField.setAccessible(true);
                    declaredField.set(this.contentWebView.getSettings(), false);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    this.contentWebView.getSettings().setBuiltInZoomControls(false);
                }
                // The same steps repeat for scriptWebView. Each view has its own try, so a failure
                // on one does not stop the other.
                try {
                    final Field declaredField2 = this.scriptWebView.getSettings().getClass().getDeclaredField("mBuiltInZoomControls");
                    declaredField2.setAccessible(true);
                    declaredField2.set(this.scriptWebView.getSettings(), false);
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                    this.scriptWebView.getSettings().setBuiltInZoomControls(false);
                }
                // The back page gets a slightly translucent white background and starts hidden, so
                // only the script page shows until the first flip.
                this.contentWebView.setBackgroundColor(Color.parseColor("#ddffffff"));
                this.contentWebView.setVisibility(View.GONE);
                this.scriptWebView.setBackgroundColor(Color.parseColor("#ffffffff"));
                try {
                    this.pluginWebView = new WebView(this);
                    // The plugin view fills the audio strip's width at a fixed height of 80
                    // pixels.
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80);
                    this.audioLayout.addView(this.pluginWebView, layoutParams);
                    this.pluginWebView.getSettings().setJavaScriptEnabled(true);
                    this.pluginWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
                    this.pluginWebView.getSettings().setSupportMultipleWindows(false);
                    this.pluginWebView.getSettings().setSupportZoom(false);
                    // A fixed user-agent string replaces the default for this view only.
                    this.pluginWebView.getSettings().setUserAgentString("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.1.8) Gecko/20100214 Ubuntu/9.10 (karmic) Firefox/3.5.8");
                    // Turn plugins on through reflection: WebSettings.setPluginState(PluginState.ON)
                    try {
                        // Any Throwable, such as a class or method missing on the running
                        // platform, is swallowed, and the rest of the plugin setup continues.
                        final Class pluginStateClass = Class.forName("android.webkit.WebSettings$PluginState");
                        if (pluginStateClass != null) {
                            final Method valueOfMethod = pluginStateClass.getDeclaredMethod("valueOf", String.class);
                            valueOfMethod.setAccessible(true);
                            final Object pluginStateOn = valueOfMethod.invoke(null, "ON");
                            if (pluginStateOn != null) {
                                final Class settingsClass = Class.forName("android.webkit.WebSettings");
                                if (settingsClass != null) {
                                    final Method setPluginStateMethod = settingsClass.getDeclaredMethod("setPluginState", pluginStateClass);
                                    setPluginStateMethod.setAccessible(true);
                                    setPluginStateMethod.invoke(this.pluginWebView.getSettings(), pluginStateOn);
                                }
                            }
                        }
                    }
                    catch (Throwable t) {}
                    this.pluginWebView.getSettings().setBuiltInZoomControls(false);
                    // Touches on the plugin view go to ArticleTouchListener.
                    this.pluginWebView.setOnTouchListener(new ArticleTouchListener(this));
                }
                catch (Throwable t2) {
                    // Failures while building the plugin view are printed, and the audio loading
                    // below still runs.
                    t2.printStackTrace();
                }
                // Audio reaches the controller only when the episode's audio file is non-null and
                // exists. Otherwise the controller stays empty.
                if (currentEpisode.getAudioFile(this.activityContext) != null && currentEpisode.getAudioFile(this.activityContext).exists()) {
                    this.audioController.loadEpisode(currentEpisode.getAudioFile(this.activityContext).getAbsolutePath(), currentEpisode);
                }
            }
        }
    }
}
