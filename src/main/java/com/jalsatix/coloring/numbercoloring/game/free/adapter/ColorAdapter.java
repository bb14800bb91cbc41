/*
 * Backs the palette strip. Each color is shown with its position as its number, and one entry is
 * highlighted as selected while finished entries are marked. Every path that can change the
 * finished flags, namely setListener, setFinishStates and setFinished, reports all-finished or
 * not-all-finished to the ColorSelectListener. Taps move the selection and redraw the whole list.
 */
package com.jalsatix.coloring.numbercoloring.game.free.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.view.ColorSelectView;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    /**
     * Sentinel meaning the first item to be bound becomes the selected one.
     */
    public static final int UNSELECTED = -1;
    /**
     * Sentinel meaning no item is highlighted.
     */
    public static final int NONE_SELECTED = -2;
    private int selectedPosition = UNSELECTED;

    private List<Long> colors;
    private Context context;
    private boolean[] finished;
    ColorSelectListener listener;

    public ColorAdapter(Context context, List<Long> colors, boolean[] finished) {
        this.context = context;
        this.colors = colors;
        this.finished = finished;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Replaces the flags and reports all-finished only when every flag is true. An empty array
     * counts as all finished, because 0 trues equals a length of 0.
     */
    public void setFinishStates(boolean[] finished) {
        this.finished = finished;
        int finishCount = 0;
        for (boolean i : finished) {
            if (i) {
                finishCount++;
            }
        }
        if (listener != null) {
            if (finishCount == this.finished.length)
                listener.onAllFinished();
            else
                listener.onNotAllFinished();
        }
        notifyDataSetChanged();
    }

    public void setFinished(int position, boolean finished) {
        // Does nothing unless the flag actually changes. The position must be below the array
        // length, or an ArrayIndexOutOfBoundsException is thrown.
        if (this.finished[position] != finished) {
            this.finished[position] = finished;
            notifyDataSetChanged();
            if (listener != null) {
                int finishCount = 0;
                for (boolean f : this.finished) {
                    if (f) {
                        finishCount++;
                    }
                }
                if (finishCount == this.finished.length)
                    listener.onAllFinished();
                else
                    listener.onNotAllFinished();
                // onColorFinished fires only when the flag turns true, not when it is cleared.
                if (this.finished[position])
                    listener.onColorFinished();
            }
        }
    }

    public void setListener(ColorSelectListener listener) {
        this.listener = listener;
        // A non-null listener is told the current all-finished state right away. Setting null only
        // detaches without a callback.
        if (null != listener) {
            int finishCount = 0;
            for (boolean f : this.finished) {
                if (f) {
                    finishCount++;
                }
            }
            if (finishCount == this.finished.length)
                listener.onAllFinished();
            else
                listener.onNotAllFinished();

        }
    }

    @Override
    public ColorAdapter.ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ColorAdapter.ColorViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.color_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ColorAdapter.ColorViewHolder holder, int position) {
        bindColor(holder, position);
    }

    public void bindColor(ColorAdapter.ColorViewHolder holder, final int position) {
        // Converts the Long through its decimal text, so the value must fit in an int. Signed ARGB
        // such as -16777216 for opaque black parses, but 4278190080 throws NumberFormatException.
        int colorValue = Integer.parseInt(colors.get(position) + "");
        holder.colorView.setColorAndNumber(colorValue, position);

        // Under UNSELECTED the first bound position claims the selection, so later binds compare
        // against that position.
        if (selectedPosition == UNSELECTED) {
            selectedPosition = position;
            holder.colorView.setClick(true);
        } else if (selectedPosition == NONE_SELECTED) {
            holder.colorView.setClick(false);
        } else if (selectedPosition == position) {
            holder.colorView.setClick(true);
        } else {
            holder.colorView.setClick(false);
        }


        // The finished array may be shorter than the color list, and positions past its end are
        // drawn as unfinished.
        if (position < finished.length) {
            holder.colorView.setFinish(finished[position]);
        } else {
            holder.colorView.setFinish(false);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap selects this color, reports it, also reports onColorFinished if the
                // color is already finished, and then redraws all items to move the highlight.
                selectedPosition = position;
                if (listener != null) {
                    listener.onColorClicked(position);
                    if (position < finished.length && finished[position])
                        listener.onColorFinished();
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors != null ? colors.size() : 0;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        private ColorSelectView colorView;
        private LinearLayout itemLayout;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.view_csv);
            itemLayout = itemView.findViewById(R.id.ll_item);
        }
    }

    public interface ColorSelectListener {
        void onColorClicked(int position);

        void onColorFinished();

        void onNotAllFinished();

        void onAllFinished();
    }
}
