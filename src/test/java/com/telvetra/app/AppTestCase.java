package com.telvetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvetra.app.qlearn.login.LoginActivity;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.stubserver.StubServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared by the app's tests: a fresh server stand-in on a free port for each test, the app pointed
 * at it, signing in through the login screen, waiting for answers on the main looper, reading the
 * server's state, and finding, reading and tapping views.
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

	/** Idles the main looper until the condition holds (20 s at most). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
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

	/** Takes the network away (as a phone without a connection) and returns it, for giving it back. */
	public static NetworkInfo offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		return net;
	}

	public static void online(NetworkInfo net) {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(net);
	}

	/** Starts the activity that `from` started last, checking its class. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		return start(from, cls).get();
	}

	/** The content of the popup window shown last. */
	public static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Like next, but keeps the controller to pause, recreate or destroy the screen. */
	public static <T extends Activity> ActivityController<T> start(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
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

	/** The server stand-in's in-memory state (its private field). */
	protected JsonObject db() {
		try {
			Field f = StubServer.class.getDeclaredField("db");
			f.setAccessible(true);
			return (JsonObject) f.get(server);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** The rows of a table of the server stand-in. */
	protected List<JsonObject> rows(String table) {
		List<JsonObject> rows = new ArrayList<>();
		db().getAsJsonArray(table).forEach(e -> rows.add(e.getAsJsonObject()));
		return rows;
	}

	/** The rows of a table of the server stand-in whose `key` is `value`. */
	protected List<JsonObject> rows(String table, String key, String value) {
		return rows(table).stream().filter(o -> o.has(key) && value.equals(o.get(key).getAsString()))
				.collect(Collectors.toList());
	}

	/** The first row of a table of the server stand-in whose `key` is `value`, or null. */
	protected JsonObject row(String table, String key, String value) {
		List<JsonObject> found = rows(table, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The server's mark of a homework ("job") or notice ("msg") for the parent's current child 2001, or null. */
	protected JsonObject mark(String kind, String obj) {
		for (JsonObject m : rows("marks")) {
			if (kind.equals(m.get("kind").getAsString()) && obj.equals(m.get("obj").getAsString())
					&& "2001".equals(m.get("student_id").getAsString())) {
				return m;
			}
		}
		return null;
	}

	/** The text of the TextView with that id under root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with that id in the activity. */
	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The data rows of a list, without its header and footer views. */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The row view the list's adapter makes for data row i. */
	public static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** XListView's "加载更多" footer (hidden once the last page is in). */
	public static View loadMore(ListView list) {
		return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
	}

	/** The first shown view under root whose text is `text`, or null. */
	public static View viewWithText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the shown view whose text is `text` under root. */
	public static void click(View root, String text) {
		View v = viewWithText(root, text);
		if (v == null) {
			fail("no view " + text);
		}
		v.performClick();
	}

	/** Taps the button of the dialog on top that reads text. */
	public static void tapDialog(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		click(d.getWindow().getDecorView(), text);
	}
}
