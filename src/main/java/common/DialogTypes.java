/*
 * Shifts a 1-based promo action type to its 0-based dialog action; for example type 2 gives 1.
 */
package common;

/**
 * Maps a promo action type to what the dialog does: 0 open the url, 1 mark signed up, 2 dismiss.
 */
public final class DialogTypes {
    private DialogTypes() {
    }

    public static int kindOf(int type) {
        return type - 1;
    }
}
