/*
 * Shows a titled list dialog with two items and forwards the tap: index 0 goes to onImage, and any
 * other index goes to onVideo. The dialog closes itself after a list item is tapped.
 */
package app.crypto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks whether the picture or its time-lapse video is meant; the dialog closes with the choice.
 */
public class SharePopView {
    private final Context context;

    public interface OnSelectListener {
        void onImage();

        void onVideo();
    }

    public SharePopView(Context context) {
        this.context = context;
    }

    public void show(String title, final OnSelectListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(new String[]{"Image", "Video"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's position in the items array.
                        if (which == 0) {
                            listener.onImage();
                        } else {
                            listener.onVideo();
                        }
                    }
                })
                .show();
    }
}
