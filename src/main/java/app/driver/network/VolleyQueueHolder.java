/*
 * Keeps one process-wide Volley request queue behind a singleton reached through getInstance or
 * its Companion. The queue is built from the application context, so it is not tied to an
 * activity. The first caller's context is stored, and later context arguments are ignored.
 */
package app.driver.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import android.content.Context;

import com.android.volley.toolbox.Volley;

import java.util.Objects;

public final class VolleyQueueHolder
{
    public static VolleyQueueHolder instance;
    public static final Companion Companion = new Companion();
    public final Context context;
    public RequestQueue requestQueue;

    private VolleyQueueHolder(Context context)
    {
        this.context = context;
        requestQueue = requestQueue != null
                ? requestQueue
                : Volley.newRequestQueue(context.getApplicationContext());
    }

    public final <T> void addToRequestQueue(Request<T> request)
    {
        // Because the field is public and mutable, a cleared queue is rebuilt here before adding
        // the request.
        if (this.requestQueue == null)
        {
            this.requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        Objects.requireNonNull(this.requestQueue).add(request);
    }

    /**
     * Creation is guarded by the Companion's monitor on every path, so concurrent first calls
     * still build a single instance.
     */
    public static final synchronized VolleyQueueHolder getInstance(Context context)
    {
        return Companion.getInstance(context);
    }

    public static final class Companion
    {
        private Companion()
        {
        }

        public final VolleyQueueHolder getInstance(Context context)
        {
            synchronized (this)
            {
                if (instance == null)
                {
                    instance = new VolleyQueueHolder(context);
                }
                return instance;
            }
        }
    }
}
