// Stand-in for an outside storage library: files in the older place, the app's data folder
// itself, or a named folder in it.
package com.storage.io;

import android.content.Context;

import java.io.File;

public final class LegacyFiles {

    public static File getFile(String name, String folder, Context context) {
        File dataDir = context.getFilesDir().getParentFile();
        return new File(folder == null ? dataDir : new File(dataDir, folder), name);
    }
}
