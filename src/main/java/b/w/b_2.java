package b.w;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Reads and writes fields as blocks of [size, id, payload] in a Parcel, where size counts the two
 * header ints as well.
 */
public class b_2 extends a_2 {
    public final int f;
    public final int g;
    public final Parcel e;
    public final SparseIntArray d = new SparseIntArray();
    public int i = -1;
    public int j = 0;
    public int k = -1;
    public final String h;

    public b_2(Parcel p, int offset, int end, String prefix, ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.e = p;
        this.f = offset;
        this.g = end;
        // Reading starts at the first header, found at offset.
        this.j = offset;
        this.h = prefix;
    }

    public b_2(Parcel p) {
        // Covers the parcel from its current position to its end, with fresh method and class
        // caches.
        this(p, p.dataPosition(), p.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    // Walks forward over the field headers (size, id) until the requested field is reached.
    @Override
    public boolean m(int fieldId) {
        while (true) {
            int position = this.j;
            int end = this.g;
            boolean found = true;
            if (position >= end) {
                if (this.k != fieldId) {
                    found = false;
                }
                return found;
            } else if (this.k == fieldId) {
                return true;
            } else {
                if (String.valueOf(this.k).compareTo(String.valueOf(fieldId)) > 0) {
                    return false;
                }
                // j always points at a header, so this jumps to the next one.
                this.e.setDataPosition(this.j);
                int size = this.e.readInt();
                this.k = this.e.readInt();
                // Size includes the header, so this lands on the next block. For example, a field
                // starting at 100 that holds one int ends at 112, so its size is 12.
                this.j += size;
            }
        }
    }

    @Override
    public void w(int fieldId) {
        // Close the previous field first, so its size is patched before the new start is recorded.
        a();
        this.i = fieldId;
        this.d.put(fieldId, this.e.dataPosition());
        // Placeholder size, which a() overwrites once the field is closed.
        E(0);
        E(fieldId);
    }

    // Goes back and writes the size of the field that is currently open.
    @Override
    public void a() {
        int fieldId = this.i;
        if (fieldId >= 0) {
            int fieldStart = this.d.get(fieldId);
            int position = this.e.dataPosition();
            int size = position - fieldStart;
            this.e.setDataPosition(fieldStart);
            this.e.writeInt(size);
            // Restore the write position so later writes follow the payload.
            this.e.setDataPosition(position);
        }
    }

    @Override
    public a_2 b() {
        Parcel parcel = this.e;
        int position = parcel.dataPosition();
        int end = this.j;
        // j equal to the start means no header has been read yet, so the child gets the whole
        // range.
        if (end == this.f) {
            end = this.g;
        }
        // The caches are shared, and the prefix grows by two spaces at each level.
        return new b_2(parcel, position, end, this.h + "  ", this.a, this.b, this.c);
    }

    @Override
    public void A(byte[] bytes) {
        if (bytes != null) {
            this.e.writeInt(bytes.length);
            this.e.writeByteArray(bytes);
            return;
        }
        // -1 marks null, and i() returns null for any negative length.
        this.e.writeInt(-1);
    }

    @Override
    public void E(int val) {
        this.e.writeInt(val);
    }

    @Override
    public void I(String val) {
        this.e.writeString(val);
    }

    @Override
    public void G(Parcelable parcelable) {
        this.e.writeParcelable(parcelable, 0);
    }

    @Override
    public void y(boolean val) {
        this.e.writeInt(val ? 1 : 0);
    }

    @Override
    public void C(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.e, 0);
    }

    @Override
    public CharSequence k() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.e);
    }

    @Override
    public int o() {
        return this.e.readInt();
    }

    @Override
    public String s() {
        return this.e.readString();
    }

    @Override
    public byte[] i() {
        int length = this.e.readInt();
        if (length < 0) {
            return null;
        }
        // readByteArray needs an array sized to the stored length.
        byte[] bytes = new byte[length];
        this.e.readByteArray(bytes);
        return bytes;
    }

    @Override
    public <T extends Parcelable> T q() {
        return this.e.readParcelable(getClass().getClassLoader());
    }

    @Override
    public boolean g() {
        return this.e.readInt() != 0;
    }
}
