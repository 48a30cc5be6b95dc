/*
 * Robolectric tests of the song list screen: the catalogue is written to DBHelper once and shown
 * as one card per song. A song's picture is fetched from the storage bucket, its download status
 * is recorded, and later launches show it from a local copy. A tap on a card sets the current song
 * and opens the player, and the request button opens the form. Each launch() builds a fresh list,
 * so a second launch tests what persists across starts.
 */
package com.seldavan.devotionalsongs.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.seldavan.devotionalsongs.R;
import com.seldavan.devotionalsongs.util.Constants;
import com.seldavan.devotionalsongs.util.DBHelper;
import java.io.ByteArrayOutputStream;
import java.io.File;
import org.junit.Test;

public class SongsCardActivityTest extends AppTestBase {

    @Test
    public void firstStartWritesTheCatalogueOnceAndShowsACardPerSong() {
        LinearLayout cards = launch().findViewById(R.id.songs_list);
        // Five rows after the first start. The second launch below must still find five, so the
        // catalogue is not written twice.
        assertEquals(5, new DBHelper(app).numberOfRows());
        assertEquals(5, cards.getChildCount());
        assertEquals(Constants.listsongs.get(4).getName(), ((TextView) cards.getChildAt(4).findViewById(R.id.song_name)).getText().toString());
        launch();
        assertEquals(5, new DBHelper(app).numberOfRows());
    }

    @Test
    public void pictureIsFetchedFromStorageOnceAndShownFromTheCache() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4×4 PNG is encoded so the card has an image it can decode into a bitmap.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Only the first song's picture exists in the bucket, so card 1 stays without a drawable
        // and its status stays "0".
        putInStorage("songs/ganesh.jpg", png.toByteArray());
        LinearLayout cards = launch().findViewById(R.id.songs_list);
        assertNotNull(picture(cards, 0));
        assertNull(((ImageView) cards.getChildAt(1).findViewById(R.id.song_image)).getDrawable());
        assertEquals("1", new DBHelper(app).getImageDownloadStatus(Constants.listsongs.get(0).getId()));
        assertEquals("0", new DBHelper(app).getImageDownloadStatus(Constants.listsongs.get(1).getId()));
        // With the bucket file deleted, the picture on the next launch can only come from the copy
        // kept after the first download.
        new File(bucket, "songs/ganesh.jpg").delete();
        assertNotNull(picture(launch().findViewById(R.id.songs_list), 0));
    }

    private static Bitmap picture(LinearLayout cards, int index) {
        return ((BitmapDrawable) ((ImageView) cards.getChildAt(index).findViewById(R.id.song_image)).getDrawable()).getBitmap();
    }

    @Test
    public void aTapShowsThePlayerForThatSongAndTheButtonOpensTheRequestForm() {
        SongsCardActivity list = launch();
        ((LinearLayout) list.findViewById(R.id.songs_list)).getChildAt(3).performClick();
        // The tapped card's index becomes the current song before the player starts.
        assertEquals(3, Constants.SONG_NUMBER);
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
        assertTrue((player.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        list.findViewById(R.id.btn_request_song).performClick();
        assertEquals(RequestSong.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
