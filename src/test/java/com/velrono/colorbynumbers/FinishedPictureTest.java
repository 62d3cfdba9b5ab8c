/*
 * Drives the app through Robolectric from the home grid to a finished picture, then checks what
 * follows it. This covers the save screen's replay, saved PNG, share intents and exit answers, the
 * home card's replay and sharing, and how often the rating dialog is offered. The helpers run in
 * order. tapCard leaves the started intent queued for AppDriver.launchColoring. colourCross taps
 * one point in each region. openSave builds Save_Activity from the intent the colouring screen
 * started. The tests read results back from the app's static database and from the PNG files under
 * ColorByNumbers on external storage.
 */
package com.velrono.colorbynumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.velrono.colorbynumbers.Activites.ColorFullImage_Activity;
import com.velrono.colorbynumbers.Activites.Save_Activity;
import com.velrono.colorbynumbers.Dialog.RateDialog;
import com.velrono.colorbynumbers.customView.AnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The save screen and the home card of a finished picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinishedPictureTest {
    /**
     * Reuses the two colours from ColouringTest, so a finished cross picture is checked against
     * the colours it was painted with.
     */
    static final int RED = ColouringTest.RED, BLUE = ColouringTest.BLUE;
    /** One point in each region of the cross pictures, in the order of their pN.txt. */
    static final int[][] CROSS = {{40, 40}, {120, 120}, {120, 40}, {40, 120}};
    /**
     * A key-down back event passed straight to onKeyDown, since the tests call the handler rather
     * than dispatching keys.
     */
    static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void saveScreenReplaysSavesSharesAndLeaves() {
        MainActivity main = AppDriver.startApp();
        Intent colouring = tapCard(main, 0);
        ColorFullImage_Activity screen = colourCross(main);
        Save_Activity save = openSave(screen);
        // While the replay runs, back is refused (false) and hideLayer stays visible over the
        // screen.
        assertFalse(save.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals(View.VISIBLE, save.hideLayer.getVisibility());

        // Polls until isFinished, up to 50 steps of 100 ms, which is about five seconds.
        awaitReplay(save);
        assertColours(save.animationView.getBitmap(), RED, RED, BLUE, BLUE);
        assertTrue(ShadowToast.showedToast("Congratulations"));
        assertEquals(View.INVISIBLE, save.hideLayer.getVisibility());
        // The picture area has room above the icon row, and the screen shows the replayed picture.
        AnimationView picture = save.animationView;
        assertTrue(picture.getWidth() > 0 && picture.getHeight() > 0);
        Bitmap shot = AppDriver.render(save.getWindow().getDecorView());
        // CROSS[2] is the point (120, 40), expected blue. The view's matrix m maps it to view
        // coordinates, and the view's window location then offsets it into the rendered decor
        // view.
        float[] point = {CROSS[2][0], CROSS[2][1]};
        picture.m.mapPoints(point);
        int[] origin = new int[2];
        picture.getLocationInWindow(origin);
        assertEquals(BLUE, shot.getPixel(origin[0] + (int) point[0], origin[1] + (int) point[1]));
        // Once the replay is over, back is handled (true), and the picture is already on disk
        // under the name princess1.png.
        assertTrue(save.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        File png = new File(Environment.getExternalStorageDirectory(), "ColorByNumbers/princess1.png");
        assertColours(BitmapFactory.decodeFile(png.getPath()), RED, RED, BLUE, BLUE);
        // Deleting the file first proves that the iv_save click writes it again.
        assertTrue(png.delete());
        save.findViewById(R.id.iv_save).performClick();
        assertTrue(png.exists());

        // Facebook gets the picture as a PNG written into a new media entry.
        Uri entry = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        shadowOf(save.getContentResolver()).registerOutputStream(entry, sent);
        save.findViewById(R.id.iv_fb).performClick();
        Intent share = shared(save, "com.facebook.katana", "image/png");
        assertEquals(entry, share.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] bytes = sent.toByteArray();
        assertColours(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), RED, RED, BLUE, BLUE);
        save.findViewById(R.id.iv_insta).performClick();
        // Instagram and the plain share button are only checked to point into the media store, not
        // at a fixed entry number.
        assertTrue(shared(save, "com.instagram.android", "image/png").getParcelableExtra(Intent.EXTRA_STREAM).toString()
                .startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        save.findViewById(R.id.iv_share).performClick();
        assertTrue(shared(save, null, "image/jpeg").getParcelableExtra(Intent.EXTRA_STREAM).toString()
                .startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // Back: 102, the colouring screen saves the finished work and stays.
        save.findViewById(R.id.iv_back).performClick();
        // The positive button labelled Yes closes the dialog. Its result code is then handed back
        // to the colouring screen by hand, since Robolectric does not route activity results
        // itself.
        answer("Yes");
        assertEquals(RateDialog.RESULT_EXIT, shadowOf(save).getResultCode());
        AppDriver.deliverResult(screen, save.getIntent(), save);
        // Lets delayed work on the colouring screen run before checking that it stayed open and
        // that the stored status of princess1 became "1".
        AppDriver.settle(300);
        assertFalse(screen.isFinishing());
        assertEquals("1", MainActivity.pbnDatabase.daoAccess().fetchOnePbnbyPbnId("princess1").getPbnStatus());

        // Home: 999, the colouring screen closes with 111 and the grid shows the saved picture.
        save = openSave(screen);
        awaitReplay(save);
        save.findViewById(R.id.iv_home).performClick();
        answer("Yes");
        assertEquals(RateDialog.RESULT_GO_HOME, shadowOf(save).getResultCode());
        AppDriver.deliverResult(screen, save.getIntent(), save);
        // The colouring screen passes 111 up to MainActivity. Delivering that result makes the
        // first card show its option container and the saved artwork.
        assertEquals(111, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        AppDriver.deliverResult(main, colouring, screen);
        View card = AppDriver.card(main, 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.optionContainer).getVisibility());
        ImageView art = card.findViewById(R.id.iv_artImage);
        assertColours(((BitmapDrawable) art.getDrawable()).getBitmap(), RED, RED, BLUE, BLUE);
    }

    @Test
    public void replayWalksRowsOfEveryLengthToTheLastBlock() {
        // Picture 7 (p7.txt) has block counts 2, 1, 1.
        MainActivity main = AppDriver.startApp();
        // Position 6 is the seventh card, picture 7.
        tapCard(main, 6);
        ColorFullImage_Activity screen = colourCross(main);
        Save_Activity save = openSave(screen);
        awaitReplay(save);
        int orange = Color.parseColor("#fb8c00");
        // Picture 7's first two regions share one colour and the other two each have their own.
        assertColours(save.animationView.getBitmap(), orange, orange, Color.parseColor("#00acc1"), Color.parseColor("#d81b60"));
        assertTrue(ShadowToast.showedToast("Congratulations"));
    }

    @Test
    public void ratingIsOfferedEveryOtherRunUntilRated() {
        // Runs 1 and 3 offer it once (rated in run 3); none after that.
        int[] offeredSoFar = {1, 1, 2, 2, 2};
        // Each run starts the app again, and offered counts every rating dialog shown so far. The
        // expected numbers are therefore running totals, not per-run counts.
        for (int run = 0; run < 5; run++) {
            AppDriver.startApp();
            // Save_Activity is built without an intent, because only its back and home buttons are
            // pressed.
            Save_Activity save = Robolectric.buildActivity(Save_Activity.class).setup().get();
            save.findViewById(R.id.iv_back).performClick();
            save.findViewById(R.id.iv_home).performClick();
            List<Dialog> offered = ratingDialogs();
            assertEquals("run " + (run + 1), offeredSoFar[run], offered.size());
            // In the third run, the second dialog in the list is the one shown that run. Giving it
            // five stars stops any later offers.
            if (run == 2) {
                ((RatingBar) offered.get(1).findViewById(R.id.dialog_rating_rating_bar)).setRating(5);
            }
        }
    }

    @Test
    public void finishedCardReplaysAndSharesItsSavedFile() {
        MainActivity main = AppDriver.startApp();
        Intent colouring = tapCard(main, 0);
        ColorFullImage_Activity screen = colourCross(main);
        // Backing out of a finished colouring screen and answering Save stores the work without
        // the save screen. The result is then delivered to MainActivity by hand.
        screen.onBackPressed();
        answer("Save");
        AppDriver.deliverResult(main, colouring, screen);
        View card = AppDriver.card(main, 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.optionContainer).getVisibility());

        AnimationView replay = card.findViewById(R.id.animationView);
        card.findViewById(R.id.iv_play).performClick();
        // During the card's replay, MainActivity's protectLayer stays visible. The loop waits up
        // to 50 steps of 100 ms for it to hide.
        assertEquals(View.VISIBLE, main.protectLayer.getVisibility());
        assertEquals(View.VISIBLE, replay.getVisibility());
        for (int i = 0; i < 50 && main.protectLayer.getVisibility() == View.VISIBLE; i++) {
            AppDriver.settle(100);
        }
        assertEquals(View.INVISIBLE, main.protectLayer.getVisibility());
        assertEquals(View.INVISIBLE, replay.getVisibility());
        assertColours(replay.getBitmap(), RED, RED, BLUE, BLUE);

        // All three card share buttons send the same FileProvider URI of the saved PNG, typed
        // image/jpeg, where the save screen wrote into the media store instead.
        Uri file = FileProvider.getUriForFile(main, main.getString(R.string.file_provider_authority),
                new File(Environment.getExternalStorageDirectory(), "ColorByNumbers/princess1.png"));
        card.findViewById(R.id.iv_share).performClick();
        assertEquals(file, shared(main, null, "image/jpeg").getParcelableExtra(Intent.EXTRA_STREAM));
        card.findViewById(R.id.iv_instagram).performClick();
        assertEquals(file, shared(main, "com.instagram.android", "image/jpeg").getParcelableExtra(Intent.EXTRA_STREAM));
        card.findViewById(R.id.iv_facebook).performClick();
        assertEquals(file, shared(main, "com.facebook.katana", "image/jpeg").getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Taps a card on the grid; returns the intent it starts, left for AppDriver.launchColoring. */
    static Intent tapCard(MainActivity main, int position) {
        AppDriver.card(main, position).findViewById(R.id.iv_artImage).performClick();
        // peek leaves the intent queued so AppDriver.launchColoring can still take it.
        return shadowOf(main).peekNextStartedActivityForResult().intent;
    }

    /** Opens the tapped picture and taps its four regions, which finishes a cross picture. */
    static ColorFullImage_Activity colourCross(MainActivity main) {
        ActivityController<ColorFullImage_Activity> screen = AppDriver.launchColoring(main);
        for (int[] point : CROSS) {
            AppDriver.tap(screen.get().coloringView, point[0], point[1]);
        }
        // iv_save is expected to show once the picture is finished, so this confirms that the four
        // taps completed it.
        assertEquals(View.VISIBLE, screen.get().iv_save.getVisibility());
        return screen.get();
    }

    /** Presses iv_save on a finished picture and starts the save screen as Android would. */
    static Save_Activity openSave(ColorFullImage_Activity screen) {
        screen.iv_save.performClick();
        // get, unlike peek, removes the intent, so a later openSave on the same screen reads the
        // next one.
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(Save_Activity.class, intent).setup().windowFocusChanged(true).get();
    }

    /**
     * Returns quietly after 50 polls even if the replay never finishes; the caller's colour checks
     * then fail instead.
     */
    static void awaitReplay(Save_Activity save) {
        for (int i = 0; i < 50 && !save.isFinished; i++) {
            AppDriver.settle(100);
        }
    }

    /**
     * Compares the pixel at each CROSS point with the colour of the same index, so at least four
     * colours must be given.
     */
    static void assertColours(Bitmap picture, int... colours) {
        for (int i = 0; i < CROSS.length; i++) {
            assertEquals("block " + i, colours[i], picture.getPixel(CROSS[i][0], CROSS[i][1]));
        }
    }

    /** The share intent in the chooser the activity started, of this type, and its package if named. */
    static Intent shared(Activity activity, String packageName, String type) {
        // The next started activity must be a chooser wrapping an ACTION_SEND. A null packageName
        // means the share is not aimed at one app.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(type, share.getType());
        assertEquals(packageName, share.getPackage());
        return share;
    }

    /** Presses the positive button labelled so on a showing dialog. */
    static void answer(String label) {
        // Goes through every dialog shown so far and presses the first still-showing AlertDialog
        // whose positive button text matches. It then idles so the click's work runs.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog) {
                Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                if (button != null && label.contentEquals(button.getText())) {
                    button.performClick();
                    AppDriver.idle();
                    return;
                }
            }
        }
        throw new AssertionError("no dialog offers " + label);
    }

    /**
     * Collects every dialog shown so far that contains the rating bar, dismissed ones included.
     */
    static List<Dialog> ratingDialogs() {
        List<Dialog> offered = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.dialog_rating_rating_bar) != null) {
                offered.add(dialog);
            }
        }
        return offered;
    }
}
