/*
 * Resolves a shape from the IconSet that the composer holds under iconsCache, for an index that
 * Internal.ordinalOf derives from i. Some cases return a set member directly. Others copy it with
 * chosen corners set to zero-size FixedCorners. Cases 4 and 9 return fixed shapes that do not
 * depend on the set.
 */
package unnamed;

public abstract class ContentIconsKt {
    public static final LocalKey iconsCache;

    static {
        FactoryLambda factory = FactoryLambda.iconSetFactory;
        iconsCache = new LocalKey(factory, (byte) 1);
    }

    public static final OutlineShape iconFor(int i, UiComposer composer) {
        IconSet iconSet = (IconSet) composer.current(iconsCache);
        // Cases 0 to 10 are handled; any other index reaches noMatch, and null is returned only if
        // that call comes back normally.
        switch (Internal.ordinalOf(i)) {
            case 0:
                return iconSet.extraLarge;
            case 1:
                return withInsets(iconSet.extraLarge);
            case 2:
                return iconSet.extraSmall;
            case 3:
                return withInsets(iconSet.extraSmall);
            case 4:
                return Empty.instance;
            case 5:
                return iconSet.large;
            case 6:
                return Insets.copy(iconSet.large, new FixedCorner(0.0F), null, new FixedCorner(0.0F), 6);
            case 7:
                return withInsets(iconSet.large);
            case 8:
                return iconSet.medium;
            case 9:
                return ConcurrentMapper.roundShape;
            case 10:
                return iconSet.small;
            default:
                CoroutineGuard.noMatch();
                return null;
        }
    }

    public static final Insets withInsets(Insets shape) {
        // The first corner argument stays null and the next two are replaced by zero-size corners.
        FixedCorner corner = new FixedCorner(0.0F);
        return Insets.copy(shape, null, new FixedCorner(0.0F), corner, 3);
    }
}
