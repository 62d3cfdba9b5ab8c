package com.velrono.colorbynumbers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velrono.colorbynumbers.Activites.Gif_Activity;
import com.velrono.colorbynumbers.Activites.MyWork;
import com.velrono.colorbynumbers.Activites.Save_Activity;
import com.velrono.colorbynumbers.Adapter.RecycleViewAdapter;
import com.velrono.colorbynumbers.RoomData.PBN;
import com.velrono.colorbynumbers.RoomData.PBNDatabase;
import com.velrono.colorbynumbers.sqlite.FileName;

import java.io.File;
import java.util.ArrayList;

/**
 * Home screen: the grid of the pictures of FileName. The static lists hold one entry per picture,
 * at the picture's FileName index: its saved image (null if none), its file in the save folder and
 * whether its saved work is finished.
 */
public class MainActivity extends AppCompatActivity {
    public static int Selected_position = 0;
    public static boolean isRecolor = false;
    public static PBNDatabase pbnDatabase;
    public static ArrayList<Boolean> completeStatus = new ArrayList<>();
    // Every picture of FileName is a general item, whose progress is kept in the database.
    public static boolean[] isGeneralItem = {true};
    // The rating dialog may show once per run, when the stored "isRateShow" value is 0.
    public static boolean isRateShow;
    public static int rateShowValue;
    public static ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public static ArrayList<File> files = new ArrayList<>();

    public View protectLayer;
    public boolean firstTym;
    public RecyclerView rv_home;
    public RecycleViewAdapter homeAdapter;
    public SharedPreferences preferences;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        firstTym = preferences.getBoolean("firstTym", true);
        rateShowValue = preferences.getInt("isRateShow", 0);
        isRateShow = true;
        pbnDatabase = Room.databaseBuilder(getApplicationContext(), PBNDatabase.class, "pbn_database")
                .allowMainThreadQueries().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        completeStatus.clear();
        for (String fileName : FileName.fileNameArrayList) {
            PBN pbn = pbnDatabase.daoAccess().fetchOnePbnbyPbnId(fileName);
            completeStatus.add(pbn != null && "1".equals(pbn.getPbnStatus()));
        }
        loadSavedImages();

        protectLayer = findViewById(R.id.protectLayer);
        rv_home = findViewById(R.id.rv_home);
        rv_home.setLayoutManager(new GridLayoutManager(this, 2));
        homeAdapter = new RecycleViewAdapter(this);
        rv_home.setAdapter(homeAdapter);
        findViewById(R.id.btn_my_work).setOnClickListener(view -> startActivity(new Intent(this, MyWork.class)));
        findViewById(R.id.btn_help).setOnClickListener(view -> startActivity(new Intent(this, Gif_Activity.class)));
    }

    // The saved PNGs are the ones Save_Activity and ColorFullImage_Activity write.
    private void loadSavedImages() {
        bitmaps.clear();
        files.clear();
        for (int i = 0; i < FileName.fileNameArrayList.size(); i++) {
            File file = new File(Save_Activity.getFullFileName(getString(R.string.folder_name), i, "png"));
            files.add(file);
            bitmaps.add(file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null);
        }
    }

    public void statusUpdate() {
        firstTym = false;
        preferences.edit().putBoolean("firstTym", false).commit();
    }

    public void showInterAds() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The colouring screen has already updated completeStatus; its saved image is read again.
        if (requestCode == 400) {
            loadSavedImages();
            homeAdapter.notifyDataSetChanged();
        }
    }
}
