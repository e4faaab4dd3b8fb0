/*
 * Sends the text typed in edit1 as a message through the messages.send method to a fixed peer,
 * using the token stored under "Token" in the "Memmory" preferences. When the send returns a
 * non-empty reply, it waits 250 ms, asks messages.getHistory for that peer's single newest message
 * and puts a slice of the raw body into edit2. Both requests go through RequestNetwork objects
 * whose listeners are built in initialize. A shared Timer, through the reused On1 field, delays
 * both finishing and the second request. The class also styles its views and lets the user drag
 * the whole content right to close it, making the window translucent during the drag through
 * reflected hidden Activity methods.
 */
package com.melsalor.kylo.altoul.com;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Main6Activity extends AppCompatActivity {
	
	/**
	 * One Timer serves every delayed task; its tasks run on a background thread, so each one
	 * returns to the UI thread with runOnUiThread before it touches views or calls finish. It is
	 * cancelled in onDestroy.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout toolbar;
	private LinearLayout linear1;
	private TextView title;
	private LinearLayout line;
	private ImageView setting;
	private TextView textview1;
	private EditText edit0;
	private EditText edit1;
	private EditText edit2;
	private LinearLayout linear4;
	private Button button2;
	private LinearLayout linear5;
	private Button button3;
	
	/**
	 * Preferences file holding the access token under key "Token"; reads fall back to an empty
	 * string, which initializeLogic treats as no token.
	 */
	private SharedPreferences Memmory;
	private double randomId = 0;
	private String fontName = "";
	private String typeace = "";
	/**
	 * Holds only the most recently scheduled task; assigning a new one replaces the reference
	 * without cancelling any earlier task still pending.
	 */
	private TimerTask On1;
	private String extract = "";
	private RequestNetwork Request1;
	private RequestNetwork.RequestListener _Request1_request_listener;
	private RequestNetwork Request2;
	private RequestNetwork.RequestListener _Request2_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main6);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		toolbar = findViewById(R.id.toolbar);
		linear1 = findViewById(R.id.linear1);
		title = findViewById(R.id.title);
		line = findViewById(R.id.line);
		setting = findViewById(R.id.setting);
		textview1 = findViewById(R.id.textview1);
		edit0 = findViewById(R.id.edit0);
		edit1 = findViewById(R.id.edit1);
		edit2 = findViewById(R.id.edit2);
		linear4 = findViewById(R.id.linear4);
		button2 = findViewById(R.id.button2);
		linear5 = findViewById(R.id.linear5);
		button3 = findViewById(R.id.button3);
		Memmory = getSharedPreferences("Memmory", Activity.MODE_PRIVATE);
		Request1 = new RequestNetwork(this);
		Request2 = new RequestNetwork(this);
		
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Click(title);
			}
		});
		
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Click(setting);
				// Finishing waits 250 ms so the press animation started by _Click can play before
				// the screen closes.
				On1 = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								finish();
							}
						});
					}
				};
				_timer.schedule(On1, 250);
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Click(button2);
				edit1.setText("");
				edit2.setText("");
				SketchwareUtil.showMessage(getApplicationContext(), "Готово");
			}
		});
		
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Click(button3);
				// Empty input only shows a prompt, and no request is made.
				if (edit1.getText().toString().length() > 0) {
					// The value comes from SketchwareUtil.getRandom(111, 1111) and is cast to long
					// below, so the query carries a whole number such as 523 rather than 523.0.
					randomId = SketchwareUtil.getRandom(111, 1111);
					// The query holds peer_id, message, random_id, access_token and v in that
					// order, and the token is reread from preferences on every send; the body
					// argument is empty because every parameter travels in the URL, so the
					// message is encoded there ("&", "#", "+" and spaces stay in the text).
					Request1.startRequestNetwork("POST", "https://api.vk.com/method/messages.send?peer_id=".concat("-97568278".concat("&message=".concat(Uri.encode(edit1.getText().toString()).concat("&random_id=".concat(String.valueOf((long)(randomId))))))).concat("&access_token=".concat(Memmory.getString("Token", "").concat("&v=5.131"))), "", _Request1_request_listener);
					SketchwareUtil.showMessage(getApplicationContext(), "Подождите");
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Введите текст");
				}
			}
		});
		
		// Assigning this after the button listeners still works, because button3's handler reads
		// the field only when clicked, which can happen only after onCreate returns.
		_Request1_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// Any non-empty body counts as sent, whatever it contains; the history request
				// then goes out 250 ms later on the UI thread.
				if (_param2.length() > 0) {
					On1 = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// offset=0 and count=1 ask for only the newest message in the
									// same conversation.
									Request2.startRequestNetwork("GET", "https://api.vk.com/method/messages.getHistory?v=5.131&access_token=".concat(Memmory.getString("Token", "").concat("&peer_id=".concat("-97568278".concat("&offset=0&count=1")))), "", _Request2_request_listener);
								}
							});
						}
					};
					_timer.schedule(On1, 250);
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// A failed send shows a custom dialog; "Понятно" closes every activity in the task
				// through finishAffinity, while the blank b1 button, back and outside taps only
				// dismiss it, since the dialog is cancelable.
				final AlertDialog dialog1 = new AlertDialog.Builder(Main6Activity.this).create();
				View inflate = getLayoutInflater().inflate(R.layout.view1, null);
				dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				dialog1.setView(inflate);
				
				final TextView view1 = inflate.findViewById(R.id.t1);
				final TextView view2 = inflate.findViewById(R.id.t2);
				final TextView view3 = inflate.findViewById(R.id.b1);
				final TextView view4 = inflate.findViewById(R.id.b2);
				final LinearLayout bg = inflate.findViewById(R.id.bg);
				
				view1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"), Typeface.BOLD);
				view2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"), Typeface.NORMAL);
				view3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"), Typeface.BOLD);
				view4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"), Typeface.BOLD);
				
				view1.setText("Lumio");
				view2.setText("Отсутствует интернет подключение");
				view3.setText("  ");
				view4.setText("Понятно");
				// _R2 needs the leading '#' in its colour string, unlike _Round.
				_R2(bg, 10, "#212121");
				
				view3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog1.dismiss();
					}
				});
				
				view4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog1.dismiss();
						finishAffinity();
					}
				});
				
				dialog1.setCancelable(true);
				dialog1.show();
			}
		};
		
		_Request2_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// Cut the message text out of the raw response at fixed offsets. The first cut drops
				// 230 characters and the second 8 more from the front and 5 from the end, so a body
				// under 243 characters (230 + 8 + 5), such as an error, leaves edit2 as it is.
				if (_param2.length() >= 243) {
					extract = _param2.substring(230, _param2.length());
					edit2.setText(extract.substring(8, extract.length() - 5));
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		edit0.setVisibility(View.GONE);
		_SETBANDSTATUS("#212121", "#212121");
		// Runs after setContentView, so overrideFonts reaches every view inflated from the layout.
		_changeActivityFont("font1");
		_Round(button2, 10, "F5F5F5");
		_Round(button3, 10, "F5F5F5");
		edit1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		edit2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		_initSlideActivity();
		
		// With no stored token, a dialog that cannot be cancelled appears; b1 has an empty
		// handler, so "Понятно", which finishes this screen, is the only way out.
		if (Memmory.getString("Token", "").length() <= 0) {
			final AlertDialog dialog1 = new AlertDialog.Builder(Main6Activity.this).create();
			View inflate = getLayoutInflater().inflate(R.layout.view1, null);
			dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog1.setView(inflate);
			
			final TextView view1 = inflate.findViewById(R.id.t1);
			final TextView view2 = inflate.findViewById(R.id.t2);
			final TextView view3 = inflate.findViewById(R.id.b1);
			final TextView view4 = inflate.findViewById(R.id.b2);
			final LinearLayout bg = inflate.findViewById(R.id.bg);
			
			view1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"), Typeface.BOLD);
			view2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"), Typeface.NORMAL);
			view3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"), Typeface.BOLD);
			view4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"), Typeface.BOLD);
			
			view1.setText("Lumio");
			view2.setText("Вы не вводили токен ВКонтакте. Переводчик не будет работать..!");
			view3.setText("  ");
			view4.setText("Понятно");
			_R2(bg, 10, "#212121");
			
			view3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			
			view4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			dialog1.setCancelable(false);
			dialog1.show();
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called; back closes the screen through the same 250 ms
		// delayed finish as the settings icon.
		On1 = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		};
		_timer.schedule(On1, 250);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		_timer.cancel();
	}
	public void _Click(final View _view) {
		// Grows the view from 90% to full size around a pivot at its horizontal centre and 70% of
		// its height over 300 ms.
		ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
		scale.setDuration(300);
		scale.setFillAfter(true);
		_view.startAnimation(scale);
	}
	
	
	public void _SETBANDSTATUS(final String _Color1, final String _Color2) {
		// The test is strictly greater than LOLLIPOP, so on API 21 itself the bars keep their
		// default colours.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.parseColor(_Color1));
			getWindow().setNavigationBarColor(Color.parseColor(_Color2));
		}
	}
	
	
	/**
	 * Raw screen coordinates of the touch-down, compared against every later move.
	 */
	private float downX;
	private float downY;
	/**
	 * Touch slop in pixels; it is both the horizontal distance that starts a drag and the vertical
	 * distance that locks the gesture out.
	 */
	private float MIN_DISTANCE;
	/**
	 * enableSwipe is true while a horizontal drag is active; lockSwipe becomes true once vertical
	 * motion wins, and further moves are ignored until the next touch-down.
	 */
	private boolean enableSwipe = false;
	private boolean lockSwipe = false;
	private ViewGroup rootView;
	/**
	 * Result of getActivityOptions, passed back to convertToTranslucent on each touch-down.
	 */
	private Object options;
	private Method convertToTranslucent;
	private Method convertFromTranslucent;
	/**
	 * Scrim alpha at zero drag; it fades toward 0 as the content nears the right edge.
	 */
	private int maxAlpha;
	private static final int SCRIM_COLOR = Color.BLACK;
	private static final int SCRIM_R = Color.red(SCRIM_COLOR);
	private static final int SCRIM_G = Color.green(SCRIM_COLOR);
	private static final int SCRIM_B = Color.blue(SCRIM_COLOR);
	private static final int MAX_SCRIM_ALPHA = 80;
	
	// Swipe-to-close: uses hidden Activity methods to toggle window translucency
	public void _initSlideActivity() {
		// A transparent decor lets the activity below show through once the window is translucent
		// and the content slides.
		getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
		MIN_DISTANCE = ViewConfiguration.get(this).getScaledTouchSlop();
		rootView = getWindow().findViewById(android.R.id.content);
		maxAlpha = 180;
		
		try {
			convertFromTranslucent = Activity.class.getDeclaredMethod("convertFromTranslucent");
			convertFromTranslucent.setAccessible(true);
			
			Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
			getActivityOptions.setAccessible(true);
			options = getActivityOptions.invoke(this);
			
			Class<?>[] classes = Activity.class.getDeclaredClasses();
			Class<?> translucentConversionListenerClazz = null;
			// Keeps the last nested class whose simple name contains that text.
			for (Class clazz : classes) {
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					translucentConversionListenerClazz = clazz;
				}
			}
			
			convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
			convertToTranslucent.setAccessible(true);
			
		} catch (Exception e) {
			// Any reflection failure is shown as a toast; the Method fields left null then make
			// the later invoke calls throw, which the touch handler swallows.
			showMessage(e.toString());
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				enableSwipe = false;
				lockSwipe = false;
				try {
					// Every touch-down makes the window translucent in advance, so the screen
					// below is already drawn when a drag begins.
					convertToTranslucent.invoke(this, null, options);
				} catch (Throwable t) {
					
				}
				break;
			case MotionEvent.ACTION_UP:
				// Releasing past one fifth of the width (integer division, 1080 px gives 216)
				// slides the content fully off and finishes with no transition; otherwise it
				// springs back, and the window is made opaque again once the animation ends.
				if (rootView.getTranslationX() > (rootView.getWidth() / 5)) {
					rootView.animate()
							.translationX(rootView.getWidth())
							.setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(final Animator animation) {
									super.onAnimationEnd(animation);
									finish();
									overridePendingTransition(0, 0);
								}
							});
				}
				else {
					rootView.animate()
							.translationX(0f)
							.setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(final Animator animation) {
									super.onAnimationEnd(animation);
									try {
										convertFromTranslucent.invoke(Main6Activity.this);
									} catch (Throwable t) {
										
									}
								}
							});
					enableSwipe = false;
					lockSwipe = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!lockSwipe) {
					if (enableSwipe) {
						// Subtracting the slop makes the translation start near zero when the drag
						// is recognised; values at or beyond the width, or at or below zero, snap
						// back to 0.
						float dx = (event.getRawX() - downX - MIN_DISTANCE);
						if (dx >= rootView.getWidth() || dx <= 0) {
							rootView.setTranslationX(0);
						}
						else {
							rootView.setTranslationX(dx);
							// Example with width 1000 and dx 300: scrimAlpha is 30, alpha is 180 −
							// (1.8 × 30) = 126, so the backdrop lightens as the content moves
							// right.
							int scrimAlpha = (int) (((double) dx / rootView.getWidth()) * 100);
							int alpha = maxAlpha - (int)((maxAlpha / 100.0) * scrimAlpha);
							int color = Color.argb(alpha, SCRIM_R, SCRIM_G, SCRIM_B);
							getWindow().setBackgroundDrawable(new ColorDrawable(color));
						}
					} else {
						// Vertical motion is tested first, so a diagonal move past the slop on
						// both axes locks the gesture rather than starting a drag.
						if (Math.abs(event.getRawY() - downY) >= MIN_DISTANCE) {
							enableSwipe = false;
							lockSwipe = true;
						} else if ((event.getRawX() - downX) >= MIN_DISTANCE) {
							enableSwipe = true;
						} else {
							enableSwipe = false;
						}
					}
				}
				break;
			default:
				// Other actions, such as ACTION_CANCEL, clear both flags.
				enableSwipe = false;
				lockSwipe = false;
		}
		if(enableSwipe) {
			// During a drag the event is turned into CANCEL before it reaches child views, so a
			// button under the finger does not register a click.
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}
	/**
	 * Prepends '#', so callers pass only hex digits such as "F5F5F5".
	 */
	public void _Round(final View _view, final double _value, final String _color) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#".concat(_color)));
		gd.setCornerRadius((float)_value);
		_view.setBackground(gd);
	}
	
	
	public void _R2(final View _view, final double _value, final String _color) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor(_color));
		gd.setCornerRadius((float)_value);
		_view.setBackground(gd);
	}
	
	
	public void _changeActivityFont(final String _fontname) {
		// For example, "font1" becomes "fonts/font1.ttf" under assets.
		fontName = "fonts/".concat(_fontname.concat(".ttf"));
		overrideFonts(this, getWindow().getDecorView());
	}
	
	
	private void overrideFonts(final Context context, final View v) {
		// Walks the view tree recursively, creating the typeface from the asset again at every
		// node; a load failure shows a toast at each node visited.
		try {
			Typeface mTypeface = Typeface.createFromAsset(getAssets(), fontName);
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					overrideFonts(context, child);
				}
			}
			else if (v instanceof TextView)
			{
				
				((TextView) v).setTypeface(mTypeface);
			}
			else if (v instanceof EditText )
			{
				((EditText) v).setTypeface(mTypeface);
			}
			else if (v instanceof Button)
			{
				((Button) v).setTypeface(mTypeface);
			}
		} catch (Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Error Loading Font");
		}
	}
	
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	
	@Deprecated
	public int getLocationX(View _v) {
		// Coordinates are relative to this window, not to the screen.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both bounds are inclusive: getRandom(1, 3) is nextInt(3) + 1, which yields 1, 2 or 3.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Only positions whose stored value is true are returned, as doubles, in the order the
		// sparse array keeps its keys.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels with the display density; for example, 10 dp at density 2.0 gives
		// 20 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
