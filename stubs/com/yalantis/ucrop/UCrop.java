// Stand-in for the uCrop library's UCrop: the extras, request/result codes and Options that SelectBgActivity uses.
package com.yalantis.ucrop;

import android.os.Bundle;

import com.yalantis.ucrop.model.AspectRatio;

/**
 * Only constants and Options exist here. uCrop's own of, withAspectRatio, start and getOutput
 * helpers are absent, so callers must build the crop intent themselves.
 */
public final class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    static final String EXTRA_RATIO_X = "com.yalantis.ucrop.RatioX";
    static final String EXTRA_RATIO_Y = "com.yalantis.ucrop.RatioY";
    static final String EXTRA_RATIO_SELECTED = "com.yalantis.ucrop.RatioSelected";

    private UCrop() {
    }

    public static class Options {
        private final Bundle bundle = new Bundle();

        public Bundle getOptionBundle() {
            return bundle;
        }

        public void setToolbarColor(int color) {
            bundle.putInt("com.yalantis.ucrop.ToolbarColor", color);
        }

        public void setStatusBarColor(int color) {
            bundle.putInt("com.yalantis.ucrop.StatusBarColor", color);
        }

        public void setRootViewBackgroundColor(int color) {
            bundle.putInt("com.yalantis.ucrop.RootViewBackgroundColor", color);
        }

        /**
         * uCrop throws IllegalArgumentException when selectedByDefault is not below the ratio
         * count, but there is no such check here; the titles are also dropped.
         */
        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... ratios) {
            float[] x = new float[ratios.length];
            float[] y = new float[ratios.length];
            for (int i = 0; i < ratios.length; i++) {
                x[i] = ratios[i].x;
                y[i] = ratios[i].y;
            }
            bundle.putFloatArray(EXTRA_RATIO_X, x);
            bundle.putFloatArray(EXTRA_RATIO_Y, y);
            bundle.putInt(EXTRA_RATIO_SELECTED, selectedByDefault);
        }
    }
}
