package app.crypto;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalsatix.coloring.numbercoloring.game.free.R;

/**
 * Unlocks a coin-locked picture: shows the balance and the price; confirming spends the coins,
 * unlocks the picture and reports its position. With too few coins nothing is unlocked.
 */
public class CoinUnlockDialog {
    /** Coins a coin-locked picture costs: what a new user starts with. */
    public static final long PRICE = 10;
    private final Context context;

    public interface OnUnlockListener {
        void onUnlocked(int position);
    }

    public CoinUnlockDialog(Context context) {
        this.context = context;
    }

    public void show(final String imageName, final long coins, final int position, final OnUnlockListener listener) {
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(R.layout.dialog_coin_unlock);
        ((TextView) dialog.findViewById(R.id.tv_price)).setText(context.getString(R.string.coin_unlock_price, PRICE));
        ((TextView) dialog.findViewById(R.id.number)).setText(String.valueOf(coins));
        dialog.findViewById(R.id.btn_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoinManager.spendCoins(PRICE);
                if (coins >= PRICE) {
                    ImageDatabase.getInstance(context).unlockImage(imageName);
                    AppHelper.broadcastUpdate(imageName, context, false);
                    listener.onUnlocked(position);
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
