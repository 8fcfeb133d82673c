/*
 * Reads the device's music library from the media store and turns each row into a MusicBean.
 * getLocalMusic queries external audio flagged as music with a non-empty title, newest added
 * first. readMusicFromCursor then walks the cursor, looks up album art for each row, formats the
 * duration and splits the file path into folder and file name. A failed query gives a null cursor
 * and an empty list, and a row that throws while its bean is built is skipped.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.local;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import base.util.Timeutils;

import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;

import java.io.File;
import java.util.ArrayList;

public class ScanLocalMusic {
    public static ArrayList<MusicBean> getLocalMusic(Context context) {
        Cursor c = queryMusic(context, null, null);
        return readMusicFromCursor(context, c);
    }

    public static ArrayList<MusicBean> readMusicFromCursor(Context context, Cursor cursor) {
        long id;
        String songTitle;
        String artistName;
        int duration;
        long albumId;
        String filename;

        ArrayList<MusicBean> songs = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Column indexes follow the projection order in queryAudio, so reordering that
                // array shifts every index here.
                id = cursor.getLong(0);
                songTitle = cursor.getString(1);
                artistName = cursor.getString(2);
                cursor.getString(3); // album
                duration = cursor.getInt(4);
                cursor.getInt(5); // track
                cursor.getInt(6); // artist_id
                albumId = cursor.getLong(7);
                filename = cursor.getString(8);
                cursor.getLong(9); // date_modified

                try {
                    // Duration is in milliseconds and is divided down to whole seconds, so 215900
                    // becomes 215 before formatting. A null path or a path with no parent folder
                    // throws here, which skips the row.
                    songs.add(new MusicBean(
                            String.valueOf(id),
                            songTitle,
                            getAlbumArtPath(context, String.valueOf(albumId)),
                            artistName,
                            Timeutils.formatDuration(duration / 1000),
                            new File(filename).getParentFile().getAbsolutePath(),
                            new File(filename).getName(),
                            true));
                } catch (Throwable tr) {
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed after the loop, and also when it had no rows.
        if (cursor != null) {
            cursor.close();
        }
        return songs;
    }

    public static Cursor queryMusic(Context context, String where, String[] selectionArgs) {
        // Sorting by DATE_ADDED descending puts the most recently added songs first.
        return queryAudio(context, where, selectionArgs, MediaStore.Audio.Media.DATE_ADDED + " desc");
    }

    private static Cursor queryAudio(Context context, String where, String[] selectionArgs, String sortOrder) {
        try {
            where = "is_music=1 AND title != ''" + (!TextUtils.isEmpty(where) ? " AND " + where : "");
            return context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION,
                            MediaStore.Audio.AudioColumns.TRACK, MediaStore.Audio.AudioColumns.ARTIST_ID, MediaStore.Audio.AudioColumns.ALBUM_ID,
                            MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.Media.DATE_MODIFIED},
                    where,
                    selectionArgs,
                    sortOrder
            );
        } catch (Throwable tr) {
            // Any exception during the query gives null, which readMusicFromCursor treats as no
            // songs.
            return null;
        }
    }

    /**
     * Being static synchronized, only one album art lookup runs at a time across all callers.
     */
    private synchronized static String getAlbumArtPath(Context context, String albumId) {
        try {
            String[] projection = new String[]{"album_art"};
            Uri albumUri = Uri.parse("content://media"
                    + MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI.getPath() + "/"
                    + albumId);
            Cursor cursor = context.getContentResolver().query(albumUri,
                    projection, null, null, null);
            String path = null;
            if (cursor == null) {
                return null;
            }
            // Only the first column of the first row is read, and an empty result leaves the path
            // null.
            if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                cursor.moveToNext();
                path = cursor.getString(0);
            }
            cursor.close();
            return path;
        } catch (Throwable tr) {
            // An exception gives an empty string, while a null cursor gives null; the adapter
            // shows the default icon for both.
            return "";
        }
    }
}
