package free.music.downloader.app.mp3.download.popular.songs.albums.http.jam;

/**
 * A track found by JamApi.search; the fields are named as in the Jamendo answers.
 */
public class JamTrack {
    public String id;
    public String name;
    public String artist_name;
    public int duration; // seconds
    public String audio;
    public String audiodownload;
    public String image;
}
