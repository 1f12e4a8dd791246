/*
 * Robolectric tests of MainActivity's start-up and tab bar. They cover the first-run guide and its
 * hand-off back, page switching from the three tab buttons, and EventBus registration surviving a
 * detach and re-attach. They also cover a theme that is fetched through DownloadService and
 * applied to the tab text. startAgain sets the guide flag so a test starts directly on the tabs;
 * the first test leaves it unset.
 */
package module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.ServerTestCase;

import appcore.api.theme.THEME;
import appcore.utility.AppStoragePath;
import appcore.utility.UserAppConst;
import appcore.utility.download.service.DownloadService;
import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;
import foundation.helper.MD5Tools;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ServerTestCase {

    /**
     * Mode 0 is Context.MODE_PRIVATE; the flag is committed before the activity is built so that
     * its start-up reads it.
     */
    private MainActivity startAgain() {
        app.getSharedPreferences(UserAppConst.APP_DATA, 0).edit().putBoolean("isFirstRunLead1", false).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void firstRunShowsGuideWhoseLastPageOpensTabs() throws Exception {
        // Only create is run: with no flag set, the activity starts LeadActivity through the
        // application and finishes itself.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent lead = shadowOf(app).getNextStartedActivity();
        assertEquals(LeadActivity.class.getName(), lead.getComponent().getClassName());
        assertTrue(first.isFinishing());

        LeadActivity guide = Robolectric.buildActivity(LeadActivity.class, lead).setup().get();
        ViewPager pager = guide.findViewById(R.id.lead_viewPager);
        // Jumps to the fifth page without animation. The pager keeps neighbouring pages as
        // children, so the loop keeps only the start button that is visible.
        pager.setCurrentItem(4, false);
        await(() -> pager.getChildCount() > 0);
        View start = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View s = pager.getChildAt(i).findViewById(R.id.start_expexperience);
            if (s.getVisibility() == View.VISIBLE) start = s;
        }
        start.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A fresh MainActivity now stays open, which shows the guide's button recorded that the
        // guide was seen.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(second.isFinishing());
        assertEquals(View.VISIBLE, second.findViewById(R.id.tab_card_index).getVisibility());
        assertEquals(3, ((ViewGroup) second.findViewById(R.id.main_tab_bar)).getChildCount());
    }

    @Test
    public void bottomTabSwitchesPage() {
        MainActivity main = startAgain();
        ViewGroup bar = main.findViewById(R.id.main_tab_bar);
        // Child 2 is the profile tab and child 1 the category tab; each tap shows its page and
        // hides the page shown before.
        bar.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_profile).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tab_card_index).getVisibility());
        bar.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_category).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tab_profile).getVisibility());
    }

    @Test
    public void tabsTakenOffAndPutBackStillHearTheBus() throws Exception {
        MainActivity main = startAgain();
        View profile = main.findViewById(R.id.tab_profile), category = main.findViewById(R.id.tab_category);
        ViewGroup pages = (ViewGroup) profile.getParent();
        // Removing and re-adding each page detaches and re-attaches its views, the case in which a
        // view could lose its EventBus registration.
        pages.removeView(profile);
        pages.addView(profile);
        pages.removeView(category);
        pages.addView(category);
        assertTrue(EventBus.getDefault().isregister(category.findViewById(R.id.category_view)));

        signIn("test", "123456");
        // After signIn, posting a Message with what 10009 on the bus is what the test relies on to
        // make the profile list show the signed-in user's name.
        Message login = new Message();
        login.what = 10009;
        EventBus.getDefault().post(login);
        ListView list = profile.findViewById(R.id.profile_list);
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.user_photo_name);
        await(() -> "测试用户".equals(name.getText().toString()));
    }

    @Test
    public void themeFromServerIsDownloadedAndApplied() throws Exception {
        int theme = Color.parseColor("#FF3366");
        // Checked first so the later wait cannot pass on a color that was already current.
        assertFalse(ThemeCenter.getInstance().getPrimaryColor() == theme);
        MainActivity main = startAgain();
        // peek leaves the intent queued, so the getNextStartedService call below still receives
        // it.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        // the host runs the service the app asked for
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        try {
            await(() -> ThemeCenter.getInstance().getPrimaryColor() == theme);
            ViewGroup bar = main.findViewById(R.id.main_tab_bar);
            bar.getChildAt(0).performClick();
            assertEquals(theme, ((TextView) bar.getChildAt(0).findViewById(R.id.tab_one_text)).getCurrentTextColor());
        } finally {
            // Runs even when an assertion fails. Each theme's cached file is named by
            // hashKeyForDisk of its download URL and is deleted, and then applyTheme runs again
            // without those files.
            for (THEME t : AppDataCenter.getInstance().getThemeList()) {
                new File(AppStoragePath.getCachePath(), MD5Tools.hashKeyForDisk(t.download_url)).delete();
            }
            ThemeCenter.getInstance().applyTheme();
        }
    }
}
