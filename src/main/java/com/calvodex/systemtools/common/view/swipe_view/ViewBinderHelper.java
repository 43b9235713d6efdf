package com.calvodex.systemtools.common.view.swipe_view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the open state of recycled SwipeRevealLayout rows by item id: bind restores an item's
 * state on whichever row shows it, closeLayout closes an item by id, and with setOpenOnlyOne
 * opening one item closes the others.
 */
public class ViewBinderHelper {

    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> openIds = new HashSet<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(SwipeRevealLayout layout, final String id) {
        // A recycled row no longer shows its previous item.
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.setOnStateChangeListener(open -> {
            if (!open) {
                openIds.remove(id);
                return;
            }
            if (openOnlyOne) {
                for (String other : new ArrayList<>(openIds)) {
                    if (!other.equals(id)) {
                        closeLayout(other);
                    }
                }
            }
            openIds.add(id);
        });
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    public void closeLayout(String id) {
        openIds.remove(id);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) {
            layout.close(true);
        }
    }
}
