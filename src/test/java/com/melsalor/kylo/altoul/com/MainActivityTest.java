/*
 * Robolectric tests of MainActivity, the launcher screen. They cover two permission requests, the
 * folders and file written to external storage, and the privacy dialog. Also tested are the
 * shortcut to Main1Activity when a registration is stored, and the registration form with its
 * per-field prompts and its token length rule. The info dialog and the exit button come last. Each
 * test launches through Start.intent and answers pending requests with Start.answer, which returns
 * the permission names asked for.
 */
package com.melsalor.kylo.altoul.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	/**
	 * The store the form writes to and the launch check reads; tests seed or inspect it here.
	 */
	private final SharedPreferences memmory = RuntimeEnvironment.getApplication().getSharedPreferences("Memmory", Context.MODE_PRIVATE);
	
	private MainActivity start() {
		Intent launcher = Start.intent("MainActivity");
		// Checks that the manifest's MAIN/LAUNCHER entry resolves to MainActivity, not just that
		// the class starts.
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}
	
	/**
	 * Order matters: assertArrayEquals compares with the names in the order the activity asks.
	 */
	private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	
	private MainActivity startGranted(String... permissions) {
		// Granted before setup, so the activity's checks on create already see them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
		return start();
	}
	
	private MainActivity startWithAllGranted() {
		return startGranted(STORAGE[0], STORAGE[1], Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);
	}
	
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
	
	@Test
	public void firstStartAsksForStorageAndGoesOnAfterAnyAnswer() throws Exception {
		MainActivity activity = start();
		// Before any answer the author line is empty: the screen waits on the storage request.
		assertEquals("", Ui.text(activity, R.id.author));
		// Denial still lets the flow go on: the storage request is followed by one for contacts
		// and camera, and then the text and author line appear.
		assertArrayEquals(STORAGE, Start.answer(activity, PackageManager.PERMISSION_DENIED));
		assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA}, Start.answer(activity, PackageManager.PERMISSION_DENIED));
		assertTrue(Ui.text(activity, R.id.text).startsWith("Oskar — виртуальный голосовой"));
		assertEquals("CREATED BY JOHN DOE AND JANE ROE", Ui.text(activity, R.id.author));
		// Eight folders and one file under Oskar; compared as sets because File.list gives no
		// defined order.
		File oskar = new File(Environment.getExternalStorageDirectory(), "Oskar");
		assertEquals(new HashSet<>(Arrays.asList("Android Ai", "Based2022", "Download", "Browser", "Codes", "Photo", "Music", "Files", "Документация.txt")), new HashSet<>(Arrays.asList(oskar.list())));
		assertEquals("Документация отсутствует", new String(Files.readAllBytes(new File(oskar, "Документация.txt").toPath()), "UTF-8"));
		Dialog policy = ShadowDialog.getLatestDialog();
		assertEquals("Политика конфиденциальности", ((TextView) policy.findViewById(R.id.t1)).getText().toString());
		policy.findViewById(R.id.b1).performClick();
		assertFalse(policy.isShowing());
	}
	
	@Test
	public void startWithStorageGrantedGoesOnAtOnce() {
		// With storage already granted, only the contacts and camera request is left to answer.
		MainActivity activity = startGranted(STORAGE);
		assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA}, Start.answer(activity, PackageManager.PERMISSION_GRANTED));
		assertEquals("CREATED BY JOHN DOE AND JANE ROE", Ui.text(activity, R.id.author));
		Dialog policy = ShadowDialog.getLatestDialog();
		assertTrue(policy.isShowing());
		// b2 closes the policy dialog and leaves a toast asking for registration.
		policy.findViewById(R.id.b2).performClick();
		assertFalse(policy.isShowing());
		assertEquals("Необходимо пройти регистрацию", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void storedRegistrationGoesStraightToMain1() {
		// All five form values stored send the screen straight on, with no Token needed.
		memmory.edit().putString("Name", "Иван").putString("Pole", "Мужской").putString("Year", "30").putString("City", "Москва").putString("Country", "Россия").commit();
		MainActivity activity = startWithAllGranted();
		assertEquals(Main1Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void genderLetterExpandsToTheWord() {
		MainActivity activity = startWithAllGranted();
		// Lower and upper case of each letter are both replaced in the field by the full word.
		for (String[] pair : new String[][] {{"м", "Мужской"}, {"М", "Мужской"}, {"ж", "Женский"}, {"Ж", "Женский"}}) {
			type(activity, R.id.pole, pair[0]);
			assertEquals(pair[1], Ui.text(activity, R.id.pole));
		}
	}
	
	private MainActivity register(String... fields) {
		MainActivity activity = startWithAllGranted();
		// Fields are typed in this order; register("Иван") fills only the name and leaves the rest
		// empty.
		int[] ids = {R.id.name, R.id.pole, R.id.year, R.id.city, R.id.country, R.id.token};
		for (int i = 0; i < fields.length; i++) {
			type(activity, ids[i], fields[i]);
		}
		activity.findViewById(R.id.begin).performClick();
		return activity;
	}
	
	@Test
	public void registerStoresTheFormAndOpensMain1() {
		MainActivity activity = register("Иван", "Мужской", "30", "Москва", "Россия", "1234567890123456789");
		// Eight values joined: the five fields, the 19-character token and two flags both set to
		// On.
		assertEquals("Иван|Мужской|30|Москва|Россия|1234567890123456789|On|On", String.join("|", memmory.getString("Name", null), memmory.getString("Pole", null), memmory.getString("Year", null), memmory.getString("City", null), memmory.getString("Country", null), memmory.getString("Token", null), memmory.getString("SINSPEECH", null), memmory.getString("REJ", null)));
		assertEquals("Регистрация успешно завершена", ShadowToast.getTextOfLatestToast());
		assertEquals(Main1Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void tokenOf18CharactersOrFewerIsNotStored() {
		// With 18 characters the five fields are still stored and the screen closes, but Token and
		// both flags are not written.
		MainActivity activity = register("Иван", "Мужской", "30", "Москва", "Россия", "123456789012345678");
		assertEquals("Россия", memmory.getString("Country", null));
		assertFalse(memmory.contains("Token") || memmory.contains("SINSPEECH") || memmory.contains("REJ"));
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void firstEmptyFieldShowsItsPromptWithTheFieldsBeforeItStored() {
		String[] values = {"Иван", "Мужской", "30", "Москва"};
		String[] keys = {"Name", "Pole", "Year", "City", "Country"};
		String[] prompts = {"Введите Имя", "Введите ваш пол", "Введите сколько вам лет", "Введите Город", "Введите Страну"};
		// Example: for empty = 2 only name and pole are typed, the toast asks for age, Name and
		// Pole are stored, and Year, City and Country are not.
		for (int empty = 0; empty < 5; empty++) {
			// Cleared so one round's stored fields don't carry into the next.
			memmory.edit().clear().commit();
			MainActivity activity = register(Arrays.copyOf(values, empty));
			assertEquals(prompts[empty], ShadowToast.getTextOfLatestToast());
			for (int i = 0; i < 5; i++) {
				assertEquals(keys[i], i < empty ? values[i] : null, memmory.getString(keys[i], null));
			}
			assertFalse(activity.isFinishing());
			// A fresh start over those partial values also stays open, unlike a full set of five.
			assertFalse(start().isFinishing());
		}
	}
	
	@Test
	public void infoDialogOpensTheTokenPageOrCloses() {
		MainActivity activity = startWithAllGranted();
		activity.findViewById(R.id.security).performClick();
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals("Подробная информация", ((TextView) info.findViewById(R.id.t1)).getText().toString());
		assertTrue(((TextView) info.findViewById(R.id.t2)).getText().toString().startsWith("Защита данных"));
		// b2 closes the info dialog and starts nothing.
		info.findViewById(R.id.b2).performClick();
		assertFalse(info.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.security).performClick();
		info = ShadowDialog.getLatestDialog();
		assertEquals("Получить Access Token", ((TextView) info.findViewById(R.id.b1)).getText().toString());
		// b1 closes the dialog and opens the token page with ACTION_VIEW.
		info.findViewById(R.id.b1).performClick();
		assertFalse(info.isShowing());
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(Uri.parse("https://vkhost.github.io/"), page.getData());
	}
	
	@Test
	public void exitClosesTheApp() {
		MainActivity activity = startWithAllGranted();
		// The exit button finishes the activity at once, with no delay.
		activity.findViewById(R.id.exit).performClick();
		assertTrue(activity.isFinishing());
	}
}
