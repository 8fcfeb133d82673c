// Stand-in for the music player library's song model (com.okhttp.musiclibrary.aidl.model.SongInfo), which no registry serves.
package com.okhttp.musiclibrary.aidl.model;

/**
 * One song of the play list. Duration is in milliseconds; songUrl is what the player opens, a
 * stream URL or a local file path.
 */
public class SongInfo {
    private String songId;
    private String songName;
    private String songCover;
    private String songUrl;
    private String artist;
    private String downloadUrl;
    private long duration;
    public int channel;
    public int downloadStats;
    public String location;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongCover() {
        return songCover;
    }

    public void setSongCover(String songCover) {
        this.songCover = songCover;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
