/*
 * Immutable value describing a selection handle: which handle it is, a long position, an integer
 * anchor code and a visibility flag. It has field-by-field equality, a matching hash and a
 * readable text form.
 */
package unnamed;

public final class SelectionHandleInfo {
    public final SelectionHandle handle;
    public final long position;
    public final int anchor;
    public final boolean visible;

    public SelectionHandleInfo(SelectionHandle handle, long position, int anchor, boolean visible) {
        this.handle = handle;
        this.position = position;
        this.anchor = anchor;
        this.visible = visible;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SelectionHandleInfo)) return false;
        SelectionHandleInfo other = (SelectionHandleInfo) o;
        // The handle is compared by identity. The position is compared through
        // PrimitiveUtil.sameLong instead of with ==.
        return this.handle == other.handle
                && PrimitiveUtil.sameLong(this.position, other.position)
                && this.anchor == other.anchor
                && this.visible == other.visible;
    }

    @Override
    public final int hashCode() {
        // Chains the handle, position, anchor and visibility with the multiplier 31, in the same
        // order equals checks them. The handle must be non-null here, because its hashCode is
        // called directly.
        int result = ObjectUtil.hashLong(this.handle.hashCode() * 31, 31, this.position);
        result = (ObjectUtil.hashInt(this.anchor) + result) * 31;
        return Boolean.hashCode(this.visible) + result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("SelectionHandleInfo(handle=");
        builder.append(this.handle).append(", position=").append((Object) PrimitiveUtil.box(this.position)).append(", anchor=");
        String anchorLabel;
        // Anchor codes 1, 2 and 3 print as Left, Middle and Right. Any other code, such as 0,
        // prints the literal text null instead of failing.
        switch (this.anchor) {
            case 1:
                anchorLabel = "Left";
                break;
            case 2:
                anchorLabel = "Middle";
                break;
            case 3:
                anchorLabel = "Right";
                break;
            default:
                anchorLabel = "null";
                break;
        }
        builder.append(anchorLabel).append(", visible=").append(this.visible).append(')');
        return builder.toString();
    }
}
