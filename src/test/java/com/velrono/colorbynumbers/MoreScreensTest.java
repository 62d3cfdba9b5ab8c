/*
 * Opens My Work and Help from the home screen buttons and checks their behaviour, then binds
 * InfoAdapter on its own. The My Work case first sees the folder empty, writes three coloured PNGs
 * into it, and reopens the screen. It then checks the tiles, tap-to-share, long-press select mode
 * and delete. open presses a button, checks which activity the started intent names, and builds
 * that activity from the intent.
 */
package com.velrono.colorbynumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velrono.colorbynumbers.Activites.Gif_Activity;
import com.velrono.colorbynumbers.Activites.MyWork;
import com.velrono.colorbynumbers.Adapter.InfoAdapter;
import com.velrono.colorbynumbers.parsing.InfoPBN;
import com.velrono.colorbynumbers.parsing.LikePBN;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** My Work, Help and the info rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreScreensTest {
    @Test
    public void myWorkShowsSharesAndDeletesTheSavedPictures() throws Exception {
        MainActivity main = AppDriver.startApp();
        // With no saved files, My Work shows the "No Saved Files!" toast, and its back button
        // closes the screen.
        MyWork empty = open(main, R.id.btn_my_work, MyWork.class);
        assertEquals("No Saved Files!", ShadowToast.getTextOfLatestToast().trim());
        empty.findViewById(R.id.iv_backmywork).performClick();
        assertTrue(empty.isFinishing());

        // Writes solid 160 by 160 PNGs named princess1 to princess3, in red, green and blue, into
        // the folder My Work lists.
        File folder = new File(Environment.getExternalStorageDirectory(), "ColorByNumbers");
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colours.length; i++) {
            Bitmap picture = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(new File(folder, "princess" + (i + 1) + ".png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        MyWork work = open(main, R.id.btn_my_work, MyWork.class);
        // The adapter's file order is not assumed, so each tile's expected colour is found from
        // its file name.
        File[] shown = work.myWorkAdapter.getGiflist();
        assertEquals(3, work.rv_recylerview.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            ImageView tile = item(work, i).findViewById(R.id.iv_mywork);
            // Polls up to 30 steps of 100 ms until the tile has a drawable.
            for (int wait = 0; wait < 30 && tile.getDrawable() == null; wait++) {
                AppDriver.settle(100); // Glide loads on its own threads
            }
            // charAt(8) is the digit after the eight letters of "princess". For example,
            // princess2.png gives index 1, which is green.
            int colour = colours[shown[i].getName().charAt(8) - '1'];
            assertEquals(colour, ((BitmapDrawable) tile.getDrawable()).getBitmap().getPixel(20, 20));
        }

        // A plain tap shares the tapped file as image/jpeg through a FileProvider URI, inside the
        // chooser's EXTRA_INTENT.
        item(work, 0).performClick();
        Intent share = shadowOf(work).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertEquals(FileProvider.getUriForFile(work, work.getString(R.string.file_provider_authority), shown[0]),
                share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Back leaves select mode first; the delete button then takes the file pressed last.
        item(work, 1).performLongClick();
        assertEquals(View.VISIBLE, work.fabdelete.getVisibility());
        work.onBackPressed();
        assertEquals(View.INVISIBLE, work.fabdelete.getVisibility());
        assertFalse(work.isFinishing());
        // After select mode is left, a new long press on item 2 selects it, and delete removes
        // only that file.
        item(work, 2).performLongClick();
        work.fabdelete.performClick();
        AppDriver.idle();
        assertFalse(shown[2].exists());
        assertTrue(shown[0].exists() && shown[1].exists());
        // The adapter drops to two items and select mode ends. With select mode off, back finishes
        // the screen.
        assertEquals(2, work.rv_recylerview.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, work.fabdelete.getVisibility());
        work.onBackPressed();
        assertTrue(work.isFinishing());
    }

    @Test
    public void helpPagesMoveOnWithNextAndCloseWithSkipOrGotIt() {
        MainActivity main = AppDriver.startApp();
        Gif_Activity help = open(main, R.id.btn_help, Gif_Activity.class);
        // The ViewPager is the first child of sliderLayout and holds three help pages.
        ViewPager pages = (ViewPager) help.sliderLayout.getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        // Each Next click is followed by idle so the page change and label update run.
        help.tv_next.performClick();
        AppDriver.idle();
        assertEquals(1, pages.getCurrentItem());
        assertEquals("Next", help.tv_next.getText().toString());
        help.tv_next.performClick();
        AppDriver.idle();
        assertEquals(2, pages.getCurrentItem());
        // On the last page the label reads "Got It" and skip is hidden. Pressing the label closes
        // the screen.
        assertEquals("Got It", help.tv_next.getText().toString());
        assertEquals(View.GONE, help.skip_button.getVisibility());
        help.tv_next.performClick();
        assertTrue(help.isFinishing());

        Gif_Activity again = open(main, R.id.btn_help, Gif_Activity.class);
        // On a fresh open, skip closes the screen straight from the first page.
        again.skip_button.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void infoRowsShowTheLovedByCountWithTheLikes() {
        MainActivity main = AppDriver.startApp();
        LikePBN likes = new LikePBN();
        likes.setTotalLike(5);
        // The "Loved by" row adds the like total to its message, so "120+" with 5 likes shows
        // "125". The Price row shows its message unchanged.
        InfoAdapter adapter = new InfoAdapter(main, Arrays.asList(row("Price", "Free"), row("Loved by", "120+")), likes);
        RecyclerView rows = new RecyclerView(main);
        rows.setLayoutManager(new LinearLayoutManager(main));
        rows.setAdapter(adapter);
        // The list is added over MainActivity's content so its rows get laid out and bound before
        // they are read.
        main.addContentView(rows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AppDriver.idle();
        assertEquals("Price", text(rows, 0, R.id.tv_title));
        assertEquals("Free", text(rows, 0, R.id.tv_message));
        assertEquals("Loved by", text(rows, 1, R.id.tv_title));
        assertEquals("125", text(rows, 1, R.id.tv_message));

        // The shown number grows by 3, from 125 to 128.
        adapter.setTotalLikeInLikePBN(3);
        AppDriver.idle();
        assertEquals("128", text(rows, 1, R.id.tv_message));
    }

    /** Presses a home screen button and starts the activity it asks for. */
    static <T extends Activity> T open(MainActivity main, int button, Class<T> screen) {
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppDriver.idle();
        return activity;
    }

    static View item(MyWork work, int position) {
        // Works only for positions that are currently bound. For any other position the holder is
        // null and this throws.
        return work.rv_recylerview.findViewHolderForAdapterPosition(position).itemView;
    }

    static InfoPBN.DetailsBean row(String title, String message) {
        InfoPBN.DetailsBean row = new InfoPBN.DetailsBean();
        row.setTitle(title);
        row.setMessage(message);
        return row;
    }

    static String text(RecyclerView rows, int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
