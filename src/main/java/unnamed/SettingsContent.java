/*
 * Emits a settings screen body from the PaddingValues, Composer and change flags it is invoked
 * with. It builds a vertically scrolling root column holding these sections in order: a
 * business-name editor, capture switches and permission rows, alerts, messages, background, data
 * and about. All inputs come from constructor fields, and only state.prefs and state are read from
 * the UI state. Nested columns each repeat the same create-or-reuse node sequence and are closed
 * with composer.endNode in reverse order of opening.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;

import com.lormerel.leadledger.R;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Holds the screen's values and callbacks so invoke can read them, and nothing here changes them
 * after construction. Despite their names, onBusinessClick and onAboutClick are MutableValue
 * objects that back lambdas built inside invoke.
 */
public final class SettingsContent implements TriFunction {
    public final SettingsUiState state;
    public final ResultSink onCaptureCallsChange;
    public final boolean callLogAllowed;
    public final Callback onCallLogAllowClick;
    public final ResultSink onWhatsAppCaptureChange;
    public final boolean notificationAccessEnabled;
    public final Callback onNotificationAccessClick;
    public final boolean notificationsEnabled;
    public final Callback onNotificationsToggle;
    public final ResultSink onMissedCallAlertsChange;
    public final ResultSink onDigestChange;
    public final Callback onMessagesHeaderClick;
    public final Callback onMessagesToggle;
    public final Callback onBackgroundChange;
    public final Callback onDataChange;
    public final MutableValue onAboutClick;
    public final String businessName;
    public final MutableValue onBusinessClick;
    public final ResultSink onBusinessNameChange;
    public final Callback onBackgroundClick;
    public final String versionName;

    public SettingsContent(SettingsUiState state, ResultSink onCaptureCallsChange, boolean callLogAllowed,
            Callback onCallLogAllowClick, ResultSink onWhatsAppCaptureChange, boolean notificationAccessEnabled,
            Callback onNotificationAccessClick, boolean notificationsEnabled, Callback onNotificationsToggle,
            ResultSink onMissedCallAlertsChange, ResultSink onDigestChange, Callback onMessagesHeaderClick,
            Callback onMessagesToggle, Callback onBackgroundChange, Callback onDataChange, MutableValue onAboutClick,
            String businessName, MutableValue onBusinessClick, ResultSink onBusinessNameChange,
            Callback onBackgroundClick, String versionName) {
        this.state = state;
        this.onCaptureCallsChange = onCaptureCallsChange;
        this.callLogAllowed = callLogAllowed;
        this.onCallLogAllowClick = onCallLogAllowClick;
        this.onWhatsAppCaptureChange = onWhatsAppCaptureChange;
        this.notificationAccessEnabled = notificationAccessEnabled;
        this.onNotificationAccessClick = onNotificationAccessClick;
        this.notificationsEnabled = notificationsEnabled;
        this.onNotificationsToggle = onNotificationsToggle;
        this.onMissedCallAlertsChange = onMissedCallAlertsChange;
        this.onDigestChange = onDigestChange;
        this.onMessagesHeaderClick = onMessagesHeaderClick;
        this.onMessagesToggle = onMessagesToggle;
        this.onBackgroundChange = onBackgroundChange;
        this.onDataChange = onDataChange;
        this.onAboutClick = onAboutClick;
        this.businessName = businessName;
        this.onBusinessClick = onBusinessClick;
        this.onBusinessNameChange = onBusinessNameChange;
        this.onBackgroundClick = onBackgroundClick;
        this.versionName = versionName;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        PaddingValues scope = (PaddingValues) obj;
        Composer composer = (Composer) obj2;
        int intValue = (Integer) obj3;
        // Bits under mask 6 carry the change state of scope; when the caller left them unset, the
        // composer is asked, and 4 marks it changed while 2 marks it unchanged.
        if ((intValue & 6) == 0) {
            intValue |= composer.changed(scope) ? 4 : 2;
        }
        // Skips only when the masked flags equal 18 and the composer allows skipping. For example,
        // flags 18 with skipping on jump to skipToGroupEnd, while flags 20 give 16 under mask 19
        // and rebuild everything.
        if ((intValue & 19) != 18 || !composer.getSkipping()) {
            // Applies the scaffold padding to a full-size area and scrolls it with a scroll state
            // obtained through the composer.
            Modifier rootModifier = LayoutHelpers.verticalScroll(Modifiers.scoped(SizeModifiers.fillMaxSize, scope),
                    LayoutHelpers.rememberScrollState(composer));
            Alignment.Horizontal start = Alignments.start;
            Arrangement.Vertical top = Arrangements.top;
            // Column node: create or reuse it, then apply its policy, locals, key hash and modifier.
            MeasurePolicy rootPolicy = ColumnLayouts.measurePolicy(top, start, composer, 0);
            int hashCode = composer.getCompoundKeyHash();
            CompositionLocalMap rootLocals = composer.getCurrentCompositionLocalMap();
            Modifier rootMaterialized = Helpers.materializeModifier(composer, rootModifier);
            Function0 nodeFactory = NodeSetters.nodeFactory;
            // On first composition a new layout node is created, and on recomposition the existing
            // node is reused so that only its properties are updated below.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = NodeSetters.setMeasurePolicy;
            Updaters.set(setMeasurePolicy, composer, rootPolicy);
            Function2 setLocals = NodeSetters.setLocals;
            Updaters.set(setLocals, composer, rootLocals);
            Function2 setCompositeKeyHash = NodeSetters.setCompositeKeyHash;
            // The key hash is pushed to the node only when inserting or when the remembered hash
            // differs, which avoids writing a value that is already there.
            if (composer.getInserting() || !ConcurrentMapper.sameHash(composer.rememberedValue(), hashCode)) {
                Internal.applyCompositeKeyHash(hashCode, composer, hashCode, setCompositeKeyHash);
            }
            Function2 setModifier = NodeSetters.setModifier;
            Updaters.set(setModifier, composer, rootMaterialized);
            // Business section header, followed by a nested padded column holding the name field,
            // the save button and a hint.
            Timeout.sectionHeader(ResultKt.stringResource(R.string.settings_business, composer), composer, 0);
            Modifier fillWidth = SizeModifiers.fillMaxWidth;
            Modifier businessModifier = Modifiers.paddingSymmetric(fillWidth, 16.0F, 0.0F, 2);
            MeasurePolicy businessPolicy = ColumnLayouts.measurePolicy(top, start, composer, 0);
            int businessHash = composer.getCompoundKeyHash();
            CompositionLocalMap businessLocals = composer.getCurrentCompositionLocalMap();
            Modifier businessMaterialized = Helpers.materializeModifier(composer, businessModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Updaters.set(setMeasurePolicy, composer, businessPolicy);
            Updaters.set(setLocals, composer, businessLocals);
            if (composer.getInserting() || !ConcurrentMapper.sameHash(composer.rememberedValue(), businessHash)) {
                Internal.applyCompositeKeyHash(businessHash, composer, businessHash, setCompositeKeyHash);
            }
            Updaters.set(setModifier, composer, businessMaterialized);
            // Remembers the text field's change sink and rebuilds it only when the draft state
            // object changes or nothing is remembered yet, shown by the empty sentinel. This keeps
            // the same lambda across recompositions.
            MutableValue businessDraft = this.onBusinessClick;
            boolean draftChanged = composer.changed(businessDraft);
            Object onValueChange = composer.rememberedValue();
            Object empty = ComposerConstants.empty;
            if (draftChanged || onValueChange == empty) {
                onValueChange = new ValueSetLambda(businessDraft, (byte) 1);
                composer.updateRememberedValue(onValueChange);
            }
            ResultSink valueSink = (ResultSink) onValueChange;
            Function2 label = ConcurrentMapper.businessNameLabel;
            String name = this.businessName;
            // The field displays businessName, and each edit goes through valueSink to the draft
            // state rather than to businessName.
            TextFields.outlinedTextField(name, valueSink, fillWidth, false, null, label, null, false, null, null, null,
                    true, 0, 0, null, null, composer, 1573248, 12582912, 8257464);
            ResultSink nameChange = this.onBusinessNameChange;
            // Non-short-circuit | makes sure all three changed() calls run; each one reads and
            // records a remembered slot, so skipping one would misalign those that follow.
            boolean saveChanged = composer.changed(nameChange) | composer.changed(name)
                    | composer.changed(businessDraft);
            Object onSave = composer.rememberedValue();
            if (saveChanged || onSave == empty) {
                // The save callback captures the name sink, the current name and the draft state,
                // and it is rebuilt whenever any of the three changes.
                onSave = new TripleLambda(nameChange, name, businessDraft, (byte) 7);
                composer.updateRememberedValue(onSave);
            }
            Buttons.textButton((Callback) onSave, null, false, null, null, null, ConcurrentMapper.saveButtonContent,
                    composer, 805306368, 510);
            // The hint style is read from the TypeStyles composition local, so it follows whatever
            // TextStyles is provided above this screen.
            String hint = ResultKt.stringResource(R.string.settings_business_hint, composer);
            CompositionLocal typeStyles = TypeStyles.local;
            Texts.text(hint, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    ((TextStyles) composer.consume(typeStyles)).hintStyle, composer, 0, 0, 65534);
            // Closes the business column, so the capture section is emitted into the root column
            // again.
            composer.endNode();
            Timeout.sectionHeader(ResultKt.stringResource(R.string.settings_capture, composer), composer, 0);
            String captureCallsLabel = ResultKt.stringResource(R.string.settings_capture_calls, composer);
            SettingsUiState state = this.state;
            // prefs is read once per composition; captureCalls and digestEnabled are pulled out
            // here because the rows and the digest modifier below need them.
            SettingsPrefs prefs = state.prefs;
            boolean captureCalls = prefs.captureCalls;
            boolean dailyDigest = prefs.digestEnabled;
            Timeout.switchRow(captureCallsLabel, captureCalls, this.onCaptureCallsChange, composer, 0);
            String callLogLabel = ResultKt.stringResource(R.string.settings_call_log_access, composer);
            String allowLabel = ResultKt.stringResource(R.string.action_allow, composer);
            // Permission rows receive the current grant flag together with a button label and
            // click callback, instead of a switch state.
            Timeout.actionRow(callLogLabel, this.callLogAllowed, allowLabel, this.onCallLogAllowClick, composer, 0);
            Timeout.switchRow(ResultKt.stringResource(R.string.settings_capture_whatsapp, composer),
                    prefs.captureWhatsApp, this.onWhatsAppCaptureChange, composer, 0);
            // Notification access is a separate permission from the call-log one above, and its
            // row offers opening settings rather than allowing.
            String notificationAccessLabel = ResultKt.stringResource(R.string.settings_notification_access, composer);
            String openSettingsLabel = ResultKt.stringResource(R.string.action_open_settings, composer);
            Timeout.actionRow(notificationAccessLabel, this.notificationAccessEnabled, openSettingsLabel,
                    this.onNotificationAccessClick, composer, 0);
            // The WhatsApp disclosure sits under the capture rows with its own padding over
            // EmptyModifier, in the hint style.
            String disclosure = ResultKt.stringResource(R.string.disclosure_whatsapp, composer);
            Modifier base = EmptyModifier.instance;
            Texts.text(disclosure, Modifiers.padding(base, 16.0F, 8.0F), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    ((TextStyles) composer.consume(typeStyles)).hintStyle, composer, 48, 0, 65532);
            // The alerts section has a permission row for notifications, followed by two
            // preference switches read from prefs.
            Timeout.sectionHeader(ResultKt.stringResource(R.string.settings_alerts, composer), composer, 0);
            String notificationsLabel = ResultKt.stringResource(R.string.settings_notifications, composer);
            String allowNotificationsLabel = ResultKt.stringResource(R.string.action_allow, composer);
            Timeout.actionRow(notificationsLabel, this.notificationsEnabled, allowNotificationsLabel,
                    this.onNotificationsToggle, composer, 0);
            Timeout.switchRow(ResultKt.stringResource(R.string.settings_missed_call_alerts, composer),
                    prefs.missedCallAlerts, this.onMissedCallAlertsChange, composer, 0);
            Timeout.switchRow(ResultKt.stringResource(R.string.settings_digest, composer), dailyDigest,
                    this.onDigestChange, composer, 0);
            // The digest row is dimmed and not clickable while the digest is off.
            Modifier digestModifier = ClickModifiers.alpha(
                    ClickModifiers.clickable(dailyDigest, null, this.onMessagesHeaderClick, 6),
                    dailyDigest ? 1.0F : 0.38F);
            // The headline and supporting content come from shared composable lambdas; the
            // supporting content is built over state under a fixed key, so it stays the same group
            // across recompositions.
            LayoutHelpers.listItem(ConcurrentMapper.digestHeadline, digestModifier, null,
                    Modifiers.composableLambda(-514795717, new StateLambda(state, (byte) 11), composer), null,
                    composer, 196614, 476);
            Timeout.sectionHeader(ResultKt.stringResource(R.string.settings_messages, composer), composer, 0);
            // The messages section has a single list item whose click goes to onMessagesToggle.
            Modifier messagesModifier = ClickModifiers.clickable(false, null, this.onMessagesToggle, 7);
            LayoutHelpers.listItem(ConcurrentMapper.messagesHeadline, messagesModifier, null, null, null, composer, 6,
                    508);
            Timeout.sectionHeader(ResultKt.stringResource(R.string.settings_background, composer), composer, 0);
            // The background section is another nested padded column holding body text and a
            // button that calls onBackgroundClick.
            Modifier backgroundModifier = Modifiers.paddingSymmetric(base, 16.0F, 0.0F, 2);
            MeasurePolicy backgroundPolicy = ColumnLayouts.measurePolicy(top, start, composer, 0);
            int backgroundHash = composer.getCompoundKeyHash();
            CompositionLocalMap backgroundLocals = composer.getCurrentCompositionLocalMap();
            Modifier backgroundMaterialized = Helpers.materializeModifier(composer, backgroundModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Updaters.set(setMeasurePolicy, composer, backgroundPolicy);
            Updaters.set(setLocals, composer, backgroundLocals);
            if (composer.getInserting() || !ConcurrentMapper.sameHash(composer.rememberedValue(), backgroundHash)) {
                Internal.applyCompositeKeyHash(backgroundHash, composer, backgroundHash, setCompositeKeyHash);
            }
            Updaters.set(setModifier, composer, backgroundMaterialized);
            // This text uses bodyStyle rather than the hint style used for the other explanatory
            // texts.
            Texts.text(ResultKt.stringResource(R.string.settings_background_body, composer), null, 0L, 0L, null, 0L,
                    null, 0L, 0, false, 0, 0, ((TextStyles) composer.consume(typeStyles)).bodyStyle, composer, 0, 0,
                    65534);
            Function2 backgroundContent = ConcurrentMapper.backgroundButtonContent;
            Buttons.textButton(this.onBackgroundClick, null, false, null, null, null, backgroundContent, composer,
                    805306368, 510);
            // Closes the background column before the data section, which goes back into the root
            // column.
            composer.endNode();
            Timeout.sectionHeader(ResultKt.stringResource(R.string.settings_data, composer), composer, 0);
            // The two data list items each route their click to their own callback,
            // onBackgroundChange and onDataChange, despite those names.
            Modifier firstDataModifier = ClickModifiers.clickable(false, null, this.onBackgroundChange, 7);
            LayoutHelpers.listItem(ConcurrentMapper.dataFirstHeadline, firstDataModifier, null, null, null, composer,
                    6, 508);
            Modifier secondDataModifier = ClickModifiers.clickable(false, null, this.onDataChange, 7);
            LayoutHelpers.listItem(ConcurrentMapper.dataSecondHeadline, secondDataModifier, null, null, null,
                    composer, 6, 508);
            // Uses the same remember pattern as the business field: the click lambda over this
            // MutableValue is rebuilt only when that object changes or nothing is remembered yet.
            MutableValue dataState = this.onAboutClick;
            boolean dataChanged = composer.changed(dataState);
            Object onDataClick = composer.rememberedValue();
            if (dataChanged || onDataClick == empty) {
                onDataClick = new ValueActionLambda(dataState, (byte) 11);
                composer.updateRememberedValue(onDataClick);
            }
            Buttons.textButton((Callback) onDataClick, Modifiers.paddingSymmetric(base, 16.0F, 0.0F, 2), false, null,
                    null, null, ConcurrentMapper.dataButtonContent, composer, 805306416, 508);
            Timeout.sectionHeader(ResultKt.stringResource(R.string.settings_about, composer), composer, 0);
            // The about column is padded on three sides before it shows the version line and
            // promise texts.
            Modifier aboutModifier = Modifiers.paddingEdges(base, 16.0F, 0.0F, 16.0F, 2);
            MeasurePolicy aboutPolicy = ColumnLayouts.measurePolicy(top, start, composer, 0);
            int aboutHash = composer.getCompoundKeyHash();
            CompositionLocalMap aboutLocals = composer.getCurrentCompositionLocalMap();
            Modifier aboutMaterialized = Helpers.materializeModifier(composer, aboutModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Updaters.set(setMeasurePolicy, composer, aboutPolicy);
            Updaters.set(setLocals, composer, aboutLocals);
            if (composer.getInserting() || !ConcurrentMapper.sameHash(composer.rememberedValue(), aboutHash)) {
                Internal.applyCompositeKeyHash(aboutHash, composer, aboutHash, setCompositeKeyHash);
            }
            Updaters.set(setModifier, composer, aboutMaterialized);
            // The version string is formatted from a resource with versionName as its single
            // argument.
            Texts.text(ResultKt.formatResource(R.string.settings_version, new Object[]{this.versionName}, composer),
                    null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
            // A replace group with a fixed key wraps the loop so that its emitted texts form one
            // group; the list always has four entries.
            composer.startReplaceGroup(241966399);
            for (Number number : (List<Number>) ArrayHelpers.listOf(new Integer[]{R.string.promise_1,
                    R.string.promise_2, R.string.promise_3, R.string.promise_4})) {
                Texts.text(ResultKt.stringResource(number.intValue(), composer), null, 0L, 0L, null, 0L, null, 0L, 0,
                        false, 0, 0, ((TextStyles) composer.consume(TypeStyles.local)).hintStyle, composer, 0, 0,
                        65534);
            }
            composer.endReplaceGroup();
            // The first endNode closes the about column and the second closes the root column,
            // mirroring the order in which they were opened.
            composer.endNode();
            composer.endNode();
        } else {
            // When the inputs are unchanged, the composer keeps its previous output for this whole
            // group.
            composer.skipToGroupEnd();
        }
        // Both branches return NoResult.value, because the function produces UI through the
        // composer rather than returning a value.
        return NoResult.value;
    }
}
