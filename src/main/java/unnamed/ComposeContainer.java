/*
 * Collects child entries in a list and renders them in insertion order inside one restart group.
 * When the group ends, it registers a block that re-runs render with the same composition and the
 * caller's original flags.
 */
package unnamed;

public final class ComposeContainer {
    public static void addContent(final ComposeContainer composerContainer, ComposeContent content, boolean bool, ContentBlock content2) {
        ComposeContainer composerContainer2 = composerContainer;
        ContentList list = composerContainer2.children;
        ContentWrapper holder = new ContentWrapper(content, bool, content2);
        // Each call appends one entry that wraps the content, the flag and the block under a fixed
        // key. Order of calls is the order of rendering.
        list.add(new ContentEntry(262103052, true, holder));
    }

    public final ContentList children = new ContentList();

    public final void render(final CompositionLocals composition, UiComposer composer, final int i) {
        composer.startRestartGroup(1320309496);
        // Bit 2 (value 4) marks a changed composition, and bit 1 (value 2) marks it unchanged.
        // Value 32 marks a changed container, and 16 marks it unchanged. Example: with i = 0 and
        // nothing changed, dirty = 18, and 18 & 19 = 18, so the group may be skipped. If i has bit
        // 0 set, the mask gives 19, and rendering is forced.
        int dirty = (composer.changed(composition) ? 4 : 2) | i | (composer.changed(this) ? 32 : 16);
        if ((dirty & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            final ContentList list = this.children;
            int size = list.size();
            // Children receive only the composition bits (dirty & 14), not the container bits or
            // bit 0.
            for (int i3 = 0; i3 < size; i3++) {
                ((ComposableNode) list.get(i3)).render(composition, composer, dirty & 14);
            }
        }
        RestartScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart block captures the incoming i rather than the computed dirty value, so a
            // re-run recomputes the change bits.
            endRestartGroup.block = new RenderBlock(this, composition, i, (byte) 8);
        }
    }
}
