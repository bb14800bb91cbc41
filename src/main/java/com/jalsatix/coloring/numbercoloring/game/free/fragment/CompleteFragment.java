/*
 * Shows the user's coloured works as a two-column grid and keeps the grid in step with later
 * edits. On lazy creation it builds the toolbar, drawer toggle and share/report/delete popup,
 * registers a local broadcast receiver, and loads every entry on an IO thread. Normal entries come
 * from the local name list and colour entries from PNGs in the cache directory. Later broadcasts
 * naming one image are throttled and routed to removeItem or addOrUpdateItem. These change the
 * shared items list and tell the adapter on the main thread. The loading and updating flags keep a
 * full load and single-item changes from overlapping.
 */
package com.jalsatix.coloring.numbercoloring.game.free.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.activity.MainActivityX;
import com.jalsatix.coloring.numbercoloring.game.free.activity.ShareActivity;
import com.jalsatix.coloring.numbercoloring.game.free.adapter.CompleteAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.crypto.ImageDatabase;
import app.crypto.PuzzleEntry;
import app.crypto.StorageConstants;
import app.crypto.LevelState;
import app.crypto.RecordStore;
import app.crypto.BitmapConverter;
import app.crypto.SingletonCache;
import app.crypto.ImageFiles;
import app.crypto.ImageCrypto;
import app.crypto.Logger;
import app.crypto.AppHelper;
import app.crypto.PrefsHelper;
import app.crypto.CellCoords;
import io.reactivex.Single;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/*
* 名称 《已填色图片》碎片
*/
public class CompleteFragment extends IBaseFragment implements CompleteAdapter.MoreClickListener, View.OnClickListener
{
    private RecyclerView          recyclerView;                               //RecyclerView 列表
    private LinearLayout          emptyLayout;                                //无内容
    private CompleteAdapter       adapter;                                    //适配器
    /**
     * The same list object is handed to the adapter in initAdapter and is only refilled in place,
     * so the adapter never needs a new reference; each change must be followed by a notify call.
     */
    private List<PuzzleEntry>     items;                                      //数据集合

    private UpdateReceiver        updateReceiver;                             //广播接收器
    private final Object          loadLock                  = new Object();   //载入锁
    /**
     * Set when loadImages starts and cleared only when its result is applied; while set, further
     * loads and all broadcasts are ignored.
     */
    private boolean               loading                   = false;          //载入标志
    /**
     * Milliseconds of the last accepted broadcast; broadcasts within 150 ms of it are dropped, not
     * queued.
     */
    private long                  lastUpdateTime            = 0;              //上次单个更新时间
    /**
     * Shared by removeItem and addOrUpdateItem and cleared at the end of their main-thread step.
     */
    private boolean               updating                  = false;          //更新标志
    private final Object          updateLock                = new Object();   //更新锁

    /**
     * Set by onMoreClick; share, report and delete act on whichever item was tapped last.
     */
    private PuzzleEntry           selectedItem;                               //当前选择项
    private Toolbar               toolbar;                                    //标题栏
    private PopupWindow           popupWindow;                                //弹出窗口

    @Override
    public void onMoreClick(View view, PuzzleEntry info, int position)
    {
        Logger.log("弹出窗口");
        selectedItem = info;
        // Negative, so the popup is pulled up over the anchor by the x24 dimension instead of
        // hanging below it.
        int margin = -new Float(this.getResources().getDimension(R.dimen.x24)).intValue(); //Y偏移量
        // With two columns, odd positions are the right column: there the popup's right edge sits
        // at the middle of the more button; on the left it is centred on the anchor's left edge.
        // Example: popup 500, button 60 gives 30-500 = -470 on the right, -250 on the left.
        int offsetX = position % 2 == 1 ? new Float(adapter.getMoreButtonWidth() / 2f).intValue() - popupWindow.getWidth() : -new Float(popupWindow.getWidth() / 2f).intValue(); //X偏移量
        popupWindow.showAsDropDown(view, offsetX, margin);
    }

    @Override
    public void onClick(View view)
    {
        // Each action runs before the popup is dismissed; an unknown id does nothing and leaves
        // the popup open.
        switch (view.getId())
        {
            case R.id.pop_share_layout :                                    //分享
                shareImage();
                popupWindow.dismiss();
                break;
            case R.id.pop_report_layout :                                   //举报
                reportImage();
                popupWindow.dismiss();
                break;
            case R.id.pop_delete_layout :                                   //删除
                deleteImage();
                popupWindow.dismiss();
                break;
        }
    }

    /*
    * 删除作品
    */
    private void deleteImage()
    {
        if (selectedItem != null)
        {
            // The done flag is passed so the helper can tell which kind of file belongs to this
            // row.
            ImageFiles.deleteEntry(selectedItem.getTitle(), selectedItem.isDone()); //删除文件
            PrefsHelper.putString2("current_bitmap", selectedItem.getTitle());
            // Resets the completion value for this title to "0" so the level no longer counts as
            // finished.
            ImageDatabase.getInstance(getActivity()).updateLevelComplete(selectedItem.getTitle(), "0");         //更新数据库
            // Sends the change out as a broadcast; this fragment's receiver reacts only when the
            // action matches, then removes or refreshes the row by the delete extra.
            AppHelper.broadcastUpdate(selectedItem.getTitle(), getContext(), true); //更新单项
        }
    }

    /*
    * 分享作品
    */
    private void shareImage()
    {
        if (selectedItem != null)
        {
            try
            {
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                intent.putExtra("id", selectedItem.getTitle());
                // The thumbnail travels as PNG bytes; any failure in conversion or launch is only
                // printed, so the share silently does nothing.
                intent.putExtra("bitmap", BitmapConverter.toPngBytes(selectedItem.getThumbnail()));
                // "old" carries the done flag, telling the share screen which kind of entry it
                // got.
                intent.putExtra("old", selectedItem.isDone());
                startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void reportImage()
    {
        if (selectedItem != null)
        {
            try
            {
                // A failure here is shown to the user as a short "fail" toast.
                AppHelper.sendBugReport("support@mail.example", null, selectedItem.getTitle());
            }
            catch (Exception e)
            {
                Toast.makeText(getContext(), "fail", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreateLazy(Bundle savedInstanceState)
    {
        // The order below matters: the adapter needs the RecyclerView from initViews, and
        // initListeners starts the first load, which needs the adapter and list.
        super.onCreateLazy(savedInstanceState);

        setContentView(R.layout.fragment_complete);
        initViews();
        initAdapter();
        initListeners();
    }

    /*
    * 初始化控件
    */
    private void initViews()
    {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_none);
        toolbar = (Toolbar) findViewById(R.id.tl_toolbar);
        toolbar.setTitle(getResources().getString(R.string.tab_coloring));//标题
        ((AppCompatActivity) this.getActivity()).setSupportActionBar(toolbar);
        // Casts the host to MainActivityX to reach its drawer, so this fragment only works inside
        // that activity.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), ((MainActivityX)getActivity()).getDrawerLayout(), toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        ((MainActivityX)getActivity()).getDrawerLayout().addDrawerListener(toggle);
        // Makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();

        //弹出菜单
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_popupwindow, null);
        contentView.findViewById(R.id.pop_share_layout).setOnClickListener(this);
        contentView.findViewById(R.id.pop_report_layout).setOnClickListener(this);
        contentView.findViewById(R.id.pop_delete_layout).setOnClickListener(this);
        // The width set here is what popupWindow.getWidth() returns, and onMoreClick uses it to
        // place the popup.
        popupWindow = new PopupWindow(contentView,
                new Float(getContext().getResources().getDimension(R.dimen.x500)).intValue(), new Float(getContext().getResources().getDimension(R.dimen.y390)).intValue());
        // A background drawable with outside touch enabled lets a tap outside close the popup;
        // being focusable also lets it take the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    /*
    * 初始化适配器
    */
    private void initAdapter()
    {
        updateReceiver = new UpdateReceiver();//广播接收器
        // Registered here and unregistered in onDestroyViewLazy; the action string must match the one
        // checked in onReceive.
        IntentFilter intentFilter = new IntentFilter("com.jalsatix.coloring.numbercoloring.game.free.NOTIFY_CHILD_UPDATE_DATA");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver, intentFilter);

        items = new ArrayList<>();
        adapter = new CompleteAdapter(getActivity(), items, recyclerView);
        recyclerView.setAdapter(adapter);
        // Span count 2 is what makes position parity mean the column in onMoreClick.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setNestedScrollingEnabled(false);
    }

    /*
    * 初始化监听
    */
    private void initListeners()
    {
        // The listener is attached before the first load so every bound row can open the popup.
        adapter.setMoreListener(this);

        //首次载入
        loadImages();
    }

    /*
    * 载入数据
    */
    private void loadImages()
    {
        synchronized (loadLock)
        {
            // A second call while a load runs returns at once instead of starting another.
            if (loading)
                return;
        }
        loading = true;

        Observable.create(new ObservableOnSubscribe<List<PuzzleEntry>>()
        {
            @Override
            public void subscribe(ObservableEmitter<List<PuzzleEntry>> emitter)
            {
                // First pass, normal pictures: names whose bitmap cannot be loaded are skipped, so
                // the list can be shorter than the names.
                List<String> fileNames= ImageFiles.listLocalNames();
                List<PuzzleEntry> loadedItems = new ArrayList<>();
                for (int i = 0; i < fileNames.size(); i++)
                {
                    Bitmap normalBitmap = ImageCrypto.loadBitmap(getContext(), fileNames.get(i), false);
                    if (normalBitmap != null)
                    {
                        RecordStore recordStore = new RecordStore(fileNames.get(i), false);
                        PuzzleEntry entry = new PuzzleEntry(fileNames.get(i), normalBitmap, false, false, recordStore.readTimes());

                        // Score is 1 only when the shared value map holds "1" for this name; a
                        // missing key or any other value gives 0.
                        entry.setScore("1".equals(SingletonCache.getInstance().valueMap.get(fileNames.get(i))) ? 1 : 0);

                        loadedItems.add(entry);
                    }
                }

                //彩色
                fileNames = ImageFiles.listCachedNames();
                for (int i = 0; i < fileNames.size(); i++)
                {
                    // Second pass, colour pictures read from bitmapDataDir + name + ".png"; a name
                    // found in both passes yields two rows, normal first.
                    Bitmap colorBitmap = ImageCrypto.loadFileBitmap(getActivity(), StorageConstants.bitmapDataDir + fileNames.get(i) + ".png", false);
                    if (colorBitmap != null)
                    {
                        RecordStore recordStore = new RecordStore(fileNames.get(i), true);
                        PuzzleEntry entry = new PuzzleEntry(fileNames.get(i), colorBitmap, false, true, recordStore.readTimes());

                        entry.setScore("1".equals(SingletonCache.getInstance().valueMap.get(fileNames.get(i))) ? 1 : 0);

                        loadedItems.add(entry);
                    }
                }

                // Emits the whole list once; the consumer below only handles this value.
                emitter.onNext(loadedItems);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<PuzzleEntry>>()
                {
                    @Override
                    public void accept(List<PuzzleEntry> loadedItems)
                    {
                        applyItems(loadedItems);
                    }

                    public void applyItems(List<PuzzleEntry> loadedItems)
                    {
                        if (loadedItems != null)
                        {
                            // Clear and addAll keep the list object the adapter already holds,
                            // then one full notify redraws the grid.
                            items.clear();
                            items.addAll(loadedItems);

                            if(items.size() > 0)
                                emptyLayout.setVisibility(View.GONE);
                            else
                                emptyLayout.setVisibility(View.VISIBLE);

                            adapter.notifyDataSetChanged();
                        }

                        // Cleared even when the list was null, so later loads and broadcasts are
                        // not blocked.
                        loading = false;
                    }
                });
    }

    /*
    * 移除项
    */
    private void removeItem(final String imageName)
    {
        // Removal and add/update share one flag, so only one single-item change is handled at a
        // time. The item is removed and the adapter told in one step on the main thread, so no
        // layout sees the list changed before the adapter knows.
        synchronized (updateLock)
        {
            if (updating)
                return;
        }
        updating = true;

        disposables.add(Single.just(1).map(new Function<Integer, Integer>()
        {
            @Override
            public Integer apply(Integer args)
            {
                // -1 stays as the result when the list is empty or no title matches, and the
                // consumer then skips the notify.
                int position = -1;
                int size = items.size();
                if (size != 0)
                {
                    for (int i = 0; i < size; i++)
                    {
                        if (TextUtils.isEmpty(items.get(i).getTitle()))
                            continue;

                        if (items.get(i).getTitle().equals(imageName))
                        {
                            position = i;
                            // Only the first matching row is removed; if a name has a normal and a
                            // colour row, one broadcast removes one of them. Example: titles [a,
                            // b, c] and name b give position 1.
                            items.remove(i);
                            break;
                        }
                    }
                }

                return position;
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>()
                {
                    @Override
                    public void accept(Integer position)
                    {
                        applyRemoval(position);
                    }

                    public void applyRemoval(Integer position)
                    {
                        // The empty view is refreshed even when nothing was removed.
                        if (position != -1)
                            adapter.notifyItemRemoved(position);

                        if (items.size() > 0)
                            emptyLayout.setVisibility(View.GONE);
                        else
                            emptyLayout.setVisibility(View.VISIBLE);

                        updating = false;
                    }
                }));
    }

    private void addOrUpdateItem(final String imageName)
    {
        synchronized (updateLock)
        {
            if (updating)
                return;
        }
        updating = true;

        disposables.add(Single.just(1).map(new Function<Integer, LevelState[]>()
        {
            @Override
            public LevelState[] apply(Integer args)
            {
                // Index 0 describes the normal row and index 1 the colour row.
                LevelState[] levelStates = new LevelState[]{ new LevelState(), new LevelState()};
                // For the normal kind the unlocked flag is the inverse of existsLocal, so
                // applyResult builds a normal row when it is false; for the colour kind it equals
                // existsCache.
                levelStates[0].setUnlocked(!AppHelper.existsLocal(imageName)); //普通
                levelStates[1].setUnlocked(AppHelper.existsCache(imageName));  //彩色
                // Level -1 means no row with this name exists yet; a match replaces it with the
                // row index.
                levelStates[0].setLevel(-1);
                levelStates[1].setLevel(-1);
                int size = items.size();
                if (size != 0)
                {
                    int found = 0;
                    for (int i = 0; i < size; i++)
                    {
                        if (TextUtils.isEmpty(items.get(i).getTitle()))
                            continue;

                        if (items.get(i).getTitle().equals(imageName))
                        {
                            // Counts rows with this name; the scan stops at two, one per kind.
                            found ++;

                            // Each match is picked by its kind: an entry that is not done is
                            // the normal entry and a done one the colour (legacy) entry, so a
                            // work that is only legacy still finds its single row.
                            if (!items.get(i).isDone() && AppHelper.existsLocal(imageName))
                            {
                                levelStates[0].setLevel(i);
                                // Refreshes the cached grey preview from the row's current entry
                                // before that entry is replaced.
                                refreshGrayImage(i);
                            }
                            if (items.get(i).isDone() && AppHelper.existsCache(imageName))
                            {
                                levelStates[1].setLevel(i);
                                refreshGrayImage(i);
                            }

                            if (found == 2)
                                break;
                        }
                    }
                }

                // Example: a name present both locally and in cache at rows 3 and 7 returns
                // [unlocked false, level 3] and [unlocked true, level 7].
                return levelStates;
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LevelState[]>()
                {
                    @Override
                    public void accept(LevelState[] levelStates)
                    {
                        applyResult(levelStates);
                    }

                    public void applyResult(LevelState[] levelStates)
                    {
                        // Replaced rows are only notified when inside this visible range; rows
                        // outside get their new entry when next bound.
                        int startPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        int endPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                        if (!levelStates[0].isUnlocked())
                        {
                            // This load runs on the main thread, as applyResult is observed there.
                            Bitmap normalBitmap = ImageCrypto.loadBitmap(getContext(), imageName, false);
                            PuzzleEntry entry = null;
                            if (normalBitmap != null)
                            {
                                RecordStore recordStore = new RecordStore(imageName, false);
                                entry = new PuzzleEntry(imageName, normalBitmap, false, false, recordStore.readTimes());
                                entry.setScore("1".equals(SingletonCache.getInstance().valueMap.get(imageName)) ? 1 : 0);
                            }

                            // A picture that can't be loaded is left out, as the first load leaves it out.
                            if (entry != null && levelStates[0].getLevel() == -1)
                            {
                                // New rows go to the top; if both kinds are new, the colour row is
                                // inserted second and ends above the normal one.
                                items.add(0, entry);
                                adapter.notifyItemInserted(0);
                            }
                            else if (entry != null)
                            {
                                // An existing row is replaced in place at the index found during
                                // the scan.
                                items.set(levelStates[0].getLevel(), entry);
                                if (levelStates[0].getLevel() >= startPosition && levelStates[0].getLevel() <= endPosition)
                                    adapter.notifyItemChanged(levelStates[0].getLevel());
                            }
                        }

                        if (levelStates[1].isUnlocked())
                        {
                            Bitmap colorBitmap = ImageCrypto.loadFileBitmap(getActivity(), StorageConstants.bitmapDataDir + imageName + ".png", false);
                            PuzzleEntry entry = null;
                            if (colorBitmap != null)
                            {
                                RecordStore recordStore = new RecordStore(imageName, true);
                                entry = new PuzzleEntry(imageName, colorBitmap, false, true, recordStore.readTimes());
                                entry.setScore("1".equals(SingletonCache.getInstance().valueMap.get(imageName)) ? 1 : 0);
                            }

                            // Same insert-or-replace rule as above, for the colour row.
                            if (entry != null && levelStates[1].getLevel() == -1)
                            {
                                items.add(0, entry);
                                adapter.notifyItemInserted(0);
                            }
                            else if (entry != null)
                            {
                                items.set(levelStates[1].getLevel(), entry);
                                if (levelStates[1].getLevel() >= startPosition && levelStates[1].getLevel() <= endPosition)
                                    adapter.notifyItemChanged(levelStates[1].getLevel());
                            }
                        }

                        // The empty view follows the list size after both kinds are handled.
                        if (items.size() > 0)
                            emptyLayout.setVisibility(View.GONE);
                        else
                            emptyLayout.setVisibility(View.VISIBLE);

                        // Cleared last so a new broadcast can only start after the list and
                        // adapter agree.
                        updating = false;
                    }
                }));
    }

    private void refreshGrayImage(final int position)
    {
        // Out-of-range positions are ignored.
        if (position >= 0 && position < items.size())
        {
            // Only works on a preview already in the cache under "image_grayc_" plus the title; if
            // none is cached, nothing is built.
            Bitmap existedBitmap = SingletonCache.getInstance().imageCache.get("image_grayc_" + items.get(position).getTitle());
            if (existedBitmap != null)
            {
                // A fresh grey copy of the thumbnail replaces the cached bitmap; the cached one
                // only decided whether to rebuild.
                existedBitmap = BitmapConverter.toGrayscale(items.get(position).getThumbnail(), true); //灰色位图
                HashMap<String, Long> colorMap = items.get(position).getTimes();
                // The outer index walks columns and the inner rows, passed in that order to encode
                // and setPixel. Example: times holding 0xFFFF0000 under encode(2, 5) paints column
                // 2, row 5 red.
                for (int y = 0; y < existedBitmap.getWidth(); y++)
                {
                    for (int x = 0; x < existedBitmap.getHeight(); x++)
                    {
                        if (colorMap.get(CellCoords.encode(y, x)) != null)
                        {
                            long color = colorMap.get(CellCoords.encode(y, x));
                            // Zero values are skipped, so those pixels stay grey.
                            if (color != 0)
                                existedBitmap.setPixel(y, x, (int)color);
                        }
                    }
                }

                // Stores the rebuilt preview under the same key, replacing the old one.
                SingletonCache.getInstance().imageCache.put("image_grayc_" + items.get(position).getTitle(), existedBitmap);
            }
        }
    }

    @Override
    protected void onDestroyViewLazy()
    {
        super.onDestroyViewLazy();

        // Pairs with the registration in initAdapter so no broadcast reaches this fragment after
        // its view is gone.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);

        if (adapter != null)
        {
            // The adapter may be null if the lazy view was never created.
            adapter.releaseBitmap();
        }
    }

    /*--------------------------------------------------------------------广播接收器--------------------------------------------------------------------*/
    class UpdateReceiver extends BroadcastReceiver
    {
        /**
         * Private, so only the enclosing fragment creates the receiver.
         */
        private UpdateReceiver()
        {
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ("com.jalsatix.coloring.numbercoloring.game.free.NOTIFY_CHILD_UPDATE_DATA".equals(intent.getAction()))
            {
                // The image name the broadcast refers to; null or empty names are logged and then
                // ignored.
                String imageName = intent.getStringExtra("key_image_name"); //图片名
                Logger.log("SINGLE_CHILD_UPDATE_DATA 广播收到更新消息 imageName=" + (imageName == null ? "" : imageName));

                // Example: an accepted broadcast at t=1000 drops one at t=1100 (100 ≤ 150) and
                // accepts one at t=1200; abs keeps the gap positive if the clock goes back.
                // Broadcasts during a load or update are lost, not queued.
                if (!TextUtils.isEmpty(imageName) &&
                        Math.abs(System.currentTimeMillis() - lastUpdateTime) > 150 &&
                        !loading &&
                        !updating)
                {
                    // Recorded before dispatch, so the 150 ms window starts even when the change
                    // itself returns early.
                    lastUpdateTime = System.currentTimeMillis();
                    // Missing delete extra defaults to false, so the name is added or refreshed.
                    if (intent.getBooleanExtra("single_item_delete", false))
                        removeItem(imageName); //单项删除
                    else
                        addOrUpdateItem(imageName); //单项更新或增加
                }
            }
        }
    }
}
