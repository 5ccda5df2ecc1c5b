/*
 * Handles a failed account-edit network call from Volley: it logs the error message under the tag
 * TAG, shows a fixed alert on the EditUserAccount screen, then hides that screen's progress
 * dialog.
 */
package app.driver.callbacks;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dorrotix.driver.bike.K.Activitys.EditUserAccount;

public final class EditAccountErrorListener
  implements com.android.volley.Response.ErrorListener
{
  public final EditUserAccount account;

  @Override
  public final void onErrorResponse(VolleyError error)
  {
    StringBuilder sb = new StringBuilder("Login Error: ");
    sb.append(error.getMessage());
    Log.e("TAG", sb.toString());
    EditUserAccount.showAlertDialog(account, "Jaringan bermasalah, silahkan cek koneksi Anda!!");
    // The dialog is hidden after the alert, so the screen stops showing progress once the request
    // has failed.
    EditUserAccount.hideProgressDialog(account);
  }
  
  public EditAccountErrorListener(EditUserAccount paramEditUserAccount)
  {
    this.account = paramEditUserAccount;
  }
}
