/*
 * Lays out a strip of daily sign-in days, each showing a day label and a coin amount.
 * selectedIndex marks today, which gets a highlighted background and the "today" string as its
 * label. Each day's EverydaySignView receives first and last flags and a past, today or upcoming
 * state, depending on how its position compares with selectedIndex.
 */
package com.jalsatix.coloring.numbercoloring.game.free.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.view.EverydaySignView;

import java.util.List;

public class DailySignAdapter extends RecyclerView.Adapter<DailySignAdapter.DailySignHolder> {

    private Context context;
    private List<String> days;
    private List<String> coins;
    /**
     * -1 means no day is today, so every position compares greater and is drawn as upcoming with
     * no highlight.
     */
    private int selectedIndex = -1;

    /**
     * The coins list must be at least as long as days, because the item count comes only from
     * days.
     */
    public DailySignAdapter(int selectedIndex, List<String> days, List<String> coins, Context context) {
        this.selectedIndex = selectedIndex;
        this.days = days;
        this.coins = coins;
        this.context = context;
    }

    @Override
    public DailySignHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DailySignHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the RecyclerView supplies default layout parameters instead
        // of those of the layout's root.
        return new DailySignHolder(LinearLayout.inflate(context, R.layout.item_daily_sign, null));
    }

    @Override
    public void onBindViewHolder(DailySignHolder holder, int position) {
        bindDay(holder, position);
    }

    public void bindDay(DailySignHolder holder, final int position) {
        if (selectedIndex != -1) {
            if (position == selectedIndex) {
                holder.itemView.setBackgroundColor(Color.parseColor("#feeac8"));
            }
        }
        holder.dayText.setText(days.get(position));
        holder.coinText.setText(coins.get(position));

        // State: 1 = today, 2 = upcoming day, 0 = past day
        if (position == selectedIndex) {
            // The first two flags mark the ends of the strip. With 7 days, position 0 passes
            // (true, false) and position 6 passes (false, true).
            if (position == 0) {
                holder.signView.setState(true, false, 1);
            } else if (position == days.size() - 1) {
                holder.signView.setState(false, true, 1);
            } else {
                holder.signView.setState(false, false, 1);
            }
            holder.dayText.setText(context.getString(R.string.coin_dialog_today));
        } else if (selectedIndex < position) {
            if (position == 0) {
                holder.signView.setState(true, false, 2);
            } else if (position == days.size() - 1) {
                holder.signView.setState(false, true, 2);
            } else {
                holder.signView.setState(false, false, 2);
            }
        } else {
            if (position == 0) {
                holder.signView.setState(true, false, 0);
            } else if (position == days.size() - 1) {
                holder.signView.setState(false, true, 0);
            } else {
                holder.signView.setState(false, false, 0);
            }
        }
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public class DailySignHolder extends RecyclerView.ViewHolder {

        private EverydaySignView signView;
        private TextView dayText, coinText;

        public DailySignHolder(View view) {
            super(view);
            signView = view.findViewById(R.id.type_sign);
            dayText = view.findViewById(R.id.day);
            coinText = view.findViewById(R.id.coin_number);
        }
    }
}
