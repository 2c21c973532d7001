/*
 * Robolectric tests that drive the login and forecast screens end to end. Tests that need a
 * backend start the stub AppServer as a separate java process on a free port and point
 * RequestData.host at it; stopServer kills that process after each test. RequestData answers
 * through the main looper, so waitFor polls a condition while idling that looper to let posted
 * callbacks run. Login outcomes are read from the latest toast.
 */
package com.dravevel.android.emergentpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.login.LoginActivity;

import java.io.*;
import java.net.ServerSocket;
import java.time.*;
import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Stays null in tests that never call startServer, which stopServer checks before destroying
     * it.
     */
    private Process server;

    private void startServer() throws Exception {
        String port;
        // Binding port 0 lets the OS pick a free port. The socket is closed again so the server
        // process can bind the same port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = "" + free.getLocalPort();
        }
        RequestData.host = "http://127.0.0.1:" + port;
        // Runs the server source file directly with the java launcher; the path is relative to the
        // working directory.
        server = new ProcessBuilder("java", "stubs/server/AppServer.java", port).start();
        // Blocks until the server prints its startup line, which it does only after binding, so
        // requests cannot reach the port too early.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
    }

    @After
    public void stopServer() {
        if (server != null) server.destroy();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Checks up to 200 times with 50 ms sleeps, about 10 seconds, before the final assert
        // fails the test.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            // Idling the main looper runs tasks the worker thread has posted, such as RequestData
            // callbacks.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Starts the manifest's launcher activity. */
    private static LoginActivity openLogin() {
        // Opening the screen through the package's launch intent also checks that LoginActivity is
        // the launcher; setup() runs create, start and resume.
        return Robolectric.buildActivity(LoginActivity.class, RuntimeEnvironment.getApplication()
                .getPackageManager().getLaunchIntentForPackage("com.android.daqsoft.emergent")).setup().get();
    }

    private static TextView view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return view(activity, id).getText().toString();
    }

    private static String day(int plus) {
        // Builds the date label the list should show, using UTC+8 dates: today is 今天(M-D) and
        // later days are 周 plus a weekday character. For example, a Monday on 3 March gives
        // 周一(3-3): Monday's value 1 picks index 0, and months and days are not zero-padded.
        LocalDate d = LocalDate.now(ZoneOffset.ofHours(8)).plusDays(plus);
        return (plus == 0 ? "今天(" : "周" + "一二三四五六天".charAt(d.getDayOfWeek().getValue() - 1) + "(")
                + d.getMonthValue() + "-" + d.getDayOfMonth() + ")";
    }

    private static String clickLogin(LoginActivity login) throws Exception {
        // The count is taken first so the wait ends on a new toast, not one shown earlier.
        int shown = ShadowToast.shownToastCount();
        view(login, R.id.denglu).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginScreenOpensEmptyAndRefusesEmptyFields() throws Exception {
        LoginActivity login = openLogin();
        assertEquals(100, login.findViewById(R.id.ll_account).getBackground().getAlpha(), 1);
        assertEquals("", text(login, R.id.ac_login_et_user));
        // No server is running here, so the empty-field checks must happen before any request is
        // sent.
        assertEquals("用户名不能为空", clickLogin(login));
        view(login, R.id.ac_login_et_user).setText("admin");
        assertEquals("密码不能为空", clickLogin(login));
    }

    @Test
    public void clearButtonFollowsItsBox() {
        LoginActivity login = openLogin();
        View clear = login.findViewById(R.id.activity_login_cancleuser);
        view(login, R.id.ac_login_et_user).setText("abc");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", text(login, R.id.ac_login_et_user));
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void loginChecksTheServerAndRemembersTheAccount() throws Exception {
        startServer();
        LoginActivity login = openLogin();
        view(login, R.id.ac_login_et_user).setText("admin");
        view(login, R.id.ac_login_et_mima).setText("wrong");
        assertEquals("用户名或密码错误请重新登录", clickLogin(login));
        // A rejected login must keep the login screen open.
        assertFalse(login.isFinishing());

        view(login, R.id.ac_login_et_mima).setText("123456");
        view(login, R.id.uuyuy_cb).performClick();
        assertEquals("登录成功", clickLogin(login));
        // A successful login starts TabMainActivity and finishes the login screen.
        assertEquals(TabMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());

        // The account was remembered, so this screen logs in without typing. Clicking the box
        // toggles it, and the last line expects the next login screen to open empty.
        LoginActivity again = openLogin();
        view(again, R.id.uuyuy_cb).performClick();
        assertEquals("登录成功", clickLogin(again));
        assertEquals("", text(openLogin(), R.id.ac_login_et_user));
    }

    @Test
    public void mainScreenShowsTheForecastDays() throws Exception {
        startServer();
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.activity_tab_main_lv);
        // The adapter is set only when the weather response arrives, so its presence marks the
        // callback as done.
        waitFor(() -> list.getAdapter() != null);
        String rows = "";
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            // Passing a null convertView makes the adapter build every row fresh.
            View item = list.getAdapter().getView(row, null, list);
            for (int id : new int[] {R.id.item_weather_tv_date, R.id.item_weather_tv_desc, R.id.item_weather_tv_temprature}) {
                TextView text = item.findViewById(id);
                rows += text.getText() + "|";
                // The first row, today, is drawn in R.color.main and the other rows in
                // R.color.text_black.
                assertEquals(main.getColor(row == 0 ? R.color.main : R.color.text_black), text.getCurrentTextColor());
            }
        }
        // A missing high temperature is shown as "/", and every temperature text ends with two
        // spaces.
        assertEquals(day(0) + "|晴|20℃~8℃  |" + day(1) + "|多云|18℃~9℃  |" + day(2) + "|小雨|/~7℃  |", rows);
    }
}
