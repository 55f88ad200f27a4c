/*
 * Keeps one cached gesture library and one stroke count in static fields, both backed by private
 * files and cleared together by reset. Creation starts with loadTemplateLibrary, which copies the
 * bundled template into gesture_temp. Candidates are added there. saveGesture then renames that
 * file over the main gesture file, reloads it and records the stroke count. Gestures with several
 * strokes are merged into one before being stored or matched, so entries and later input have the
 * same shape.
 */
package com.zendarel.gesturelockscreen.utils;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.gesture.Prediction;

import com.zendarel.gesturelockscreen.R;
import com.storage.io.InternalFiles;
import com.storage.io.LegacyFiles;
import com.storage.io.TextFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class GestureLibraryHelper
{

    /**
     * Stays null until getLibrary loads it; saveGesture and reset set it back to null so the next
     * call reloads from disk.
     */
    private static GestureLibrary cachedLibrary;
    /**
     * A value of zero or less means not yet read, so getStrokeCount goes back to the file.
     */
    private static int strokeCount = 0;

    public static GestureLibrary getLibrary(Context context)
    {
        if (cachedLibrary == null)
        {
            // Move a gesture file from the old location into the current one
            try
            {
                // The old file is copied only when no current file exists. It is then deleted
                // either way, so an existing current file wins. An IOException skips the rest of
                // the migration.
                File legacyFile = LegacyFiles.getFile("gesture", null, context);
                if (legacyFile.exists())
                {
                    File currentFile = InternalFiles.getFile("gesture", context);
                    if (!currentFile.exists())
                    {
                        StreamUtils.copyStream(new FileInputStream(legacyFile), new FileOutputStream(currentFile));
                    }
                    legacyFile.delete();
                }
            }
            catch (IOException e) { }

            cachedLibrary = GestureLibraries.fromFile(InternalFiles.getFile("gesture", context));
            // The result of load is ignored, so a missing or unreadable file leaves an empty
            // library in the cache.
            cachedLibrary.load();
        }
        return cachedLibrary;
    }

    public static int getStrokeCount(Context context)
    {
        if (strokeCount <= 0)
        {
            try
            {
                File file = InternalFiles.getFile("s0Tr6OKECNgjoEHMaZdb", context);
                String text;
                if (file.exists())
                {
                    text = TextFiles.read(file);
                } else
                {
                    text = null;
                }
                // A missing file gives 1, and text that does not parse lands in the catch and also
                // gives 1; a file holding "3" gives 3.
                strokeCount = text == null ? 1 : Integer.parseInt(text);
            }
            catch (Exception e)
            {
                strokeCount = 1;
            }
        }
        return strokeCount;
    }

    public static boolean matchesGesture(GestureLibrary library, int expectedStrokes, Gesture gesture)
    {
        boolean matches;
        // For example, expecting 2 strokes while 1 is drawn returns false without running
        // recognition.
        if (expectedStrokes != gesture.getStrokesCount())
        {
            matches = false;
        } else
        {
            ArrayList<Prediction> predictions = library.recognize(mergeStrokes(gesture));
            if (predictions != null && !predictions.isEmpty())
            {
                Prediction prediction = predictions.get(0);
                // A top prediction named "sl" is a template entry, never a match. Any name other
                // than "sl" or "gesture" throws.
                if ("sl".equals(prediction.name))
                {
                    matches = false;
                } else
                {
                    if (!"gesture".equals(prediction.name))
                    {
                        throw new IllegalArgumentException();
                    }
                    // The score must be strictly above 2, so 2.0 fails and 2.1 passes.
                    matches = prediction.score > 2D;
                }
            } else
            {
                matches = false;
            }
        }
        return matches;
    }

    public static void saveGesture(Context context, Gesture gesture)
    {
        File file = InternalFiles.getFile("gesture", context);
        // The old library is replaced by the temp library, and the cache is cleared so getLibrary
        // reloads from the renamed file. The result of renameTo is not checked.
        file.delete();
        InternalFiles.getFile("gesture_temp", context).renameTo(file);
        cachedLibrary = null;
        cachedLibrary = getLibrary(context);
        addGesture(cachedLibrary, gesture);
        try
        {
            // The in-memory count is set before the write, so an IOException still leaves it
            // updated.
            strokeCount = gesture.getStrokesCount();
            TextFiles.write(String.valueOf(strokeCount), InternalFiles.getFile("s0Tr6OKECNgjoEHMaZdb", context));
        }
        catch (IOException e) { }
    }

    public static void addGesture(GestureLibrary library, Gesture gesture)
    {
        library.addGesture("gesture", mergeStrokes(gesture));
        library.save();
    }

    public static void reset(Context context)
    {
        InternalFiles.delete("gesture", context);
        cachedLibrary = null;
        InternalFiles.delete("s0Tr6OKECNgjoEHMaZdb", context);
        strokeCount = 0;
    }

    // Joins all strokes into a single stroke
    private static Gesture mergeStrokes(Gesture gesture)
    {
        // A single-stroke gesture is returned as the same object.
        if (gesture.getStrokesCount() > 1)
        {
            ArrayList<GesturePoint> points = new ArrayList<>();
            for (GestureStroke stroke : gesture.getStrokes())
            {
                int i = 0;
                // Points are stored as flat x,y pairs, so {10,20,30,40} becomes (10,20) and
                // (30,40). Each point gets timestamp 0, and strokes are joined in order.
                while (i < stroke.points.length)
                {
                    points.add(new GesturePoint(stroke.points[i], stroke.points[i + 1], 0L));
                    i += 2;
                }
            }

            gesture = new Gesture();
            gesture.addStroke(new GestureStroke(points));
        }
        return gesture;
    }

    public static GestureLibrary loadTemplateLibrary(Context context)
    {
        File file = InternalFiles.getFile("gesture_temp", context);
        try
        {
            // A failed copy is ignored, and the library then loads from whatever the file already
            // holds.
            StreamUtils.copyStream(context.getResources().openRawResource(R.raw.sl), new FileOutputStream(file));
        }
        catch (IOException e) { }
        GestureLibrary library = GestureLibraries.fromFile(file);
        library.load();
        return library;
    }

    public static void deleteTempLibrary(Context context)
    {
        InternalFiles.delete("gesture_temp", context);
    }

    public static boolean isRecognized(GestureLibrary library, Gesture gesture)
    {
        boolean recognized;
        // Multi-stroke gestures are never recognized here. The threshold of 5 is stricter than the
        // 2 used in matchesGesture.
        if (gesture.getStrokesCount() != 1)
        {
            recognized = false;
        } else
        {
            ArrayList<Prediction> predictions = library.recognize(gesture);
            recognized = predictions != null && !predictions.isEmpty() ? predictions.get(0).score > 5D : false;
        }
        return recognized;
    }
}
