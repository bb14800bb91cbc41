// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): the offers the SDK has fetched, by ad id, held in memory.
package com.mnt.impl.common.store;

import android.content.Context;

import com.mnt.impl.model.Offer;

import java.util.HashMap;
import java.util.Map;

public final class OfferStore {
    private static OfferStore instance;
    private final Context context;
    private final Map<String, Offer> offers = new HashMap<String, Offer>();

    private OfferStore(Context context) {
        this.context = context;
    }

    public static synchronized OfferStore getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new OfferStore(context.getApplicationContext());
        }
        return instance;
    }

    public void add(Offer offer) {
        offers.put(offer.adId, offer);
    }

    public Offer find(String adId) {
        return offers.get(adId);
    }
}
