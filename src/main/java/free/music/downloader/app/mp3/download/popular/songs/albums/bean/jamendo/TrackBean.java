/*
 * One track record with its id, name, playback and download addresses and image, plus the album
 * and artist it belongs to. Duration and position are ints; every other field, including the ids
 * and the release date, is kept as a string.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.bean.jamendo;

import base.bean.BaseBean;

import java.io.Serializable;

/**
 * Jamendo作品对象
 */
public class TrackBean extends BaseBean implements Serializable {
    public String id;
    public int position;
    public String name;
    public String audio; // 歌曲数据，播放的地址
    public String audiodownload;
    public String prourl;
    public String image; // 封面
    public int duration; // 持续时间
    public String album_id; // 专辑id
    public String album_name; // 专辑名称
    public String album_image; // 封面
    public String releasedate;
    public String license_ccurl;
    public String artist_id; // 歌手id
    public String artist_name; // 歌手名称
    public String artist_idstr;
    public String shorturl;
    public String shareurl;
}
