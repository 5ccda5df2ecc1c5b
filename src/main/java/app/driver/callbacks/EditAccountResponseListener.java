/*
 * Handles the server reply to an account edit. The progress dialog is hidden first, then the body
 * is parsed as JSON. When success is false, the server's message is toasted and the screen stays
 * open. When it is true, the three input fields are copied into the activity's pending fields,
 * written through its SharedPreferences editor under nama, email and no_hp, and applied, and then
 * the activity finishes. A body that is not valid JSON, or that lacks success or message, shows a
 * toast with the parse error instead.
 */
package app.driver.callbacks;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.dorrotix.driver.bike.K.Activitys.EditUserAccount;

import org.json.JSONException;
import org.json.JSONObject;

public final class EditAccountResponseListener
  implements com.android.volley.Response.Listener
{
  public final EditUserAccount account;

  public EditAccountResponseListener(EditUserAccount paramEditUserAccount)
  {
    this.account = paramEditUserAccount;
  }
  
  @Override
  public void onResponse(Object paramT)
  {
    String response = (String)paramT;
    Log.d("TAG", "Login Response: " + response);
    
    // The dialog is hidden before parsing, so it goes away on every reply, including failures and
    // malformed JSON.
    EditUserAccount.hideProgressDialog(this.account);
    String message;
    try
    {
      JSONObject localJSONObject = new JSONObject(response);
      if (!localJSONObject.getBoolean("success"))
      {
        message = localJSONObject.getString("message");
        Toast.makeText(this.account.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        return;
      }
      EditText editText1 = this.account.getDriverNameInput();
      if (editText1 == null) {
        g.c.a.b.a();
        throw null;
      }
      // The saved values come from the inputs again, not from the reply, so they are whatever the
      // fields hold when the reply arrives.
      this.account.pendingName = editText1.getText().toString();
      EditText editText2 = this.account.getEmailInput();
      if (editText2 == null) {
        g.c.a.b.a();
        throw null;
      }
      this.account.pendingEmail = editText2.getText().toString();
      EditText editText3 = this.account.getPhoneInput();
      if (editText3 == null) {
        g.c.a.b.a();
        throw null;
      }
      this.account.pendingPhone = editText3.getText().toString();
      
      SharedPreferences.Editor editor1 = this.account.preferencesEditor;
      if (editor1 == null) {
        g.c.a.b.a();
        throw null;
      }
      editor1.putString("nama", this.account.pendingName);
      SharedPreferences.Editor editor2 = this.account.preferencesEditor;
      if (editor2 == null) {
        g.c.a.b.a();
        throw null;
      }
      editor2.putString("email", this.account.pendingEmail);
      SharedPreferences.Editor editor3 = this.account.preferencesEditor;
      if (editor3 == null) {
        g.c.a.b.a();
        throw null;
      }
      editor3.putString("no_hp", this.account.pendingPhone);
      SharedPreferences.Editor editor4 = this.account.preferencesEditor;
      if (editor4 == null) {
        g.c.a.b.a();
        throw null;
      }
      // apply queues the write asynchronously. All three puts must come before it, and finish
      // follows it, so the stored profile is committed to the editor before the screen closes.
      editor4.apply();
      
      this.account.finish();

      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      Toast.makeText(this.account.getApplicationContext(), "Json error: " + localJSONException.getMessage(), Toast.LENGTH_LONG).show();
      return;
    }
  }
}
