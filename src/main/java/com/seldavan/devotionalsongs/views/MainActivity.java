/*
 * Shows the player screen for the song at Constants.SONG_NUMBER in the shared static song list and
 * drives playback through SongService, Controls and handlers held in Constants. onCreate fills the
 * list if needed, sets up the ad and storage reference, binds the views and registers the local
 * broadcast receiver. onStart schedules playSong and registers the same receiver for
 * DownloadService's filter, and onStop undoes both. Static view fields and the static updateUI,
 * changeButton and changeUI methods let other code refresh this screen without an instance, so
 * they depend on init having run. startDownload hands the current song to DownloadService, whose
 * completion broadcast starts or switches playback and hides the download button.
 */
package com.seldavan.devotionalsongs.views;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.seldavan.devotionalsongs.R;
import com.seldavan.devotionalsongs.adapter.PlayerPagerAdapter;
import com.seldavan.devotionalsongs.controls.Controls;
import com.seldavan.devotionalsongs.model.Songs;
import com.seldavan.devotionalsongs.service.DownloadService;
import com.seldavan.devotionalsongs.service.SongService;
import com.seldavan.devotionalsongs.util.Constants;
import com.seldavan.devotionalsongs.util.DBHelper;
import com.seldavan.devotionalsongs.util.UtilFunctions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.seldavan.devotionalsongs.util.Constants.INTERNET;
import static com.seldavan.devotionalsongs.util.Constants.NetworkAvailable;
import static com.seldavan.devotionalsongs.util.UtilFunctions.getDuration;
import static com.seldavan.devotionalsongs.util.UtilFunctions.isServiceRunning;

public class MainActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "MainActivity";
    private static final int PERMISSION_REQUEST_CODE = 200;
    private SeekBar songProgressBar;
    /**
     * Static, like the other static views, so the static updateUI and changeButton can reach it;
     * each points at the view of the instance whose init ran last.
     */
    private static ProgressBar mLoading;
    private static PlayerPagerAdapter adapter;
    private ViewPager mViewPager;
    RelativeLayout mediaLayout;
     private TextView mStart;
    private static ImageView mPlayPause;
    private static ImageView mSkipNext;
    private static ImageView mSkipPrev;
    private static LinearLayout mControllers;
    private TextView mEnd;
    public final static String MESSAGE_PROGRESS = "message_progress";
    private DBHelper db;
    /**
     * Set to this activity in onCreate; the static methods use it to load drawables, and the
     * listeners use it for toasts and the network check.
     */
    private static Context context;
    private FloatingActionButton fb_download;
    static TextView playingSong;
    /**
     * 0 means the next tap on the play button plays, 1 means it pauses; the click listener flips
     * it, and changeButton resets it from SONG_PAUSED.
     */
    static int playpauseflag=0;
    private static ImageView imageViewAlbumArt;
    private Window wind;
    private InterstitialAd mInterstitialAd;
    WallpaperManager myWallpaperManager;
    FirebaseStorage storage;
    StorageReference storageRef;
    private FloatingActionButton btn_wallpaper;
    /**
     * Holds the delayed playSong posted in onStart; removeCallbacksAndMessages in onStop drops it
     * if it has not run yet.
     */
    private final Handler startHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        db=new DBHelper(context);
        // The list is static, so it is empty again when the process has been recreated; the
        // catalogue that the launcher filled is read back.
        if(Constants.listsongs.isEmpty()) Constants.listsongs=db.getAllSongs();

        // The title is set only when the list holds at least one song, and SONG_NUMBER must be a
        // valid index into it.
        if(Constants.listsongs.size()>0)
        setActionBarTitle(Constants.listsongs.get(Constants.SONG_NUMBER).getName());
        firebaseData();
        myWallpaperManager= WallpaperManager.getInstance(getApplicationContext());
        init();
        // Uses the same receiver object that onStart registers for DownloadService's filter;
        // MESSAGE_PROGRESS broadcasts reach onReceive but match none of its cases.
        registerReceiver();

    }

    /**
     * Gets the storage reference and loads an interstitial ad; the listener shows the ad as soon
     * as it loads, so it can appear each time this screen is created.
     */
    public void firebaseData(){
        storage= FirebaseStorage.getInstance();
        storageRef= storage.getReferenceFromUrl("gs://YOUR_FIREBASE_BUCKET/");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Log.e("dd",""+mInterstitialAd.isLoaded());
                if(mInterstitialAd.isLoaded())
                mInterstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    public void init(){
        adapter = new PlayerPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(adapter);
        playingSong=findViewById(R.id.textNowPlaying);
        mediaLayout = findViewById(R.id.linearLayoutMusicList);
        mPlayPause=findViewById(R.id.btnPlay);
        mControllers=findViewById(R.id.linearLayoutPlayingSong);
        songProgressBar=findViewById(R.id.progressBar);
        mLoading=findViewById(R.id.progressBar2);
        mStart=findViewById(R.id.textBufferDuration);
        mEnd=findViewById(R.id.textDuration);
        imageViewAlbumArt=findViewById(R.id.imageViewAlbumArt);
        mSkipNext=findViewById(R.id.btnNext);
        mSkipPrev=findViewById(R.id.btnPrevious);
        fb_download=findViewById(R.id.fb_download);
        // Needs both the write permission and a network. Without the permission it asks for it,
        // and onRequestPermissionsResult starts the download once the request is granted.
        fb_download.setOnClickListener(v -> {
            if(checkPermission(WRITE_EXTERNAL_STORAGE)){
                if (NetworkAvailable(context)) {
                    startDownload();
                }
                else{
                    Toast.makeText(context,INTERNET,Toast.LENGTH_SHORT).show();
                }
            }
            else{
                requestPermission(MainActivity.this,WRITE_EXTERNAL_STORAGE);
            }
        });

        btn_wallpaper=findViewById(R.id.btn_wallpaper);
        btn_wallpaper.setOnClickListener(v -> {
            if(Constants.listsongs.size()>0) {
                // The live-image URL is split on '/' and its second part is the file name, so
                // "images/a.jpg" gives PATH + "/a.jpg"; the wallpaper is set only from a file
                // already stored there.
                String[] val = Constants.listsongs.get(Constants.SONG_NUMBER).getDownloadLiveimageurl().split("/");
                String path = Constants.PATH + "/" + val[1];
                File file = new File(path);
                if (file.exists()) {
                    Constants.setwallpaper(getApplicationContext(), path);
                }
                else{
                    showToast("Could not able to set wallpaper");
                    Log.e("", "Could not set wallpaper");
                }
            }
        });
         // Reads the current song without a size check, so the list must hold an entry at
         // SONG_NUMBER by this point.
         playingSong.setText(Constants.listsongs.get(Constants.SONG_NUMBER).getName());
         // Same name rule as for the wallpaper: "songs/x.mp3" splits into "songs" and "x.mp3",
         // giving PATH + "/x.mp3", the path startDownload writes to.
         String[] val=Constants.listsongs.get(Constants.SONG_NUMBER).getDownloadLivesongurl().split("/");
         String path=Constants.PATH+"/"+val[1];
         File file=new File(path);
         // Hide the download button when the song is already stored locally
         if(file.exists() && file.length()>100){
                fb_download.setVisibility(View.GONE);
        }
        
         setListeners();
        songProgressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen triggers playSong again after 2000 ms
        // on the main thread; onStop cancels it when the screen goes before then.
        startHandler.postDelayed(() -> playSong(), 2000);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, DownloadService.getIntentFilter());
     }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        startHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults){
        // A denied permission goes to checkGrantedPermission while a rationale should still be
        // shown, and to the settings dialog when it should not; with nothing denied the download
        // starts. An empty result array means the request was interrupted.
        switch(permsRequestCode){
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0)
                {
                    List<String> deniedPermission=new ArrayList<>();
                    for(String p:permissions){
                        if(grantResults[0]==PackageManager.PERMISSION_DENIED)
                            deniedPermission.add(p);
                    }
                    if(ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,WRITE_EXTERNAL_STORAGE )){
                        checkGrantedPermission(deniedPermission.toArray(new String[0]));
                    }
                    else if(deniedPermission.size()>0){
                        openSettingsDialog();
                    }
                    else{
                      startDownload();
                    }
                }
                else if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE))
                    openSettingsDialog();
                break;
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The bar position travels in arg1 to the PROGRESS_PLAY handler only when the user lets
        // go, so seeking happens on release rather than while dragging. If that handler is unset
        // or the send throws, the error is recorded and a toast is shown.
        Message message=new Message();
        message.arg1 = seekBar.getProgress();
        try{
            Constants.PROGRESS_PLAY.sendMessage(message);
        }catch (Exception ex){
            setException(ex.getMessage());
            errorToast();
        }
    }

    private void setListeners() {
        // The button changes at once from playpauseflag, without waiting for the service to report
        // its state.
        mPlayPause.setOnClickListener(v -> {
            if(playpauseflag==0) {
                Controls.playControl(context);
                mLoading.setVisibility(View.INVISIBLE);
                mPlayPause.setVisibility(View.VISIBLE);
                mPlayPause.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.uamp_ic_pause_white_48dp));
                mControllers.setVisibility(View.VISIBLE);
                playpauseflag=1;
            }
            else {
                Controls.pauseControl(context);
                mLoading.setVisibility(View.INVISIBLE);
                mPlayPause.setVisibility(View.VISIBLE);
                mPlayPause.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.uamp_ic_play_arrow_white_48dp));
                mControllers.setVisibility(View.VISIBLE);
                playpauseflag=0;
            }

        });
        // Refreshes the title and button, then asks Controls to move to the next song using the
        // application context.
        mSkipNext.setOnClickListener(view -> {
            changeUI();
            Controls.nextControl(getApplicationContext());
        });
        mSkipPrev.setOnClickListener(view -> {
            changeUI();
            Controls.previousControl(getApplicationContext());
        });
        imageViewAlbumArt.setOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this,SongsCardActivity.class));
        });

        songProgressBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Any exception, such as views still null before init or SONG_NUMBER out of range, is printed
     * and ignored, so callers can invoke this at any time.
     */
    public static void updateUI(){
        try {
            Songs currentSong = Constants.listsongs.get(Constants.SONG_NUMBER);
            playingSong.setText(currentSong.getName());
            adapter.notifyDataSetChanged();

            mControllers.setVisibility(View.VISIBLE);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The icon and the next tap follow SONG_PAUSED: paused shows the play arrow, playing shows pause. The loading
     * spinner is hidden in both cases.
     */
    public static void changeButton(){
        playpauseflag = Constants.SONG_PAUSED ? 0 : 1;
        if(Constants.SONG_PAUSED){
            mLoading.setVisibility(View.INVISIBLE);
            mPlayPause.setVisibility(View.VISIBLE);
            mPlayPause.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.uamp_ic_play_arrow_white_48dp));
            mControllers.setVisibility(View.VISIBLE);
        }
        else{
            mLoading.setVisibility(View.INVISIBLE);
            mPlayPause.setVisibility(View.VISIBLE);
            mPlayPause.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.uamp_ic_pause_white_48dp));
            mControllers.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Title first, then the play/pause state, so one call brings the whole bar up to date.
     */
    public static void changeUI() {
        updateUI();
        changeButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wind = this.getWindow();
        // These flags let the player show over the lock screen and turn the screen on; they are
        // added again on every resume.
        wind.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        wind.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        wind.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        try {
            // The controller bar is shown only while SongService runs; otherwise it stays hidden
            // until a play tap, playSong or a finished download shows it.
            if (isServiceRunning(SongService.class.getName(), getApplicationContext()))
                updateUI();
            else
                mControllers.setVisibility(View.GONE);
            changeButton();
            // Replaces the shared progress handler on each resume so messages update this
            // instance's views. Each message must carry an Integer array of three: two values
            // formatted by getDuration for the elapsed and total labels, then the seek bar
            // position.
            Constants.PROGRESSBAR_HANDLER=new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    Integer[] arg=(Integer[])msg.obj;
                    mStart.setText(getDuration(arg[0]));
                    mEnd.setText(getDuration(arg[1]));
                    songProgressBar.setProgress(arg[2]);
                }
            };
        }catch (Exception ex){
        }
    }

    private void errorToast() {
        Toast.makeText(context,"Some error occured. Please try again later",Toast.LENGTH_SHORT).show();
    }

    /**
     * The file name is derived from the song URL as in init, for example "songs/x.mp3" gives PATH
     * + "/x.mp3". The download is skipped only when the file exists with more than 100 bytes, as in
     * init.
     */
    private void startDownload() {
        String fileurl=Constants.listsongs.get(Constants.SONG_NUMBER).getDownloadLivesongurl();
        String[] val = fileurl.split("/");
        Log.d(TAG, "startDownload: "+fileurl);
        File pathfile=new File(Constants.PATH);
        if(!pathfile.exists()) pathfile.mkdirs();
            Log.e("pathdevotional", pathfile + "/" + val[1]);
            String path = pathfile + "/" + val[1];
            File file=new File(path);
        if(!file.exists() ||file.length()<=100) {
            try {
                // Creating the empty file comes before starting the service. If createNewFile
                // throws, the service is not started, the spinner stays hidden and an error toast
                // shows.
                file.createNewFile();
                mLoading.setVisibility(View.VISIBLE);
                showToast("Song downloading... Please wait");
                // Passes the remote URL and the local target path as extras with the action
                // "action_download"; the finished download comes back through broadcastReceiver.
                Intent intent = new Intent(this, DownloadService.class)
                        .putExtra("extra_download_path", fileurl)
                        .putExtra("extra_local_path", path)
                        .setAction("action_download");
                startService(intent);

            }catch (IOException e) {
                e.printStackTrace();
                errorToast();
            }
        }

    }

    /**
     * The spinner is hidden for every broadcast received, including MESSAGE_PROGRESS ones, before
     * the action is checked.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive:" + intent);
            mLoading.setVisibility(View.INVISIBLE);
            switch (intent.getAction()) {
                case "download_completed":
                    // Get number of bytes downloaded
                    long numBytes = intent.getLongExtra("extra_bytes_downloaded", 0);
                    // Clearing SONG_PAUSED before the calls below makes changeButton show pause.
                    // The service is started if it is not running; otherwise SONG_CHANGE_HANDLER
                    // is told to switch songs.
                    Constants.SONG_PAUSED=false;
                    if (!UtilFunctions.isServiceRunning(SongService.class.getName(),context))
                        context.startService(new Intent(context, SongService.class));
                     else {
                        try {
                            Constants.SONG_CHANGE_HANDLER.sendMessage(Constants.SONG_CHANGE_HANDLER.obtainMessage());
                             } catch (Exception ex) {
                            setException(ex.getMessage());
                          }
                     }
                    updateUI();
                    changeButton();
                    fb_download.setVisibility(View.GONE);
                    break;
                // A failed download is only recorded through setException; no toast is shown and
                // the download button stays visible.
                case "download_error":
                     setException("download_error");
                    break;
            }
        }
    };

    private void registerReceiver() {
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MESSAGE_PROGRESS);
        bManager.registerReceiver(broadcastReceiver, intentFilter);
    }
    /**
     * Runs the same permission and network checks as the download button, then starts SongService
     * or signals SONG_CHANGE_HANDLER when the service already runs, and refreshes the screen.
     */
    public void playSong() {
        if(checkPermission(WRITE_EXTERNAL_STORAGE)){
            if (NetworkAvailable(context)) {
                Constants.SONG_PAUSED=false;
                if (!UtilFunctions.isServiceRunning(SongService.class.getName(),getApplicationContext()))
                    startService(new Intent(getApplicationContext(),SongService.class));
                else {
                    try {
                        Constants.SONG_CHANGE_HANDLER.sendMessage(Constants.SONG_CHANGE_HANDLER.obtainMessage());
                    } catch (Exception ex) {
                        setException(ex.getMessage());
                        errorToast();
                    }
                }
                updateUI();
                changeButton();
                Log.e("TAG", "TAG Tapped INOUT(OUT)" +Constants.SONG_NUMBER);
            }
            else{
                Toast.makeText(context,INTERNET,Toast.LENGTH_SHORT).show();
            }
        }
        else{
            requestPermission(MainActivity.this,WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Pages the ViewPager to the given index; the adapter set in init decides which indexes exist.
     */
    public void switchFragment(int index) {
        mViewPager.setCurrentItem(index);
    }



}
