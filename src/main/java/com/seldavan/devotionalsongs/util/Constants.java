/*
 * Holds app-wide static state that any component can read or change: the shared song list, the
 * current song index, the paused flag, four Handler slots and the remote addresses and local
 * storage path the app uses. Two helpers sit alongside the state: a connectivity check whose test
 * depends on the API level, and a routine that decodes an image file and sets it as the device
 * wallpaper. Every field is static and mutable, so a change made in one place is seen everywhere.
 */
package com.seldavan.devotionalsongs.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.seldavan.devotionalsongs.model.Songs;

import java.io.IOException;
import java.util.ArrayList;

public class Constants {
    public static final String BASE_URL = "https://your-project-id.firebaseio.com/";
    /**
     * One list instance shared by the whole app, so an update made through one reference shows up
     * for every reader.
     */
    public static ArrayList<Songs> listsongs = new ArrayList<>();
    /**
     * Built once, when the class loads, from the external storage root.
     */
    public static String PATH = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.chozhanaadu.devotionalsongs/cache/DevotionalSongs";
    public static String firebase_baseurl = "gs://your-project-id.appspot.com/";
    /**
     * The Handler fields are null until something assigns them.
     */
    public static Handler PROGRESSBAR_HANDLER;
    public static String d_url = "";
    public static Handler PLAY_PAUSE_HANDLER;
    public static Handler PROGRESS_PLAY;
    public static Handler SONG_CHANGE_HANDLER;
    public static int SONG_NUMBER = 0;
    public static String INTERNET = "இணைய இணைப்பு கிடைக்கவில்லை ...";
    /**
     * Starts true, so playback begins in the paused state.
     */
    public static boolean SONG_PAUSED = true;
    public static WallpaperManager myWallpaperManager;
    public static String imagename = "";
    public static String imageurl = "";
    public static String liveurl = "";
    public static String APP_URL = "https://play.google.com/store/apps/details?id=com.seldavan.devotionalsongs";
    public static String ALL_APP_URL = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
    public static String ganeshImg = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/songs%2Fganesh.jpg?alt=media&token=YOUR_STORAGE_TOKEN";
    public static String krishnaImg = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/songs%2Fkrishnan.jpg?alt=media&token=YOUR_STORAGE_TOKEN";
    public static String muruga1Img = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/songs%2Fmuruga.jpg?alt=media&token=YOUR_STORAGE_TOKEN";
    public static String muruga2Img = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/songs%2Fmurugan.jpg?alt=media&token=YOUR_STORAGE_TOKEN";
    public static String venkateshwaraImg = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/songs%2Fvenkateswara.jpg?alt=media&token=YOUR_STORAGE_TOKEN";


    /**
     * On API 23 and above, the active network must report both internet capability and validation,
     * so a connected but unvalidated network (for example behind a captive portal) returns false;
     * older versions accept any network that is connected or connecting.
     */
    public static boolean NetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // With no active network the capabilities are null, and the method falls through to
            // false.
            if (capabilities != null) {
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                    return true;
            }
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting counts as available here.
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * Stores the manager in the static field and decodes the file at full resolution before
     * handing it over.
     */
    public static void setwallpaper(Context context, String filepath) {
        myWallpaperManager = WallpaperManager.getInstance(context);
        Bitmap bitmap = BitmapFactory.decodeFile(filepath);
        try {
            myWallpaperManager.setBitmap(bitmap);
            Toast.makeText(context, "Set Wallpaper successfully", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e("Wallpaper error", "" + e.getMessage());
        }
    }
}
