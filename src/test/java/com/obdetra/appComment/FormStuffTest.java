/*
 * Robolectric tests of FormStuff, opened the way a user reaches it: from the main HiMenu, by
 * clicking the item whose link type is "comment". Setup adds an account, grants phone-state
 * permission and sets a device id and line number before the controller's setup, so the form sees
 * them when it is created. The tests cover a full post against a StubServer, the refusal toast,
 * shake and focus for each missing field, a form with no account, and cancel.
 */
package com.obdetra.appComment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RatingBar;

import com.obdetra.element.MenuElement;
import com.obdetra.hiciel.HiMenu;
import com.obdetra.hiciel.R;
import com.obdetra.stub.StubServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormStuffTest {
	private FormStuff form;
	private RatingBar rating;
	private EditText comment, writer;

	@Before
	public void openFromMainMenu() {
		HiMenu menu = Robolectric.buildActivity(HiMenu.class, new Intent().putExtra("p_id", "main")).setup().get();
		ListAdapter items = menu.getListAdapter();
		for (int i = 0; i < items.getCount(); i++)
			if (((MenuElement) items.getItem(i)).getMenuLinkType().equals("comment"))
				menu.getListView().performItemClick(null, i, 0);
		// The click must have started FormStuff. Its intent is reused below and in the test
		// without an account.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(FormStuff.class.getName(), intent.getComponent().getClassName());

		// The controller is built but not yet set up, so the account and phone values set next
		// already exist when the form's setup runs.
		ActivityController<FormStuff> controller = Robolectric.buildActivity(FormStuff.class, intent);
		form = controller.get();
		shadowOf(AccountManager.get(form)).addAccount(new Account("tester@example.org", "com.google"));
		shadowOf(form.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(form.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		shadowOf(form.getSystemService(TelephonyManager.class)).setLine1Number("01012345678");
		// The views are looked up after setup, once the layout exists.
		controller.setup();
		rating = form.findViewById(R.id.ratingBar1);
		comment = form.findViewById(R.id.editText1);
		writer = form.findViewById(R.id.editText2);
	}

	@Test
	public void aFullFormIsPostedStoredAndTheFormResets() throws Exception {
		rating.setRating(4);
		// Setting the rating shows its label as a toast right away, and the same label is posted
		// as rating_str.
		assertEquals("평균이상", ShadowToast.getTextOfLatestToast());
		comment.setText("좋은 앱 & 고마워요");
		// The server runs only around the click and is stopped in finally even if the click
		// throws. Its comments are checked after the stop, so the post must finish inside
		// performClick.
		StubServer server = new StubServer(StubServer.PORT, new File("stubs/server/www"));
		try {
			form.findViewById(R.id.button1).performClick();
		} finally {
			server.stop();
		}
		// The writer field was left empty, so user_name is the account name, and phone_id and
		// phone_num are the values set in setup.
		assertEquals("[{rating=4, rating_str=평균이상, pk_name=hiciel, comment=좋은 앱 & 고마워요, user_name=tester@example.org, "
				+ "phone_id=356938035643809, phone_num=01012345678}]", server.getComments().toString());
		assertEquals("성공적으로 등록되었습니다!!", ShadowToast.getTextOfLatestToast());
		assertEquals("", comment.getText().toString());
		assertEquals(0f, rating.getRating(), 0f);
	}

	/**
	 * A refusal shows the given toast, sets an animation on the field and moves focus to it.
	 */
	private static void assertRefused(String toast, View field) {
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertNotNull(field.getAnimation());
		assertTrue(field.isFocused());
	}

	@Test
	public void anEmptyCommentWriterOrRatingIsRefusedWithAShake() {
		View send = form.findViewById(R.id.button1);
		send.performClick();
		assertRefused("의견을 작성해주세요^^", comment);
		comment.setText("Nice");
		// The writer field's hint otherwise counts as the writer, as the first test shows, so it
		// is cleared to make the writer count as missing.
		writer.setHint("");
		send.performClick();
		assertRefused("작성자를 작성해주세요^^", writer);
		writer.setText("Kim");
		send.performClick();
		// The checks run in the order comment, writer, rating, and each click reports only the
		// first missing field.
		assertRefused("평가를 해주세요^^", rating);
	}

	@Test
	public void withoutAnAccountTheFormOpensAndAsksForTheWriter() {
		shadowOf(AccountManager.get(form)).removeAllAccounts();
		// The form is rebuilt with the same intent after the account is removed. It still opens,
		// and with no hint the writer counts as missing.
		form = Robolectric.buildActivity(FormStuff.class, form.getIntent()).setup().get();
		((EditText) form.findViewById(R.id.editText1)).setText("Nice");
		((RatingBar) form.findViewById(R.id.ratingBar1)).setRating(3);
		form.findViewById(R.id.button1).performClick();
		assertRefused("작성자를 작성해주세요^^", form.findViewById(R.id.editText2));
	}

	@Test
	public void cancelResetsTheForm() {
		rating.setRating(2);
		comment.setText("So so");
		writer.setText("Lee");
		form.findViewById(R.id.button2).performClick();
		// Cancel also cancels the latest toast.
		assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
		assertEquals("", comment.getText().toString());
		assertEquals("", writer.getText().toString());
		assertEquals(0f, rating.getRating(), 0f);
	}
}
