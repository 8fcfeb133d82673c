/*
 * No fields are declared; the type by itself is all it carries.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.bean;

import base.bean.BaseBean;

public class RewardLoadedEvent extends BaseBean {
}
