package com.telvetra.app.qlearn.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telvetra.app.AppTestCase;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.qlearn.ui.NoticeDetailsActivity;
import com.telvetra.app.user.db.CmdLoaclMessage;
import com.telvetra.app.user.db.CupboardSQLiteOpenHelper;
import com.telvetra.app.widget.pulltorefresh.XListView;

import nl.qbusict.cupboard.CupboardFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineMessageActivityTest extends AppTestCase {

	private MenuActivity mineTab() {
		MenuActivity menu = signIn(PARENT);
		menu.findViewById(R.id.menu_tab_mine).performClick();
		settle();
		return menu;
	}

	private static long store(SQLiteDatabase db, String user, int type, String msgId, String title) {
		CmdLoaclMessage m = new CmdLoaclMessage();
		m.user_id = user;
		m.type = type;
		m.msg_id = msgId;
		m.title = title;
		return CupboardFactory.cupboard().withDatabase(db).put(m);
	}

	@Test
	public void qrCardEncodesTheSignedInChatUser() throws Exception {
		MenuActivity menu = mineTab();
		menu.findViewById(R.id.mine_code_rl).performClick();
		QrCodeCardActivity card = next(menu, QrCodeCardActivity.class);
		assertEquals("王建国", ((TextView) card.findViewById(R.id.qrName)).getText().toString());
		Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrCodeImg)).getDrawable()).getBitmap();
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
		assertEquals("{\"action\":\"add_friend\",\"user\":\"hx1001\",\"extra1\":\"\",\"extra2\":\"\"}", text);
	}

	@Test
	public void messagesOfTheUserOpenTheirScreenAndAreDeleted() throws Exception {
		SQLiteDatabase db = new CupboardSQLiteOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		MenuActivity menu = mineTab();
		store(db, "1001", 1, "301", "语文作业");
		long notice = store(db, "1001", 2, "401", "家长会通知");
		store(db, "2001", 2, "402", "别人的通知");
		menu.findViewById(R.id.mine_message).performClick();
		MineMessageActivity msgs = next(menu, MineMessageActivity.class);
		XListView list = (XListView) msgs.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		list.performItemClick(null, 2, 0);
		Intent open = shadowOf(msgs).getNextStartedActivity();
		assertEquals(NoticeDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("401", open.getStringExtra("notice_msg_id"));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		tapDialog("确定");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(null, CupboardFactory.cupboard().withDatabase(db).get(CmdLoaclMessage.class, notice));
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		// a message that arrives while the list is open shows after the "message" broadcast
		store(db, "1001", 3, "", "课堂点评");
		msgs.sendBroadcast(new Intent("message"));
		settle();
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}
}
