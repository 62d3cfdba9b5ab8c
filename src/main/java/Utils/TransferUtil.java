package Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Hands the picture being coloured from one screen to the next: the outline bitmaps chosen on the
 * home grid, and the finished bitmap with its coordinates and colours for Save_Activity.
 */
public class TransferUtil {
    public static Bitmap selectedOutlineBmp;
    public static Bitmap selectedColorOutlineBmp;
    public static Bitmap finalBitmap;
    public static ArrayList<ArrayList<String>> finalCoordinateList;
    public static ArrayList<String> finalColorList;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
