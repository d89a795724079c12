/*
 * Single activity that sets up edge-to-edge drawing, picks the lead to show from incoming intents,
 * and hosts the Compose UI. selectedLeadId is shared state: handleLeadIntent writes it from both
 * onCreate and onNewIntent, and AppContent receives this activity to build the screen. In onCreate
 * the order matters: the edge-to-edge setup and the cutout mode are applied to the window before
 * the content view is attached.
 */
package com.lormerel.leadledger;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import kotlinx.coroutines.flow.MutableStateFlow;

import unnamed.AppContent;
import unnamed.ComposeContent;
import unnamed.DarkModeDetector;
import unnamed.EdgeToEdgeImpl;
import unnamed.EdgeToEdgeImplApi28;
import unnamed.EdgeToEdgeImplApi29;
import unnamed.EdgeToEdgeImplApi30;
import unnamed.EdgeToEdgeImplApi35;
import unnamed.EdgeToEdgeOverlay;
import unnamed.EdgeToEdgeSetup;
import unnamed.StatusChecks;
import unnamed.SystemBarStyle;
import unnamed.ViewDefaults;
import unnamed.WorkRunner;

public final class MainActivity extends ComponentActivity {
    public static final int STABILITY = 0;
    public final MutableStateFlow selectedLeadId = WorkRunner.stateOf(null);

    /**
     * Reads the lead id extra, using -1 when the intent or extra is missing. Only positive ids are
     * applied, so an intent carrying 42 selects lead 42, while a missing extra or an id of 0
     * leaves the current selection unchanged.
     */
    public final void handleLeadIntent(Intent intent) {
        long leadId = intent != null ? intent.getLongExtra("extra_lead_id", -1L) : -1L;
        if (leadId > 0) {
            this.selectedLeadId.setValue(leadId);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two bar styles are handed to EdgeToEdgeSetup; the second carries explicit colour
        // values.
        SystemBarStyle systemBarStyleAuto = new SystemBarStyle(0, 0, new DarkModeDetector((byte) 22));
        SystemBarStyle systemBarStyleDark = new SystemBarStyle(-419430401, -2145707237, new DarkModeDetector((byte) 22));
        View decorView = getWindow().getDecorView();

        // The platform-specific implementation is chosen once and cached in the static
        // StatusChecks.impl, so later activity instances reuse it. For example, SDK 33 falls
        // through to EdgeToEdgeImplApi30, and anything below 28 gets the base EdgeToEdgeImpl.
        EdgeToEdgeImpl edgeToEdgeImpl = StatusChecks.impl;
        if (edgeToEdgeImpl == null) {
            if (Build.VERSION.SDK_INT >= 35) {
                edgeToEdgeImpl = new EdgeToEdgeImplApi35();
            } else if (Build.VERSION.SDK_INT >= 30) {
                edgeToEdgeImpl = new EdgeToEdgeImplApi30();
            } else if (Build.VERSION.SDK_INT >= 29) {
                edgeToEdgeImpl = new EdgeToEdgeImplApi29();
            } else if (Build.VERSION.SDK_INT >= 28) {
                edgeToEdgeImpl = new EdgeToEdgeImplApi28();
            } else {
                edgeToEdgeImpl = new EdgeToEdgeImpl();
            }
            StatusChecks.impl = edgeToEdgeImpl;
        }

        EdgeToEdgeSetup setup = new EdgeToEdgeSetup(edgeToEdgeImpl, systemBarStyleAuto, systemBarStyleDark, this, decorView);
        // Scans the decor view's children for one already tagged with an EdgeToEdgeImpl; only when
        // none is found is a hidden, non-drawing overlay added. As a result, at most one overlay
        // is attached to a given decor view. A null child inside the counted range is treated as
        // an index error.
        ViewGroup parent = (ViewGroup) decorView;
        int count = parent.getChildCount();
        int i = 0;
        while (true) {
            if (i >= count) {
                Context context = parent.getContext();
                EdgeToEdgeOverlay overlay = new EdgeToEdgeOverlay(setup, context);
                overlay.setTag(edgeToEdgeImpl);
                overlay.setVisibility(View.GONE);
                overlay.setWillNotDraw(true);
                parent.addView(overlay);
                break;
            }
            View child = parent.getChildAt(i++);
            if (child != null) {
                if (child.getTag() instanceof EdgeToEdgeImpl) {
                    break;
                }
            } else {
                throw new IndexOutOfBoundsException();
            }
        }

        setup.run();
        edgeToEdgeImpl.adjustLayoutInDisplayCutoutMode(getWindow());
        // Only on a fresh start is the launch intent applied. On recreation, savedInstanceState is
        // non-null and the launch intent is not read again.
        if (savedInstanceState == null) {
            handleLeadIntent(getIntent());
        }

        AppContent appContent = new AppContent(this, (byte) 0);
        ComposeContent composeContent = new ComposeContent(-1659753825, true, appContent);

        // If the content frame has no children, getChildAt(0) yields null, the instanceof check
        // fails, and a new ComposeView is created.
        ViewGroup contentView = decorView.findViewById(android.R.id.content);
        View existingView = contentView.getChildAt(0);
        ComposeView existingComposeView = null;
        if (existingView instanceof ComposeView) {
            existingComposeView = (ComposeView) existingView;
        }

        if (existingComposeView != null) {
            existingComposeView.setParentCompositionContext(null);
            existingComposeView.setContent(composeContent);
        } else {
            ComposeView composeView = new ComposeView(this);
            composeView.setParentCompositionContext(null);
            composeView.setContent(composeContent);
            // Each owner tag is set on the decor view only when none is present, so Compose can
            // find a lifecycle, ViewModel store and saved-state registry without replacing owners
            // that are already installed.
            if (ViewTreeLifecycleOwner.get(decorView) == null) {
                decorView.setTag(R.id.view_tree_lifecycle_owner, this);
            }
            if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
                decorView.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
                decorView.setTag(R.id.view_tree_saved_state_registry_owner, this);
            }
            setContentView(composeView, ViewDefaults.defaultLayoutParams);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the original
        // launch intent.
        setIntent(intent);
        handleLeadIntent(intent);
    }
}
