/*
 * Lets a user request a song by writing its name, singer, album and details to the SongRequest
 * node of the Firebase Realtime Database, or pick an audio file and upload it to Firebase Storage.
 * The request button checks the fields, pushes a SongRequest and closes the screen. The upload
 * button opens a chooser, and onActivityResult takes the picked URI and calls uploadFile, whose
 * task listeners feed a horizontal progress dialog and close it at the end.
 */
package com.seldavan.devotionalsongs.views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.seldavan.devotionalsongs.R;
import com.seldavan.devotionalsongs.model.SongRequest;
import com.seldavan.devotionalsongs.util.Constants;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.UploadTask;

public class RequestSong extends BaseActivity {
    private static final String TAG = "RequestSong" ;
    /**
     * Request code that tags the chooser launch so onActivityResult can recognise its reply.
     */
    private static final int SELECT_AUDIO = 2;
    private EditText et_song_name;
    private EditText et_artist_name;
    private EditText et_album_name;
    private EditText et_desc_name;
    private Button btn_request;
    private Button iv_upload;

    private  String songname;
    private  String artistname;
    private String albumname;
    private  String desc;
    Uri selectedAudioUri;
    String selectedPath = "";
    public ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.requestsong);
        getViews();

    }




    private void getViews() {
       et_song_name=findViewById(R.id.et_song_name);
       et_artist_name=findViewById(R.id.et_artist_name);
       et_album_name=findViewById(R.id.et_album_name);
       et_desc_name=findViewById(R.id.et_desc_name);

       btn_request=findViewById(R.id.btn_request);
       iv_upload=findViewById(R.id.iv_upload);

        btn_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Song name, singer and details are required and checked in that order, with only
                // the first missing one reported; the album may be empty.
                if(TextUtils.isEmpty(et_song_name.getText().toString()))
                     Toast.makeText(RequestSong.this, "Please enter the song name", Toast.LENGTH_SHORT).show();

                  else if(TextUtils.isEmpty(et_artist_name.getText().toString()))
                    Toast.makeText(RequestSong.this, "Please enter the singer name", Toast.LENGTH_SHORT).show();

                  else if(TextUtils.isEmpty(et_desc_name.getText().toString()))
                    Toast.makeText(RequestSong.this, "Please enter details about the song", Toast.LENGTH_SHORT).show();

                  else {

                    FirebaseDatabase database = FirebaseDatabase.getInstance();
                    DatabaseReference myRef = database.getReference("SongRequest");
                    songname = et_song_name.getText().toString();
                    artistname = et_artist_name.getText().toString();
                    albumname = et_album_name.getText().toString();
                    desc = et_desc_name.getText().toString();

                    SongRequest songRequest = new SongRequest();
                    songRequest.setSongname(songname);
                    songRequest.setArtistname(artistname);
                    songRequest.setAlbumname(albumname);
                    songRequest.setDesc(desc);

                    // push() creates a new child key, so each request is stored separately. The
                    // write is not awaited, so the toast and finish happen at once.
                    myRef.push().setValue(songRequest);

                    Toast.makeText(RequestSong.this, "Request Sent", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });

        iv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             openGalleryAudio();

            }
        });
    }

    public void openGalleryAudio()
    {
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Audio "), SELECT_AUDIO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick has a result other than RESULT_OK and does nothing.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == SELECT_AUDIO)
            {
                System.out.println("SELECT_AUDIO");
                selectedAudioUri = data.getData();
                // The path is only printed; uploadFile reads the file from selectedAudioUri
                // itself.
                selectedPath = getPath(selectedAudioUri);
                System.out.println("SELECT_AUDIO Path : " + selectedPath);
                uploadFile();
            }
        }
    }


    public String getPath(Uri uri)
    {
        // The path is read from the DATA column of the first cursor row. It is null when the
        // provider gives no cursor, no row or no such column.
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor == null) return null;
        int column_index = cursor
                .getColumnIndex(MediaStore.Images.Media.DATA);
        return column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
    }
    public void uploadFile() {
          pDialog = new ProgressDialog(this);
        pDialog.setMessage("Uploading song. Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back can close the dialog, but no listener cancels the upload, so it keeps running.
        pDialog.setCancelable(true);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        StorageMetadata metadata = new StorageMetadata.Builder()
                .setContentType("audio/mp3")
                .build();
        storageRef = storage.getReferenceFromUrl(Constants.firebase_baseurl);

       // The object is named from the URI's last path segment under "user_songs/", so two picks
       // whose URIs end the same way map to the same storage path.
       UploadTask uploadTask = storageRef.child("user_songs/" + selectedAudioUri.getLastPathSegment()).putFile(selectedAudioUri, metadata);
       uploadTask.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
           @Override
           public void onProgress(UploadTask.TaskSnapshot  taskSnapshot) {
               // Percent sent: 512000 of 2048000 bytes gives 25.0 here, and the float form below
               // gives 0.25, which times 100 and cast gives 25 for the dialog. With nothing sent
               // and a total of 0, 0f/0 is NaN, and the cast gives 0.
               double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
               Float fprogress= (float) (taskSnapshot.getBytesTransferred())/taskSnapshot.getTotalByteCount();
               int  progressint = (int) (fprogress*100);
               Log.e(TAG,""+fprogress);
               Log.e(TAG,""+progressint);
               pDialog.setProgress(progressint);

               System.out.println("Upload is " + progress + "% done");
           }
       }).addOnPausedListener(new OnPausedListener<UploadTask.TaskSnapshot>() {
           @Override
           public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {
                 // Pausing or failing dismisses the dialog, and failing also shows an error toast
                 // and closes the screen. Success dismisses it and tells of the upload.
                 pDialog.dismiss();
               System.out.println("Upload is paused");
           }
       }).addOnFailureListener(new OnFailureListener() {
           @Override
           public void onFailure(@NonNull Exception exception) {
                             pDialog.dismiss();
               Toast.makeText(RequestSong.this,"Song upload failed. Please try again later",Toast.LENGTH_SHORT).show();
               finish();
           }
       }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
           @Override
           public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                  // Unlike failure, success leaves the screen open after the
                                  // toast.
                                  pDialog.dismiss();
               Toast.makeText(RequestSong.this,"Song Uploaded Successfully... You can view your favourite song after approved from server",Toast.LENGTH_SHORT).show();
           }
       });
    }



}
