/*
 * Download records live in one in-memory list for the whole process, guarded by its own lock. save
 * registers a record, and queued snapshots those still queued.
 */
package appcore.utility.download.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * A queued download; DownloadService fetches the records still at status 0.
 */
public class DOWNLOAD {

    public static final int STATUS_QUEUED = 0;
    public static final int STATUS_DONE = 1;
    public static final int STATUS_FAILED = 2;

    private static final List<DOWNLOAD> RECORDS = new ArrayList<>();

    public String url;
    public String download_id;
    public String path;
    public String thumb;
    public String title;
    public String filename;
    public int downloadStatus;

    /**
     * Duplicates are judged by identity, since equals is not overridden here. The same object
     * saved twice stays once, but two objects with equal fields both stay.
     */
    public void save() {
        synchronized (RECORDS) {
            if (!RECORDS.contains(this)) {
                RECORDS.add(this);
            }
        }
    }

    /**
     * Returns a copy, so callers can iterate it while other threads save records.
     */
    public static List<DOWNLOAD> queued() {
        List<DOWNLOAD> queued = new ArrayList<>();
        synchronized (RECORDS) {
            for (DOWNLOAD download : RECORDS) {
                if (download.downloadStatus == STATUS_QUEUED) {
                    queued.add(download);
                }
            }
        }
        return queued;
    }
}
