/*
 * Builds the login form body from LoginAuth when Volley asks for it. The body holds the typed
 * phone number, two token strings held on the activity, the device's Settings.Secure android_id
 * and Build.SERIAL, two empty iOS fields and a fixed platform value of android.
 */
package app.driver.callbacks;

import android.os.Build;
import android.provider.Settings;
import android.widget.EditText;

import com.dorrotix.driver.bike.K.Activitys.LoginAuth;

import java.util.HashMap;
import java.util.Map;

public final class LoginRequest
  extends com.android.volley.toolbox.StringRequest
{
  public final LoginAuth auth;

  public LoginRequest(LoginAuth auth, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener)
  {
    super(method, url, listener, errorListener);
    this.auth = auth;
  }
  
  @Override
  public Map<String, String> getParams()
  {
    Map localMap = (Map)new HashMap();
    // The phone input, randomString and fcmToken must all be set before the request runs; any null
    // ends the call with an exception.
    EditText editText = this.auth.getEtPhoneNumber();
    if (editText == null) {
      g.c.a.b.a();
      throw null;
    }
    localMap.put("no_hp", editText.getText().toString());
    
    String randomString = this.auth.randomString;
    if (randomString == null) {
      g.c.a.b.a();
      throw null;
    }
    localMap.put("id_tokenfire_driver", randomString);
    
    String fcmToken = this.auth.fcmToken;
    if (fcmToken == null) {
      g.c.a.b.a();
      throw null;
    }
    localMap.put("tokenfire_driver", fcmToken);
    
    // Both device values are read again on each getParams call, not cached on the activity.
    String androidId = Settings.Secure.getString(this.auth.getContentResolver(), "android_id");
    g.c.a.b.a(androidId, "Utils.androidId(this@LoginAuth)");
    localMap.put("android_id", androidId);
    
    String serial = Build.SERIAL;
    g.c.a.b.a(serial, "Utils.serial(this@LoginAuth)");
    localMap.put("serial_device", serial);
    
    localMap.put("ios_version", "");
    localMap.put("ios_serial_device", "");
    
    localMap.put("platform", "android");

    return localMap;
  }
}
