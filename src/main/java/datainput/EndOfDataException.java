/*
 * Checked IOException subclass with no message, used as an end-of-stream signal.
 */
package datainput;

import java.io.IOException;

/** Thrown when a read finds the end of the stream before any data. */
public final class EndOfDataException extends IOException {
    public EndOfDataException() {
        super();
    }
}
