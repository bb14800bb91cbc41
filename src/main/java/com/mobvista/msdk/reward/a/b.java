/*
 * Wraps an AppLovin incentivized interstitial behind the a interface. a(activity, placementId,
 * requestId) checks that the AppLovin class can be loaded, creates and preloads an ad, and reports
 * the preload result to the listener set through a(c). b() tells whether the preloaded ad can be
 * shown, and a(f) shows it with listeners that pass display, click and hide events to the f
 * callback. Except a(c), each public method catches its own exceptions and prints them instead of
 * throwing.
 */
package com.mobvista.msdk.reward.a;

import android.app.Activity;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.mobvista.msdk.base.utils.CommonLogUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class b implements a{
    private AppLovinIncentivizedInterstitial rewardAd;
    /**
     * Weak, so the adapter does not keep the activity alive between loading and showing; once the
     * activity is collected, showing does nothing.
     */
    private WeakReference<Activity> activityRef;
    private c loadListener;
    private f rewardCallback;
    /**
     * Result of the latest playback end, reported to the callback when the ad is hidden.
     */
    private boolean fullyWatched;
    /**
     * Set only by the constructor and passed to rewardCallback.b when the ad is clicked.
     */
    private String placementId;

    public b(String placementId){
        this.placementId=placementId;
    }

    /**
     * Returns true when the AppLovin class can be loaded by name; otherwise calls loadListener.b()
     * if a listener is set and returns false.
     */
    public boolean a() {
        try {
            Class.forName("com.applovin.adview.AppLovinIncentivizedInterstitial");
            return true;
        } catch (Exception e) {
            if(this.loadListener!=null){
                this.loadListener.b();
                CommonLogUtil.e("ApplovinAdapter", "load error code " +e.getMessage());
            }
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false when no ad has been created yet, or when the ready check throws.
     */
    public boolean b() {
        try{
            return rewardAd!=null?rewardAd.isAdReadyToDisplay():false;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores the callback and shows the ad only when an ad exists and the activity is still
     * reachable; otherwise the listeners are built but nothing is shown and no callback fires.
     */
    public void a(f rewardCallback) {
        try{
            this.rewardCallback=rewardCallback;
            // Each show reports its own playback, not one left from an earlier ad.
            this.fullyWatched=false;
            // Reward verification events are only logged; none of them reaches rewardCallback.
            AppLovinAdRewardListener rewardListener=new AppLovinAdRewardListener() {
                public void userRewardVerified( final AppLovinAd ad, final Map response )
                {
                    final String currency = (String)response.get( "currency" );
                    final String amountGivenString = (String)response.get( "amount" );

                    Log.e("ApplovinAdapter", "userRewardVerified()Rewarded "+amountGivenString+" "+currency);
                }

                public void userOverQuota( final AppLovinAd ad, final Map response )
                {
                    Log.e("ApplovinAdapter", "userOverQuota()");
                }

                public void userRewardRejected( final AppLovinAd ad, final Map response )
                {
                    Log.e("ApplovinAdapter", "userRewardRejected()");
                }

                public void validationRequestFailed(final AppLovinAd ad, final int responseCode) {
                    Log.e("ApplovinAdapter", "validationRequestFailed responseCode:"+responseCode);
                }

                public void userDeclinedToViewAd( final AppLovinAd ad )
                {
                    Log.e("ApplovinAdapter", "userDeclinedToViewAd()");
                }
            };

            AppLovinAdVideoPlaybackListener playbackListener= new AppLovinAdVideoPlaybackListener() {
                public void videoPlaybackBegan( final AppLovinAd ad )
                {
                    Log.e("ApplovinAdapter", "videoPlaybackBegan()");
                }

                public void videoPlaybackEnded( final AppLovinAd ad, final double percentViewed, final boolean fullyWatched )
                {
                    // Saved for adHidden, which reports it after the ad closes.
                    b.this.fullyWatched=fullyWatched;
                    Log.e("ApplovinAdapter", "videoPlaybackEnded()  percentViewed:"+percentViewed+"  fullyWatched:"+fullyWatched);
                }
            };

            AppLovinAdDisplayListener displayListener=new AppLovinAdDisplayListener() {
                public void adDisplayed( final AppLovinAd ad )
                {
                    // rewardCallback.a() is called as soon as the ad appears on screen.
                    if(b.this.rewardCallback!=null){
                        b.this.rewardCallback.a();
                    }
                    Log.e("ApplovinAdapter", "adDisplayed()");
                }

                public void adHidden( final AppLovinAd ad )
                {
                    Log.e("ApplovinAdapter", "adHidden()");
                    try{
                        if(b.this.rewardCallback!=null){
                            // Reports the value stored by videoPlaybackEnded during this show. It is
                            // false if no playback has ended since the show began.
                            b.this.rewardCallback.a(fullyWatched,null);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            };


            AppLovinAdClickListener clickListener=new AppLovinAdClickListener() {
                public void adClicked( final AppLovinAd ad )
                {
                    Log.e("ApplovinAdapter", "adClicked()");
                    // A click passes the constructor's placementId to rewardCallback.b.
                    if(b.this.rewardCallback!=null){
                        b.this.rewardCallback.b(placementId);
                    }
                }
            };


            if(rewardAd!=null&&activityRef!=null&&activityRef.get()!=null){
                rewardAd.show(activityRef.get(),rewardListener,playbackListener,displayListener,clickListener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void a(Activity activity, String placementId, String requestId) {
        try{
            if(a()){
                // Each load replaces activityRef and rewardAd with ones for the given activity, so
                // a later show uses the newest ad.
                activityRef=new WeakReference<>(activity);
                rewardAd= AppLovinIncentivizedInterstitial.create(activity);
                // Preload results go to loadListener, a() on success and b() on failure with the
                // error code logged; if no listener is set, the result is dropped.
                rewardAd.preload(new AppLovinAdLoadListener() {
                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        if (b.this.loadListener != null) {
                            b.this.loadListener.b();
                            Log.e("ApplovinAdapter", "load error code " + errorCode);
                        }
                    }

                    @Override
                    public void adReceived(AppLovinAd ad) {
                        if (b.this.loadListener != null) {
                            b.this.loadListener.a();
                        }
                    }
                });
            }else {
                if(this.loadListener!=null){
                    CommonLogUtil.e("ApplovinAdapter", "Applovin onVideoLoadFail");
                    this.loadListener.b();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void a(c loadListener) {
        this.loadListener=loadListener;
    }

}
