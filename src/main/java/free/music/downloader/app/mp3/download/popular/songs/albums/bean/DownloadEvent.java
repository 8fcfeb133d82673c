/*
 * Bundles one song with an integer status and a progress value.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.bean;

import base.bean.BaseBean;

public class DownloadEvent extends BaseBean {
    public MusicBean bean;
    public int status;
    public int progress;
}
