/*
 * A single shared instance of a dialog click listener whose onClick ignores both arguments and
 * does nothing.
 */
package app.driver.callbacks;

import android.content.DialogInterface;

public final class NoOpDialogClickListener
  implements DialogInterface.OnClickListener
{
  public static final NoOpDialogClickListener instance = new NoOpDialogClickListener();
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
