/*
 * One artist record with id, name, join date, cover image, and website and share links, all kept
 * as strings.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.bean.jamendo;

import base.bean.BaseBean;

import java.io.Serializable;

public class ArtistBean extends BaseBean implements Serializable {
    public String id;
    public String name;
    public String website;
    public String joindate;
    public String image; // 封面
    public String shorturl;
    public String shareurl;
}
