package b.w;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Field-by-field parcel codec: w(id) opens a field for writing, m(id) finds one for reading.
 * a, b and c are the read-method, write-method and parcelizer-class caches.
 */
public abstract class a_2 {
    public final ArrayMap<String, Method> a;
    public final ArrayMap<String, Method> b;
    public final ArrayMap<String, Class> c;

    public a_2(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        this.a = readCache;
        this.b = writeCache;
        this.c = parcelizerCache;
    }

    public abstract boolean m(int fieldId);

    public abstract void w(int fieldId);

    public abstract void a();

    public abstract a_2 b();

    public abstract void A(byte[] bytes);

    public abstract void E(int val);

    public abstract void I(String val);

    public abstract void G(Parcelable parcelable);

    public abstract void y(boolean val);

    public abstract void C(CharSequence charSequence);

    public abstract CharSequence k();

    public abstract int o();

    public abstract String s();

    public abstract byte[] i();

    public abstract <T extends Parcelable> T q();

    public abstract boolean g();
}
