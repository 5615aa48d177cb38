package playcore;

/**
 * Parcel reading helpers of the Play Core callbacks.
 */
public final class ParcelHelper {
    public static int readerVersion;

    private ParcelHelper() {
    }
}
