/*
 * Robolectric tests of Main6Activity, which reads a token from the "Memmory" preferences. It sends
 * the first field's text with messages.send, then puts the text read back by messages.getHistory
 * into the second field. One test runs stubs/VkApi.java in a child JVM and collects each line it
 * prints, so every call can be counted and checked. The rest cover the missing-token dialog, the
 * no-network dialog, clearing, the delayed closes and the swipe.
 */
package com.melsalor.kylo.altoul.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class Main6ActivityTest {
	
	private Main6Activity start(String token) {
		// Committed before setup so onCreate sees it; start("") exercises the missing-token case.
		RuntimeEnvironment.getApplication().getSharedPreferences("Memmory", Context.MODE_PRIVATE).edit().putString("Token", token).commit();
		return Robolectric.buildActivity(Main6Activity.class).setup().get();
	}
	
	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}
	
	@Test
	public void noTokenShowsDialogThatOnlyUnderstoodCloses() {
		Main6Activity activity = start("");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Вы не вводили токен ВКонтакте. Переводчик не будет работать..!", dialogText(R.id.t2));
		// Back leaves the dialog showing; only its buttons close it.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		// b1 dismisses without closing the screen; b2 then finishes the activity.
		dialog.findViewById(R.id.b1).performClick();
		assertFalse(activity.isFinishing());
		dialog.findViewById(R.id.b2).performClick();
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void sendBringsTheAnswerIntoTheSecondField() throws Exception {
		// Runs the server source directly with this JDK's java launcher; stderr is merged so its
		// errors also land in received.
		Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/VkApi.java").redirectErrorStream(true).start();
		List<String> received = new CopyOnWriteArrayList<>();
		// A separate reader thread fills the list while the test thread reads it, hence
		// CopyOnWriteArrayList.
		new Thread(() -> new BufferedReader(new InputStreamReader(server.getInputStream())).lines().forEach(received::add)).start();
		try {
			// The server announces its port once it accepts connections; before that any request
			// would fail.
			Ui.await(() -> received.contains("listening on 127.0.0.1:443"));
			Main6Activity activity = start("token-of-nineteen-ch");
			activity.findViewById(R.id.button3).performClick();
			// An empty field only shows a toast, and no line is printed for it.
			assertEquals("Введите текст", ShadowToast.getTextOfLatestToast());
			// VK refuses a text over 4096 characters, and the history it then gives is short.
			((EditText) activity.findViewById(R.id.edit1)).setText("a".repeat(4097));
			activity.findViewById(R.id.button3).performClick();
			// Three lines: the listening line, the refused send and the history read that follows
			// it, so a refused send still leads to a history read.
			Ui.await(() -> received.size() == 3);
			((EditText) activity.findViewById(R.id.edit1)).setText("Привет, мир & #1 + 2");
			activity.findViewById(R.id.button3).performClick();
			// This toast shows while the request is still in flight, before any answer.
			assertEquals("Подождите", ShadowToast.getTextOfLatestToast());
			EditText answer = activity.findViewById(R.id.edit2);
			Ui.await(() -> answer.getText().length() > 0);
			// The text comes back unchanged with spaces, comma, ampersand, hash and plus, so the
			// app encodes them in the query.
			assertEquals("Привет, мир & #1 + 2", answer.getText().toString());
			assertEquals(5, received.size());
			assertTrue(received.get(3).startsWith("messages.send "));
			// The server prints its decoded params as a Map, so the message value ends at a comma
			// or a closing brace.
			assertTrue(received.get(3).matches(".*message=Привет, мир & #1 \\+ 2[,}].*"));
			assertTrue(received.get(3).contains("access_token=token-of-nineteen-ch"));
			assertTrue(received.get(3).contains("peer_id=-97568278"));
			assertTrue(received.get(4).startsWith("messages.getHistory "));
		} finally {
			// destroy and then waitFor, so the port is free before another test starts a server.
			server.destroy();
			server.waitFor();
		}
	}
	
	@Test
	public void sendWithNothingListeningShowsNoInternetThatClosesTheApp() throws Exception {
		// Nothing listens here, so the call fails, and the dialog is shown later from the
		// UI-thread callback.
		Main6Activity activity = start("token-of-nineteen-ch");
		((EditText) activity.findViewById(R.id.edit1)).setText("Привет");
		activity.findViewById(R.id.button3).performClick();
		// The failure arrives asynchronously, so the test waits for the dialog instead of checking
		// at once.
		Ui.await(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("Отсутствует интернет подключение", dialogText(R.id.t2));
		ShadowDialog.getLatestDialog().findViewById(R.id.b2).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void clearEmptiesBothFields() {
		Main6Activity activity = start("token-of-nineteen-ch");
		((EditText) activity.findViewById(R.id.edit1)).setText("Привет");
		((EditText) activity.findViewById(R.id.edit2)).setText("Hello");
		activity.findViewById(R.id.button2).performClick();
		assertEquals("", ((EditText) activity.findViewById(R.id.edit1)).getText().toString());
		assertEquals("", ((EditText) activity.findViewById(R.id.edit2)).getText().toString());
		// Both fields are emptied by the one button, followed by a done toast.
		assertEquals("Готово", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void settingsIconAndBackCloseAfterADelay() throws Exception {
		Main6Activity byIcon = start("token-of-nineteen-ch");
		// The settings icon, like back, closes only after a delay.
		byIcon.findViewById(R.id.setting).performClick();
		assertFalse(byIcon.isFinishing());
		Ui.await(byIcon::isFinishing);
		Main6Activity byBack = start("token-of-nineteen-ch");
		byBack.onBackPressed();
		assertFalse(byBack.isFinishing());
		Ui.await(byBack::isFinishing);
	}
	
	@Test
	public void swipeRightClosesTheScreen() {
		Main6Activity activity = start("token-of-nineteen-ch");
		// Half the width, with no vertical move, is well past the closing threshold.
		Ui.swipe(activity, activity.findViewById(android.R.id.content).getWidth() / 2, 0);
		assertTrue(activity.isFinishing());
	}
}
