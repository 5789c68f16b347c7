// Stand-in for a toast library's factory (shrunk name f.a.a.e_2): a plain Toast.
package f.a.a;

import android.content.Context;
import android.widget.Toast;

public class e_2 {
    public static Toast a(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
