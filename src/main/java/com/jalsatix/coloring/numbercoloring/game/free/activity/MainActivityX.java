/*
 * Hosts the main screen: a pager of three fragments switched by tab buttons, a side drawer menu,
 * and the VIP, daily-coin and rating flows. Shared state lives in PrefsHelper preferences.
 * vip_type picks which header button shows and whether the daily coin dialog appears. It is
 * rewritten by the asynchronous subscription query started in initViews and by a successful
 * purchase result for request code 1001. Tab clicks only move the pager, and onPageSelected then
 * repaints the tabs. Coming back after a rating attempt may grant 20 coins, and the back key
 * chooses between a rating dialog and the exit dialog.
 */
package com.jalsatix.coloring.numbercoloring.game.free.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsatix.coloring.numbercoloring.game.free.App;
import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.adapter.MenuAdapter;
import com.jalsatix.coloring.numbercoloring.game.free.anim.NoScrollViewPager;
import com.jalsatix.coloring.numbercoloring.game.free.fragment.CompleteFragment;
import com.jalsatix.coloring.numbercoloring.game.free.fragment.FreeDrawFragment;
import com.jalsatix.coloring.numbercoloring.game.free.fragment.ImageLibraryFragment;
import com.bralalio.lib.ExitListener;
import com.bralalio.lib.SDKAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.AdHelper;
import app.crypto.AppHelper;
import app.crypto.BillingHelper;
import app.crypto.BillingResult;
import app.crypto.CoinManager;
import app.crypto.DialogHelper;
import app.crypto.ImageDatabase;
import app.crypto.MapParser;
import app.crypto.MenuEntry;
import app.crypto.PrefsHelper;
import app.crypto.SkuRegistry;
import common.util.VipDialog;

public class MainActivityX extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private NavigationView navView;
    private DrawerLayout drawerLayout;
    private NoScrollViewPager mainPager;
    /**
     * Built once in setupPager and read by the pager adapter, so the pager's index and the tab
     * indices 0, 1 and 2 refer to the same fragment instances.
     */
    private Fragment fragments[];
    private TextView libraryText, myworkText, coloringText;
    private ImageView libraryIcon, myworkIcon, coloringIcon;
    private LinearLayout libraryLayout, myworkLayout, coloringLayout;
    private Button buyButton;
    /**
     * Assigned in setupBilling; both callbacks check it for null before using it.
     */
    private BillingHelper billing;
    // Marks the user as VIP when any of the subscriptions is owned
    BillingHelper.InventoryListener purchaseListener = new BillingHelper.InventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, SkuRegistry inventory) {
            // A failed query leaves the stored vip_type as it was; only a successful query can set
            // it to 1 or back to 0.
            if (billing == null) return;
            if (!result.isFailure()) {
                boolean b = inventory.containsPurchase("g7_tmaa1712001.subscription3.49");
                boolean b2 = inventory.containsPurchase("g7_tmaa1712001.subscription7.99");
                boolean b3 = inventory.containsPurchase("g7_tmaa1712001.subscription8.99");
                boolean bb4 = inventory.containsPurchase("g7_tmaa1712001.subscription39.99");
                if (b2 || b || b3 || bb4) {
                    PrefsHelper.putInt2("vip_type", 1);
                } else {
                    PrefsHelper.putInt2("vip_type", 0);
                }
            }
        }
    };
    private RecyclerView menuRecycler;
    private MenuAdapter menuAdapter;
    private Button faceButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mainx;
    }

    @Override
    public void initViews() {
        // The -1 sentinel means the first-open time is written only once; later launches find a
        // stored value and keep it.
        long time = PrefsHelper.getLong2("first_open_app", -1L);
        if (time == -1L) PrefsHelper.putLong2("first_open_app", System.currentTimeMillis());
        navView = ((NavigationView) findViewById(R.id.nav_view));
        buyButton = (Button) findViewById(R.id.btn_buy);
        faceButton = (Button) findViewById(R.id.btn_face);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mainPager = (NoScrollViewPager) findViewById(R.id.main_pager);
        mainPager.setNoScroll(true);
        libraryText = (TextView) findViewById(R.id.library);
        myworkText = (TextView) findViewById(R.id.mywork);
        coloringText = (TextView) findViewById(R.id.coloring);
        libraryIcon = (ImageView) findViewById(R.id.icon_library);
        myworkIcon = (ImageView) findViewById(R.id.icon_mywork);
        coloringIcon = (ImageView) findViewById(R.id.icon_coloring);
        libraryLayout = (LinearLayout) findViewById(R.id.library_layout);
        myworkLayout = (LinearLayout) findViewById(R.id.mywork_layout);
        coloringLayout = (LinearLayout) findViewById(R.id.coloring_layout);
        menuRecycler = (RecyclerView) findViewById(R.id.rv_left);
        // The inventory query finishes asynchronously, so the vip_type read just below is the
        // value stored before this query; an update from it is only seen by a later check of the
        // preference.
        setupBilling();
        // For VIP users the buy button is hidden and the group button is shown; otherwise both
        // keep their layout visibility.
        if (PrefsHelper.getInt2("vip_type", 0) == 1) {
            faceButton.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.GONE);
            faceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.openFacebookGroup();
                }
            });
        }
    }

    @Override
    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Lets the vertical list size itself to its content inside the drawer.
        layoutManager.setAutoMeasureEnabled(true);
        menuRecycler.setLayoutManager(layoutManager);
        // A null tint list keeps the menu icons in their own colours instead of the navigation
        // view's tint.
        navView.setItemIconTintList(null);
        setupPager();
        List<MenuEntry> menus = getMenuList();
        menuAdapter = new MenuAdapter(this, menus);
        menuRecycler.setAdapter(menuAdapter);
        menuAdapter.setListener(new MenuAdapter.OnMenuActionListener() {
            @Override
            public void onAction() {
                drawerLayout.closeDrawers();
            }
        });
        // Only non-VIP users get the daily coin dialog, and only when getRewardState says it has
        // not been shown today.
        if (PrefsHelper.getInt2("vip_type", 0) != 1) {
            HashMap<String, Object> map = getRewardState();
            boolean finish = (boolean) map.get("show");
            if (finish) {
                List<Long> coin = ImageDatabase.getInstance(this).getCoinNumbers("coin");
                // The starting amount defaults to 10 when the database has no coin entry;
                // otherwise the first stored value is used, e.g. a stored 15 is shown as 15.
                long start = 10;
                if (coin.size() != 0) {
                    start = coin.get(0);
                }
                // The count from getRewardState is capped at 4, e.g. six reward records give 4.
                DialogHelper.showDailySignDialog(this, start, (int) map.get("count"));
            }
        }
    }

    private void setupPager() {
        fragments = new Fragment[]{
                new ImageLibraryFragment(),
                new CompleteFragment(),
                new FreeDrawFragment()
        };
        mainPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        mainPager.setCurrentItem(0);
        // With three pages, a limit of 2 keeps every fragment alive, so switching tabs never
        // recreates one.
        mainPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.library_layout:
                // Passing false jumps straight to the page without a scroll animation, matching
                // the disabled swiping.
                mainPager.setCurrentItem(0, false);
                break;
            case R.id.mywork_layout:
                mainPager.setCurrentItem(1, false);
                break;
            case R.id.coloring_layout:
                mainPager.setCurrentItem(2, false);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // All tab highlighting goes through here, so any pager change, from a click or from code,
        // keeps the tabs in step.
        updateTabs(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @Override
    public void bindListeners() {
        mainPager.addOnPageChangeListener(this);
        libraryLayout.setOnClickListener(this);
        myworkLayout.setOnClickListener(this);
        coloringLayout.setOnClickListener(this);
        navView.setNavigationItemSelectedListener(this);
        // The dialog is opened with "pay", and closing it also closes the drawer in case it was
        // opened from there.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipDialog vipDialog = new VipDialog(MainActivityX.this);
                vipDialog.show("pay");
                vipDialog.setOnCloseListener(new VipDialog.OnCloseListener() {
                    @Override
                    public void onClose() {
                        drawerLayout.closeDrawers();
                    }
                });
            }
        });
    }

    // Decides whether the coin reward dialog is shown today and which reward count it uses;
    // the reward history is cleared once the last entry is more than a day old.
    private HashMap<String, Object> getRewardState() {
        // Each record is a timestamp; the last one is taken as the most recent reward.
        ArrayList<Long> longArray = CoinManager.getCoinRecords();
        HashMap<String, Object> map = new HashMap<>();
        // With no history the dialog is shown with count 0.
        if (longArray.size() == 0) {
            map.put("show", true);
            map.put("count", 0);
        } else {
            long now = System.currentTimeMillis();
            long before = longArray.get(longArray.size() - 1);
            // 24 * 1000 * 60 * 60 is 86,400,000 ms, one day; a longer gap clears the history.
            if (now - before > 24 * 1000 * 60 * 60) {
                CoinManager.resetCoins();
            }
            // The records are read again because the reset may have changed them, while before
            // still holds the old last timestamp.
            ArrayList<Long> longArray1 = CoinManager.getCoinRecords();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Same-day is judged by calendar date in the default time zone, not elapsed time: a
            // reward at 23:00 and a check at 01:00 the next day are different dates, so the dialog
            // shows even though under a day has passed.
            if (sdf.format(now).equals(sdf.format(before))) {
                map.put("show", false);
                if (longArray1.size() >= 5) {
                    map.put("count", 4);
                } else {
                    map.put("count", longArray1.size());
                }
            } else {
                map.put("show", true);
                // Example: three records, the last 10 hours ago on the previous date, so no reset
                // happens; show is true and count is 3.
                if (longArray1.size() >= 5) {
                    map.put("count", 4);
                } else {
                    map.put("count", longArray1.size());
                }
            }
        }
        return map;
    }

    private void updateTabs(int position) {
        // Each tab switches between its active and plain icon, and only the selected tab shows its
        // label.
        libraryIcon.setImageResource(position == 0 ? R.drawable.icon_menu_home_ing : R.drawable.icon_menu_home);
        libraryText.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        myworkIcon.setImageResource(position == 1 ? R.drawable.icon_menu_mywork_ing : R.drawable.icon_menu_mywork);
        myworkText.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        coloringIcon.setImageResource(position == 2 ? R.drawable.icon_menu_coloring_ing : R.drawable.icon_menu_coloring);
        coloringText.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("MainActivity");
        MobclickAgent.onResume(this);
        // This flag marks a pending rating attempt; it is cleared below whatever the outcome, so
        // the reward check runs once per attempt.
        boolean motivational = PrefsHelper.getBoolean2("motivational_rate_show", false);
        if (motivational) {
            // The stored rating timestamp, defaulting to 1, and the value 2 are passed to
            // AdHelper, whose answer alone decides between reward and failure.
            boolean success = AdHelper.isIntervalElapsed(PrefsHelper.getLong2("motivational_rate", 1L), 2);
            if (success) {
                // Setting rate to true also makes onBackPressed skip the rating dialog from then
                // on.
                PrefsHelper.putBoolean2("rate", true);
                CoinManager.addCoins(20L);
                final SoundPool soundPool;
                int soundID;
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
                soundID = soundPool.load(App.getContext(), R.raw.coin, 1);
                // Playback waits for the load callback because a SoundPool sample cannot play
                // before it has finished loading.
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        soundPool.play(soundID,
                                0.3f, 0.3f, 1, 0, 1f);
                    }
                });
                Toast.makeText(MainActivityX.this, "Get x20 Coins !!", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(MainActivityX.this, "Failed to Rate !!", Toast.LENGTH_SHORT).show();
            }
            PrefsHelper.putBoolean2("motivational_rate_show", false);

        }
        // The analytics calls and the reward check run before the superclass onResume.
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(this);
        super.onPause();

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning true tells the navigation view to show the tapped item as selected.
        item.setCheckable(true);
        item.setChecked(true);
        drawerLayout.closeDrawers();
        return true;
    }

    /**
     * The inventory query is only started once setup reports success and billing is still set; the
     * result goes to purchaseListener.
     */
    public void setupBilling() {
        billing = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        billing.setDebugLogging(false);
        billing.startSetup(new BillingHelper.SetupListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (result.isSuccess() && billing != null) {
                    billing.queryInventoryAsync(purchaseListener);
                }
            }
        });
    }

    /**
     * Nine entries in drawer order; the last argument groups them as 0 for the first image-only
     * entry, 1 for the five icon-and-label rows, 2 for the settings label and 3 for the last two
     * labels.
     */
    public List<MenuEntry> getMenuList() {
        List<MenuEntry> menus = new ArrayList<>();
        menus.add(new MenuEntry(R.mipmap.img_name, 0));
        menus.add(new MenuEntry(getResources().getString(R.string.common_rate), R.mipmap.icon_broadside_rate, 1));
        menus.add(new MenuEntry(getResources().getString(R.string.common_share), R.mipmap.icon_broadside_share, 1));
        menus.add(new MenuEntry(getResources().getString(R.string.common_us), R.mipmap.icon_broadside_feedback, 1));
        menus.add(new MenuEntry(getResources().getString(R.string.common_ver), R.mipmap.icon_broadside_update, 1));
        menus.add(new MenuEntry(getResources().getString(R.string.common_course), R.mipmap.icon_broadside_help, 1));
        menus.add(new MenuEntry(getResources().getString(R.string.common_setting), 2));
        menus.add(new MenuEntry(getResources().getString(R.string.common_close_vibrate), 3));
        menus.add(new MenuEntry(getResources().getString(R.string.common_close_block), 3));
        return menus;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // The remote rate_ctrl parameter is parsed into key/value pairs, and its exe value decides
        // whether the rating dialog may appear.
        Map<String, String> parseContent = MapParser.parseMap(SDKAgent.getOnlineParam("rate_ctrl"));
        int show = 0;
        String exe = parseContent.get("exe");
        // A missing exe key gives null, which also makes parseInt throw, so show stays 0.
        try {
            show = Integer.parseInt(exe);
        } catch (Exception e) {
            // not a number: the rate dialog stays off
        }
        // The exit dialog is used when the user has already rated, when SDKAgent.getCheckCtrl() is
        // true, or when exe is zero or below; only a positive exe with none of these gives the
        // rating dialog.
        if (PrefsHelper.getBoolean2("rate", false) || SDKAgent.getCheckCtrl() || show <= 0) {
            SDKAgent.showExit(this, new ExitListener() {
                @Override
                public void onExit() {
                    SDKAgent.exit(MainActivityX.this);
                }

                @Override
                public void onNo() {

                }
            });
        } else {
            DialogHelper.showRateDialog(this, new DialogHelper.RateListener() {
                @Override
                public void onConfirm() {
                    PrefsHelper.putBoolean2("rate", true);
                    AppHelper.rateApp(MainActivityX.this);
                }

                @Override
                public void onCancel() {
                    // Cancelling the rating dialog exits the app directly, without the exit
                    // dialog.
                    SDKAgent.exit(MainActivityX.this);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the shared App handler first; only request code 1001 is
        // handled further here.
        App.resultHandler.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (data == null) return;
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // Only resultCode decides the outcome: RESULT_OK grants VIP at once, without waiting
            // for the next inventory query.
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "You have got PLUS version,enjoy it!!", Toast.LENGTH_SHORT).show();
                PrefsHelper.putInt2("vip_type", 1);
                float umeng = PrefsHelper.getFloat2("umeng_subscribe", 0L);
                // The stored subscription amount is reported to Umeng only when it is nonzero.
                if (umeng != 0) {
                    UMGameAgent.pay(umeng, 1.0, 1);
                }
            } else {
                Toast.makeText(this, "fail", Toast.LENGTH_SHORT).show();
            }

        }

    }
}
