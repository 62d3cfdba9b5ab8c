/*
 * Shows a list of pictures to color and sends taps either to the coloring screen or to a
 * continue/recolor sheet. Each card shows a saved colored bitmap from MainActivity or a bundled
 * thumbnail. Adapter positions map through posiList into the shared FileName lists and
 * MainActivity's per-item lists (bitmaps, completeStatus, files). A completed item offers sharing
 * and a replay. The replay decodes the outline images and darkens them with blackShade. It loads
 * paint data from an asset or a URL into a PaintColorModel through splitCoordinate or
 * splitApiCoordinate and parsePaintData. A Timer then steps AnimationView through that model on
 * the UI thread. The context must be a MainActivity, since it is cast throughout.
 */
package com.velrono.colorbynumbers.Adapter;

import Utils.TransferUtil;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.velrono.colorbynumbers.Activites.ColorFullImage_Activity;
import com.velrono.colorbynumbers.MainActivity;
import com.velrono.colorbynumbers.Model.PaintColorModel;
import com.velrono.colorbynumbers.R;
import com.velrono.colorbynumbers.customView.AnimationView;
import com.velrono.colorbynumbers.sqlite.FileName;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder> {
    public Context context;
    /**
     * Number of items shown. It always equals posiList's size, since the constructor grows both
     * together.
     */
    public int lengthOfThisAdapter;
    public Toast toast;
    /**
     * Maps an adapter position to an index into the FileName lists and MainActivity's per-item
     * lists. With the identity mapping built in the constructor, position 3 reads index 3.
     */
    public ArrayList<Integer> posiList;
    public PaintColorModel paintModel;
    /**
     * Holds the replay timer so the tick runnable can cancel it after the last block.
     */
    public Timer paintTimer;
    /**
     * Card tints, indexed directly by adapter position in onBindViewHolder, so this array must be
     * at least as long as the item count.
     */
    public String[] backgroundColors = {"#FFEBEE","#FCE4EC","#F3E5F5","#EDE7F6","#E8EAF6","#E3F2FD","#E1F5FE","#E0F2F1","#E8F5E9","#F9FBE7","#F1F8E9","#FFF3E0","#FFF8E1","#FBE9E7","#EFEBE9","#FAFAFA","#ECEFF1","#FFEBEE","#FCE4EC","#F3E5F5","#EDE7F6","#E8EAF6","#E3F2FD","#E1F5FE","#E0F2F1","#E8F5E9","#F9FBE7","#F1F8E9","#FFF3E0","#FFF8E1","#FBE9E7","#EFEBE9","#FAFAFA","#ECEFF1","#FFEBEE","#FCE4EC","#F3E5F5","#EDE7F6","#E8EAF6","#E3F2FD","#E1F5FE","#E0F2F1","#E8F5E9","#F9FBE7","#F1F8E9","#FFF3E0","#CFD8DC","#E8F5E9","#F9FBE7","#F1F8E9","#FFF3E0","#FFF8E1","#FBE9E7","#EFEBE9","#FAFAFA","#ECEFF1"};
    /**
     * Replay cursor. The row is a color group in paintModel and the column is a block within it.
     * Both are reset at the start of each replay.
     */
    public int currentRow=0,currentColumn=0;

    /**
     * Items are listed only when the first category is "All". In that case every thumbnail index
     * is added in order. Otherwise the adapter stays empty with a count of 0.
     */
    public RecycleViewAdapter(Context context) {
        this.lengthOfThisAdapter = 0;
        posiList=new ArrayList<Integer>();
        this.context = context;
        if (FileName.cateNameArrayList.get(0).equals("All")){
            for (int i=0;i<FileName.thumbImageArrayList.size();i++){
                posiList.add(i);
                lengthOfThisAdapter++;
            }
        }
        MainActivity activity = (MainActivity) context;
        // Builds the first-choice toast from the activity's inflater, with customGoodChoice as
        // root, shown briefly and centered vertically.
        View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_good_choice, activity.findViewById(R.id.customGoodChoice));
        this.toast = new Toast(activity.getApplicationContext());
        this.toast.setDuration(Toast.LENGTH_SHORT);
        this.toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        this.toast.setView(inflate);


    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView adds the card itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The tint and the first placeholder use the raw adapter position, while every later
        // lookup goes through posiList.
        holder.card_home_item_parent.setCardBackgroundColor(Color.parseColor(backgroundColors[position]));
        holder.iv_artImage.setImageResource(FileName.thumbImageArray[position]);
        holder.iv_artImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When isGeneralItem[0] is set and the item already has a saved bitmap, the
                // continue/recolor sheet is offered. In every other case the tap opens the
                // coloring screen directly.
                if (MainActivity.isGeneralItem[0]){
                    if (MainActivity.bitmaps.get(posiList.get(position))==null)
                        clickOnItem(position);
                    else
                        showBottomSheetDialog(position);
                }else {
                    clickOnItem(position);
                }
            }
        });

        // Opting out of recycling keeps this card's listeners and any running replay tied to the
        // position they were bound with.
        holder.setIsRecyclable(false);
        // Share and replay options appear only for completed items. INVISIBLE rather than GONE
        // keeps their space, so cards keep one layout.
        if(MainActivity.completeStatus.get(posiList.get(position)))
            holder.optionContainer.setVisibility(View.VISIBLE);
        else
            holder.optionContainer.setVisibility(View.INVISIBLE);

        // A saved bitmap for the item replaces the placeholder. Otherwise the thumbnail is taken
        // by mapped index.
        if(MainActivity.bitmaps.get(posiList.get(position))!=null){
            if (MainActivity.bitmaps!=null)
                holder.iv_artImage.setImageBitmap(MainActivity.bitmaps.get(posiList.get(position)));
        }else {
            holder.iv_artImage.setImageResource(FileName.thumbImageArrayList.get(posiList.get(position)));
        }

        //it is for share
        holder.iv_share.setOnClickListener(view -> {
            Toast.makeText(context, "Sharing, Please Wait...", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_TEXT, "I love " + context.getString(R.string.app_name) + " App. Try it \n https://play.google.com/store/apps/details?id=" + context.getPackageName());
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // The item's saved file is passed as a content URI from the FileProvider authority.
            // The text carries a store link built from the package name.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), MainActivity.files.get(posiList.get(position))));
            context.startActivity(Intent.createChooser(intent, "Share Image"));
        });
        holder.iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)context).protectLayer.setVisibility(View.VISIBLE);
                // The protect layer stays visible until the replay finishes or fails, and each of
                // those paths hides it again.
                holder.animationView.setVisibility(View.VISIBLE);
                playColoringReplay(position,holder.animationView);
            }
        });
        holder.iv_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same share intent as the share button, but limited to the named package.
                toShare("com.instagram.android",position);
            }
        });
        holder.iv_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toShare("com.facebook.katana",position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return lengthOfThisAdapter;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_artImage, iv_share , iv_play, iv_instagram, iv_facebook;
        public ConstraintLayout optionContainer;
        public AnimationView animationView;
        public CardView card_home_item_parent;

        /**
         * Looks up each child view once, so binding only sets content and listeners.
         */
        public ViewHolder(View view) {
            super(view);
            optionContainer = view.findViewById(R.id.optionContainer);
            iv_artImage = view.findViewById(R.id.iv_artImage);
            iv_share = view.findViewById(R.id.iv_share);
            iv_play = view.findViewById(R.id.iv_play);
            animationView = view.findViewById(R.id.animationView);
            iv_instagram = view.findViewById(R.id.iv_instagram);
            iv_facebook = view.findViewById(R.id.iv_facebook);
            card_home_item_parent=view.findViewById(R.id.card_home_item_parent);
        }
    }

    /**
     * Decodes both source bitmaps for the item. decodeResource returns null when it cannot decode,
     * and then an alert is shown instead of the animation, and the cover is taken away.
     */
    private synchronized void playColoringReplay(int position, AnimationView animationView){
        // Every replay starts from the first block of the first color group.
        currentRow = 0;
        currentColumn = 0;

        TransferUtil.selectedOutlineBmp = BitmapFactory.decodeResource(context.getResources(), FileName.imageArrayList.get(posiList.get(position)));
        TransferUtil.selectedColorOutlineBmp = BitmapFactory.decodeResource(context.getResources(), FileName.colorImageArrayList.get(posiList.get(position)));
        if (TransferUtil.selectedOutlineBmp!= null)
            loadColoringReplay(position,animationView);
        else {
            showAlert();
            animationView.setVisibility(View.INVISIBLE);
            ((MainActivity)context).protectLayer.setVisibility(View.INVISIBLE);
        }

    }

    private void loadColoringReplay(int position, AnimationView animationView){
        // Selected_position holds the mapped index, which then picks the pixel data entry.
        MainActivity.Selected_position = posiList.get(position);
        // A mutable ARGB_8888 copy is needed for blackShade. It is recycled only after both shaded
        // copies exist, since blackShade draws into a new bitmap.
        Bitmap outlineBmp = TransferUtil.selectedOutlineBmp.copy(Bitmap.Config.ARGB_8888, true);
        // blackShade returns a new bitmap. Copying it with the outline's config yields a mutable
        // ARGB_8888 bitmap for the animation view.
        Bitmap shadedOutlineBmp = blackShade(outlineBmp).copy(outlineBmp.getConfig(), true);
        Bitmap shadedColorOutlineBmp=blackShade(TransferUtil.selectedColorOutlineBmp);
        outlineBmp.recycle();

        // A pixel entry that is a URL is fetched from the network. Any other entry is read as an
        // asset file name.
        if (FileName.pixelArrayList.get(MainActivity.Selected_position).contains("http")){
            if (TransferUtil.isNetworkAvailable(context)){
                // The fetch is asynchronous, so this method returns before the replay starts.
                // splitApiCoordinate either starts the replay or hides the views on failure.
                splitApiCoordinate(FileName.pixelArrayList.get(MainActivity.Selected_position),shadedOutlineBmp,shadedColorOutlineBmp,animationView);
            }else {
                Toast.makeText(context, "No internet connection!", Toast.LENGTH_LONG).show();
                animationView.setVisibility(View.INVISIBLE);
                ((MainActivity)context).protectLayer.setVisibility(View.INVISIBLE);
            }

        }else {
            // Asset data is read and parsed on the UI thread before the timer is started.
            paintModel = parsePaintData(splitCoordinate(FileName.pixelArrayList.get(MainActivity.Selected_position)));
            startColoringReplay(shadedOutlineBmp,shadedColorOutlineBmp,animationView);
        }

    }
    /**
     * Hands both darkened bitmaps to the animation view, then advances one block per tick. Trace
     * with two groups of sizes 2 and 1. Tick one at (0,0) paints that block twice and moves to
     * (0,1). Tick two paints (0,1) once and, being at the row's end, moves to (1,0). Tick three
     * paints (1,0), which is the last block, so the timer is cancelled and the animation view and
     * protect layer are hidden.
     */
    private void startColoringReplay(Bitmap shadedOutlineBmp, Bitmap shadedColorOutlineBmp, AnimationView animationView){
        animationView.setBitmap(shadedOutlineBmp, shadedColorOutlineBmp);
        animationView.invalidate();

        // colors the image block by block on each timer tick
        Runnable run = new Runnable() {
            @Override
            public void run() {
                animationView.autoHomePageColoring(currentRow,currentColumn,paintModel);
                if (paintModel.getCoordinateList().size()-1 == currentRow && paintModel.getCoordinateList().get(currentRow).size()-1 == currentColumn) {
                    paintTimer.cancel();
                    animationView.setVisibility(View.INVISIBLE);
                    ((MainActivity)context).protectLayer.setVisibility(View.INVISIBLE);
                }else{
                    if (paintModel.getCoordinateList().get(currentRow).size()-1 == currentColumn){
                        currentColumn = 0;
                        currentRow++;
                    }else {
                        animationView.autoHomePageColoring(currentRow,currentColumn,paintModel);
                        currentColumn++;
                    }
                }
            }
        };

        paintTimer = new Timer();
        // A TimerTask runs on the timer's own thread, so each tick is posted to the UI thread,
        // where the views may be touched. The first tick comes after 300 ms, then one every 50 ms.
        TimerTask myTimerTask = new TimerTask() {
            @Override
            public void run() {
                ((MainActivity) context).runOnUiThread(run);
            }
        };
        paintTimer.schedule(myTimerTask, 300, 50);

    }


    /**
     * Decodes both images into TransferUtil's static fields and launches only when the outline
     * decoded. The coloring activity is started with request code 400, and then an interstitial is
     * requested.
     */
    private void clickOnItem(int position) {


        //shows the good choice toast on the user's first click
        MainActivity activity = (MainActivity) context;
        if (activity.firstTym) {//the first time that the user click a item
            this.toast.show();
            ((MainActivity) context).statusUpdate();
        }

        TransferUtil.selectedOutlineBmp = BitmapFactory.decodeResource(context.getResources(), FileName.imageArrayList.get(posiList.get(position)));
        TransferUtil.selectedColorOutlineBmp = BitmapFactory.decodeResource(context.getResources(), FileName.colorImageArrayList.get(posiList.get(position)));
        if (TransferUtil.selectedOutlineBmp != null) {

            // Stores the mapped index in MainActivity's static field before the coloring screen is
            // launched.
            MainActivity.Selected_position = posiList.get(position);
            Intent intent = new Intent(context, ColorFullImage_Activity.class);
            ((MainActivity) context).startActivityForResult(intent, 400);
            ((MainActivity) context).showInterAds();

        } else {
            showAlert();
        }
    }

    /**
     * Takes up to three ';'-separated parts: comma lists of coordinates, color codes and per-color
     * block counts. Each color takes the next count of coordinates off the front of the coordinate
     * list. Example: {"a,b,c", "red,blue", "2,1"} gives [a,b] for red and [c] for blue. A null
     * array yields a model with no groups.
     */
    private PaintColorModel parsePaintData(String[] paintData) {
        // a missing part falls back to the previously split part
        String[] splitData = new String[0];
        if (paintData != null && paintData[0] != null) {
            splitData = paintData[0].split(",");
        }
        List<String> coordinates = new LinkedList<>(Arrays.asList(splitData));

        if (paintData != null && paintData[1] != null) {
            splitData = paintData[1].split(",");
        }
        List<String> colors = new LinkedList<>(Arrays.asList(splitData));

        String[] numberOfBlockData = paintData != null && paintData[2] != null ? paintData[2].split(",") : splitData;
        List<String> numberOfBlock = new LinkedList<>(Arrays.asList(numberOfBlockData));

        PaintColorModel paintModel = new PaintColorModel();
        // The color list drives the loop. Counts need at least as many entries as colors, and they
        // must be integers whose sum fits the coordinates available, or parseInt or get throws.
        for (int i = 0; i < colors.size(); i++) {
            ArrayList<String> list = new ArrayList<>();
            for (int j = 0; j < Integer.parseInt(numberOfBlock.get(i)); j++) {
                // A LinkedList keeps removing from the front cheap while coordinates are consumed
                // in order.
                list.add(coordinates.get(0));
                coordinates.remove(0);
            }
            paintModel.addCoordinateList(list);
            paintModel.addColorCodeList(colors.get(i));
            paintModel.addNumberOfBlockList(numberOfBlock.get(i));
        }
        return paintModel;
    }


    /**
     * The OK listener does nothing. The dialog still closes, because an AlertDialog button
     * dismisses it by default.
     */
    private void showAlert() {

        new AlertDialog.Builder(context)
                .setMessage("Your mobile OS is not supporting this image. Please try after some time.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create()
                .show();
    }





    /**
     * Fetches paint data off the UI thread. It then parses the data and starts the replay with the
     * bitmaps already darkened, or shows the alert and hides the replay views if the read failed.
     */
    private void splitApiCoordinate(String url,Bitmap shadedOutlineBmp, Bitmap shadedColorOutlineBmp, AnimationView animationView) {
        // The URL comes from the captured parameter. The string passed to execute is never read.
        new AsyncTask<String, Void, String>() {
            String response = "";

            // The body is read on the background thread with lines joined without separators. This
            // method returns null, so the text reaches onPostExecute through the response field,
            // which a failed read sets to null.
            String fetchString(){
                String data="",line;
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
                    while ((line = bufferedReader.readLine()) != null) {
                        data += line;
                        response=data;
                    }
                    Log.e("ABCD", "String is:" + data);
                }catch (Exception e){
                    e.getMessage();
                    response = null;
                }
                return null;
            }

            @Override
            protected String doInBackground(String... strings) {

                return fetchString();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // response is null only when the fetch failed. Parsing and the animation run on
                // the UI thread.
                if (response!=null){
                    Log.e("ABCD","String is:"+response);
                    // The body is split on ';' into the same parts an asset file yields.
                    paintModel = parsePaintData(response.split(";"));
                    startColoringReplay(shadedOutlineBmp,shadedColorOutlineBmp,animationView);
                } else {
                    showAlert();
                    animationView.setVisibility(View.INVISIBLE);
                    ((MainActivity)context).protectLayer.setVisibility(View.INVISIBLE);
                }

            }
        }.execute("");
    }


    /**
     * Reads a UTF-8 asset, joins its lines without separators and splits the text on ';' into the
     * parts parsePaintData takes. An IOException while opening or reading ends in a null return,
     * which parsePaintData turns into an empty model. A reader that was opened is closed in the
     * finally block.
     */
    private String[] splitCoordinate(final String fileName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString().split(";");

        } catch (IOException e) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                }
            }
        }
        return null;
    }

    private void toShare(String packagename, int position){
        Toast.makeText(context,"Please Wait !",Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_TEXT, "I love "+ context.getApplicationContext().getString(R.string.app_name) +" App. Try it \n https://play.google.com/store/apps/details?id="+context.getPackageName());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        intent.putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(context,context.getString(R.string.file_provider_authority), MainActivity.files.get(posiList.get(position)))
        );
        // setPackage restricts the send intent to the given app's package. The shared file is the
        // item's entry in MainActivity.files, looked up by mapped index.
        intent.setPackage(packagename);
        context.startActivity(Intent.createChooser(intent, "Share Image"));
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size in which every pixel keeps its alpha but
     * turns black. SRC_ATOP paints only where the drawn copy is not transparent. Example: a red
     * pixel at alpha 128 becomes black at alpha 128, and a fully transparent pixel stays
     * transparent. The input is drawn from a copy and left unchanged.
     */
    public Bitmap blackShade(Bitmap bmp) {
        Bitmap resultBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas mCanvas = new Canvas(resultBitmap);
        Bitmap bitmapSrc = bmp.copy(Bitmap.Config.ARGB_8888, true);
        mCanvas.drawBitmap(bitmapSrc, 0, 0, null);
        mCanvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        return resultBitmap;
    }

    // offers to continue, recolor or cancel for an already colored image
    public void showBottomSheetDialog(final int position) {
        final View view = ((MainActivity)context).getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.TransparentDialog);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();

        TextView tv_continue = view.findViewById(R.id.tv_continue);
        TextView tv_recoloring = view.findViewById(R.id.tv_recoloring);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue opens the item as it is, by the same path a tap takes for items without
                // a saved bitmap.
                clickOnItem(position);
                bottomSheetDialog.dismiss();
            }
        });

        tv_recoloring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isRecolor is set before clickOnItem, so it is already true when the coloring
                // screen is launched.
                MainActivity.isRecolor=true;
                clickOnItem(position);
                bottomSheetDialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
    }

}
