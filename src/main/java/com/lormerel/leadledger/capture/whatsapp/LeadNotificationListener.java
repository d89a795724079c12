/*
 * Notification listener that turns incoming WhatsApp and WhatsApp Business chat notifications into
 * captured leads. onNotificationPosted filters each notification: it drops group summaries,
 * ongoing and group-conversation notifications, ignored categories, app-name titles and empty
 * bodies. It then classifies the cleaned title as a phone number or a contact name and builds a
 * CallInput. The save runs as a SaveLeadTask on the service's own coroutine scope.
 * onListenerConnected replays notifications that are already showing through the same path, and
 * onDestroy cancels the scope, which also cancels any saves still in flight.
 */
package com.lormerel.leadledger.capture.whatsapp;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.lormerel.leadledger.LeadLedgerApp;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import unnamed.AppContainer;
import unnamed.CallInput;
import unnamed.CharOps;
import unnamed.DispatcherHolder;
import unnamed.InteractionType;
import unnamed.LeadSource;
import unnamed.NotificationPatterns;
import unnamed.RegexRule;
import unnamed.SaveLeadTask;
import unnamed.TextOps;
import unnamed.WorkCanceller;
import unnamed.WorkRunner;

public final class LeadNotificationListener extends NotificationListenerService {
    /**
     * Scope owned by this service, built from a fresh job plus DispatcherHolder.dispatcher. It
     * lives until onDestroy.
     */
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(WorkRunner.plus(WorkCanceller.newJob(), DispatcherHolder.dispatcher));

    @Override
    public final void onDestroy() {
        CoroutineScopeKt.cancel(this.scope, null);
        super.onDestroy();
    }

    @Override
    public final void onListenerConnected() {
        super.onListenerConnected();
        // Notifications posted before the listener connected are fed through onNotificationPosted.
        // Any exception from this replay is swallowed so that connecting still completes.
        try {
            StatusBarNotification[] activeNotifications = getActiveNotifications();
            if (activeNotifications != null) {
                for (StatusBarNotification notification : activeNotifications) {
                    onNotificationPosted(notification);
                }
            }
        } catch (Exception ignored) { }
    }

    @Override
    public final void onListenerDisconnected() {
        super.onListenerDisconnected();
        // Asks the system to bind this listener again after a disconnect.
        requestRebind(new ComponentName(this, LeadNotificationListener.class));
    }

    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null) return;

        String packageName = sbn.getPackageName();
        if (packageName == null || (!packageName.equals("com.whatsapp") && !packageName.equals("com.whatsapp.w4b"))) return;

        Notification notification = sbn.getNotification();
        if (notification == null) return;
        
        Bundle extras = notification.extras;
        if (extras == null) return;

        CharSequence tCh = extras.getCharSequence("android.title");
        String title = tCh != null ? tCh.toString() : null;
        
        CharSequence xCh = extras.getCharSequence("android.text");
        String text = xCh != null ? xCh.toString() : null;
        
        String category = notification.category;
        // Bit 2 is Notification.FLAG_ONGOING_EVENT and bit 512 is FLAG_GROUP_SUMMARY.
        boolean isOngoing = (notification.flags & 2) != 0;
        boolean isGroupSummary = (notification.flags & 512) != 0;
        boolean isGroupConversation = extras.getBoolean("android.isGroupConversation", false);
        
        CharSequence ctCh = extras.getCharSequence("android.conversationTitle");
        String conversationTitle = ctCh != null ? ctCh.toString() : null;
        
        // Uses the notification's own time when it is positive, otherwise the time it was posted.
        long timestamp = notification.when > 0 ? notification.when : sbn.getPostTime();

        RegexRule titleNoise = NotificationPatterns.titleNoise;
        LeadSource source;
        if (packageName.equals("com.whatsapp")) {
            source = LeadSource.WHATSAPP;
        } else if (packageName.equals("com.whatsapp.w4b")) {
            source = LeadSource.WHATSAPP_BUSINESS;
        } else {
            return;
        }

        // Skip summaries, ongoing notifications, group chats and excluded categories
        if (isGroupSummary || isOngoing || isGroupConversation
                || (conversationTitle != null && !TextOps.isBlank(conversationTitle))
                || (category != null && NotificationPatterns.ignoredCategories.contains(category))) {
            return;
        }

        // Strips the titleNoise and titleSuffix matches, then trims. A title that ends up empty
        // becomes null and is rejected below, just like a bare app name compared ignoring case.
        String cleanTitle = null;
        if (title != null) {
            String stripped = NotificationPatterns.titleNoise.replace(title, "");
            cleanTitle = TextOps.trim(NotificationPatterns.titleSuffix.replace(stripped, "")).toString();
            if (cleanTitle.length() == 0) {
                cleanTitle = null;
            }
        }
        if (cleanTitle == null || cleanTitle.equalsIgnoreCase("WhatsApp")
                || cleanTitle.equalsIgnoreCase("WhatsApp Business")) {
            return;
        }

        String body = text != null ? TextOps.trim(text).toString() : "";
        if (body.length() == 0) return;

        // The phone check runs on a copy of the title with all whitespace removed.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cleanTitle.length(); i++) {
            char charAt = cleanTitle.charAt(i);
            if (!CharOps.isWhitespace(charAt)) {
                builder.append(charAt);
            }
        }
        String compactTitle = builder.toString();

        // The title counts as a phone number when it matches the pattern and has at least 7 digits
        RegexRule phonePattern = NotificationPatterns.phonePattern;
        boolean isPhone = false;
        // Worked example: the title "+1 555 123 4567" compacts to "+15551234567", which has 11
        // digits. If phonePattern matches, that is at least 7 digits, so it counts as a phone
        // number. Note that phone keeps the spaced cleanTitle, not the compact form.
        if (phonePattern.pattern.matcher(compactTitle).matches()) {
            int digits = 0;
            for (int i = 0; i < compactTitle.length(); i++) {
                if (Character.isDigit(compactTitle.charAt(i))) {
                    digits++;
                }
            }
            isPhone = digits >= 7;
        }
        String phone = isPhone ? cleanTitle : null;
        String name = isPhone ? null : cleanTitle;

        // The stored preview passes the body through TextOps.take with a limit of 300.
        String preview = TextOps.take(300, body);
        // Built only from fields of the notification itself, so replaying the same notification on
        // reconnect yields the same key. For example, a title of Alice, a when of 1234 and a body
        // hash of 99 give "wa:com.whatsapp:Alice:1234:99".
        String dedupeKey = "wa:" + packageName + ":" + cleanTitle + ":" + timestamp + ":" + body.hashCode();
        InteractionType type = InteractionType.MESSAGE_IN;
        CallInput captureInput = new CallInput(source, type, phone, name, false, preview, null, timestamp, dedupeKey);

        Application application = getApplication();
        // Relies on the application object being LeadLedgerApp with its container already created
        // in onCreate.
        AppContainer container = ((LeadLedgerApp) application).getContainer();
        SaveLeadTask saveTask = new SaveLeadTask(container, captureInput, null, (byte) 6);
        WorkRunner.launch(scope, null, null, saveTask, 3);
    }
}
