/*
 * Shows a reward choice dialog over a preview of a picture, offering three options: watch a video
 * ad, open the VIP purchase dialog, or close. The caller passes an image id, a reward position, a
 * listener and a map of colored cells. show() rebuilds the preview from the grayscale image with
 * the colored cells painted over it, then displays the dialog. A click on the video option plays
 * the ad if one is ready, and reports the stored position to the listener once the ad SDK rewards
 * the user. Each of the three options dismisses the dialog.
 */
package app.crypto;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.view.PixelPoolView;
import com.bralalio.lib.AdListener;
import com.bralalio.lib.SDKAgent;
import com.bralalio.lib.ads.model.AdBase;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.concurrent.Callable;

import common.util.VipDialog;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AdTypeDialog implements View.OnClickListener {
    private Dialog dialog;
    private PixelPoolView pixelView;
    private RelativeLayout lookAdLayout, subscribeLayout;
    private LinearLayout closeLayout;
    private Context context;
    /**
     * The listener, rewardPosition and adId are set by each show() call and read when an option is
     * clicked. A later show() replaces them, so a reward reports the latest position and id.
     */
    private RewardListener listener;
    private int rewardPosition;
    private String adId;

    public AdTypeDialog(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The dialog is built once per instance and reused by every show(). It can be cancelled
        // with the back key or a touch outside it.
        dialog = new Dialog(this.context, R.style.dark_custom_dialog);
        dialog.setContentView(R.layout.dialog_adtype);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        pixelView = (PixelPoolView) dialog.findViewById(R.id.ppv);
        lookAdLayout = (RelativeLayout) dialog.findViewById(R.id.rl_lookad);
        subscribeLayout = (RelativeLayout) dialog.findViewById(R.id.rl_subscribe);
        closeLayout = (LinearLayout) dialog.findViewById(R.id.ll_close);

        lookAdLayout.setOnClickListener(this);
        subscribeLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    public void show(String id, RewardListener rewardListener, int rewardPosition, HashMap<String, Long> pixelValues) {
        this.listener = rewardListener;
        this.rewardPosition = rewardPosition;
        adId = id;
        // The image work runs on the io scheduler and its result is delivered on the main thread,
        // because views may only be updated there. The dialog itself is shown at once, before the
        // bitmap arrives.
        Observable.fromCallable(new Callable<Bitmap>() {
            public Bitmap buildBitmap() {
                Bitmap imgBmp = BitmapConverter.toGrayscale(BitmapUtils.loadImage(id), false);
                int width = imgBmp.getWidth();
                int height = imgBmp.getHeight();
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        // Only coordinates present in the map with a nonzero value overwrite the
                        // grayscale pixel, so uncolored cells stay gray.
                        if (pixelValues.get(CellCoords.encode(x, y)) != null) {
                            long pixelValue = pixelValues.get(CellCoords.encode(x, y));
                            if (pixelValue != 0) {
                                // The cast keeps the low 32 bits of the long as an ARGB color:
                                // 0xFFFF0000L becomes -65536, which is opaque red.
                                imgBmp.setPixel(x, y, (int) pixelValue);
                            }
                        }
                    }
                }
                return imgBmp;
            }

            @Override
            public Bitmap call() {
                return buildBitmap();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            public void showBitmap(Bitmap bitmap) {
                pixelView.setImageBitmap(bitmap);
            }

            @Override
            public void accept(Bitmap bitmap) {
                showBitmap(bitmap);
            }
        });

        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_lookad:
                // The analytics event is logged before checking for a video, so the tap is counted
                // even when no video is available.
                HashMap<String, String> map = new HashMap<>();
                map.put("id", adId);
                MobclickAgent.onEvent(context, "event_reward", map);
                if (SDKAgent.hasVideo("v_notice")) {
                    SDKAgent.showVideo("v_notice");
                    // Of the ad callbacks only onRewarded acts. It passes the position given to
                    // show() to the caller's RewardListener.
                    SDKAgent.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoadSucceeded(AdBase adBase) {
                        }

                        @Override
                        public void onAdNoFound(AdBase adBase) {
                        }

                        @Override
                        public void onAdError(AdBase adBase, String message, Exception exception) {
                        }

                        @Override
                        public void onRewarded(AdBase adBase) {
                            listener.onRewarded(rewardPosition);
                            super.onRewarded(adBase);
                        }
                    });
                } else {
                    Toast.makeText(context, context.getString(R.string.no_video_ad), Toast.LENGTH_SHORT).show();
                }
                // The dialog closes whether a video was requested or the no-video toast was shown.
                dismiss();
                break;
            case R.id.rl_subscribe:
                new VipDialog(context).show("pay");
                dismiss();
                break;
            case R.id.ll_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface RewardListener {
        void onRewarded(int position);
    }
}
