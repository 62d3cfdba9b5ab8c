package com.velrono.colorbynumbers.Activites;

import Utils.TransferUtil;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Result screen after coloring. It replays the coloring cell by cell from TransferUtil's bitmaps
 * and coordinate list, then shows the save and share icons. With animation off it goes straight to
 * the finished image.
 */
public class Save_Activity extends AppCompatActivity {
    public View hideLayer;
    public boolean loaded = false;

    public ImageView iv_color_image;

    public boolean isAnimation, isRateDone, isFinished;
    public int row = 0, column = 0;
    public AnimationView animationView;
    public Timer timer;

    public SharedPreferences sharedPreferences;
    public static void showIconFor(Save_Activity paramMainActivity) {
        paramMainActivity.showIcon();
    }

    private void findviewid() {
        animationView = findViewById(R.id.animateView);

        iv_color_image = findViewById(R.id.iv_color_image);

        hideLayer = findViewById(R.id.hideLayer);
    }

    /**
     * Draws the outline over the given bitmap in place and returns that same object.
     */
    private Bitmap getCompleteColoring(Bitmap paramBitmap)
    {
        Canvas localCanvas = new Canvas(paramBitmap);
        Bitmap localBitmap = TransferUtil.selectedOutlineBmp.copy(Bitmap.Config.ARGB_8888, true);
        localCanvas.drawBitmap(localBitmap, 0.0F, 0.0F, null);
        return paramBitmap;
    }

    /**
     * Builds a name in the pattern yyyy-MM-dd-HH-mm-ss, with only hyphens between fields, so it
     * can be used in a file name. On any exception it falls back to the hex hash of a random UUID.
     */
    public static String getDateFileName()
    {
        try
        {
            SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            Calendar localCalendar = Calendar.getInstance();
            Date localDate = localCalendar.getTime();
            String str = localSimpleDateFormat.format(localDate);
            return str;
        }
        catch (Exception localException)
        {
            return Integer.toHexString(UUID.randomUUID().hashCode());
        }
    }

    /**
     * Creates the folder under the external storage root on first use. A null name returns null.
     */
    public static String getFolderPath(String paramString)
    {
        if (paramString == null)
            return null;
        File file = new File(Environment.getExternalStorageDirectory(), paramString);
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * Builds folder + "/" + fileNameArrayList[index] + "." + extension; folder "X", name "cat" and
     * "png" give ".../X/cat.png". The name is looked up by index, so saving the same picture again
     * writes to the same path. An index outside the list throws.
     */
    public static String getFullFileName(String paramString1, int paramInt, String paramString2)
    {
        StringBuilder localStringBuilder1 = new StringBuilder(String.valueOf(getFolderPath(paramString1) + "/"));
        String str = FileName.fileNameArrayList.get(paramInt);
        StringBuilder localStringBuilder2 = localStringBuilder1.append(str);
        StringBuilder localStringBuilder3 = localStringBuilder2.append(".");
        return localStringBuilder3.append(paramString2).toString();
    }

    /**
     * Writes finalBitmap as PNG at quality 100, then broadcasts a media scan for the file. On an
     * I/O error the stack trace is printed and no toast is shown.
     */
    private void saveImage()
    {
        String str1 = getApplicationContext().getString(R.string.folder_name);
        String str2 = getFullFileName(str1, MainActivity.Selected_position, "png");
        try
        {
            FileOutputStream localFileOutputStream = new FileOutputStream(str2);
            Bitmap localBitmap = TransferUtil.finalBitmap;
            Bitmap.Config localConfig = Bitmap.Config.ARGB_8888;
            localBitmap.copy(localConfig, true).compress(Bitmap.CompressFormat.PNG, 100, localFileOutputStream);
            localFileOutputStream.flush();
            localFileOutputStream.close();
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            File localFile = new File(str2);
            Uri localUri = null;

                localUri = Uri.fromFile(localFile);
           localIntent.setData(localUri);
            sendBroadcast(localIntent);
            Toast.makeText(getApplicationContext(), "Image Saved!", 0).show();
            return;
        }
        catch (FileNotFoundException localFileNotFoundException)
        {
            localFileNotFoundException.printStackTrace();
            return;
        }
        catch (IOException localIOException)
        {
            localIOException.printStackTrace();
        }
    }

    /**
     * The picture is saved at the moment the icons are revealed: after the replay ends, or at once
     * when animation is off.
     */
    private void showIcon()
    {
        workSaveImage();
        hideLayer.setVisibility(View.INVISIBLE);
    }



    /**
     * Any change to the rating bar, whatever the star count, opens the store page and stores
     * isRateDone, which stops later back or home presses from offering the dialog. Touching the
     * button row dismisses it, and returning false lets the touch continue.
     */
    private void showRatingDialog()
    {
        final View view = getLayoutInflater().inflate(R.layout.dialog_ratings, null);
        RatingBar localRatingBar = view.findViewById(R.id.dialog_rating_rating_bar);
        LinearLayout localLinearLayout = view.findViewById(R.id.dialog_rating_buttons);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view).create();
        dialog.show();
        localRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
        {
            public void onRatingChanged(RatingBar paramAnonymousRatingBar, float paramAnonymousFloat, boolean paramAnonymousBoolean)
            {
                try
                {
                    Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(localIntent);
                }
                catch (ActivityNotFoundException localActivityNotFoundException)
                {
                    Intent localIntent2 = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(localIntent2);
                }
                sharedPreferences.edit().putBoolean("isRateDone", true).commit();
                isRateDone = true;
                dialog.dismiss();
            }
        });
        localLinearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dialog.dismiss();
                return false;
            }
        });
    }

    private void workSaveImage()
    {
        if (TransferUtil.finalBitmap != null)
        {
            saveImage();
        }else
            Toast.makeText(this, "Something went wrong!", 0).show();

    }







    /**
     * Returns a new bitmap of the input's size in which every non-transparent pixel is opaque
     * black (-16777216 is 0xFF000000). SRC_ATOP paints only where the drawn copy has alpha. The
     * input bitmap is not changed.
     */
    public Bitmap callBmp(Bitmap paramBitmap)
    {
        Bitmap localBitmap = Bitmap.createBitmap(paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas localCanvas = new Canvas(localBitmap);
        Bitmap.Config localConfig = Bitmap.Config.ARGB_8888;
        Bitmap localBitmap1 = paramBitmap.copy(localConfig, true);
        localCanvas.drawBitmap(localBitmap1, 0.0F, 0.0F, null);
        PorterDuff.Mode localMode =  PorterDuff.Mode.SRC_ATOP;
        localCanvas.drawColor(-16777216, localMode);
        return localBitmap;
    }

    /**
     * Click handler for the icon row. Ids not listed here do nothing.
     */
    public void iconClick(View paramView)
    {
        switch (paramView.getId())
        {
            default:
                return;

            case R.id.iv_save:
                workSaveImage();
                return;

            case R.id.iv_fb:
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
                RateDialog.showGoToHome(this);
                if (isRateDone) break;
                // The rating dialog appears only if not yet rated, isRateShow is true and
                // rateShowValue is 0; the stored value then becomes 1. When rateShowValue is 1,
                // the stored value is set back to 0 instead.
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
                    Intent localIntent = new Intent("android.intent.action.SEND");
                    localIntent.setType("image/jpeg");
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "title");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // Writes a JPEG at quality 100 into a new MediaStore image entry, so the
                    // receiving app gets a content URI rather than a file path.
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
                    localIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(localIntent, "Share Image"));
                }
                break;
        }

    }

    @Override
    public void onBackPressed()
    {
        // Uses the same rating rule as the home icon.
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
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN.
        getWindow().setFlags(1024, 1024);
        getWindow().addFlags(1);
        setContentView(R.layout.activity_save);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        isAnimation = sharedPreferences.getBoolean("isAnimation", true);
        isRateDone = sharedPreferences.getBoolean("isRateDone", false);
        findviewid();
        // With animation off, loaded and finished are set at once. This keeps onWindowFocusChanged
        // from starting the replay and lets keys through, and the final image is shown and saved
        // straight away.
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
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
        // All keys, back included, are swallowed until the replay has finished.
        if (isFinished) return super.onKeyDown(paramInt, paramKeyEvent);
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean paramBoolean)
    {
        super.onWindowFocusChanged(paramBoolean);
        // loaded makes the replay start once, on the first focus gain. Later focus changes do
        // nothing.
        if (loaded) return;
        if (paramBoolean)
        {
            Bitmap localBitmap1 = TransferUtil.selectedOutlineBmp;
            if (localBitmap1 != null)
            {
                 localBitmap1 = TransferUtil.selectedOutlineBmp.copy(Bitmap.Config.ARGB_8888, true);
                 // Black silhouette of the outline. The temporary copy is recycled once the
                 // silhouette has been copied out.
                 Bitmap localBitmap2 = callBmp(localBitmap1).copy(localBitmap1.getConfig(), true);
                 localBitmap1.recycle();
                 AnimationView view = animationView;
                 Bitmap localBitmap3 = callBmp(TransferUtil.selectedColorOutlineBmp);
                 view.setBitmap(localBitmap2, localBitmap3);
                 animationView.invalidate();
                 loaded = true;
                 // Walks finalCoordinateList row by row, then column by column within each row.
                 // The last cell of the last row stops the timer, reveals the icons and unlocks
                 // the keys. At the end of any other row it moves to column 0 of the next row.
                 final Runnable runnable = new Runnable() {
                     @Override
                     public void run() {
                         animationView.autoColoring(row, column);
                         int i = TransferUtil.finalCoordinateList.size() - 1;
                         int j = row;
                         if ((i == j) && (TransferUtil.finalCoordinateList.get(j).size() - 1 == column))
                         {
                             Toast.makeText(Save_Activity.this, "Congratulations", 0).show();
                             timer.cancel();
                             Save_Activity.showIconFor(Save_Activity.this);
                             isFinished = true;
                         } else

                         if (TransferUtil.finalCoordinateList.get(row).size() - 1 == column)
                         {
                             column = 0;
                             row = (1 + row);
                         }
                         else
                         {
                             animationView.autoColoring(row, column);
                             column = (1 + column);
                         }
                     }
                 };
                 timer = new Timer();
                 TimerTask task = new TimerTask() {
                     @Override
                     public void run() {
                         // TimerTask runs on a background thread, so each step is posted to the UI
                         // thread, where the view and toasts must be touched.
                         runOnUiThread(runnable);
                     }
                 };
                 // The first step comes after 300 ms, then one every 70 ms, one cell per step. A
                 // 10×10 grid takes 100 steps, the last at 300 + 99 × 70 = 7230 ms.
                 timer.schedule(task,300,70);
            }
        }
    }

    /**
     * Sends a PNG through a new MediaStore entry, with the intent limited to the given package.
     * finalBitmap is dereferenced here, so callers check it for null first.
     */
    public void toShare(String packageName) {
        Toast.makeText(this, "Please Wait !", 0).show();
        Intent share = new Intent("android.intent.action.SEND");
        share.setType("image/png");
        share.putExtra("android.intent.extra.TEXT", "I love " + getApplicationContext().getString(R.string.app_name) + " App. Try it \n https://play.google.com/store/apps/details?id=" + getPackageName());
        ContentValues values = new ContentValues();
        values.put("title", "title");
        values.put("mime_type", "image/png");
        Uri uri = Save_Activity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outstream = Save_Activity.this.getContentResolver().openOutputStream(uri);
            TransferUtil.finalBitmap.copy(Bitmap.Config.ARGB_8888, false).compress(Bitmap.CompressFormat.PNG, 100, outstream);
            outstream.close();
        } catch (Exception e) {
            System.err.println(e.toString());
        }
        share.putExtra("android.intent.extra.STREAM", uri);
        share.setPackage(packageName);
        startActivity(Intent.createChooser(share, "Share Image"));
    }
}
