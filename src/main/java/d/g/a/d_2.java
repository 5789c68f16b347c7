package d.g.a;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import d.g.a.p.l_2;

import java.io.InputStream;

/**
 * Keeps the loaders and the applier so that o() can later build a Bitmap builder from the same
 * sources.
 */
public class d_2<ModelType> extends c_2<ModelType> {
    public final d.g.a.o.j.k_2<ModelType, InputStream> y;
    public final d.g.a.o.j.k_2<ModelType, ParcelFileDescriptor> z;
    public final k_2.b_2 A;

    public d_2(Class<ModelType> modelClass,
               d.g.a.o.j.k_2<ModelType, InputStream> streamLoader,
               d.g.a.o.j.k_2<ModelType, ParcelFileDescriptor> fileDescriptorLoader,
               Context context, g_2 glide,
               l_2 requestTracker, d.g.a.p.f_2 lifecycle,
               k_2.b_2 optionsApplier) {
        super(context, modelClass,
                createLoadProvider(streamLoader, fileDescriptorLoader, glide), glide, requestTracker,
                lifecycle);
        // Kept for o(); the provider passed to super was built from these same loaders.
        this.y = streamLoader;
        this.z = fileDescriptorLoader;
        this.A = optionsApplier;
    }

    private static <T> d.g.a.r.e_2 createLoadProvider(
            d.g.a.o.j.k_2<T, InputStream> streamLoader,
            d.g.a.o.j.k_2<T, ParcelFileDescriptor> fileDescriptorLoader, g_2 glide) {
        // Same rule as in b_2: with neither loader, the provider is null.
        if (streamLoader == null && fileDescriptorLoader == null) {
            return null;
        }
        // Unlike b_2, the registry and decoder are looked up for d.g.a.o.k.h.a_2 rather than
        // Bitmap.
        d.g.a.o.k.i.c_2 transcoderRegistry = glide.c(d.g.a.o.k.h.a_2.class, d.g.a.o.k.e.b_2.class);
        d.g.a.r.b_2 gifDecoder = glide.a(d.g.a.o.j.f_2.class, d.g.a.o.k.h.a_2.class);
        d.g.a.o.j.e_2 imageVideoModelLoadProvider =
                new d.g.a.o.j.e_2<>(streamLoader, fileDescriptorLoader);
        return new d.g.a.r.e_2<>(imageVideoModelLoadProvider, transcoderRegistry, gifDecoder);
    }

    /**
     * Builds a b_2 from this request's loaders. If applier.this$0.f is set, it gets that builder
     * before it is returned.
     */
    public b_2<ModelType> o() {
        k_2.b_2 applier = A;
        b_2 builder = new b_2<>(this, y, z, applier);
        k_2.a_2 listener = applier.this$0.f;
        if (listener != null) {
            listener.a(builder);
        }
        return builder;
    }
}
