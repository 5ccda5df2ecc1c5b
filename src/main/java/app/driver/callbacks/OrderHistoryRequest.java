package app.driver.callbacks;

import com.dorrotix.driver.bike.K.Activitys.RiwayatPesanan;

import java.util.HashMap;
import java.util.Map;

public final class OrderHistoryRequest
  extends a.b.b.o.i
{
  public final RiwayatPesanan activity;
  public final String date;

  /**
   * paramString is the date filter sent as s_date; paramString1 goes to the superclass with the
   * method and listeners.
   */
  public OrderHistoryRequest(RiwayatPesanan paramRiwayatPesanan, String paramString, int paramInt, String paramString1, a.b.b.l.b paramb, a.b.b.l.a_2 paramb1)
  {
    super(paramInt, paramString1, paramb, paramb1);
    this.activity = paramRiwayatPesanan;
    this.date = paramString;
  }
  
  @Override
  public Map<String, String> j()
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
