package app.driver.callbacks;

import com.dorrotix.driver.bike.K.Activitys.RiwayatPesanan;

import java.util.HashMap;
import java.util.Map;

public final class OrderHistoryRequest
  extends com.android.volley.toolbox.StringRequest
{
  public final RiwayatPesanan activity;
  public final String date;

  /**
   * paramString is the date filter sent as s_date; paramString1 goes to the superclass with the
   * method and listeners.
   */
  public OrderHistoryRequest(RiwayatPesanan paramRiwayatPesanan, String paramString, int paramInt, String paramString1, com.android.volley.Response.Listener paramb, com.android.volley.Response.ErrorListener paramb1)
  {
    super(paramInt, paramString1, paramb, paramb1);
    this.activity = paramRiwayatPesanan;
    this.date = paramString;
  }
  
  @Override
  public Map<String, String> getParams()
  {
    HashMap localHashMap = new HashMap();
    // A null driver id aborts with an exception before any request data is returned.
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
