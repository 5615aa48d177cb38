/*
 * Plain mutable data with public fields and no methods; its user sets and reads the values.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView item waiting to be prefetched: the list it belongs to (null when none), whether
 * it is needed at once (pinned), its priority and its order.
 */
public final class Candidate {
    public RecyclerView view;
    public boolean pinned;
    public int priority;
    public int order;
}
