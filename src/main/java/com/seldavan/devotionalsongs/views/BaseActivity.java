/*
 * Subclasses must call super.onCreate first, since it fetches the FirebaseStorage instance that
 * the card list uses for picture downloads. Both permission request methods share one request
 * code. openSettingsDialog offers the system's app-details screen for this package, where
 * permissions can be changed by hand.
 */
package com.seldavan.devotionalsongs.views;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

/**
 * Shared helpers of the app's screens: action bar title, the runtime permission round trip
 * (request code 200) and toasts.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Shared by both request methods, so a result callback cannot tell them apart by this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Null until onCreate runs.
     */
    FirebaseStorage storage;
    StorageReference storageRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storage = FirebaseStorage.getInstance();
    }

    public void setActionBarTitle(String title) {
        // Activities whose theme has no action bar simply get no title change.
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(title);
    }

    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks on behalf of the given activity, which then receives the result callback.
     */
    public void requestPermission(Activity activity, String permission) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_REQUEST_CODE);
    }

    public void checkGrantedPermission(String[] deniedPermissions) {
        // Requests every listed permission in one system prompt.
        ActivityCompat.requestPermissions(this, deniedPermissions, PERMISSION_REQUEST_CODE);
    }

    public void openSettingsDialog() {
        // The positive button opens this package's app-details settings page; Cancel only closes
        // the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Permission needed")
                .setMessage("Allow storage access in the app settings to play and download songs.")
                .setPositiveButton("Settings", (dialog, which) -> startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null))))
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void setException(String message) {
        // String concatenation turns a null message into the text null before it is logged.
        Log.e(TAG, "" + message);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
