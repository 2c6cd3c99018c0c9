/*
 * Tests the add-child search screen. search signs in, builds the screen, types the given id and
 * taps the search control next to the input. An empty id is refused with an error on the field and
 * no result list. A child who is already linked shows the server's message when tapped, and the
 * screen stays open.
 */
package com.telvetra.app.qlearn.student.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.telvetra.app.AppTestCase;
import com.telvetra.app.qlearn.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddChildActivityTest extends AppTestCase {

	private static AddChildActivity search(String text) {
		signIn(PARENT);
		AddChildActivity add = Robolectric.buildActivity(AddChildActivity.class).setup().get();
		EditText input = (EditText) add.findViewById(R.id.find_friends_input);
		input.setText(text);
		((ViewGroup) input.getParent()).getChildAt(1).performClick();
		return add;
	}

	@Test
	public void anEmptyIdIsRefusedWithoutAsking() {
		AddChildActivity add = search("");
		// Pending work runs before the null check, so a search sent despite the refusal would have
		// filled the list.
		settle();
		assertEquals("内容不能为空", ((EditText) add.findViewById(R.id.find_friends_input)).getError().toString());
		assertNull(((ListView) add.findViewById(R.id.search_list_view)).getAdapter());
	}

	@Test
	public void aChildAlreadyAddedShowsTheServersMessageAndStays() {
		AddChildActivity add = search("20170001");
		ListView found = (ListView) add.findViewById(R.id.search_list_view);
		await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		// The add button is found in result row 0, built through the adapter with the list as
		// parent.
		found.getAdapter().getView(0, null, found).findViewById(R.id.item_add).performClick();
		settle();
		assertEquals("已经是您的孩子了", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}
}
