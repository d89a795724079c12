/*
 * Bundles many small, unrelated callbacks into one two-argument function whose behaviour is chosen
 * by id. Ids 0 to 15 are composable bodies that take a Composer and changed flags and call
 * Dialogs.show with a localized string, or draw an icon; the edit and delete vectors are built on
 * first use and then cached. Ids 16 to 19 and 26 are coroutine-context fold and plus steps, and 20
 * resumes a pending update's continuation with a failure. Ids 22 to 24 map follow-up records and
 * lead snapshots. Ids 25, 27, 28 and the default case turn navigation and saveable state into
 * Bundles, maps or lists.
 */
package unnamed;

import android.os.Bundle;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathNode;

import com.lormerel.leadledger.R;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

import androidx.navigation.Navigator;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

public final class SwitchLambda implements Function2 {
    /**
     * Selects the branch of invoke. The values 0 to 28 each have their own case, and any other
     * value runs the default branch.
     */
    public final byte id;

    public SwitchLambda(byte id) {
        this.id = id;
    }

    /**
     * Casts both arguments to the types its case expects, so passing the wrong types for the id
     * throws ClassCastException. The composable cases return Unit.
     */
    @Override
    public final Object invoke(Object object, Object object2) {
        Unit unit = Unit.INSTANCE;
        switch (this.id) {
            // Ids 0 to 3, 5 to 9, 14 and 15 differ only in the string resource passed as the first
            // argument to Dialogs.show. The other arguments are identical across them.
            case 0: {
                Composer composer = (Composer) object;
                // changed is unboxed from an Integer, so a null second argument throws
                // NullPointerException.
                int changed = (Integer) object2;
                // The body is skipped only when the low two bits of changed are exactly 2 and the
                // composer is skipping. Then skipToGroupEnd moves past this
                // group's content so the slot table stays aligned. Removing the else branch would
                // leave the group unbalanced.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    Dialogs.show(StringResources_androidKt.stringResource(R.string.ignored_title, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                Composer composer = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    Dialogs.show(StringResources_androidKt.stringResource(R.string.diagnostics_title, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                Composer composer = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    Dialogs.show(StringResources_androidKt.stringResource(R.string.settings_delete_all, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                Composer composer = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    Dialogs.show(StringResources_androidKt.stringResource(R.string.settings_delete_all_confirm, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Draws the back arrow with the localized back label as its description string. Case
            // 10 is identical.
            case 4: {
                Composer composer = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    IconsKt.Icon(StatusChecks.getArrowBack(), StringResources_androidKt.stringResource(R.string.action_back, composer), null, 0L, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 5: {
                Composer composer = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    Dialogs.show(StringResources_androidKt.stringResource(R.string.settings_business_name, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 6: {
                Composer composer = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    Dialogs.show(StringResources_androidKt.stringResource(R.string.settings_digest_time, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 7: {
                Composer composer = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    Dialogs.show(StringResources_androidKt.stringResource(R.string.templates_title, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 8: {
                Composer composer = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    Dialogs.show(StringResources_androidKt.stringResource(R.string.picker_blank, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Uses the same resource as case 7, so both ids render the same title.
            case 9: {
                Composer composer = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    Dialogs.show(StringResources_androidKt.stringResource(R.string.templates_title, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 10: {
                Composer composer = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    IconsKt.Icon(StatusChecks.getArrowBack(), StringResources_androidKt.stringResource(R.string.action_back, composer), null, 0L, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 11: {
                Composer composer = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    // The add icon comes from IconCache and is not built here. It is paired with
                    // the template_add string.
                    IconsKt.Icon(IconCache.getAdd(), StringResources_androidKt.stringResource(R.string.template_add, composer), null, 0L, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 12: {
                Composer composer = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    // IconCache.editIcon is a static field, so every composition shares the one
                    // built vector.
                    ImageVector editIcon = IconCache.editIcon;
                    // Build the vector once and cache it for later compositions.
                    if (editIcon == null) {
                        // Sets up a 24 by 24 viewport named Filled.Edit. The path below is filled
                        // with the solid black brush.
                        VectorBuilder builder = new VectorBuilder("Filled.Edit", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        int fillType = VectorDefaults.defaultFillType;
                        SolidPaintBrush fill = new SolidPaintBrush(ColorValues.black);
                        PathBuilder path = new PathBuilder();
                        path.moveTo(3.0F, 17.25F);
                        // The VerticalTo node is appended directly to path.nodes, which is the
                        // same list later passed to addPath. It therefore follows the moveTo in
                        // the drawn sequence.
                        PathNode.VerticalTo node = new PathNode.VerticalTo(21.0F);
                        ArrayList nodes = path.nodes;
                        nodes.add(node);
                        path.horizontalLineToRelative(3.75F);
                        path.lineTo(17.81F, 9.94F);
                        path.lineToRelative(-3.75F, -3.75F);
                        path.lineTo(3.0F, 17.25F);
                        // close ends the first subpath. The second subpath, starting at 20.71,
                        // 7.04, is a separate closed shape in the same node list.
                        path.close();
                        path.moveTo(20.71F, 7.04F);
                        path.curveToRelative(0.39F, -0.39F, 0.39F, -1.02F, 0.0F, -1.41F);
                        path.lineToRelative(-2.34F, -2.34F);
                        path.curveToRelative(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
                        path.lineToRelative(-1.83F, 1.83F);
                        path.lineToRelative(3.75F, 3.75F);
                        path.lineToRelative(1.83F, -1.83F);
                        path.close();
                        // Both subpaths go in as one path with one fill. build then produces the
                        // ImageVector that is stored in the shared static field.
                        VectorBuilder.addPath(builder, nodes, fill);
                        editIcon = builder.build();
                        IconCache.editIcon = editIcon;
                    }
                    // Every composition after the first reuses the cached vector. Only the
                    // localized description string is looked up each time.
                    IconsKt.Icon(editIcon, StringResources_androidKt.stringResource(R.string.action_edit, composer), null, 0L, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 13: {
                Composer composer = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    ImageVector deleteIcon = IconCache.deleteIcon;
                    // Build the vector once and cache it for later compositions.
                    if (deleteIcon == null) {
                        // Built the same way as the edit icon, named Filled.Delete on a 24 by 24
                        // viewport.
                        VectorBuilder builder = new VectorBuilder("Filled.Delete", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        int fillType = VectorDefaults.defaultFillType;
                        SolidPaintBrush fill = new SolidPaintBrush(ColorValues.black);
                        PathBuilder path = new PathBuilder();
                        path.moveTo(6.0F, 19.0F);
                        path.curveToRelative(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                        path.horizontalLineToRelative(8.0F);
                        path.curveToRelative(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                        // As in case 12, VerticalTo nodes are added straight to the shared node
                        // list. This happens here and again just before the second close.
                        PathNode.VerticalTo node = new PathNode.VerticalTo(7.0F);
                        ArrayList nodes = path.nodes;
                        nodes.add(node);
                        path.horizontalLineTo(6.0F);
                        path.verticalLineToRelative(12.0F);
                        path.close();
                        path.moveTo(19.0F, 4.0F);
                        path.horizontalLineToRelative(-3.5F);
                        path.lineToRelative(-1.0F, -1.0F);
                        path.horizontalLineToRelative(-5.0F);
                        path.lineToRelative(-1.0F, 1.0F);
                        path.horizontalLineTo(5.0F);
                        path.verticalLineToRelative(2.0F);
                        path.horizontalLineToRelative(14.0F);
                        nodes.add(new PathNode.VerticalTo(4.0F));
                        path.close();
                        VectorBuilder.addPath(builder, nodes, fill);
                        deleteIcon = builder.build();
                        IconCache.deleteIcon = deleteIcon;
                    }
                    IconsKt.Icon(deleteIcon, StringResources_androidKt.stringResource(R.string.action_delete, composer), null, 0L, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 14: {
                Composer composer = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    Dialogs.show(StringResources_androidKt.stringResource(R.string.template_field_title, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 15: {
                Composer composer = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    Dialogs.show(StringResources_androidKt.stringResource(R.string.template_field_body, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 16: {
                // Fold step that adds element into the accumulated context acc. The element's key
                // is removed from acc first, so an existing element with the same key is replaced
                // rather than duplicated. If nothing else remains, the element alone is the
                // result.
                CoroutineContext acc = (CoroutineContext) object;
                CoroutineContextElement element = (CoroutineContextElement) object2;
                CoroutineContext result = element;
                CoroutineContext remaining = acc.minusKey(element.getKey());
                EmptyCoroutineContext empty = EmptyCoroutineContext.INSTANCE;
                if (remaining != empty) {
                    // Keep the continuation interceptor last in the combined context.
                    ContinuationInterceptor.Key interceptorKey = ContinuationInterceptor.Key;
                    ContinuationInterceptor interceptor = (ContinuationInterceptor) remaining.get(interceptorKey);
                    // With no interceptor in what remains, the element is simply combined with the
                    // rest.
                    if (interceptor == null) {
                        result = new CombinedContext(element, remaining);
                    } else {
                        // The interceptor is pulled out of the remainder and rebuilt around the
                        // rest. If only the interceptor remained, the result pairs it with the
                        // element. Otherwise it wraps the element combined with everything else.
                        CoroutineContext left = remaining.minusKey(interceptorKey);
                        if (left == empty) {
                            result = new CombinedContext(interceptor, result);
                        } else {
                            result = new CombinedContext(interceptor, new CombinedContext(element, left));
                        }
                    }
                }
                return result;
            }
            case 17: {
                // Fold step that passes the boolean accumulator through unchanged and ignores the
                // element.
                boolean value = (Boolean) object;
                CoroutineContextElement element = (CoroutineContextElement) object2;
                return value;
            }
            // Ids 18 and 19 both merge the element into the context with plus, which applies the
            // context's own key-replacement rules.
            case 18:
                return ((CoroutineContext) object).plus((CoroutineContextElement) object2);
            case 19:
                return ((CoroutineContext) object).plus((CoroutineContextElement) object2);
            case 20: {
                // Handles the end of a pending update. The stored continuation is resumed with a
                // failure result, never with a value.
                ScopedUpdate scopedUpdate = (ScopedUpdate) object;
                Throwable throwable = (Throwable) object2;
                Cancellable continuation = scopedUpdate.continuation;
                // When no throwable is given, a CancellationException with a fixed message is used
                // as the cause. The continuation therefore always receives a non-null failure.
                Throwable cause = throwable == null
                        ? new CancellationException("DataStore scope was cancelled before updateData could complete")
                        : throwable;
                continuation.resumeWith(new CompletedWithFailure(cause, false));
                return unit;
            }
            case 21:
                return ConcurrentMapping.mapAsync(object, object2);
            case 22: {
                ((Integer) object).intValue();
                FollowUpRecord record = (FollowUpRecord) object2;
                return record.getId();
            }
            case 23: {
                // Copies the snapshot with status IGNORED and puts the long argument in the
                // seventh slot after it. Case 24 does the same with status NEW and a different
                // trailing mask.
                LeadSnapshot snapshot = (LeadSnapshot) object;
                long value = (Long) object2;
                return LeadSnapshot.copy(snapshot, 0L, null, FollowUpStatus.IGNORED, null, null, null, value, null, null, null, 7151);
            }
            case 24: {
                LeadSnapshot snapshot = (LeadSnapshot) object;
                long value = (Long) object2;
                return LeadSnapshot.copy(snapshot, 0L, null, FollowUpStatus.NEW, null, null, null, value, null, null, null, 15343);
            }
            case 25: {
                // Saves navigation controller state into one Bundle. Each section is written only
                // when it has content, and result is created lazily by whichever section first
                // needs it. With no navigator state, an empty back stack, no destination ids, no
                // saved back-stack states and no handled deep link, the method returns null.
                NavHostState scope = (NavHostState) object;
                ControllerState controllerState = (ControllerState) object2;
                NavState navState = controllerState.navState;
                LinkedHashMap statesByName = navState.statesByName;
                EntryList backStack = navState.backStack;
                LinkedHashMap destIdNames = navState.destIdNames;
                Bundle result = null;
                ArrayList names = new ArrayList<>();
                // navigatorState collects each navigator's own bundle under its name. It is built
                // eagerly but attached to result only if at least one navigator saved something.
                Bundle navigatorState = BundleUtils.bundleOf(Arrays.copyOf(new Pair[0], 0));
                for (Map.Entry entry : (Set<Map.Entry>) MapUtils.toMap(navState.navigators.map).entrySet()) {
                    String name = (String) entry.getKey();
                    Navigator navigator = (Navigator) entry.getValue();
                    Bundle savedState = navigator.onSaveState();
                    // A navigator that returns null from onSaveState is left out of both names and
                    // navigatorState, which keeps the list and the bundle keys in step.
                    if (savedState != null) {
                        names.add(name);
                        navigatorState.putBundle(name, savedState);
                    }
                }
                if (!names.isEmpty()) {
                    result = BundleUtils.bundleOf(Arrays.copyOf(new Pair[0], 0));
                    // The names list is stored inside navigatorState itself, so a reader restoring
                    // it can enumerate the per-navigator bundles.
                    ContextKeyProvider.putStringList(navigatorState, "android-support-nav:controller:navigatorState:names", names);
                    result.putBundle("android-support-nav:controller:navigatorState", navigatorState);
                }
                if (!backStack.isEmpty()) {
                    if (result == null) {
                        result = BundleUtils.bundleOf(Arrays.copyOf(new Pair[0], 0));
                    }
                    ArrayList entries = new ArrayList<>();
                    // Each back-stack entry becomes a bundle holding its id, its destination id,
                    // its arguments and the state written by its savedStateStore. Missing
                    // arguments become an empty bundle, so the args key is always present. Two
                    // entries give a list of two bundles in iteration order.
                    for (NavEntry navEntry : (Iterable<NavEntry>) backStack) {
                        int destinationId = navEntry.destination.node.id;
                        String entryId = navEntry.id;
                        EntryState entryState = navEntry.state;
                        Bundle args = entryState.getArgs();
                        Bundle savedState = BundleUtils.bundleOf(Arrays.copyOf(new Pair[0], 0));
                        entryState.savedStateStore.saveState(savedState);
                        Bundle entryBundle = BundleUtils.bundleOf(Arrays.copyOf(new Pair[0], 0));
                        entryBundle.putString("nav-entry-state:id", entryId);
                        entryBundle.putInt("nav-entry-state:destination-id", destinationId);
                        if (args == null) {
                            args = BundleUtils.bundleOf(Arrays.copyOf(new Pair[0], 0));
                        }
                        entryBundle.putBundle("nav-entry-state:args", args);
                        entryBundle.putBundle("nav-entry-state:saved-state", savedState);
                        entries.add(entryBundle);
                    }
                    result.putParcelableArrayList("android-support-nav:controller:backStack", entries);
                }
                if (!destIdNames.isEmpty()) {
                    if (result == null) {
                        result = BundleUtils.bundleOf(Arrays.copyOf(new Pair[0], 0));
                    }
                    // destIds and ids are parallel lists. The shared index walks the map's entries
                    // in insertion order, so {5:"a", 7:null} gives [5, 7] and ["a", ""], with a
                    // null name stored as an empty string.
                    int[] destIds = new int[destIdNames.size()];
                    ArrayList ids = new ArrayList<>();
                    int index = 0;
                    for (Map.Entry entry : (Set<Map.Entry>) destIdNames.entrySet()) {
                        int destId = ((Number) entry.getKey()).intValue();
                        String value = (String) entry.getValue();
                        int next = index + 1;
                        destIds[index] = destId;
                        if (value == null) {
                            value = "";
                        }
                        ids.add(value);
                        index = next;
                    }
                    result.putIntArray("android-support-nav:controller:backStackDestIds", destIds);
                    ContextKeyProvider.putStringList(result, "android-support-nav:controller:backStackIds", ids);
                }
                if (!statesByName.isEmpty()) {
                    if (result == null) {
                        result = BundleUtils.bundleOf(Arrays.copyOf(new Pair[0], 0));
                    }
                    ArrayList keys = new ArrayList<>();
                    // Each saved state list is stored under the backStackStates key plus its name.
                    // For example, the key home goes to
                    // android-support-nav:controller:backStackStates:home. The keys list written
                    // after the loop lets a reader find these lists.
                    for (Map.Entry entry : (Set<Map.Entry>) statesByName.entrySet()) {
                        String key = (String) entry.getKey();
                        AbstractList states = (EntryList) entry.getValue();
                        keys.add(key);
                        ArrayList stateBundles = new ArrayList<>();
                        for (StateEntry stateEntry : (AbstractList<StateEntry>) states) {
                            // These entries come from stored data rather than live back-stack
                            // entries. Their saved-state bundle is put as given and is not
                            // replaced when null, unlike args, which defaults to an empty bundle.
                            EntryData data = stateEntry.data;
                            Bundle entryBundle = BundleUtils.bundleOf(Arrays.copyOf(new Pair[0], 0));
                            entryBundle.putString("nav-entry-state:id", (String) data.id);
                            entryBundle.putInt("nav-entry-state:destination-id", data.destinationId);
                            Bundle args = (Bundle) data.args;
                            if (args == null) {
                                args = BundleUtils.bundleOf(Arrays.copyOf(new Pair[0], 0));
                            }
                            entryBundle.putBundle("nav-entry-state:args", args);
                            entryBundle.putBundle("nav-entry-state:saved-state", (Bundle) data.savedState);
                            stateBundles.add(entryBundle);
                        }
                        result.putParcelableArrayList("android-support-nav:controller:backStackStates:" + key, stateBundles);
                    }
                    ContextKeyProvider.putStringList(result, "android-support-nav:controller:backStackStates", keys);
                }
                // The flag is written only when true. A reader using getBoolean's default of false
                // therefore sees false when the key is absent.
                if (controllerState.deepLinkHandled) {
                    if (result == null) {
                        result = BundleUtils.bundleOf(Arrays.copyOf(new Pair[0], 0));
                    }
                    result.putBoolean("android-support-nav:controller:deepLinkHandled", controllerState.deepLinkHandled);
                }
                return result;
            }
            case 26: {
                // Adds one per call and ignores the element, so folding from 0 over a context
                // yields its element count.
                int count = (Integer) object;
                CoroutineContextElement element = (CoroutineContextElement) object2;
                return count + 1;
            }
            case 27: {
                // Copies every occupied entry of the hash table into destinationIdNames. Keys
                // whose provided map is empty are removed and the rest are stored. The method then
                // returns the map, or null if it ends up empty.
                NavHostState scope = (NavHostState) object;
                MapState mapState = (MapState) object2;
                Map destinationIdNames = mapState.map;
                ControlTable table = mapState.table;
                Object[] keys = table.keys;
                Object[] values = table.values;
                long[] control = table.control;
                // control holds one long per group of eight slots, and last is the index of the
                // final group scanned. A control length below 2 means no group is visited.
                int last = control.length - 2;
                // Walk every occupied slot of the hash table, eight slots per control word.
                if (last >= 0) {
                    int group = 0;
                    while (true) {
                        long word = control[group];
                        // Both constants equal 0x8080808080808080L. Groups for which the bit test
                        // gives exactly that value are skipped without looking at their slots.
                        if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                            // Groups before last scan eight slots and the last group scans seven.
                            // For group less than last the shifted sign gives 0, and for group
                            // equal to last it gives 1. With a control length of 3, last is 1, so
                            // group 0 checks eight slots and group 1 checks seven.
                            int slots = 8 - (~(group - last) >>> 31);
                            for (int slot = 0; slot < slots; slot++) {
                                // The low byte of word belongs to the current slot, and a value
                                // under 128 marks the slot as holding an entry. The shift by 8
                                // then moves to the next slot.
                                if ((0xffL & word) < 128L) {
                                    // The slot index is the group times eight plus the slot, which
                                    // is the entry's position in keys and values.
                                    int index = (group << 3) + slot;
                                    Object key = keys[index];
                                    Map map = ((MapProvider) values[index]).getMap();
                                    if (map.isEmpty()) {
                                        destinationIdNames.remove(key);
                                    } else {
                                        destinationIdNames.put(key, map);
                                    }
                                }
                                word >>= 8;
                            }
                            // Fewer than eight slots means the last group was just scanned, so the
                            // walk ends there.
                            if (slots != 8) {
                                break;
                            }
                        }
                        if (group == last) {
                            break;
                        }
                        group++;
                    }
                }
                // Returns null rather than an empty map when no entries remain.
                return !destinationIdNames.isEmpty() ? destinationIdNames : null;
            }
            case 28: {
                // Returns the second argument unchanged. The scope is cast but not used.
                NavHostState scope = (NavHostState) object;
                return object2;
            }
            default: {
                // Any id not listed above saves a SaveEntry as a two-element list. The first
                // element is its key as is, and the second is its value passed through Savers.save
                // with autoSaver and the scope.
                Object[] values = new Object[2];
                NavHostState scope = (NavHostState) object;
                SaveEntry saveEntry = (SaveEntry) object2;
                values[0] = saveEntry.key;
                values[1] = Savers.save(saveEntry.value, Savers.autoSaver, scope);
                return ListUtils.listOf(values);
            }
        }
    }
}
