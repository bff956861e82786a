package com.jallavo.basedraw.processdata;

import java.util.ArrayList;
import java.util.List;

/**
 * The undo history of the drawing: the entries before position are done and can be undone, the
 * ones from position on were undone and can be redone.
 */
public final class ProcessDataManager {
    private static ProcessDataManager instance;
    private final List<BitmapUndoRedo> history = new ArrayList<>();
    private int position = 0;

    private ProcessDataManager() {
    }

    public static ProcessDataManager getInstance() {
        if (instance == null) {
            instance = new ProcessDataManager();
        }
        return instance;
    }

    /**
     * Records a finished stroke; what could have been redone is dropped.
     */
    public void addAction(BitmapUndoRedo action) {
        history.subList(position, history.size()).clear();
        history.add(action);
        position++;
    }

    public void undo() {
        if (position > 0) {
            history.get(--position).undo();
        }
    }

    public void redo() {
        if (position < history.size()) {
            history.get(position++).redo();
        }
    }

    /**
     * Drops the whole history, so that the memory its pixel buffers hold can be taken back.
     */
    public void freeMemory() {
        history.clear();
        position = 0;
    }
}
