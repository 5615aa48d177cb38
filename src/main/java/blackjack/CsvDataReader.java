/*
 * Reads one input stream either as comma-separated rows keyed by their first column, or as
 * big-endian binary values through the BinaryDataInput methods. readCsv reads the stream to its
 * end and closes it, so it suits a single call. The binary methods read from wherever the stream
 * currently stands. They signal exhausted data with EndOfDataException.
 */
package blackjack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import datainput.BinaryDataInput;
import datainput.EndOfDataException;

public final class CsvDataReader implements BinaryDataInput {
    public final InputStream input;

    public CsvDataReader(InputStream in) {
        input = in;
    }
    /**
     * Each row becomes an entry from its first field to its remaining fields, so a repeated first
     * field keeps only its last row. split drops trailing empty fields, so "a,b,," maps "a" to
     * {"b"}. An empty line yields one empty field, which gives key "" with no values. Read and
     * close failures are rethrown unchecked.
     */
    public HashMap readCsv() {
        // each line is read as first column -> remaining columns
        HashMap content = new HashMap<String, String[]>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Split content
                String[] strArr = line.split(",");
                // A line of commas alone has no fields at all and is skipped.
                if (strArr.length == 0) {
                    continue;
                }
                String[] values = new String[strArr.length-1];
                for(int i = 1; i < strArr.length; i++) {
                    values[i-1] = strArr[i];
                }
                content.put(strArr[0], values);
            }
        } catch (IOException e) {
            throw new RuntimeException("Error in reading CSV file: "+e);
        } finally {
            try {
                input.close();
            } catch(IOException e) {
                throw new RuntimeException("Error while closing input stream: "+e);
            }
        }
        return content;
    }

    @Override
    public int readUnsignedShort() throws IOException {
        // Java evaluates the left operand first, so the first byte read is the high one: bytes
        // 0x01 then 0x02 give 258.
        return(readUnsignedByte() << 8 | readUnsignedByte());
    }


    @Override
    public long skipBytes(long n) throws IOException {
        if (n < 0) {
            return 0;
        }


        long remaining = n;
        while (remaining > 0) {
            long nr = input.skip(remaining);
            if (nr > 0) {
                remaining -= nr;
            } else {
                // no bytes skipped
                if (input.read() == -1) {
                    // EOF
                    break;
                }
                // read one byte for free :-)
                remaining--;
            }
        }
        return n - remaining;
    }


    @Override
    public int readFully(byte[] buffer, int count) throws IOException {
        int numBytesRead = 0;
        int bytesRead = 0;
        while (numBytesRead < count) {
            bytesRead = input.read(buffer, numBytesRead, count - numBytesRead);
            if (bytesRead == -1) {
                // no more data available
                break;
            }

            numBytesRead += bytesRead;
        }

        // Only reaching the end with nothing read throws; a short read returns the partial count,
        // and a count of 0 returns 0 without reading.
        if ((numBytesRead == 0) && (bytesRead == -1)) {
            // no more data available
            throw new EndOfDataException();
        }

        return numBytesRead;
    }


    @Override
    public short readUnsignedByte() throws IOException {
        int ch;
        ch = input.read();
        if (ch != -1) {
            return (short) ch;
        }

        throw new EndOfDataException();
    }

}
