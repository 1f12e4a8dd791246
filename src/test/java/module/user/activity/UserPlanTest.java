/*
 * Drives the plan list and plan detail screens against a signed-in session, checking the list
 * rows, the countdown that completes a plan, the result passed back to the list, a done plan
 * returning from the background, and the no-network panel. Row views are built through
 * rows(list).getView and read with text, so no layout pass is needed. The detail screen is opened
 * either from the Intent the list started for a result or from one built by detail. The countdown
 * is stepped by moving the shadow clock and then idling the main looper.
 */
package module.user.activity;

import static module.user.activity.ThemesTest.rows;
import static module.user.activity.ThemesTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import app.ServerTestCase;

import com.nizaima.pechoin.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

public class UserPlanTest extends ServerTestCase {

    @Test
    public void planListShowsTheStandInsPlans() throws Exception {
        signIn("test", "123456");
        UserPlanActivity a = Robolectric.buildActivity(UserPlanActivity.class).setup().get();
        ListView list = a.findViewById(R.id.user_plain_list);
        // The rows are read only once the count reaches 3, so getView for indexes 0 to 2 has data
        // to bind.
        await(() -> rows(list).getCount() == 3);
        // Passing null as the recycled view makes each call bind a fresh row, so every assertion
        // reads its own newly built view of row 0.
        assertEquals("每日补水面膜", text(rows(list).getView(0, null, list), R.id.user_pain_title));
        assertEquals("已完成3次", text(rows(list).getView(0, null, list), R.id.user_plain_times));
        assertEquals("去完成", text(rows(list).getView(0, null, list), R.id.user_plain_state));
    }

    @Test
    public void countdownToTheEndMarksThePlanDoneAndTheListShowsIt() throws Exception {
        signIn("test", "123456");
        UserPlanActivity plans = Robolectric.buildActivity(UserPlanActivity.class).setup().get();
        ListView list = plans.findViewById(R.id.user_plain_list);
        await(() -> rows(list).getCount() == 3);
        // Clicking the third row (index 2) makes the list start the detail screen for a result;
        // the captured Intent is used both to build the detail activity and, later, to hand the
        // result back through receiveResult.
        rows(list).getView(2, null, list).performClick();
        ShadowActivity.IntentForResult open = shadowOf(plans).getNextStartedActivityForResult();

        UserPlanDetailActivity a = Robolectric.buildActivity(UserPlanDetailActivity.class, open.intent).setup().get();
        // The header title is awaited because the plan's details arrive after setup, not during
        // it.
        await(() -> text(a.getWindow().getDecorView(), R.id.user_plan_detail_header_title).equals("早晨防晒"));
        assertEquals("用时60秒", text(a.getWindow().getDecorView(), R.id.user_plan_detail_use_time));
        Button button = a.findViewById(R.id.user_plan_complete_btn);
        button.performClick();
        // the clock jumps, so each step runs a single tick
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        shadowOf(Looper.getMainLooper()).idle();
        // Half of the 60 seconds has passed (60 - 30 = 30), so the button shows 0:30 remaining on
        // its first line and its pause label on the second.
        assertEquals("0:30\n暂停", button.getText().toString());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        // The second 30 seconds reaches the full 60, and the dialog tagged completed is awaited
        // rather than checked after a single idle.
        await(() -> a.getSupportFragmentManager().findFragmentByTag("completed") != null);

        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("completed");
        assertEquals("你已累计完成1次", text(dialog.getView(), R.id.plan_completed_count));
        assertEquals("美丽来自每一天的积累。", text(dialog.getView(), R.id.plan_completed_wisdom));
        assertEquals("已完成", button.getText().toString());
        // Once the plan is completed, the button stays disabled so the countdown cannot be started
        // again.
        assertFalse(button.isEnabled());

        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result is handed to the list by hand with the original Intent; row 2's state label
        // is then awaited until it shows the completed-today text.
        shadowOf(plans).receiveResult(open.intent, Activity.RESULT_OK, null);
        await(() -> text(rows(list).getView(2, null, list), R.id.user_plain_state).equals("今天已完成"));
    }

    /**
     * Builds the Intent the list would send, with the plan id under PLAN_ID and the done flag
     * under IS_DONE, so a test can open the detail screen directly.
     */
    private Intent detail(String id, boolean done) {
        return new Intent(app, UserPlanDetailActivity.class).putExtra(UserPlanDetailActivity.PLAN_ID, id)
                .putExtra(UserPlanDetailActivity.IS_DONE, done);
    }

    @Test
    public void aDonePlanBackFromTheBackgroundStartsNoCountdown() throws Exception {
        signIn("test", "123456");
        ActivityController<UserPlanDetailActivity> c =
                Robolectric.buildActivity(UserPlanDetailActivity.class, detail("3", true)).setup();
        UserPlanDetailActivity a = c.get();
        await(() -> text(a.getWindow().getDecorView(), R.id.user_plan_detail_header_title).equals("早晨防晒"));
        // After the full background-and-back cycle, 2 seconds of clock and an idle would run any
        // countdown tick that resuming had started; the button keeping its done text shows that
        // none started.
        c.pause().stop().restart().start().resume();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已完成", ((Button) a.findViewById(R.id.user_plan_complete_btn)).getText().toString());
    }

    @Test
    public void withoutNetworkTheReloadPanelShows() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved before it is cleared so the same one can be restored later;
        // a null active network is what makes the app see no connection.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        UserPlanDetailActivity a = Robolectric.buildActivity(UserPlanDetailActivity.class, detail("3", false)).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_network).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.user_plan_detail_work_view).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        // The network is restored before the click, so the reload finds a connection, loads the
        // plan and hides the panel.
        a.findViewById(R.id.not_network_reload).performClick();
        await(() -> text(a.getWindow().getDecorView(), R.id.user_plan_detail_header_title).equals("早晨防晒"));
        assertEquals(View.GONE, a.findViewById(R.id.no_network).getVisibility());
    }
}
