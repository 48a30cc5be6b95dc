/*
 * Robolectric tests of the song-request form, which is reached from the song list. openForm clicks
 * the list's button and builds RequestSong from the intent it started. fill types the four fields
 * and presses send. pick clicks the upload image and answers the chooser with a picked Uri. Stored
 * requests are read back as JSON from database.json in the test's temporary folder, and uploads as
 * files under the bucket folder, so each test checks what the form actually wrote.
 */
package com.seldavan.devotionalsongs.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import com.seldavan.devotionalsongs.R;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RequestSongTest extends AppTestBase {

    /** The song list, then its "Request a song" button, then the form. */
    private RequestSong openForm() {
        SongsCardActivity list = launch();
        list.findViewById(R.id.btn_request_song).performClick();
        // Building the form from the intent the list started gives it the same extras as a real
        // tap would.
        return Robolectric.buildActivity(RequestSong.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static void fill(RequestSong form, String song, String singer, String album, String details) {
        ((EditText) form.findViewById(R.id.et_song_name)).setText(song);
        ((EditText) form.findViewById(R.id.et_artist_name)).setText(singer);
        ((EditText) form.findViewById(R.id.et_album_name)).setText(album);
        ((EditText) form.findViewById(R.id.et_desc_name)).setText(details);
        form.findViewById(R.id.btn_request).performClick();
    }

    @Test
    public void aFullFormIsStoredUnderSongRequestAndTheScreenCloses() throws Exception {
        RequestSong form = openForm();
        // The album is left empty on purpose: it is not required, and the stored record keeps it
        // as an empty string.
        fill(form, "Kanda Sashti", "Sulamangalam", "", "Murugan song");
        assertEquals("Request Sent", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // A second request makes two children under SongRequest. push() keys are random UUIDs, so
        // the lines below pick the child by its songname instead of relying on key order.
        fill(openForm(), "Song 2", "Singer 2", "Album 2", "Details 2");
        JSONObject requests = new JSONObject(new String(Files.readAllBytes(new File(tmp.getRoot(), "database.json").toPath()))).getJSONObject("SongRequest");
        assertEquals(2, requests.length());
        JSONObject request = requests.getJSONObject(requests.keys().next());
        if (!request.getString("songname").equals("Kanda Sashti"))
            request = requests.getJSONObject(requests.names().getString(1));
        // This JSONObject constructor copies only the named keys, so other getter properties of
        // the stored bean do not change the compared string.
        assertEquals("{\"albumname\":\"\",\"artistname\":\"Sulamangalam\",\"desc\":\"Murugan song\",\"songname\":\"Kanda Sashti\"}",
                new JSONObject(request, new String[]{"albumname", "artistname", "desc", "songname"}).toString());
    }

    @Test
    public void eachRequiredFieldLeftEmptyGivesItsToastAndStoresNothing() {
        RequestSong form = openForm();
        // Each required field left empty in turn gives its own toast. The same form is reused
        // because a rejected send leaves it open.
        fill(form, "", "Singer", "", "Details");
        assertEquals("Please enter the song name", ShadowToast.getTextOfLatestToast());
        fill(form, "Song", "", "", "Details");
        assertEquals("Please enter the singer name", ShadowToast.getTextOfLatestToast());
        fill(form, "Song", "Singer", "Album", "");
        assertEquals("Please enter details about the song", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The absence of the whole file, not just of a key, proves no request was stored.
        assertFalse(new File(tmp.getRoot(), "database.json").exists());
    }

    @Test
    public void aPickedAudioFileIsUploadedUnderUserSongs() throws Exception {
        // Registers AudioProvider for the media.test authority, so the path look-up for this Uri
        // returns a row.
        Robolectric.setupContentProvider(AudioProvider.class, "media.test");
        Uri uri = Uri.parse("content://media.test/audio/42");
        // 200,000 bytes is more than three 64 KiB chunks (196,608 bytes), so the copy writes four
        // chunks. Setting the last byte to 9 makes a truncated copy fail the comparison.
        byte[] audio = new byte[200_000];
        audio[199_999] = 9;
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(audio));
        RequestSong form = openForm();
        pick(form, uri);
        // The upload is named after the Uri's last segment, 42, under user_songs.
        assertArrayEquals(audio, Files.readAllBytes(new File(bucket, "user_songs/42").toPath()));
        assertFalse(form.pDialog.isShowing());
        // Exactly one toast must appear: the success message, and no error toast along the way.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Song Uploaded Successfully"));
    }

    @Test
    public void aPickWithoutAPathStillUploadsAndAFailedUploadSaysSo() throws Exception {
        // No provider answers media.none, so the path look-up finds nothing, yet the bytes must
        // still be uploaded.
        Uri uri = Uri.parse("content://media.none/audio/7");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2}));
        RequestSong form = openForm();
        pick(form, uri);
        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(new File(bucket, "user_songs/7").toPath()));
        // No stream is registered for audio/8, and the test expects the failure toast and the form
        // to finish.
        pick(form, Uri.parse("content://media.none/audio/8"));
        assertEquals("Song upload failed. Please try again later", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    private static void pick(RequestSong form, Uri uri) {
        form.findViewById(R.id.iv_upload).performClick();
        // The upload click must start a chooser for a result. Its intent is then answered with
        // RESULT_OK and the picked Uri as the data.
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        // The upload copy is posted to the main looper, so nothing is written until it is idled
        // here.
        idle();
    }

    /** Answers the path look-up of a picked file. */
    public static class AudioProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same single row in the DATA column, whatever the Uri,
            // projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/Music/42.mp3"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
