/*
 * Starts the app with Robolectric and checks the home grid, the first-tap toast, and the state of
 * a picture just opened. The picture checks cover its palette, the default selected colour, the
 * regions painted GENERATED, and whether dark numbers are drawn. hasNumberAt renders the view and
 * looks for a dark pixel near a picture point.
 */
package com.velrono.colorbynumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrono.colorbynumbers.Activites.ColorFullImage_Activity;
import com.velrono.colorbynumbers.customView.ColoringView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    @Test
    public void startShowsTheFortyPicturesAndTheFirstTapIsAGoodChoice() {
        MainActivity main = AppDriver.startApp();
        assertEquals(40, ((RecyclerView) main.findViewById(R.id.rv_home)).getAdapter().getItemCount());
        // Position 39 is the last card, showing thumbnail40. Its picture is unfinished, so the
        // option container is hidden.
        View card = AppDriver.card(main, 39);
        ImageView art = card.findViewById(R.id.iv_artImage);
        assertEquals(R.drawable.thumbnail40, shadowOf(art.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.optionContainer).getVisibility());

        // The first tap shows the custom good-choice toast and sets firstTym to false. A later tap
        // on another card adds no toast, so the count stays 1.
        art.performClick();
        assertEquals(R.id.customGoodChoice, ShadowToast.getLatestToast().getView().getId());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("firstTym", true));
        AppDriver.card(main, 0).findViewById(R.id.iv_artImage).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void openingAPictureShowsItsPaletteAndGreysColourOne() {
        MainActivity main = AppDriver.startApp();
        ColorFullImage_Activity screen = AppDriver.openPicture(main, 0).get();
        RecyclerView palette = screen.findViewById(R.id.rv_color);
        // The first picture has two palette colours, and row 1 is labelled "2".
        assertEquals(2, palette.getAdapter().getItemCount());
        View row = palette.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_text)).getText().toString());
        // The first colour is selected on opening. Its regions at (40,40) and (120,120) are
        // painted GENERATED, while the region at (120,40) stays white.
        assertEquals(0, screen.colorListAdapter.getSelectedPosition());

        ColoringView picture = screen.coloringView;
        assertEquals(picture.GENERATED, picture.getBitmap().getPixel(40, 40));
        assertEquals(picture.GENERATED, picture.getBitmap().getPixel(120, 120));
        assertEquals(Color.WHITE, picture.getBitmap().getPixel(120, 40));
        assertEquals(View.INVISIBLE, screen.hideLayer.getVisibility());
        assertTrue(hasNumberAt(picture, 40, 40));
        assertFalse(hasNumberAt(picture, 120, 40));
    }

    /** Whether a dark number is drawn on the screen at a picture point (its regions are light). */
    static boolean hasNumberAt(ColoringView picture, int x, int y) {
        // Maps the picture point through the view's matrix m into view coordinates.
        float[] point = {x, y};
        picture.m.mapPoints(point);
        android.graphics.Bitmap screen = AppDriver.render(picture);
        // Scans a 21 by 21 square around the point for any pixel whose three channels are all
        // below 90. The point must lie at least 10 pixels inside the rendered view, or getPixel
        // throws.
        for (int dx = -10; dx <= 10; dx++) {
            for (int dy = -10; dy <= 10; dy++) {
                int pixel = screen.getPixel((int) point[0] + dx, (int) point[1] + dy);
                if (Color.red(pixel) < 90 && Color.green(pixel) < 90 && Color.blue(pixel) < 90) {
                    return true;
                }
            }
        }
        return false;
    }
}
