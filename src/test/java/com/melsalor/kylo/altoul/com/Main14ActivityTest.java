/*
 * Robolectric tests of Main14Activity. Most tests seed the reminder keys in the "Memmory"
 * preferences, then build the activity fresh. They check the see-through window, the date and the
 * ticking time, the joke line, and the reminder line and its dialog. They also cover the delayed
 * closes, the swipe threshold and the font of every shown text. Timer-driven changes are waited
 * for with Ui.await, which sleeps and idles the main looper in rounds.
 */
package com.melsalor.kylo.altoul.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class Main14ActivityTest {
	
	/**
	 * Same name and mode the activity is expected to read, so values committed here are seen by
	 * the next setup.
	 */
	private final SharedPreferences memmory = RuntimeEnvironment.getApplication().getSharedPreferences("Memmory", Context.MODE_PRIVATE);
	
	private Main14Activity start() {
		return Robolectric.buildActivity(Main14Activity.class).setup().get();
	}
	
	/**
	 * commit, not apply, so the write is finished before the next start() reads it.
	 */
	private void remind(String text) {
		memmory.edit().putString("NDATE", "01.02.2027").putString("NTEXT", text).putString("NTIME", "10:00").commit();
	}
	
	@Test
	public void opensSeeThroughWithDateTickingClockAndJokeAndClockStopsWhenClosed() throws Exception {
		// Kept as a controller so the test can later drive pause, stop and destroy.
		ActivityController<Main14Activity> controller = Robolectric.buildActivity(Main14Activity.class).setup();
		Main14Activity activity = controller.get();
		assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
		assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()), Ui.text(activity, R.id.date));
		String clock = Ui.text(activity, R.id.time);
		// Two digits, a word without spaces, a dash, then hh:mm:ss; the clock text is the failure
		// message.
		assertTrue(clock, clock.matches("\\d\\d \\S+ - \\d\\d:\\d\\d:\\d\\d"));
		// Must change within Ui.await's 400 rounds of 50 ms, about 20 s, which shows a timer
		// updates it.
		Ui.await(() -> !Ui.text(activity, R.id.time).equals(clock));
		// (?s) lets the dot match newlines, so a joke of 20 or more characters after the prefix
		// passes even over several lines.
		assertTrue(Ui.text(activity, R.id.jokes).matches("(?s)Анекдот : .{20,}"));
		controller.pause().stop().destroy();
		String last = Ui.text(activity, R.id.time);
		// 1.5 s and an idle give a leftover timer time to tick at least once; an unchanged text
		// shows it stopped with the activity.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(last, Ui.text(activity, R.id.time));
	}
	
	@Test
	public void reminderLineCutsTextsOver25Characters() {
		// With no reminder keys stored, the line shows the empty-state text.
		assertEquals("Напоминания : Напоминания отсутствуют", Ui.text(start(), R.id.nphone));
		remind("1234567890123456789012345");
		assertEquals("Напоминания : 1234567890123456789012345 (01.02.2027 в 10:00 )", Ui.text(start(), R.id.nphone));
		// 26 characters are cut to the first 25 plus two dots; the 25-character text above is
		// shown whole.
		remind("12345678901234567890123456");
		assertEquals("Напоминания : 1234567890123456789012345.. (01.02.2027 в 10:00 )", Ui.text(start(), R.id.nphone));
	}
	
	@Test
	public void tapOnReminderShowsItAndDeleteClearsIt() {
		// A 26-character text shows that the dialog gives the full text, not the cut one.
		remind("12345678901234567890123456");
		Main14Activity activity = start();
		activity.findViewById(R.id.nphone).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("12345678901234567890123456 (01.02.2027 в 10:00 )", ((TextView) dialog.findViewById(R.id.t2)).getText().toString());
		// b2 only dismisses the dialog and keeps the reminder.
		dialog.findViewById(R.id.b2).performClick();
		assertFalse(dialog.isShowing());
		activity.findViewById(R.id.nphone).performClick();
		// b1 on a fresh dialog removes all three keys and refreshes the line, and the screen stays
		// open.
		ShadowDialog.getLatestDialog().findViewById(R.id.b1).performClick();
		assertFalse(memmory.contains("NDATE") || memmory.contains("NTEXT") || memmory.contains("NTIME"));
		assertEquals("Напоминания : Напоминания отсутствуют", Ui.text(activity, R.id.nphone));
		assertFalse(activity.isFinishing());
	}
	
	@Test
	public void tapWithoutReminderOpensMain15AndBackCloses() throws Exception {
		Main14Activity activity = start();
		activity.findViewById(R.id.nphone).performClick();
		assertFalse(activity.isFinishing());
		// With no reminder the tap closes only after a delay, and Main15Activity is the activity
		// it started.
		Ui.await(activity::isFinishing);
		assertEquals(Main15Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Main14Activity byBack = start();
		// Back also closes only after a delay.
		byBack.onBackPressed();
		assertFalse(byBack.isFinishing());
		Ui.await(byBack::isFinishing);
	}
	
	@Test
	public void swipeClosesOnlyPastAFifthOfTheWidthAndNotAfterVerticalMotion() {
		Main14Activity activity = start();
		View content = activity.findViewById(android.R.id.content);
		// A drag of exactly a fifth beyond the touch slop must leave the content unmoved and the
		// screen open.
		int fifth = content.getWidth() / 5;
		// A zero width would make both swipes trivial, so the layout must already be measured.
		assertNotEquals(0, fifth);
		Ui.swipe(activity, fifth, 0);
		assertEquals(0f, content.getTranslationX(), 0f);
		assertFalse(activity.isFinishing());
		// A vertical move of one touch slop before the drag stops even half the width from
		// closing.
		Ui.swipe(activity, content.getWidth() / 2, ViewConfiguration.get(activity).getScaledTouchSlop());
		assertFalse(activity.isFinishing());
		Ui.swipe(activity, fifth + 1, 0);
		// One pixel past the fifth slides the content off by its full width and finishes the
		// activity.
		assertEquals(content.getWidth(), content.getTranslationX(), 0f);
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void everyTextOfBothScreensAndTheirDialogsIsInFont1() {
		Main6Activity translator = Robolectric.buildActivity(Main6Activity.class).setup().get();
		// Counts pin the layouts: 6 shown texts on Main6Activity and 4 in the dialog it opens here
		// because no token is stored.
		assertEquals(6, Ui.assertFont1(translator.getWindow().getDecorView()));
		assertEquals(4, Ui.assertFont1(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		remind("Позвонить");
		Main14Activity clock = start();
		assertEquals(4, Ui.assertFont1(clock.getWindow().getDecorView()));
		clock.findViewById(R.id.nphone).performClick();
		assertEquals(4, Ui.assertFont1(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		// No toast reported a font load failure.
		assertFalse(ShadowToast.showedToast("Error Loading Font"));
	}
}
