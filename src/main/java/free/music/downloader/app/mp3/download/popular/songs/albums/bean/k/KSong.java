/*
 * Playback details for one song: a media URL, lyrics text and an image URL.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.bean.k;

import base.bean.BaseBean;

import java.io.Serializable;

/**
 * 酷狗播放对象
 */
public class KSong extends BaseBean implements Serializable {
    public String url;
    public String lyrics;
    public String imgUrl;
}
