/*
 * Checks that PromoComparator sorts two kinds of items depending on its constructor argument. With
 * 1 it orders Candidate objects by their view, pinned flag, priority and order. With 2 it orders
 * Ranked objects by rank. The one test builds a mixed list of each kind, sorts it and compares the
 * whole resulting order.
 */
package app.promo;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import common.Ranked;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import recycler.Candidate;

/** PromoComparator's library kinds: prefetch candidates (1) and ranks (other kinds). */
@RunWith(RobolectricTestRunner.class)
public class PromoComparatorTest {

    /**
     * Sets the four fields the comparator reads. A null view is allowed, and the test uses one to
     * build a candidate that must sort last.
     */
    private static Candidate candidate(RecyclerView view, boolean pinned, int priority, int order) {
        Candidate candidate = new Candidate();
        candidate.view = view;
        candidate.pinned = pinned;
        candidate.priority = priority;
        candidate.order = order;
        return candidate;
    }

    @Test
    public void candidatesWithAViewPinnedAndHighPriorityComeFirst() {
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        Candidate noView = candidate(null, true, 9, 0);
        Candidate low = candidate(view, false, 1, 0);
        Candidate lowEarlier = candidate(view, false, 1, -1);
        Candidate high = candidate(view, false, 5, 3);
        Candidate pinned = candidate(view, true, 0, 0);
        List<Candidate> candidates = new ArrayList<>(Arrays.asList(noView, low, lowEarlier, high, pinned));
        candidates.sort(new PromoComparator(1));
        // Expected order, traced from the inputs. The candidate with no view goes last even though
        // it is pinned with priority 9. Among those with a view, the pinned one leads at priority
        // 0, then priority 5 comes before priority 1. The two priority-1 candidates tie-break on
        // order, so -1 comes before 0.
        assertEquals(Arrays.asList(pinned, high, lowEarlier, low, noView), candidates);

        Ranked second = new Ranked();
        second.rank = 2;
        Ranked first = new Ranked();
        first.rank = 1;
        List<Ranked> ranked = new ArrayList<>(Arrays.asList(second, first));
        // With 2 the comparator compares rank ascending, so rank 1 moves ahead of rank 2.
        ranked.sort(new PromoComparator(2));
        assertEquals(Arrays.asList(first, second), ranked);
    }
}
