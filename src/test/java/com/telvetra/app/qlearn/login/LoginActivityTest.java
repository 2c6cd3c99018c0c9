/*
 * Checks the parent's sign-in path from end to end. After signIn it checks the children stored in
 * the local Cupboard database and the userLogin preferences. It also checks the server's error
 * toast when tryLogin uses a wrong password, the home title after another child is picked in the
 * title's popup, and the emptied token after logging out from settings. prefs wraps the same
 * userLogin preferences file that each test reads its stored values from.
 */
package com.telvetra.app.qlearn.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvetra.app.AppTestCase;
import com.telvetra.app.qlearn.mine.SettingActivity;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.sharepreference.SharePreferenceUtil;
import com.telvetra.app.user.db.ChildBean;
import com.telvetra.app.user.db.CupboardSQLiteOpenHelper;

import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestCase {

	private SharePreferenceUtil prefs(MenuActivity menu) {
		return new SharePreferenceUtil(menu, "userLogin");
	}

	@Test
	public void parentSignsInToTheHomeTabWithTheChildrenStored() {
		MenuActivity menu = signIn(PARENT);
		List<ChildBean> children = CupboardFactory.cupboard()
				.withDatabase(new CupboardSQLiteOpenHelper(menu).getReadableDatabase())
				.query(ChildBean.class).list();
		assertEquals(2, children.size());
		assertEquals("parents", prefs(menu).getUserType());
		// The first stored child becomes the current child, and the home title shows that child's
		// name.
		assertEquals(children.get(0).child_id, prefs(menu).getCurrentChildId());
		assertEquals(children.get(0).name, ((TextView) menu.findViewById(R.id.home_title)).getText().toString());
	}

	@Test
	public void wrongPasswordStaysOnTheLoginScreenWithTheServersError() {
		LoginActivity login = tryLogin(PARENT, "654321");
		// The login answer comes back asynchronously, so the test waits for a toast to exist
		// before reading its text. The activity not finishing shows that the user stays on the
		// login screen.
		await(() -> ShadowToast.getLatestToast() != null);
		settle();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void switchingChildUpdatesTheHomeTitle() {
		MenuActivity menu = signIn(PARENT);
		menu.findViewById(R.id.home_title).performClick();
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup's content holds a row inside the view with id hs. That row's child at index 1
		// is the second child's entry.
		ViewGroup row = (ViewGroup) ((ViewGroup) window.getContentView().findViewById(R.id.hs)).getChildAt(0);
		row.getChildAt(1).performClick();
		settle();
		assertEquals("王小红", ((TextView) menu.findViewById(R.id.home_title)).getText().toString());
		// The choice is shown in the title and also saved in preferences as the current child's
		// name.
		assertEquals("王小红", prefs(menu).getCurrentChildName());
	}

	@Test
	public void signingOutReturnsToTheLoginScreen() {
		MenuActivity menu = signIn(PARENT);
		menu.findViewById(R.id.menu_tab_mine).performClick();
		settle();
		menu.findViewById(R.id.mine_setting_rl).performClick();
		SettingActivity setting = next(menu, SettingActivity.class);
		setting.findViewById(R.id.setting_logout).performClick();
		settle();
		// next is given the settings activity because logout starts the login screen from there.
		// The token is then read back as the empty string.
		next(setting, LoginActivity.class);
		assertEquals("", prefs(menu).getToken());
	}
}
