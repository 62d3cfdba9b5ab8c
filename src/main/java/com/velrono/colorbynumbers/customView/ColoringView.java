/*
 * Shows a color-by-number picture that the user pans, pinch-zooms and fills by tapping, and draws
 * the number labels of unfinished regions over it. setBitmap must run before anything else. It
 * builds the pixel array data, the fillable mask and a scratch mask, and fits the picture to the
 * view; tapping, color and autoFillColor all read those arrays. Every drawing and every tap goes
 * through the single Matrix m, which maps picture pixels to view pixels. Both constructors cast
 * the context to ColorFullImage_Activity, whose paintColorModel, isFlag and noOfChecked hold the
 * progress that this view reads and updates.
 */
package com.velrono.colorbynumbers.customView;

import app.util.text.parse.ScaledNumberParser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.velrono.colorbynumbers.Activites.ColorFullImage_Activity;
import com.velrono.colorbynumbers.CustomAnimation.ProgressBarAnimation;
import com.velrono.colorbynumbers.R;

import java.util.ArrayList;

public class ColoringView extends View
{
    public Context context;
    /**
     * bitmap is the fillable picture, and its pixels are rewritten from data after every fill;
     * demoBitmap is a mutable ARGB_8888 copy drawn over it with the same matrix.
     */
    public Bitmap demoBitmap,bitmap;
    // Gray fill that marks the regions of the selected color still to be painted
    public final int GENERATED = 0xFFA8A8A8;
    public ScaleGestureDetector scaleGestureDetector;
    public GestureDetector gestureDetector;

    public Paint paint;
    public final float DEFAULT_SCALE = 1.0f;
    /**
     * Holds 1 where the picture pixel had a nonzero red channel and 0 elsewhere; color refuses to
     * start a fill on a 0 cell.
     */
    public byte[] mask;
    /**
     * Scratch mask refilled from mask before each flood fill, so whatever the fill does to its
     * mask never reaches mask itself.
     */
    public byte[] temporary_mask;
    /**
     * ARGB pixels of bitmap in row-major order, so pixel (x, y) is at y * width + x.
     */
    public int[] data;

    public int height=0;
    /**
     * Maps picture pixels to view pixels; onDraw draws through it, and taps are mapped back
     * through its inverse.
     */
    public Matrix m = new Matrix();
    /**
     * Picture-to-view fit scale computed by recompute; it is also copied into scaleFactor.
     */
    public float prescale = DEFAULT_SCALE;
    public float scaleFactor = 1;
    public float translateX = 0;
    public float translateY = 0;
    public int width=0;
    /**
     * Set by setColor, where -1 means no color is chosen yet; LAST_SELECTED_POSITION lets
     * autoFillColor clear the previous color's gray marks.
     */
    public int SELECTED_COLOR = 0,
            SELECTED_POSITION = -1,
            LAST_SELECTED_POSITION = -1;
    public Paint cPaint;
    /**
     * Scale of the pulsing selected-color labels in zoom-hint mode; it grows and shrinks by 0.09
     * per 50 ms step.
     */
    public float mScaleX = 1f;
    /**
     * Step counter of the pulse, wrapped back to 0 after 19.
     */
    public int mCount=0;
    public long currTime;
    // Set once the touch pans or pinches, so lifting that finger fills nothing.
    public boolean isMoved;


    public ColoringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scaleGestureDetector = new ScaleGestureDetector(context,new ScaleGestureListener());
        gestureDetector = new GestureDetector(context,new GestureListener());
        completedWorkListener= (ColorFullImage_Activity) context;
        initialization();
    }

    public ColoringView(Context context) {
        super(context);
        this.context = context;
        scaleGestureDetector = new ScaleGestureDetector(context,new ScaleGestureListener());
        gestureDetector = new GestureDetector(context,new GestureListener());
        completedWorkListener= (ColorFullImage_Activity) context;
        initialization();
    }

    /**
     * Integer resource ids indexed by the position given to changeTextSize, so that position must
     * be 0 to 2.
     */
    public int[] textSize = {
            R.integer.inte16,
            R.integer.inte20,
            R.integer.inte24,
    };
    public int[] textColor = {
            Color.BLACK,
            Color.RED,
            Color.GREEN,
            Color.parseColor("#2196F3"),
    };
    public int COLOR_POSITION = 0;
    /**
     * currScale is the pinch zoom built up since the last reset; a pinch step is only applied
     * while the result stays above 0.8 and at most 12.
     */
    public float currScale=1f,minScaleValue =0.8f,maxScaleValue=12f;
    public ProgressBarAnimation progressAnimation = new ProgressBarAnimation();

    private void initialization() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getResources().getInteger(textSize[0]));
        paint.setColor(textColor[COLOR_POSITION]);
        paint.setStyle(Paint.Style.FILL);
        cPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setStrokeWidth(1);
    }

    /**
     * In zoom-hint mode this only stores the index; onDraw applies textColor[COLOR_POSITION] to
     * the other colors' labels on its next pass.
     */
    public void changeNumberColor(int position) {
        COLOR_POSITION = position;

        if (!((ColorFullImage_Activity) context).isZoomHint) {
            paint.setColor(textColor[COLOR_POSITION]);
            invalidate();
        }
    }

    public void changeTextSize(int position) {
        paint.setTextSize(getResources().getInteger(textSize[position]));
        invalidate();
    }

    /**
     * Flood-fills the region around (x, y) with the color to, unless that pixel is unfillable in
     * mask or already has that color.
     */
    private void color(int x, int y, int to)
    {
        if(mask[y * width + x] == 0)  return;

        if (data[y * width + x] != to)
        {
            // The fill works on a fresh copy of mask, so every call starts from the picture's
            // original fillable area.
            System.arraycopy(mask, 0, temporary_mask, 0, width * height);
            FloodFill.fillColorSmooth(new Point2D(x, y), temporary_mask, data, width, height, to);
            // Copies the filled pixels into bitmap so onDraw shows them.
            bitmap.setPixels(data, 0, width, 0, 0, width, height);

            ((ColorFullImage_Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    invalidate();
                }
            });

        }
    }
    public void colorFull(int x,int y,int tocolor){
        color(x,y,tocolor);
    }

    /**
     * Needs the view to be measured already, because recompute divides the picture size by
     * getWidth() and getHeight().
     */
    public void setBitmap(Bitmap b, Bitmap demoBitmap) {

        this.demoBitmap = demoBitmap.copy(Bitmap.Config.ARGB_8888,true);
        width  = b.getWidth();
        height = b.getHeight();

        recompute(b, true);
        bitmap = b;

        data = new int[width * height];

        bitmap.getPixels(data, 0, width, 0, 0, width, height);

        // Any pixel that is not fully opaque becomes opaque white; for example alpha 0x80 becomes
        // 0xFFFFFFFF.
        for (int i = 0; i < width * height; i++)
            if ((data[i] >> 24 & 0xFF) != 0xFF)  data[i] = 0xFFFFFFFF;

        bitmap.setPixels(data, 0, width, 0, 0, width, height);

        mask = new byte[width * height];

        // Marks fillable pixels by red channel: white gets 1, while pure black 0xFF000000 and pure
        // blue 0xFF0000FF both have red 0 and stay 0.
        for (int i = 0; i < width * height; i++)
            if ((data[i] >> 16 & 0xFF) != 0x0)
                mask[i] = 1;

        temporary_mask = new byte[width * height];
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) {
            // The fill layer is drawn first and demoBitmap over it, both through m.
            canvas.drawBitmap(bitmap, m, cPaint);
            canvas.drawBitmap(demoBitmap, m, cPaint);

        }

        // In zoom-hint mode the selected color's labels pulse, and the view redraws itself about
        // every 50 ms.
        if (((ColorFullImage_Activity) context).isZoomHint) {
            if (SELECTED_POSITION != -1) {
                // One pulse step is taken per 50 ms of elapsed time. In the steady cycle the
                // counter values 0 to 9 grow the scale and 10 to 19 shrink it, so ten steps up and
                // ten down leave it where it started.
                if (System.currentTimeMillis() - currTime >= 50) {
                    mCount++;

                    if (mCount > 19) {
                        mCount = 0;
                    }
                    if (mCount >= 0 && mCount <= 9) {
                        mScaleX += 0.09f;
                    } else if (mCount >= 9 && mCount <= 19) {
                        mScaleX -= 0.09f;
                    }
                    currTime = System.currentTimeMillis();
                }
                paint.setColor(Color.YELLOW);
                paint.setShadowLayer(1.0f, 1, 1, Color.BLACK);
                // Only anchors whose isFlag entry is still false get a label; each anchor is an
                // "x:y" string split at the colon and parsed with ScaledNumberParser.parseScaled.
                for (int j = 0; j < ((ColorFullImage_Activity) context).paintColorModel.getCoordinateList().get(SELECTED_POSITION).size(); j++) {
                    if (!((ColorFullImage_Activity) context).isFlag.get(SELECTED_POSITION).get(j)) {
                        String[] coordinate = ((ColorFullImage_Activity) context).paintColorModel.getCoordinateList().get(SELECTED_POSITION).get(j).split(":");
                        float xPos = ScaledNumberParser.parseScaled(coordinate[0], 100, 100);
                        float yPos = ScaledNumberParser.parseScaled(coordinate[1], 100, 100);
                        float[] points = {xPos, yPos};
                        m.mapPoints(points);
                        canvas.save();

                        // Scales around the label's own anchor, so it pulses in place instead of
                        // drifting toward the canvas origin.
                        canvas.scale(mScaleX, mScaleX, points[0] - 6, points[1] + 6);
                        // Labels are 1-based, so position 0 shows "1", and they are offset 6 px
                        // left and 6 px down from the mapped point.
                        canvas.drawText(SELECTED_POSITION + 1 + "", points[0] - 6, points[1] + 6, paint);
                        canvas.restore();
                    }
                }
                // With isHint set, the unfinished labels of every other color are drawn too,
                // unpulsed and in the chosen text color.
                if (((ColorFullImage_Activity) context).isHint) {

                    paint.setColor(textColor[COLOR_POSITION]);
                    paint.setShadowLayer(0.1f, 0.5f, 0.5f, Color.BLACK);
                    for (int i = 0; i < ((ColorFullImage_Activity) context).paintColorModel.getColorCodeList().size(); i++) {
                        if (i != SELECTED_POSITION) {
                            for (int j = 0; j < ((ColorFullImage_Activity) context).paintColorModel.getCoordinateList().get(i).size(); j++) {
                                if (!((ColorFullImage_Activity) context).isFlag.get(i).get(j)) {
                                    String[] coordinate = ((ColorFullImage_Activity) context).paintColorModel.getCoordinateList().get(i).get(j).split(":");
                                    float xPos = ScaledNumberParser.parseScaled(coordinate[0], 100, 100);
                                    float yPos = ScaledNumberParser.parseScaled(coordinate[1], 100, 100);
                                    float[] points = {xPos, yPos};
                                    m.mapPoints(points);
                                    canvas.drawText(i + 1 + "", points[0] - 6, points[1] + 6, paint);
                                }
                            }
                        }
                    }
                }
            }
            // Keeps the animation running, because each draw schedules the next one.
            postInvalidateDelayed(50);
        } else {
            // Outside zoom-hint mode the same labels are drawn once, without pulsing and in the
            // chosen text color.
            if (SELECTED_POSITION != -1) {
                paint.setColor(textColor[COLOR_POSITION]);
                paint.setShadowLayer(0.1f, 0.5f, 0.5f, Color.BLACK);

                for (int j = 0; j < ((ColorFullImage_Activity) context).paintColorModel.getCoordinateList().get(SELECTED_POSITION).size(); j++) {
                    if (!((ColorFullImage_Activity) context).isFlag.get(SELECTED_POSITION).get(j)) {
                        String[] coordinate = ((ColorFullImage_Activity)context).paintColorModel.getCoordinateList().get(SELECTED_POSITION).get(j).split(":");
                        float xPos = ScaledNumberParser.parseScaled(coordinate[0], 100, 100);
                        float yPos = ScaledNumberParser.parseScaled(coordinate[1], 100, 100);
                        float[] points = {xPos, yPos};
                        m.mapPoints(points);
                        canvas.drawText(SELECTED_POSITION + 1 + "", points[0] - 6, points[1] + 6, paint);
                    }
                }
                if (((ColorFullImage_Activity) context).isHint) {
                    for (int i = 0; i < ((ColorFullImage_Activity) context).paintColorModel.getColorCodeList().size(); i++) {
                        if (i != SELECTED_POSITION) {
                            for (int j = 0; j < ((ColorFullImage_Activity) context).paintColorModel.getCoordinateList().get(i).size(); j++) {
                                if (!((ColorFullImage_Activity) context).isFlag.get(i).get(j)) {
                                    String[] coordinate = ((ColorFullImage_Activity) context).paintColorModel.getCoordinateList().get(i).get(j).split(":");
                                    float xPos = ScaledNumberParser.parseScaled(coordinate[0], 100, 100);
                                    float yPos = ScaledNumberParser.parseScaled(coordinate[1], 100, 100);
                                    float[] points = {xPos, yPos};
                                    m.mapPoints(points);
                                    canvas.drawText(i + 1 + "", points[0] - 6, points[1] + 6, paint);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN goes to the gesture detector first, so onDown clears isMoved before this
        // gesture is judged.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            gestureDetector.onTouchEvent(event);
        }
        // Every event reaches the scale detector, whose onScale sets isMoved while a pinch is
        // under way.
        scaleGestureDetector.onTouchEvent(event);

        // Only a lift with no pan or pinch counts as a tap.
        if (event.getAction() == MotionEvent.ACTION_UP && !isMoved) {

            // The inverse turns view pixels back into picture pixels. If m maps p to 2p + (10, 0),
            // a touch at (30, 20) becomes pixel (10, 10).
            Matrix inverse = new Matrix();
            m.invert(inverse);

            float[] touchPoint = new float[] { event.getX(), event.getY() };
            inverse.mapPoints(touchPoint);

            int xTouch = (int) touchPoint[0];
            int yTouch = (int) touchPoint[1];

            if (bitmap != null && (xTouch >= 0) && (xTouch < bitmap.getWidth()) && (yTouch >= 0) && (yTouch < bitmap.getHeight())) {
                // A fill can only start on a gray GENERATED pixel, that is, a region that
                // autoFillColor marked for the selected color.
                if (data[yTouch * getBitmap().getWidth() + xTouch] == GENERATED) {
                    float xPos = 0, yPos = 0;
                    color(xTouch, yTouch,SELECTED_COLOR);
                    // After the fill, each unfinished anchor of the selected color whose pixel now
                    // equals SELECTED_COLOR is marked done and counted. One fill can complete
                    // several anchors that lie in the same region.
                    for(int j=0;j<((ColorFullImage_Activity)context).isFlag.get(SELECTED_POSITION).size();j++) {
                        String[] coordinate = ((ColorFullImage_Activity)context).paintColorModel.getCoordinateList().get(SELECTED_POSITION).get(j).split(":");
                        xPos = ScaledNumberParser.parseScaled(coordinate[0], 100, 100);
                        yPos = ScaledNumberParser.parseScaled(coordinate[1], 100, 100);
                        float[] points = {xPos, yPos};
                        if ((!((ColorFullImage_Activity)context).isFlag.get(SELECTED_POSITION).get(j)) && (bitmap.getPixel((int) points[0], (int) points[1]) == SELECTED_COLOR)) {
                            ((ColorFullImage_Activity) context).isFlag.get(SELECTED_POSITION).set(j, true);
                            ((ColorFullImage_Activity) context).noOfChecked[SELECTED_POSITION] = ((ColorFullImage_Activity) context).noOfChecked[SELECTED_POSITION] + 1;
                        }
                    }

                    // Progress is the percentage of this color's blocks done; for example 3 of 12
                    // animates the bar to 25.
                    callProgressAnimation(Integer.parseInt(((ColorFullImage_Activity)context).paintColorModel.getNumberOfBlockList().get(SELECTED_POSITION)), ((ColorFullImage_Activity)context).noOfChecked[SELECTED_POSITION]);
                    // When the selected color is complete, the list is refreshed and the search
                    // for the next unfinished color begins.
                    if(((ColorFullImage_Activity)context).noOfChecked[SELECTED_POSITION] == Integer.parseInt(((ColorFullImage_Activity)context).paintColorModel.getNumberOfBlockList().get(SELECTED_POSITION))){
                        ((ColorFullImage_Activity)context).colorListAdapter.notifyDataSetChanged();

                        // Look for the next unfinished color, wrapping around to the start
                        for (int i = SELECTED_POSITION + 1; ; i++) {
                            // Trace with 4 colors and position 2: the loop checks 3, then index 4
                            // is out of range and i becomes -1, so 0 and 1 follow, and reaching 2
                            // again ends the search.
                            if (i == SELECTED_POSITION)
                                break;
                            if (i < ((ColorFullImage_Activity) context).paintColorModel.getNumberOfBlockList().size()) {
                                if (((ColorFullImage_Activity) context).noOfChecked[i] != Integer.parseInt(((ColorFullImage_Activity) context).paintColorModel.getNumberOfBlockList().get(i))) {
                                    ((ColorFullImage_Activity) context).setNextSelectedPosition(i, SELECTED_POSITION);
                                    break;
                                }
                            } else {
                                i = -1;
                            }
                        }
                    }
                    // The loop breaks at the first color whose count does not match its block
                    // total. The listener only fires when the last index is reached with every
                    // count matching.
                    for( int i = 0; i< ((ColorFullImage_Activity) context).paintColorModel.getNumberOfBlockList().size(); i++){
                        if(((ColorFullImage_Activity) context).noOfChecked[i] != Integer.parseInt(((ColorFullImage_Activity) context).paintColorModel.getNumberOfBlockList().get(i)))
                            break;

                        if(i == ((ColorFullImage_Activity) context).paintColorModel.getNumberOfBlockList().size() - 1) {
                            completedWorkListener.onCompletedWorkListener();
                        }
                    }

                    // Counts the finished colors; the save button appears once that count reaches
                    // the number of colors minus 2, for example after 8 of 10.
                    tempCount=0;
                    for( int i = 0; i< ((ColorFullImage_Activity) context).paintColorModel.getNumberOfBlockList().size(); i++){
                        if(((ColorFullImage_Activity) context).noOfChecked[i] == Integer.parseInt(((ColorFullImage_Activity) context).paintColorModel.getNumberOfBlockList().get(i))){
                            tempCount++;
                            if(tempCount
                                    >= (((ColorFullImage_Activity) context).paintColorModel.getNumberOfBlockList().size() - 2))
                                ((ColorFullImage_Activity)context).iv_save.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        }
        // Every event, including the ACTION_DOWN that was already passed in above, goes to the
        // gesture detector so that drags reach onScroll.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Starts the bar animation from 0 to filledBlocks / totalBlocks as a percent.
     */
    private void callProgressAnimation(int totalBlocks, int filledBlocks){
        progressAnimation.setAndStartAnim(((ColorFullImage_Activity)context).colorListAdapter.getProgressBar(), 0,
                ((float) filledBlocks / (float) totalBlocks) * 100);
    }

    /**
     * Rebuilds m to fit and centre the picture; with isResetPrescale set, it also recomputes the
     * fit scale from the bigger of the two size ratios.
     */
    private void recompute(Bitmap b, boolean isResetPrescale)
    {
        if (isResetPrescale) {
            // Example: a 2000x1000 picture in a 1000x1000 view gives ratios 2 and 1, so the scale
            // is 2 and prescale is 0.5.
            float scaleX = (float) b.getWidth() / (float)getWidth();
            float scaleY = (float) b.getHeight() / (float)getHeight();
            float scale = Math.max(scaleX, scaleY);
            prescale = 1/scale;
            scaleFactor = prescale;
        }

        // The translation is divided by scaleFactor because postScale below multiplies it again.
        float tx = translateX / scaleFactor;
        float ty = translateY / scaleFactor;
        // A picture wider than the view is clamped between minX and 0, so no empty space shows at
        // either side.
        if (width * scaleFactor > getWidth()) {
            float minX = -(width * scaleFactor - getWidth());
            if (translateX < minX) {
                translateX = minX;
                tx = translateX / scaleFactor;
            }
            if (translateX > 0) {
                translateX = 0;
                tx = translateX / scaleFactor;
            }
        } else {
            // A narrower picture is centred. In the example the width of 1000 does not exceed the
            // view, so tx = (1000 - 1000) / 2 / 0.5 = 0.
            tx = (getWidth() - width * scaleFactor) / 2.0f / scaleFactor;
        }
        if (height * scaleFactor > getHeight()) {
            float minY = -(height * scaleFactor - getHeight());
            if (translateY < minY) {
                translateY = minY;
                ty = translateY / scaleFactor;
            }
            if (translateY > 0) {
                translateY = 0;
                ty = translateY / scaleFactor;
            }
        } else {
            // In the example ty = (1000 - 500) / 2 / 0.5 = 500 picture units, which is 250 view
            // pixels after scaling, leaving equal bands above and below.
            ty = (getHeight() - height * scaleFactor) / 2.0f / scaleFactor;
        }
        // A new matrix is built, so any earlier pan or pinch applied to m is dropped.
        m = new Matrix();

        m.postTranslate(tx,ty);
        m.postScale(scaleFactor,scaleFactor);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Turns drags into pans of m; the other callbacks do nothing.
     */
    public class GestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            isMoved = false;
            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            isMoved = true;
            // The translation is posted after the current transform, so the pan happens in view
            // pixels at any zoom; the distances are negated because the platform reports them as
            // previous position minus current.
            m.postTranslate(-distanceX,-distanceY);
            invalidate();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {

        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            return false;
        }
    }

    /**
     * Because currScale is set to 1 first, the range check always passes. recompute then rebuilds
     * the fitted view, so bitmap must already be set.
     */
    public void zoomOutView(){
        scaleFactor = 1;
        currScale=1f;
        float newScale = scaleFactor * currScale;
        if (newScale > minScaleValue && newScale <= maxScaleValue) {
            currScale = scaleFactor * currScale;
            // Back to the fitted, centred picture of setBitmap, with the fit scale in scaleFactor.
            recompute(bitmap, true);
            invalidate();
        }
    }

    /**
     * Applies a pinch to m around the fingers' focus point, as long as the total zoom stays within
     * its limits.
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float newScale = scaleGestureDetector.getScaleFactor() * currScale;
            isMoved = true;
            // Example: with currScale at 11, a step factor of 1.2 gives 13.2, which is above 12,
            // so that step is skipped entirely.
            if (newScale > minScaleValue && newScale <= maxScaleValue) {
                currScale = scaleGestureDetector.getScaleFactor() * currScale;
                Matrix matrix=new Matrix();
                float xFocus=scaleGestureDetector.getFocusX();
                float yFocus=scaleGestureDetector.getFocusY();
                // Moving the focus to the origin, scaling, and moving it back keeps the point
                // under the fingers still while the picture zooms.
                matrix.postTranslate(-xFocus, -yFocus);
                matrix.postScale(scaleGestureDetector.getScaleFactor(), scaleGestureDetector.getScaleFactor());
                matrix.postTranslate(xFocus, yFocus);
                // Concatenated after m, so the zoom acts in view coordinates on top of any pan
                // that came before.
                m.postConcat(matrix);
                invalidate();
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }
    /**
     * Keeps the previous position so autoFillColor can tell whether the selection changed and
     * clear the old color's marks.
     */
    public void setColor(int color,int position){
        LAST_SELECTED_POSITION = SELECTED_POSITION;
        SELECTED_COLOR = color;
        SELECTED_POSITION = position;
    }
    /**
     * When the selection has changed, the previous color's gray marks are turned back to white.
     * Then each listed "x:y" region that is neither already the selected color nor already gray is
     * filled GENERATED. The parameter shadows the SELECTED_COLOR field.
     */
    public void autoFillColor(ArrayList<String> autoColoredPositionsList, int SELECTED_COLOR){
        if(LAST_SELECTED_POSITION != SELECTED_POSITION) {
            if(LAST_SELECTED_POSITION != -1) {
                for (int i = 0; i < ((ColorFullImage_Activity) context).paintColorModel.getCoordinateList().get(LAST_SELECTED_POSITION).size(); i++) {
                    String[] coordinate = ((ColorFullImage_Activity) context).paintColorModel.getCoordinateList().get(LAST_SELECTED_POSITION).get(i).split(":");
                    // Here the parsed coordinates are used directly as an index, x + y * width,
                    // into data.
                    if(data[ScaledNumberParser.parseScaled(coordinate[0], 100, 100) + ScaledNumberParser.parseScaled(coordinate[1], 100, 100) * getBitmap().getWidth()] == GENERATED){
                        color(ScaledNumberParser.parseScaled(coordinate[0],100,100),ScaledNumberParser.parseScaled(coordinate[1],100,100),0xFFFFFFFF);
                    }
                }
            }
            for (int i = 0; i < autoColoredPositionsList.size(); i++) {
                String[] coordinate = autoColoredPositionsList.get(i).split(":");
                if(data[ScaledNumberParser.parseScaled(coordinate[0], 100, 100) + ScaledNumberParser.parseScaled(coordinate[1], 100, 100) * getBitmap().getWidth()] != SELECTED_COLOR){
                    if(data[ScaledNumberParser.parseScaled(coordinate[0], 100, 100) + ScaledNumberParser.parseScaled(coordinate[1], 100, 100) * getBitmap().getWidth()] != GENERATED) {
                        color(ScaledNumberParser.parseScaled(coordinate[0], 100, 100), ScaledNumberParser.parseScaled(coordinate[1], 100, 100), GENERATED);
                    }

                }

            }
            invalidate();
        }
        ((ColorFullImage_Activity) context).progressDialog.dismiss();
    }

    /**
     * Callback that onTouchEvent fires once every color's count equals its block total.
     */
    public interface CompletedWorkListener{
        void onCompletedWorkListener();
    }
    public int tempCount;
    /**
     * Assigned to the hosting activity in both constructors.
     */
    public CompletedWorkListener completedWorkListener;
}
