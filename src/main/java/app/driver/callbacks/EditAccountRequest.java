/*
 * Builds the form parameters for an account edit. getParams reads the driver id and the current
 * text of three EditText fields from the EditUserAccount activity each time Volley asks for the
 * body. It sends them as id_driver, nama_driver, email and no_hp.
 */
package app.driver.callbacks;

import android.widget.EditText;

import com.dorrotix.driver.bike.K.Activitys.EditUserAccount;

import java.util.HashMap;
import java.util.Map;

public final class EditAccountRequest
  extends com.android.volley.toolbox.StringRequest
{
  public final EditUserAccount account;

  /**
   * Holds the activity so the input values are read when getParams() runs, not when the request is built.
   */
  public EditAccountRequest(EditUserAccount account, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener)
  {
    super(method, url, listener, errorListener);
    this.account = account;
  }
  
  @Override
  public Map<String, String> getParams()
  {
    Map localMap = (Map)new HashMap();
    // Each value is checked before use. A null driver id or a missing input field ends the call
    // with an exception rather than returning a partial map.
    if (this.account.getIdDriver() == null) {
      g.c.a.b.a();
      throw null;
    }
    localMap.put("id_driver", this.account.getIdDriver());
    
    EditText editText1 = this.account.getDriverNameInput();
    if (editText1 == null) {
      g.c.a.b.a();
      throw null;
    }
    // The text is taken as it stands at the moment Volley builds the body, so edits made after the
    // request was queued can still be included.
    localMap.put("nama_driver", editText1.getText().toString());
    
    EditText editText2 = this.account.getEmailInput();
    if (editText2 == null) {
      g.c.a.b.a();
      throw null;
    }
    localMap.put("email", editText2.getText().toString());
    
    EditText editText3 = this.account.getPhoneInput();
    if (editText3 == null) {
      g.c.a.b.a();
      throw null;
    }
    localMap.put("no_hp", editText3.getText().toString());
    
    return localMap;
  }
}
