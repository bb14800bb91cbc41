/*
 * Records an ad-shown event for an ad id in the record table and reports it unless the stored ad
 * limit is in state 1. onEvent acts only on events whose type equals AdHelper.AD_SHOWED. Events
 * with an ad id go through the offer and recorded checks. Events with only a payload are wrapped
 * in an EventTask and handed to TaskRunner when direct reporting is on. Both paths read the
 * current Config from ConfigManager and the limit from ReportHelper, and each shown event ends by
 * storing the last-event time in Prefs.
 */
package app.crypto;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.mnt.impl.Constants;
import com.mnt.impl.common.AdHelper;
import com.mnt.impl.common.Prefs;
import com.mnt.impl.common.store.OfferStore;
import com.mnt.impl.config.Config;
import com.mnt.impl.config.ConfigManager;
import com.mnt.impl.data.db.RecordDao;
import com.mnt.impl.data.db.RecordTable;
import com.mnt.impl.event.AdEvent;
import com.mnt.impl.event.AdEventListener;
import com.mnt.impl.model.AdLimit;
import com.mnt.impl.model.Offer;
import com.mnt.impl.task.DirectReporter;
import com.mnt.impl.task.EventTask;
import com.mnt.impl.task.ReportHelper;
import com.mnt.impl.thread.TaskRunner;

/**
 * Ad event handler.
 * Handles ad events and dispatches the matching recording and reporting actions.
 */
public final class AdEventHandler implements AdEventListener {
    private Context context;

    public AdEventHandler(Context ctx) {
        context = ctx;
    }

    @Override
    public final void onEvent(AdEvent event) {
        if (event == null) {
            return;
        }
        if (AdHelper.AD_SHOWED.equals(event.type)) {
            if (!TextUtils.isEmpty(event.adId)) {
                String adId = event.adId;

                Config config = ConfigManager.getInstance(context).getConfig();
                Offer offer = OfferStore.getInstance(context).find(adId);
                // Because && binds tighter than ||, config.ignoresLimits() alone is enough to
                // record. Otherwise the offer must be missing or valid and the ad id not yet
                // recorded; a valid offer whose id is already recorded is skipped unless limits
                // are ignored.
                if ((offer == null || offer.isValid(context)) && !Prefs.isRecorded(context, adId)
                        || config.ignoresLimits()) {
                    // record the event
                    ContentValues values = new ContentValues();
                    values.put(RecordTable.COLUMN_AD_ID, adId);
                    values.put(RecordTable.COLUMN_TIME, Long.valueOf(System.currentTimeMillis()));
                    RecordDao.getInstance(context).insert(values);
                    // ad limit check
                    AdLimit limit = ReportHelper.getLimit(context);
                    // A missing limit counts as no limit, and only state 1 blocks the report; the
                    // record has already been inserted by then.
                    if (limit == null || limit.state != 1) {
                        // send the report
                        if (config.enabled && config.useDirectReport()) {
                            // Direct reporting wins; the report-mode branch is tried only when
                            // direct reporting is off.
                            DirectReporter.report(context, adId, 1);
                        } else if (config != null && config.enabled && Constants.REPORT_MODE.equals(config.reportMode)) {
                            ReportHelper.report(context, adId, 1);
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(event.payload)) {
                Config config = ConfigManager.getInstance(context).getConfig();

                // ad limit check
                AdLimit limit = ReportHelper.getLimit(context);
                // Payload-only events skip the record table and go out only through direct
                // reporting.
                if (limit == null || limit.state != 1) {
                    if (config.enabled && config.useDirectReport()) {
                        EventTask task = new EventTask(context, event);
                        TaskRunner.execute(task);
                    }
                }
            }
            // update last event time
            Prefs.setLastEventTime(context, System.currentTimeMillis());
        }
    }
}
