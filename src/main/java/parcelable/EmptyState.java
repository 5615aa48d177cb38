package parcelable;

/**
 * The state with no parent state (ParcelableState.EMPTY_STATE).
 */
final class EmptyState extends ParcelableState {
}
