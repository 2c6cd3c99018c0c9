package com.telvetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.telvetra.app.qlearn.login.LoginActivity;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.stubserver.StubServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Shared by the app's tests: a fresh server stand-in on a free port for each test, the app pointed
 * at it, signing in through the login screen, and waiting for answers on the main looper.
 */
public abstract class AppTestCase {

	public static final String PARENT = "13800000001";
	public static final String STUDENT = "20170001";
	public static final String PASSWORD = "123456";

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer("stubs/server/seed.json");
		int port = server.start(0);
		System.setProperty("qlearn.server", "http://127.0.0.1:" + port + "/index.php/");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Asks the server stand-in directly (path with query, e.g. "common/common/get_userinfo/?str=1001") and returns its "data". */
	public static Object ask(String pathAndQuery) {
		try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(System.getProperty("qlearn.server")
				+ pathAndQuery).openStream(), "UTF-8").useDelimiter("\\A")) {
			return new org.json.JSONObject(in.next()).get("data");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Idles the main looper until the condition holds (10 s at most). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/** Lets pending answers arrive for a while (for screens that load several things at once). */
	public static void settle() {
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts the activity that `from` started last, checking its class. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Types the account and password into the login screen and taps login. */
	public static LoginActivity tryLogin(String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_account)).setText(account);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		return login;
	}

	/** Signs in from the launcher and returns the main screen it opens. */
	public static MenuActivity signIn(String account) {
		final LoginActivity login = tryLogin(account, PASSWORD);
		await(login::isFinishing);
		MenuActivity menu = next(login, MenuActivity.class);
		settle();
		return menu;
	}
}
