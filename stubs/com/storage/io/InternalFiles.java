// Stand-in for an outside storage library: files in the app's private files folder.
package com.storage.io;

import android.content.Context;

import java.io.File;

public final class InternalFiles {

    public static File getFile(String name, Context context) {
        return new File(context.getFilesDir(), name);
    }

    public static boolean delete(String name, Context context) {
        return getFile(name, context).delete();
    }
}
