/*
 * Shows one category's images in a two-column grid and keeps them current through local
 * broadcasts. setData must run before the view is created, since bindViews hands dataSource to the
 * refresh layout and loadItems queries by category. A full load and a single-item refresh each do
 * their database work on a new thread and update the list and adapter on the main thread. The
 * loading and refreshing flags keep at most one of each in flight. The receiver is registered in
 * setupList and unregistered, with the adapter's bitmaps released, in onDestroy.
 */
package com.jalsatix.coloring.numbercoloring.game.free.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.jalsatix.coloring.numbercoloring.game.free.adapter.AllAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.crypto.AppHelper;
import app.crypto.BitmapConverter;
import app.crypto.BitmapUtils;
import app.crypto.CellCoords;
import app.crypto.ColorItem;
import app.crypto.ImageDatabase;
import app.crypto.Logger;
import app.crypto.RefreshListener;
import app.crypto.SingletonCache;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class AllFragment extends Fragment {

    private RecyclerView recyclerView;
    private LocalReceiver receiver;
    private AllAdapter adapter;
    private List<ColorItem> items;
    private RefreshListener dataSource;
    private String category;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Time in milliseconds of the last broadcast of each kind that started work, used for the 150
     * ms throttle.
     */
    private long lastChildUpdate = 0;
    private long lastNewUpdate = 0;
    private final Object listLock = new Object();
    private boolean loading = false;
    private final Object itemLock = new Object();
    private boolean refreshing = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_all, container, false);
        bindViews(root);
        setupList();
        return root;
    }

    public void setData(String category, RefreshListener dataSource) {
        this.category = category;
        this.dataSource = dataSource;
    }

    private void bindViews(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_list);
        ((TwinklingRefreshLayout) root.findViewById(R.id.refresh_layout)).setOnRefreshListener(dataSource);
    }

    private void setupList() {
        receiver = new LocalReceiver();
        // Both actions go through LocalBroadcastManager, so only senders inside this app's process
        // reach the receiver.
        IntentFilter filter = new IntentFilter("com.jalsatix.coloring.numbercoloring.game.free.NOTIFY_CHILD_UPDATE_DATA");
        filter.addAction("com.jalsatix.coloring.numbercoloring.game.free.NOTIFY_NEW_UPDATE_DATA");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);
        items = new ArrayList<>();
        // The adapter gets the same list object that loadItems later clears and refills in place.
        adapter = new AllAdapter(getActivity(), recyclerView, items);
        recyclerView.setAdapter(adapter);
        loadItems();
    }

    private void loadItems() {
        // A load already in flight makes this call a no-op. The flag is cleared in the consumer
        // once the new list is in place.
        synchronized (listLock) {
            if (loading) {
                return;
            }
        }
        loading = true;
        disposables.add(Single.just(1).map(new Function<Integer, List<ColorItem>>() {
            @Override
            public List<ColorItem> apply(Integer integer) {
                List<ColorItem> temp = ImageDatabase.getInstance(getContext()).getImagesByCategory(category);
                // A null from the database becomes an empty list, so the consumer's addAll always
                // gets a list.
                if (temp == null) {
                    temp = new ArrayList<>();
                }
                return temp;
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ColorItem>>() {
            @Override
            public void accept(List<ColorItem> colorItems) {
                items.clear();
                items.addAll(colorItems);
                adapter.notifyDataSetChanged();
                loading = false;
            }
        }));
    }

    /**
     * Re-reads one image by name and swaps it into the list. The adapter is notified only if that
     * position is on screen.
     */
    private void refreshItem(String imageName) {
        synchronized (itemLock) {
            if (refreshing) {
                return;
            }
        }
        refreshing = true;
        disposables.add(Single.just(1).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) {
                AppHelper.refreshLocalList();
                ColorItem item = ImageDatabase.getInstance(getContext()).getImage(imageName);
                if (item == null) {
                    return -1;
                }
                // An empty list means nothing is loaded yet, so there is nothing to replace.
                int count = items.size();
                if (count == 0) {
                    return -1;
                }
                int reset = -1;
                // Matching is by name, items with an empty name are skipped, and only the first
                // match is replaced. reset stays -1 when the image is not in this list, and
                // updateGrayImage ignores that.
                for (int i = 0; i < count; i++) {
                    if (!TextUtils.isEmpty(items.get(i).getName()) && items.get(i).getName().equals(item.getName())) {
                        items.set(i, item);
                        reset = i;
                        break;
                    }
                }
                updateGrayImage(reset);
                return reset;
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer result) {
                if (result != -1) {
                    // Only visible positions are redrawn. For example, with positions 4..11 on
                    // screen, a change at index 20 is stored in the list but not notified.
                    int start = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int end = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (result >= start && result <= end) {
                        adapter.notifyItemChanged(result);
                    }
                }
                // Cleared on every result, including -1, so later broadcasts can start a new
                // refresh.
                refreshing = false;
            }
        }));
    }

    /**
     * Rebuilds the cached grayscale bitmap for one item, but only when one is already cached under
     * "image_graya_" plus its name. The original is reloaded and grayed. Each pixel (i, j) with a
     * nonzero entry under CellCoords.encode(i, j) in the item's time records is set to that value
     * cast to int, while missing or zero entries keep the gray pixel.
     */
    private void updateGrayImage(int index) {
        if (index >= 0 && index < items.size() && SingletonCache.getInstance().imageCache.get("image_graya_" + items.get(index).getName()) != null) {
            // 有缓存的前提下 更新缓存
            Bitmap original = BitmapUtils.loadImage(items.get(index).getName());
            Bitmap bitmap = BitmapConverter.toGrayscale(original, true);
            HashMap<String, Long> timeRecords = items.get(index).getTimeRecords();
            for (int i = 0; i < bitmap.getWidth(); i++) {
                for (int j = 0; j < bitmap.getHeight(); j++) {
                    if (timeRecords.get(CellCoords.encode(i, j)) == null) {
                        continue;
                    }
                    long color = timeRecords.get(CellCoords.encode(i, j));
                    if (color != 0L) {
                        bitmap.setPixel(i, j, (int) color);
                    }
                }
            }
            SingletonCache.getInstance().imageCache.put("image_graya_" + items.get(index).getName(), bitmap);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        if (adapter != null) {
            adapter.releaseBitmap();
        }
    }

    class LocalReceiver extends BroadcastReceiver {

        private LocalReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.jalsatix.coloring.numbercoloring.game.free.NOTIFY_CHILD_UPDATE_DATA".equals(intent.getAction())) {
                String imageName = intent.getStringExtra("key_image_name");
                Logger.log("SINGLE_CHILD_UPDATE_DATA 广播收到更新消息，" + (category == null ? "" : category) + "的Fragment执行更新 imageName=" + (imageName == null ? "" : imageName));
                // A child update needs a nonempty image name, more than 150 ms since the last
                // accepted one, and no load or refresh running. For example, a second broadcast
                // 100 ms after an accepted one is dropped, not queued.
                if (!TextUtils.isEmpty(imageName) && Math.abs(System.currentTimeMillis() - lastChildUpdate) > 150 && !loading && !refreshing) {
                    lastChildUpdate = System.currentTimeMillis();
                    refreshItem(imageName);
                }
            } else if ("com.jalsatix.coloring.numbercoloring.game.free.NOTIFY_NEW_UPDATE_DATA".equals(intent.getAction())) {
                Logger.log("NOTIFY_NEW_UPDATE_DATA 广播收到更新消息，" + (category == null ? "" : category) + "的Fragment执行更新");
                // Same throttle for a full reload; the timestamp changes only when a load is
                // started.
                if (Math.abs(System.currentTimeMillis() - lastNewUpdate) > 150 && !loading && !refreshing) {
                    lastNewUpdate = System.currentTimeMillis();
                    loadItems();
                }
            }
        }
    }

}
