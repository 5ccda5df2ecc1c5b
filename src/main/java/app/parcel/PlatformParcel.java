/*
 * VersionedParcel over an android.os.Parcel that stores each field as a record: an int length, the
 * int field id, then the value. A writer calls setOutputField before each value, which first
 * closes the previous record by patching its length slot. A reader calls readField, which walks
 * records forward from position until it meets the requested id. Sub-parcels share the same Parcel
 * and reflection caches and start at the parcel's current data position.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

public class PlatformParcel  extends androidx.versionedparcelable.VersionedParcel{
    public final Parcel parcel;
    /**
     * Exclusive bound for readField; records starting at or beyond it are not scanned.
     */
    public final int endPosition;
    public final int startPosition;
    public final String prefix;

    /**
     * Maps each field id written to the data position of its length slot, which closeField later
     * patches.
     */
    public final SparseIntArray positions = new SparseIntArray();

    /**
     * Stays -1 until a field is opened for writing.
     */
    public int pendingFieldId = -1;

    /**
     * Offset of the next record header to read; after each step it points just past the record
     * whose id is in currentField.
     */
    public int position = 0;

    /**
     * Id from the most recent record header read, or -1 before any.
     */
    public int currentField = -1;


    public PlatformParcel(Parcel parcel) {
        // Covers the parcel from its current read position up to its data size, with an empty
        // prefix and fresh caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "",
                new androidx.collection.ArrayMap<String, Method>(), new androidx.collection.ArrayMap<String, Method>(), new androidx.collection.ArrayMap<String, Class>());
    }

    public PlatformParcel(Parcel p, int initPosition, int endPosition, String prefix,
                            androidx.collection.ArrayMap<String, Method> readMethodMap,
                            androidx.collection.ArrayMap<String, Method> writeMethodMap, androidx.collection.ArrayMap<String, Class> checkMap) {
        super(readMethodMap, writeMethodMap, checkMap);
        parcel = p;
        startPosition = initPosition;
        this.endPosition = endPosition;
        position = startPosition;
        this.prefix = prefix;
    }


    @Override
    public VersionedParcel createSubParcel() {
        // The sub-parcel ends at this parcel's end if no record has been stepped over yet,
        // otherwise at the start of the record after the current one.
        return new PlatformParcel(parcel, parcel.dataPosition(),
                position == startPosition ? endPosition : position,
                prefix + "  ",
                mReadCache,
                mWriteCache,
                mParcelizerCache);
    }

    @Override
    public boolean readField(int fieldId) {
        while (position < endPosition) {
            if (currentField == fieldId) {
                return true;
            } else if (String.valueOf(currentField).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }

            // Go to the next field
            parcel.setDataPosition(position);
            // The stored length counts both header ints as well as the value, so position += size
            // lands on the next record. An int field gives 12.
            int size = parcel.readInt();
            currentField = parcel.readInt();
            position += size;
        }
        // Reached once position passes endPosition; the result is true only if the last header
        // read carried the wanted id.
        return currentField == fieldId;
    }

    @Override
    public void setOutputField(int fieldId) {
        // Finishes the previous record so its length is final before the new header starts.
        closeField();
        pendingFieldId = fieldId;

        // Leave some space for the size that closeField() goes back and writes.
        positions.put(pendingFieldId, parcel.dataPosition());
        // Zero is only a placeholder until closeField() overwrites it with the record length.
        parcel.writeInt(0);
        parcel.writeInt(pendingFieldId);
    }

    @Override
    public void closeField() {
        // pendingFieldId stays -1 until the first setOutputField(int), so nothing is patched before then.
        if (pendingFieldId >= 0) {
            // Write the size of the data added since setOutputField(int) into the space it left.
            int position = positions.get(pendingFieldId);
            // Example: the length slot is at 100 and the data now ends at 120, so 20 is written at
            // 100, then the position returns to 120 so later writes append.
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(position);
            parcel.writeInt(dataPosition - position);
            parcel.setDataPosition(dataPosition);
        }
    }



    // The values themselves go straight to the parcel.
    @Override protected void writeByteArray(byte[] b) { parcel.writeByteArray(b); }
    @Override protected void writeByteArray(byte[] b, int offset, int len) { parcel.writeByteArray(b, offset, len); }
    @Override protected void writeCharSequence(CharSequence cs) { TextUtils.writeToParcel(cs, parcel, 0); }
    @Override protected void writeInt(int val) { parcel.writeInt(val); }
    @Override protected void writeLong(long val) { parcel.writeLong(val); }
    @Override protected void writeFloat(float val) { parcel.writeFloat(val); }
    @Override protected void writeDouble(double val) { parcel.writeDouble(val); }
    @Override protected void writeString(String val) { parcel.writeString(val); }
    @Override protected void writeStrongBinder(IBinder val) { parcel.writeStrongBinder(val); }
    @Override protected void writeParcelable(Parcelable p) { parcel.writeParcelable(p, 0); }
    /**
     * Booleans take a full int, 1 or 0, and readBoolean treats any nonzero value as true.
     */
    @Override protected void writeBoolean(boolean val) { parcel.writeInt(val ? 1 : 0); }
    @Override protected void writeStrongInterface(IInterface val) { parcel.writeStrongInterface(val); }
    @Override protected void writeBundle(Bundle val) { parcel.writeBundle(val); }
    @Override protected int readInt() { return parcel.readInt(); }
    @Override protected long readLong() { return parcel.readLong(); }
    @Override protected float readFloat() { return parcel.readFloat(); }
    @Override protected double readDouble() { return parcel.readDouble(); }
    @Override protected String readString() { return parcel.readString(); }
    @Override protected IBinder readStrongBinder() { return parcel.readStrongBinder(); }
    /**
     * createByteArray reads the length-prefixed form that writeByteArray produces.
     */
    @Override protected byte[] readByteArray() { return parcel.createByteArray(); }
    @Override protected CharSequence readCharSequence() { return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel); }
    @SuppressWarnings("unchecked")
    @Override protected <T extends Parcelable> T readParcelable() { return (T) parcel.readParcelable(getClass().getClassLoader()); }
    @Override protected Bundle readBundle() { return parcel.readBundle(getClass().getClassLoader()); }
    @Override protected boolean readBoolean() { return parcel.readInt() != 0; }
}
