/*
 * Renders one onboarding step with Compose, choosing between two lambda bodies by switchId. Body 0
 * receives the scaffold padding, fills the size with a constrained box and passes it a keyed
 * composable lambda that is a copy of this object with switchId 1. The other body receives the
 * constraints scope and emits a scrollable column: a step counter, a wordmark image on step 0, the
 * title and body text, promise rows on step 0, a text field on step 1, an optional check row, a
 * weighted spacer, the main button and an optional footer button. The wordmark is parsed from
 * vector XML into an ImageVector cached per theme, or loaded as a bitmap remembered in the
 * composition. Every start call on the composer is matched by its end call in the same order
 * (replace groups, reusable nodes, the movable group), and both bodies return UnitValue.INSTANCE.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathNode;
import androidx.compose.ui.graphics.vector.VectorPainter;
import androidx.compose.ui.layout.MeasurePolicy;

import com.lormerel.leadledger.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Holds the values captured for both lambda bodies, so one instance can produce the other by
 * copying every field and changing only switchId.
 */
public final class OnboardingStepContent implements TriFunction {
    /**
     * Selects the body that invoke runs: 0 runs the padding body, and any other value runs the
     * constraints body.
     */
    public final byte switchId;
    /**
     * Its index picks which optional sections appear (0 shows the wordmark and promise rows, 1
     * shows the text field) and keys the movable group. Its value is handed to the text field.
     */
    public final OnboardingState step;
    /**
     * String resource id for the title, resolved during composition and drawn with the title text
     * style.
     */
    public final int titleRes;
    public final int bodyRes;
    /**
     * Passed unchanged as the second argument of the outlined text field, which only appears on
     * step 1.
     */
    public final ResultSink styleSet;
    /**
     * When true, a row with the check icon and the allowed-status text is emitted; when false,
     * only the shared empty replace group is opened.
     */
    public final boolean showCheck;
    /**
     * Passed as the first argument of the main button, which is always shown.
     */
    public final Callback content;
    /**
     * When true, the footer text button is emitted with footer as its first argument.
     */
    public final boolean showFooter;
    public final Callback footer;
    /**
     * Passed to ButtonLabelContent, which supplies the main button's label lambda.
     */
    public final int stepIndex;

    /**
     * Stores every value as given. Body 0 calls this again with switchId 1 to hand the same state
     * to the inner constraints body.
     */
    public OnboardingStepContent(final OnboardingState step, final int titleRes, final int bodyRes, final ResultSink styleSet, final boolean showCheck, final Callback content, final boolean showFooter, final Callback footer, final int stepIndex, byte switchId) {
        this.switchId = switchId;
        this.step = step;
        this.titleRes = titleRes;
        this.bodyRes = bodyRes;
        this.styleSet = styleSet;
        this.showCheck = showCheck;
        this.content = content;
        this.showFooter = showFooter;
        this.footer = footer;
        this.stepIndex = stepIndex;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1, Object arg2) {
        // Lets checked exceptions from XML parsing, such as XmlPullParserException, leave invoke
        // through rethrow even though invoke declares none.
        try {
        switch (this.switchId) {
            case 0: {
                final PaddingValues padding = (PaddingValues)arg0;
                final Composer composer = (Composer)arg1;
                int changed = (Integer)arg2;
                // Zero in bits 0x6 means the caller did not say whether the padding changed, so
                // composer.changed decides: 4 marks it changed and 2 marks it the same. Example:
                // flags 0x10 with equal padding become 0x12, so the body can be skipped.
                if ((changed & 0x6) == 0x0) {
                    int paddingChanged;
                    if (composer.changed(padding)) {
                        paddingChanged = 4;
                    }
                    else {
                        paddingChanged = 2;
                    }
                    changed |= paddingChanged;
                }
                // The body is skipped only when the masked bits equal 0x12 exactly (the argument
                // is known unchanged (2), bit 0x10 is set and the low bit is clear) and the
                // composer is skipping. In every other case the body runs.
                if ((changed & 0x13) != 0x12 || !composer.getSkipping()) {
                    // The box fills the size, applies the padding, then adds a LayoutElement. Its
                    // content is a lambda keyed by a fixed group key that wraps a copy with
                    // switchId 1, so the constraints body below runs with the box's
                    // ConstraintsScope.
                    StatusChecks.constrainedBox(ModifierSupport.withElement(WorkRunner.contentPadding(SizeModifiers.fillMaxSize, padding), new LayoutElement(3, (byte)4)), null, WorkRunner.composableLambda(-556700748, new OnboardingStepContent(this.step, this.titleRes, this.bodyRes, this.styleSet, this.showCheck, this.content, this.showFooter, this.footer, this.stepIndex, (byte)1), composer), composer, 3072);
                }
                else {
                    // Skipping keeps the slots and nodes from the previous composition without
                    // re-running the body.
                    composer.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
            default: {
                // Constraints body: builds the full step column from the scope's density and
                // constraints.
                final ConstraintsScope constraintsScope = (ConstraintsScope)arg0;
                final Composer composer = (Composer)arg1;
                int changed = (Integer)arg2;
                // Same stability check as in the padding body, applied to the constraints scope: 4
                // when changed, 2 when equal.
                if ((changed & 0x6) == 0x0) {
                    int scopeChanged;
                    if (composer.changed(constraintsScope)) {
                        scopeChanged = 4;
                    }
                    else {
                        scopeChanged = 2;
                    }
                    changed |= scopeChanged;
                }
                if ((changed & 0x13) != 0x12 || !composer.getSkipping()) {
                    // The movable group is keyed by the step index, so state remembered inside it,
                    // such as the scroll position, is tied to the step rather than to its
                    // position. It is closed by the final endMovableGroup().
                    composer.startMovableGroup(1881496523, this.step.index);
                    // The scroll state is remembered inside the movable group, so it follows the
                    // step key. Scrolling is applied before the width cap and the padding in the
                    // chain.
                    final Modifier scrolled = ScrollModifiers.scrollable(SizeModifiers.fillMaxWidth, ScrollModifiers.rememberScroll(composer));
                    final DensityProvider density = constraintsScope.density;
                    final long constraints = constraintsScope.constraints;
                    // With bounded constraints the column's maximum width is the constraints'
                    // maximum width converted through density.toDp. With unbounded width the cap
                    // is infinity, which sets no limit. The chain then adds 24 dp of padding.
                    final Modifier columnModifier = WorkRunner.padding(SizeModifiers.widthIn(scrolled, ConstraintsUtil.hasBoundedWidth(constraints) ? density.toDp(ConstraintsUtil.maxWidth(constraints)) : Float.POSITIVE_INFINITY, 0.0f, 2), 24.0f);
                    // The children are spaced 12 dp apart and aligned to the start horizontally.
                    final MeasurePolicy columnPolicy = ColumnLayout.measurePolicy(new SpacedArrangement(12.0f), WindowInsetsProvider.HORIZONTAL_START, composer, 6);
                    // The key hash, the local map and the materialized modifier are read before
                    // the node opens, because the setters below write them into that node.
                    final int keyHash = composer.getCompoundKeyHash();
                    final CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                    final Modifier materialized = ModifierSupport.materialize(composer, columnModifier);
                    final Function0 constructor = NodeSetters.CONSTRUCTOR;
                    // A layout node is created on first insertion and reused afterwards. It must
                    // be closed by endNode() after all of its children.
                    composer.startReusableNode();
                    // createNode runs only while inserting new content; on recomposition useNode
                    // reuses the node already in the tree.
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    }
                    else {
                        composer.useNode();
                    }
                    // NodeUpdater.set applies each setter to the current node. The measure policy
                    // and the local map are passed on every pass.
                    NodeUpdater.set(NodeSetters.SET_MEASURE_POLICY, composer, columnPolicy);
                    NodeUpdater.set(NodeSetters.SET_LOCAL_MAP, composer, localMap);
                    final Function2 keyHashSetter = NodeSetters.SET_KEY_HASH;
                    // The key hash is applied only on insertion or when the remembered value
                    // differs from the current hash, so an unchanged hash causes no node update.
                    if (composer.getInserting() || !ConcurrentMapper.areEqual(composer.rememberedValue(), keyHash)) {
                        ComposeHelpers.applyKeyHash(keyHash, composer, keyHash, keyHashSetter);
                    }
                    NodeUpdater.set(NodeSetters.SET_MODIFIER, composer, materialized);
                    // Shows the step counter: onb_step formatted with step.index + 1 and 5, so
                    // index 0 supplies 1 and 5. It uses the label style from the consumed text
                    // styles.
                    TextComposables.text(StringResources.formatted(R.string.onb_step, new Object[] { this.step.index + 1, 5 }, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((TextStyles)composer.consume(TypographyLocals.LOCAL_TEXT_STYLES)).label, composer, 0, 0, 65534);
                    // Every optional section opens a replace group in both branches, and the
                    // skipped branch uses one shared key. Exactly one endReplaceGroup() follows
                    // each pair, so groups always balance.
                    if (this.step.index == 0) {
                        composer.startReplaceGroup(-1263148917);
                        // Context, resources and the resource-value cache come from composition
                        // locals, so the image follows the current configuration.
                        final Context context = (Context)composer.consume(AndroidLocals.LOCAL_CONTEXT);
                        final Resources resources = (Resources)composer.consume(AndroidLocals.LOCAL_RESOURCES);
                        final ResourceIdCache idCache = (ResourceIdCache)composer.consume(AndroidLocals.LOCAL_RESOURCE_CACHE);
                        TypedValue value;
                        // The lookup and the insert happen under one lock on the cache, so two
                        // threads cannot both miss and write the same slot at once.
                        synchronized (idCache) {
                            value = (TypedValue)idCache.map.get(R.drawable.leadledger_wordmark);
                            // On a miss the resource value is resolved with references followed
                            // (the true argument). The result is stored by writing the key and
                            // value arrays directly at the slot from findInsertIndex, so later
                            // passes hit the cache.
                            if (value == null) {
                                value = new TypedValue();
                                resources.getValue(R.drawable.leadledger_wordmark, value, true);
                                final IntKeyTable table = idCache.map;
                                final int slot = table.findInsertIndex(R.drawable.leadledger_wordmark);
                                final Object[] values = table.values;
                                final Object previous = values[slot];
                                table.keys[slot] = R.drawable.leadledger_wordmark;
                                values[slot] = value;
                            }
                        }
                        // The resolved value's string is the resource's file path, and only it
                        // decides whether the vector or the bitmap path is used.
                        final CharSequence string = value.string;
                        Painter painter;
                        // A path ending in ".xml" is treated as a vector drawable. Strings use
                        // endsWith and other CharSequences compare their last four characters
                        // without ignoring case. A null path goes to the bitmap branch.
                        if (string != null && (string instanceof String ? ((String)string).endsWith(".xml") : TextMatching.regionMatches(string, string.length() - 4, ".xml", 0, 4, false))) {
                            // The vector and bitmap branches use different replace-group keys, so
                            // switching between them replaces their slots instead of reading the
                            // wrong remembered data.
                            composer.startReplaceGroup(-1771798434);
                            final Resources.Theme theme = context.getTheme();
                            final int changingConfigurations = value.changingConfigurations;
                            final VectorCache vectorCache = (VectorCache)composer.consume(AndroidLocals.LOCAL_VECTOR_CACHE);
                            // Entries are keyed by a VectorCacheKey built from the current theme.
                            final VectorCacheKey cacheKey = new VectorCacheKey(theme);
                            // The cache holds entries through weak references, so an entry can be
                            // collected; a cleared or absent reference leaves entry null and
                            // triggers a fresh parse.
                            final Reference reference = (WeakReference)vectorCache.entries.get(cacheKey);
                            VectorCacheEntry entry;
                            if (reference != null) {
                                entry = (VectorCacheEntry)reference.get();
                            }
                            else {
                                entry = null;
                            }
                            // Cache miss: the vector XML is parsed and converted into an
                            // ImageVector.
                            if (entry == null) {
                                final XmlResourceParser xml = resources.getXml(R.drawable.leadledger_wordmark);
                                // Moves forward to the first START_TAG (2). Reaching END_DOCUMENT
                                // (1) first means the file has no element, which throws.
                                for (int next = xml.next(); next != 2; next = xml.next()) {
                                    if (next == 1) {
                                        throw new XmlPullParserException("No start tag found");
                                    }
                                }
                                // The root element must be named vector; any other root is
                                // reported through Failures.fail, and if that call returns, invoke
                                // returns null.
                                if (!ConcurrentMapper.areEqual(xml.getName(), "vector")) {
                                    Failures.fail("Only VectorDrawables and rasterized asset types are supported ex. PNG, JPG, WEBP");
                                    return null;
                                }
                                // The attribute set reads the same parser, so each
                                // obtainAttributes call below reads the attributes of whichever
                                // tag the parser is on at that moment.
                                final AttributeSet set = Xml.asAttributeSet(xml);
                                final VectorParserState parserState = new VectorParserState(xml);
                                final int[] vectorAttrs = ConcurrentMapper.VECTOR_ATTRS;
                                TypedArray typedArray;
                                // Without a theme, attributes are read from resources alone; with
                                // a theme, obtainStyledAttributes also resolves theme references.
                                // The same choice is made for group, path and clip-path tags.
                                if (theme == null) {
                                    typedArray = resources.obtainAttributes(set, vectorAttrs);
                                }
                                else {
                                    typedArray = theme.obtainStyledAttributes(set, vectorAttrs, 0, 0);
                                }
                                // Each updateConfig call folds the array's changing configurations
                                // into parserState.config, which is stored in the cache entry at
                                // the end. The call is repeated after reads throughout the parse.
                                parserState.updateConfig(typedArray.getChangingConfigurations());
                                // autoMirrored is read from index 5 only when the attribute is
                                // present in the android namespace; otherwise it is false.
                                final boolean autoMirrored = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "autoMirrored") != null ? typedArray.getBoolean(5, false) : false;
                                parserState.updateConfig(typedArray.getChangingConfigurations());
                                // A missing viewport size gives the default 0, which fails the
                                // checks below. Both viewport sizes must be strictly positive.
                                final float viewportWidth = parserState.getNamedFloat(typedArray, "viewportWidth", 7, 0.0f);
                                final float viewportHeight = parserState.getNamedFloat(typedArray, "viewportHeight", 8, 0.0f);
                                if (viewportWidth <= 0.0f) {
                                    throw new XmlPullParserException(typedArray.getPositionDescription() + "<VectorGraphic> tag requires viewportWidth > 0");
                                }
                                if (viewportHeight <= 0.0f) {
                                    throw new XmlPullParserException(typedArray.getPositionDescription() + "<VectorGraphic> tag requires viewportHeight > 0");
                                }
                                // getDimension returns pixels: width comes from index 3 and height
                                // from index 2, each defaulting to 0.
                                final float width = typedArray.getDimension(3, 0.0f);
                                parserState.updateConfig(typedArray.getChangingConfigurations());
                                final float height = typedArray.getDimension(2, 0.0f);
                                parserState.updateConfig(typedArray.getChangingConfigurations());
                                XmlPullParser parser;
                                long tintColor;
                                // Tint comes from index 1. A value still of TYPE_ATTRIBUTE (2), a
                                // theme reference that did not resolve, leaves the tint
                                // unspecified.
                                if (typedArray.hasValue(1)) {
                                    final TypedValue tintValue = new TypedValue();
                                    typedArray.getValue(1, tintValue);
                                    if (tintValue.type == 2) {
                                        tintColor = ColorValues.UNSPECIFIED;
                                        parser = xml;
                                    }
                                    else {
                                        ColorStateList tintList;
                                        // The tint is resolved only when the tag itself carries
                                        // android:tint; otherwise the list stays null and the tint
                                        // is unspecified.
                                        if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "tint") != null) {
                                            final TypedValue resolved = new TypedValue();
                                            typedArray.getValue(1, resolved);
                                            final int type = resolved.type;
                                            // A second read of the same index that still gives
                                            // TYPE_ATTRIBUTE cannot be resolved here, so it
                                            // throws.
                                            if (type == 2) {
                                                throw new UnsupportedOperationException("Failed to resolve attribute at index 1: " + resolved);
                                            }
                                            // Literal colors are used directly, everything else is inflated as a color state list
                                            if (type >= 28 && type <= 31) {
                                                tintList = ColorStateList.valueOf(resolved.data);
                                                parser = xml;
                                            }
                                            else {
                                                final Resources arrayResources = typedArray.getResources();
                                                parser = xml;
                                                // A non-literal tint is treated as a color state
                                                // list resource: its id is read from index 1 and
                                                // inflated with the theme.
                                                final int resourceId = typedArray.getResourceId(1, 0);
                                                final ThreadLocal tempValue = ColorListInflater.TEMP_VALUE;
                                                try {
                                                    tintList = ColorListInflater.inflate(arrayResources, arrayResources.getXml(resourceId), theme);
                                                }
                                                catch (final Exception cause) {
                                                    Log.e("CSLCompat", "Failed to inflate ColorStateList.", cause);
                                                    tintList = null;
                                                }
                                            }
                                        }
                                        else {
                                            parser = xml;
                                            tintList = null;
                                        }
                                        parserState.updateConfig(typedArray.getChangingConfigurations());
                                        // Only the list's default color is used; a null list gives
                                        // ColorValues.UNSPECIFIED.
                                        tintColor = tintList != null ? ColorUtil.fromArgb(tintList.getDefaultColor()) : ColorValues.UNSPECIFIED;
                                    }
                                }
                                else {
                                    parser = xml;
                                    tintColor = ColorValues.UNSPECIFIED;
                                }
                                // The tint mode from index 6 defaults to -1 when absent. The
                                // mapping below keeps 3 and 9, turns 14 into 13, 15 into 14 and 16
                                // into 12, and gives 5 for everything else, including -1 and 5.
                                final int tintMode = typedArray.getInt(6, -1);
                                parserState.updateConfig(typedArray.getChangingConfigurations());
                                int blendMode;
                                if (tintMode != -1) {
                                    if (tintMode == 3) {
                                        blendMode = 3;
                                    }
                                    else if (tintMode != 5) {
                                        if (tintMode == 9) {
                                            blendMode = 9;
                                        }
                                        else {
                                            switch (tintMode) {
                                                case 14: {
                                                    blendMode = 13;
                                                    break;
                                                }
                                                case 15: {
                                                    blendMode = 14;
                                                    break;
                                                }
                                                case 16: {
                                                    blendMode = 12;
                                                    break;
                                                }
                                                default: {
                                                    blendMode = 5;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        blendMode = 5;
                                    }
                                }
                                else {
                                    blendMode = 5;
                                }
                                // Pixel sizes become density-independent sizes for the builder.
                                // Example: 72 px at density 3.0 gives 24.
                                final float defaultWidth = width / resources.getDisplayMetrics().density;
                                final float defaultHeight = height / resources.getDisplayMetrics().density;
                                // The root attribute array is recycled only after its last read;
                                // nothing reads it again.
                                typedArray.recycle();
                                // The builder starts with one root group. Groups are pushed onto
                                // its nodes list and folded into their parent's children when
                                // closed.
                                final VectorBuilder builder = new VectorBuilder(null, defaultWidth, defaultHeight, viewportWidth, viewportHeight, tintColor, blendMode, autoMirrored, 1);
                                // Counts clip-path groups opened since the last group end tag, so
                                // the next group end tag can pop them together with the group.
                                int clipPathCount = 0;
                                // Parsing continues until END_DOCUMENT (1) or until an END_TAG (3)
                                // is seen at a depth below 1.
                                while (parser.getEventType() != 1 && (parser.getDepth() >= 1 || parser.getEventType() != 3)) {
                                    // Reset on every tag, so a plain group gets an empty clip path
                                    // and only a path or clip-path tag with data fills it.
                                    List pathData = EmptyLists.EMPTY;
                                    final XmlPullParser current = parserState.parser;
                                    final PathDataParser pathParser = parserState.pathParser;
                                    final int eventType = current.getEventType();
                                    if (eventType != 2) {
                                        // A closing group also closes the clip-path groups opened inside it
                                        if (eventType == 3 && "group".equals(current.getName())) {
                                            // Pops clipPathCount + 1 builders and adds each one to
                                            // the new top's children. Example: a group with two
                                            // clip-paths leaves three extra entries; the second
                                            // clip is added to the first, the first to the group
                                            // and the group to its parent.
                                            final int groupsToClose = clipPathCount + 1;
                                            for (int closed = 0; closed < groupsToClose; closed++) {
                                                final ArrayList nodes = builder.nodes;
                                                if (builder.built) {
                                                    StateChecks.illegalState("ImageVector.Builder is single use, create a new instance to create a new ImageVector");
                                                }
                                                final GroupBuilder group = (GroupBuilder)nodes.remove(nodes.size() - 1);
                                                ((GroupBuilder)nodes.get(nodes.size() - 1)).children.add(new VectorGroupNode(group.name, group.rotation, group.pivotX, group.pivotY, group.scaleX, group.scaleY, group.translationX, group.translationY, group.clipPathData, group.children));
                                            }
                                            clipPathCount = 0;
                                        }
                                    }
                                    else {
                                        // Only group, path and clip-path start tags build nodes;
                                        // other names and null names are skipped, and the parser
                                        // still moves on.
                                        final String name = current.getName();
                                        if (name != null) {
                                            switch (name) {
                                                case "group": {
                                                    // Group transforms default to rotation 0, pivot 0,
                                                    // scale 1 and translation 0 when their attributes
                                                    // are missing.
                                                    final int[] groupAttrs = ConcurrentMapper.GROUP_ATTRS;
                                                    TypedArray groupArray;
                                                    if (theme == null) {
                                                        groupArray = resources.obtainAttributes(set, groupAttrs);
                                                    }
                                                    else {
                                                        groupArray = theme.obtainStyledAttributes(set, groupAttrs, 0, 0);
                                                    }
                                                    parserState.updateConfig(groupArray.getChangingConfigurations());
                                                    final float rotation = parserState.getNamedFloat(groupArray, "rotation", 5, 0.0f);
                                                    final float pivotX = groupArray.getFloat(1, 0.0f);
                                                    parserState.updateConfig(groupArray.getChangingConfigurations());
                                                    final float pivotY = groupArray.getFloat(2, 0.0f);
                                                    parserState.updateConfig(groupArray.getChangingConfigurations());
                                                    final float scaleX = parserState.getNamedFloat(groupArray, "scaleX", 3, 1.0f);
                                                    final float scaleY = parserState.getNamedFloat(groupArray, "scaleY", 4, 1.0f);
                                                    final float translateX = parserState.getNamedFloat(groupArray, "translateX", 6, 0.0f);
                                                    final float translateY = parserState.getNamedFloat(groupArray, "translateY", 7, 0.0f);
                                                    final String groupName = groupArray.getString(0);
                                                    parserState.updateConfig(groupArray.getChangingConfigurations());
                                                    // A missing group name becomes the empty string, and
                                                    // the array is recycled before the builder is
                                                    // pushed.
                                                    final String resolvedName = groupName == null ? "" : groupName;
                                                    groupArray.recycle();
                                                    final int defaultFill = VectorDefaults.DEFAULT_FILL;
                                                    if (builder.built) {
                                                        StateChecks.illegalState("ImageVector.Builder is single use, create a new instance to create a new ImageVector");
                                                    }
                                                    // The new group goes on top of the stack, so every
                                                    // later path and clip-path is added to it until its
                                                    // end tag pops it.
                                                    final GroupBuilder group = new GroupBuilder(resolvedName, rotation, pivotX, pivotY, scaleX, scaleY, translateX, translateY, pathData, 512);
                                                    builder.nodes.add(group);
                                                    break;
                                                }
                                                case "path": {
                                                    final int[] pathAttrs = ConcurrentMapper.PATH_ATTRS;
                                                    TypedArray pathArray;
                                                    if (theme == null) {
                                                        pathArray = resources.obtainAttributes(set, pathAttrs);
                                                    }
                                                    else {
                                                        pathArray = theme.obtainStyledAttributes(set, pathAttrs, 0, 0);
                                                    }
                                                    parserState.updateConfig(pathArray.getChangingConfigurations());
                                                    // A path tag without android:pathData is reported
                                                    // through Failures.fail, and if that returns, invoke
                                                    // returns null.
                                                    if (current.getAttributeValue("http://schemas.android.com/apk/res/android", "pathData") == null) {
                                                        Failures.fail("No path data available");
                                                        return null;
                                                    }
                                                    final String pathName = pathArray.getString(0);
                                                    parserState.updateConfig(pathArray.getChangingConfigurations());
                                                    final String resolvedName = pathName == null ? "" : pathName;
                                                    // The data string at index 2 is parsed into path
                                                    // nodes; a null string leaves the empty list.
                                                    final String pathString = pathArray.getString(2);
                                                    parserState.updateConfig(pathArray.getChangingConfigurations());
                                                    if (pathString == null) {
                                                        final int defaultFill = VectorDefaults.DEFAULT_FILL;
                                                    }
                                                    else {
                                                        pathData = PathDataParser.parse(pathParser, pathString);
                                                    }
                                                    // Fill color is a complex color, either a plain ARGB
                                                    // value or a shader such as a gradient.
                                                    final ComplexColorValue fillColor = parserState.getNamedComplexColor(pathArray, theme, "fillColor", 1);
                                                    final float fillAlpha = parserState.getNamedFloat(pathArray, "fillAlpha", 12, 1.0f);
                                                    int lineCapAttr;
                                                    // The line cap is read only when the tag has
                                                    // strokeLineCap; absent gives -1. Then 1 and 2 are
                                                    // kept, and 0, -1 and any other value become 0.
                                                    if (!CursorUtil.hasAttribute(parserState.parser, "strokeLineCap")) {
                                                        lineCapAttr = -1;
                                                    }
                                                    else {
                                                        lineCapAttr = pathArray.getInt(8, -1);
                                                    }
                                                    parserState.updateConfig(pathArray.getChangingConfigurations());
                                                    int lineCap;
                                                    if (lineCapAttr != 0) {
                                                        if (lineCapAttr == 1) {
                                                            lineCap = 1;
                                                        }
                                                        else if (lineCapAttr == 2) {
                                                            lineCap = 2;
                                                        }
                                                        else {
                                                            lineCap = 0;
                                                        }
                                                    }
                                                    else {
                                                        lineCap = 0;
                                                    }
                                                    int lineJoinAttr;
                                                    // Same pattern for the line join: absent gives -1, 1
                                                    // and 2 are kept, and every other value becomes 0.
                                                    if (!CursorUtil.hasAttribute(parserState.parser, "strokeLineJoin")) {
                                                        lineJoinAttr = -1;
                                                    }
                                                    else {
                                                        lineJoinAttr = pathArray.getInt(9, -1);
                                                    }
                                                    parserState.updateConfig(pathArray.getChangingConfigurations());
                                                    int lineJoin;
                                                    if (lineJoinAttr != 0) {
                                                        if (lineJoinAttr == 1) {
                                                            lineJoin = 1;
                                                        }
                                                        else if (lineJoinAttr == 2) {
                                                            lineJoin = 2;
                                                        }
                                                        else {
                                                            lineJoin = 0;
                                                        }
                                                    }
                                                    else {
                                                        lineJoin = 0;
                                                    }
                                                    // Stroke and trim defaults: miter limit 4, stroke
                                                    // alpha 1, stroke width 1, trim end 1, trim start
                                                    // and offset 0.
                                                    final float miterLimit = parserState.getNamedFloat(pathArray, "strokeMiterLimit", 10, 4.0f);
                                                    final ComplexColorValue strokeColor = parserState.getNamedComplexColor(pathArray, theme, "strokeColor", 3);
                                                    final float strokeAlpha = parserState.getNamedFloat(pathArray, "strokeAlpha", 11, 1.0f);
                                                    final float strokeWidth = parserState.getNamedFloat(pathArray, "strokeWidth", 4, 1.0f);
                                                    final float trimPathEnd = parserState.getNamedFloat(pathArray, "trimPathEnd", 6, 1.0f);
                                                    final float trimPathOffset = parserState.getNamedFloat(pathArray, "trimPathOffset", 7, 0.0f);
                                                    final float trimPathStart = parserState.getNamedFloat(pathArray, "trimPathStart", 5, 0.0f);
                                                    // The fill type is read from index 13 only when
                                                    // present. Any nonzero value maps to 1, and absent
                                                    // or 0 maps to 0.
                                                    final int fillTypeAttr = !CursorUtil.hasAttribute(parserState.parser, "fillType") ? 0 : pathArray.getInt(13, 0);
                                                    parserState.updateConfig(pathArray.getChangingConfigurations());
                                                    pathArray.recycle();
                                                    final Shader fillShader = (Shader)fillColor.shader;
                                                    final int fillArgb = fillColor.color;
                                                    // A shader takes precedence over a color. A zero
                                                    // ARGB value (fully transparent black) gives no
                                                    // brush, so nothing is painted for that part. The
                                                    // stroke follows the same rule.
                                                    final PaintBrush fillBrush = fillShader != null ? new ShaderPaintBrush(fillShader) : fillArgb != 0 ? new SolidPaintBrush(ColorUtil.fromArgb(fillArgb)) : null;
                                                    final Shader strokeShader = (Shader)strokeColor.shader;
                                                    final int strokeArgb = strokeColor.color;
                                                    final PaintBrush strokeBrush = strokeShader != null ? new ShaderPaintBrush(strokeShader) : strokeArgb != 0 ? new SolidPaintBrush(ColorUtil.fromArgb(strokeArgb)) : null;
                                                    final int fillType = fillTypeAttr == 0 ? 0 : 1;
                                                    if (builder.built) {
                                                        StateChecks.illegalState("ImageVector.Builder is single use, create a new instance to create a new ImageVector");
                                                    }
                                                    final ArrayList nodes = builder.nodes;
                                                    ((GroupBuilder)nodes.get(nodes.size() - 1)).children.add(new VectorPathNode(resolvedName, pathData, fillType, fillBrush, fillAlpha, strokeBrush, strokeAlpha, strokeWidth, lineCap, lineJoin, miterLimit, trimPathStart, trimPathEnd, trimPathOffset));
                                                    break;
                                                }
                                                case "clip-path": {
                                                    final int[] clipPathAttrs = ConcurrentMapper.CLIP_PATH_ATTRS;
                                                    TypedArray clipArray;
                                                    if (theme == null) {
                                                        clipArray = resources.obtainAttributes(set, clipPathAttrs);
                                                    }
                                                    else {
                                                        clipArray = theme.obtainStyledAttributes(set, clipPathAttrs, 0, 0);
                                                    }
                                                    parserState.updateConfig(clipArray.getChangingConfigurations());
                                                    final String clipName = clipArray.getString(0);
                                                    parserState.updateConfig(clipArray.getChangingConfigurations());
                                                    final String resolvedName = clipName == null ? "" : clipName;
                                                    // The clip path's data string is read from index 1
                                                    // and parsed the same way as a path's; a null string
                                                    // leaves the empty list.
                                                    final String pathString = clipArray.getString(1);
                                                    parserState.updateConfig(clipArray.getChangingConfigurations());
                                                    if (pathString == null) {
                                                        final int defaultFill = VectorDefaults.DEFAULT_FILL;
                                                    }
                                                    else {
                                                        pathData = PathDataParser.parse(pathParser, pathString);
                                                    }
                                                    clipArray.recycle();
                                                    if (builder.built) {
                                                        StateChecks.illegalState("ImageVector.Builder is single use, create a new instance to create a new ImageVector");
                                                    }
                                                    // A clip path is represented as an extra group closed with its parent group
                                                    final GroupBuilder group = new GroupBuilder(resolvedName, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, pathData, 512);
                                                    builder.nodes.add(group);
                                                    // Counted so that the enclosing group's end tag pops
                                                    // this clip group as well.
                                                    clipPathCount++;
                                                    break;
                                                }
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                    // The parser moves one event per iteration, so every tag is
                                    // visited once.
                                    parser.next();
                                }
                                // The resource value's changing configurations are combined with
                                // those collected during parsing, and the entry records which
                                // configuration changes make it stale.
                                final int configurations = changingConfigurations | parserState.config;
                                // build() marks the builder as used, so the single-use checks
                                // above would fail after this point. The entry is cached weakly
                                // under the theme key.
                                entry = new VectorCacheEntry(builder.build(), configurations);
                                vectorCache.entries.put(cacheKey, new WeakReference<>(entry));
                            }
                            // The painter is remembered for the entry's vector, so later
                            // compositions reuse the cached ImageVector without parsing.
                            final VectorPainter vectorPainter = CursorUtil.rememberPainter(entry.vector, composer);
                            composer.endReplaceGroup();
                            painter = vectorPainter;
                        }
                        else {
                            composer.startReplaceGroup(-1771643000);
                            final Resources.Theme theme = context.getTheme();
                            // Bitwise | runs all three changed calls on every pass, so the
                            // composer records each value each time; || would stop at the first
                            // true result and skip the others.
                            final boolean invalid = composer.changed(string) | composer.changed(R.drawable.leadledger_wordmark) | composer.changed(theme);
                            Object remembered = composer.rememberedValue();
                            // The bitmap is loaded again when the path, the id or the theme
                            // changed, or when nothing has been remembered yet (the EMPTY
                            // sentinel).
                            if (invalid || remembered == ComposerConstants.EMPTY) {
                                BitmapImage loaded;
                                try {
                                    final Drawable drawable = resources.getDrawable(R.drawable.leadledger_wordmark, null);
                                    // A drawable that is not a BitmapDrawable fails the cast, and
                                    // the catch wraps the failure in a ResourceLoadException that
                                    // includes the path.
                                    final Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                                    loaded = new BitmapImage(bitmap);
                                }
                                catch (final Exception cause) {
                                    throw new ResourceLoadException("Error attempting to load resource: " + string, cause);
                                }
                                composer.updateRememberedValue(loaded);
                                remembered = loaded;
                            }
                            final BitmapImage image = (BitmapImage)remembered;
                            // Only the image is remembered; a new painter wrapping it is created
                            // on every pass.
                            final BitmapImagePainter bitmapPainter = new BitmapImagePainter(image);
                            composer.endReplaceGroup();
                            painter = bitmapPainter;
                        }
                        // The image is set to 248 dp wide and then to fill the width, given a
                        // rounded 12 dp background, and padded 12 dp inside that background.
                        UiHelpers.image(painter, WorkRunner.padding(Widgets.background(SizeModifiers.width(BaseModifier.INSTANCE, 248.0f).then(SizeModifiers.fillMaxWidth), ColorUtil.fromLong(4294964708L), CornerShapes.rounded(12.0f)), 12.0f), null, null, 0.0f, composer, 48);
                    }
                    else {
                        // The skipped branch still opens a group, with the key shared by all
                        // skipped sections, so the endReplaceGroup below always has a group to
                        // close.
                        composer.startReplaceGroup(-1268594005);
                    }
                    composer.endReplaceGroup();
                    // Title and body both read LOCAL_TEXT_STYLES, using the title and body styles
                    // respectively.
                    final String title = StringResources.string(this.titleRes, composer);
                    final CompositionLocal textStylesKey = TypographyLocals.LOCAL_TEXT_STYLES;
                    TextComposables.text(title, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((TextStyles)composer.consume(textStylesKey)).title, composer, 0, 0, 65534);
                    TextComposables.text(StringResources.string(this.bodyRes, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((TextStyles)composer.consume(textStylesKey)).body, composer, 0, 0, 65534);
                    if (this.step.index == 0) {
                        composer.startReplaceGroup(-1262414868);
                        // The promise rows appear only on the first step. Each row is its own
                        // reusable node and is closed by endNode() inside the loop.
                        for (Number number : (List<Number>)UiHelpers.listOf(new Integer[] { R.string.promise_1, R.string.promise_3, R.string.promise_4 })) {
                            final int promiseRes = number.intValue();
                            // Row items are spaced 8 dp apart and aligned to the top.
                            final SpacedArrangement rowSpacing = new SpacedArrangement(8.0f);
                            final Modifier baseModifier = BaseModifier.INSTANCE;
                            final MeasurePolicy rowPolicy = RowLayout.measurePolicy(rowSpacing, WindowInsetsProvider.VERTICAL_TOP, composer, 6);
                            final int rowKeyHash = composer.getCompoundKeyHash();
                            final CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
                            final Modifier rowModifier = ModifierSupport.materialize(composer, baseModifier);
                            final Function0 rowConstructor = NodeSetters.CONSTRUCTOR;
                            composer.startReusableNode();
                            if (composer.getInserting()) {
                                composer.createNode(rowConstructor);
                            }
                            else {
                                composer.useNode();
                            }
                            NodeUpdater.set(NodeSetters.SET_MEASURE_POLICY, composer, rowPolicy);
                            NodeUpdater.set(NodeSetters.SET_LOCAL_MAP, composer, rowLocalMap);
                            final Function2 rowKeyHashSetter = NodeSetters.SET_KEY_HASH;
                            if (composer.getInserting() || !ConcurrentMapper.areEqual(composer.rememberedValue(), rowKeyHash)) {
                                ComposeHelpers.applyKeyHash(rowKeyHash, composer, rowKeyHash, rowKeyHashSetter);
                            }
                            NodeUpdater.set(NodeSetters.SET_MODIFIER, composer, rowModifier);
                            // Bullet dot in front of each promise
                            Spacers.spacer(composer, Widgets.background(SizeModifiers.size(WorkRunner.paddingEdges(baseModifier, 0.0f, 10.0f, 0.0f, 13), 4.0f), ((ColorPalette)composer.consume(ColorLocals.LOCAL_COLORS)).accent, CornerShapes.CIRCLE));
                            // A null style here means the text is drawn without a style taken from
                            // LOCAL_TEXT_STYLES.
                            TextComposables.text(StringResources.string(promiseRes, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                            composer.endNode();
                        }
                    }
                    else {
                        composer.startReplaceGroup(-1268594005);
                    }
                    composer.endReplaceGroup();
                    if (this.step.index == 1) {
                        composer.startReplaceGroup(-1261899865);
                        // Shown only on step 1: an outlined field bound to step.value, with
                        // styleSet as its second argument and the fixed label from StaticContent.
                        TextFields.outlined(this.step.value, this.styleSet, SizeModifiers.fillMaxWidth, false, null, StaticContent.FIELD_LABEL, null, false, null, null, null, true, 0, 0, null, null, composer, 1573248, 12582912, 8257464);
                    }
                    else {
                        composer.startReplaceGroup(-1268594005);
                    }
                    composer.endReplaceGroup();
                    if (this.showCheck) {
                        composer.startReplaceGroup(-1261448195);
                        // The check row centers its items vertically and spaces them 8 dp apart.
                        final SpacedArrangement rowSpacing = new SpacedArrangement(8.0f);
                        final Alignment.Vertical centerVertically = WindowInsetsProvider.VERTICAL_CENTER;
                        final Modifier baseModifier = BaseModifier.INSTANCE;
                        final MeasurePolicy rowPolicy = RowLayout.measurePolicy(rowSpacing, centerVertically, composer, 54);
                        final int rowKeyHash = composer.getCompoundKeyHash();
                        final CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
                        final Modifier rowModifier = ModifierSupport.materialize(composer, baseModifier);
                        final Function0 rowConstructor = NodeSetters.CONSTRUCTOR;
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(rowConstructor);
                        }
                        else {
                            composer.useNode();
                        }
                        NodeUpdater.set(NodeSetters.SET_MEASURE_POLICY, composer, rowPolicy);
                        NodeUpdater.set(NodeSetters.SET_LOCAL_MAP, composer, rowLocalMap);
                        final Function2 rowKeyHashSetter = NodeSetters.SET_KEY_HASH;
                        if (composer.getInserting() || !ConcurrentMapper.areEqual(composer.rememberedValue(), rowKeyHash)) {
                            ComposeHelpers.applyKeyHash(rowKeyHash, composer, rowKeyHash, rowKeyHashSetter);
                        }
                        NodeUpdater.set(NodeSetters.SET_MODIFIER, composer, rowModifier);
                        // The check icon is built on first use and stored in
                        // ConcurrentMapper.checkIcon; later compositions find it set and reuse it.
                        ImageVector checkIcon = ConcurrentMapper.checkIcon;
                        if (checkIcon == null) {
                            // A 24 by 24 vector with a 24 by 24 viewport, so path coordinates map
                            // one to one onto the default size.
                            final VectorBuilder builder = new VectorBuilder("Filled.Check", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                            final int defaultFill = VectorDefaults.DEFAULT_FILL;
                            final SolidPaintBrush fill = new SolidPaintBrush(ColorValues.BLACK);
                            final ArrayList pathNodes = new ArrayList<>(32);
                            // The path draws a check mark with absolute and relative line segments
                            // and closes it back to its start.
                            pathNodes.add(new PathNode.MoveTo(9.0f, 16.17f));
                            pathNodes.add(new PathNode.LineTo(4.83f, 12.0f));
                            pathNodes.add(new PathNode.RelativeLineTo(-1.42f, 1.41f));
                            pathNodes.add(new PathNode.LineTo(9.0f, 19.0f));
                            pathNodes.add(new PathNode.LineTo(21.0f, 7.0f));
                            pathNodes.add(new PathNode.RelativeLineTo(-1.41f, -1.41f));
                            pathNodes.add(PathNode.Close.INSTANCE);
                            VectorBuilder.addPath(builder, pathNodes, fill);
                            checkIcon = builder.build();
                            ConcurrentMapper.checkIcon = checkIcon;
                        }
                        // The icon comes before the allowed-status text inside the same row node,
                        // which is closed by endNode right after.
                        IconComposables.icon(checkIcon, null, null, 0L, composer, 48);
                        TextComposables.text(StringResources.string(R.string.status_allowed, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                        composer.endNode();
                    }
                    else {
                        composer.startReplaceGroup(-1268594005);
                    }
                    composer.endReplaceGroup();
                    // A spacer with weight 1 placed between the content sections and the buttons.
                    Spacers.spacer(composer, new WeightModifier(1.0f, true));
                    final Modifier fillMaxWidth = SizeModifiers.fillMaxWidth;
                    // Always shown at full width; its label lambda is keyed and receives stepIndex
                    // through ButtonLabelContent.
                    Widgets.button(this.content, fillMaxWidth, false, null, null, null, null, null, WorkRunner.composableLambda(1830163719, new ButtonLabelContent(this.stepIndex), composer), composer, 805306416, 508);
                    if (this.showFooter) {
                        composer.startReplaceGroup(-1260924884);
                        // Full-width text button with a fixed label from StaticContent and footer
                        // as its first argument.
                        Widgets.textButton(this.footer, fillMaxWidth, false, null, null, null, StaticContent.TEXT_BUTTON_LABEL, composer, 805306416, 508);
                    }
                    else {
                        composer.startReplaceGroup(-1268594005);
                    }
                    composer.endReplaceGroup();
                    // Closes the column node (endNode), then the movable group opened with the
                    // step index (endMovableGroup). The order must mirror how they were opened.
                    composer.endNode();
                    composer.endMovableGroup();
                }
                else {
                    // Skipping jumps past this group, including the movable group and the column
                    // node, with the previous content kept.
                    composer.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
        }
    } catch (Throwable t) {
        // Every throwable, checked or not, passes through rethrow and is thrown unchanged.
        throw rethrow(t);
    }
    }

    /**
     * T is inferred as an unchecked type at the call site, and the erased cast leaves the original
     * throwable as it is, so checked exceptions escape without being declared. The method never
     * returns normally; its return type only lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
