// Stand-in for an outside storage library: small text files in UTF-8.
package com.storage.io;

import com.support.util.Streams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class TextFiles {

    public static String read(File file) throws IOException {
        return Streams.readString(new FileInputStream(file));
    }

    public static void write(String text, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
