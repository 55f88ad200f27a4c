// Stand-in for an outside colour picker library: a dialog where the user types any colour as
// #RRGGBB or #AARRGGBB, starting from the initial one; OK hands it to the listener in d.
package net.margaritov.preference.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.EditText;

public class b extends AlertDialog implements DialogInterface.OnClickListener {

    public d d;

    final EditText input;

    public b(Context context, int color, String title) {
        super(context);
        setTitle(title);
        input = new EditText(context);
        input.setText(String.format("#%08X", color));
        setView(input);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && d != null) {
            try {
                d.a(Color.parseColor(input.getText().toString().trim()));
            } catch (IllegalArgumentException e) {
                // not a colour: nothing changes
            }
        }
    }
}
