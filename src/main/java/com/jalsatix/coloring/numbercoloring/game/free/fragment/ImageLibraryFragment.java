/*
 * Shows the image library screen. It has a collapsing app bar with a header image and a countdown,
 * and a tabbed ViewPager that holds one AllFragment for each category name in SingletonCache.
 * onCreateLazy finds the views, then builds the pager and registers a local broadcast receiver,
 * then attaches the click handlers. refreshData rebuilds the child fragment list, the tab titles
 * and the header from the cached categories. A "new data" broadcast marks the next block of up to
 * 12 images in ImageDatabase, advances a stored position and restarts a 24-hour countdown. The
 * floating button offers either a rate dialog or a rewarded video worth 3 coins, based on remote
 * parameters read through SDKAgent.
 */
package com.jalsatix.coloring.numbercoloring.game.free.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.jalsatix.coloring.numbercoloring.game.free.App;
import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.activity.MainActivityX;
import com.bralalio.lib.AdListener;
import com.bralalio.lib.SDKAgent;
import com.bralalio.lib.ads.model.AdBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.crypto.AppHelper;
import app.crypto.CoinManager;
import app.crypto.DataLoader;
import app.crypto.DialogHelper;
import app.crypto.HmsCountdownTimer;
import app.crypto.ImageDatabase;
import app.crypto.ImageFiles;
import app.crypto.Logger;
import app.crypto.MapParser;
import app.crypto.PrefsHelper;
import app.crypto.RefreshListener;
import app.crypto.SingletonCache;

public class ImageLibraryFragment extends IBaseFragment implements RefreshListener {
    /**
     * The handler is static, so every instance shares it. onDestroy calls
     * removeCallbacksAndMessages(null) on it, which clears everything posted to it, not just this
     * instance's posts.
     */
    public static final UiHandler handler = new UiHandler();
    private CollapsingToolbarLayout collapsingToolbar;
    private FloatingActionButton fab;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView headerImage;
    private TextView timeText;
    private CategoryPagerAdapter pagerAdapter;
    /**
     * Backs the pager adapter, whose getItem and getCount read this list directly. The list must
     * be refilled before notifyDataSetChanged or setAdapter is called.
     */
    private List<Fragment> fragments;
    private AppBarLayout appBarLayout;
    private LinearLayout updateTimeLayout;
    private TimeReceiver timeReceiver;
    private HmsCountdownTimer countDownTimer;
    private final Object lock = new Object();
    /**
     * refreshData returns early while this is true, so a nested refresh started during a refresh
     * is skipped.
     */
    private boolean loading = false;
    /**
     * Counts the rewarded videos finished in this fragment instance. canShowVideoReward compares
     * it with the remote count_videocoin value. It starts at 0 for each new instance.
     */
    private int rewardedVideoCount = 0;

    @Override
    public void onPullingDown(TwinklingRefreshLayout refreshLayout, float currentHeaderHeight) {
    }

    @Override
    public void onPullingUp(TwinklingRefreshLayout refreshLayout, float currentHeaderHeight) {
    }

    @Override
    public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float headerHeight) {
        // Re-expand the app bar once the pull-down header is fully released
        if (headerHeight == 0) {
            // getTop() is negative while the bar is partly collapsed. setExpanded(true, false)
            // snaps it open without animation, and any exception it throws is swallowed.
            if (appBarLayout.getTop() < 0) {
                try {
                    appBarLayout.setExpanded(true, false);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onPullUpReleasing(TwinklingRefreshLayout refreshLayout, float currentHeaderHeight) {
    }

    @Override
    public void onRefresh(TwinklingRefreshLayout t) {
        Logger.log("onRefresh");
    }

    @Override
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    @Override
    public void onRefreshCanceled() {
        Logger.log("onRefreshCanceled");
    }

    @Override
    public void onLoadmoreCanceled() {
        Logger.log("onLoadmoreCanceled");
    }

    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        super.onCreateLazy(savedInstanceState);
        setContentView(R.layout.fragment_imagelibrary);
        Logger.log("onCreate ImageLibraryFragment");
        // The order matters: setupPager uses viewPager, tabLayout and collapsingToolbar, and
        // setupClickListeners uses headerImage and fab, all of which initViews assigns.
        initViews();
        setupPager();
        setupClickListeners();
    }

    private void initViews() {
        appBarLayout = findViewById(R.id.layout_appbar);
        headerImage = findViewById(R.id.image);
        updateTimeLayout = findViewById(R.id.update_time_layout);
        timeText = findViewById(R.id.tv_time);
        collapsingToolbar = findViewById(R.id.ctb);
        toolbar = findViewById(R.id.tl_toolbar);
        toolbar.setTitle(getResources().getString(R.string.tab_library));
        tabLayout = findViewById(R.id.tab_layout);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        viewPager = findViewById(R.id.category_pager);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), ((MainActivityX) getActivity()).getDrawerLayout(), toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        ((MainActivityX) getActivity()).getDrawerLayout().addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match whether the drawer is currently open.
        toggle.syncState();

        fab = findViewById(R.id.fab);
        // When the stored vip_type is 1, the button is hidden, so neither the rate dialog nor the
        // video offer can be reached from it.
        if (PrefsHelper.getInt2("vip_type", 0) == 1) {
            fab.setVisibility(View.GONE);
        }
    }

    private void updateHeaderImage() {
        if (SingletonCache.getInstance().categories.size() == 0) {
            return;
        }
        // The first category decides the header. For "NEW" it shows the bg image and the
        // update-time layout holding the countdown text. Otherwise it shows the other image and
        // makes the layout INVISIBLE, which keeps its space in the layout.
        headerImage.setImageResource(SingletonCache.getInstance().categories.get(0).equals("NEW") ? R.mipmap.bg : R.mipmap.img_top_update);
        updateTimeLayout.setVisibility(SingletonCache.getInstance().categories.get(0).equals("NEW") ? View.VISIBLE : View.INVISIBLE);
    }

    private void setupPager() {
        fragments = new ArrayList<>();
        // The adapter starts with an empty fragments list, so the pager has no pages until
        // refreshData fills the list.
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // A limit of 2 keeps up to two pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(2);
        // A transparent expanded title means only the collapsed toolbar shows the white title
        // text.
        collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        collapsingToolbar.setExpandedTitleGravity(Gravity.LEFT);
        collapsingToolbar.setCollapsedTitleGravity(Gravity.LEFT);
        timeReceiver = new TimeReceiver();
        // One receiver handles both actions. It is registered here and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.jalsatix.coloring.numbercoloring.game.free.TIME_TICKER");
        intentFilter.addAction("com.jalsatix.coloring.numbercoloring.game.free.NOTIFY_UPDATE_NEW_DATA");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(timeReceiver, intentFilter);
        DataLoader.getInstance().loadData(getContext(), true, true, false);
        // If the cache already holds categories, the pages are filled at once without reloading
        // the cache. If not, onResumeLazy retries with a cache refresh.
        if (SingletonCache.getInstance().categories.size() != 0) {
            refreshData(false, false);
        }
    }

    private void setupClickListeners() {
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This empty check stops categories.get(0) below from throwing an
                // IndexOutOfBoundsException.
                if (SingletonCache.getInstance().categories.size() == 0) {
                    return;
                }
                // Tapping the header opens the rating flow only when the first category is not
                // "NEW", which matches the header image chosen in updateHeaderImage.
                if (!SingletonCache.getInstance().categories.get(0).equals("NEW")) {
                    AppHelper.rateApp(getContext());
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Priority order: the rate dialog if allowed, else the video reward offer, else a
                // toast saying no video ad is available.
                if (canShowRateDialog()){
                    DialogHelper.showMotivationalDialog(getActivity(), new DialogHelper.RateListener() {
                        @Override
                        public void onConfirm() {
                            AppHelper.rateApp(getActivity());
                            // Stores a shown flag and a timestamp under the motivational_rate keys
                            // after the user confirms the rating.
                            PrefsHelper.putBoolean2("motivational_rate_show", true);
                            PrefsHelper.putLong2("motivational_rate", System.currentTimeMillis());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }else if(canShowVideoReward()){
                    DialogHelper.showMotivationalVideoDialog(getActivity(), new DialogHelper.MotivationalVideoListener() {
                        @Override
                        public void onConfirmWithDialog(Dialog dialog) {
                            // The video is shown only if an ad for the "v_notice" placement is
                            // available. Of the listener's callbacks, only onRewarded has an
                            // effect.
                            if (SDKAgent.hasVideo("v_notice")) {
                                SDKAgent.showVideo("v_notice");
                                SDKAgent.setAdListener(new AdListener(){
                                    @Override
                                    public void onAdLoadSucceeded(AdBase adBase) {
                                    }

                                    @Override
                                    public void onAdNoFound(AdBase adBase) {
                                    }

                                    @Override
                                    public void onAdError(AdBase adBase, String s, Exception e) {
                                    }

                                    @Override
                                    public void onRewarded(AdBase adBase) {
                                        // A reward adds 3 coins and increments rewardedVideoCount,
                                        // which can make canShowVideoReward false on the next tap.
                                        // It also dismisses the dialog, plays the coin sound and
                                        // shows a toast.
                                        CoinManager.addCoins(3);
                                        rewardedVideoCount += 1;
                                        dialog.dismiss();
                                        // SoundPool.load is asynchronous, so play waits for
                                        // onLoadComplete. load holds the returned sound ID, which
                                        // is played at 0.3 volume on both channels, priority 1, no
                                        // loop, normal rate.
                                        SoundPool mPlayer = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
                                        int load = mPlayer.load(App.getContext(), R.raw.coin, 1);
                                        mPlayer.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                                            @Override
                                            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                                                soundPool.play(load, 0.3f, 0.3f, 1, 0, 1.0f);
                                            }
                                        });
                                        Toast.makeText(App.getContext(), "Get x3 Coins !!", Toast.LENGTH_SHORT).show();
                                        super.onRewarded(adBase);
                                    }
                                });
                            } else {
                                Toast.makeText(App.getContext(), getContext().getString(R.string.no_video_ad), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onConfirm() {

                        }
                    });
                }else{
                    Toast.makeText(App.getContext(), getContext().getString(R.string.no_video_ad), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns true only when every condition holds: getCheckCtrl() is false, the geo string has no
     * "us", the "rate" pref is false, local plus cached images exceed 6, and reward_ctrl's "rate"
     * entry parses to a positive number. For example, 4 local and 3 cached images total 7, which
     * passes, but a "rate" entry of "0" still returns false.
     */
    private boolean canShowRateDialog(){
        if (!SDKAgent.getCheckCtrl() && !SDKAgent.getGeo().toString().contains("us")) {
            if(!PrefsHelper.getBoolean2("rate", false)){
                if(ImageFiles.listLocalNames().size() + ImageFiles.listCachedNames().size() > 6){
                    Map<String, String> rewardSettings = MapParser.parseMap(SDKAgent.getOnlineParam("reward_ctrl"));
                    if (rewardSettings == null) {
                        return false;
                    }
                    String rateCtrl = rewardSettings.get("rate");
                    if (TextUtils.isEmpty(rateCtrl)) {
                        return false;
                    }
                    // Integer.parseInt throws NumberFormatException if the remote value is not a
                    // decimal integer.
                    int userRate = Integer.parseInt(rateCtrl);
                    if (userRate > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Allows the video offer while fewer rewards have been earned than count_videocoin. With "2",
     * it is true at counts 0 and 1 and false after the second reward. A value of "0" or below
     * never allows it.
     */
    private boolean canShowVideoReward(){
        if (SDKAgent.getCheckCtrl()) {
            return false;
        }
        Map<String, String> rewardSettings = MapParser.parseMap(SDKAgent.getOnlineParam("reward_ctrl"));
        String rewardVideoClick = rewardSettings.get("count_videocoin");
        if (TextUtils.isEmpty(rewardVideoClick)) {
            return false;
        }
        int count = Integer.parseInt(rewardVideoClick);
        if (rewardedVideoCount < count) {
            return true;
        }
        return false;
    }
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // The cache is reloaded only when the category list is empty, so resuming an already
        // filled screen does no work here.
        int size = SingletonCache.getInstance().categories.size();
        Logger.log("onResumeLazy categoryList.size=" + size);
        if(size == 0) {
            refreshData(true, false);
        }
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        // System.gc only asks the VM to collect and gives no guarantee that a collection runs.
        System.gc();
        System.gc();
        Logger.log("onPauseLazy");
    }


    private void updateNewData(){
        Logger.log("===========到点了，更新数据");
        // Once the flag is 1, set after the last image block has been reached, every later
        // broadcast returns here without doing anything.
        if(PrefsHelper.getInt2("could_update_newdata_xxx", 0) == 1){
            return;
        }
        // The stored start position defaults to 253 and advances by 12 after each update.
        int currentPosition = PrefsHelper.getInt2("current_position", 253);
        int totalImageCount = ImageDatabase.getInstance(getContext()).getImageCount();
        Logger.log("更新数据 起点位置=" + currentPosition);
        // When the position is past the last image, it stops the countdown, passes -1 and 0 to
        // updateNewImages and rebuilds the pager with a cache reload. It then sets the flag so
        // updates stop.
        if(currentPosition > totalImageCount){
            cancelCountdown();
            ImageDatabase.getInstance(getContext()).updateNewImages(-1, 0);
            refreshData(true, true);
            PrefsHelper.putInt2("could_update_newdata_xxx", 1);
        }else{
            Logger.log("开始更新new数据");
            // 24*60*60*1000 is 86,400,000 ms, a 24-hour countdown shown in timeText.
            startCountdown(24*60*60*1000);
            // Clamps the 12-image block to the end of the table. With 260 images and position 253,
            // 253+11 = 264 > 260, so the length is 260-253+1 = 8, covering images 253 to 260. With
            // position 249, 260 is not > 260, so all 12 (249 to 260) are used.
            if(currentPosition + 11 > totalImageCount){
                int length = totalImageCount - currentPosition + 1;
                ImageDatabase.getInstance(getContext()).updateNewImages(currentPosition, length);
            }else{
                ImageDatabase.getInstance(getContext()).updateNewImages(currentPosition, 12);
            }
            // The position advances by 12 even for a clamped block. In the example, 249+12 = 261 >
            // 260, so the next broadcast takes the end branch.
            currentPosition = currentPosition + 12;
            PrefsHelper.putInt2("current_position", currentPosition);
            // Sends NOTIFY_NEW_UPDATE_DATA after 500 ms through the shared handler. This
            // fragment's receiver listens for a different action, so the broadcast does not
            // trigger updateNewData again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.jalsatix.coloring.numbercoloring.game.free.NOTIFY_NEW_UPDATE_DATA"));
                }
            }, 500);
        }
        Logger.log("===========数据更新完毕");
    }


    /**
     * When needRefreshCache is true, categories are reloaded into the cache first. isNewUpdate
     * chooses a full adapter replacement instead of an in-place update. Tabs and header are set
     * afterwards, because the tabs come from the adapter's page count.
     */
    private void refreshData(boolean needRefreshCache, boolean isNewUpdate) {
        synchronized (lock) {
            if (loading) {
                return;
            }
        }
        loading = true;
        if (needRefreshCache) {
            ImageDatabase.getInstance(getContext()).refreshCategories();
        }
        if (isNewUpdate) {
            // A new adapter is installed so existing pages are replaced. notifyDataSetChanged
            // alone keeps pages already created, because CategoryPagerAdapter does not override
            // getItemPosition.
            rebuildFragments();
        } else {
            updateFragments();
        }
        initTabTitles();
        updateHeaderImage();
        loading = false;
    }

    private void rebuildFragments() {
        // Removes the current page views before the new adapter is installed, so pages from the
        // old adapter are not left in the layout.
        viewPager.removeAllViewsInLayout();
        fragments.clear();
        int size = SingletonCache.getInstance().categories.size();
        for (int i = 0; i < size; i++) {
            AllFragment allFragment = new AllFragment();
            allFragment.setData(SingletonCache.getInstance().categories.get(i), this);
            fragments.add(allFragment);
        }
        // The new adapter uses the same child FragmentManager and reads the fragments list just
        // rebuilt.
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    private void updateFragments() {
        fragments.clear();
        int size = SingletonCache.getInstance().categories.size();
        for (int i = 0; i < size; i++) {
            AllFragment allFragment = new AllFragment();
            allFragment.setData(SingletonCache.getInstance().categories.get(i), this);
            fragments.add(allFragment);
        }
        // setupWithViewPager repopulates the tabs when the adapter's data changes, so the tab
        // count follows getCount.
        pagerAdapter.notifyDataSetChanged();
    }

    private void initTabTitles() {
        int tabCount = SingletonCache.getInstance().categories.size();
        Logger.log("initTabLayout Tab.Size=" + tabCount);
        for (int i = 0; i < tabCount; i++) {
            // getTabAt(i) is used without a null check. The tab count must equal
            // categories.size(), which holds because the fragments were just rebuilt from the same
            // list.
            tabLayout.getTabAt(i).setText(SingletonCache.getInstance().categories.get(i));
        }
    }

    private void startCountdown(long remainTime) {
        cancelCountdown();
        // Cancelling first keeps a second timer from writing to timeText. Math.abs turns a
        // negative remainder such as -5000 into 5000, and the timer is given 1000 as its third
        // argument.
        countDownTimer = new HmsCountdownTimer(timeText, Math.abs(remainTime), 1000);
        countDownTimer.start();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Clearing the reference makes repeated cancel calls, and cancel before any start, do
            // nothing.
            countDownTimer = null;
        }
    }

    /**
     * Pages come straight from the outer fragments list. FragmentStatePagerAdapter keeps only the
     * saved state of fragments outside the offscreen limit.
     */
    class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer, unregisters the receiver added in setupPager and clears the shared
        // handler, so the delayed broadcast does not run after the fragment is destroyed.
        cancelCountdown();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(timeReceiver);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates it. For
     * this static field, that is the thread that first loads the class.
     */
    static class UiHandler extends Handler {
        private UiHandler() {
        }
    }

    class TimeReceiver extends BroadcastReceiver {
        private TimeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // TIME_TICKER carries the remaining milliseconds in key_tick_time, defaulting to 0,
            // which restarts the countdown from that value.
            if ("com.jalsatix.coloring.numbercoloring.game.free.TIME_TICKER".equals(intent.getAction())) {
                Logger.log("更新倒计时TextView");
                long restTime = intent.getLongExtra("key_tick_time", 0);
                startCountdown(restTime);
            } else if("com.jalsatix.coloring.numbercoloring.game.free.NOTIFY_UPDATE_NEW_DATA".equals(intent.getAction())){
                Logger.log("=========== NOTIFY_UPDATE_NEW_DATA 且要改变起始时间");
                // The sender's system_currenttime extra is stored as the notify start time before
                // the data update runs.
                AppHelper.setNotifyStartTime(intent.getLongExtra("system_currenttime", 0));
                updateNewData();
            }
        }
    }
}
