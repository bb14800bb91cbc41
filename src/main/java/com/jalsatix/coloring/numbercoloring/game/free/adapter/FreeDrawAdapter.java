/*
 * Feeds a RecyclerView of square tiles for free-drawing works. Position 0 is an add tile that
 * starts a new drawing, and every other position shows a saved entry's thumbnail. Binding first
 * looks in SingletonCache's image cache. On a miss it shows a placeholder, builds a grayscale copy
 * with the user's painted cells on the shared executor, and posts the result through the static
 * uiHandler. That result is applied and cached only if the holder's tag still names the same
 * entry. Tile clicks open FreeDrawActivity, and release frees the placeholder and drops pending
 * posts.
 */
package com.jalsatix.coloring.numbercoloring.game.free.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.activity.FreeDrawActivity;
import com.jalsatix.coloring.numbercoloring.game.free.view.PixelPoolView;

import java.util.HashMap;
import java.util.List;

import app.crypto.AdHelper;
import app.crypto.AppHelper;
import app.crypto.BitmapConverter;
import app.crypto.CellCoords;
import app.crypto.NoBitmapException;
import app.crypto.PuzzleEntry;
import app.crypto.SingletonCache;

public class FreeDrawAdapter extends RecyclerView.Adapter<FreeDrawAdapter.FreeDrawViewHolder> {
    // Shared handler used to deliver finished thumbnails to the item views
    public static final MainThreadHandler uiHandler = new MainThreadHandler();

    private ItemMoreClickListener itemClickListener;
    private RecyclerView recyclerView;
    private List<PuzzleEntry> items;
    private Context context;
    /**
     * Decoded once per adapter and shown in every tile whose thumbnail is not cached yet; release
     * recycles it.
     */
    private Bitmap grayBitmap;
    /**
     * Width of the more icon at the last recorded click; it stays 0 until the first such click in
     * FreeDrawViewHolder.
     */
    private int moreButtonWidth = 0;
    /**
     * Pixel margin set in the constructor, used for side margins and, times four, for the top
     * row's top margin.
     */
    private int itemMargin;

    public interface ItemMoreClickListener{
        void onMoreClick(View view, PuzzleEntry item, int position);
    }

    public FreeDrawAdapter(Context context, List<PuzzleEntry> items, RecyclerView recyclerView){
        this.context = context;
        this.items = items;
        grayBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.custom_color);
        this.recyclerView = recyclerView;
        // Converts one density unit to pixels, rounded to nearest: a density of 2.75 gives 2.75 +
        // 0.5 = 3.25, which truncates to 3.
        itemMargin = (int) (1.0f * AppHelper.getDensity() + 0.5);
    }

    public int getMoreButtonWidth(){
        return moreButtonWidth;
    }

    public void setItemClickListener(ItemMoreClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public FreeDrawViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FreeDrawViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    public FreeDrawViewHolder buildViewHolder(ViewGroup parent, int viewType){
        // Ignores parent and viewType: every tile uses the same layout, sized from the stored
        // recyclerView.
        return new FreeDrawViewHolder(createItemView(recyclerView));
    }

    public void bindItemView(final FreeDrawViewHolder holder, final int position){
        applyItemMargins(holder, position);
        // Position 0 is the add tile, showing only the add icon; items.get(0) is never read while
        // binding, yet it still counts toward getItemCount.
        if(position == 0){
            holder.poolView.setVisibility(View.INVISIBLE);
            holder.addImageView.setVisibility(View.VISIBLE);
            holder.moreImageView.setVisibility(View.GONE);
        }
        else{
            holder.addImageView.setVisibility(View.GONE);
            holder.poolView.setVisibility(View.VISIBLE);
            holder.moreImageView.setVisibility(View.VISIBLE);

            final PuzzleEntry entry = items.get(position);
            // The tag records which entry this recycled holder now shows; the posted result is
            // checked against it before any view is touched.
            holder.poolView.setTag(entry.getTitle());
            // The key is a fixed prefix plus the title, so entries sharing a title share one
            // cached thumbnail.
            Bitmap bitmap = SingletonCache.getInstance().imageCache.get("image_grayf_"+items.get(position).getTitle());
            if(bitmap == null){
                holder.loadingText.setVisibility(View.VISIBLE);

                // Placeholder image until the thumbnail is ready
                holder.poolView.setImageBitmap(grayBitmap);

                // Fill cache
                SingletonCache.getInstance().executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the executor thread. The entry bound here is used, so a list
                        // changed in the meantime can't swap it for another.
                        final Bitmap bitmap = BitmapConverter.toGrayscale(entry.getThumbnail(),true);
                        // Maps encoded cell coordinates to a stored color; a missing key or a 0
                        // value leaves the grayscale pixel unchanged.
                        HashMap<String,Long> userTimes = entry.getTimes();
                        // Walks every pixel, so the thumbnail's pixel grid doubles as the cell
                        // grid: cell (i, j) is x = i, y = j.
                        for(int i = 0; i < bitmap.getWidth(); i++){
                            for(int j = 0; j < bitmap.getHeight(); j++){
                                if(userTimes.get(CellCoords.encode(i,j)) != null) {
                                    long timeColor = userTimes.get(CellCoords.encode(i, j));
                                    if (timeColor != 0) {
                                        // The long is narrowed to an int pixel color, keeping its
                                        // low 32 bits.
                                        bitmap.setPixel(i, j, (int) timeColor);
                                    }
                                }
                            }
                        }

                        // Android views may only be changed on the UI thread, so the finished
                        // bitmap is handed to the handler's thread.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only apply if the holder still shows the same entry
                                if(holder.poolView.getTag().equals(entry.getTitle())){
                                    // Caching only on a match means a result whose holder was
                                    // rebound meanwhile is dropped, and the next bind of that
                                    // entry computes it again.
                                    SingletonCache.getInstance().imageCache.put("image_grayf_"+entry.getTitle(),bitmap);
                                    holder.poolView.setImageBitmap(bitmap);
                                    holder.loadingText.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });
            }
            else{
                holder.poolView.setImageBitmap(bitmap);
                holder.loadingText.setVisibility(View.GONE);
            }

        }
    }

    public View createItemView(RecyclerView recyclerView){
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_freedraw_item,null,false);
        int containerWidth = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(0,0);
        // Half the content width minus both side margins, with equal height for a square tile. For
        // example, width 1080 with padding 20 per side gives 1040 / 2 = 520, minus 2 × 3 = 514
        // pixels. The width is read when the view is created.
        params.width = containerWidth/2 - itemMargin *2;
        params.height = params.width;
        params.setMargins(itemMargin,0,itemMargin,0);
        view.setLayoutParams(params);
        return view;
    }

    public void applyItemMargins(final FreeDrawViewHolder holder, int position){
        // Positions 0 and 1 get a top margin of four units. Every other position resets its top
        // margin to 0, because a recycled holder may still carry the larger one.
        if(position == 0 || position == 1){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
            params.setMargins(itemMargin,itemMargin*4,itemMargin,0);
            holder.rootView.setLayoutParams(params);
        }
        else{
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
            params.setMargins(itemMargin,0,itemMargin,0);
            holder.rootView.setLayoutParams(params);
        }
    }

    /**
     * Caches the tile's views and wires both click handlers once per holder; the handlers read
     * getAdapterPosition at click time rather than a position captured at bind.
     */
    public class FreeDrawViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private CardView cardView;
        private PixelPoolView poolView;
        private ImageView moreImageView;
        private ImageView addImageView;
        private TextView loadingText;

        public FreeDrawViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            poolView = (PixelPoolView) itemView.findViewById(R.id.cv);
            addImageView = (ImageView) itemView.findViewById(R.id.add_imageview);
            cardView = (CardView) itemView.findViewById(R.id.cv_item);
            moreImageView = (ImageView) itemView.findViewById(R.id.iv_more);
            loadingText = (TextView) itemView.findViewById(R.id.iv_loading);
            moreImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        // Recorded before the callback so the listener can read it through
                        // getMoreButtonWidth while handling the click.
                        moreButtonWidth = moreImageView.getWidth();
                        itemClickListener.onMoreClick(moreImageView, items.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored when the holder has no position (its item is going away) or
                    // the position is at or beyond the current item count.
                    if(getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < getItemCount()) {
                        if(getAdapterPosition() == 0){
                            try {
                                Intent intent = new Intent(context, FreeDrawActivity.class);
                                // A new drawing gets an id of a fixed prefix plus the current time
                                // in milliseconds, status true, and PNG bytes of the placeholder
                                // resource decoded afresh here.
                                intent.putExtra("id", "colorIng" + System.currentTimeMillis());
                                intent.putExtra("status", true);
                                intent.putExtra("bitmap", BitmapConverter.toPngBytes(BitmapFactory.decodeResource(context.getResources(), R.mipmap.custom_color)));
                                context.startActivity(intent);
                            }catch (NoBitmapException e){
                                e.printStackTrace();
                            }
                        }
                        else {
                            // Shown only for saved works, before their activity is opened.
                            AdHelper.showWorksAd();
                            try {
                                openDrawActivity(getAdapterPosition());
                            } catch (NoBitmapException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens a saved entry with its title as id, its thumbnail as PNG bytes and status false. If
     * conversion throws NoBitmapException, startActivity is never reached.
     */
    private void openDrawActivity(int adapterPosition) throws NoBitmapException {
        Intent intent = new Intent(context, FreeDrawActivity.class);
        intent.putExtra("id", items.get(adapterPosition).getTitle());
        intent.putExtra("bitmap", BitmapConverter.toPngBytes(items.get(adapterPosition).getThumbnail()));
        intent.putExtra("status", false);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return items==null?0:items.size();
    }

    static class MainThreadHandler extends Handler{
        /**
         * The private constructor leaves the static field as the only instance this adapter
         * creates.
         */
        private MainThreadHandler(){}
    }

    /**
     * Recycles the placeholder, then clears every pending callback on the static handler,
     * including posts queued by other adapter instances.
     */
    public void release(){
        if(grayBitmap != null &&!grayBitmap.isRecycled()){
            grayBitmap.recycle();
        }

        if(uiHandler != null){
            uiHandler.removeCallbacksAndMessages(null);
        }
    }
}
