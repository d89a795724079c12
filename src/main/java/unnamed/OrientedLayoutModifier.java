/*
 * Lays out a scrolling container. It measures its child with the scroll axis unbounded, sizes
 * itself within the incoming constraints, and publishes the overflow as the scroll range in
 * scrollState. The vertical flag picks the axis for both intrinsic queries and measure. Measuring
 * writes maxValue and placement and may clamp value. It then hands the placeable and the range to
 * a ScrollPlacement, which places the child.
 */
package unnamed;

import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.runtime.snapshots.Snapshot;

import kotlin.jvm.functions.Function1;

public final class OrientedLayoutModifier extends ModifierBase implements LayoutModifierNode {
    public boolean vertical;
    public ScrollState scrollState;

    @Override
    public final int minIntrinsicHeight(IntrinsicMeasureScope scope, Measurable measurable, int width) {
        // The scroll axis is unbounded: when vertical, width queries pass Integer.MAX_VALUE as the
        // height, while height queries pass the given width through.
        if (this.vertical) {
            return measurable.minIntrinsicHeight(width);
        }
        return measurable.minIntrinsicHeight(Integer.MAX_VALUE);
    }

    @Override
    public final int minIntrinsicWidth(IntrinsicMeasureScope scope, Measurable measurable, int height) {
        if (this.vertical) {
            return measurable.minIntrinsicWidth(Integer.MAX_VALUE);
        }
        return measurable.minIntrinsicWidth(height);
    }

    @Override
    public final int maxIntrinsicWidth(IntrinsicMeasureScope scope, Measurable measurable, int height) {
        if (this.vertical) {
            return measurable.maxIntrinsicWidth(Integer.MAX_VALUE);
        }
        return measurable.maxIntrinsicWidth(height);
    }

    @Override
    public final int maxIntrinsicHeight(IntrinsicMeasureScope scope, Measurable measurable, int width) {
        if (this.vertical) {
            return measurable.maxIntrinsicHeight(width);
        }
        return measurable.maxIntrinsicHeight(Integer.MAX_VALUE);
    }

    @Override
    public final MeasureResult measure(MeasureScope scope, Measurable measurable, long constraints) {
        // Checks the incoming constraints for the chosen orientation before the child is measured
        // with an infinite main axis.
        StatusChecks.checkScrollableContainerConstraints(constraints, this.vertical ? Orientation.Vertical : Orientation.Horizontal);
        int childMaxHeight = this.vertical ? Integer.MAX_VALUE : Constraints.maxHeight(constraints);
        // The child gets minimum sizes of zero and Integer.MAX_VALUE as its maximum on the scroll
        // axis. It keeps the parent's maximum on the cross axis.
        Placeable placeable = measurable.measure(Constraints.copy(constraints, 0, this.vertical ? Constraints.maxWidth(constraints) : Integer.MAX_VALUE, 0, childMaxHeight, 5));
        int placeableWidth = placeable.width;
        int maxWidth = Constraints.maxWidth(constraints);
        // The modifier's own size is the child's size clamped to the incoming maximum, so it never
        // reports more than the parent allows.
        if (placeableWidth > maxWidth) {
            placeableWidth = maxWidth;
        }
        int placeableHeight = placeable.height;
        int maxHeight = Constraints.maxHeight(constraints);
        if (placeableHeight > maxHeight) {
            placeableHeight = maxHeight;
        }
        // The overflow becomes the scroll range. For example, vertical with maxHeight 800 and a
        // child of height 2000 gives placeableHeight 800 and scrollHeight 1200.
        int scrollHeight = placeable.height - placeableHeight;
        int scrollWidth = placeable.width - placeableWidth;
        int scrollValue = this.vertical ? scrollHeight : scrollWidth;
        ScrollState scrollState = this.scrollState;
        IntStateHolder maxValue = scrollState.maxValue;
        IntStateHolder value = scrollState.value;
        maxValue.set(scrollValue);
        // The current read observer is kept so that restoreNonObservable can put it back after the
        // clamp, even if the clamp throws.
        Snapshot snapshot = Snapshots.current();
        Function1 readObserver;
        if (snapshot != null) {
            readObserver = snapshot.getReadObserver();
        } else {
            readObserver = null;
        }
        Snapshot nonObservable = Snapshots.makeCurrentNonObservable(snapshot);
        try {
            // Clamp the scroll position to the new range without recording a state read.
            if (value.get() > scrollValue) {
                value.set(scrollValue);
            }
        } finally {
            Snapshots.restoreNonObservable(snapshot, nonObservable, readObserver);
        }
        // placement records the visible main-axis size, which is 800 in the example above.
        int mainAxisSize = this.vertical ? placeableHeight : placeableWidth;
        this.scrollState.placement.set(mainAxisSize);
        ScrollPlacement placement = new ScrollPlacement(this, scrollValue, placeable);
        return scope.layout(placeableWidth, placeableHeight, EmptyMapping.INSTANCE, placement);
    }
}
