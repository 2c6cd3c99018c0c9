/*
 * Drives the record publishing screen from the signed-in parent's main menu under Robolectric.
 * fromMenu opens the publish popup and taps one of its items, chooseFirstType confirms the type
 * picker as it opens, and records counts the "growth" rows, which the tests compare before and
 * after publishing. The first test fills in type, text, one picture, audience and place. Each
 * child screen's result is fed back by hand with receiveResult, and the test then checks the
 * stored row and that it leads the timeline. The second test checks that the album entry starts
 * the picker, that publishing without a type or text stores nothing, and that the date picker
 * opens on the current year.
 */
package com.telvetra.app.qlearn.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.telvetra.app.AppTestCase;
import com.telvetra.app.qlearn.fragments.GrowthTreeTest;
import com.telvetra.app.qlearn.student.BMapActivity;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.qlearn.modles.TreeInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishRecordActivityTest extends AppTestCase {

	/** Taps an item of the main screen's publish menu and returns the publish screen it opens. */
	private static PublishRecordActivity fromMenu(MenuActivity menu, int item) {
		// The publish tab shows a popup window, and the item is looked up in the latest popup's
		// content view, so this click has to come first.
		menu.findViewById(R.id.menu_tab_publish).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		return next(menu, PublishRecordActivity.class);
	}

	/**
	 * Confirms the type popup without moving its selection, so whatever type it opens on is taken;
	 * the first test expects "公益劳动".
	 */
	private static void chooseFirstType(PublishRecordActivity p) {
		p.findViewById(R.id.record_type).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
	}

	/**
	 * Counts every row of the table, whoever owns it, so callers only compare counts taken before
	 * and after an action.
	 */
	private int records() {
		return rows("growth").size();
	}

	@Test
	public void recordWithTypeTextPictureAudienceAndPlaceShowsOnTheTimeline() throws Exception {
		MenuActivity menu = signIn(PARENT);
		final PublishRecordActivity p = fromMenu(menu, R.id.menu_item_record);
		chooseFirstType(p);
		assertEquals("公益劳动", ((TextView) p.findViewById(R.id.record_type)).getText().toString());
		((EditText) p.findViewById(R.id.recordEditText)).setText("帮邻居打扫楼道");

		// the add tile opens the picker; a picked picture joins the grid before the tile
		GridView grid = (GridView) p.findViewById(R.id.myGridView);
		// With no pictures yet, position 0 is the add tile, and clicking it should start the image
		// picker for a result.
		grid.performItemClick(null, 0, 0);
		// Robolectric records started activities instead of running them; the captured intent is
		// kept so the result below answers this exact request.
		ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
		// A real 4x4 PNG is written to the cache dir so that the path handed back as picked names
		// a readable image.
		File png = new File(p.getCacheDir(), "leaf.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageItem item = new ImageItem();
		item.path = png.getAbsolutePath();
		ArrayList<ImageItem> picked = new ArrayList<>();
		picked.add(item);
		// Replays the picker returning one item with ImagePicker's items result code, routed by
		// the original request intent.
		shadowOf(p).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS,
				new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
		// Two grid entries: the one picked picture plus the add tile still after it.
		assertEquals(2, grid.getAdapter().getCount());

		p.findViewById(R.id.record_authority).performClick();
		// The request is captured before the audience screen is fetched, so it can be answered
		// once that screen finishes.
		ShadowActivity.IntentForResult asked = shadowOf(p).getNextStartedActivityForResult();
		WriteAuthorityActivity who = next(p, WriteAuthorityActivity.class);
		who.findViewById(R.id.radiobtn_class).performClick();
		click(who.getWindow().getDecorView(), "完成");
		// The audience screen is driven for real; the result code and intent its shadow recorded
		// are handed back to the publish screen.
		shadowOf(p).receiveResult(asked.intent, shadowOf(who).getResultCode(), shadowOf(who).getResultIntent());
		assertEquals("本班可见", ((TextView) p.findViewById(R.id.record_authority)).getText().toString());

		p.findViewById(R.id.record_address).performClick();
		ShadowActivity.IntentForResult where = shadowOf(p).getNextStartedActivityForResult();
		final BMapActivity map = next(p, BMapActivity.class);
		// The map screen fills its address field asynchronously, and confirming before that would
		// return an empty place.
		await(() -> ((TextView) map.findViewById(R.id.bmap_address_et)).length() > 0);
		map.findViewById(R.id.btn_confirm).performClick();
		shadowOf(p).receiveResult(where.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertEquals("北京市东城区天安门", ((TextView) p.findViewById(R.id.record_address)).getText().toString());

		// Counted right before publishing, so the +1 below covers only this record.
		final int before = records();
		p.findViewById(R.id.publish_btn).performClick();
		// Publishing is asynchronous, and the screen finishing is the sign that the save
		// completed.
		await(p::isFinishing);
		assertEquals(before + 1, records());
		List<JsonObject> mine = rows("growth");
		// The last row is taken as the new record, which relies on rows keeping insertion order.
		JsonObject g = mine.get(mine.size() - 1);
		assertEquals("帮邻居打扫楼道", g.get("content").getAsString());
		assertEquals("2001", g.get("student_id").getAsString());
		// fname and sname are compared joined into one string.
		assertEquals("F1S1", g.get("fname").getAsString() + g.get("sname").getAsString());
		// The "本班可见" choice made above is stored as CLASS.
		assertEquals("CLASS", g.get("visibility").getAsString());
		assertEquals("北京市东城区天安门", g.get("address").getAsString());
		assertEquals(1, g.getAsJsonArray("pics").size());

		// the newest record leads the child's timeline
		MenuActivity again = GrowthTreeTest.openTimeline();
		// getItem returns Object, so the cast to a typed list is unchecked.
		@SuppressWarnings("unchecked")
		ArrayList<TreeInfo> first = (ArrayList<TreeInfo>) GrowthTreeTest.timeline(again).getItem(0);
		assertEquals(g.get("id").getAsString(), first.get(0).getId());
	}

	@Test
	public void albumOpensThePickerAndPublishingNeedsATypeAndText() {
		MenuActivity menu = signIn(PARENT);
		PublishRecordActivity p = fromMenu(menu, R.id.menu_item_album);
		assertEquals(ImageGridActivity.class.getName(),
				shadowOf(p).getNextStartedActivityForResult().intent.getComponent().getClassName());
		int before = records();

		// With nothing filled in, the type check runs first, so its toast shows even though the
		// text is empty too.
		p.findViewById(R.id.publish_btn).performClick();
		assertEquals("请选择记录类型", ShadowToast.getTextOfLatestToast());
		chooseFirstType(p);
		// With a type chosen but no text, the content check refuses next.
		p.findViewById(R.id.publish_btn).performClick();
		assertEquals("请输入记录内容", ShadowToast.getTextOfLatestToast());
		// Pending work is let run before counting, so a request sent despite the refusals would
		// show up as an extra row.
		settle();
		assertEquals(before, records());

		// the date picker opens on this year
		p.findViewById(R.id.recordDatetext).performClick();
		// The date text opens a DialogFragment tagged "datepicker", and settling lets that
		// fragment transaction run before the lookup.
		settle();
		DialogFragment dates = (DialogFragment) p.getSupportFragmentManager().findFragmentByTag("datepicker");
		// Only the year is compared, so the check holds on any day of the year.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR),
				((DatePickerDialog) dates.getDialog()).getDatePicker().getYear());
	}
}
