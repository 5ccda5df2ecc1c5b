/*
 * Abstract base for a pager's data source. Subclasses report the item count and tear down items. A
 * change notice goes first to one directly set observer, under the adapter's lock, and then to
 * every observer registered with the shared DataSetObservable.
 */
package app.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public final DataSetObservable observable = new DataSetObservable();
    public DataSetObserver observer;

    public void setObserver(DataSetObserver observer) {
        // The single observer is swapped under the same lock that notifyDataSetChanged holds while
        // it reads and calls it, so a swap and a notice never interleave.
        synchronized (this) {
            this.observer = observer;
        }
    }

    /**
     * Notifies the observer set through {@link #setObserver(DataSetObserver)}, then all
     * observers of the data set.
     */
    public void notifyDataSetChanged() {
        synchronized (this) {
            if (observer != null) {
                observer.onChanged();
            }
        }
        // This call sits outside the lock, so registered observers run without holding the
        // adapter's monitor.
        observable.notifyChanged();
    }
}
