/*
 * Exercises DBHelper against the test application's database. It covers insertion and
 * column-by-column read-back, targeted status updates with lookups of unknown ids, and the upgrade
 * path. Robolectric gives each test a new application, so every test starts with an empty table.
 */
package com.seldavan.devotionalsongs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.seldavan.devotionalsongs.model.Songs;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    @Test
    public void insertedSongsAreCountedAndReadBackColumnByColumn() {
        // Both counts are zero before any insert; the later size checks depend on this empty
        // start.
        assertEquals(0, db.numberOfRows());
        assertEquals(0, db.getAllSongs().size());
        db.insertSongs("A", "https://a.mp3", "songs/a.mp3", "https://a.jpg", "songs/a.jpg", "0", "0", "tamil a", "english a");
        db.insertSongs("B", "https://b.mp3", "songs/b.mp3", "https://b.jpg", "songs/b.jpg", "0", "0", "tamil b", "english b");
        assertEquals(2, db.numberOfRows());
        Songs b = db.getAllSongs().get(1);
        assertEquals(List.of("B", "https://b.mp3", "songs/b.mp3", "songs/b.jpg", "", "tamil b", "english b"),
                List.of(b.getName(), b.getSongliveurl(), b.getDownloadLivesongurl(), b.getDownloadLiveimageurl(),
                        b.getDownloadsongurl(), b.getTamil_lyrics(), b.getEnglish_lyrics()));
    }

    @Test
    public void updateChangesOnlyItsRowAndTheLookUpsFollow() {
        db.insertSongs("A", "u", "songs/a.mp3", "i", "songs/a.jpg", "0", "0", "t", "e");
        db.insertSongs("B", "u", "songs/b.mp3", "i", "songs/b.jpg", "0", "0", "t", "e");
        List<Songs> songs = db.getAllSongs();
        int a = songs.get(0).getId();
        int b = songs.get(1).getId();
        // The arguments are song status, image status, song path and image path, as the assertions
        // that follow show.
        db.updateDownloadStatus(b, "1", "2", "/cache/b.mp3", "/cache/b.jpg");
        assertEquals("1", db.getSongDownloadStatus(b));
        assertEquals("2", db.getImageDownloadStatus(b));
        assertEquals("0", db.getImageDownloadStatus(a));
        assertEquals("/cache/b.mp3", db.getAllSongs().get(1).getDownloadsongurl());
        // An id with no row gives an empty string, not null.
        assertEquals("", db.getImageDownloadStatus(999));
        assertEquals("", db.getSongDownloadStatus(999));
        db.updateDownloadStatus(a, null, null, "", "");
        // A null status is stored and read back as null, unlike the empty string returned for a
        // missing row.
        assertNull(db.getImageDownloadStatus(a));
    }

    @Test
    public void anUpgradeRebuildsTheSongsTable() {
        db.insertSongs("A", "u", "songs/a.mp3", "i", "songs/a.jpg", "0", "0", "t", "e");
        // The versions are passed directly; the rebuild drops the row inserted earlier.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.numberOfRows());
    }
}
