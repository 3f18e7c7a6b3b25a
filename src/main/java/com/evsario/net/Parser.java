/*
 * Reads a value of type T from a binary data stream, possibly failing with IOException.
 */
package com.evsario.net;

import java.io.DataInputStream;
import java.io.IOException;

public interface Parser<T> {
    T parse(DataInputStream reader) throws IOException;
}
