package d.b.a;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * material-dialogs' MaterialDialog under the app's shrunk name, with the builder members its callers use.
 */
public class g_2 extends MaterialDialog {

    public g_2(a_2 builder) {
        super(builder.apply());
    }

    public static class a_2 extends MaterialDialog.Builder {

        public int f0;
        public boolean K = true;
        public boolean L = true;

        public a_2(Context context) {
            super(context);
        }

        public a_2 b(int layoutRes, boolean wrapInScrollView) {
            customView(layoutRes, wrapInScrollView);
            return this;
        }

        public a_2 a(int color) {
            backgroundColor(color);
            return this;
        }

        a_2 apply() {
            backgroundColor = f0;
            cancelable = K;
            canceledOnTouchOutside = L;
            return this;
        }

        @Override
        public g_2 build() {
            return new g_2(this);
        }

        @Override
        public g_2 show() {
            g_2 dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
