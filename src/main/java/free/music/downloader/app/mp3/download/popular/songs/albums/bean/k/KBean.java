/*
 * Search response holding a status code and a data block whose info list gives, for each song, a
 * hash with the song and singer names.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.bean.k;

import base.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 酷狗对象
 */
public class KBean extends BaseBean{

    public int status;

    public Data data;

    public static class Data extends BaseBean implements Serializable {

        public List<SongInfo> info;
    }

    public static class SongInfo extends BaseBean implements Serializable{
        public String hash;
        public String songname;
        public String singername;
    }
}
