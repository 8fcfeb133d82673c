package free.music.downloader.app.mp3.download.popular.songs.albums.bean.jamendo;

import base.bean.BaseBean;

import java.io.Serializable;

/**
 * The headers of every Jamendo answer. code is 0 on success; any other value tells an error, even
 * when the HTTP status is a success.
 */
public class Headers extends BaseBean implements Serializable {
    private int code;

    public int getCode() {
        return code;
    }
}
