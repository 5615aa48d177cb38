package holder;

/**
 * Marks a component holder.
 */
public interface Holder {
}
