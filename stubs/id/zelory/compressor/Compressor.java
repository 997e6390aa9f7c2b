// Replacement (stand-in) for the id.zelory.compressor image compressor library in its builder form, which no
// registry here serves (the served 2.x and 3.x have no builder):
// a small working version with only the calls this app makes (Builder setters, build(), compressToFile).
package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Compressor {
    private int maxWidth = 612;
    private int maxHeight = 816;
    private int quality = 80;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    private String destinationDirectoryPath;

    /** Scales the image down to fit maxWidth x maxHeight (aspect kept, never up) and writes it as a new
     *  file "compressed_" + name in the destination directory (or beside the original); the original stays. */
    public File compressToFile(File file) {
        Bitmap src = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (src == null) {
            throw new IllegalArgumentException("cannot decode image " + file);
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / src.getWidth(), (float) maxHeight / src.getHeight()));
        Bitmap out = scale < 1f ? Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true) : src;
        File dir = destinationDirectoryPath != null ? new File(destinationDirectoryPath) : file.getParentFile();
        dir.mkdirs();
        File dest = new File(dir, "compressed_" + file.getName());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dest);
            out.compress(format, quality, fos);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (fos != null) try { fos.close(); } catch (IOException ignored) {}
        }
        return dest;
    }

    public static class Builder {
        private final Compressor compressor = new Compressor();

        public Builder(Context context) {}

        public Builder setMaxWidth(int maxWidth) { compressor.maxWidth = maxWidth; return this; }

        public Builder setMaxHeight(int maxHeight) { compressor.maxHeight = maxHeight; return this; }

        public Builder setQuality(int quality) { compressor.quality = quality; return this; }

        public Builder setCompressFormat(Bitmap.CompressFormat format) { compressor.format = format; return this; }

        public Builder setDestinationDirectoryPath(String path) { compressor.destinationDirectoryPath = path; return this; }

        public Compressor build() { return compressor; }
    }
}
