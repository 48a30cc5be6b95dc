/*
 * Plain holder of four text fields, each with a getter and a setter; nothing is checked or
 * derived.
 */
package com.seldavan.devotionalsongs.model;

/**
 * A song request from RequestSong, stored under "SongRequest" with one value per property.
 */
public class SongRequest {
    private String songname;
    private String artistname;
    private String albumname;
    /**
     * Free-text description of the request; like the other three fields, it stays null until its
     * setter runs.
     */
    private String desc;

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public String getArtistname() {
        return artistname;
    }

    public void setArtistname(String artistname) {
        this.artistname = artistname;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
