/*
 * Stand-in for Luban 1.x (top.zibin.luban, not served here): image compression before upload.
 * launch() tells onStart at once, then on a background thread handles each loaded file: a file of
 * at most ignoreBy KB (default 100) is passed on as it is; a larger one is decoded with BitmapFactory,
 * scaled down by powers of two until its longer side is at most 1280 px, and written as JPEG
 * (quality 60) to a new file in <cache dir>/luban. onSuccess(file) / onError(e) come on the main
 * thread, once per file. EXIF rotation is not applied.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int ignoreByKb = 100;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder ignoreBy(int kb) {
            ignoreByKb = kb;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            OnCompressListener told = listener;
            File dir = new File(context.getCacheDir(), "luban");
            List<File> sources = new ArrayList<>(files);
            long ignoreBytes = ignoreByKb * 1024L;
            Handler main = new Handler(Looper.getMainLooper());
            if (told != null) {
                told.onStart();
            }
            new Thread(() -> {
                for (File source : sources) {
                    try {
                        File result = source.length() <= ignoreBytes ? source : compress(source, dir);
                        if (told != null) {
                            main.post(() -> told.onSuccess(result));
                        }
                    } catch (IOException | RuntimeException e) {
                        if (told != null) {
                            main.post(() -> told.onError(e));
                        }
                    }
                }
            }, "luban").start();
        }
    }

    private static File compress(File source, File dir) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + source);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = File.createTempFile("luban_", ".jpg", dir);
        try (OutputStream stream = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                throw new IOException("cannot write " + out);
            }
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
