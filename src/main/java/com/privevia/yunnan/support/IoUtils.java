/*
 * Closes a stream without letting its IOException reach the caller.
 */
package com.privevia.yunnan.support;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Closes quietly; a null stream is skipped and a failing close is printed.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Only IOException is caught; a runtime exception thrown by close still
                // propagates.
                e.printStackTrace();
            }
        }
    }
}
