/*
 * Runs the account flows under Robolectric against the test server: login refusals, login from the
 * profile tab and its menu, registration by phone, password recovery, email masking on the success
 * screen, avatar upload, and logout from settings. Screens are chained by replaying each recorded
 * started Intent through start, which also idles the main looper so work posted during setup has
 * run before assertions. Verification codes are not known ahead of time, so getCode reads the last
 * message the server sent to the number. Login state is checked through the SESSION singleton.
 */
package module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import app.ServerTestCase;

import appcore.utility.UserAppConst;

import com.nizaima.pechoin.R;

import imagepicker.view.UploadImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import module.home.activity.AlbumSelectorActivity;
import module.home.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import brarilia.SESSION;
import brarilia.model.UserProfileModel;
import brarilia.protocol.USER;

/** Logging in, registering, finding the password, the profile tab, the user's information and settings. */
public class AccountTest extends ServerTestCase {

    /**
     * Sets the text directly, without key events. The TextView cast also fits EditText fields,
     * since EditText extends TextView.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next recorded Intent, so a second call returns the one after it, and returns
     * its fully qualified class name.
     */
    private static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * setup() runs create, start and resume; idling the main looper afterwards runs what the
     * screen posted during them. A null intent lets Robolectric build a default one.
     */
    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The app's start on its profile tab. */
    private MainActivity profileTab() {
        // Stores false under isFirstRunLead1 before MainActivity starts, so the activity reads it
        // already set; commit writes synchronously.
        app.getSharedPreferences(UserAppConst.APP_DATA, 0).edit().putBoolean("isFirstRunLead1", false).commit();
        MainActivity main = start(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        // Drops whatever the start and the tab tap launched, so next() later sees only what the
        // test itself clicks.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Has the stand-in text a code to the number, and types it into the form. */
    private void getCode(Activity a, int button, int field, String mobile) throws Exception {
        // The message is awaited because the click sends the request to the server. Stripping
        // every non-digit leaves the code, as long as the code is the message's only digits.
        a.findViewById(button).performClick();
        await(() -> server.lastMessageTo(mobile) != null);
        type(a, field, server.lastMessageTo(mobile).replaceAll("\\D", ""));
    }

    @Test
    public void loginRefusesEmptyNameAndWrongPassword() throws Exception {
        UserLoginActivity login = start(UserLoginActivity.class, null);
        // An empty name is refused before any request, so the toast is read at once. The wrong
        // password is only refused after the server replies, hence the await below.
        login.findViewById(R.id.user_login_btn).performClick();
        assertEquals("请输入用户名/邮箱/手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.user_login_username_email_phone, "test");
        type(login, R.id.user_login_password, "1234567");
        login.findViewById(R.id.user_login_btn).performClick();
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SESSION.getInstance().getIsLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginShowsUserOnProfileTabWhoseMenuOpensScreens() throws Exception {
        MainActivity main = profileTab();
        // Signed out, the name field shows the guest label and menu entry 0 leads to login instead
        // of its own page.
        assertEquals("登录/注册", text(main, R.id.user_photo_name));
        GridView menu = main.findViewById(R.id.user_information_grid);
        menu.getAdapter().getView(0, null, menu).performClick();
        assertEquals(UserLoginActivity.class.getName(), next(main));

        main.findViewById(R.id.user_photo_name).performClick();
        UserLoginActivity login = start(UserLoginActivity.class, shadowOf(main).getNextStartedActivity());
        type(login, R.id.user_login_username_email_phone, "test");
        type(login, R.id.user_login_password, "123456");
        login.findViewById(R.id.user_login_btn).performClick();
        // A successful login finishes its screen. The profile name is then awaited, since the tab
        // updates after that.
        await(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        await(() -> "测试用户".equals(text(main, R.id.user_photo_name)));

        List<String> opened = new ArrayList<>();
        // Once signed in, each of the ten menu entries starts a screen. Only the part after the
        // last dot of the class name is kept, e.g. a.b.AddressActivity becomes AddressActivity.
        for (int i = 0; i < 10; i++) {
            menu.getAdapter().getView(i, null, menu).performClick();
            String c = next(main);
            opened.add(c.substring(c.lastIndexOf('.') + 1));
        }
        assertEquals(Arrays.asList("CollectedActivity", "CashgiftActivity", "CouponActivity", "MoneyActivity",
                "RankPointsActivity", "AddressActivity", "AlbumActivity", "MyCommunityArticleActivity", "UserPlanActivity",
                "ThemesActivity"), opened);
    }

    @Test
    public void registerByPhoneSignsInTheNewUser() throws Exception {
        UserLoginActivity login = start(UserLoginActivity.class, null);
        login.findViewById(R.id.user_top_view_right).performClick();
        UserRegisterActivity register = start(UserRegisterActivity.class, shadowOf(login).getNextStartedActivity());
        type(register, R.id.register_mobile, "13912345678");
        getCode(register, R.id.register_get_code, R.id.register_code, "13912345678");
        type(register, R.id.register_phone_password, "abc123");
        register.findViewById(R.id.register_phone_submit).performClick();
        // Submitting finishes both the register screen and the login screen behind it, and leaves
        // the new user signed in with the number in the stored user info.
        await(register::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(SESSION.getInstance().getIsLogin());
        assertTrue(SESSION.getInstance().getUserInfo().contains("13912345678"));

        // a new user has no nickname yet: the completion screen saves one
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(CompleteInformationActivity.class.getName(), next.getComponent().getClassName());
        CompleteInformationActivity complete = start(CompleteInformationActivity.class, next);
        type(complete, R.id.complete_nickname, "新用户");
        complete.findViewById(R.id.complete_submit).performClick();
        await(complete::isFinishing);
        assertTrue(SESSION.getInstance().getUserInfo().contains("新用户"));
    }

    @Test
    public void findPasswordByPhoneThenLoginLeavesNoLoginScreen() throws Exception {
        UserLoginActivity login = start(UserLoginActivity.class, null);
        login.findViewById(R.id.user_login_find_password).performClick();
        UserFindPasswordActivity find = start(UserFindPasswordActivity.class, shadowOf(login).getNextStartedActivity());
        type(find, R.id.find_password_mobile, "13800000001");
        type(find, R.id.find_password_new_password, "newpass1");
        // The first submit, without a code, checks the local prompt; the second comes after
        // getCode has filled the field.
        find.findViewById(R.id.find_password_phone_submit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        getCode(find, R.id.find_password_get_code, R.id.find_password_code, "13800000001");
        find.findViewById(R.id.find_password_phone_submit).performClick();
        await(find::isFinishing);

        UserFindPwdSuccess success = start(UserFindPwdSuccess.class, shadowOf(find).getNextStartedActivity());
        // Recovery by phone shows the mobile block and hides the email block.
        assertEquals(View.VISIBLE, success.findViewById(R.id.find_pwd_mobile_ll).getVisibility());
        assertEquals(View.GONE, success.findViewById(R.id.find_pwd_email_ll).getVisibility());

        // 去登录: a new login screen in place of the first one
        success.findViewById(R.id.find_pwd_login).performClick();
        assertTrue(login.isFinishing());
        UserLoginActivity again = start(UserLoginActivity.class, shadowOf(success).getNextStartedActivity());
        type(again, R.id.user_login_username_email_phone, "test");
        type(again, R.id.user_login_password, "newpass1");
        // The password set during recovery now signs in.
        again.findViewById(R.id.user_login_btn).performClick();
        await(again::isFinishing);
        assertTrue(SESSION.getInstance().getIsLogin());
    }

    @Test
    public void findPasswordByEmailMasksAShortAddress() {
        // Each pair is an address and its expected masked form. A two-letter name is wholly
        // replaced by four stars, while an eight-letter name keeps its first two and last two
        // letters.
        for (String[] c : new String[][] {{"ab@qq.com", "****@qq.com"}, {"abcdefgh@qq.com", "ab****gh@qq.com"}}) {
            // The success screen is opened directly with the email type and address extras,
            // without going through recovery.
            Intent intent = new Intent(app, UserFindPwdSuccess.class)
                    .putExtra(UserFindPwdSuccess.FIND_TYPE, UserFindPwdSuccess.EMAIL_TYPE)
                    .putExtra(UserFindPwdSuccess.EMAIL_ADDRESS, c[0]);
            assertEquals(c[1], text(start(UserFindPwdSuccess.class, intent), R.id.find_pwd_email));
        }
    }

    @Test
    public void changedAvatarIsUploadedAndShown() throws Exception {
        signIn("test", "123456");
        USER user = new USER();
        // USER is rebuilt from the session's stored JSON and handed over as the extra the
        // information screen reads.
        user.fromJson(new JSONObject(SESSION.getInstance().getUserInfo()));
        UserInformationActivity info = start(UserInformationActivity.class,
                new Intent(app, UserInformationActivity.class).putExtra(UserInformationActivity.USER_INFO, user));
        UploadImageView avatar = info.findViewById(R.id.info_avatar);
        avatar.performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(AlbumSelectorActivity.class.getName(), pick.getComponent().getClassName());

        // A real 8x8 PNG is written so the picked file can be decoded and uploaded.
        File file = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's reply is delivered as the result of the recorded Intent, with the path list
        // under the result key.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(file.getPath()))));
        // The expected URL is built from the name the view gave the image. The upload is proved
        // three ways: the session info names it, the server answers 200 for it, and the view shows
        // a drawable.
        String url = server.getUrl() + "/uploads/" + avatar.mImagesName;
        await(() -> SESSION.getInstance().getUserInfo().contains(avatar.mImagesName));
        await(() -> {
            try {
                return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode() == 200;
            } catch (Exception e) {
                // A connection error counts as not there yet, so the await keeps polling instead
                // of failing.
                return false;
            }
        });
        assertNotNull(avatar.getDrawable());

        // A fresh profile load confirms that the server, not only the session, stored the URL as
        // the avatar thumb.
        UserProfileModel profile = new UserProfileModel(app);
        profile.getUserProfile(listener);
        await(() -> !replies.isEmpty());
        assertEquals(url, profile.user.avatar.thumb);
    }

    @Test
    public void logoutInSettingsReturnsProfileTabToGuest() throws Exception {
        signIn("test", "123456");
        MainActivity main = profileTab();
        await(() -> "测试用户".equals(text(main, R.id.user_photo_name)));
        main.findViewById(R.id.user_photo_setting).performClick();
        SettingActivity settings = start(SettingActivity.class, shadowOf(main).getNextStartedActivity());

        ((CheckBox) settings.findViewById(R.id.setting_hd)).setChecked(false);
        // The default of true makes this fail if unchecking wrote nothing.
        assertFalse(app.getSharedPreferences(UserAppConst.USER_DATA, 0).getBoolean("isHD", true));
        // Logout is checked without awaiting: the session, the profile label and the finishing
        // settings screen must all change during the click.
        settings.findViewById(R.id.setting_logout).performClick();
        assertFalse(SESSION.getInstance().getIsLogin());
        assertEquals("登录/注册", text(main, R.id.user_photo_name));
        assertTrue(settings.isFinishing());
    }
}
