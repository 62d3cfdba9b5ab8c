/*
 * Lists saved artwork in a two-column staggered grid and lets the user share or delete an item.
 * MyWorkAdapter supplies the files and reports taps and long taps back here through
 * OnRecyclerItemClickListener. A tap shares the tapped file when not in select mode. A long tap
 * shows the delete button and remembers the position; pressing that button deletes the file at
 * that index in the folder listing and rebuilds the adapter. isSelectMode is kept in step with the
 * delete button's visibility, and back leaves select mode before it leaves the screen.
 */
package com.velrono.colorbynumbers.Activites;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velrono.colorbynumbers.Adapter.MyWorkAdapter;
import com.velrono.colorbynumbers.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;

public class MyWork extends AppCompatActivity implements MyWorkAdapter.OnRecyclerItemClickListener {
    public RecyclerView rv_recylerview;
    public ArrayList<Integer> imagelist = new ArrayList<>();
    public ImageView iv_backmywork;
    public MyWorkAdapter myWorkAdapter;
    public FloatingActionButton fabdelete;
    /**
     * Reloaded from the adapter on each tap, so the index used for sharing matches the adapter's
     * current list.
     */
    public File[] giflist;
    /**
     * True while the delete button is shown; a tap then shares nothing.
     */
    public boolean isSelectMode = false;

    private void ClickListner() {
        iv_backmywork.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    private void findView() {
        iv_backmywork = findViewById(R.id.iv_backmywork);
        fabdelete = findViewById(R.id.fabdelete);
        rv_recylerview = findViewById(R.id.rv_recylerview);
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager myStaggered = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_recylerview.setLayoutManager(myStaggered);
        rv_recylerview.setHasFixedSize(true);
        rv_recylerview.setNestedScrollingEnabled(false);
        myWorkAdapter = new MyWorkAdapter(MyWork.this);
        rv_recylerview.setAdapter(myWorkAdapter);
    }

    /**
     * Builds a new MyWorkAdapter so the grid reloads after a deletion; it repeats findView's grid
     * setup without binding the views again.
     */
    private void refresh()
    {
        StaggeredGridLayoutManager myStaggered = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_recylerview.setLayoutManager(myStaggered);
        rv_recylerview.setHasFixedSize(true);
        myWorkAdapter = new MyWorkAdapter(MyWork.this);
        rv_recylerview.setNestedScrollingEnabled(false);
        rv_recylerview.setAdapter(myWorkAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_work);
        findView();
        ClickListner();
    }

    public void fabdeletelistener(final int position)
    {
        // External storage root plus the folder_name string, the same folder that
        // Save_Activity.getFolderPath builds from that string when saving.
        final String folderpath = Environment.getExternalStorageDirectory() + File.separator + MyWork.this.getResources().getString(R.string.folder_name);

                File file = new File(folderpath);

                // The long-tapped position is used directly as the index into this directory
                // listing.
                File[] files = file.listFiles();
                files[position].delete();

                // After deleting, the screen returns to the same state as a back press in select
                // mode: select mode off and delete button hidden.
                isSelectMode = false;
                refresh();
                fabdelete.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRecycleItemClick(MyWorkAdapter adapter, View view, int position) {
        giflist = adapter.getGiflist();

        // Sharing only happens outside select mode; in select mode a tap does nothing.
        if (!isSelectMode) {

            Toast.makeText(this, "Sharing, Please Wait!!.....", Toast.LENGTH_LONG).show();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_TEXT, "I love " + getApplicationContext().getString(R.string.app_name) + " App. Try it \n https://play.google.com/store/apps/details?id=" + getPackageName());
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // FileProvider turns the file into a content URI under the file_provider_authority
            // string, so the receiving app can read the file.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), giflist[position]));
            startActivity(Intent.createChooser(share, "Share Image"));
        }
    }


    @Override
    public void onRecycleItemLongClick(MyWorkAdapter adapter, View view, int position) {

        // Only a long tap made while the button is hidden sets the listener. Further long taps in
        // select mode keep the first position until select mode ends.
        if (fabdelete.getVisibility() == View.INVISIBLE) {
            fabdelete.setVisibility(View.VISIBLE);
            isSelectMode = true;

            fabdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fabdeletelistener(position);
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        // While the delete button shows, back only leaves select mode; a second back closes the
        // screen.
        if (fabdelete.getVisibility() == View.VISIBLE) {
            fabdelete.setVisibility(View.INVISIBLE);
            isSelectMode = false;
        } else {
            super.onBackPressed();
        }
    }
}
