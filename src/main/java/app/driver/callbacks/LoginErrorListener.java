/*
 * Handles a failed login request on LoginAuth. It logs the error under LoginAuth.TAG and toasts a
 * connection hint for timeout, no-connection and network errors. It then swaps the progress bar
 * back for the login button so the user can try again.
 */
package app.driver.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dorrotix.driver.bike.K.Activitys.LoginAuth;

public final class LoginErrorListener
  implements com.android.volley.Response.ErrorListener
{
  public final LoginAuth auth;

  @Override
  public final void onErrorResponse(VolleyError error)
  {
    String str = LoginAuth.TAG;
    StringBuilder sb = new StringBuilder("LoginAuth Error: ");
    sb.append(error.getMessage());
    Log.e(str, sb.toString());
    // Any other VolleyError type gets no toast, only the log line and the button reset below.
    if ((error instanceof TimeoutError)
        || ((error instanceof NoConnectionError)) || ((error instanceof NetworkError))) {
      Toast.makeText(this.auth.getApplicationContext(), (CharSequence)"Please Check Your Connection", Toast.LENGTH_SHORT).show();
    }
    // A null progressBar or btnLogin ends the call with an exception before the login button is
    // made visible again.
    ProgressBar progressBar = this.auth.progressBar;
    if (progressBar == null) {
      g.c.a.b.b("progressBar");
      throw null;
    }
    progressBar.setVisibility(View.GONE);
    
    Button btnLogin = this.auth.btnLogin;
    if (btnLogin == null) {
      g.c.a.b.b("btn_login");
      throw null;
    }
    btnLogin.setVisibility(View.VISIBLE);
  }
  
  public LoginErrorListener(LoginAuth paramLoginAuth)
  {
    this.auth = paramLoginAuth;
  }
}
