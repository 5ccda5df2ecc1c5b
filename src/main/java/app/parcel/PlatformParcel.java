package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

/**
 * Each field is stored as a record: an int size, an int field id, then the data. The size counts
 * from the start of the record, so it includes both header ints.
 */
public abstract class PlatformParcel  extends androidx.versionedparcelable.VersionedParcel{
    public final Parcel parcel;
    public final int endPosition;
    public final int startPosition;
    public final String prefix;

    public final SparseIntArray positions = new SparseIntArray();

    public int pendingFieldId = -1;

    public int position = 0;

    public int currentField = -1;


    public PlatformParcel(Parcel parcel) {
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
        // The child starts at the current data position. It ends at endPosition if nothing has
        // been read yet, otherwise where this parcel's scan has reached. It shares the three maps
        // and indents prefix by two spaces.
        return new PlatformParcel(parcel, parcel.dataPosition(),
                position == startPosition ? endPosition : position,
                prefix + "  ",
                mReadCache,
                mWriteCache,
                mParcelizerCache);
    }

    @Override
    public boolean readField(int fieldId) {
        // Skips whole records by their size until the field id matches. Ids are compared as
        // decimal strings, so "10" sorts before "9".
        while (position < endPosition) {
            if (currentField == fieldId) {
                return true;
            } else if (String.valueOf(currentField).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }

            // Go to the next field
            parcel.setDataPosition(position);
            int size = parcel.readInt();
            currentField = parcel.readInt();
            position += size;
        }
        // Past endPosition, the answer rests on the last header read.
        return currentField == fieldId;
    }

    @Override
    public void setOutputField(int fieldId) {
        // Closes the previous field first so its size slot is filled before a new record starts.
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
            int dataPosition = parcel.dataPosition();
            // Example: a record begins at 100 and data ends at 132, so 32 is written at 100 and
            // writing resumes at 132.
            parcel.setDataPosition(position);
            parcel.writeInt(dataPosition - position);
            parcel.setDataPosition(dataPosition);
        }
    }


}
