/*
 * Holds one song lookup: basic song info (title, id, author, small picture) and, under bitrate, a
 * single file link.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.bean.bd;

import base.bean.BaseBean;

import java.io.Serializable;

/**
 * 百度歌曲对象
 */
public class BDSongBean extends BaseBean implements Serializable {
    public SongInfo songinfo;
    public Bitrate bitrate;

    public static class Bitrate extends BaseBean implements Serializable {
        public String file_link;
    }

    public static class SongInfo extends BaseBean implements Serializable {
        public String title;
        public String song_id;
        public String author;
        public String pic_small;
    }
}
