/*
 * Shared, empty dialog button listener; an AlertDialog dismisses itself on a button click, so
 * nothing more is needed.
 */
package app.phone.verify;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int witch) {}
}
