package com.melsalor.kylo.altoul.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lets the app's timer and network threads run, idling the main looper until a condition holds. */
class Ui {
	
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}
	
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
	
	/** Asserts that every text view shown in the tree is set in fonts/font1.ttf; returns how many there are. */
	static int assertFont1(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return 0;
		}
		if (view instanceof ViewGroup) {
			int count = 0;
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				count += assertFont1(((ViewGroup) view).getChildAt(i));
			}
			return count;
		}
		if (!(view instanceof TextView)) {
			return 0;
		}
		assertEquals(view + " " + ((TextView) view).getText(), "fonts/font1.ttf", ((ShadowTypeface) Shadow.extract(((TextView) view).getTypeface())).getFontDescription().familyName);
		return 1;
	}
	
	/** Drags from x 10 to 10 + slop + dx, first moving dy down, and lets go. */
	static void swipe(Activity activity, float dx, float dy) {
		float slop = ViewConfiguration.get(activity).getScaledTouchSlop();
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10 + slop, 100 + dy, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 10 + slop + dx, 100 + dy, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 10 + slop + dx, 100 + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
