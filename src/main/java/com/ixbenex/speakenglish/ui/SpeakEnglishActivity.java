/*
 * Main screen listing episodes. onCreate sets the theme, builds the list and adapter, and starts a
 * background loader. Loaded episodes are wrapped in maps under the key episode and put at the
 * front of the shared episodes list. The list then scrolls to the last opened guid kept in
 * preferences. A static loaderThread keeps two loaders from running at once across instances, and
 * an empty first result gets one quiet retry. onResume refreshes the last opened episode's row
 * from EpisodeStore and warns once per process when external storage is missing.
 */
package com.ixbenex.speakenglish.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import com.ixbenex.speakenglish.R;
import com.ixbenex.speakenglish.db.EpisodeStore;
import com.ixbenex.speakenglish.episodes.AppFiles;
import com.ixbenex.speakenglish.episodes.EpisodeListAdapter;
import com.ixbenex.speakenglish.episodes.ShareHelper;
import com.ixbenex.speakenglish.model.Episode;
import com.ixbenex.speakenglish.ui.quotes.QuotesActivity;
import com.evtetro.simplegae.util.PrefsStore;
import com.tidahouse.speedpod.model.ChannelItem;

import common.androiddev.compat.actionbar.SimpleActionBarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SpeakEnglishActivity extends SimpleActionBarActivity {
    private ProgressDialog progressDialog;
    private ListView listView;
    final Handler handler;
    private static Object lock;
    Context context;
    private int lastPosition;
    private EpisodeListAdapter adapter;
    /**
     * Rows for the adapter. Each element is a HashMap holding one Episode under the key episode,
     * with the most recently loaded batch first.
     */
    ArrayList episodes;
    /**
     * Counts quiet retries after an empty load; only the first empty result is retried.
     */
    private int retryCount;
    /**
     * Static, so it is shared by every instance. startLoading treats a null or finished thread as
     * free.
     */
    static Thread loaderThread;
    /**
     * Static, so the missing-storage dialog appears at most once per process.
     */
    private static boolean promptShown;
    String pendingGuid;
    
    static {
        SpeakEnglishActivity.lock = new Object();
        SpeakEnglishActivity.loaderThread = null;
        SpeakEnglishActivity.promptShown = false;
    }
    
    
    
    public SpeakEnglishActivity() {
        this.handler = new Handler();
        this.context = null;
        this.lastPosition = 0;
        this.episodes = new ArrayList();
        this.retryCount = 0;
    }
    
    /**
     * Starts a loader only when none is running; otherwise the call does nothing and shows no
     * dialog. A quiet call skips the spinner dialog and leaves progressDialog as it was.
     */
    private void startLoading(final boolean quiet) {
        final EpisodeListLoader episodeListLoader = new EpisodeListLoader(this);
        if (SpeakEnglishActivity.loaderThread == null || !SpeakEnglishActivity.loaderThread.isAlive()) {
            if (!quiet) {
                (this.progressDialog = new ProgressDialog(this)).setTitle(R.string.loading);
                this.progressDialog.setMessage(this.getResources().getText(R.string.wait));
                this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                this.progressDialog.show();
            }
            (SpeakEnglishActivity.loaderThread = new Thread(episodeListLoader)).start();
        }
    }
    
    /**
     * Updates the episode while holding the EpisodeStore instance's lock. Returns true only if
     * updateEpisode finished without throwing.
     */
    boolean saveEpisode(final Episode episode) {
        boolean saved = false;
        try {
            synchronized (EpisodeStore.getInstance()) {
                EpisodeStore.updateEpisode(this.context, episode);
                saved = true;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return saved;
    }
    
    /**
     * Selects the row whose episode guid matches the last opened guid. If several match, the last
     * one wins; if none match, row 0 is selected. For example, rows a, b, c with b stored select
     * index 1.
     */
    final void refreshList() {
        this.adapter.notifyDataSetChanged();
        final String lastGuid = AppFiles.getPreferences(this.context).getString("com.ixbenex.speakenglish.guid", null);
        if (lastGuid != null) {
            final Iterator<HashMap> iterator = this.episodes.iterator();
            int selected = 0;
            int index = 0;
            while (iterator.hasNext()) {
                Episode episode = (Episode) iterator.next().get("episode");
                if (episode != null && episode.getGuid().equals(lastGuid)) {
                    selected = index;
                }
                ++index;
            }
            // Selection is applied only if the adapter reports more rows than the chosen index.
            if (this.adapter.getCount() > selected) {
                this.listView.setSelection(selected);
            }
        }
    }
    
    @Override
    protected final int getLayoutId() {
        return R.layout.main;
    }
    
    public final void onEpisodesLoaded(final List list) {
        try {
            // The first empty result clears the static reference and loads again quietly, so the
            // spinner stays up. Clearing it lets startLoading proceed even while the old thread is
            // still finishing.
            if (list != null && list.size() == 0 && this.retryCount == 0) {
                SpeakEnglishActivity.loaderThread = null;
                this.startLoading(true);
                ++this.retryCount;
                return;
            }
            // Dismisses the dialog from the first, non-quiet load. The catch also absorbs a null
            // dialog.
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }
        catch (Exception ex) {}
        if (list != null) {
            // Each episode is inserted at index 0, so a result A, B, C becomes C, B, A ahead of
            // the existing rows.
            for (final Episode episode : (List<Episode>) list) {
                final HashMap<String, Episode> hashMap = new HashMap<String, Episode>();
                hashMap.put("episode", episode);
                this.episodes.add(0, hashMap);
            }
            this.refreshList();
        }
    }
    
    @Override
    protected final boolean inflateMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.actionbar_channel_main, menu);
        return true;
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
        return false;
    }
    
    @Override
    protected final int getAdSlot() {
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
        return true;
    }
    
    @Override
    protected final boolean isActionBarVisible() {
        return true;
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        // The theme is set before super.onCreate so that the views created from then on use it.
        this.setTheme(AppFiles.getThemeResId());
        super.onCreate(bundle);
        this.context = this;
        try {
            // Runs only when the default locale is Locale.JAPAN. If PROMO_TIME was never recorded
            // and a certain package is not installed, PromotionTask runs. PROMO_TIME is then set
            // to now, so this check passes only on the first such launch.
            if (Locale.getDefault().equals(Locale.JAPAN)) {
                final SharedPreferences preferences = AppFiles.getPreferences(this.context);
                if (preferences.getLong("PROMO_TIME", 0L) == 0L) {
                    try {
                        this.getPackageManager().getApplicationInfo("com.tidahouse.angrypumpkins", PackageManager.GET_META_DATA);
                    }
                    catch (PackageManager.NameNotFoundException ex) {
                        new PromotionTask(this).execute();
                    }
                }
                final SharedPreferences.Editor edit = preferences.edit();
                edit.putLong("PROMO_TIME", System.currentTimeMillis());
                edit.commit();
            }
        }
        catch (Exception ex2) {}
        this.listView = (ListView)this.findViewById(R.id.listContents);
        this.listView.setScrollingCacheEnabled(false);
        // The adapter is given the episodes list itself, so rows added later appear once
        // refreshList calls notifyDataSetChanged.
        this.adapter = new EpisodeListAdapter(this, this.handler, this.episodes, new ShowDialogCallbackListener(this));
        this.listView.setAdapter(this.adapter);
        // The first load shows the spinner dialog.
        this.startLoading(false);
    }
    
    @Override
    protected Dialog onCreateDialog(final int id) {
        // Only id 1 builds a dialog, a delete confirmation whose buttons go to the delete and
        // clear-pending listeners. Every other id returns null.
        AlertDialog dialog = null;
        switch (id) {
            default: {
                dialog = null;
                break;
            }
            case 1: {
                dialog = new AlertDialog.Builder(this.context).setTitle(R.string.delete_confirmation).setPositiveButton(R.string.ok, new DeleteEpisodeClickListener(this)).setNegativeButton(R.string.cancel, new ClearPendingEpisodeClickListener(this)).create();
                break;
            }
        }
        return dialog;
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference lets the next instance start a loader even if this
        // instance's thread is still running.
        SpeakEnglishActivity.loaderThread = null;
        SimpleActionBarActivity.releaseResources();
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
        }
        else if (menuItem.getItemId() == R.id.menu_search || menuItem.getItemId() == R.id.menu_refresh) {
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
            intent.setData(Uri.parse("market://details?id=com.tidahouse.englishpod"));
            this.startActivity(intent);
        }
        else if (menuItem.getItemId() == R.id.menu_account) {
            try {
                // The account screen class is looked up by name at run time; if it is absent, the
                // error is only printed.
                this.context.startActivity(new Intent(this.context, Class.forName("com.evtetro.simplegae.ui.member.EditAccount")));
            }
            catch (ClassNotFoundException ex2) {
                ex2.printStackTrace();
            }
        }
        else if (menuItem.getItemId() == R.id.menu_quotes) {
            // App-wide quotes use the package name as the channel guid and the package name plus
            // .top as the item guid.
            final ChannelItem channelItem = new ChannelItem();
            channelItem.setChannelGuid(this.getApplicationInfo().packageName);
            channelItem.setGuid(String.valueOf(this.getApplicationInfo().packageName) + ".top");
            final Intent intent2 = new Intent(this.context, QuotesActivity.class);
            intent2.putExtra("com.tidahouse.speedpod.ChannelItem", channelItem);
            this.context.startActivity(intent2);
        }
        else if (menuItem.getItemId() == R.id.menu_mybox) {
            // My box needs a stored nickname. Without one, a dialog offers to open account
            // editing.
            if (PrefsStore.getPreferences(this.context).getString("SimpleMember.Nickname", null) != null) {
                final ChannelItem channelItem2 = new ChannelItem();
                channelItem2.setChannelGuid(this.context.getApplicationInfo().packageName);
                final Intent intent3 = new Intent(this.context, QuotesActivity.class);
                intent3.putExtra("com.tidahouse.speedpod.ChannelItem", channelItem2);
                intent3.putExtra("quotes.type.mybox", true);
                this.context.startActivity(intent3);
            }
            else {
                new AlertDialog.Builder(this.context).setMessage(R.string.talk_set_nickname).setPositiveButton("OK", new EditAccountClickListener(this)).setNegativeButton("Cancel", new NicknameHintClickListener(this)).create().show();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        final String lastGuid = AppFiles.getPreferences(this.context).getString("com.ixbenex.speakenglish.guid", null);
        // Reload the last opened episode so the list shows its current state
        if (lastGuid != null && this.episodes != null && this.episodes.size() > 0) {
            // Only the first row carrying the last guid is replaced, with the first episode the
            // store returns for it. The loop then stops.
            for (final HashMap<String, Episode> hashMap : (ArrayList<HashMap<String, Episode>>) this.episodes) {
                final Episode episode = hashMap.get("episode");
                if (episode != null && lastGuid.equals(episode.getGuid())) {
                    final List<Episode> episodesByGuid = EpisodeStore.getEpisodesByGuid(this.context, lastGuid);
                    if (episodesByGuid != null && episodesByGuid.size() > 0) {
                        hashMap.remove("episode");
                        hashMap.put("episode", episodesByGuid.get(0));
                        this.refreshList();
                    }
                    break;
                }
            }
        }
        if (!AppFiles.isExternalStorageMounted()) {
            if (!SpeakEnglishActivity.promptShown) {
                SpeakEnglishActivity.promptShown = true;
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.alert_no_sdcard);
                builder.setMessage(R.string.alert_insert_sdcard);
                builder.setPositiveButton("OK", new DialogDismissListener(this));
                builder.create().show();
            }
        }
        else {
            Log.i("Main", "external storage state : ok");
        }
    }
    
    
}
