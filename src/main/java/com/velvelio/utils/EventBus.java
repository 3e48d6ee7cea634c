/*
 * Singleton that passes connectivity changes on to listeners. The receiver is registered on the
 * AppContext context when the first listener is added and unregistered when the last one is
 * removed, so AppContext.attach must have run before register. Each broadcast reads the active
 * network once and passes connected-or-not to every listener in the order they were added.
 */
package com.velvelio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells registered listeners when the network comes or goes. It listens to the system's
 * connectivity broadcast while anyone is registered.
 */
public class EventBus {

    public interface NetworkListener {
        void onNetworkChanged(boolean hasNetwork);
    }

    private static final EventBus INSTANCE = new EventBus();
    private final List<NetworkListener> listeners = new ArrayList<NetworkListener>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            boolean hasNetwork = info != null && info.isConnected();
            for (NetworkListener listener : listeners) {
                listener.onNetworkChanged(hasNetwork);
            }
        }
    };

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(NetworkListener listener) {
        listeners.add(listener);
        // A size of 1 means the list was empty before this add. The same listener added twice
        // counts twice and needs two unregisters before the receiver is removed.
        if (listeners.size() == 1) {
            AppContext.get().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void unregister(NetworkListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            AppContext.get().unregisterReceiver(receiver);
        }
    }
}
