/*
 * Runs the app under Robolectric with native graphics and checks how leaving the colouring screen
 * stores or drops work, and how a stored picture is reopened. Each test starts the app, opens the
 * first picture and taps at (40, 40) to colour one region. It then reads the results from the
 * database row "princess1", the saved PNG and MainActivity's static lists for card 0. The helpers
 * at the end drive the back dialog and the card's option sheet, and AppDriver moves the result
 * back to MainActivity.
 */
package com.velrono.colorbynumbers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.velrono.colorbynumbers.Activites.ColorFullImage_Activity;
import com.velrono.colorbynumbers.RoomData.PBN;
import com.velrono.colorbynumbers.customView.ColoringView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedWorkTest {
    /**
     * Taken from ColouringTest so both tests expect the same colours in the same regions.
     */
    static final int RED = ColouringTest.RED, BLUE = ColouringTest.BLUE;

    @Test
    public void backAsksToSaveDiscardOrStayAndSavingShowsTheWorkOnItsCard() {
        MainActivity main = AppDriver.startApp();
        ActivityController<ColorFullImage_Activity> opened = AppDriver.openPicture(main, 0);
        ColorFullImage_Activity screen = opened.get();
        // One tap colours the first region red, which later shows up as block counts "1,0".
        AppDriver.tap(screen.coloringView, 40, 40);

        // The neutral button only closes the dialog; the screen stays open.
        leave(screen, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());

        // The negative button discards the work and finishes the screen.
        leave(screen, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
        // Android destroys the finished screen, and its music player is let go.
        opened.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.musicPlayer).getState());
        // Nothing was stored after discarding: there is no database row and no file, and the card
        // still shows its thumbnail resource.
        AppDriver.deliverResult(main, screen.getIntent(), screen);
        AppDriver.settle(300);
        assertNull(MainActivity.pbnDatabase.daoAccess().fetchOnePbnbyPbnId("princess1"));
        assertFalse(MainActivity.files.get(0).exists());
        ImageView art = AppDriver.card(main, 0).findViewById(R.id.iv_artImage);
        assertEquals(R.drawable.thumbnail1, shadowOf(art.getDrawable()).getCreatedFromResId());

        // This is a second attempt on a freshly opened screen, this time saved with the positive
        // button.
        screen = AppDriver.openPicture(main, 0).get();
        AppDriver.tap(screen.coloringView, 40, 40);
        leave(screen, DialogInterface.BUTTON_POSITIVE);
        AppDriver.settle(300);
        PBN pbn = MainActivity.pbnDatabase.daoAccess().fetchOnePbnbyPbnId("princess1");
        // After one tap the block string "1,0" counts one region done in the first colour and none
        // in the second, and status "0" marks the picture as unfinished.
        assertEquals("true,false;false,false", pbn.getPbnFlag());
        assertEquals("1,0", pbn.getPbnBlock());
        assertEquals("0", pbn.getPbnStatus());
        // The save writes a PNG named after the picture id under ColorByNumbers on external
        // storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "ColorByNumbers/princess1.png");
        assertEquals(RED, BitmapFactory.decodeFile(saved.getPath()).getPixel(40, 40));
        assertTrue(screen.isFinishing());

        AppDriver.deliverResult(main, screen.getIntent(), screen);
        View card = AppDriver.card(main, 0);
        art = card.findViewById(R.id.iv_artImage);
        // assertSame shows the card draws the very bitmap held in MainActivity.bitmaps, so that
        // list must be updated for the card to change.
        assertSame(MainActivity.bitmaps.get(0), ((BitmapDrawable) art.getDrawable()).getBitmap());
        assertEquals(RED, MainActivity.bitmaps.get(0).getPixel(40, 40));
        assertEquals(Color.WHITE, MainActivity.bitmaps.get(0).getPixel(120, 40));
        assertEquals(saved, MainActivity.files.get(0));
        assertFalse(MainActivity.completeStatus.get(0));
        // The option container stays hidden while the picture is incomplete; it becomes visible
        // only once status is "1".
        assertEquals(View.INVISIBLE, card.findViewById(R.id.optionContainer).getVisibility());
    }

    @Test
    public void aSavedPictureContinuesWhereItWasLeftOrStartsAgain() {
        MainActivity main = AppDriver.startApp();
        ColorFullImage_Activity screen = AppDriver.openPicture(main, 0).get();
        AppDriver.tap(screen.coloringView, 40, 40);
        save(main, screen);

        Dialog sheet = openSheet(main);
        // Cancel closes the sheet without starting any activity.
        sheet.findViewById(R.id.tv_cancel).performClick();
        assertFalse(sheet.isShowing());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        openSheet(main).findViewById(R.id.tv_continue).performClick();
        screen = AppDriver.launchColoring(main).get();
        ColoringView picture = screen.coloringView;
        assertEquals(RED, picture.getBitmap().getPixel(40, 40));
        // An uncoloured region is drawn in the view's GENERATED colour, while the saved red region
        // is restored as it was.
        assertEquals(picture.GENERATED, picture.getBitmap().getPixel(120, 120));
        assertArrayEquals(new int[] {1, 0}, screen.noOfChecked);
        assertEquals(View.INVISIBLE, screen.hideLayer.getVisibility());

        // These three taps colour the remaining regions, and together with the first they complete
        // the picture.
        AppDriver.tap(picture, 120, 120);
        AppDriver.settle(300);
        AppDriver.tap(picture, 120, 40);
        AppDriver.tap(picture, 40, 120);
        assertTrue(screen.isCompleted);
        save(main, screen);
        assertEquals("1", MainActivity.pbnDatabase.daoAccess().fetchOnePbnbyPbnId("princess1").getPbnStatus());
        assertTrue(MainActivity.completeStatus.get(0));
        assertEquals(View.VISIBLE, AppDriver.card(main, 0).findViewById(R.id.optionContainer).getVisibility());

        // A completed picture reopens with the save icon shown and the colour palette gone.
        openSheet(main).findViewById(R.id.tv_continue).performClick();
        screen = AppDriver.launchColoring(main).get();
        assertEquals(BLUE, screen.coloringView.getBitmap().getPixel(40, 120));
        assertEquals(View.VISIBLE, screen.iv_save.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cons_color).getVisibility());
        save(main, screen);

        // Recoloring starts again: pixels return to their uncoloured values, counts reset to {0,
        // 0}, the database row is deleted and isRecolor ends false.
        openSheet(main).findViewById(R.id.tv_recoloring).performClick();
        screen = AppDriver.launchColoring(main).get();
        picture = screen.coloringView;
        assertEquals(picture.GENERATED, picture.getBitmap().getPixel(40, 40));
        assertEquals(Color.WHITE, picture.getBitmap().getPixel(40, 120));
        assertArrayEquals(new int[] {0, 0}, screen.noOfChecked);
        assertNull(MainActivity.pbnDatabase.daoAccess().fetchOnePbnbyPbnId("princess1"));
        assertFalse(MainActivity.isRecolor);
    }

    /** Presses back on the colouring screen and picks a button of the dialog it opens. */
    static void leave(ColorFullImage_Activity screen, int button) {
        screen.onBackPressed();
        // Idling lets the dialog show so that getLatestDialog returns it.
        AppDriver.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling again lets the button's click handler finish before the caller checks its
        // effects.
        AppDriver.idle();
    }

    /**
     * Saves with the positive button, waits 300 in AppDriver.settle, then hands the screen's
     * intent back to MainActivity as its result.
     */
    static void save(MainActivity main, ColorFullImage_Activity screen) {
        leave(screen, DialogInterface.BUTTON_POSITIVE);
        AppDriver.settle(300);
        AppDriver.deliverResult(main, screen.getIntent(), screen);
    }

    static Dialog openSheet(MainActivity main) {
        // Tapping the card's art opens the option sheet; the assertion ensures later clicks hit a
        // shown dialog.
        AppDriver.card(main, 0).findViewById(R.id.iv_artImage).performClick();
        AppDriver.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }
}
