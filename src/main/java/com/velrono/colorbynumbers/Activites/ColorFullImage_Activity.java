/*
 * Runs one colour-by-number picture: it loads the picture's data, either from an asset file or
 * from a URL found in FileName.pixelArrayList, and parses it into a PaintColorModel that groups
 * coordinates by colour. coordinateWorkTxt then builds the palette and wires the buttons. The
 * first onWindowFocusChanged with a model present puts black-shaded outline bitmaps into the
 * ColoringView and restores saved progress from the Room database on a background thread. State is
 * shared through the isFlag and noOfChecked fields and through statics in MainActivity, FileName
 * and TransferUtil, all keyed by MainActivity.Selected_position. Progress is written back by
 * saveDataIntoDatabase when Save_Activity returns, or through saveWork_Database, and the looping
 * music player follows the pause, resume and destroy callbacks.
 */
package com.velrono.colorbynumbers.Activites;

import Utils.TransferUtil;

import app.util.text.parse.ScaledNumberParser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.velrono.colorbynumbers.Adapter.ColorAdapter;
import com.velrono.colorbynumbers.CustomAnimation.ProgressBarAnimation;
import com.velrono.colorbynumbers.Dialog.RateDialog;
import com.velrono.colorbynumbers.MainActivity;
import com.velrono.colorbynumbers.Model.PaintColorModel;
import com.velrono.colorbynumbers.R;
import com.velrono.colorbynumbers.RoomData.PBN;
import com.velrono.colorbynumbers.customView.ColoringView;
import com.velrono.colorbynumbers.sqlite.DatabaseModel;
import com.velrono.colorbynumbers.sqlite.FileName;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ColorFullImage_Activity extends AppCompatActivity implements ColorAdapter.ColorClickListener,
                                                                          ColoringView.CompletedWorkListener {
    public ImageView iv_hint;
    public ImageView iv_music;
    public ImageView iv_number;
    public ImageView iv_back;
    public ImageView iv_setting;
    public ImageView iv_save;
    public ConstraintLayout cons_pinch_tutorial;
    public PaintColorModel paintColorModel;
    public RecyclerView colorRecyclerView;
    /**
     * This is static so that the static showLoading and hideLoading can reach it. It holds the
     * view of the most recently created activity, until that activity is destroyed.
     */
    public static ConstraintLayout loadingParent;
    public ColorAdapter colorListAdapter;
    /**
     * Guards onWindowFocusChanged so that the bitmap setup and progress restore run only once,
     * even though focus can be gained many times.
     */
    public boolean loaded = false;
    public View hideLayer;
    public ProgressDialog progressDialog;
    public MediaPlayer musicPlayer;
    public boolean isMusicOn = true;
    public boolean isPinchTutorial = true;
    /**
     * One counter per colour, in palette order. coordinateWorkTxt sizes it from the block-count
     * list, and a stored row replaces it in getDataFromDatabase; onClickThumbnail reads it as the
     * numerator of the progress bar.
     */
    public int[] noOfChecked;
    /**
     * Parallel to paintColorModel.getCoordinateList(): entry [i][j] tells whether coordinate j of
     * colour i is painted. It is restored from, and saved to, the PBN row.
     */
    public ArrayList < ArrayList < Boolean >> isFlag = new ArrayList < > ();
    /**
     * Toggled only by headerButtonClick, where the hint button flips isZoomHint and the number
     * button flips isHint.
     */
    public boolean isHint, isZoomHint;
    public ColoringView coloringView;
    public boolean isCompleted = false;
    public ProgressDialog loadingDialog;
    public SharedPreferences preferences;
    /**
     * width and height are copied from the shaded outline bitmap once it is loaded. musicIndex is
     * read from preferences in addPopMenu and indexes musicList.
     */
    public int width = 0, height = 0, musicIndex, numberSize, numberColor;
    public SubMenu music_subMenu, numberSize_subMenu, numberColor_subMenu;
    /**
     * Only indices 0 and 1 exist, and the menu handlers store only those two values in
     * "MusicList".
     */
    public int[] musicList = {
        R.raw.music2,
        R.raw.music3
    };
    public AdView adView;

    /**
     * Wires back, save and music. It is only reached from coordinateWorkTxt, so these buttons get
     * no listeners when no model was loaded, for example when the URL path starts offline.
     */
    private void Clickable() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outline is drawn over a copy of the coloring bitmap, so the view's own
                // bitmap is left unchanged. That image and the coordinate and colour lists reach
                // Save_Activity through TransferUtil statics, and request code 101 is matched in
                // onActivityResult.
                TransferUtil.finalBitmap = getCompleteColoring(coloringView.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                TransferUtil.finalCoordinateList = paintColorModel.getCoordinateList();
                TransferUtil.finalColorList = paintColorModel.getColorCodeList();
                Intent i = new Intent(ColorFullImage_Activity.this, Save_Activity.class);
                startActivityForResult(i, 101);
            }
        });

        iv_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the in-memory flag and the icon change here. onPause writes the flag to
                // "isMusic".
                if (isMusicOn) {
                    musicPlayer.pause();
                    isMusicOn = false;
                    iv_music.setImageResource(R.drawable.ic_pa_music_off);
                } else {
                    musicPlayer.start();
                    isMusicOn = true;
                    iv_music.setImageResource(R.drawable.ic_pa_music_on);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.activity_paint_art);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        loadingParent = findViewById(R.id.loading_parent);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        isMusicOn = preferences.getBoolean("isMusic", true);
        isPinchTutorial = preferences.getBoolean("isPinchTutorial", true);

        findView();
        // An entry containing "http" is fetched asynchronously, and parsing plus the first setup
        // happen in onPostExecute. Any other entry names an asset file that is read and parsed
        // right here. When offline, paintColorModel stays null, so onWindowFocusChanged never sets
        // up the canvas.
        if (FileName.pixelArrayList.get(MainActivity.Selected_position).contains("http")) {
            if (TransferUtil.isNetworkAvailable(ColorFullImage_Activity.this)) {
                loadingDialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
                splitApiCoordinate(FileName.pixelArrayList.get(MainActivity.Selected_position));
            } else {
                Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG).show();
            }
        } else {
            String[] tempCoordinate = splitCoordinate(FileName.pixelArrayList.get(MainActivity.Selected_position));
            paintColorModel = parsePaintData(tempCoordinate);
            coordinateWorkTxt();
        }
        if (isMusicOn) {
            iv_music.setImageResource(R.drawable.ic_pa_music_on);
        } else {
            iv_music.setImageResource(R.drawable.ic_pa_music_off);
        }
        // Must run before the MediaPlayer is created, because addPopMenu is where musicIndex is
        // loaded from preferences.
        addPopMenu();
        musicPlayer = MediaPlayer.create(this, musicList[musicIndex]);
        musicPlayer.setLooping(true);
        // The tutorial appears only on the first launch, because the flag is cleared and committed
        // at once. Tapping the overlay hides it.
        if (isPinchTutorial) {
            cons_pinch_tutorial.setVisibility(View.VISIBLE);
            isPinchTutorial = false;
            preferences.edit().putBoolean("isPinchTutorial", isPinchTutorial).commit();
        }
        cons_pinch_tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cons_pinch_tutorial.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void findView() {
        hideLayer = findViewById(R.id.hideLayer);
        progressDialog = new ProgressDialog(ColorFullImage_Activity.this);
        progressDialog.setMessage("Loading!");
        iv_setting = findViewById(R.id.iv_setting);
        coloringView = findViewById(R.id.coloringView);
        colorRecyclerView = findViewById(R.id.rv_color);
        iv_back = findViewById(R.id.iv_back);
        iv_save = findViewById(R.id.iv_save);
        iv_music = findViewById(R.id.iv_music);
        iv_number = findViewById(R.id.iv_number);
        iv_hint = findViewById(R.id.iv_hint);
        cons_pinch_tutorial = findViewById(R.id.cons_pinch_tutorial);
    }

    /**
     * Pauses playback without changing isMusicOn, so onResume can tell whether to restart it. The
     * toggle is committed on every pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        adView.pause();
        if (musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
        preferences.edit().putBoolean("isMusic", isMusicOn).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
        if (isMusicOn) {
            musicPlayer.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops delayed showLoading or hideLoading runnables from
        // touching this destroyed activity's view.
        musicPlayer.release();
        loadingParent = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Also called directly with true from onPostExecute, because real focus may have arrived
        // while paintColorModel was still null and this guard skipped the setup.
        if (!loaded && paintColorModel != null && hasFocus) {
            // Without an outline bitmap the activity cannot draw, so showAlert offers only an OK
            // button that finishes the activity.
            if (TransferUtil.selectedOutlineBmp != null) {
                Bitmap outlineResized = TransferUtil.selectedOutlineBmp.copy(Bitmap.Config.ARGB_8888, true);

                // blackShade draws from its own copy of the source, so the intermediate copy can be
                // recycled immediately afterwards.
                Bitmap resultBm = blackShade(outlineResized).copy(outlineResized.getConfig(), true);
                outlineResized.recycle();
                // Both outlines go through blackShade. The plain one is kept as a recycled-safe
                // copy, and the coloured outline is passed as the view's second bitmap.
                coloringView.setBitmap(resultBm, blackShade(TransferUtil.selectedColorOutlineBmp));
                coloringView.invalidate();
                loaded = true;
                // Colour 0 is selected by default: the view gets its colour, the view's
                // autoFillColor gets its coordinate list, and the palette highlights it. This
                // needs coordinateWorkTxt to have created colorListAdapter already.
                coloringView.setColor(Color.parseColor(paintColorModel.getColorCodeList().get(0)), 0);
                coloringView.autoFillColor(paintColorModel.getCoordinateList().get(0), Color.parseColor(paintColorModel.getColorCodeList().get(0)));
                colorListAdapter.setSelectedPosition(0);
                colorListAdapter.notifyDataSetChanged();
                // For a recolor, the stored progress is deleted in the background and the canvas
                // is revealed at once with the all-false flags from coordinateWorkTxt. The flag is
                // reset so the next open restores normally.
                if (MainActivity.isRecolor) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.pbnDatabase.daoAccess().deletePbnByPbnId(FileName.fileNameArrayList.get(MainActivity.Selected_position));
                        }
                    }).start();
                    hideLayer.setVisibility(View.INVISIBLE);
                    MainActivity.isRecolor = false;
                } else {
                    getDataFromDatabase();
                }
                width = resultBm.getWidth();
                height = resultBm.getHeight();

                // A second palette and canvas refresh, 500 ms after setup.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        colorListAdapter.notifyDataSetChanged();
                        coloringView.invalidate();
                    }
                }, 500);
            } else {
                showAlert();
            }
        }
    }

    /**
     * Looks up the PBN row by the selected file name off the main thread. When a row exists,
     * isFlag and noOfChecked are replaced with the stored arrays, a completion check runs on the
     * UI thread, and every flagged coordinate is painted again. In both branches hideLayer is
     * hidden at the end, which uncovers the canvas.
     */
    private void getDataFromDatabase() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PBN pbn = MainActivity.pbnDatabase.daoAccess().fetchOnePbnbyPbnId(FileName.fileNameArrayList.get(MainActivity.Selected_position));
                Log.e("PBN", "PBN value is:" + pbn);
                if (pbn != null) {
                    DatabaseModel databaseModel = new DatabaseModel();
                    databaseModel.isFlag = pbn.getPbnFlag();
                    databaseModel.noOfChecked = pbn.getPbnBlock();
                    isFlag = databaseModel.getIsFlag();
                    noOfChecked = databaseModel.getNoOfChecked();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The picture counts as complete only when every colour's checked
                            // count equals its block count. Example: blocks [3,2] and checked
                            // [3,2] reach i=1 with isComplete still true, so the save button shows
                            // and the palette and header icons are hidden. With checked [3,1],
                            // isComplete is false at i=1 and nothing changes. A second mismatch
                            // ends the loop early.
                            boolean isComplete = true;
                            int fillingCheck = 0;
                            for (int i = 0; i < paintColorModel.getNumberOfBlockList().size(); i++) {
                                if (noOfChecked[i] != Integer.parseInt(paintColorModel.getNumberOfBlockList().get(i))) {
                                    fillingCheck++;
                                    if (fillingCheck >= 2) {
                                        break;
                                    }
                                    isComplete = false;
                                } else {
                                    if (i == paintColorModel.getColorCodeList().size() - 1 && isComplete) {
                                        iv_save.setVisibility(View.VISIBLE);
                                        findViewById(R.id.cons_color).setVisibility(View.GONE);
                                        iv_back.setVisibility(View.INVISIBLE);
                                        iv_setting.setVisibility(View.INVISIBLE);
                                        iv_hint.setVisibility(View.INVISIBLE);
                                        iv_number.setVisibility(View.INVISIBLE);
                                        iv_music.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        }
                    });
                    // For general items, the row is deleted right after it is read, and
                    // saveDataIntoDatabase inserts a fresh one for them.
                    if (MainActivity.isGeneralItem[0]) {
                        MainActivity.pbnDatabase.daoAccess().deletePbnByPbnId(FileName.fileNameArrayList.get(MainActivity.Selected_position));
                    }
                    if (paintColorModel != null) {
                        for (int i = 0; i < paintColorModel.getCoordinateList().size(); i++) {
                            for (int j = 0; j < paintColorModel.getCoordinateList().get(i).size(); j++) {
                                if (isFlag.get(i).get(j)) {
                                    // Each coordinate is an "x:y" string, and both parts are
                                    // converted with ScaledNumberParser.parseScaled(value, 100,
                                    // 100) before the view's colorFull is called with that colour.
                                    String[] split = paintColorModel.getCoordinateList().get(i).get(j).split(":");
                                    coloringView.colorFull(ScaledNumberParser.parseScaled(split[0], 100, 100), ScaledNumberParser.parseScaled(split[1], 100, 100), Color.parseColor(paintColorModel.getColorCodeList().get(i)));
                                }
                            }
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLayer.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLayer.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * Applies the saved number size, number colour and track index, then builds the settings
     * popup. To show icons, it finds PopupMenu's private field "mPopup" by reflection and calls
     * setForceShowIcon(true) on the helper it holds. Any failure there is only printed, and the
     * menu then shows without icons.
     */
    private void addPopMenu() {
        numberSize = preferences.getInt("NumberSize", 0);
        numberColor = preferences.getInt("NumberColor", 0);
        musicIndex = preferences.getInt("MusicList", 0);
        coloringView.changeTextSize(numberSize);
        coloringView.changeNumberColor(numberColor);
        final PopupMenu popupMenu = new PopupMenu(this, iv_setting);
        popupMenu.getMenuInflater().inflate(R.menu.popupmenu, popupMenu.getMenu());
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class < ? > popupClass = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = popupClass.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.show();
            }
        });
        popupMenu.setOnDismissListener(null);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The three submenu headers (music, number_Size, number_color) store their SubMenu
                // when opened and check the current choice. The leaf cases use those stored
                // references, so a header always opens before its leaves can be clicked. The
                // stored index equals the submenu position: white 0, red 1, green 2, blue 3; small
                // 0, medium 1, large 2.
                switch (item.getItemId()) {
                    case R.id.red_color:
                        numberColor_subMenu.getItem(1).setChecked(true);
                        numberColor = 1;
                        preferences.edit().putInt("NumberColor", numberColor).commit();
                        coloringView.changeNumberColor(numberColor);
                        return true;
                    case R.id.green_color:
                        numberColor_subMenu.getItem(2).setChecked(true);
                        numberColor = 2;
                        preferences.edit().putInt("NumberColor", numberColor).commit();
                        coloringView.changeNumberColor(numberColor);
                        return true;
                    case R.id.blue_color:
                        numberColor_subMenu.getItem(3).setChecked(true);
                        numberColor = 3;
                        preferences.edit().putInt("NumberColor", numberColor).commit();
                        coloringView.changeNumberColor(numberColor);
                        return true;
                    case R.id.white_color:
                        numberColor_subMenu.getItem(0).setChecked(true);
                        numberColor = 0;
                        preferences.edit().putInt("NumberColor", numberColor).commit();
                        coloringView.changeNumberColor(numberColor);
                        return true;
                    case R.id.small_size:
                        numberSize_subMenu.getItem(0).setChecked(true);
                        numberSize = 0;
                        preferences.edit().putInt("NumberSize", numberSize).commit();
                        coloringView.changeTextSize(numberSize);
                        return true;
                    case R.id.medium_size:
                        numberSize_subMenu.getItem(1).setChecked(true);
                        numberSize = 1;
                        preferences.edit().putInt("NumberSize", numberSize).commit();
                        coloringView.changeTextSize(numberSize);
                        return true;
                    case R.id.large_size:
                        numberSize_subMenu.getItem(2).setChecked(true);
                        numberSize = 2;
                        preferences.edit().putInt("NumberSize", numberSize).commit();
                        coloringView.changeTextSize(numberSize);
                        return true;
                    case R.id.music1:
                        music_subMenu.getItem(0).setChecked(true);
                        musicIndex = 0;
                        preferences.edit().putInt("MusicList", musicIndex).commit();
                        changeMusic(musicIndex);
                        return true;
                    case R.id.music2:
                        music_subMenu.getItem(1).setChecked(true);
                        musicIndex = 1;
                        preferences.edit().putInt("MusicList", musicIndex).commit();
                        changeMusic(musicIndex);
                        return true;
                    case R.id.music:
                        music_subMenu = item.getSubMenu();
                        music_subMenu.getItem(musicIndex).setChecked(true);
                        return true;
                    case R.id.number_Size:
                        numberSize_subMenu = item.getSubMenu();
                        numberSize_subMenu.getItem(numberSize).setChecked(true);
                        return true;
                    case R.id.number_color:
                        numberColor_subMenu = item.getSubMenu();
                        numberColor_subMenu.getItem(numberColor).setChecked(true);
                        return true;
                }
                return true;
            }
        });
    }

    private void changeMusic(int index) {
        // The old player is stopped and released, and a new one is built for the chosen track.
        // When music is off, the new track is left paused to match the toggle.
        musicPlayer.stop();
        musicPlayer.release();
        // index comes only from the music menu cases, so it is 0 or 1 and stays inside musicList.
        musicPlayer = MediaPlayer.create(this, musicList[index]);
        musicPlayer.setLooping(true);
        musicPlayer.start();
        if (!isMusicOn) {
            musicPlayer.pause();
        }
    }

    /**
     * Back does not finish the activity here; RateDialog.showDiscard decides what happens next.
     */
    @Override
    public void onBackPressed() {
        RateDialog.showDiscard(this);
    }

    /**
     * Returns a new bitmap of the same size in which every pixel keeps its alpha but becomes
     * black. SRC_ATOP keeps the destination alpha and paints the source colour over it, so a
     * half-transparent red pixel becomes half-transparent black, and a fully transparent pixel
     * stays transparent.
     */
    private Bitmap blackShade(Bitmap sourceBmp) {
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBmp.getWidth(), sourceBmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(resultBitmap);
        mCanvas.drawBitmap(sourceBmp.copy(Bitmap.Config.ARGB_8888, true), 0f, 0f, null);
        mCanvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        return resultBitmap;
    }

    /**
     * Animates from 0 to currentValue/maxValue as a percentage; for example, 3 of 12 blocks gives
     * 25. Float division means a maxValue of zero does not throw.
     */
    private void callProgressAnimation(final int maxValue, final int currentValue) {
        new ProgressBarAnimation().setAndStartAnim(colorListAdapter.getProgressBar(), 0, (float)
                currentValue / maxValue * 100);
    }

    /**
     * Draws the outline over the given bitmap in place and returns that same object. Callers pass
     * a copy, so the view's bitmap stays free of the outline.
     */
    private Bitmap getCompleteColoring(Bitmap bitmap) {
        Canvas mCanvas = new Canvas(bitmap);
        Bitmap outlineColor = TransferUtil.selectedOutlineBmp.copy(Bitmap.Config.ARGB_8888, true);
        mCanvas.drawBitmap(outlineColor, 0f, 0f, null);
        return bitmap;
    }

    private void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ColorFullImage_Activity.this);
        builder.setMessage("Your mobile OS is not supporting this image. Please try after some time.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds isFlag by appending one all-false list per colour, so it relies on isFlag starting
     * empty and on a single call per activity. The adapter is created with type 11, which is the
     * only clickType that onClickThumbnail acts on. Clickable runs last, once the model and
     * palette exist.
     */
    private void coordinateWorkTxt() {
        if (paintColorModel != null) {
            noOfChecked = new int[paintColorModel.getNumberOfBlockList().size()];
            for (int i = 0; i < paintColorModel.getCoordinateList().size(); i++) {
                ArrayList < Boolean > tempFlagArray = new ArrayList < > ();
                for (int j = 0; j < paintColorModel.getCoordinateList().get(i).size(); j++) {
                    tempFlagArray.add(false);
                }
                isFlag.add(tempFlagArray);
            }
            for (int i = 0; i < paintColorModel.getNumberOfBlockList().size(); i++) {
                noOfChecked[i] = 0;
            }
        }
        colorRecyclerView.setLayoutManager(new SpeedyLinearLayoutManager(ColorFullImage_Activity.this, SpeedyLinearLayoutManager.HORIZONTAL, false));
        colorListAdapter = new ColorAdapter(this, 11, paintColorModel.getColorCodeList());
        colorRecyclerView.setAdapter(colorListAdapter);

        Clickable();
    }

    /**
     * Expects three ';'-separated sections, each a comma list: coordinates, colour codes and block
     * counts. Colour i takes the next count[i] coordinates off the front of the list. Example:
     * "1:2,3:4,5:6;#ff0000,#00ff00;2,1" gives colour 0 the list [1:2, 3:4] and colour 1 the list
     * [5:6]. Leftover coordinates are dropped, and too few make get(0) on the empty list throw. A
     * null input yields an empty model.
     */
    private PaintColorModel parsePaintData(String[] coordinateData) {
        String[] ArrCoordinates = new String[0];
        if (coordinateData != null && coordinateData[0] != null) {
            ArrCoordinates = coordinateData[0].split(",");
        }
        Log.e("Length", "Coordinate length is: " + ArrCoordinates.length);
        List < String > tempCoordinateList = new LinkedList < > (Arrays.asList(ArrCoordinates));
        // a missing section falls back to the previously split one
        String[] ArrColorCodes = ArrCoordinates;
        if (coordinateData != null && coordinateData[1] != null) {
            // Both spellings of pure white are rewritten to #feffff before splitting; other case
            // mixes such as "#FfFfFf" pass through unchanged.
            coordinateData[1] = coordinateData[1].replaceAll("#ffffff", "#feffff");
            coordinateData[1] = coordinateData[1].replaceAll("#FFFFFF", "#feffff");
            ArrColorCodes = coordinateData[1].split(",");
        }
        Log.e("Length", "Color Code length is: " + ArrColorCodes.length);
        List < String > tempColorCodeList = new LinkedList < > (Arrays.asList(ArrColorCodes));
        String[] ArrNumberOfblock = ArrColorCodes;
        if (coordinateData != null && coordinateData[2] != null) {
            ArrNumberOfblock = coordinateData[2].split(",");
        }

        Log.e("Length", "Block Number length is: " + ArrNumberOfblock.length);
        List < String > tempNumberOfBlockList = new LinkedList < > (Arrays.asList(ArrNumberOfblock));
        PaintColorModel paintColorModel = new PaintColorModel();
        for (int i = 0; i < tempColorCodeList.size(); i++) {
            ArrayList < String > tempList = new ArrayList < > ();

            for (int j = 0; j < Integer.parseInt(tempNumberOfBlockList.get(i)); j++) {
                tempList.add(tempCoordinateList.get(0));
                tempCoordinateList.remove(0);
            }
            paintColorModel.addCoordinateList(tempList);
            paintColorModel.addColorCodeList(tempColorCodeList.get(i));
            paintColorModel.addNumberOfBlockList(tempNumberOfBlockList.get(i));

        }
        for (int i = 0; i < paintColorModel.getColorCodeList().size(); i++) {
            Log.e("Color Code", paintColorModel.getColorCodeList().get(i));
            Log.e("Color Code", paintColorModel.getNumberOfBlockList().get(i));
            Log.e("Color Code", paintColorModel.getCoordinateList().get(i) + "");
        }
        return paintColorModel;
    }

    /**
     * Type 11 is the only type handled; for it, the tapped colour becomes current, its coordinates
     * go to autoFillColor, and the palette highlight moves. The progress bar is animated 100 ms
     * later from noOfChecked[position] out of that colour's block count.
     */
    @Override
    public void onClickThumbnail(final int position, int clickType) {
        if (clickType == 11) {
            progressDialog.show();
            coloringView.setColor(Color.parseColor(paintColorModel.getColorCodeList().get(position)), position);
            coloringView.autoFillColor(paintColorModel.getCoordinateList().get(position), Color.parseColor(paintColorModel.getColorCodeList().get(position)));
            colorListAdapter.setSelectedPosition(position);
            colorListAdapter.notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callProgressAnimation(Integer.parseInt(paintColorModel.getNumberOfBlockList().get(position)), noOfChecked[position]);
                }
            }, 100);
        }
    }

    /**
     * Lines are concatenated without separators, so line breaks in the asset vanish before the ';'
     * split. An IOException leaves parts null, which parsePaintData turns into an empty model.
     */
    private String[] splitCoordinate(String fileName) {
        BufferedReader reader = null;
        String[] parts = null;
        try {
            reader = new BufferedReader(
                new InputStreamReader(getAssets().open(fileName), StandardCharsets.UTF_8));
            String mLine;
            StringBuilder stringBuilder = new StringBuilder();
            while ((mLine = reader.readLine()) != null) {
                stringBuilder.append(mLine);
            }
            parts = stringBuilder.toString().split(";");
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return parts;
    }

    private void splitApiCoordinate(final String url) {
        new AsyncTask < String, String, String > () {
            // The response is collected in this field, and doInBackground always returns null, so
            // onPostExecute reads the field rather than its argument. A read error sets the field
            // to null.
            public String responseText = "";

            public String fetchCoordinateText() {
                try (BufferedReader in = new BufferedReader(
                        new InputStreamReader(new URL(url).openStream()))) {

                    String inputLine;
                    // As in the asset path, lines are joined without separators before the split
                    // on ';'.
                    while ((inputLine = in.readLine()) != null)
                        responseText = responseText + inputLine;
                    Log.e("ABCD", "String is:" + responseText);
                } catch (Exception e) {
                    e.getMessage();
                    responseText = null;
                }
                return null;
            }

            @Override
            public void onPostExecute(String result) {
                super.onPostExecute(result);
                if (responseText != null) {
                    Log.e("ABCD", "String is:" + responseText);
                    // Runs on the main thread after the fetch, doing the same parse and palette
                    // setup as the asset path and then forcing the one-time canvas setup.
                    paintColorModel = parsePaintData(responseText.split(";"));
                    coordinateWorkTxt();
                    onWindowFocusChanged(true);
                    loadingDialog.dismiss();
                } else {
                    loadingDialog.dismiss();
                    showAlert();
                }
            }

            @Override
            public String doInBackground(String...params) {
                return fetchCoordinateText();
            }
        }.execute("");
    }

    /**
     * Static, so any caller can show the loading overlay of the latest activity. new Handler()
     * binds to the calling thread's Looper, so it must be called from a Looper thread. Because
     * show and hide share the same 1000 ms delay, a hide posted after a show also runs after it.
     */
    public static void showLoading() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingParent != null) {
                    loadingParent.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }

    public static void hideLoading() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingParent != null) {
                    loadingParent.setVisibility(View.GONE);
                }
            }
        }, 1000);
    }

    /**
     * Each handled button flips its flag, swaps its icon and redraws the canvas so the view can
     * pick up the new state. Any other view returns without a redraw.
     */
    public void headerButtonClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hint:
                if (isZoomHint) {
                    iv_hint.setImageResource(R.drawable.ic_pa_hint_off);
                    isZoomHint = false;
                } else {
                    iv_hint.setImageResource(R.drawable.ic_pa_hint_on);
                    isZoomHint = true;
                }
                break;
            case R.id.iv_number:
                if (isHint) {
                    iv_number.setImageResource(R.drawable.ic_pa_number_off);
                    isHint = false;
                } else {
                    iv_number.setImageResource(R.drawable.ic_pa_number_on);
                    isHint = true;
                }
                break;
            default:
                return;
        }
        coloringView.invalidate();
    }

    @Override
    public void onCompletedWorkListener() {
        // Callback from ColoringView.CompletedWorkListener, and the only caller of showCompleted
        // in this class.
        showCompleted();
    }

    /*Method to call when all coloring works are done*/
    public void showCompleted() {
        // Hides the same controls as the restored-complete branch of getDataFromDatabase and also
        // sets isCompleted. A long custom toast then shows the well-done layout.
        isCompleted = true;
        iv_save.setVisibility(View.VISIBLE);
        findViewById(R.id.cons_color).setVisibility(View.GONE);
        iv_setting.setVisibility(View.INVISIBLE);
        iv_hint.setVisibility(View.INVISIBLE);
        iv_back.setVisibility(View.INVISIBLE);
        iv_number.setVisibility(View.INVISIBLE);
        iv_music.setVisibility(View.INVISIBLE);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_welldone,
            findViewById(R.id.customWellDone));
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    public class SpeedyLinearLayoutManager extends LinearLayoutManager {
        public static final float MILLISECONDS_PER_INCH = 250f; // bigger = slower

        public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public SpeedyLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Time per pixel is 250 ms per inch divided by the screen density; at 440 dpi
                    // a pixel takes about 0.57 ms, so raising the constant slows the scroll.
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }

                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return super.computeScrollVectorForPosition(targetPosition);
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

    public void setNextSelectedPosition(int currentPosition, int type) {
        // The type is ignored. Once the model is loaded, the palette scrolls to the colour and
        // selects it.
        if (this.paintColorModel != null) {
            colorRecyclerView.smoothScrollToPosition(currentPosition);
            // Reuses the palette-tap path with type 11, so the colour, auto-fill and progress
            // animation match a manual tap.
            onClickThumbnail(currentPosition, 11);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Going home saves progress, reports 111 to the caller and closes this screen. Going back
        // to the picture saves and stays. The save button's visibility is recorded in
        // completeStatus as the completion flag.
        if (requestCode == 101 && resultCode == RateDialog.RESULT_GO_HOME) {
            saveDataIntoDatabase();
            // completeStatus at the selected index becomes true only if the save button is
            // showing, which happens only in a completed state.
            MainActivity.completeStatus.set(MainActivity.Selected_position, iv_save.getVisibility() == View.VISIBLE);
            setResult(111);
            finish();
        } else if (requestCode == 101 && resultCode == RateDialog.RESULT_EXIT) {
            saveDataIntoDatabase();
            MainActivity.completeStatus.set(MainActivity.Selected_position, iv_save.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * isFlag and noOfChecked are converted through DatabaseModel on the calling thread before the
     * worker starts. For items that are not general, only the stored status is set to "1". For
     * general items a new PBN is built with flags, counts and status "1" if the save button is
     * visible (else "0"), then inserted.
     */
    private void saveDataIntoDatabase() {
        final DatabaseModel databaseModel = new DatabaseModel();
        databaseModel.setIsFlag(isFlag, false);
        databaseModel.setNoOfChecked(noOfChecked, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!MainActivity.isGeneralItem[0]) {
                    MainActivity.pbnDatabase.daoAccess().updatePBNStatusByPbnId(FileName.fileNameArrayList.get(MainActivity.Selected_position), "1");
                } else {
                    PBN pbn = new PBN();
                    pbn.setPbnId(FileName.fileNameArrayList.get(MainActivity.Selected_position));
                    pbn.setPbnFlag(databaseModel.isFlag);
                    pbn.setPbnBlock(databaseModel.noOfChecked);
                    String pbnStatus = "0";
                    if (iv_save.getVisibility() == View.VISIBLE) {
                        pbnStatus = "1";
                    }
                    pbn.setPbnStatus(pbnStatus);
                    if (!MainActivity.isGeneralItem[0]) {
                        MainActivity.pbnDatabase.daoAccess().deletePbnByPbnId(FileName.fileNameArrayList.get(MainActivity.Selected_position));
                    }
                    MainActivity.pbnDatabase.daoAccess().insertOnlySinglePBN(pbn);
                    Log.e("PBN", "Data Filling Done!");
                }
            }
        }).start();
    }

    //It will update the status in the database regarding saved item.
    public void saveWork_Database() {
        // Does nothing unless the item is general. It then saves progress, records completion,
        // composes the final image with the outline and writes it as a PNG.
        if (MainActivity.isGeneralItem[0]) {
            saveDataIntoDatabase();
            MainActivity.completeStatus.set(MainActivity.Selected_position, iv_save.getVisibility() == View.VISIBLE);
            TransferUtil.finalBitmap = getCompleteColoring(coloringView.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
            saveTempImage();
        }
    }

    /**
     * Writes TransferUtil.finalBitmap to the path from getFullFileName and then broadcasts a media
     * scan for that file. PNG is lossless, so the quality value 100 has no effect. Open or write
     * errors are only printed.
     */
    private void saveTempImage() {
        String tempPath = getFullFileName(getApplicationContext().getString(R.string.folder_name), MainActivity.Selected_position, "png");
        FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(tempPath);
            TransferUtil.finalBitmap.copy(Bitmap.Config.ARGB_8888, true).compress(Bitmap.CompressFormat.PNG, 100, fOut);

            fOut.flush();
            fOut.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(tempPath))));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null name. Otherwise it resolves the folder under the external storage
     * root and creates it, with parents, if it does not exist.
     */
    public String getFolderPath(String fName) {
        if (fName == null) return null;
        File direct = new File(Environment.getExternalStorageDirectory(), fName);
        if (!direct.exists()) direct.mkdirs();
        return direct.getAbsolutePath();
    }

    /**
     * Example: fName "Pics", index 2 whose file name is "cat", and type "png" give "<external
     * root>/Pics/cat.png". A null fName makes the path begin with "null".
     */
    public String getFullFileName(String fName, int index, String type) {
        return getFolderPath(fName) + "/" + FileName.fileNameArrayList.get(index) + "." + type;
    }
}
