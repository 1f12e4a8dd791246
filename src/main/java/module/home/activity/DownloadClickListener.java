/*
 * Handles the confirm click of DownloadThemeDialogActivity. When the dialog holds a URL it queues
 * a theme download through ThemeModel.addDownload; otherwise it treats url_or_id as an id and
 * previews that theme. Both paths post an EventBus Message with what set to 10052, then close the
 * dialog, so isUrl and url_or_id must be set before the click.
 */
package module.home.activity;

import android.os.Message;
import android.view.View;

import foundation.eventbus.EventBus;

import brarilia.model.ThemeModel;

class DownloadClickListener implements View.OnClickListener {
    final DownloadThemeDialogActivity activity;

    DownloadClickListener(DownloadThemeDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.isUrl) {
            ThemeModel themeModel = new ThemeModel(this.activity);
            themeModel.addDownload(activity.url_or_id);


            Message msg = new Message();
            msg.what = 10052;
            EventBus.getDefault().post(msg);
        } else {
            ThemeModel themeModel = new ThemeModel(this.activity);
            themeModel.preview(activity, activity.url_or_id);


            Message msg = new Message();
            msg.what = 10052;
            EventBus.getDefault().post(msg);
        }

        this.activity.finish();
    }
}
