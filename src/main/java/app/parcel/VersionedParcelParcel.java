/*
 * Stores versioned fields in an Android Parcel. Each field is a header of two ints, the field's
 * total byte size and its id, followed by its value. Writing goes through setOutputField, which
 * first closes the open field by back-patching its size, and then through the value writers.
 * Reading goes through readField, which hops from header to header using those sizes until it
 * meets the wanted id. The j and k cursors, mCurrentField and mPositionLookup carry the state
 * between these calls, and a sub-parcel reuses the same Parcel and caches over a narrower range.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;
import java.util.Arrays;

public class VersionedParcelParcel extends VersionedParcel {
    /**
     * Start and end of the byte range this instance reads; readField stops at mEnd, and
     * createSubParcel compares j with mOffset to tell whether any header has been read yet.
     */
    public final int mOffset;
    public final int mEnd;
    // e is the Parcel, j the next header to read, k the id read last.
    public final Parcel e;
    /**
     * Maps each written field id to the position of its header, so closeField knows where to write
     * the size back.
     */
    public final SparseIntArray mPositionLookup = new SparseIntArray();
    /**
     * -1 means no field is open, so closeField does nothing until setOutputField has run once.
     */
    public int mCurrentField = -1;
    public int j = 0;
    public int k = -1;
    public final String mPrefix;

    public VersionedParcelParcel(Parcel p, int offset, int end, String prefix, ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.e = p;
        this.mOffset = offset;
        this.mEnd = end;
        this.j = offset;
        this.mPrefix = prefix;
    }

    public VersionedParcelParcel(Parcel p) {
        // Covers the Parcel from its current position to its data size, with an empty prefix and
        // fresh caches.
        this(p, p.dataPosition(), p.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    // Walks forward over the field headers (size, id) until the requested field is reached.
    @Override
    public boolean readField(int fieldId) {
        // Each pass either answers from k or reads one header at j, which leaves the data position
        // just past that header, and moves j on by the field's size. A true result therefore
        // leaves the Parcel at the start of the field's value. Since k starts at -1, the first
        // call reads a header.
        while (true) {
            int position = this.j;
            int end = this.mEnd;
            boolean found = true;
            // At the end of the range, the answer depends only on whether the last header read
            // carried the requested id.
            if (position >= end) {
                if (this.k != fieldId) {
                    found = false;
                }
                return found;
            } else if (this.k == fieldId) {
                return true;
            } else {
                // Fields are taken to be in order, so once the id read last compares greater than
                // the requested one as decimal text, the field is treated as absent.
                if (String.valueOf(this.k).compareTo(String.valueOf(fieldId)) > 0) {
                    return false;
                }
                this.e.setDataPosition(this.j);
                int size = this.e.readInt();
                this.k = this.e.readInt();
                this.j += size;
            }
        }
    }

    @Override
    public void setOutputField(int fieldId) {
        closeField();
        this.mCurrentField = fieldId;
        // The recorded start is the size slot, so the size that closeField writes also counts the
        // 8-byte header.
        this.mPositionLookup.put(fieldId, this.e.dataPosition());
        // Placeholder size, which closeField() overwrites once the field is closed.
        writeInt(0);
        writeInt(fieldId);
    }

    // Goes back and writes the size of the field that is currently open.
    @Override
    public void closeField() {
        int fieldId = this.mCurrentField;
        if (fieldId >= 0) {
            int fieldStart = this.mPositionLookup.get(fieldId);
            int position = this.e.dataPosition();
            // Example: a header at 100 followed by one int leaves the position at 112, so 12 is
            // written. readField later adds 12 to j = 100 and lands on the next header at 112.
            int size = position - fieldStart;
            this.e.setDataPosition(fieldStart);
            this.e.writeInt(size);
            // Restores the write position so later values continue after this field instead of
            // overwriting it.
            this.e.setDataPosition(position);
        }
    }

    @Override
    public VersionedParcel createSubParcel() {
        Parcel parcel = this.e;
        int position = parcel.dataPosition();
        // The child ends at j, the header after the field just read. If no header has been read, j
        // still equals mOffset and the parent's end is used instead. The prefix grows by two
        // spaces and the caches are shared.
        int end = this.j;
        if (end == this.mOffset) {
            end = this.mEnd;
        }
        return new VersionedParcelParcel(parcel, position, end, this.mPrefix + "  ", this.mReadCache, this.mWriteCache, this.mParcelizerCache);
    }

    @Override
    public void writeByteArray(byte[] bytes) {
        if (bytes != null) {
            this.e.writeInt(bytes.length);
            this.e.writeByteArray(bytes);
            return;
        }
        // -1 marks null, and readByteArray() returns null for any negative length.
        this.e.writeInt(-1);
    }

    @Override
    public void writeInt(int val) {
        this.e.writeInt(val);
    }

    @Override
    public void writeString(String val) {
        this.e.writeString(val);
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        this.e.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeBoolean(boolean val) {
        this.e.writeInt(val ? 1 : 0);
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.e, 0);
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.e);
    }

    @Override
    public int readInt() {
        return this.e.readInt();
    }

    @Override
    public String readString() {
        return this.e.readString();
    }

    @Override
    public byte[] readByteArray() {
        int length = this.e.readInt();
        // A negative length gives null and consumes only the length int.
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        this.e.readByteArray(bytes);
        return bytes;
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // Resolves the stored Parcelable class with this class's class loader.
        return this.e.readParcelable(getClass().getClassLoader());
    }

    @Override
    public boolean readBoolean() {
        // Any non-zero int reads as true, which covers the 1 or 0 that writeBoolean stores.
        return this.e.readInt() != 0;
    }

    @Override
    public void writeByteArray(byte[] bytes, int offset, int length) {
        // Example: offset 2 and length 3 write bytes[2..4] as a 3-byte array with its length
        // prefix; a null array writes -1.
        writeByteArray(bytes == null ? null : Arrays.copyOfRange(bytes, offset, offset + length));
    }

    @Override
    public void writeLong(long val) {
        this.e.writeLong(val);
    }

    @Override
    public void writeFloat(float val) {
        this.e.writeFloat(val);
    }

    @Override
    public void writeDouble(double val) {
        this.e.writeDouble(val);
    }

    @Override
    public void writeStrongBinder(IBinder val) {
        this.e.writeStrongBinder(val);
    }

    @Override
    public void writeStrongInterface(IInterface val) {
        this.e.writeStrongInterface(val);
    }

    @Override
    public void writeBundle(Bundle val) {
        this.e.writeBundle(val);
    }

    @Override
    public long readLong() {
        return this.e.readLong();
    }

    @Override
    public float readFloat() {
        return this.e.readFloat();
    }

    @Override
    public double readDouble() {
        return this.e.readDouble();
    }

    @Override
    public IBinder readStrongBinder() {
        return this.e.readStrongBinder();
    }

    @Override
    public Bundle readBundle() {
        // Uses the same class loader as readParcelable to resolve classes held in the Bundle.
        return this.e.readBundle(getClass().getClassLoader());
    }
}
