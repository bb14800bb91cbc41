/*
 * Builds the offer dialog, starts billing setup when shown, and fills each button's label when its
 * price arrives through the PriceListener callbacks. A tap on a subscription button starts that
 * purchase. Every click this class handles, the close area included, dismisses the dialog. Each
 * dismissal unbinds the billing manager and then calls the close listener, if one is set.
 */
package common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.jalsatix.coloring.numbercoloring.game.free.R;

import app.crypto.BillingManager;

/**
 * The VIP subscription offer: one button per subscription, labelled with the price Google Play
 * gives; a tap starts the purchase on the hosting activity (request 1001).
 */
public class VipDialog implements BillingManager.PriceListener, View.OnClickListener {
    private final Dialog dialog;
    private final BillingManager billingManager;
    private final Button weeklyButton, monthlyButton, annualButton;
    private OnCloseListener closeListener;

    public interface OnCloseListener {
        void onClose();
    }

    public VipDialog(Context context) {
        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(R.layout.dialog_vip);
        weeklyButton = (Button) dialog.findViewById(R.id.btn_weekly);
        monthlyButton = (Button) dialog.findViewById(R.id.btn_monthly);
        annualButton = (Button) dialog.findViewById(R.id.btn_annual);
        weeklyButton.setOnClickListener(this);
        monthlyButton.setOnClickListener(this);
        annualButton.setOnClickListener(this);
        dialog.findViewById(R.id.ll_close).setOnClickListener(this);
        // The cast means a non-Activity context throws ClassCastException while the dialog is
        // being built.
        billingManager = new BillingManager((Activity) context);
        billingManager.setPriceListener(this);
        // Runs on every dismissal, whether from a button, the close area or any other dismiss of
        // the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                billingManager.unbind();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    /**
     * Opens the offer; source names where it was opened from ("pay").
     */
    public void show(String source) {
        // Setup is started before showing, so prices fill in while the dialog is visible; until
        // then the buttons keep their layout text.
        billingManager.startSetup();
        dialog.show();
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void onWeekly(String price) {
        weeklyButton.setText(price);
    }

    @Override
    public void onMonthly(String price) {
        monthlyButton.setText(price);
    }

    @Override
    public void onAnnual(String price) {
        annualButton.setText(price);
    }

    @Override
    public void onClick(View v) {
        // The close area matches no case and goes straight to the dismiss below.
        switch (v.getId()) {
            case R.id.btn_weekly:
                billingManager.purchase("g7_tmaa1712001.subscription3.49");
                break;
            case R.id.btn_monthly:
                billingManager.purchase("g7_tmaa1712001.subscription7.99");
                break;
            case R.id.btn_annual:
                billingManager.purchase("g7_tmaa1712001.subscription39.99");
                break;
        }
        // Runs right after purchase for each subscription button, and the dismiss listener then
        // unbinds the billing manager.
        dialog.dismiss();
    }
}
