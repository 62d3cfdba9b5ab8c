/*
 * Shows the finished coloring, optionally replays it as an animation, then saves or shares the
 * result. The images come through TransferUtil static fields: selectedOutlineBmp and
 * selectedColorOutlineBmp feed the replay, finalCoordinateList sets its order, and finalBitmap is
 * what is saved and shared. onCreate reads preferences. If animation is off, it shows finalBitmap
 * and saves at once; otherwise onWindowFocusChanged starts a Timer that steps AnimationView
 * through the coordinates and saves at the end. Key presses are ignored until isFinished, and back
 * or home may show a rating prompt, depending on MainActivity's rate flags.
 */
package com.velrono.colorbynumbers.Activites;

import Utils.TransferUtil;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.velrono.colorbynumbers.Dialog.RateDialog;
import com.velrono.colorbynumbers.MainActivity;
import com.velrono.colorbynumbers.R;
import com.velrono.colorbynumbers.customView.AnimationView;
import com.velrono.colorbynumbers.sqlite.FileName;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class Save_Activity extends AppCompatActivity {
    public View hideLayer;
    /**
     * Set once the replay has been started or skipped, so later focus gains do not start it again.
     */
    public boolean loaded = false;

    public ImageView iv_color_image;

    /**
     * isFinished is set when the replay ends or is skipped; onKeyDown swallows keys until then.
     */
    public boolean isAnimation, isRateDone, isFinished;
    /**
     * Current cell in finalCoordinateList (row index, then column within that row), advanced by
     * the timer task.
     */
    public int row = 0, column = 0;
    public AnimationView animationView;
    public Timer timer;

    public SharedPreferences sharedPreferences;

    private void findviewid() {
        animationView = findViewById(R.id.animateView);

        iv_color_image = findViewById(R.id.iv_color_image);

        hideLayer = findViewById(R.id.hideLayer);
    }

    /**
     * Draws a copy of the selected outline over the given bitmap in place and returns that same
     * bitmap object.
     */
    private Bitmap getCompleteColoring(Bitmap bitmap)
    {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(TransferUtil.selectedOutlineBmp.copy(Bitmap.Config.ARGB_8888, true), 0.0F, 0.0F, null);
        return bitmap;
    }

    /**
     * Builds a timestamp name with hyphen-separated year, month, day, hour, minute and second. If
     * formatting throws, it falls back to the hex form of a random UUID's hash code.
     */
    public static String getDateFileName()
    {
        try
        {
            return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(Calendar.getInstance().getTime());
        }
        catch (Exception e)
        {
            return Integer.toHexString(UUID.randomUUID().hashCode());
        }
    }

    /**
     * Returns null for a null name; otherwise it creates the folder under the external storage
     * root if missing and returns its absolute path. The mkdirs result is not checked.
     */
    public static String getFolderPath(String folderName)
    {
        if (folderName == null)
            return null;
        File file = new File(Environment.getExternalStorageDirectory(), folderName);
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * Joins the folder, the name stored at index in FileName.fileNameArrayList and the extension;
     * for example folder path P, stored name "a" and "png" give P/a.png.
     */
    public static String getFullFileName(String folderName, int index, String extension)
    {
        return getFolderPath(folderName) + "/" + FileName.fileNameArrayList.get(index) + "." + extension;
    }

    private void saveImage()
    {
        // The name comes from MainActivity.Selected_position, so saving the same picture again
        // overwrites the same file.
        String path = getFullFileName(getApplicationContext().getString(R.string.folder_name), MainActivity.Selected_position, "png");
        try
        {
            FileOutputStream outputStream = new FileOutputStream(path);
            // A mutable copy is compressed, leaving finalBitmap untouched; the quality value has
            // no effect for lossless PNG.
            TransferUtil.finalBitmap.copy(Bitmap.Config.ARGB_8888, true).compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // Asks the media scanner to index the new file so gallery apps can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
            Toast.makeText(getApplicationContext(), "Image Saved!", Toast.LENGTH_SHORT).show();
        }
        catch (FileNotFoundException e)
        {
            // On failure only a stack trace is printed and no toast appears.
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private void showIcon()
    {
        // Saves first, then makes hideLayer invisible to uncover what lies beneath it.
        workSaveImage();
        hideLayer.setVisibility(View.INVISIBLE);
    }



    /**
     * Any rating change opens this package's store page, using the market scheme first and the web
     * page if no app handles it. It then stores isRateDone in preferences and in the field, which
     * stops later prompts from onBackPressed and the home icon. A touch on the buttons area
     * dismisses the dialog; returning false lets the touch continue to the children.
     */
    private void showRatingDialog()
    {
        final View view = getLayoutInflater().inflate(R.layout.dialog_ratings, null);
        RatingBar ratingBar = view.findViewById(R.id.dialog_rating_rating_bar);
        LinearLayout buttons = view.findViewById(R.id.dialog_rating_buttons);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view).create();
        dialog.show();
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
        {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
            {
                try
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                }
                catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                sharedPreferences.edit().putBoolean("isRateDone", true).commit();
                isRateDone = true;
                dialog.dismiss();
            }
        });
        buttons.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dialog.dismiss();
                return false;
            }
        });
    }

    private void workSaveImage()
    {
        // Saving needs finalBitmap; without it the user gets an error toast and nothing is
        // written.
        if (TransferUtil.finalBitmap != null)
        {
            saveImage();
        }else
            Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();

    }

    /**
     * Returns a new bitmap of the input's size in which every non-transparent pixel is opaque
     * black. SRC_ATOP paints only where the drawn copy has alpha. The input bitmap is not changed.
     */
    public Bitmap blackShade(Bitmap bitmap)
    {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true), 0.0F, 0.0F, null);
        canvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        return result;
    }

    /**
     * Click handler for the icon views, dispatching on the view's id; unknown ids do nothing.
     */
    public void iconClick(View view)
    {
        switch (view.getId())
        {
            default:
                return;

            case R.id.iv_save:
                workSaveImage();
                return;

            case R.id.iv_fb:
                // Each share button does nothing when there is no finalBitmap.
                if (TransferUtil.finalBitmap != null)
                    toShare("com.facebook.katana");
                return;

            case R.id.iv_insta:
                if (TransferUtil.finalBitmap != null)
                    toShare("com.instagram.android");
                return;

            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_home:
                // After the go-home dialog, this runs the same rate logic as onBackPressed. The
                // rating dialog appears only when not yet rated, MainActivity.isRateShow is true
                // and rateShowValue is 0; it then stores 1 and clears isRateShow so it is not
                // shown twice in this run. When rateShowValue is 1 it stores 0 instead, and
                // nothing is shown.
                RateDialog.showGoToHome(this);
                if (isRateDone) break;
                if  ((!MainActivity.isRateShow) || (MainActivity.rateShowValue != 0)) {
                    if (MainActivity.rateShowValue == 1)
                        sharedPreferences.edit().putInt("isRateShow", 0).commit();
                    return;
                }
                showRatingDialog();
                sharedPreferences.edit().putInt("isRateShow", 1).commit();
                MainActivity.isRateShow = false;
                return;



            case R.id.iv_share:
                if (TransferUtil.finalBitmap != null)
                {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "title");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // Creates a new MediaStore image entry and writes a JPEG of finalBitmap into
                    // it. Exceptions are only printed, and the intent is still sent with that URI.
                    Uri uri = Save_Activity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    try
                    {
                        OutputStream outstream = Save_Activity.this.getContentResolver().openOutputStream(uri);
                        TransferUtil.finalBitmap.copy(Bitmap.Config.ARGB_8888, false).compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                        outstream.close();
                    }
                    catch (Exception e)
                    {
                        System.err.println(e.toString());
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                }
                break;
        }

    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is never called, so this method itself does not finish the activity.
        RateDialog.showExit(this);
        if (isRateDone) return;
        if  ((!MainActivity.isRateShow) || (MainActivity.rateShowValue != 0)) {
            if (MainActivity.rateShowValue == 1) sharedPreferences.edit().putInt("isRateShow", 0).commit();
            return;
        }
        showRatingDialog();
        sharedPreferences.edit().putInt("isRateShow", 1).commit();
        MainActivity.isRateShow = false;

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.activity_save);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Animation defaults to on when the preference has never been written.
        isAnimation = sharedPreferences.getBoolean("isAnimation", true);
        isRateDone = sharedPreferences.getBoolean("isRateDone", false);
        findviewid();
        // Skipping the replay marks it loaded and finished, so the focus handler will not start it
        // and keys work at once. It then shows a copy of finalBitmap, hides the animation view and
        // saves.
        if (!isAnimation)
        {
            loaded = true;
            isFinished = true;
            Bitmap bitmap = TransferUtil.finalBitmap;
            if (bitmap != null)  iv_color_image.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
            animationView.setVisibility(View.INVISIBLE);
            showIcon();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // A replay still running stops with the screen.
        if (timer != null) timer.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning false swallows key presses, including back, until the replay has finished.
        if (isFinished) return super.onKeyDown(keyCode, event);
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Setup runs only on the first focus gain, and only when an outline bitmap exists.
        if (loaded) return;
        if (hasFocus)
        {
            if (TransferUtil.selectedOutlineBmp != null)
            {
                 // The outline copy is turned into a black silhouette. The copy is recycled once
                 // the silhouette exists, because the silhouette is a separate bitmap.
                 Bitmap outline = TransferUtil.selectedOutlineBmp.copy(Bitmap.Config.ARGB_8888, true);
                 Bitmap silhouette = blackShade(outline).copy(outline.getConfig(), true);
                 outline.recycle();
                 animationView.setBitmap(silhouette, blackShade(TransferUtil.selectedColorOutlineBmp));
                 animationView.invalidate();
                 loaded = true;
                 final Runnable runnable = new Runnable() {
                     @Override
                     public void run() {
                         // Each tick colors cell (row, column). The last cell of the last row ends
                         // the replay: the timer is cancelled, the image is saved and keys are
                         // unlocked. At the end of any other row, column resets and row advances.
                         // Otherwise the cell is colored a second time and column advances. For a
                         // row of three cells, columns 0 and 1 are each colored twice, column 2
                         // once, and then the next row starts.
                         animationView.autoColoring(row, column);
                         if ((TransferUtil.finalCoordinateList.size() - 1 == row) && (TransferUtil.finalCoordinateList.get(row).size() - 1 == column))
                         {
                             Toast.makeText(Save_Activity.this, "Congratulations", Toast.LENGTH_SHORT).show();
                             timer.cancel();
                             showIcon();
                             isFinished = true;
                         } else

                         if (TransferUtil.finalCoordinateList.get(row).size() - 1 == column)
                         {
                             column = 0;
                             row++;
                         }
                         else
                         {
                             animationView.autoColoring(row, column);
                             column++;
                         }
                     }
                 };
                 // The first tick comes after 300 ms, then one every 70 ms. TimerTask runs on the
                 // timer's own thread, so each step is posted to the UI thread, where the views
                 // and row/column are touched.
                 timer = new Timer();
                 TimerTask task = new TimerTask() {
                     @Override
                     public void run() {
                         runOnUiThread(runnable);
                     }
                 };
                 timer.schedule(task,300,70);
            }
        }
    }

    /**
     * Same flow as the iv_share branch but writes a PNG, adds promo text and sets the package
     * passed in by iconClick, so only that app's targets are offered. Exceptions while writing are
     * only printed.
     */
    public void toShare(String packageName) {
        Toast.makeText(this, "Please Wait !", Toast.LENGTH_SHORT).show();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_TEXT, "I love " + getApplicationContext().getString(R.string.app_name) + " App. Try it \n https://play.google.com/store/apps/details?id=" + getPackageName());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = Save_Activity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outstream = Save_Activity.this.getContentResolver().openOutputStream(uri);
            TransferUtil.finalBitmap.copy(Bitmap.Config.ARGB_8888, false).compress(Bitmap.CompressFormat.PNG, 100, outstream);
            outstream.close();
        } catch (Exception e) {
            System.err.println(e.toString());
        }
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setPackage(packageName);
        startActivity(Intent.createChooser(share, "Share Image"));
    }
}
