package free.music.downloader.app.mp3.download.popular.songs.albums.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. All of them ask one server, named by the system property
 * music.server (default: the stand-in server on this machine); it must end with "/". Answers are
 * delivered on the main thread.
 */
public class HttpManager {

    public static final String SERVER = "music.server";

    private static Retrofit retrofit;

    /** The base URL of every service, read anew on each call. */
    public static String baseUrl() {
        return System.getProperty(SERVER, "http://127.0.0.1:8089/");
    }

    public static <T> T create(Class<T> service) {
        return retrofit().create(service);
    }

    public static <T> T createJamendoService(Class<T> service) {
        return create(service);
    }

    public static <T> T createService(Class<T> service) {
        return create(service);
    }

    public static <T> T createBdApi(Class<T> service) {
        return create(service);
    }

    public static <T> T createXmApi(Class<T> service) {
        return create(service);
    }

    /** One Retrofit, built again only when the setting changed. */
    private static synchronized Retrofit retrofit() {
        String url = baseUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
