/*
 * Checks the mine tab's QR card and its message list. The card test decodes the QR bitmap with
 * ZXing and compares the text with JSON that names the signed-in chat user. The message test feeds
 * command messages through push into EMChatManager and opens the list. It then opens a notice,
 * deletes a message with a long press and a confirm, and pushes one more message while the list is
 * open.
 */
package com.telvetra.app.qlearn.mine;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telvetra.app.AppTestCase;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.qlearn.ui.NoticeDetailsActivity;
import com.telvetra.app.widget.pulltorefresh.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineMessageActivityTest extends AppTestCase {

	private MenuActivity mineTab() {
		MenuActivity menu = signIn(PARENT);
		menu.findViewById(R.id.menu_tab_mine).performClick();
		settle();
		return menu;
	}

	/** The school's server pushes a command message through the chat service to whoever is signed in. */
	private static void push(int type, String msgId, String title) {
		// Each message carries type, msg_id and title as attributes and is handed to the chat
		// manager's receiveCmdMessage.
		EMMessage m = EMMessage.createCmdReceiveMessage();
		m.setAttribute("type", type);
		m.setAttribute("msg_id", msgId);
		m.setAttribute("title", title);
		EMChatManager.getInstance().receiveCmdMessage(m);
	}

	@Test
	public void qrCardEncodesTheSignedInChatUser() throws Exception {
		MenuActivity menu = mineTab();
		menu.findViewById(R.id.mine_code_rl).performClick();
		QrCodeCardActivity card = next(menu, QrCodeCardActivity.class);
		assertEquals("王建国", ((TextView) card.findViewById(R.id.qrName)).getText().toString());
		Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrCodeImg)).getDrawable()).getBitmap();
		// The pixels are copied into an int array so that RGBLuminanceSource can read them for the
		// decoder.
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
		assertEquals("{\"action\":\"add_friend\",\"user\":\"hx1001\",\"extra1\":\"\",\"extra2\":\"\"}", text);
	}

	@Test
	public void pushedMessagesOfTheUserOpenTheirScreenAndAreDeleted() throws Exception {
		// This message is pushed while the student is signed in, before the parent signs in. The
		// parent's list of two shows that it is not counted for the parent.
		signIn(STUDENT);
		push(2, "502", "别人的通知");
		MenuActivity menu = mineTab();
		push(1, "401", "语文作业");
		push(2, "501", "新通知");
		menu.findViewById(R.id.mine_message).performClick();
		MineMessageActivity msgs = next(menu, MineMessageActivity.class);
		XListView list = (XListView) msgs.findViewById(R.id.listview);
		assertEquals(2, rows(list));
		assertEquals("新通知", text(row(list, 1), R.id.message_title));

		// Position 2 in the list's own numbering is the second row, the one row(list, 1) reads.
		// Its notice screen shows the notice's title from the server.
		list.performItemClick(null, 2, 0);
		NoticeDetailsActivity notice = next(msgs, NoticeDetailsActivity.class);
		settle();
		assertEquals("家长会通知", text(notice, R.id.notice_title));

		// The long-click listener is called directly on the same position. Confirming the dialog
		// deletes that message and leaves the other pushed message at row 0.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		tapDialog("确定");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(list));
		assertEquals("语文作业", text(row(list, 0), R.id.message_title));

		// a message that arrives while the list is open shows after the "message" broadcast
		push(3, "", "课堂点评");
		// The pushed message is counted only after settle, bringing the list back to two rows.
		settle();
		assertEquals(2, rows(list));
	}
}
