package app.flyer.core.callback;

import d.b.a.g_2;

public interface DialogCallback {
    void onDialogReady(g_2 dialog);
}
