/*
 * Callback that receives a placed layout and records it on a selection view state and on that
 * state's snapshot. When enabled, it updates handle visibility and a layout-result value according
 * to the current mode. It then refreshes the state through ConcurrentMapper. Finally, if a
 * snapshot with a valid layout and an end layout exists alongside an active handler, it forwards
 * the range and handle positions to that handler's controller. The result is Unit on every path.
 */
package unnamed;

public final class CursorSelectionUpdate extends BaseLambda implements ResultSink {
    public final SelectionViewState state;
    public final boolean enabled;
    public final HandleStateHolder handleState;
    public final SelectionState selectionState;
    public final TextLayoutState textLayout;
    public final UpdateScope scope;

    public CursorSelectionUpdate(SelectionViewState state, boolean enabled, HandleStateHolder handleState, SelectionState selectionState, TextLayoutState textLayout, UpdateScope scope) {
        super(1);
        this.state = state;
        this.enabled = enabled;
        this.handleState = handleState;
        this.selectionState = selectionState;
        this.textLayout = textLayout;
        this.scope = scope;
    }

    @Override
    public final Object apply(Object layout) {
        PlacedLayout layout2 = (PlacedLayout) layout;

        SelectionViewState textLayoutState = this.state;
        ObservableValue textLayoutResultState = textLayoutState.layoutState;
        // Stored before the enabled check, so the latest layout is kept even when enabled is
        // false.
        textLayoutState.layout = layout2;

        LayoutSnapshot selectionModeState = textLayoutState.snapshot();
        // The snapshot can be null. In that case, only the state's own layout field is updated.
        if (selectionModeState != null) {
            selectionModeState.layout = layout2;
        }

        if (this.enabled) {
            if (textLayoutState.mode() == Mode.Selection) {
                // Handles are shown only when both the state's showHandles flag and the
                // handle-state flag are true. Either one being false hides them.
                if (!((Boolean) textLayoutState.showHandles.getValue()) || !((Boolean) ((HandleFlag) this.handleState).state.getValue())) {
                    this.selectionState.hideHandles();
                } else {
                    this.selectionState.showHandles();
                }

                // Visibility is queried once for the start handle (true) and once for the end
                // handle (false). Each answer is written to its own observable after the show or
                // hide call above.
                boolean isStartCursor = FlagUtil.isHandleVisible(this.selectionState, true);
                ObservableValue isStartCursorState = textLayoutState.startHandleVisible;
                isStartCursorState.setValue(isStartCursor);

                boolean isEndCursor = FlagUtil.isHandleVisible(this.selectionState, false);
                ObservableValue isEndCursorState = textLayoutState.endHandleVisible;
                isEndCursorState.setValue(isEndCursor);
                textLayoutResultState.setValue(OffsetFactory.fromLayout(this.textLayout.offset));
            } else if (textLayoutState.mode() == Mode.Cursor) {
                textLayoutResultState.setValue(FlagUtil.isHandleVisible(this.selectionState, true));
            }

            // Runs whenever enabled is true, whatever the mode, and only after the mode-specific
            // values are written.
            ConcurrentMapper.update(textLayoutState, this.textLayout, this.scope);

            // The snapshot is read again here rather than reusing the earlier one, so the
            // controller update uses whatever the state holds after ConcurrentMapper.update.
            LayoutSnapshot updatedMode = textLayoutState.snapshot();
            if (updatedMode != null) {
                SelectionHandler updatedRangeState = textLayoutState.handler;
                if (updatedRangeState != null && textLayoutState.isActive()) {
                    PlacedLayout updatedLayout = updatedMode.layout;
                    // Forwarding needs a snapshot layout that is non-null and valid, plus a
                    // non-null end layout. If any of these is missing, the controller is left
                    // untouched.
                    if (updatedLayout != null && updatedLayout.isValid()) {
                        PlacedLayout updatedWindowRange = updatedMode.endLayout;
                        if (updatedWindowRange != null) {
                            WindowRange updatedRange = updatedMode.range;
                            LayoutProvider layoutProvider = new LayoutProvider(updatedLayout, (byte) 10);
                            HandlePosition handlePos = CursorUtil.toHandle(updatedLayout);
                            HandlePosition windowRangeHandlePos = updatedLayout.offsetFor(updatedWindowRange, false);

                            SelectionHandler activeController = ((SelectionHandler) updatedRangeState.holder.ref.get());
                            // The controller is updated only if isCurrent accepts the controller
                            // held in the handler's reference, so a handler that is no longer
                            // current does not push positions.
                            if (ConcurrentMapper.isCurrent(activeController, updatedRangeState)) {
                                updatedRangeState.controller.update(this.textLayout, this.scope, updatedRange, layoutProvider, handlePos, windowRangeHandlePos);
                            }
                        }
                    }
                }
            }
        }

        return UnitValue.INSTANCE;
    }
}
