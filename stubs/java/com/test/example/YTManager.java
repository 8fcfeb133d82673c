// Stand-in for the video and sound-cloud search helper (a NewPipe-based library that no registry
// serves). It asks the stand-in server, at the address the app's HttpManager reads.
package com.test.example;

import android.content.Context;

import free.music.downloader.app.mp3.download.popular.songs.albums.http.HttpManager;

import java.util.List;

import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Searches videos (searchYT) and sounds (searchSound); init gives the user agent that every
 * request sends.
 */
public class YTManager {

    private static final YTManager instance = new YTManager();
    private String userAgent;

    interface Service {
        @GET("{site}/search")
        Call<List<StreamInfoItem>> search(@Path("site") String site, @Query("q") String query, @Header("User-Agent") String userAgent);
    }

    public static YTManager getInstance() {
        return instance;
    }

    /** The context is not needed here; pipeua may be null, then the client's own agent is sent. */
    public void init(Context context, String pipeua) {
        userAgent = pipeua;
    }

    public void searchYT(String query, YTSearch.onSearchListener listener) {
        search("yt", query, listener);
    }

    public void searchSound(String query, YTSearch.onSearchListener listener) {
        search("sound", query, listener);
    }

    private void search(String site, String query, final YTSearch.onSearchListener listener) {
        HttpManager.createService(Service.class).search(site, query, userAgent).enqueue(new Callback<List<StreamInfoItem>>() {
            @Override
            public void onResponse(Call<List<StreamInfoItem>> call, Response<List<StreamInfoItem>> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    listener.onError();
                } else if (response.body().isEmpty()) {
                    listener.onEmpty();
                } else {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<StreamInfoItem>> call, Throwable t) {
                listener.onError();
            }
        });
    }
}
