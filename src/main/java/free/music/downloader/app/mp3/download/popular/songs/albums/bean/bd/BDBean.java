/*
 * Mirrors a nested search response: an error code plus a result that splits into song, artist and
 * album lists. Each level keeps only a few fields: id, title, author and small picture for songs,
 * country for artists, and company for albums. Every nested class is Serializable, so the whole
 * tree can be serialized in one piece.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.bean.bd;

import base.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 百度音乐的搜索对象
 */
public class BDBean extends BaseBean implements Serializable {
    public int error_code;
    public Result result;

    /**
     * 结果
     */
    public static class Result extends BaseBean implements Serializable {
        public Song_info song_info;
        public Artist_info artist_info;
        public Album_info album_info;
    }

    /**
     * 歌曲信息
     */
    public static class Song_info extends BaseBean implements Serializable {
        public List<Song> song_list;
    }

    /**
     * 歌曲
     */
    public static class Song extends BaseBean implements Serializable {
        public String song_id;
        public String title;
        public String author;
        public String pic_small;
    }

    /**
     * 艺术家
     */
    public static class Artist_info extends BaseBean implements Serializable {
        public List<Artist> artist_list;
    }

    /**
     * 艺术家
     */
    public static class Artist extends BaseBean implements Serializable {
        public String country;
    }

    /**
     * 专辑
     */
    public static class Album_info extends BaseBean implements Serializable {
        public List<Album> album_list;
    }

    public static class Album extends BaseBean implements Serializable {
        public String company;
    }
}
