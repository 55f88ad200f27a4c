/*
 * Copies a picture chosen through the system picker into the private file FILE_NAME and shows it.
 * loadBackground is public so other screens can show the same kept picture.
 */
package com.zendarel.common.bg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.storage.io.InternalFiles;
import com.zendarel.common.Ids;
import com.zendarel.common.Layouts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the current background and lets the user pick another picture, which is copied into the
 * app's private files.
 */
public class BackgroundActivity extends Activity implements View.OnClickListener {

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(Layouts.background);
    loadBackground((PhotoView) findViewById(Ids.background));
    findViewById(Ids.set_background).setOnClickListener(this);
  }

  @Override
  public void onClick(final View v) {
    final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("image/*");
    startActivityForResult(intent, PICK_IMAGE);
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled picker or an empty result fails this check and leaves the kept picture as it
    // was.
    if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
      // The copy goes to a .tmp file first and replaces the kept one only by rename, so a copy
      // broken by an IOException is never shown; that partial temp file is deleted.
      final File file = InternalFiles.getFile(FILE_NAME + ".tmp", this);
      try {
        final InputStream in = getContentResolver().openInputStream(data.getData());
        final OutputStream out = new FileOutputStream(file);
        try {
          final byte[] buf = new byte[8192];
          int len;
          // read returns -1 at the end of the stream, which ends the loop.
          while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
          }
        } finally {
          in.close();
          out.close();
        }
        file.renameTo(InternalFiles.getFile(FILE_NAME, this));
      } catch (IOException e) {
        file.delete();
      }
      // Reloads after both outcomes, so the view shows whatever file is now kept.
      loadBackground((PhotoView) findViewById(Ids.background));
    }
  }

  /**
   * Shows the kept copy in the view; with none kept the view stays as its layout sets it.
   */
  public static void loadBackground(final PhotoView view) {
    final File file = InternalFiles.getFile(FILE_NAME, view.getContext());
    if (file.exists()) {
      view.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
    }
  }

  static final String FILE_NAME = "background";

  /**
   * Request code that lets onActivityResult tell this picker's result apart.
   */
  private static final int PICK_IMAGE = 7301;
}
