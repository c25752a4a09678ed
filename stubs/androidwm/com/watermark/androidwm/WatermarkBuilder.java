// Stand-in for the AndroidWM watermark library (com.watermark.androidwm), which no registry serves
// here: draws the watermark bitmap (scaled, rotated, with its alpha) over a copy of the image shown
// in an ImageView, once at its position or, in tile mode, repeated over the whole image.
package com.watermark.androidwm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.watermark.androidwm.bean.WatermarkImage;

public class WatermarkBuilder {

    private final Bitmap background;
    private WatermarkImage watermarkImage;
    private boolean tileMode;

    private WatermarkBuilder(Bitmap background) {
        this.background = background;
    }

    /** Takes the image currently shown in the ImageView as the background. */
    public static WatermarkBuilder create(Context context, ImageView backgroundView) {
        return new WatermarkBuilder(toBitmap(backgroundView.getDrawable()));
    }

    public WatermarkBuilder loadWatermarkImage(WatermarkImage watermarkImage) {
        this.watermarkImage = watermarkImage;
        return this;
    }

    public WatermarkBuilder setTileMode(boolean tileMode) {
        this.tileMode = tileMode;
        return this;
    }

    public Watermark getWatermark() {
        if (background == null) {
            return new Watermark(null);
        }
        Bitmap output = background.copy(Bitmap.Config.ARGB_8888, true);
        if (watermarkImage == null || watermarkImage.getImage() == null) {
            return new Watermark(output);
        }
        int width = output.getWidth();
        int height = output.getHeight();
        Bitmap mark = watermarkImage.getImage();

        // Scale the watermark to its share of the background's width, then rotate it.
        int markWidth = Math.max(1, (int) Math.round(watermarkImage.getSize() * width));
        float scale = markWidth / (float) mark.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate((float) watermarkImage.getRotation());
        Bitmap stamp = Bitmap.createBitmap(mark, 0, 0, mark.getWidth(), mark.getHeight(), matrix, true);

        float x = (float) (watermarkImage.getPositionX() * width);
        float y = (float) (watermarkImage.getPositionY() * height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(watermarkImage.getImageAlpha());
        Canvas canvas = new Canvas(output);
        if (tileMode) {
            BitmapShader shader = new BitmapShader(stamp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            Matrix offset = new Matrix();
            offset.setTranslate(x, y);
            shader.setLocalMatrix(offset);
            paint.setShader(shader);
            canvas.drawRect(0, 0, width, height, paint);
        } else {
            canvas.drawBitmap(stamp, x, y, paint);
        }
        return new Watermark(output);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
