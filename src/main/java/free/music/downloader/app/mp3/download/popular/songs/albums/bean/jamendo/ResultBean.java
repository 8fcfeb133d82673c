/*
 * Same wrapper shape as the artist result, but it lists track records instead.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.bean.jamendo;

import base.bean.BaseBean;

import java.util.List;

public class ResultBean extends BaseBean {
    public Headers headers;
    public List<TrackBean> results;
}
