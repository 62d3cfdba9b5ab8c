/*
 * Shows a coloring picture with an overlay bitmap drawn on top, both through one shared matrix.
 * setBitmap must be called first: it loads the picture's pixels into data, turns see-through
 * pixels white, marks fillable pixels in mask and fits the picture to the view. autoColoring and
 * autoHomePageColoring read an "x:y" point and a color code from a list and hand them to color.
 * color flood-fills that pixel's region in data, writes the pixels back into the bitmap and
 * redraws. recompute keeps the picture inside the view or centers it.
 */
package com.velrono.colorbynumbers.customView;

import Utils.TransferUtil;

import app.util.text.parse.ScaledNumberParser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.velrono.colorbynumbers.Model.PaintColorModel;

public class AnimationView extends View {

    public Bitmap bitmap;
    /**
     * mask holds 1 for each fillable pixel. temporary_mask is a scratch copy that the flood fill
     * may overwrite, so mask itself is left unchanged.
     */
    public byte[] temporary_mask, mask;
    /**
     * ARGB pixels stored row by row, so pixel (i, j) sits at index j * width + i.
     */
    public int[] data;
    public int width = 0, height = 0;
    public Bitmap demoBitmap;
    public final float DEFAULT_SCALE = 1f;
    public Matrix m = new Matrix();
    public float prescale = 1f;
    public float translateX = 0.0f, translateY = 0.0f;
    public float scaleFactor = 1f;
    public Paint cPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public AnimationView(Context context) {
        super(context);
    }

    public AnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void color(int i, int j, int color) {
        // Does nothing on an unfillable pixel or one that already has the target color.
        if (mask[j * width + i] != 0 && data[j * width + i] != color) {
            //copy mask to the temporary mask
            System.arraycopy(mask, 0, temporary_mask, 0, width * height);
            //fill color in temporary mask
            FloodFill.fillColorSmooth(new Point2D(i, j), temporary_mask, data, width, height, color);

            //change current bitmap

            bitmap.setPixels(data, 0, width, 0, 0, width, height);
            //refresh UI

            invalidate();
        }
    }

    private void recompute(Bitmap cur, boolean isRecycled) {
        if (isRecycled) {
            // Fits the whole picture in the view. Example: a 2000x1000 bitmap in a 1000x1000 view
            // gives max(2, 1) = 2, so prescale and scaleFactor become 0.5.
            prescale = Math.max((float) cur.getWidth() / (float) getWidth(), (float) cur.getHeight() / (float) getHeight());
            prescale = DEFAULT_SCALE / prescale;
            scaleFactor = prescale;
        }

        //re-compute boundaries
        float dx = translateX / scaleFactor;
        float dy = translateY / scaleFactor;

        //keep the photo within the view's bounds, or center it when it is smaller than the view
        if (width * scaleFactor > getWidth()) {
            // Example: width 1000, scale 2 and a 1000-wide view give minX = -1000, so translateX
            // is clamped to [-1000, 0].
            float minX = -(width * scaleFactor - getWidth());
            if (translateX < minX) {
                translateX = minX;
                dx = translateX / scaleFactor;
            }
            if (translateX > 0) {
                translateX = 0;
                dx = translateX / scaleFactor;
            }
        } else {
            // Example: width 1000, scale 0.5 and a 1080-wide view give (1080 - 500) / 2 / 0.5 =
            // 580, which centers the 500-pixel-wide image.
            dx = (getWidth() - width * scaleFactor) / 2 / scaleFactor;
        }

        if (height * scaleFactor > getHeight()) {
            float minY = -(height * scaleFactor - getHeight());
            if (translateY < minY) {
                translateY = minY;
                dy = translateY / scaleFactor;
            }
            if (translateY > 0) {
                translateY = 0;
                dy = translateY / scaleFactor;
            }
        } else {
            dy = (getHeight() - height * scaleFactor) / 2 / scaleFactor;
        }

        // A bitmap point p is drawn at (p + dx) * scaleFactor.
        m = new Matrix();
        m.postTranslate(dx, dy);
        m.postScale(scaleFactor, scaleFactor);

    }


    public void autoColoring(int i,int j){
        // The list entry is split on ':' and each half is parsed into a pixel coordinate.
        // Color.parseColor throws on a color string it does not recognize.
        String[] arr = TransferUtil.finalCoordinateList.get(i).get(j).split(":");
        int x = ScaledNumberParser.parseScaled(arr[0],100,100);
        int y = ScaledNumberParser.parseScaled(arr[1],100,100);
        color(x, y, Color.parseColor(TransferUtil.finalColorList.get(i)));
    }

    public void autoHomePageColoring(int i,int j, PaintColorModel paintColorModel){
        String[] arr = paintColorModel.getCoordinateList().get(i).get(j).split(":");
        int x = ScaledNumberParser.parseScaled(arr[0],100,100);
        int y = ScaledNumberParser.parseScaled(arr[1],100,100);
        color(x, y, Color.parseColor(paintColorModel.getColorCodeList().get(i)));
    }

    public Bitmap getBitmap(){
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, m, cPaint);
            // The overlay is drawn only when the main bitmap is set, and it uses the same matrix
            // so both images line up.
            canvas.drawBitmap(demoBitmap, m, cPaint);

        }

    }

    public void setBitmap(Bitmap bitmap,Bitmap demoBitmap){
        // A mutable ARGB_8888 copy is stored, so the caller's overlay bitmap is not drawn from
        // directly.
        this.demoBitmap = demoBitmap.copy(Bitmap.Config.ARGB_8888,true);

        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // width and height must be set before this call, because recompute sizes and centers the
        // picture with them.
        recompute(bitmap, true);
        //store all pixels of the current picture
        this.bitmap = bitmap;
        data = new int[width * height];
        this.bitmap.getPixels(data, 0, width, 0, 0, width, height);


        int area = width * height;
        for (int i = 0; i < area; i++) {
            // Example: 0x80FF0000 has alpha 128, so it becomes opaque white 0xFFFFFFFF.
            if (((data[i] >> 24) & 0xff) != 255) data[i] = 0xffffffff;// we set all non-opaque pixels to white
        }
        this.bitmap.setPixels(data, 0, width, 0, 0, width, height);

        mask = new byte[area];
        for (int i = 0; i < area; i++) {
            // Pure black outlines have red 0 and stay unfillable, while pixels whitened above have
            // red 255 and become fillable.
            if (((data[i] >> 16) & 0xff) != 0) mask[i] = 1;// pixels with a non-zero red channel can be filled
        }


        //initializing temporary mask
        temporary_mask = new byte[area];
    }
}
