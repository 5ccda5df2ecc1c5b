/*
 * A Volley string request for the driver's order history, filtered by a date that the caller fixes
 * when it creates the request.
 */
package app.driver.callbacks;

import com.dorrotix.driver.bike.K.Activitys.RiwayatPesanan;

import java.util.HashMap;
import java.util.Map;

public final class OrderHistoryRequest
  extends com.android.volley.toolbox.StringRequest
{
  public final RiwayatPesanan activity;
  /**
   * This value is sent unchanged as s_date; no format is checked here.
   */
  public final String date;

  /**
   * date is the filter sent as s_date; url goes to the superclass with the method and listeners.
   */
  public OrderHistoryRequest(RiwayatPesanan activity, String date, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener)
  {
    super(method, url, listener, errorListener);
    this.activity = activity;
    this.date = date;
  }
  
  @Override
  public Map<String, String> getParams()
  {
    HashMap localHashMap = new HashMap();
    // The driver id is read from the activity each time the body is built, while the date stays as
    // given to the constructor. A null id ends the call with an exception.
    String str = this.activity.idDriver;
    if (str == null) {
      g.c.a.b.a();
      throw null;
    }
    localHashMap.put("id_driver", str);
    localHashMap.put("s_date", this.date);
    return (Map)localHashMap;
  }
}
