/*
 * Converts between two units with one linear factor: scale multiplies by fontScale and unscale
 * divides by it. Equality and hashing follow the float factor exactly.
 */
package unnamed;

public final class LinearFontScaleConverter implements FontScaling {
    public final float fontScale;

    public LinearFontScaleConverter(float fontScale) {
        this.fontScale = fontScale;
    }

    @Override
    public final float unscale(float sp) {
        // Example with fontScale 1.5: unscale(24) = 16 and scale(16) = 24. A factor of 0 gives
        // Infinity for a nonzero input, and NaN for 0.
        return sp / this.fontScale;
    }

    @Override
    public final float scale(float pixels) {
        return pixels * this.fontScale;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LinearFontScaleConverter)) return false;
        // Float.compare treats NaN as equal to itself and separates 0.0 from -0.0, which == does
        // not. This keeps equals consistent with Float.hashCode.
        return Float.compare(this.fontScale, ((LinearFontScaleConverter) other).fontScale) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.fontScale);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("LinearFontScaleConverter(fontScale=");
        return ObjectUtil.appendFloatAndClose(builder, this.fontScale, ')');
    }
}
