/*
 * Feeds a RecyclerView menu built from MenuEntry items, whose type picks one of four row layouts:
 * header, icon row, section title or settings switch. getItemViewType passes each entry type
 * through, buildViewHolder inflates the matching layout, and bindItemView casts the holder back
 * and fills it. Rows are told apart by comparing their text with localized strings from App's
 * resources. That text decides which preference a switch reads and writes, and which action an
 * icon row triggers. After any icon-row click the optional OnMenuActionListener is notified.
 */
package com.jalsatix.coloring.numbercoloring.game.free.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsatix.coloring.numbercoloring.game.free.App;
import com.jalsatix.coloring.numbercoloring.game.free.R;

import java.util.List;

import app.crypto.AppHelper;
import app.crypto.MenuEntry;
import app.crypto.PrefsHelper;
import app.crypto.StartPlayDialog;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    private Context context;
    private List<MenuEntry> items;
    /**
     * These values must match MenuEntry.getType(). getItemViewType returns that type unchanged,
     * and bindItemView compares it with the same values.
     */
    private final int typeHeader = 0, typeNative = 1, typeTitle = 2, typeButton = 3;
    /**
     * Optional; called after each icon-row click and may stay null.
     */
    OnMenuActionListener listener;

    public interface OnMenuActionListener{
        /**
         * Takes no argument, so the listener learns only that an action happened, not which one.
         */
        void onAction();
    }

    public MenuAdapter(Context context, List<MenuEntry> items){
        this.context = context;
        this.items = items;
    }

    public MenuViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0, 1 or 2 falls through to the switch layout. Inflating against
        // parent with attachToRoot false gives the row RecyclerView layout params without adding
        // it to the parent.
        return viewType == typeHeader ? new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.menu_header,parent,false)) :
                viewType == typeNative ? new NativeViewHolder(LayoutInflater.from(context).inflate(R.layout.menu_native,parent,false)):
                        viewType == typeTitle ? new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.menu_title,parent,false))
                                : new ButtonViewHolder(LayoutInflater.from(context).inflate(R.layout.menu_button,parent,false)) ;
    }

    public void bindItemView(final MenuViewHolder holder, final int position) {
        // Each branch casts the holder to the class buildViewHolder chose for the same type, so an
        // entry's type must not change between creating and binding. A header row gets nothing
        // bound.
        if(items.get(position).getType() == typeButton){
            ((ButtonViewHolder)holder).textView.setText(items.get(position).getText());
            // The switch reflects the stored vibrate setting, which counts as true when it was
            // never saved.
            if(items.get(position).getText().equals(App.getInstance().getResources().getString(R.string.common_close_vibrate))){
                if(PrefsHelper.getBoolean2("vibrate_status",true)){
                    ((ButtonViewHolder)holder).switchButton.setChecked(true);
                }else {
                    ((ButtonViewHolder)holder).switchButton.setChecked(false);
                }
            }else if(items.get(position).getText().equals(App.getInstance().getResources().getString(R.string.common_close_block))){
                // Same for the block setting, which also defaults to true.
                if(PrefsHelper.getBoolean2("block_status",true)){
                    ((ButtonViewHolder)holder).switchButton.setChecked(true);
                }else {
                    ((ButtonViewHolder)holder).switchButton.setChecked(false);
                }
            }
            ((ButtonViewHolder)holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap anywhere on the row reads the stored value again, rather than the
                    // switch state, then writes its opposite and sets the switch to match.
                    if(items.get(position).getText().equals(App.getInstance().getResources().getString(R.string.common_close_vibrate))){
                        if(PrefsHelper.getBoolean2("vibrate_status",true)){
                            ((ButtonViewHolder)holder).switchButton.setChecked(false);
                            PrefsHelper.putBoolean2("vibrate_status",false);
                        }else {
                            ((ButtonViewHolder)holder).switchButton.setChecked(true);
                            PrefsHelper.putBoolean2("vibrate_status",true);
                        }
                    }else if(items.get(position).getText().equals(App.getInstance().getResources().getString(R.string.common_close_block))){
                        if(PrefsHelper.getBoolean2("block_status",true)){
                            ((ButtonViewHolder)holder).switchButton.setChecked(false);
                            PrefsHelper.putBoolean2("block_status",false);
                        }else {
                            ((ButtonViewHolder)holder).switchButton.setChecked(true);
                            PrefsHelper.putBoolean2("block_status",true);
                        }
                    }
                }
            });
        }else if(items.get(position).getType() == typeNative){
            ((NativeViewHolder)holder).textView.setText(items.get(position).getText());
            ((NativeViewHolder)holder).iconView.setImageResource(items.get(position).getIconRes());
            ((NativeViewHolder)holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Actions are matched by row text in this order; a text matching none of them
                    // still notifies the listener below.
                    if(items.get(position).getText().equals(App.getInstance().getResources().getString(R.string.common_rate))){
                        AppHelper.rateApp(context);
                    }
                    else if(items.get(position).getText().equals(App.getInstance().getResources().getString(R.string.common_us))){
                        try {
                            // Any exception thrown by sendFeedbackMail is caught and shown as a
                            // short toast, and the listener is still called afterwards.
                            AppHelper.sendFeedbackMail("contact@mail.example", null);
                        }catch (Exception e){
                            Toast.makeText(context, "fail", Toast.LENGTH_SHORT).show();
                        }
                    }else if(items.get(position).getText().equals(App.getInstance().getResources().getString(R.string.common_ver))){
                        // When the version check passes, a toast reports the latest version;
                        // otherwise rateApp runs with the application as its context.
                        if(AppHelper.isVersionAllowed()) {
                            Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.latest_version), Toast.LENGTH_SHORT).show();
                        } else {
                            AppHelper.rateApp(App.getInstance());
                        }
                    }else if(items.get(position).getText().equals(App.getInstance().getResources().getString(R.string.common_course))){
                        // A fresh StartPlayDialog is built and shown on every tap.
                        StartPlayDialog startPlayDialog = new StartPlayDialog(context);
                        startPlayDialog.show();
                    }else if(items.get(position).getText().equals(App.getInstance().getResources().getString(R.string.common_share))){
                        AppHelper.shareApp(context);
                    }
                    // Runs after every icon-row click, whichever branch ran.
                    if(listener != null) listener.onAction();

                }
            });
        }else if(items.get(position).getType() == typeTitle){
            ((TitleViewHolder)holder).titleView.setText(items.get(position).getText());
        }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {return buildViewHolder(parent, viewType);}

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    /**
     * Common base so one adapter type can hold all four holders; it stores no views itself.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder{
        public MenuViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds nothing; the header layout is shown as inflated.
     */
    public class HeaderViewHolder extends MenuViewHolder{
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class NativeViewHolder extends MenuViewHolder{
        private TextView textView;
        private ImageView iconView;
        private LinearLayout itemLayout;

        public NativeViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_text);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    public class TitleViewHolder extends MenuViewHolder{
        private TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // The title layout reuses the tv_text id for its single label.
            titleView = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }

    public class ButtonViewHolder extends MenuViewHolder{
        private TextView textView;
        private RelativeLayout itemLayout;
        /**
         * Shows the on or off state of the row's stored preference, set in bind and by the row's
         * click.
         */
        private RadioButton switchButton;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            textView = (TextView) itemView.findViewById(R.id.tv_text);
            switchButton = (RadioButton) itemView.findViewById(R.id.rb_switch);
        }
    }

    @Override
    public int getItemCount() {
        // Unlike FreeDrawAdapter, there is no null check, so the list must not be null.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entry's own type, which buildViewHolder then receives as viewType.
        return items.get(position).getType();
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setListener(OnMenuActionListener listener){
        this.listener = listener;
    }
}
