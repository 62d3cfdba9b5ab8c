/*
 * Drives the colouring screen through AppDriver from a fresh app start and checks what a user
 * would see: bitmap pixel colours, palette progress and selection, button icons, checked menu
 * items, the music player and the view's transform matrix. The settings and music tests open a
 * second picture from the same MainActivity to check that choices carry over. One test calls the
 * private parsePaintData by reflection on an activity that is built but not created. The helpers
 * at the end read the zoom from the matrix and build two-finger pinch gestures.
 */
package com.velrono.colorbynumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.velrono.colorbynumbers.Activites.ColorFullImage_Activity;
import com.velrono.colorbynumbers.Model.PaintColorModel;
import com.velrono.colorbynumbers.customView.ColoringView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

/**
 * The colouring screen: filling, hints, settings, music and the pinch tutorial, run from the app's
 * start. Picture 1 is a cross of 4 regions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColouringTest {
    /**
     * The picture's two palette colours as the tests expect them on the bitmap: the first colour
     * is red and the second is blue.
     */
    static final int RED = Color.parseColor("#e53935");
    static final int BLUE = Color.parseColor("#1e88e5");

    /**
     * Returns the drawable resource an ImageView shows, through its Robolectric shadow, so the
     * tests can tell on icons from off icons.
     */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappingGreyRegionsFillsThemAndFinishesThePicture() {
        ColorFullImage_Activity screen = AppDriver.openPicture(AppDriver.startApp(), 0).get();
        ColoringView picture = screen.coloringView;
        // (120, 40) belongs to the second colour, so while the first colour is selected, a tap
        // leaves it white.
        AppDriver.tap(picture, 120, 40);
        assertEquals(Color.WHITE, picture.getBitmap().getPixel(120, 40));

        AppDriver.tap(picture, 40, 40);
        assertEquals(RED, picture.getBitmap().getPixel(40, 40));
        // isFlag[colour][block] marks a painted block, and noOfChecked counts the painted blocks
        // of each colour.
        assertTrue(screen.isFlag.get(0).get(0));
        assertEquals(1, screen.noOfChecked[0]);
        // The bar animates over ProgressBarAnimation.DURATION, so the clock moves on a second
        // before the bar is read: 1 of 2 blocks gives 50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(50, screen.colorListAdapter.getProgressBar().getProgress());
        // A second tap on a painted block does not count it again.
        AppDriver.tap(picture, 40, 40);
        assertEquals(1, screen.noOfChecked[0]);

        // Painting the last block of the first colour moves the selection to colour 1, and colour
        // 1's regions then show the GENERATED highlight.
        AppDriver.tap(picture, 120, 120);
        assertEquals(1, screen.colorListAdapter.getSelectedPosition());
        assertEquals(picture.GENERATED, picture.getBitmap().getPixel(120, 40));
        assertFalse(screen.isCompleted);
        AppDriver.tap(picture, 120, 40);
        AppDriver.tap(picture, 40, 120);
        assertEquals(BLUE, picture.getBitmap().getPixel(40, 120));
        // Completion brings a custom well-done toast, hides the palette and the hint button, and
        // shows the save button.
        assertTrue(screen.isCompleted);
        assertEquals(R.id.customWellDone, ShadowToast.getLatestToast().getView().getId());
        assertEquals(View.GONE, screen.findViewById(R.id.cons_color).getVisibility());
        assertEquals(View.INVISIBLE, screen.iv_hint.getVisibility());
        assertEquals(View.VISIBLE, screen.iv_save.getVisibility());
    }

    @Test
    public void finishingColoursOutOfOrderWrapsToTheFirstAndCompletesOnlyAtTheEnd() {
        ColorFullImage_Activity screen = AppDriver.openPicture(AppDriver.startApp(), 0).get();
        ColoringView picture = screen.coloringView;
        // Picking palette row 1 directly makes the first colour's region white and highlights the
        // second colour's regions.
        screen.colorRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppDriver.settle(300);
        assertEquals(1, screen.colorListAdapter.getSelectedPosition());
        assertEquals(Color.WHITE, picture.getBitmap().getPixel(40, 40));
        assertEquals(picture.GENERATED, picture.getBitmap().getPixel(40, 120));

        AppDriver.tap(picture, 120, 40);
        AppDriver.tap(picture, 40, 120);
        // Finishing colour 1 while colour 0 still has blocks left wraps the selection back to 0
        // instead of completing the picture.
        assertEquals(0, screen.colorListAdapter.getSelectedPosition());
        assertEquals(picture.GENERATED, picture.getBitmap().getPixel(40, 40));
        assertFalse(screen.isCompleted);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cons_color).getVisibility());
        AppDriver.tap(picture, 40, 40);
        AppDriver.tap(picture, 120, 120);
        assertTrue(screen.isCompleted);
    }

    @Test
    public void paintDataSplitsCoordinatesAmongColoursInOrder() throws Exception {
        // parsePaintData is private, so the test reaches it by reflection on an activity built
        // without onCreate.
        Method parse = ColorFullImage_Activity.class.getDeclaredMethod("parsePaintData", String[].class);
        parse.setAccessible(true);
        ColorFullImage_Activity screen = Robolectric.buildActivity(ColorFullImage_Activity.class).get();
        // Worked example: block counts 2, 1, 1 split the four coordinates in order into [1:1,
        // 2:2], [3:3] and [4:4].
        PaintColorModel model = (PaintColorModel) parse.invoke(screen, (Object) new String[] {"1:1,2:2,3:3,4:4", "#aa0000,#ffffff,#FFFFFF", "2,1,1"});
        assertEquals(Arrays.asList(Arrays.asList("1:1", "2:2"), Arrays.asList("3:3"), Arrays.asList("4:4")), model.getCoordinateList());
        // The expected codes turn white, in either letter case, into #feffff and keep the other
        // codes as given.
        assertEquals(Arrays.asList("#aa0000", "#feffff", "#feffff"), model.getColorCodeList());
        assertEquals(Arrays.asList("2", "1", "1"), model.getNumberOfBlockList());
        // A null input gives an empty model, not an exception.
        assertEquals(0, ((PaintColorModel) parse.invoke(screen, (Object) null)).getColorCodeList().size());
        try {
            // A count of 2 with one coordinate makes the parser read past the list; reflection
            // wraps the IndexOutOfBoundsException in an InvocationTargetException.
            parse.invoke(screen, (Object) new String[] {"1:1", "#aa0000", "2"});
            fail("more blocks than coordinates");
        } catch (InvocationTargetException expected) {
            assertTrue(expected.getCause() instanceof IndexOutOfBoundsException);
        }
    }

    @Test
    public void hintsShowThePulsingNumbersAndNumbersShowEveryColour() {
        ColorFullImage_Activity screen = AppDriver.openPicture(AppDriver.startApp(), 0).get();
        screen.iv_hint.performClick();
        assertEquals(R.drawable.ic_pa_hint_on, icon(screen.iv_hint));
        // With hints on, a yellowish pixel appears near the selected colour's region; with hints
        // off, it is gone.
        assertTrue(hasYellowAt(screen.coloringView, 40, 40));
        screen.iv_hint.performClick();
        assertEquals(R.drawable.ic_pa_hint_off, icon(screen.iv_hint));
        assertFalse(hasYellowAt(screen.coloringView, 40, 40));

        // Numbers for the unselected colour at (120, 40) show only while iv_number is on.
        assertFalse(HomeTest.hasNumberAt(screen.coloringView, 120, 40));
        screen.iv_number.performClick();
        assertEquals(R.drawable.ic_pa_number_on, icon(screen.iv_number));
        assertTrue(HomeTest.hasNumberAt(screen.coloringView, 120, 40));
        screen.iv_number.performClick();
        assertEquals(R.drawable.ic_pa_number_off, icon(screen.iv_number));
        assertFalse(HomeTest.hasNumberAt(screen.coloringView, 120, 40));
    }

    /**
     * Maps the picture point to view coordinates, then scans a 31 by 31 pixel square of the
     * rendered view for a pixel whose red and green are above 200 and whose blue is below 80.
     */
    static boolean hasYellowAt(ColoringView picture, int x, int y) {
        float[] point = {x, y};
        picture.m.mapPoints(point);
        Bitmap screen = AppDriver.render(picture);
        for (int dx = -15; dx <= 15; dx++) {
            for (int dy = -15; dy <= 15; dy++) {
                int pixel = screen.getPixel((int) point[0] + dx, (int) point[1] + dy);
                if (Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 80) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void settingsTakeEffectAndHoldOnTheNextOpen() {
        MainActivity main = AppDriver.startApp();
        ColorFullImage_Activity screen = AppDriver.openPicture(main, 0).get();
        screen.iv_setting.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener click = shadowOf(popup).getOnMenuItemClickListener();
        Menu menu = popup.getMenu();
        // Clicks the items through the popup's own listener, in the order a user would:
        // number_color, red_color, number_Size, large_size, music, music2.
        for (int id : new int[] {R.id.number_color, R.id.red_color, R.id.number_Size, R.id.large_size, R.id.music, R.id.music2}) {
            click.onMenuItemClick(menu.findItem(id));
        }
        assertTrue(menu.findItem(R.id.red_color).isChecked());
        assertTrue(menu.findItem(R.id.large_size).isChecked());
        assertTrue(menu.findItem(R.id.music2).isChecked());
        // The choices reach the view's paint: the red number colour and the large size, which
        // gives a text size of 24.
        assertEquals(Color.RED, screen.coloringView.paint.getColor());
        assertEquals(24f, screen.coloringView.paint.getTextSize(), 0f);
        // music2 is track index 1, and choosing it starts playback.
        assertEquals(1, screen.musicIndex);
        assertTrue(screen.musicPlayer.isPlaying());

        // A second picture opened from the same home screen reads back the stored colour, size and
        // track.
        ColorFullImage_Activity again = AppDriver.openPicture(main, 1).get();
        assertEquals(Color.RED, again.coloringView.paint.getColor());
        assertEquals(24f, again.coloringView.paint.getTextSize(), 0f);
        assertEquals(1, again.musicIndex);
        again.iv_setting.performClick();
        PopupMenu popupAgain = ShadowPopupMenu.getLatestPopupMenu();
        // Opening the colour item again shows red still checked.
        shadowOf(popupAgain).getOnMenuItemClickListener().onMenuItemClick(popupAgain.getMenu().findItem(R.id.number_color));
        assertTrue(popupAgain.getMenu().findItem(R.id.red_color).isChecked());
    }

    @Test
    public void musicTogglesAndTheChoiceHoldsThroughPauseAndTheNextOpen() {
        MainActivity main = AppDriver.startApp();
        ActivityController<ColorFullImage_Activity> controller = AppDriver.openPicture(main, 0);
        ColorFullImage_Activity screen = controller.get();
        assertTrue(screen.musicPlayer.isPlaying());
        // While music is on, pause stops it and resume starts it again.
        controller.pause();
        assertFalse(screen.musicPlayer.isPlaying());
        controller.resume();
        assertTrue(screen.musicPlayer.isPlaying());

        // Once music is turned off, it stays off through pause and resume.
        screen.iv_music.performClick();
        assertFalse(screen.musicPlayer.isPlaying());
        assertEquals(R.drawable.ic_pa_music_off, icon(screen.iv_music));
        controller.pause().resume();
        assertFalse(screen.musicPlayer.isPlaying());

        // The off choice carries over to the next picture, and a tap there turns music back on.
        ColorFullImage_Activity again = AppDriver.openPicture(main, 1).get();
        assertFalse(again.musicPlayer.isPlaying());
        assertEquals(R.drawable.ic_pa_music_off, icon(again.iv_music));
        again.iv_music.performClick();
        assertTrue(again.musicPlayer.isPlaying());
        assertEquals(R.drawable.ic_pa_music_on, icon(again.iv_music));
    }

    @Test
    public void pinchTutorialShowsOnceAndPinchAndDragMoveThePicture() {
        MainActivity main = AppDriver.startApp();
        ColorFullImage_Activity screen = AppDriver.openPicture(main, 0).get();
        // The pinch tutorial overlay shows on the first open, and a tap hides it.
        assertEquals(View.VISIBLE, screen.cons_pinch_tutorial.getVisibility());
        screen.cons_pinch_tutorial.performClick();
        assertEquals(View.INVISIBLE, screen.cons_pinch_tutorial.getVisibility());

        ColoringView picture = screen.coloringView;
        // The zoom of the fitted picture; later checks compare against it.
        float scale = scaleOf(picture.m);
        float cx = picture.getWidth() / 2f, cy = picture.getHeight() / 2f;
        // Spreading the fingers from 90 to 150 px either side of the centre zooms in by more than
        // 20 percent.
        pinch(picture, cx, cy, 90, 150);
        assertTrue(scaleOf(picture.m) > scale * 1.2f);
        for (int i = 0; i < 8; i++) {
            pinch(picture, cx, cy, 90, 150);
        }
        // Eight more spreads drive currScale up, and the check expects it held at 12 or below.
        assertTrue(picture.currScale > 6 && picture.currScale <= 12);
        // The matrix zoom equals the base zoom times currScale, within 5 percent of the base.
        assertEquals(scale * picture.currScale, scaleOf(picture.m), scale * 0.05f);
        // Twelve inward pinches bring the zoom down to a lower limit between 0.8 and 0.9.
        for (int i = 0; i < 12; i++) {
            pinch(picture, cx, cy, 150, 90);
        }
        assertTrue(picture.currScale > 0.8f && picture.currScale < 0.9f);

        // A drag that starts and ends on a grey region only moves the picture.
        float[] corner = {0, 0}, grey = {40, 40};
        // Records where picture pixel (0, 0) and the grey block at (40, 40) sit on screen before
        // the drag.
        picture.m.mapPoints(corner);
        picture.m.mapPoints(grey);
        long now = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, grey[0], grey[1], 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, grey[0] + 60, grey[1] + 40, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, grey[0] + 60, grey[1] + 40, 0));
        float[] moved = {0, 0};
        picture.m.mapPoints(moved);
        // A 60 by 40 px drag moves the corner right by more than 20 px and down by more than 10
        // px, and the grey block stays GENERATED, not painted.
        assertTrue(moved[0] - corner[0] > 20 && moved[1] - corner[1] > 10);
        assertEquals(picture.GENERATED, picture.getBitmap().getPixel(40, 40));

        // The tutorial does not show again when the next picture opens.
        assertEquals(View.INVISIBLE, AppDriver.openPicture(main, 1).get().cons_pinch_tutorial.getVisibility());
    }

    /**
     * Reads the horizontal scale entry of the matrix, which the tests use as the picture's zoom.
     */
    static float scaleOf(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers about (cx, cy), spread from one half-distance to another in small steps. */
    static void pinch(View view, float cx, float cy, float from, float to) {
        // All events share one down time: the second finger lands 10 ms in, ten moves follow 20 ms
        // apart, and the lift comes at 250 ms.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(down, 0, MotionEvent.ACTION_DOWN, cx, cy, from, 1));
        // The pointer index 1, shifted into the action, marks this as the second finger going
        // down.
        view.dispatchTouchEvent(event(down, 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, from, 2));
        for (int step = 1; step <= 10; step++) {
            // The half-distance grows in equal steps: from 90 to 150, step 5 gives 90 + 60 * 5 /
            // 10 = 120.
            view.dispatchTouchEvent(event(down, 10 + step * 20, MotionEvent.ACTION_MOVE, cx, cy, from + (to - from) * step / 10, 2));
        }
        // Only the second finger lifts; no ACTION_UP is sent for the first.
        view.dispatchTouchEvent(event(down, 250, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, to, 2));
    }

    /**
     * Places pointer 0 at cx - half and pointer 1 at cx + half, both at y = cy, so the fingers are
     * 2 * half apart.
     */
    static MotionEvent event(long down, long after, int action, float cx, float cy, float half, int pointers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = cx + (i == 0 ? -half : half);
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments are meta state 0, button state 0, x and y precision 1, device id
        // 0, edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(down, down + after, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
