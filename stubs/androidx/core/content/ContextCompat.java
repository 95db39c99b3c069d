// Stand-in for androidx.core.content.ContextCompat (AndroidX core), which no registry here serves.
// Only the member the project calls; on API 21+ the framework call is what the library does too.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    /**
     * Returns the drawable for the id, themed by the context.
     */
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
