// Stand-in: the shrunk name under which the decompiled code calls Kotlin's kotlin.jvm.internal.Intrinsics; each method hands on to it.
package g.c.a;

import kotlin.jvm.internal.Intrinsics;

public final class b {
    private b() {
    }

    /** A failed {@code !!}. */
    public static void a() {
        Intrinsics.throwNpe();
    }

    /** A null passed for a non-null parameter. */
    public static void a(String paramName) {
        Intrinsics.checkNotNullParameter(null, paramName);
    }

    /** A lateinit property read before it was set. */
    public static void b(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** Kotlin's {@code ==}. */
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** A platform value used as non-null. */
    public static void a(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
