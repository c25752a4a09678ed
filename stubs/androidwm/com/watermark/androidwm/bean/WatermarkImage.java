// Stand-in for the AndroidWM watermark library (com.watermark.androidwm), which no registry serves
// here: the watermark bitmap and how to draw it. Alpha is 0-255; size and positions are fractions
// of the background's width (size, x) and height (y); rotation is in degrees.
package com.watermark.androidwm.bean;

import android.graphics.Bitmap;

public class WatermarkImage {

    private final Bitmap image;
    private int imageAlpha = 255;
    private double positionX;
    private double positionY;
    private double rotation;
    private double size = 0.2;

    public WatermarkImage(Bitmap image) {
        this.image = image;
    }

    public WatermarkImage setImageAlpha(int imageAlpha) {
        this.imageAlpha = imageAlpha;
        return this;
    }

    public WatermarkImage setPositionX(double positionX) {
        this.positionX = positionX;
        return this;
    }

    public WatermarkImage setPositionY(double positionY) {
        this.positionY = positionY;
        return this;
    }

    public WatermarkImage setRotation(double rotation) {
        this.rotation = rotation;
        return this;
    }

    public WatermarkImage setSize(double size) {
        this.size = size;
        return this;
    }

    public Bitmap getImage() {
        return image;
    }

    public int getImageAlpha() {
        return imageAlpha;
    }

    public double getPositionX() {
        return positionX;
    }

    public double getPositionY() {
        return positionY;
    }

    public double getRotation() {
        return rotation;
    }

    public double getSize() {
        return size;
    }
}
