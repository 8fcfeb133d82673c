/*
 * Starts downloads with FileDownloader, saving each as an .mp3 under the external-storage
 * MusicDownloaded folder. Progress reaches the UI as DownloadEvent posts on the default EventBus,
 * with status 0 queued, 1 in progress, 2 completed and 3 failed. NotificationListener drives one
 * notification per task, updates the bean's downloadStats and progress, and on completion or error
 * merges the tracked beans into downloadHistory and saves it. getRecentDownloads returns a
 * newest-first copy, and removeDownload drops a bean from both the history and the task map.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;

import free.music.downloader.app.mp3.download.popular.songs.albums.bean.DownloadEvent;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton that tracks downloads. beansByTaskId maps a task id to its bean for tasks started in
 * this process. downloadHistory holds every known download, oldest first, and is persisted through
 * Constants.saveDownloadHistory.
 */
public class FileDownloadHelper {

    private volatile static FileDownloadHelper instance;

    /**
     * Entries are removed only by removeDownload, so finished and failed tasks stay mapped.
     */
    private static volatile Map<Integer, MusicBean> beansByTaskId = new HashMap<>();
    /**
     * Rebuilt each time as a snapshot of every mapped bean, finished ones included.
     */
    private static List<MusicBean> activeDownloads = new ArrayList<>();
    private static ArrayList<MusicBean> downloadHistory = new ArrayList<>();

    /**
     * Double-checked locking on the volatile field creates a single instance, and with it one
     * history load.
     */
    public static FileDownloadHelper getInstance() {
        if (instance == null) {
            synchronized (FileDownloadHelper.class) {
                if (instance == null) {
                    instance = new FileDownloadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Seeds the history from the saved one once. loadDownloadHistory runs twice here, reading and
     * parsing the preference each time.
     */
    private FileDownloadHelper() {
        if(Constants.loadDownloadHistory() != null)
        {
            downloadHistory.addAll(Constants.loadDownloadHistory());
        }
    }

    public void startDownload(MusicBean bean) {
        // The click is logged before validation, so it is counted even for a null bean.
        FbEvent.logDownloadClick(bean);

        // A null bean or empty URL reports failure with status 3 and starts nothing.
        if (bean == null || TextUtils.isEmpty(bean.downloadUrl)) {
            DownloadEvent mDownloadEvent = new DownloadEvent();
            mDownloadEvent.status = 3;
            mDownloadEvent.progress = 0;
            mDownloadEvent.bean = bean;
            EventBus.getDefault().post(mDownloadEvent);
            return;
        }
        // Only the path separators and NUL are replaced; for example, title "Back/Forth" and
        // artist "X" give "Back_Forth-X.mp3".
        String baseName = toFileName(bean.getTitle() + "-" + bean.artistName);
        String savePath = getDownloadDirectory() + File.separator + baseName + ".mp3";
        try {
            // An existing file gets the current milliseconds appended in parentheses, as in
            // "Song-X(<millis>).mp3", so earlier downloads are not overwritten.
            if (new File(savePath).exists()) {
                long mills = new Date().getTime();
                savePath = getDownloadDirectory() + File.separator + baseName + "(" + String.valueOf(mills) + ")" + ".mp3";
            }
        } catch (Throwable e) {
        }
        Uri downloadUri = Uri.parse(savePath);
        if (downloadUri == null) {
            ToastUtils.show("Sdcard not mounted……");
            return;
        }
        // The tag carries the bean so the listener can read its title, and each task gets its own
        // NotificationListener. It allows one automatic retry, and force re-download stops a file
        // already at the path from counting as done.
        BaseDownloadTask task = FileDownloader.getImpl().create(bean.getDownloadUrl())
                .setPath(savePath).setAutoRetryTimes(1)
                .setTag(bean).setListener(new NotificationListener(new FileDownloadNotificationHelper())).setForceReDownload(true);

        int taskId = task.start();
        ToastUtils.show(bean.title + " is added queue");
        // Records the actual save location, including any timestamp suffix.
        bean.location = getDownloadDirectory();
        bean.fileName = new File(savePath).getName();
        beansByTaskId.put(taskId, bean);
        // removeAll then addAll moves every tracked bean to the end of the history, using
        // MusicBean.equals, without duplicating it. For example, history [A, B] with tracked {B,
        // C} becomes [A, B, C]. The history is not saved here, only on completion or error.
        activeDownloads = new ArrayList<>(beansByTaskId.values());
        try {
            downloadHistory.removeAll(activeDownloads);
        } catch (Throwable e) {
        }
        downloadHistory.addAll(activeDownloads);
        DownloadEvent mDownloadEvent = new DownloadEvent();
        mDownloadEvent.status = 0;
        mDownloadEvent.progress = 0;
        mDownloadEvent.bean = bean;
        EventBus.getDefault().post(mDownloadEvent);
    }

    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_').replace('\0', '_');
    }

    /**
     * Creates the folder when missing; the mkdirs result is not checked.
     */
    public String getDownloadDirectory() {
        File f = new File(Environment.getExternalStorageDirectory(), "MusicDownloaded");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }

    /**
     * A notification for one task whose tap opens MainActivity.
     */
    public static class NotificationItem extends BaseNotificationItem {
        PendingIntent contentIntent;
        android.support.v4.app.NotificationCompat.Builder builder;

        private NotificationItem(int id, String title, String desc) {
            super(id, title, desc);

            Intent nfIntent;

            nfIntent = Intent.makeMainActivity(new ComponentName(App.getInstance(), MainActivity.class));

            contentIntent = PendingIntent.getActivity(App.getInstance(), 0,
                    nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // From Android O up it posts on channel "10001" at minimum importance; re-creating an
            // existing channel only updates its name.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                int importance = android.app.NotificationManager.IMPORTANCE_MIN;
                NotificationChannel notificationChannel = new NotificationChannel("10001", com.liulishuo.filedownloader.util.FileDownloadHelper.getAppContext().getString(R.string.app_name), importance);
                getManager().createNotificationChannel(notificationChannel);
                builder = new NotificationCompat.Builder(com.liulishuo.filedownloader.util.FileDownloadHelper.getAppContext(), "10001");
            } else {
                // Before O the builder's channel argument, here the app name, is ignored.
                builder = new NotificationCompat.Builder(com.liulishuo.filedownloader.util.FileDownloadHelper.getAppContext(), com.liulishuo.filedownloader.util.FileDownloadHelper.getAppContext().getString(R.string.app_name));
            }

            builder
                    .setDefaults(android.app.Notification.DEFAULT_LIGHTS)
                    .setOnlyAlertOnce(true)
                    .setOngoing(true)
                    .setAutoCancel(true)
                    .setContentTitle(getTitle())
                    .setContentText(desc)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(android.R.drawable.stat_sys_download);
        }

        /**
         * Appends a status word to the description, which create passes as empty, so the text
         * reads like " progress". Any failure is swallowed and the notification is not updated.
         */
        @Override
        public void show(boolean ticker, int status, boolean isForeground) {
            try {
                String desc = getDesc();
                switch (status) {
                    case FileDownloadStatus.pending:
                        desc += " pending";
                        break;
                    case FileDownloadStatus.started:
                        desc += " started";
                        break;
                    case FileDownloadStatus.progress:
                        desc += " progress";
                        break;
                    case FileDownloadStatus.retry:
                        desc += " retry";
                        break;
                    case FileDownloadStatus.error:
                        desc += " error";
                        break;
                    case FileDownloadStatus.paused:
                        desc += " paused";
                        break;
                    case FileDownloadStatus.completed:
                        desc += " completed";
                        break;
                    case FileDownloadStatus.warn:
                        desc += " warn";
                        break;
                }

                builder.setContentTitle(getTitle()).setContentText(desc);
                if (ticker) {
                    builder.setTicker(desc);
                }

                // The bar is indeterminate whenever the task is not in the foreground.
                builder.setProgress(getTotal(), getSofar(), !isForeground);

                getManager().notify(getId(), builder.build());
            } catch (Throwable th) {}
        }
    }

    private class NotificationListener extends FileDownloadNotificationListener {

        public NotificationListener(FileDownloadNotificationHelper helper) {
            super(helper);
        }

        @Override
        protected BaseNotificationItem create(BaseDownloadTask task) {
            // The title comes from the bean stored as the task tag in startDownload.
            return new NotificationItem(task.getId(), ((MusicBean) task.getTag()).getTitle(), "");
        }

        @Override
        public void destroyNotification(final BaseDownloadTask task) {
            super.destroyNotification(task);
            // Each call spawns a new single-thread executor, so the toast and file deletion run
            // off the callback thread; it is shut down once that task has run.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    int status = task.getStatus();
                    // Status -3: the download completed; otherwise drop the partial file
                    if (status == FileDownloadStatus.completed) {
                        ToastUtils.showOnUiThread(((MusicBean) task.getTag()).getTitle() + " Download Completed");
                    } else {
                        File targetFile = new File(task.getTargetFilePath());
                        if (targetFile.exists()) {
                            targetFile.delete();
                        }
                    }
                }
            });
            executor.shutdown();
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            // Tasks not started through startDownload in this process are ignored.
            if (beansByTaskId.get(task.getId()) != null) {
                beansByTaskId.get(task.getId()).downloadStats = 1;
                // Multiplies in long so large files don't overflow int: 1,500,000,000 × 100
                // exceeds int's range. For example, 3,000,000 of 6,000,000 bytes gives 50. An
                // unknown total (0 or less) gives 0.
                int progress = totalBytes > 0 ? (int) (100L * soFarBytes / totalBytes) : 0;
                beansByTaskId.get(task.getId()).progress = progress;
                DownloadEvent mDownloadEvent = new DownloadEvent();
                mDownloadEvent.status = 1;
                mDownloadEvent.progress = progress;
                mDownloadEvent.bean = beansByTaskId.get(task.getId());
                EventBus.getDefault().post(mDownloadEvent);
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);

            // Marks the bean done, saves the merged history, posts status 2 at 100, and asks the
            // media scanner to index the file so media apps can see it.
            if (beansByTaskId.get(task.getId()) != null) {
                beansByTaskId.get(task.getId()).downloadStats = 2;
                activeDownloads = new ArrayList<>(beansByTaskId.values());
                downloadHistory.removeAll(activeDownloads);
                downloadHistory.addAll(activeDownloads);
                Constants.saveDownloadHistory(downloadHistory);
                DownloadEvent mDownloadEvent = new DownloadEvent();
                mDownloadEvent.status = 2;
                mDownloadEvent.progress = 100;
                mDownloadEvent.bean = beansByTaskId.get(task.getId());
                EventBus.getDefault().post(mDownloadEvent);

                try {
                    String outPath = task.getTargetFilePath();
                    // The media scanner broadcast needs a file: URI, so the scheme is prefixed to
                    // the absolute target path.
                    Uri fileUri = Uri.parse("file://" + outPath);
                    App.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Tells other screens to reload after a new download.
                Constants.refreshRequired = true;
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            if (beansByTaskId.get(task.getId()) != null) {
                // Marks the bean failed and saves the history before posting status 3 and asking
                // the user to try another server.
                beansByTaskId.get(task.getId()).downloadStats = 3;
                try {
                    activeDownloads = new ArrayList<>(beansByTaskId.values());
                    // Only the removeAll step runs under the lock; addAll and the save run outside
                    // it.
                    synchronized (downloadHistory) {
                        downloadHistory.removeAll(activeDownloads);
                    }
                    downloadHistory.addAll(activeDownloads);
                    Constants.saveDownloadHistory(downloadHistory);
                } catch (Throwable ex) {}

                DownloadEvent mDownloadEvent = new DownloadEvent();
                mDownloadEvent.status = 3;
                mDownloadEvent.progress = 0;
                mDownloadEvent.bean = beansByTaskId.get(task.getId());
                EventBus.getDefault().post(mDownloadEvent);
                ToastUtils.showOnUiThread("Please try other Server......");
            }
        }
    }

    /**
     * A reversed copy gives newest first, and changing it does not touch the stored history.
     */
    public ArrayList<MusicBean> getRecentDownloads() {
        if (downloadHistory == null) {
            return new ArrayList<>();
        }
        ArrayList<MusicBean> list = new ArrayList<>();
        list.addAll(downloadHistory);
        Collections.reverse(list);
        return list;
    }

    /**
     * Removes the first equal element from the history and the first matching task entry; the
     * history is not saved here, and any exception is swallowed.
     */
    public void removeDownload(MusicBean bean) {
        try {
            if (downloadHistory != null) {
                downloadHistory.remove(bean);
            }
            for (Iterator<Map.Entry<Integer, MusicBean>> it = beansByTaskId.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Integer, MusicBean> item = it.next();
                MusicBean target = item.getValue();
                if (target.equals(bean)) {
                    it.remove();
                    break;
                }
            }
        } catch (Throwable th) {}
    }

    /**
     * Returns the live list, so a caller's changes alter the helper's own history.
     */
    public ArrayList<MusicBean> getDownloadHistory() {
        if(downloadHistory == null)
        {
            return new ArrayList<>();
        }
        return downloadHistory;
    }
}
