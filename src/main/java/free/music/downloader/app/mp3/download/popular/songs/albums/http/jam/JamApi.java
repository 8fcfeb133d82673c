package free.music.downloader.app.mp3.download.popular.songs.albums.http.jam;

import base.util.Timeutils;

import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Jamendo track search through the app's own service, which answers with a plain list of tracks.
 */
public class JamApi {

    /**
     * Called on the main thread, never after the call was cancelled. onLoaded gets the tracks when
     * there are some; otherwise onFinished tells whether the server answered (true: nothing found)
     * or the request failed (false).
     */
    public interface JamCallback {
        void onLoaded(ArrayList<MusicBean> beans);

        void onFinished(boolean answered);
    }

    interface Service {
        @GET("jam/search")
        Call<List<JamTrack>> search(@Query("q") String query, @Query("limit") int limit, @Query("offset") int offset);
    }

    /** Starts the search and returns its call, which the caller may cancel. */
    public static Call<List<JamTrack>> search(String query, int limit, int offset, final JamCallback callback) {
        Call<List<JamTrack>> call = HttpManager.createService(Service.class).search(query, limit, offset);
        call.enqueue(new Callback<List<JamTrack>>() {
            @Override
            public void onResponse(Call<List<JamTrack>> call, Response<List<JamTrack>> response) {
                if (call.isCanceled()) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onFinished(false);
                    return;
                }
                ArrayList<MusicBean> beans = new ArrayList<>();
                for (JamTrack track : response.body()) {
                    MusicBean bean = new MusicBean();
                    bean.channel = MusicBean.CHANNEL_JAMENDO;
                    bean.id = track.id;
                    bean.setTitle(track.name);
                    bean.setArtistName(track.artist_name);
                    bean.setDurationstr(Timeutils.formatDuration(track.duration));
                    bean.setDownloadUrl(track.audiodownload);
                    bean.setListenUrl(track.audio);
                    bean.setImage(track.image);
                    beans.add(bean);
                }
                if (beans.isEmpty()) {
                    callback.onFinished(true);
                } else {
                    callback.onLoaded(beans);
                }
            }

            @Override
            public void onFailure(Call<List<JamTrack>> call, Throwable t) {
                if (!call.isCanceled()) {
                    callback.onFinished(false);
                }
            }
        });
        return call;
    }
}
