/*
 * Holds one song as it is listed, played and downloaded: display metadata, up to four download
 * URLs, a list of audio variants, and the local download state and file location. Identity rests
 * on downloadUrl alone through equals and hashCode, so two beans with different titles but the
 * same downloadUrl count as one song. getChannelStr turns the numeric channel into a one-letter
 * code using the constants at the end of the class.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.bean;

import android.os.Build;
import android.text.TextUtils;

import base.bean.BaseBean;

import com.test.example.YTAudioBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MusicBean extends BaseBean implements Serializable {
    public String id;
    public String title;
    public String image;
    public String artistName;
    public String durationstr;
    public int realduration;
    public int channel;
    public String listenUrl; // 试听链接
    public String downloadUrl; // 下载链接
    public String downloadUrl1;
    public String downloadUrl2;
    public String downloadUrl3;
    public List<YTAudioBean> ytlist = new ArrayList<>();
    /**
     * Read by DownAdapter: 2 shows Success and 3 shows Error. Any other value, including this
     * default 0, shows the progress bar instead.
     */
    public int downloadStats = 0;
    /**
     * Passed straight to the row's progress bar, but only while downloadStats is neither 2 nor 3.
     */
    public int progress; // 进度多少
    public String location;
    public String fileName;
    /**
     * When true, the download list hides both the result text and the progress bar, whatever
     * downloadStats holds.
     */
    public boolean isLocal = false;

    public MusicBean() {
    }

    /**
     * Fills only the display and file fields. channel stays 0 and every URL stays null, so
     * getChannelStr returns "nothing" until channel is set.
     */
    public MusicBean(String id, String title, String image, String artistName, String durationstr, String location, String fileName, boolean isLocal) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.artistName = artistName;
        this.location = location;
        this.fileName = fileName;
        this.durationstr = durationstr;
        this.isLocal = isLocal;
    }

    public String getTitle() {
        return title;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getImage() {
        return image;
    }

    public String getDurationstr() {
        return durationstr;
    }

    public String getListenUrl() {
        return listenUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDurationstr(String durationstr) {
        this.durationstr = durationstr;
    }

    public void setListenUrl(String listenUrl) {
        this.listenUrl = listenUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Compares downloadUrl only; id, title and every other field are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MusicBean)) {
            return false;
        }
        MusicBean musicBean = (MusicBean) o;
        // Objects.equals treats two null URLs as equal, so on this branch two beans without a
        // downloadUrl match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.equals(downloadUrl, musicBean.downloadUrl);
        }
        // On older versions, a null or empty downloadUrl never matches another bean, even one
        // holding the same empty value.
        return !TextUtils.isEmpty(downloadUrl) ? downloadUrl.equals(musicBean.downloadUrl) : false;
    }

    /**
     * Hashes downloadUrl alone to stay consistent with equals. Objects.hash wraps it in a
     * one-element array, giving 31 plus the string's hash, or 31 when it is null.
     */
    @Override
    public int hashCode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hash(downloadUrl);
        } else {
            return downloadUrl.hashCode();
        }
    }

    /**
     * Maps the channel constant to a single letter; for example, channel 8 gives "y". Any value
     * outside the five constants, including the default 0, gives "nothing".
     */
    public String getChannelStr() {
     if (channel == CHANNEL_SOUND) {
         return "s";
     } else if (channel == CHANNEL_XM) {
         return "x";
     } else if (channel == CHANNEL_BD) {
         return "b";
     } else if (channel == CHANNEL_YT) {
         return "y";
     } else if (channel == CHANNEL_JAMENDO) {
         return "j";
     }
      return "nothing";
    }

    // 1 - Jamendo ，3 - SoundCloud， 5-虾米音乐, 6-百度音乐， 8-YouTube
    public static final int CHANNEL_JAMENDO = 1;
    public static final int CHANNEL_SOUND = 3; //SoundCloud
    public static final int CHANNEL_XM = 5; //虾米音乐
    public static final int CHANNEL_BD = 6; //百度音乐
    public static final int CHANNEL_YT = 8; //YouTube
}
