/*
 * Builds AlertDialogs that either end the colouring screen, with or without saving first, or end
 * the save screen with a result code for its caller. Each dialog is shown at once and the method
 * returns without waiting; each button's listener does its work only when tapped.
 */
package com.velrono.colorbynumbers.Dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.velrono.colorbynumbers.Activites.ColorFullImage_Activity;
import com.velrono.colorbynumbers.Activites.Save_Activity;

/**
 * The confirmation dialogs for leaving the colouring and save screens. The result codes are the
 * ones ColorFullImage_Activity.onActivityResult reads: 999 goes home, 102 goes back to the picture.
 */
public class RateDialog {
    public static final int RESULT_GO_HOME = 999;
    public static final int RESULT_EXIT = 102;

    // Save keeps the progress and the picture, Discard leaves without saving, Cancel stays.
    public static void showDiscard(final ColorFullImage_Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Save your work before leaving?")
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The save call runs before finish, while the activity is still open;
                        // Discard skips it and only finishes.
                        activity.saveWork_Database();
                        activity.finish();
                    }
                })
                .setNegativeButton("Discard", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        activity.finish();
                    }
                })
                .setNeutralButton("Cancel", null)
                .show();
    }

    /**
     * Shares showLeave with showExit; only the message and the code handed back differ.
     */
    public static void showGoToHome(Save_Activity activity) {
        showLeave(activity, "Go to the home screen?", RESULT_GO_HOME);
    }

    public static void showExit(Save_Activity activity) {
        showLeave(activity, "Go back to the picture?", RESULT_EXIT);
    }

    /**
     * The result code is set only when Yes is tapped, and the activity then finishes so its caller
     * receives the code in onActivityResult. No has a null listener, so the dialog closes and the
     * activity stays.
     */
    private static void showLeave(final Activity activity, String message, final int resultCode) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // setResult has to come before finish, because the result is taken when
                        // the activity finishes.
                        activity.setResult(resultCode);
                        activity.finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
