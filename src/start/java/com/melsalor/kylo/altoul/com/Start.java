/*
 * Starts the app in its host, Robolectric: the launcher activity from the MAIN/LAUNCHER intent as
 * Android does, or the declared activity that -Dstart names. Permission requests are answered as a
 * user granting them would; then the main looper is idled and the texts on the screen, on the
 * dialog showing and in the last toast are printed. Run through surefire: see README.md.
 */
package com.melsalor.kylo.altoul.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Start {
	
	@Test
	public void start() throws ClassNotFoundException {
		Intent intent = intent(System.getProperty("start", "MainActivity"));
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		while (answer(activity, PackageManager.PERMISSION_GRANTED) != null) {
			// Each request the answer leads to is answered in turn.
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : ""));
		print(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView());
		}
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
			if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
				System.out.println("== started: " + next);
			}
		}
		System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
	}
	
	/** The launcher intent for MainActivity, as Android builds it, or an explicit one for another activity. */
	static Intent intent(String name) {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		return name.equals("MainActivity") ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg)
			: new Intent().setClassName(pkg, pkg + "." + name);
	}
	
	/**
	 * Answers the next permission request with the given result through the result path Android
	 * uses, granting the permissions first when the result says so; returns the names asked for,
	 * or null when no request is waiting.
	 */
	static String[] answer(Activity activity, int result) {
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		if (request == null) {
			return null;
		}
		String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
		if (result == PackageManager.PERMISSION_GRANTED) {
			shadowOf(activity.getApplication()).grantPermissions(names);
		}
		int[] results = new int[names.length];
		Arrays.fill(results, result);
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
		return names;
	}
	
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
		else if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0 || text.getHint() != null) {
				System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
			}
		}
	}
}
