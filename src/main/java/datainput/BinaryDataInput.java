/*
 * Interface for reading unsigned values, skipping bytes and doing bulk reads from a binary stream.
 */
package datainput;

import java.io.IOException;

/** Reads binary values from a stream. */
public interface BinaryDataInput {
    int readUnsignedShort() throws IOException;

    long skipBytes(long n) throws IOException;

    int readFully(byte[] buffer, int count) throws IOException;

    short readUnsignedByte() throws IOException;
}
