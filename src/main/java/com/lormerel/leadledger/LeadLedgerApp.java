/*
 * Application subclass that builds the shared AppContainer at process start and registers three
 * notification channels: missed calls, follow-ups at high importance, and a daily digest. It then
 * asks the container's work scheduler to schedule and launches a StartupTask on the container's
 * app scope. Other components reach shared services through getContainer, which only works after
 * onCreate has set the container field.
 */
package com.lormerel.leadledger;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import kotlin.collections.ArraysKt;

import unnamed.AppContainer;
import unnamed.ConcurrentMapper;
import unnamed.StartupTask;
import unnamed.WorkRunner;

public final class LeadLedgerApp extends Application {

    public AppContainer container;

    /**
     * Returns the container set in onCreate. Before that, it passes the name "container" to
     * ConcurrentMapper.throwUninitialized, and the throw null after it means the method never
     * returns normally.
     */
    public final AppContainer getContainer() {
        AppContainer appContainer = this.container;
        if (appContainer != null) {
            return appContainer;
        }
        ConcurrentMapper.throwUninitialized("container");
        throw null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Must come first, since every later step in onCreate goes through getContainer.
        this.container = new AppContainer(this);
        Context context = getContainer().contextProvider().context;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
            NotificationChannel[] channels = {
                    new NotificationChannel("missed_calls", context.getString(R.string.channel_missed), NotificationManager.IMPORTANCE_DEFAULT),
                    new NotificationChannel("follow_ups", context.getString(R.string.channel_follow_up), NotificationManager.IMPORTANCE_HIGH),
                    new NotificationChannel("daily_digest", context.getString(R.string.channel_digest), NotificationManager.IMPORTANCE_DEFAULT),
            };
            manager.createNotificationChannels(ArraysKt.asList(channels));
        }
        getContainer().workScheduler().schedule();

        WorkRunner.launch(getContainer().appScope, null, null, new StartupTask(this, null, (byte) 2), 3);
    }
}
