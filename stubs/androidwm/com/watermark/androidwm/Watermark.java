// Stand-in for the AndroidWM watermark library (com.watermark.androidwm), which no registry serves
// here: the watermarked result made by WatermarkBuilder.
package com.watermark.androidwm;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class Watermark {

    private final Bitmap output;

    Watermark(Bitmap output) {
        this.output = output;
    }

    /** Shows the watermarked bitmap; does nothing when there was no background image to mark. */
    public void setToImageView(ImageView imageView) {
        if (output != null) {
            imageView.setImageBitmap(output);
        }
    }
}
