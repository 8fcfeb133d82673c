package free.music.downloader.app.mp3.download.popular.songs.albums.http;

import free.music.downloader.app.mp3.download.popular.songs.albums.bean.bd.BDBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.bd.BDSongBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.jamendo.ResultArtistBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.jamendo.ResultBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.xm.XmBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.jam.JamUp;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Every remote call of the app. clientId is the Jamendo client id (config.jid); offset counts
 * items, not pages.
 */
public interface HttpInterface {

    /** The app's update list; the first entry holds the recommended version. */
    @GET("app/update")
    Call<List<JamUp>> update();

    /** This week's most popular tracks. */
    @GET("v3.0/tracks/?format=json&order=popularity_week")
    Call<ResultBean> getHots(@Query("client_id") String clientId, @Query("limit") int limit, @Query("offset") int offset);

    /** A chart; order is e.g. "downloads_week" or "listens_week". */
    @GET("v3.0/tracks/?format=json")
    Call<ResultBean> getDataTop(@Query("client_id") String clientId, @Query("limit") int limit, @Query("offset") int offset, @Query("order") String order);

    @GET("v3.0/artists/?format=json&order=popularity_total")
    Call<ResultArtistBean> getPopularArtists(@Query("client_id") String clientId, @Query("limit") int limit, @Query("offset") int offset);

    @GET("v3.0/tracks/?format=json&order=popularity_total")
    Call<ResultBean> getPopularSongsByArtistId(@Query("client_id") String clientId, @Query("artist_id") long artistId, @Query("limit") int limit, @Query("offset") int offset);

    /** Tracks that carry the tag (a genre or an instrument). */
    @GET("v3.0/tracks/?format=json&order=popularity_total")
    Call<ResultBean> getTracksByTags(@Query("client_id") String clientId, @Query("tags") String tags, @Query("limit") int limit, @Query("offset") int offset);

    @GET("bd/search")
    Call<BDBean> getBDSearch(@Query("query") String query);

    @GET("bd/song")
    Call<BDSongBean> getBDSongDetail(@Query("songid") String songId);

    @GET("xm/search")
    Call<XmBean> getXMSearch(@Query("key") String key);
}
