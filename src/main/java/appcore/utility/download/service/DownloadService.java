package appcore.utility.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import appcore.utility.AppStoragePath;
import appcore.utility.download.protocol.DOWNLOAD;
import appcore.utility.model.ThemeCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches each queued DOWNLOAD (theme files) to the cache folder, under its download_id, then
 * has ThemeCenter take the theme to show.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (DOWNLOAD download : DOWNLOAD.queued()) {
                    fetch(download);
                }
                // A theme fetched now shows on the screens built from here on.
                ThemeCenter.getInstance().applyTheme();
                stopSelf();
            }
        }).start();
        return START_NOT_STICKY;
    }

    private static void fetch(DOWNLOAD download) {
        File file = new File(AppStoragePath.getCachePath(), download.download_id);
        File part = new File(file.getPath() + ".part");
        try {
            InputStream in = new URL(download.url).openStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            // Renamed only once whole, since a theme counts as cached when its file exists.
            part.renameTo(file);
            download.path = file.getPath();
            download.downloadStatus = DOWNLOAD.STATUS_DONE;
        } catch (Exception e) {
            part.delete();
            download.downloadStatus = DOWNLOAD.STATUS_FAILED;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
