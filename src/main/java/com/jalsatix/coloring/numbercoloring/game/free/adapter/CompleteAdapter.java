/*
 * Shows a two-column grid of the user's puzzle entries. Each cell is the entry's thumbnail in
 * grayscale with the saved cell colors painted back on, plus a badge when the score is 1. Previews
 * are built on the shared executor, cached in SingletonCache under "image_grayc_" plus the title,
 * and posted back through a static Handler, with the view tag guarding against recycled holders.
 * Tapping a picture shows an ad and then opens ColorActivity with the thumbnail as PNG bytes, and
 * the more button reports its anchor to a MoreClickListener.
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

import java.util.HashMap;
import java.util.List;

import app.crypto.AdHelper;
import app.crypto.AppHelper;
import app.crypto.BitmapConverter;
import app.crypto.CellCoords;
import app.crypto.NoBitmapException;
import app.crypto.PuzzleEntry;
import app.crypto.SingletonCache;

public class CompleteAdapter extends RecyclerView.Adapter<CompleteAdapter.CompleteViewHolder> {

    private Context context;
    private List<PuzzleEntry> items;
    private Bitmap placeholderBitmap;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that initializes this
     * class, so that thread must be the main thread for the posts to update views.
     */
    private static final CompleteUiHandler uiHandler = new CompleteUiHandler();
    /**
     * Holds the width of the last tapped more button, and stays 0 until a tap happens.
     */
    private int moreButtonWidth = 0;

    public interface MoreClickListener {
        void onMoreClick(View anchor, PuzzleEntry bean, int position);
    }

    private MoreClickListener moreListener;

    private int itemSpacing;

    private RecyclerView recyclerView;

    public CompleteAdapter(Context context, List<PuzzleEntry> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        placeholderBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.custom_color);
        this.recyclerView = recyclerView;

        itemSpacing = (int) (1 * AppHelper.getDensity() + 0.5);
    }

    public int getMoreButtonWidth() {
        return moreButtonWidth;
    }

    public void setMoreListener(MoreClickListener listener) {
        moreListener = listener;
    }

    @Override
    public CompleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Ignores the parent argument and sizes items from the stored RecyclerView, which must already
     * have a width.
     */
    public CompleteViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CompleteViewHolder(createItemView(recyclerView));
    }

    @Override
    public void onBindViewHolder(CompleteViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final CompleteViewHolder holder, final int position) {
        applyMargins(holder, position);
        // Tags the view with the title so the posted preview can tell whether this holder still
        // shows the same entry.
        holder.completeView.setTag(items.get(position).getTitle());
        Bitmap bitmap = SingletonCache.getInstance().imageCache.get("image_grayc_" + items.get(position).getTitle());
        if (bitmap == null) {
            holder.loadingText.setVisibility(View.VISIBLE);
            holder.completeView.setImage(placeholderBitmap);
            SingletonCache.getInstance().executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Starts from the entry's thumbnail. The saved colors keyed by
                    // CellCoords.encode(i, j) then replace any pixel whose stored value is
                    // nonzero, using its low 32 bits as the ARGB int.
                    final Bitmap bitmap = BitmapConverter.toGrayscale(items.get(position).getThumbnail(), true);
                    HashMap<String, Long> timesAll = items.get(position).getTimes();
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // Paint the saved cell colors onto the preview
                    for (int i = 0; i < w; i++) {
                        for (int j = 0; j < h; j++) {
                            if (timesAll.get(CellCoords.encode(i, j)) != null) {
                                long color2 = timesAll.get(CellCoords.encode(i, j));
                                if (color2 != 0) {
                                    bitmap.setPixel(i, j, (int) color2);
                                }
                            }
                        }
                    }
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only a holder still tagged with this title receives and caches the
                            // preview. A holder rebound in the meantime skips both.
                            if (holder.completeView.getTag().equals(items.get(position).getTitle())) {
                                SingletonCache.getInstance().imageCache.put("image_grayc_" + items.get(position).getTitle(), bitmap);
                                holder.completeView.setImage(bitmap);
                                holder.loadingText.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        } else {
            holder.completeView.setImage(bitmap);
            holder.loadingText.setVisibility(View.GONE);
        }
        // Set on every bind so that a recycled holder does not keep the previous entry's badge.
        holder.completeBadge.setVisibility(items.get(position).getScore() == 1 ? View.VISIBLE : View.GONE);
    }

    public View createItemView(RecyclerView parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.complete_item, null, false);
        int itemWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(0, 0);
        // Two square cells per row. For example, a 720 px inner width with 2 px spacing gives 360
        // - 4 = 356 px, and the 2 px side margins bring each column to 360 px.
        layoutParams.width = itemWidth / 2 - itemSpacing * 2;
        layoutParams.height = layoutParams.width;
        layoutParams.setMargins(itemSpacing, 0, itemSpacing, 0);

        itemView.setLayoutParams(layoutParams);
        return itemView;
    }

    public void applyMargins(CompleteViewHolder holder, int position) {
        // Only the top row gets the extra top gap of four spacings. Other positions have the gap
        // reset, because holders are recycled.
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

    public class CompleteViewHolder extends RecyclerView.ViewHolder {

        private View itemRoot;
        private CompleteView completeView;
        private ImageView completeBadge, moreButton;
        private TextView loadingText;

        public CompleteViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            completeView = (CompleteView) itemView.findViewById(R.id.cv);
            completeBadge = (ImageView) itemView.findViewById(R.id.iv_complete);
            moreButton = (ImageView) itemView.findViewById(R.id.iv_more);
            loadingText = (TextView) itemView.findViewById(R.id.iv_loading);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreListener != null) {
                        // The width is stored before calling the listener, so the listener can
                        // read it through getMoreButtonWidth() to place a popup against the
                        // anchor.
                        moreButtonWidth = moreButton.getWidth();
                        moreListener.onMoreClick(moreButton, items.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
            completeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ad call comes first, so it happens even when opening fails below.
                    AdHelper.showWorksAd();
                    try {
                        // If the thumbnail cannot be converted, the exception is printed and no
                        // activity starts.
                        openColorActivity(getAdapterPosition());
                    } catch (NoBitmapException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Passes the title as "id", the PNG-encoded thumbnail as "bitmap" and the entry's done flag as
     * "old".
     */
    private void openColorActivity(int position) throws NoBitmapException {
        Intent intent = new Intent(context, ColorActivity.class);
        intent.putExtra("id", items.get(position).getTitle());
        intent.putExtra("bitmap", BitmapConverter.toPngBytes(items.get(position).getThumbnail()));
        intent.putExtra("old", items.get(position).isDone());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Recycles the placeholder. Any later bind without a cached preview would then use a recycled
     * bitmap, so call this only after binding ends.
     */
    public void releaseBitmap(){
        if(placeholderBitmap != null && !placeholderBitmap.isRecycled()){
            placeholderBitmap.recycle();
        }
    }

    static class CompleteUiHandler extends Handler {
        private CompleteUiHandler() {
            super();
        }
    }
}
