// Stand-in for DBFlow 4's Method (f.a.l): a() is COUNT(*), a(property).b(type) a CAST.
package com.raizlabs.android.dbflow.f.a;

import com.raizlabs.android.dbflow.f.a.a.a_2;
import com.raizlabs.android.dbflow.f.a.a.b_2;
import com.raizlabs.android.dbflow.f.a.a.c_2;
import com.raizlabs.android.dbflow.f.d_2;

public class l {
    public static b_2<Long> a() {
        return c_2.a(Long.class, "COUNT(*)");
    }

    public static Cast a(a_2 property) {
        return new Cast(property);
    }

    public static class Cast {
        private final a_2 property;

        Cast(a_2 property) {
            this.property = property;
        }

        public b_2<Object> b(d_2 type) {
            return c_2.a(Object.class, "CAST(" + property + " AS " + type + ")");
        }
    }
}
