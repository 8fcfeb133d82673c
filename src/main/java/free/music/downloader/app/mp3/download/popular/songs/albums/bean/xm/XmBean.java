/*
 * Song list response: a state code and a data block of songs, each with id, name, listen file,
 * lyric, and album and artist details. Album and artist ids are longs, while the song id is a
 * string.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.bean.xm;

import base.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 虾米对象
 */
public class XmBean extends BaseBean implements Serializable {

    public int state;
    public Data data;


    public static class Data extends BaseBean implements Serializable {
        public List<Song> songs;

    }

    public static class Song extends BaseBean implements Serializable {

        public String song_id;
        public String song_name;
        public String listen_file;
        public long album_id;
        public String album_name;
        public String album_logo;
        public long artist_id;
        public String artist_name;
        public String artist_logo;
        public String lyric;


    }
}
