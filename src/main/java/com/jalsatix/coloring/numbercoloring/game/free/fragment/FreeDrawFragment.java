/*
 * Shows locally stored colouring images (names containing "colorIng" that have content) in a
 * two-column grid headed by an add tile, and offers share and delete from a popup on each tile.
 * The list is built on an IO thread when the lazy view is created. After that it is kept current
 * by local broadcasts that name one image, which either remove its tile or insert or refresh it.
 * The loading and updating flags keep a full reload and single-item edits from overlapping. List
 * edits and adapter notifications run on the main thread.
 */
package com.jalsatix.coloring.numbercoloring.game.free.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.PopupWindow;

import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.activity.MainActivityX;
import com.jalsatix.coloring.numbercoloring.game.free.activity.ShareActivity;
import com.jalsatix.coloring.numbercoloring.game.free.adapter.FreeDrawAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import app.crypto.AppHelper;
import app.crypto.BitmapConverter;
import app.crypto.CellCoords;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import app.crypto.ImageFiles;
import app.crypto.Logger;
import io.reactivex.Observable;
import app.crypto.PrefsHelper;
import app.crypto.PuzzleEntry;
import app.crypto.RecordStore;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import app.crypto.SingletonCache;

public class FreeDrawFragment extends IBaseFragment implements View.OnClickListener, FreeDrawAdapter.ItemMoreClickListener {
    private RecyclerView recyclerView;
    private Toolbar toolbar;

    private FreeDrawAdapter adapter;
    private List<PuzzleEntry> items;

    private PopupWindow popupWindow;
    /**
     * Entry whose more button opened the popup; share and delete both act on it.
     */
    private PuzzleEntry selectedItem;

    private ChildUpdateReceiver receiver;
    /**
     * Time of the last broadcast acted on, used to drop broadcasts that arrive within 150 ms of
     * it.
     */
    private long lastUpdateTime = 0;

    /**
     * True while a single-item add, update or remove is in flight; that subscription's consumer
     * clears it, and broadcasts are ignored until then.
     */
    private boolean updating = false;
    private final Object updateLock = new Object();

    private final Object loadLock = new Object();
    /**
     * True from the start of a full reload until its result reaches the main thread; broadcasts
     * are ignored meanwhile.
     */
    private boolean loading = false;

    /**
     * Anchors the share/delete popup under the tapped more button, choosing the horizontal offset
     * by grid column.
     */
    @Override
    public void onMoreClick(View view, PuzzleEntry itemEntity, int position) {
        Logger.log("弹出窗口");
        selectedItem = itemEntity;
        // The negative offset lifts the popup by the x24 dimension, so it overlaps the button
        // instead of sitting fully below it.
        int yOffset = -new Float(getResources().getDimension(R.dimen.x24)).intValue();
        int xOffset;
        // With two columns, odd positions are in the right column, so the popup's right edge is
        // placed half the adapter's more-button width past the anchor's left edge; e.g. a 500 px
        // popup and a 60 px button give 30 - 500 = -470. Even positions centre the popup on the
        // anchor's left edge, e.g. -250.
        if (position % 2 == 1) {
            xOffset = new Float(adapter.getMoreButtonWidth() / 2F).intValue() - popupWindow.getWidth();
        } else {
            xOffset = -new Float(popupWindow.getWidth() / 2F).intValue();
        }
        popupWindow.showAsDropDown(view, xOffset, yOffset);
    }

    @Override
    public void onClick(View view) {
        // Each action runs before the dismiss and uses the selectedItem set by onMoreClick.
        switch (view.getId()) {
            case R.id.pop_share_layout:
                shareSelected();
                popupWindow.dismiss();
                break;
            case R.id.pop_delete_layout:
                deleteSelected();
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Removes the image's stored files, records its title under "current_bitmap", then broadcasts
     * an update for that title through AppHelper.
     */
    private void deleteSelected() {
        if (selectedItem != null) {
            ImageFiles.deleteEntry(selectedItem.getTitle(),false);
            PrefsHelper.putString2("current_bitmap", selectedItem.getTitle());
            AppHelper.broadcastUpdateX(selectedItem.getTitle(), getContext(),true);
        }
    }

    private void shareSelected() {
        if (selectedItem != null) {
            // The title goes in the extra "id" and the thumbnail goes as PNG bytes under "bitmap";
            // any exception, including one from encoding, is printed and swallowed.
            try {
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                intent.putExtra("id", selectedItem.getTitle());
                intent.putExtra("bitmap", BitmapConverter.toPngBytes(selectedItem.getThumbnail()));
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Order matters: initViews finds the RecyclerView that initAdapter attaches to, and
     * bindAdapterListener needs the adapter created there.
     */
    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        super.onCreateLazy(savedInstanceState);
        setContentView(R.layout.fragment_coloring);
        initViews();
        initAdapter();
        bindAdapterListener();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        toolbar = (Toolbar) findViewById(R.id.tl_toolbar);
        toolbar.setTitle(getResources().getString(R.string.tab_myworks));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // The host activity must be a MainActivityX, because its drawer layout is wired to this
        // toolbar through the toggle; syncState makes the toggle show the drawer's current state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(),
                ((MainActivityX) getActivity()).getDrawerLayout(), toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        ((MainActivityX) getActivity()).getDrawerLayout().addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_popupwindow_x, null);
        popView.findViewById(R.id.pop_share_layout).setOnClickListener(this);
        popView.findViewById(R.id.pop_delete_layout).setOnClickListener(this);
        // The popup is sized from the x500 and y260 dimensions, which are truncated to whole
        // pixels.
        popupWindow = new PopupWindow(
                popView,
                new Float(
                        getContext().getResources().getDimension(R.dimen.x500)
                ).intValue(),
                new Float(
                        getContext().getResources().getDimension(R.dimen.y260)
                ).intValue()
        );
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it, and focusable lets the popup take the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    private void initAdapter() {
        // Registered only for the local NOTIFY_CHILD_UPDATE_DATA_X action and unregistered in
        // onDestroy.
        receiver = new ChildUpdateReceiver();
        IntentFilter filter = new IntentFilter("com.jalsatix.coloring.numbercoloring.game.free.NOTIFY_CHILD_UPDATE_DATA_X");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
        items = new ArrayList<>();
        adapter = new FreeDrawAdapter(getActivity(), items, recyclerView);
        recyclerView.setAdapter(adapter);
        // The column test in onMoreClick relies on this span count of 2.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setNestedScrollingEnabled(false);
        loadItems();
    }

    /**
     * Rebuilds the whole list off the main thread and swaps it in on the main thread; a call made
     * while a reload is running returns at once.
     */
    private void loadItems() {
        synchronized (loadLock) {
            if (loading) return;
        }
        loading= true;
        Observable.create(new ObservableOnSubscribe<List<PuzzleEntry>>() {
                @Override
                public void subscribe(ObservableEmitter<List<PuzzleEntry>> emitter) {
                    List<PuzzleEntry> result = new ArrayList<>();
                    // Index 0 holds the add tile with an empty title; the single-item code skips
                    // empty titles and inserts new works at index 1, just after it.
                    result.add(new PuzzleEntry("", BitmapFactory.decodeResource(getResources(), R.drawable.img_add), true, false, new HashMap<>()));

                    List<String> allChildren = ImageFiles.listLocalNames();
                    // One decoded bitmap serves as the thumbnail for every work entry, and each
                    // entry also carries the times map read from its RecordStore.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.custom_color);
                    for (int i = 0; i < allChildren.size(); i++) {
                        // The list follows the order in which listLocalNames returns the names.
                        if (allChildren.get(i).contains("colorIng") && ImageFiles.hasContent(allChildren.get(i))) {
                            RecordStore document = new RecordStore(allChildren.get(i), false);
                            result.add(new PuzzleEntry(allChildren.get(i), bitmap, true, false, document.readTimes()));
                        }
                    }
                    emitter.onNext(result);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<PuzzleEntry>>() {
                @Override
                public void accept(List<PuzzleEntry> puzzleEntries) {
                    // The contents are replaced in place, then a full notify redraws the grid;
                    // clearing loading here lets broadcasts be accepted again.
                    if (puzzleEntries != null) {
                        items.clear();
                        items.addAll(puzzleEntries);
                        adapter.notifyDataSetChanged();
                    }
                    loading = false;
                }
            });
    }


    private void bindAdapterListener() {
        adapter.setItemClickListener(this);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initAdapter, then releases the adapter if one was
        // created.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        if (adapter != null) adapter.release();
    }

    class ChildUpdateReceiver extends BroadcastReceiver {
        private ChildUpdateReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.jalsatix.coloring.numbercoloring.game.free.NOTIFY_CHILD_UPDATE_DATA_X".equals(action)) {
                String imageName=intent.getStringExtra("key_image_name");
                Logger.log("SINGLE_CHILD_UPDATE_DATA 广播收到更新消息 imageName=" + (imageName==null?"":imageName));
                // A broadcast is acted on only when it names an image, arrives more than 150 ms
                // after the last accepted one (abs covers a clock set backwards), and no reload or
                // single edit is running. Other broadcasts are dropped, not queued; e.g. of two
                // broadcasts 100 ms apart, the second is ignored.
                if(!TextUtils.isEmpty(imageName) && Math.abs(System.currentTimeMillis() - lastUpdateTime)>150 && !loading && !updating){
                    lastUpdateTime = System.currentTimeMillis();
                    // 获取广播中携带的数据
                    boolean isDelete=intent.getBooleanExtra("single_item_delete",false);
                    // A missing "single_item_delete" extra counts as false, so the default action
                    // is add-or-update.
                    if(isDelete){
                        removeItem(imageName);
                    }else{
                        addOrUpdateItem(imageName);
                    }
                }
            }
        }
    }

    /**
     * Returns the index of the first tile whose title equals imageName after removing it, or -1
     * when there is no match or the list is empty.
     */
    private void removeItem(final String imageName) {
        synchronized (updateLock) {
            if (updating) return;
        }
        updating = true;
        // Single.just(1) only starts the chain and its value is ignored; subscribeOn the main
        // thread keeps the search and the removal on the UI thread, and the subscription goes into
        // disposables.
        disposables.add(Single.just(1).map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) {
                        int i;
                        int size = items.size();
                        if (size != 0) {
                            for (i = 0; i < size; i++) {
                                // Empty titles are skipped, so the add tile at index 0 is never
                                // matched.
                                if (!TextUtils.isEmpty(items.get(i).getTitle()) && items.get(i).getTitle().equals(imageName)) {
                                    // The list is edited here and the consumer notifies the adapter
                                    // in the same main-thread step.
                                    items.remove(i);
                                    return i;
                                }
                            }
                            return -1;
                        }
                        return -1;
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        // -1 means nothing was removed, so no notify is sent; updating is cleared
                        // in both cases.
                        if (integer != -1) {
                            adapter.notifyItemRemoved(integer);
                            adapter.notifyDataSetChanged();
                        }
                        updating = false;
                    }
                })
        );
    }

    /**
     * Returns -2 when the image has no content, -1 when a new tile was inserted at index 1, or the
     * index of the tile that was replaced.
     */
    private void addOrUpdateItem(final String imageName) {
        synchronized (updateLock) {
            if (updating) return;
        }
        updating = true;
        disposables.add(Single.just(1).map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) {
                        int i;
                        if(!ImageFiles.hasContent(imageName)){
                            return -2;
                        }
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.custom_color);
                        RecordStore document = new RecordStore(imageName, false);
                        PuzzleEntry update = new PuzzleEntry(imageName, bitmap, true, false, document.readTimes());
                        int size = items.size();
                        // With only the add tile present there is nothing to search, so the new
                        // entry goes straight to index 1.
                        if (size == 1) {
                            items.add(1, update);
                            return -1;
                        }
                        for (i = 0; i < size; i++) {
                            if (!TextUtils.isEmpty(items.get(i).getTitle()) && items.get(i).getTitle().equals(imageName)) {
                                items.set(i, update);
                                break;
                            }
                        }
                        // The loop ran off the end without a match, so the entry is inserted after
                        // the add tile; e.g. size 5 with no match leaves i = 5, which becomes -1.
                        if (i >= size) {
                            i = -1;
                        }
                        if (i == -1) {
                            items.add(1, update);
                        }
                        // Refreshes the cached gray image of the replaced tile; for -1 the index
                        // check there makes this a no-op.
                        cacheGrayBitmap(i);
                        return i;
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        if (integer == -2) {
                            updating = false;
                        } else if (integer == -1) {
                            adapter.notifyItemInserted(1);
                            adapter.notifyDataSetChanged();
                            updating = false;
                        } else {
                            // A replaced tile is notified only when its position lies between the
                            // first and last visible positions; otherwise no notify is sent.
                            int minPos= ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                            int maxPos= ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                            if(integer>=minPos && integer<=maxPos){
                                adapter.notifyItemChanged(integer);
                                adapter.notifyDataSetChanged();
                            }
                            updating = false;
                        }
                    }
                })
        );
    }

    // Rebuilds an already cached gray image, painting every stored non-zero cell value onto it
    private void cacheGrayBitmap(int index) {
        // Out-of-range indexes, including -1, do nothing; so does an image that has no gray bitmap
        // cached under image_grayf_ plus its title.
        if (index >= 0 && index < items.size()) {
            String cacheKeyGray = "image_grayf_" + items.get(index).getTitle();
            Bitmap bitmap = SingletonCache.getInstance().imageCache.get(cacheKeyGray);
            if (bitmap != null) {
                Bitmap tmp = BitmapConverter.toGrayscale(items.get(index).getThumbnail(), true);
                HashMap<String, Long> dataMap = items.get(index).getTimes();
                for (int x = 0; x < tmp.getWidth(); x++) {
                    for (int y = 0; y < tmp.getHeight(); y++) {
                        // Keys come from CellCoords.encode(x, y), and each stored value is cast to
                        // int and written as that pixel's colour; a value of 0 leaves the gray
                        // pixel.
                        if (dataMap.get(CellCoords.encode(x, y)) != null) {
                            long count = dataMap.get(CellCoords.encode(x, y));
                            if (count != 0) tmp.setPixel(x, y, (int) count);
                        }
                    }
                }
                // Replacing the cache entry means later readers of this key get the repainted
                // bitmap.
                SingletonCache.getInstance().imageCache.put(cacheKeyGray, tmp);
            }
        }
    }

}
