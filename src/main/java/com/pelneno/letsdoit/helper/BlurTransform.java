/*
 * A Picasso transformation that returns a blurred copy of the image and recycles the source. Each
 * output pixel is the per-channel box average of its neighbours within RADIUS, computed in plain
 * Java from an ARGB int array. key() names the radius so Picasso caches blurred results apart from
 * plain ones.
 */
package com.pelneno.letsdoit.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that hands on a blurred copy of the image (a box blur over each pixel's
 * neighbours, done in plain Java) and recycles the source.
 */
public class BlurTransform implements Transformation {

    /**
     * Half-width of the box: an interior pixel averages 17×17 = 289 pixels.
     */
    private static final int RADIUS = 8;
    Context context;

    public BlurTransform(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        // Fills the array row by row with stride width, so pixel (x, y) sits at y * width + x.
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] blurred = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges, so count shrinks there: pixel (0, 0)
                // averages 9×9 = 81 pixels. The largest channel sum, 289 × 255 = 73695, fits
                // easily in an int.
                for (int dy = Math.max(0, y - RADIUS); dy <= Math.min(height - 1, y + RADIUS); dy++) {
                    for (int dx = Math.max(0, x - RADIUS); dx <= Math.min(width - 1, x + RADIUS); dx++) {
                        int pixel = pixels[dy * width + dx];
                        // The unsigned shift keeps alpha in 0..255; a signed shift would
                        // sign-extend opaque pixels (alpha 255) into a negative number.
                        a += pixel >>> 24;
                        r += (pixel >> 16) & 0xff;
                        g += (pixel >> 8) & 0xff;
                        b += pixel & 0xff;
                        count++;
                    }
                }
                // Integer division truncates each channel average, and the four averages are
                // packed back into one ARGB int.
                blurred[y * width + x] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
        Bitmap result = Bitmap.createBitmap(blurred, width, height, Bitmap.Config.ARGB_8888);
        // A new bitmap is returned, so the source is recycled and must not be used after this.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Part of Picasso's cache key, so a change to RADIUS also changes the key.
        return "blur(" + RADIUS + ")";
    }
}
