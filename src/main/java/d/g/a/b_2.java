package d.g.a;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

/**
 * Builder whose decoded resource and result are both Bitmap, made from an existing e_2 request.
 */
public class b_2<ModelType> extends a_2<ModelType, Bitmap> {

    public b_2(e_2<ModelType, ?, ?, ?> other,
               d.g.a.o.j.k_2<ModelType, InputStream> streamLoader,
               d.g.a.o.j.k_2<ModelType, ParcelFileDescriptor> fileDescriptorLoader,
               k_2.b_2 optionsApplier) {
        super(createLoadProvider(streamLoader, fileDescriptorLoader, other.c), Bitmap.class, other);
    }

    private static <ModelType> d.g.a.r.e_2 createLoadProvider(
            d.g.a.o.j.k_2<ModelType, InputStream> streamLoader,
            d.g.a.o.j.k_2<ModelType, ParcelFileDescriptor> fileDescriptorLoader, g_2 glide) {
        // With neither loader there is no source to read from, so the provider is null and callers
        // must handle that.
        if (streamLoader == null && fileDescriptorLoader == null) {
            return null;
        }
        Class<Bitmap> transcodeClass = Bitmap.class;
        d.g.a.o.k.i.c_2 transcoderRegistry = glide.c(Bitmap.class, transcodeClass);
        d.g.a.r.b_2 imageModelBitmapLoadProvider = glide.a(d.g.a.o.j.f_2.class, transcodeClass);
        // Wraps both loaders; one of them may be null, but not both.
        d.g.a.o.j.e_2 imageVideoModelLoadProvider =
                new d.g.a.o.j.e_2<>(streamLoader, fileDescriptorLoader);
        return new d.g.a.r.e_2<>(imageVideoModelLoadProvider, transcoderRegistry, imageModelBitmapLoadProvider);
    }
}
