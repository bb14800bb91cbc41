/*
 * Shows a two-column grid of coloring pictures. Each cell shows a grayscale preview with the saved
 * cell colors painted back on, plus badges for new, paid or locked, and complete items. Previews
 * are built on the shared executor from SingletonCache, stored in its imageCache under
 * "image_graya_" plus the item name, and posted back through a static Handler. A click is routed
 * by the item's level, VIP preference, free-name list and unlock state, and ends in
 * openColorActivity. The adapter is also the AdTypeDialog reward listener, so the index it passes
 * to show() returns in onRewarded.
 */
package com.jalsatix.coloring.numbercoloring.game.free.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.activity.ColorActivity;
import com.jalsatix.coloring.numbercoloring.game.free.view.CompleteView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import app.crypto.AdTypeDialog;
import app.crypto.AppHelper;
import app.crypto.BitmapConverter;
import app.crypto.BitmapUtils;
import app.crypto.CellCoords;
import app.crypto.CoinUnlockDialog;
import app.crypto.ColorItem;
import app.crypto.ImageCrypto;
import app.crypto.ImageDatabase;
import app.crypto.Logger;
import app.crypto.PrefsHelper;
import app.crypto.SingletonCache;

public class AllAdapter extends RecyclerView.Adapter<AllAdapter.AllViewHolder> implements AdTypeDialog.RewardListener {

    private Context context;
    private List<ColorItem> items;
    private List<String> freeIds;
    private AdTypeDialog rewardHelper;
    private Bitmap placeholderBitmap;
    /**
     * Shared by all instances. The no-argument Handler constructor binds to the Looper of the
     * thread that initializes this class, so the class must first be loaded on the main thread for
     * the posted view updates to run there.
     */
    private static final AllUiHandler uiHandler = new AllUiHandler();

    private int itemSpacing;

    private RecyclerView recyclerView;

    public AllAdapter(Context context, RecyclerView recyclerView, List<ColorItem> items) {
        this.context = context;
        this.items = items;
        // Names in this list open without the locked flag. Every click handler below checks
        // membership here first.
        freeIds = SingletonCache.getInstance().cachedNames;
        rewardHelper = new AdTypeDialog(context);
        placeholderBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.custom_color);
        this.recyclerView = recyclerView;

        // Converts 1 dp to whole pixels with rounding, for example density 2.75 gives 2.75 + 0.5 =
        // 3.25, which truncates to 3 px.
        itemSpacing = (int) (1 * AppHelper.getDensity() + 0.5);
    }

    @Override
    public AllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The parent argument is ignored. Items are sized from the stored RecyclerView, which must
     * already be laid out because its width is read.
     */
    public AllViewHolder createHolder(ViewGroup parent, int viewType) {
        return new AllViewHolder(createItemView(recyclerView));
    }

    @Override
    public void onBindViewHolder(AllViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Sets the badges and then shows either the cached preview or the placeholder while a preview
     * is built in the background.
     */
    public void bindItem(AllViewHolder holder, final int position) {
        applyMargins(holder, position);
        holder.newBadge.setVisibility(items.get(position).isNew() ? View.VISIBLE : View.GONE);

        // The pay badge is hidden if the item is selected, hidden if it is level 2 and visible,
        // and shown otherwise. The next check can still hide it.
        holder.payBadge.setVisibility(items.get(position).isSelected() ? View.GONE : (items.get(position).getLevel() == 2 && items.get(position).isVisible()) ? View.GONE : View.VISIBLE);

        // Overrides the choice above: a height of 1, vip_type 1 in the preferences, or a visible
        // item always hides the pay badge.
        if (items.get(position).getHeight() == 1 || PrefsHelper.getInt2("vip_type", 0) == 1 || items.get(position).isVisible()) {
            holder.payBadge.setVisibility(View.GONE);
        }

        holder.completeBadge.setVisibility(items.get(position).getCompleted() == 1 ? View.VISIBLE : View.GONE);

        // Level 1 gets the pay icon. Other levels get the add icon only when not visible, so a
        // visible item keeps whatever icon the recycled view last had, which is harmless because
        // the badge is hidden for visible items.
        if (items.get(position).getLevel() == 1) {
            holder.payBadge.setImageResource(R.mipmap.img_home_pay);
        } else {
            if (!items.get(position).isVisible()) {
                holder.payBadge.setImageResource(R.mipmap.img_home_add);
            }
        }

        // The tag records which item this holder was last bound to. The posted result compares
        // against it so that a holder recycled for another picture does not receive a stale
        // preview.
        holder.completeView.setTag(items.get(position).getName());
        Bitmap bitmap = SingletonCache.getInstance().imageCache.get("image_graya_" + items.get(position).getName());
        if (bitmap == null) {
            holder.loadingText.setVisibility(View.VISIBLE);
            holder.completeView.setImage(placeholderBitmap);
            // Runs off the main thread. The position is captured at bind time, so the list is
            // re-checked before it is indexed.
            SingletonCache.getInstance().executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (items == null || position >= items.size()) {
                        return;
                    }
                    Bitmap image = BitmapUtils.loadImage(items.get(position).getName());
                    // When no image loads, the task ends silently and the loading text stays
                    // visible until a later bind.
                    if (image == null) {
                        return;
                    }
                    final Bitmap bitmap = BitmapConverter.toGrayscale(image, true);
                    HashMap<String, Long> timesAll = items.get(position).getTimeRecords();
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // Paint the saved cell colors onto the preview
                    for (int i = 0; i < w; i++) {
                        for (int j = 0; j < h; j++) {
                            // Every pixel is looked up by its encoded coordinates. A nonzero saved
                            // color is written as its low 32 bits, that is the ARGB int, and
                            // pixels with no record or a zero record keep their gray value.
                            if (timesAll.get(CellCoords.encode(i, j)) != null) {
                                long color2 = timesAll.get(CellCoords.encode(i, j));
                                if (color2 != 0) {
                                    bitmap.setPixel(i, j, (int) color2);
                                }
                            }
                        }
                    }
                    if (bitmap != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Caches and shows the preview only if this holder still shows the
                                // same item name. A holder that was rebound in the meantime is
                                // skipped, and in that case nothing is cached either.
                                if (position < items.size() && holder.completeView.getTag().equals(items.get(position).getName())) {
                                    SingletonCache.getInstance().imageCache.put("image_graya_" + items.get(position).getName(), bitmap);
                                    holder.completeView.setImage(bitmap);
                                    holder.loadingText.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            holder.completeView.setImage(bitmap);
            holder.loadingText.setVisibility(View.GONE);
        }
    }

    public View createItemView(RecyclerView parent) {
        // Inflated with a null root, so the layout parameters built below are the only ones the
        // item gets.
        View itemView = LayoutInflater.from(context).inflate(R.layout.all_item, null, false);
        int itemWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(0, 0);
        // Two square cells per row. For example, a 1080 px inner width with 3 px spacing gives 540
        // - 6 = 534 px, and adding the 3 px margins on each side fills exactly 540 px per column.
        layoutParams.width = itemWidth / 2 - itemSpacing * 2;
        layoutParams.height = layoutParams.width;
        layoutParams.setMargins(itemSpacing, 0, itemSpacing, 0);

        itemView.setLayoutParams(layoutParams);
        return itemView;
    }

    public void applyMargins(AllViewHolder holder, int position) {
        // Positions 0 and 1 form the top row and get a top gap of four spacings. The else branch
        // resets the top margin to 0, which a recycled holder from the top row needs.
        if (position == 0 || position == 1) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemRoot.getLayoutParams();
            layoutParams.setMargins(itemSpacing, itemSpacing * 4, itemSpacing, 0);
            holder.itemRoot.setLayoutParams(layoutParams);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemRoot.getLayoutParams();
            layoutParams.setMargins(itemSpacing, 0, itemSpacing, 0);
            holder.itemRoot.setLayoutParams(layoutParams);
        }
    }

    public class AllViewHolder extends RecyclerView.ViewHolder {
        private CompleteView completeView;
        private ImageView newBadge, payBadge, completeBadge;
        private TextView loadingText;

        private View itemRoot;

        public AllViewHolder(View itemView) {
            super(itemView);
            completeView = itemView.findViewById(R.id.all);
            newBadge = itemView.findViewById(R.id.iv_new);
            payBadge = itemView.findViewById(R.id.iv_pay);
            completeBadge = itemView.findViewById(R.id.iv_complete);
            loadingText = itemView.findViewById(R.id.iv_loading);
            itemRoot = itemView;
            completeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() returns NO_POSITION when the holder is no longer bound,
                    // so the click is dropped instead of indexing with -1.
                    if (items == null || items.size() == 0 || getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int position = getAdapterPosition();
                    if (items.get(position).getLevel() == 0) {
                        handleFreeItemClick(position);
                    } else if (items.get(position).getLevel() == 1) {
                        handleLockedItemClick(position);
                    } else {
                        // For levels other than 0 and 1: an item that is not free, is marked
                        // unlocked in the database and belongs to a non-VIP user goes through the
                        // reward dialog and logs an analytics event. Every other case opens
                        // directly.
                        if (!freeIds.contains(items.get(position).getName())) {
                            if (ImageDatabase.getInstance(context).isUnlocked(items.get(position).getName()) && PrefsHelper.getInt2("vip_type", 0) != 1) {
                                unlockWithReward(items.get(position).getName(), position, items.get(position).getTimeRecords());
                                MobclickAgent.onEvent(context, "event_reward_click");
                            } else {
                                handleItemClick(position);
                            }
                        } else {
                            handleItemClick(position);
                        }
                    }
                }
            });
        }
    }

    private void unlockWithReward(String id, int index, HashMap<String, Long> timeRecords) {
        // The dialog is given this adapter as its listener together with the index, and that index
        // comes back as rewardNumber in onRewarded.
        rewardHelper.show(id, this, index, timeRecords);
    }

    @Override
    public void onRewarded(int rewardNumber) {
        // Records the unlock, broadcasts the update for this name and opens the picture with both
        // flags true.
        ImageDatabase.getInstance(context).unlockImage(items.get(rewardNumber).getName());
        AppHelper.broadcastUpdate(items.get(rewardNumber).getName(), context, false);
        openColorActivity(rewardNumber, true, true);
    }

    private void handleItemClick(int position) {
        // Free names open with status false and all other names with status true. The video flag
        // is always false here.
        if (freeIds.contains(items.get(position).getName())) {
            openColorActivity(position, false, false);
        } else {
            openColorActivity(position, true, false);
        }
    }

    private void handleFreeItemClick(int position) {
        Logger.log("clickFreeItem");
        if (!freeIds.contains(items.get(position).getName())) {
            openColorActivity(position, true, false);
        } else {
            openColorActivity(position, false, false);
        }
    }

    /**
     * Free names open directly. Otherwise VIP users open with status true, and non-VIP users see
     * the coin dialog when the database marks the item unlocked or open plainly when it does not.
     */
    private void handleLockedItemClick(int position) {
        if (!freeIds.contains(items.get(position).getName())) {
            if (PrefsHelper.getInt2("vip_type", 0) == 1) {
                if (freeIds.contains(items.get(position).getName())) {
                    openColorActivity(position, false, false);
                } else {
                    Logger.log("goColor");
                    openColorActivity(position, true, false);
                }
            } else {
                if (ImageDatabase.getInstance(context).isUnlocked(items.get(position).getName())) {
                    CoinUnlockDialog pieceCountReward = new CoinUnlockDialog(context);
                    long coins = 0L;
                    // The first entry of the "coin" list is the balance shown in the dialog. An
                    // empty list shows 0.
                    List coinList = ImageDatabase.getInstance(context).getCoinNumbers("coin");
                    if(coinList.size() != 0){
                        coins = (long) coinList.get(0);
                    }

                    pieceCountReward.show(items.get(position).getName(), coins, position, new CoinUnlockDialog.OnUnlockListener() {
                        @Override
                        public void onUnlocked(int rewardNumber) {
                            // Called with the position passed to show(), and opens the picture
                            // with both flags true.
                            openColorActivity(rewardNumber, true, true);
                        }
                    });
                    MobclickAgent.onEvent(context, "event_reward_click");
                } else {
                    openColorActivity(position, false, false);
                }
            }
        } else {
            openColorActivity(position, false, false);
        }
    }

    /**
     * Sends the name, the image bytes from ImageCrypto and the two flags as the "id", "bitmap",
     * "status" and "video" extras.
     */
    private void openColorActivity(int position, boolean showToast, boolean statistics) {
        try {
            Intent intent = new Intent(context, ColorActivity.class);
            intent.putExtra("id", items.get(position).getName());
            intent.putExtra("bitmap", ImageCrypto.loadBytes(context,items.get(position).getName(),true));
            intent.putExtra("status", showToast);
            intent.putExtra("video", statistics);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Call this only once the adapter will bind no more items, because a later bind with no cached
     * preview would show the recycled placeholder.
     */
    public void releaseBitmap(){
        if(placeholderBitmap != null && !placeholderBitmap.isRecycled()){
            placeholderBitmap.recycle();
        }
    }

    static class AllUiHandler extends Handler {
        private AllUiHandler() {
            super();
        }
    }
}
