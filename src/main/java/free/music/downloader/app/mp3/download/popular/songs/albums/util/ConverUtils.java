package free.music.downloader.app.mp3.download.popular.songs.albums.util;

import android.text.TextUtils;

import base.util.Timeutils;

import com.okhttp.musiclibrary.aidl.model.SongInfo;

import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts between the app's MusicBean and the player's SongInfo.
 */
public class ConverUtils {

    public static List<SongInfo> toSongInfoList(ArrayList<MusicBean> beans) {
        List<SongInfo> songs = new ArrayList<>();
        for (MusicBean bean : beans) {
            songs.add(toSongInfo(bean));
        }
        return songs;
    }

    /**
     * Local songs and finished downloads play from their file (location + fileName), others from
     * listenUrl. The "mm:ss" or "hh:mm:ss" durationstr becomes milliseconds.
     */
    private static SongInfo toSongInfo(MusicBean bean) {
        SongInfo song = new SongInfo();
        song.setSongId(bean.id);
        song.setSongName(bean.title);
        song.setArtist(bean.artistName);
        song.setSongCover(bean.image);
        song.setDownloadUrl(bean.downloadUrl);
        boolean inFile = (bean.isLocal || bean.downloadStats == 2) && !TextUtils.isEmpty(bean.location);
        song.setSongUrl(inFile ? new File(bean.location, bean.fileName).getAbsolutePath() : bean.listenUrl);
        long seconds = 0;
        if (!TextUtils.isEmpty(bean.durationstr)) {
            for (String part : bean.durationstr.split(":")) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        }
        song.setDuration(seconds * 1000);
        song.channel = bean.channel;
        song.downloadStats = bean.downloadStats;
        song.location = bean.location;
        return song;
    }

    /**
     * Null for a null song. The song's url becomes listenUrl; the bean's download state starts
     * afresh.
     */
    public static MusicBean toMusicBean(SongInfo song) {
        if (song == null) {
            return null;
        }
        MusicBean bean = new MusicBean();
        bean.id = song.getSongId();
        bean.setTitle(song.getSongName());
        bean.setArtistName(song.getArtist());
        bean.setImage(song.getSongCover());
        bean.setDownloadUrl(song.getDownloadUrl());
        bean.setListenUrl(song.getSongUrl());
        bean.setDurationstr(Timeutils.formatDuration(song.getDuration() / 1000));
        bean.channel = song.channel;
        return bean;
    }
}
