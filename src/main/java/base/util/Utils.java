package base.util;

import java.io.Closeable;

public class Utils {

    /**
     * Closes the stream if it is not null and ignores any failure while closing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
        }
    }
}
