/*
 * A Volley string request for the e-pay transaction history; its form parameters carry only the
 * driver id.
 */
package app.driver.callbacks;

import com.dorrotix.driver.bike.K.Activitys.RiwayatTransaksiEpay;

import java.util.HashMap;
import java.util.Map;

public final class EpayHistoryRequest
  extends com.android.volley.toolbox.StringRequest
{
  public final RiwayatTransaksiEpay activity;

  public EpayHistoryRequest(RiwayatTransaksiEpay activity, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener)
  {
    super(method, url, listener, errorListener);
    this.activity = activity;
  }
  
  @Override
  public Map<String, String> getParams()
  {
    HashMap localHashMap = new HashMap();
    // The id is read from the activity when Volley builds the body. A null id ends the call with
    // an exception instead of returning an empty map.
    String str = this.activity.idDriver;
    if (str == null) {
      g.c.a.b.a();
      throw null;
    }
    localHashMap.put("id_driver", str);
    return (Map)localHashMap;
  }
}
