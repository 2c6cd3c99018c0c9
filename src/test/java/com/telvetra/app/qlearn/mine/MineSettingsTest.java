/*
 * Exercises the settings screen that the parent reaches from the mine tab: changing the login
 * password, the payment password form, the address list, the about text, the cache size and the
 * notification switch. Most tests start from settings(), which signs in and opens SettingActivity,
 * and type() fills an EditText by id. requests() swaps StubServer's root context for one that
 * records each request and then passes it to StubServer's own handle method, so a test can check
 * which calls a flow made. Server state is read back through row and db to confirm what each
 * screen saved.
 */
package com.telvetra.app.qlearn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telvetra.app.AppTestCase;
import com.telvetra.app.qlearn.login.LoginActivity;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest extends AppTestCase {

	private static SettingActivity settings() {
		MenuActivity menu = signIn(PARENT);
		menu.findViewById(R.id.menu_tab_mine).performClick();
		settle();
		menu.findViewById(R.id.mine_setting_rl).performClick();
		return next(menu, SettingActivity.class);
	}

	private static void type(android.app.Activity root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** From now on, the method and address of each request the server stand-in gets. */
	private List<String> requests() throws Exception {
		// A CopyOnWriteArrayList is used because the HTTP server's handler can add to it from
		// another thread while the test thread reads it.
		List<String> seen = new CopyOnWriteArrayList<String>();
		// StubServer's server field and handle method are not reachable directly, so both are
		// reached through reflection with setAccessible.
		Field f = StubServer.class.getDeclaredField("server");
		f.setAccessible(true);
		Method handle = StubServer.class.getDeclaredMethod("handle", HttpExchange.class);
		handle.setAccessible(true);
		HttpServer http = (HttpServer) f.get(server);
		// The old root context is removed first, because createContext throws when the path
		// already has a context.
		http.removeContext("/");
		http.createContext("/", ex -> {
			seen.add(ex.getRequestMethod() + " " + ex.getRequestURI());
			try {
				handle.invoke(server, ex);
			} catch (ReflectiveOperationException e) {
				// A failed reflective call is rethrown as an IOException, the only checked
				// exception that an HttpHandler may throw.
				throw new IOException(e);
			}
		});
		return seen;
	}

	@Test
	public void changedPasswordIsTheOnlyOneThatSignsInAfterLogout() throws Exception {
		SettingActivity settings = settings();
		settings.findViewById(R.id.modify_password_btn).performClick();
		MyAmendPwdActivity pwd = next(settings, MyAmendPwdActivity.class);
		// Recording starts only once the password screen is open, so the list holds just what the
		// submit sends.
		List<String> seen = requests();
		type(pwd, R.id.old_pwd, PASSWORD);
		type(pwd, R.id.update_pwd, "654321");
		type(pwd, R.id.re_update_pwd, "654321");
		pwd.findViewById(R.id.que_update_pwd).performClick();
		await(pwd::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Exactly one POST to modify_password is expected, and nothing else.
		assertEquals("[POST /index.php/user_con/modify_password/]", seen.toString());

		settings.findViewById(R.id.setting_logout).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// After logout the old password must fail, which keeps that login screen open, while the
		// new password finishes its screen.
		LoginActivity old = tryLogin(PARENT, PASSWORD);
		settle();
		assertFalse(old.isFinishing());
		LoginActivity fresh = tryLogin(PARENT, "654321");
		await(fresh::isFinishing);
	}

	@Test
	public void passwordFormRefusesMismatchAndWrongOldPassword() throws Exception {
		SettingActivity settings = settings();
		settings.findViewById(R.id.modify_password_btn).performClick();
		MyAmendPwdActivity pwd = next(settings, MyAmendPwdActivity.class);
		type(pwd, R.id.old_pwd, PASSWORD);
		type(pwd, R.id.update_pwd, "654321");
		type(pwd, R.id.re_update_pwd, "654320");
		pwd.findViewById(R.id.que_update_pwd).performClick();
		// The mismatch is flagged on the repeat field itself, and the submit button stays enabled.
		assertEquals("两次密码不一致", ((EditText) pwd.findViewById(R.id.re_update_pwd)).getError().toString());
		assertTrue(pwd.findViewById(R.id.que_update_pwd).isEnabled());

		type(pwd, R.id.old_pwd, "000000");
		type(pwd, R.id.re_update_pwd, "654321");
		pwd.findViewById(R.id.que_update_pwd).performClick();
		// With matching new passwords but a wrong old one, the button is disabled while the
		// request runs and enabled again once the error answer arrives.
		assertFalse(pwd.findViewById(R.id.que_update_pwd).isEnabled());
		await(() -> pwd.findViewById(R.id.que_update_pwd).isEnabled());
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(pwd.isFinishing());
		// The password on the server's user row is still the original one.
		assertEquals(PASSWORD, row("users", "id", "1001").get("password").getAsString());
	}

	@Test
	public void paymentPasswordFieldsTakeHiddenDigits() {
		// uiType 2 opens the same activity as the payment password form.
		MyAmendPwdActivity pwd = Robolectric.buildActivity(MyAmendPwdActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), MyAmendPwdActivity.class).putExtra("uiType", 2)).setup().get();
		assertEquals("修改支付密码", ((TextView) pwd.findViewById(R.id.tv_title)).getText().toString());
		for (int id : new int[] { R.id.old_pwd, R.id.update_pwd, R.id.re_update_pwd }) {
			EditText field = (EditText) pwd.findViewById(id);
			// Masking with TYPE_MASK_CLASS keeps only the input class, so variation flags such as
			// password do not affect the comparison.
			assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType() & InputType.TYPE_MASK_CLASS);
			assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
		}
	}

	@Test
	public void addressesAreAddedEditedAndDeleted() throws Exception {
		SettingActivity settings = settings();
		settings.findViewById(R.id.address_manage_btn).performClick();
		AddressManageActivity addr = next(settings, AddressManageActivity.class);
		ListView list = (ListView) addr.findViewById(R.id.address_list);
		// The server starts with two addresses for this parent.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		addr.findViewById(R.id.address_add_btn).performClick();
		type(addr, R.id.address_lianxiren, "赵六");
		type(addr, R.id.address_lianxidianhua, "13900000009");
		type(addr, R.id.address_province, "广东省");
		type(addr, R.id.address_city, "广州市");
		type(addr, R.id.address_district, "天河区");
		type(addr, R.id.address_dizhi, "体育西路1号");
		((CheckBox) addr.findViewById(R.id.address_changyong)).setChecked(true);
		addr.findViewById(R.id.address_save_btn).performClick();
		await(() -> list.getAdapter().getCount() == 3);
		JsonObject added = row("addresses", "lianxiren", "赵六");
		assertEquals("1", added.get("changyong").getAsString());
		assertEquals("0", row("addresses", "dizhi_id", "1101").get("changyong").getAsString());
		assertEquals(View.GONE, addr.findViewById(R.id.address_form).getVisibility());

		// Position 2 selects the newly added third address and fills the form with its values.
		list.performItemClick(null, 2, 2);
		assertEquals("体育西路1号", ((TextView) addr.findViewById(R.id.address_dizhi)).getText().toString());
		type(addr, R.id.address_dizhi, "体育西路2号");
		addr.findViewById(R.id.address_save_btn).performClick();
		// The wait rereads added, so it depends on row returning the server's live object. The
		// count staying at 3 shows that saving updated the address and did not add another.
		await(() -> "体育西路2号".equals(added.get("dizhi").getAsString()));
		settle();
		assertEquals(3, list.getAdapter().getCount());

		list.performItemClick(null, 2, 2);
		addr.findViewById(R.id.address_delete_btn).performClick();
		tapDialog("确定");
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals(null, row("addresses", "lianxiren", "赵六"));
	}

	@Test
	public void aboutShowsTheServerText() throws Exception {
		SettingActivity settings = settings();
		settings.findViewById(R.id.about_us_btn).performClick();
		AboutActivity about = next(settings, AboutActivity.class);
		TextView text = (TextView) about.findViewById(R.id.about_text);
		await(() -> text.getText().length() > 0);
		assertEquals(db().get("about").getAsString(), text.getText().toString());
	}

	@Test
	public void clearingTheCacheEmptiesItAndShowsZero() throws Exception {
		// A 2048-byte file named img in the cache directory should make the screen show 2.0KB.
		// Clearing the cache must then show 0B and remove the file.
		File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img");
		FileOutputStream out = new FileOutputStream(cache);
		out.write(new byte[2048]);
		out.close();
		SettingActivity settings = settings();
		TextView size = (TextView) settings.findViewById(R.id.cacheTv);
		assertEquals("(2.0KB)", size.getText().toString());
		((View) size.getParent()).performClick();
		tapDialog("确定");
		assertEquals("(0B)", size.getText().toString());
		assertFalse(cache.exists());
	}

	@Test
	public void notificationsOffHideSoundAndVibrateAndStayOffAfterRestart() throws Exception {
		SettingActivity settings = settings();
		View sound = settings.findViewById(R.id.sound_layout);
		assertEquals(View.VISIBLE, sound.getVisibility());
		((View) settings.findViewById(R.id.switch_notification).getParent()).performClick();
		assertEquals(View.GONE, sound.getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.vibrate_layout).getVisibility());

		// A new sign-in opens a fresh settings screen, and the sound row is still hidden there, so
		// the choice outlives the first screen.
		SettingActivity again = settings();
		assertEquals(View.GONE, again.findViewById(R.id.sound_layout).getVisibility());
	}
}
