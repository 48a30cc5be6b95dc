/*
 * Plain holder for one catalogue row: id, name, remote and storage locations, local paths,
 * download flags and the two lyric texts. DBHelper fills it, and the card list, the player and the
 * services read it.
 */
package com.seldavan.devotionalsongs.model;

/**
 * One row of the local song catalogue (DBHelper).
 */
public class Songs {
    private int id;
    private String name;
    private String songliveurl;
    private String imgliveurl;
    /**
     * Storage path such as songs/a.mp3. The part after its first slash names the local file, so
     * songs/krishnan.mp3 is cached as krishnan.mp3.
     */
    private String downloadsongliveurl;
    private String downloadimageliveurl;
    /**
     * Local path of the downloaded song; it reads back as an empty string until a download status
     * update stores one.
     */
    private String downloadsongurl;
    private String downloadimageurl;
    /**
     * Status text that starts as "0" when the row comes from the catalogue; SongsCardActivity sets
     * the image status to "1" once it has cached the picture.
     */
    private String downloadimagestatus;
    private String downloadsongstatus;
    private String tamil_lyrics;
    private String english_lyrics;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSongliveurl() {
        return songliveurl;
    }

    public void setSongliveurl(String songliveurl) {
        this.songliveurl = songliveurl;
    }

    public void setImgliveurl(String imgliveurl) {
        this.imgliveurl = imgliveurl;
    }

    /**
     * The getter's name differs from its field: it returns downloadsongliveurl.
     */
    public String getDownloadLivesongurl() {
        return downloadsongliveurl;
    }

    public void setDownloadsongliveurl(String downloadsongliveurl) {
        this.downloadsongliveurl = downloadsongliveurl;
    }

    /**
     * Returns downloadimageliveurl, the storage path whose second segment names the cached picture
     * file.
     */
    public String getDownloadLiveimageurl() {
        return downloadimageliveurl;
    }

    public void setDownloadimageliveurl(String downloadimageliveurl) {
        this.downloadimageliveurl = downloadimageliveurl;
    }

    public String getDownloadsongurl() {
        return downloadsongurl;
    }

    public void setDownloadsongurl(String downloadsongurl) {
        this.downloadsongurl = downloadsongurl;
    }

    public void setDownloadimageurl(String downloadimageurl) {
        this.downloadimageurl = downloadimageurl;
    }

    public void setDownloadimagestatus(String downloadimagestatus) {
        this.downloadimagestatus = downloadimagestatus;
    }

    public String getDownloadsongstatus() {
        return downloadsongstatus;
    }

    public void setDownloadsongstatus(String downloadsongstatus) {
        this.downloadsongstatus = downloadsongstatus;
    }

    public String getTamil_lyrics() {
        return tamil_lyrics;
    }

    public void setTamil_lyrics(String tamil_lyrics) {
        this.tamil_lyrics = tamil_lyrics;
    }

    public String getEnglish_lyrics() {
        return english_lyrics;
    }

    public void setEnglish_lyrics(String english_lyrics) {
        this.english_lyrics = english_lyrics;
    }
}
