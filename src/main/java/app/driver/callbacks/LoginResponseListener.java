/*
 * Handles the login reply on LoginAuth. The progress bar and login button are reset first, then
 * the body is parsed as JSON. On success, unless the new_device check returns early, the profile
 * fields from the reply are copied onto the activity. A phone number is then built from the
 * country-code label plus the typed digits, everything is passed in an Intent to VerifLoginAuth,
 * and LoginAuth finishes. On failure, the pesan text is shown in the server-message view. A JSON
 * error shows a toast instead.
 */
package app.driver.callbacks;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrotix.driver.bike.K.Activitys.LoginAuth;
import com.dorrotix.driver.bike.K.VerifAuth.VerifLoginAuth;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResponseListener<T>
  implements com.android.volley.Response.Listener
{
  public final LoginAuth auth;
  
  public LoginResponseListener(LoginAuth paramLoginAuth)
  {
    this.auth = paramLoginAuth;
  }
  
  @Override
  public void onResponse(Object paramT)
  {
    String response = (String)paramT;
    Log.d(LoginAuth.TAG, "LoginAuth Response received");
    
    // These are reset before parsing, so the login button comes back for every reply, successful
    // or not, including malformed JSON.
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
    String str2;
    try
    {
      JSONObject localJSONObject = new JSONObject(response);
      if (localJSONObject.getBoolean("success"))
      {
        str2 = localJSONObject.getString("new_device");
        // A login from a new device does not go on to verification here
        if (g.c.a.b.a((Object) str2, (Object) "1")) {
          return;
        }

        // Each getString or getBoolean throws JSONException on a missing key. A success reply
        // lacking any of these fields therefore lands in the catch block and no navigation
        // happens, though fields assigned before the missing one stay on the activity.
        String idDriver = localJSONObject.getString("id_driver");

        auth.driverId = (idDriver);

        String email = localJSONObject.getString("email");

        auth.email = (email);

        String string1 = localJSONObject.getString("nama");
        auth.name = (string1);

        String string2 = localJSONObject.getString("no_hp");
        auth.phoneNumber = (string2);

        String string3 = localJSONObject.getString("img");
        auth.driverImage = (string3);

        String string4 = localJSONObject.getString("plat_number");
        auth.plateNumber = (string4);

        String string5 = localJSONObject.getString("merk");
        auth.brand = (string5);

        String string6 = localJSONObject.getString("nama_merk");
        auth.brandName = (string6);

        String string7 = localJSONObject.getString("warna");
        auth.color = (string7);

        // The balance is not taken from the reply: it is always passed on as the string 0, and
        // autobid below is always true.
        String string9 = "0";

        auth.balance = (string9);

        String apiKeyUser = localJSONObject.getString("api_key_user");
        auth.apiKeyUser = (apiKeyUser);

        // available must be a JSON boolean or a string true or false; getBoolean rejects any other
        // value with a JSONException.
        boolean bool1 = localJSONObject.getBoolean("available");
        auth.available = (bool1);

        boolean driverActive = g.c.a.b.a((Object) localJSONObject.getString("status_driver"), (Object) "Aktif");

        auth.driverActive = (driverActive);

        boolean workActive = g.c.a.b.a((Object) localJSONObject.getString("status_kerja"), (Object) "Aktif");

        auth.workActive = (workActive);

        boolean autobid = true;

        auth.autobid = (autobid);

        // Example: a country-code label of +1 and typed digits 5550100 give no_hp_tambah
        // +15550100, while no_hp_biasa carries 5550100 alone.
        StringBuilder sb = new StringBuilder();
        TextView tv = auth.tvCountryCode;
        if (tv == null) {
          g.c.a.b.a();
          throw null;
        }
        StringBuilder withCountryCode = sb.append(tv.getText().toString());
        EditText phoneInput = auth.getEtPhoneNumber();
        if (phoneInput == null) {
          g.c.a.b.a();
          throw null;
        }
        String phone = withCountryCode.append(phoneInput.getText().toString()).toString();

        // The extras read the activity's copies of the reply fields, so those fields must be
        // assigned above before this Intent is filled.
        Intent intent = new Intent(auth, VerifLoginAuth.class);
        intent.putExtra("no_hp_tambah", phone);

        EditText editText = auth.getEtPhoneNumber();
        if (editText == null) {
          g.c.a.b.a();
          throw null;
        }
        intent.putExtra("no_hp_biasa", editText.getText().toString());
        intent.putExtra("id_driver", auth.driverId);
        intent.putExtra("email", auth.email);
        intent.putExtra("nama", auth.name);
        intent.putExtra("no_hp", auth.phoneNumber);
        intent.putExtra("img_driver", auth.driverImage);
        intent.putExtra("plat_number", auth.plateNumber);
        intent.putExtra("merk", auth.brand);
        intent.putExtra("nama_merk", auth.brandName);
        intent.putExtra("warna", auth.color);
        intent.putExtra("status_driver", auth.driverActive);
        intent.putExtra("status_kerja", auth.workActive);
        intent.putExtra("saldo", auth.balance);
        intent.putExtra("autobid", auth.autobid);
        intent.putExtra("available", auth.available);
        intent.putExtra("api_key_user", auth.apiKeyUser);

        auth.startActivity(intent);
        // finish removes LoginAuth from the back stack, so going back from verification does not
        // return to this login form.
        auth.finish();
      }
      else
      {
        // Both messages and pesan must be present. If either is missing, getString throws and the
        // error toast appears instead of the server text.
        str2 = localJSONObject.getString("messages");
        auth.serverMessage = localJSONObject.getString("pesan");
        
        TextView tvServerMessage = auth.getTvServerMessage();
        if (tvServerMessage == null) {
          g.c.a.b.a();
          throw null;
        }
        tvServerMessage.setText(auth.serverMessage);
        
        tvServerMessage = auth.getTvServerMessage();
        if (tvServerMessage == null) {
          g.c.a.b.a();
          throw null;
        }
        // The message view is made visible only on this path; the success path and the JSON-error
        // path leave it as it was.
        tvServerMessage.setVisibility(View.VISIBLE);
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      Toast.makeText(this.auth.getApplicationContext(), "Json error: " + localJSONException.getMessage(), Toast.LENGTH_LONG).show();
    }
  }
}
