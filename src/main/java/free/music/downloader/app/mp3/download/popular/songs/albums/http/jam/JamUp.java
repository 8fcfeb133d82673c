package free.music.downloader.app.mp3.download.popular.songs.albums.http.jam;

/**
 * One entry of the app's update list.
 */
public class JamUp {
    /** The version code that users are advised to run. */
    public int recommendedVersion;
}
