package d.g.a;

import android.graphics.Bitmap;

/**
 * Request builder whose resource type is fixed to Bitmap; the model and transcode types stay
 * generic.
 */
public class a_2<ModelType, TranscodeType>
        extends e_2<ModelType, d.g.a.o.j.f_2, Bitmap, TranscodeType> {

    public final d.g.a.o.i.m.b_2 y;
    public d.g.a.o.a_2 z;

    public a_2(d.g.a.r.f_2<ModelType, d.g.a.o.j.f_2, Bitmap, TranscodeType> loadProvider, Class<TranscodeType> transcodeClass, e_2<ModelType, ?, ?, ?> other) {
        // Settings already chosen on other carry over, so converting a request keeps them.
        super(other.b_4, other.a, loadProvider, transcodeClass, other.c, other.e, other.f);
        this.h = other.h;
        this.j = other.j;
        this.i = other.i;
        this.v = other.v;
        this.r = other.r;
        d.g.a.o.k.d.f_2 defaultStrategy = d.g.a.o.k.d.f_2.c;
        g_2 glide = other.c;
        // y and z come from the shared c instance, not from other.
        y = glide.c;
        z = glide.e;
    }

    /**
     * Returns the same copy as d_6, typed as this class.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (a_2) super.d_6();
    }

    @Override
    public e_2 d_6() {
        return (a_2) super.d_6();
    }

    /**
     * These overrides only narrow the return, so chained calls keep this builder's type.
     */
    @Override
    public e_2 h(int width, int height) {
        super.h(width, height);
        return this;
    }

    @Override
    public e_2 i(d.g.a.o.c_2 signature) {
        super.i(signature);
        return this;
    }

    @Override
    public e_2 j(d.g.a.o.g_2[] transformations) {
        super.j(transformations);
        return this;
    }

    @Override
    public void b() {
        super.j(new d.g.a.o.k.d.d_2[]{c.k});
    }
}
