/*
 * Comparator whose ordering is chosen by kind: 0 sorts PromoRule objects by priority from highest
 * to lowest, 1 sorts Candidate objects, and any other value sorts Ranked objects by rank
 * ascending.
 */
package app.promo;

import androidx.recyclerview.widget.RecyclerView;

import recycler.Candidate;

import common.Ranked;

import java.util.Comparator;

public final class PromoComparator
        implements Comparator {

    private final int kind;

    public PromoComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {

        switch (kind) {
            case 0:
                return ((PromoRule) second).priority - ((PromoRule) first).priority;
            default:
                return ((Ranked) first).rank -
                        ((Ranked) second).rank;
            case 1:

                // Candidates are ordered by one key after another: with a view before without,
                // then pinned before unpinned, then higher priority first, then lower order first.
                // Example: first priority 5 and second priority 3 give 3 - 5 = -2, so the priority
                // 5 candidate sorts first.
                Candidate firstCandidate = (Candidate) first;
                Candidate secondCandidate = (Candidate) second;
                RecyclerView view1 = firstCandidate.view;
                RecyclerView view2 = secondCandidate.view;

                if ((view1 == null) != (view2 == null)) {
                    if (view1 == null) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else if (firstCandidate.pinned != secondCandidate.pinned) {
                    if (firstCandidate.pinned) {
                        return -1;
                    } else {
                        return 1;
                    }
                }

                int byPriority = secondCandidate.priority - firstCandidate.priority;

                if (byPriority != 0) {
                    return byPriority;
                }

                return firstCandidate.order - secondCandidate.order;
        }
    }
}
