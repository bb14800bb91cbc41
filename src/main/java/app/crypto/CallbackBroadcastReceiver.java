/*
 * Relays a broadcast to the listeners held by a BroadcastMonitor. An intent whose action equals
 * BroadcastMonitor.ACTION calls onTrigger on each listener in the set read from the registry; any
 * other action is ignored.
 */
package app.crypto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mnt.impl.config.BroadcastMonitor;

import java.util.Set;

/**
 * Callback broadcast receiver.
 * Listens for broadcast intents and triggers registered listeners.
 */
public final class CallbackBroadcastReceiver extends BroadcastReceiver {
    private BroadcastMonitor listenerRegistry;

    public CallbackBroadcastReceiver(BroadcastMonitor registry) {
        listenerRegistry = registry;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BroadcastMonitor.ACTION.equals(action)) {
            // The set is fetched on every broadcast rather than once at construction.
            Set<BroadcastMonitor.Listener> listeners = BroadcastMonitor.getListeners(listenerRegistry);
            for (BroadcastMonitor.Listener listener : listeners) {
                listener.onTrigger();
            }
        }
    }
}
