/*
 * Runs a full-screen, see-through screen that shows the home-screen wallpaper, a clock, a reminder
 * line and a random joke, and lets the user dismiss it by swiping right. Setup runs in a fixed
 * order: onCreate inflates the layout, initialize binds views and the click handler, and
 * initializeLogic styles the window, picks a joke, starts a once-a-second clock task and prepares
 * the swipe reflection. All delayed work shares the single _timer, and every task hops to the UI
 * thread before touching views. The reminder is held in three preference keys, NDATE, NTEXT and
 * NTIME, and NDATE alone decides whether a reminder exists. dispatchTouchEvent uses the reflected
 * methods and fields set by _initSlideActivity to drag the content and fade a black scrim behind
 * it.
 */
package com.melsalor.kylo.altoul.com;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity behind the clock and reminder screen; it needs no extras from its Intent and reads all
 * its state from the Memmory preferences.
 */
public class Main14Activity extends AppCompatActivity {
	
	/**
	 * One timer thread carries the clock task and the delayed navigation and finish tasks, so a
	 * slow task delays the others. It is cancelled in onDestroy, which stops the clock.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout background;
	private LinearLayout podbackground;
	private TextView date;
	private TextView time;
	private TextView nphone;
	private TextView jokes;
	
	/**
	 * Preference file holding the reminder; only a non-empty NDATE counts as a saved reminder,
	 * even if NTEXT or NTIME are empty.
	 */
	private SharedPreferences Memmory;
	
	/**
	 * Asset path built by _changeActivityFont and read by overrideFonts; it must be set before
	 * overrideFonts runs or the font load fails.
	 */
	private String fontName = "";
	private String typeace = "";
	private double RClass = 0;
	/**
	 * Replaced with a fresh Calendar on every clock tick, so it always holds the time of the
	 * latest update.
	 */
	private Calendar DateTime = Calendar.getInstance();
	/**
	 * Reused for each navigation; setClass overwrites the target before every startActivity call.
	 */
	private Intent Load = new Intent();
	private TimerTask CheckDateAndTime;
	/**
	 * Holds whichever delayed task was last created, either the click navigation or the back-press
	 * finish; each new one replaces the reference, and a click first cancels the one still pending.
	 */
	private TimerTask On1;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main14);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Binds the views, opens the preference file and installs the reminder click handler;
	 * initializeLogic depends on these fields being set first.
	 */
	private void initialize(Bundle _savedInstanceState) {
		background = findViewById(R.id.background);
		podbackground = findViewById(R.id.podbackground);
		date = findViewById(R.id.date);
		time = findViewById(R.id.time);
		nphone = findViewById(R.id.nphone);
		jokes = findViewById(R.id.jokes);
		Memmory = getSharedPreferences("Memmory", Activity.MODE_PRIVATE);
		
		nphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The press animation runs in both branches, before the decision to show the
				// dialog or leave.
				_Click(nphone);
				// A saved reminder opens a dialog; with no NDATE the click instead moves on to
				// Main15Activity.
				if (Memmory.getString("NDATE", "").length() > 0) {
					final AlertDialog dialog1 = new AlertDialog.Builder(Main14Activity.this).create();
					View view = getLayoutInflater().inflate(R.layout.view1, null);
					// The window background is made transparent so only the rounded background
					// from _R2 below shows as the dialog shape.
					dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
								
								dialog1.setView(view);
								
								TextView t1 = view.findViewById(R.id.t1);
								TextView t2 = view.findViewById(R.id.t2);
								TextView b1 = view.findViewById(R.id.b1);
								TextView b2 = view.findViewById(R.id.b2);
								LinearLayout bg = view.findViewById(R.id.bg);
								
								
								// The title and both buttons are bold, the body plain.
								t1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/font1.ttf"), Typeface.BOLD);
								t2.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/font1.ttf"), Typeface.NORMAL);
								b1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/font1.ttf"), Typeface.BOLD);
								b2.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/font1.ttf"), Typeface.BOLD);
								
								t1.setText("Напоминания");
								// Builds NTEXT + " (" + NDATE + " в " + NTIME + " )"; for example
								// NTEXT "Call", NDATE "01.02.2024", NTIME "10:00" gives "Call
								// (01.02.2024 в 10:00 )", and unlike the label the text is never
								// cut.
								t2.setText(Memmory.getString("NTEXT", "").concat(" ("
										.concat(Memmory.getString("NDATE", "").concat(" в ".concat(Memmory.getString("NTIME", "")))).concat(" )")));
								b1.setText("Удалить");
								b2.setText("Понятно");
								// Gives the dialog body a 10-pixel corner radius in the dark grey
								// that also colours the bars.
								_R2(bg, 10, "#212121");
								
								b1.setOnClickListener(new View.OnClickListener(){
									@Override
									public void onClick(View v){
										dialog1.dismiss();
										// Each key is removed with its own blocking commit, so all
										// three are gone before the label is rebuilt below.
										Memmory.edit().remove("NDATE").commit();
										Memmory.edit().remove("NTEXT").commit();
										Memmory.edit().remove("NTIME").commit();
										
										// Same label logic as initializeLogic; right after the
										// removal NDATE reads empty, so this takes the else branch
										// and shows the no-reminders text.
										if (Memmory.getString("NDATE", "").length() > 0) {
											if (Memmory.getString("NTEXT", "").length() > 25) {
												nphone.setText("Напоминания : ".concat(Memmory.getString("NTEXT", "").substring(0, 25).concat("..").concat(" (".concat(Memmory.getString("NDATE", "").concat(" в ".concat(Memmory.getString("NTIME", ""))).concat(" )")))));
											}
											else {
												nphone.setText("Напоминания : ".concat(Memmory.getString("NTEXT", "").concat(" (".concat(Memmory.getString("NDATE", "").concat(" в ".concat(Memmory.getString("NTIME", ""))).concat(" )")))));
											}
										}
										else {
											nphone.setText("Напоминания : ".concat("Напоминания отсутствуют"));
										}
									}
								});
								
								b2.setOnClickListener(new View.OnClickListener(){
									@Override
									public void onClick(View v){
										dialog1.dismiss();
									}
								});
								
								dialog1.setCancelable(true);
								dialog1.show();
					
				}
				else {
					// With no reminder the screen leaves after 250 ms, which gives the 300 ms
					// press animation time to play most of its course first; a second tap in that
					// time replaces the pending task, so the next screen starts once.
					if (On1 != null) {
						On1.cancel();
					}
					On1 = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Load.setClass(getApplicationContext(), Main15Activity.class);
									startActivity(Load);
									finish();
								}
							});
						}
					};
					// Runs once on the shared timer; the task posts to the UI thread because
					// startActivity and finish must not run on the timer thread.
					_timer.schedule(On1, 250);
				}
			}
		});
	}
	
	/**
	 * Styles the window, loads the font and wallpaper, shows a joke, starts the clock, prepares
	 * swiping and fills the reminder label, in that order.
	 */
	private void initializeLogic() {
		// On API 21 and up the following _TRANSPARENTACT call sets both bars to transparent, so
		// these dark colours last only until then.
		_SETBANDSTATUS("#212121", "#212121");
		_changeActivityFont("font1");
		// Uses the current wallpaper as the screen background so the screen looks like it floats
		// over the home screen; onStart repeats this to pick up a changed wallpaper.
		background.setBackgroundDrawable(WallpaperManager.getInstance(this).getDrawable());
		_TRANSPARENTACT();
		// Passing the trigger phrase makes _TellJoke draw one random joke on each creation of the
		// screen.
		_TellJoke("Расскажи анекдот");
		podbackground.setAlpha(50);
		
		// Each tick formats the same Calendar twice: the date view gets "dd.MM.yyyy" and the time
		// view gets the day, the full month name, " - " and "HH:mm:ss".
		CheckDateAndTime = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DateTime = Calendar.getInstance();
						date.setText(new SimpleDateFormat("dd.MM.yyyy").format(DateTime.getTime()));
						time.setText(new SimpleDateFormat("dd MMMM").format(DateTime.getTime()).concat(" - ".concat(new SimpleDateFormat("HH:mm:ss").format(DateTime.getTime()))));
					}
				});
			}
		};
		// First tick runs at once, then every 1000 ms; scheduleAtFixedRate catches up after delays
		// instead of drifting.
		_timer.scheduleAtFixedRate(CheckDateAndTime, 0, 1000);
		// Must run after setContentView, since it reads the content root, and before the first
		// touch, since dispatchTouchEvent uses the fields it fills.
		_initSlideActivity();
		if (Memmory.getString("NDATE", "").length() > 0) {
			// Texts longer than 25 characters are cut to the first 25 plus "..", so a 30-character
			// note shows characters 0 to 24; exactly 25 characters are shown whole.
			if (Memmory.getString("NTEXT", "").length() > 25) {
				nphone.setText("Напоминания : ".concat(Memmory.getString("NTEXT", "").substring(0, 25).concat("..").concat(" (".concat(Memmory.getString("NDATE", "").concat(" в ".concat(Memmory.getString("NTIME", ""))).concat(" )")))));
			}
			else {
				nphone.setText("Напоминания : ".concat(Memmory.getString("NTEXT", "").concat(" (".concat(Memmory.getString("NDATE", "").concat(" в ".concat(Memmory.getString("NTIME", ""))).concat(" )")))));
			}
		}
		else {
			// Shows the fixed "no reminders" message after the same prefix.
			nphone.setText("Напоминания : ".concat("Напоминания отсутствуют"));
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		background.setBackgroundDrawable(WallpaperManager.getInstance(this).getDrawable());
		_TRANSPARENTACT();
	}
	
	@Override
	public void onBackPressed() {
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
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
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
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts a dp value to pixels with the screen density; at density 2.0, 10 dp gives 20.0
		// px.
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
	
	/**
	 * Prepares the swipe-to-dismiss state; if any reflective lookup fails, the catch shows the
	 * exception text and the method fields it did not reach stay null.
	 */
	public void _initSlideActivity() {
				// A transparent decor lets the scrim drawn as the window background during a drag
				// show through.
				getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
				
				// The system touch slop in pixels is the distance a finger must travel before a
				// drag counts as a vertical lock or a horizontal swipe.
				MIN_DISTANCE = ViewConfiguration.get(this).getScaledTouchSlop();
				rootView = getWindow().findViewById(android.R.id.content);
				// Scrim alpha at zero drag; it falls in step with how far the content is dragged.
				maxAlpha = 180;
				// Hidden Activity methods toggle window translucency for swipe-to-dismiss
				try {
					convertFromTranslucent = Activity.class.getDeclaredMethod("convertFromTranslucent");
					convertFromTranslucent.setAccessible(true);
					Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
					getActivityOptions.setAccessible(true);
					// The options saved here are passed back on every later convertToTranslucent
					// call.
					options = getActivityOptions.invoke(this);
					
					Class<?>[] classes = Activity.class.getDeclaredClasses();
					Class<?> translucentConversionListenerClazz = null;
					// The listener type is found by a name match because it is a nested type of
					// Activity that cannot be named in code; if none matches, the lookup below
					// gets a null parameter type and the catch reports it.
					for (Class clazz : classes) {
						if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
							translucentConversionListenerClazz = clazz; }
					}
					convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
					convertToTranslucent.setAccessible(true);
					
				} catch (Exception e) {
					showMessage(e.toString());
				}
	}
	
	
	/**
	 * Filled by _initSlideActivity and used only in dispatchTouchEvent; a null here makes invoke
	 * throw, which the empty catches there absorb.
	 */
	private Method convertFromTranslucent;
	private Method convertToTranslucent;
	private Object options;
	private float downX;
	private float downY;
	private ViewGroup rootView;
	private float MIN_DISTANCE;
	/**
	 * True once a horizontal drag has passed the slop; while true, events reaching the views are
	 * turned into cancels.
	 */
	private boolean enableSwipe = false;
	/**
	 * Set when the finger first moves vertically past the slop, stopping any swipe until the next
	 * ACTION_DOWN.
	 */
	private boolean lockSwipe = false;
	private int maxAlpha;
	/**
	 * Only the red, green and blue parts of this colour are used; the alpha for the scrim comes
	 * from the drag distance.
	 */
	private static final int SCRIM_COLOR = Color.BLACK;
	private static final int SCRIM_R = Color.red(SCRIM_COLOR);
	private static final int SCRIM_G = Color.green(SCRIM_COLOR);
	private static final int SCRIM_B = Color.blue(SCRIM_COLOR);
	private static final int MAX_SCRIM_ALPHA = 80;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
				switch(ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
					{
						downX = ev.getRawX();
						downY = ev.getRawY();
						// Each new gesture starts undecided, clearing any lock left from the last
						// one.
						enableSwipe = false;
						lockSwipe = false;
						try {
							// Makes the window translucent at touch-down so the screen underneath
							// is visible as soon as the drag begins.
							convertToTranslucent.invoke(this, null, options);
						} catch (Throwable throwable) {
							
						}
						break;
					}
					case MotionEvent.ACTION_MOVE:
					{
						// Once locked by vertical motion, moves are passed through untouched.
						if(!lockSwipe) {
							if(enableSwipe) {
								// The slop is subtracted so the content starts moving from zero at
								// the point where the swipe was recognised, not with a jump.
								float _posX = ev.getRawX()-downX-MIN_DISTANCE;
								// Offsets at or past the full width, or at or below zero, snap the
								// content back to zero and leave the scrim as it was.
								if(_posX >= rootView.getWidth()) {
									rootView.setTranslationX(0); 
								} else if(_posX <= 0){
									rootView.setTranslationX(0); 
								} else {
									rootView.setTranslationX(_posX);
									// Drag as a whole percent of the width: 250 px on a 1000 px
									// root gives 25.
									int _percentage = (int)(((double)_posX/rootView.getWidth())*100);
									// With maxAlpha 180 and 25 percent, 180 - 1.8 * 25 = 135, so
									// the scrim gets lighter as the content moves away.
									int _value = maxAlpha - (int) (maxAlpha/(double)100 * _percentage);
									int _result = Color.argb(_value, SCRIM_R, SCRIM_G, SCRIM_B);
									getWindow().setBackgroundDrawable(new ColorDrawable(_result));
								}
							} else {
								// Vertical travel past the slop before any horizontal swipe locks
								// out swiping for this gesture, so vertical scrolling in children
								// keeps working.
								if(Math.abs(ev.getRawY()-downY) >= MIN_DISTANCE){
									enableSwipe=false;
									lockSwipe=true;
								} else {
									// The swipe turns on only once the rightward distance reaches
									// the slop; leftward motion never enables it.
									enableSwipe = ev.getRawX()-downX >= MIN_DISTANCE;
								}
							}
						}
						break;
					}
					case MotionEvent.ACTION_UP:
					{
						// Releasing past one fifth of the width dismisses: on a 1000 px root the
						// content must be beyond 200 px, otherwise it slides back.
						if(rootView.getTranslationX() > rootView.getWidth()/5) {
							rootView.animate().setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animator) {
									super.onAnimationEnd(animator);
									// The content has already slid off to the right, so the
									// default exit animation is turned off to avoid a second
									// transition.
									finish();
									overridePendingTransition(0, 0);
								}
							}).translationX(rootView.getWidth());
						} else {
							rootView.animate().setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animator) {
									super.onAnimationEnd(animator);
									try {
										// The window is made opaque again only after the content
										// is back in place, so the underlying screen is hidden
										// only once nothing shows through.
										convertFromTranslucent.invoke(Main14Activity.this);
									} catch (Throwable throwable) {

									}
								}
							}).translationX(0);
							// Clearing the flags here lets this ACTION_UP reach the views
							// normally; on the dismiss path the flags stay set and the release is
							// sent as a cancel.
							enableSwipe = false;
							lockSwipe = false;
						}
						break;
					}
					default:
					{
						// Any other action, such as a cancel or extra pointers, resets the gesture
						// so a later move cannot resume an old swipe.
						enableSwipe = false;
						lockSwipe = false;
						break;
					}
				}
				
				// While swiping, children get ACTION_CANCEL instead of the real event, so no
				// button click fires at the end of a drag.
				if(enableSwipe) {
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				return super.dispatchTouchEvent(ev);
	}
	
	public void _Click(final View _view) {
		// Grows the view from 90 % to full size over 300 ms, pivoting at half the width and 70 %
		// of the height.
		ScaleAnimation animation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
		    Animation.RELATIVE_TO_SELF, 0.5f, 
		    Animation.RELATIVE_TO_SELF, 0.7f);animation.setDuration(300);
		// Keeps the view at its end scale after the animation finishes.
		animation.setFillAfter(true);
		
		_view.startAnimation(animation);
	}
	
	
	public void _changeActivityFont(final String _fontname) {
		// For example "font1" becomes "fonts/font1.ttf", the asset path overrideFonts loads.
		fontName = "fonts/".concat(_fontname.concat(".ttf"));
		overrideFonts(this,getWindow().getDecorView());
	}
	
	
	/**
	 * Walks the view tree depth first and gives every text view the font in fontName; the font is
	 * loaded again on each call, including for every container.
	 */
	private void overrideFonts(final Context context, final View v) {
		try {
			Typeface typeface = Typeface.createFromAsset(getAssets(), fontName);
			// Buttons and EditTexts are both TextViews, so the TextView check handles them and the
			// two checks after it never match.
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					overrideFonts(context, child);
				}
				
			} else if (v instanceof TextView) {
				((TextView) v).setTypeface(typeface);
			} else if (v instanceof EditText) {
				((EditText) v).setTypeface(typeface);
			} else if (v instanceof Button) {
				((Button) v).setTypeface(typeface);
			}
			
		} catch (Exception e) {
			// A missing or unreadable font makes createFromAsset throw, so the message can appear
			// once for each view visited.
			SketchwareUtil.showMessage(getApplicationContext(), "Error Loading Font");
		}
	}
	
	/**
	 * Colours are parsed by Color.parseColor, so a string it cannot read throws; the change is
	 * applied only on API levels above 21, not on 21 itself.
	 */
	public void _SETBANDSTATUS(final String _Color1, final String _Color2) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) { 
			Window  w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(Color.parseColor(_Color1));
			w.setNavigationBarColor(Color.parseColor(_Color2));
		}
	}
	
	
	public void _TRANSPARENTACT() {
		
		// On API 19 and 20 the bars can only be made see-through with the translucent flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			setWindowFlag((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION), true);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// These flags lay the content out behind the status and navigation bars, so the
			// wallpaper fills the whole screen.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From API 21 the translucent flags are cleared and the bar colours set to
			// transparent, which gives the same look without the system tint.
			setWindowFlag((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION), false);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
			getWindow().setNavigationBarColor(Color.TRANSPARENT);
		}
	}
	
	
	/**
	 * Sets or clears the given bits in the window's layout flags, leaving all other bits
	 * unchanged, and applies the changed attributes back to the window.
	 */
	private void setWindowFlag(final int _bits, final boolean _on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		if (_on) {
			winParams.flags |= _bits;
		}
		else {
			winParams.flags &= ~_bits;
		}
		win.setAttributes(winParams);
	}
	
	public void _BeginBot(final String _Value, final String _Name) {
		// The name check ignores case, so the joke is shown only when the name contains the
		// literal given here; the label gets the value after a fixed prefix.
		if (_Name.toLowerCase().contains("Bruno".toLowerCase())) {
			jokes.setText("Анекдот : ".concat(_Value));
		}
		if (_Name.toLowerCase().contains("You".toLowerCase())) {
		}
	}
	
	
	/**
	 * Draws a flat background of the given colour with all corners rounded by the given value in
	 * pixels, replacing the view's current background.
	 */
	public void _R2(final View _view, final double _value, final String _color) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(Color.parseColor(_color));
		gd.setCornerRadius((float)_value);
		_view.setBackground(gd);
	}
	
	
	/**
	 * Shows a random joke when the request contains the trigger phrase, ignoring case; any other
	 * text leaves the jokes label unchanged.
	 */
	public void _TellJoke(final String _Value) {
		if (_Value.toLowerCase().contains("Расскажи анекдот".toLowerCase())) {
			// The random value is stored as a double and compared to whole numbers below; each
			// value from 1 to 55 matches one entry, and a value outside that range changes
			// nothing.
			RClass = SketchwareUtil.getRandom(1, 55);
			// Each check is separate, but only one can match a given value, so exactly one
			// _BeginBot call runs per pick in range.
			if (RClass == 1) {
				_BeginBot(" - Археологи установили, что первобытные компьютеры вымерли в результате падения огромного жесткого диска. ", "Bruno");
			}
			if (RClass == 2) {
				_BeginBot(" Можно ли сообщение \"Пpогpамма выполнила недопустимую опеpацию... обpатитесь к pазpаботчику\" считать официальным вызовом в США? ", "Bruno");
			}
			if (RClass == 3) {
				_BeginBot(" - Алло, это Федя?\n - Не Федя.\n - Не Федя?\n - НЕ ФЕЕДЯ!!\n - А раз ты не Федя, чего берешь трубку?? ", "Bruno");
			}
			if (RClass == 4) {
				_BeginBot(" На конкурсе компьютерной графики победил Левша, он умудрился вставить свое имя, URL и фотографию в один пиксель. ", "Bruno");
			}
			if (RClass == 5) {
				_BeginBot(" Странное какое-то у немцев отношение к компьютерам: на их языке слово \"Gluck\" означает счастье. ", "Bruno");
			}
			if (RClass == 6) {
				_BeginBot(" Если скрестить слона и кенгуру, то будут большие ямы по всей Австралии. ", "Bruno");
			}
			if (RClass == 7) {
				_BeginBot(" Чем программист похож на шамана? \n 1. Производит непонятные действия. \n 2. Иногда шепчет себе под нос непонятные слова. \n 3. А потом не может объяснить как это работает. ", "Bruno");
			}
			if (RClass == 8) {
				_BeginBot(" В колхозе настоящее чудо! Купили козу: в первый день удой составил 20 литров! Во второй 10 литров! На третий день молока нет. Повели козу к ветеринару. А он:\n - Козел замученный конечно, но жить будет... ", "Bruno");
			}
			if (RClass == 9) {
				_BeginBot(" Самые суеверные животные – дятел и верблюд: один постоянно стучит по дереву, другой все время норовит сплюнуть. ", "Bruno");
			}
			if (RClass == 10) {
				_BeginBot(" Hовый pусский, охнув, хватается за сеpдце и говоpит своему помощнику:\n - Саша, поскоpее купи какую-нибудь пpиличную больницу - у меня, кажется, инфаpкт! ", "Bruno");
			}
			if (RClass == 11) {
				_BeginBot(" Спрашивают у нового русского: \"А правда, что ребенок рождается в капусте? \" Новый русский отвечает \"Если капусты много, то - правда\"", "Bruno");
			}
			if (RClass == 12) {
				_BeginBot(" Новый русский беседует с интеллигентом:\n - Братан, ты ваще кто такой в натуре?\n - По натуре... я скорее пессимист.\n - Я так и знал, что извращенец! ", "Bruno");
			}
			if (RClass == 13) {
				_BeginBot(" Новый Русский - папа звонит сыну:Папа:\n - Приезжай ко мне на гулянку. Сын:\n - Не могу, я лежу дома с ангиной. Папа:\n - Дай Ангине 1000$ и сразу ко мне!!! ", "Bruno");
			}
			if (RClass == 14) {
				_BeginBot(" - Слышь, братан, а что это у тебя так воняет?\n - Мусор.\n - А чего же ты его не вынесешь?\n - А это не я его грохнул. ", "Bruno");
			}
			if (RClass == 15) {
				_BeginBot(" Два новых pусских встpечаются после долгой pазлуки.\n - Ты кем pаботаешь?\n - Да вот... понимаешь, киллеpом. А ты?\n - А я банкиp тепеpь.\n - Хм... Hу тогда еще встpетимся! ", "Bruno");
			}
			if (RClass == 16) {
				_BeginBot(" - Где твой сын, Абдурахман?\n - В Москву улетел.\n - Одного отпустил?\n - Одного.\n - Не боишься?\n - А чего бояться? За ним, говорят, вся московская милиция присматривает. Днем и ночью глаз с него не сводят. ", "Bruno");
			}
			if (RClass == 17) {
				_BeginBot(" Встречаются два кавказца:\n - Гиви, ты кто по национальности?\n - Армянин.\n - Какой же ты армянин, ты ж в Тбилиси родился?\n - Эээ... дарагой, а тот кто в гараже родился, машина что ли? ", "Bruno");
			}
			if (RClass == 18) {
				_BeginBot(" - Чем отличается телевизор от унитаза?\n - Ничем. Показывает одно и тоже. Только в последнем лучше видно. ", "Bruno");
			}
			if (RClass == 19) {
				_BeginBot(" Встречаются два еврея, один другого спрашивает:\n - Изя, какие у тебя замечательные золотые часы, где взял?\n - Да, это мне отец перед смертью продал. ", "Bruno");
			}
			if (RClass == 20) {
				_BeginBot(" Шотландец спрашивает жену:\n - Что тебе подарить на день рождения?\n - Право, Патрик, я и не знаю.\n - Хорошо, даю на размышление еще год. ", "Bruno");
			}
			if (RClass == 21) {
				_BeginBot(" На чемпионате мира по биатлону грузинский биатлонист промазав все 5 выстрелов, подъехал и зарезал мишень кинжалом! ", "Bruno");
			}
			if (RClass == 22) {
				_BeginBot(" Утро в цыганском таборе, кто раньше встал, тот красивее оделся. ", "Bruno");
			}
			if (RClass == 23) {
				_BeginBot(" - Все ждешь принца на белом коне? - спросила королева свою дочь.\n - Обломись, мы в Англии единственная королевская семья! ", "Bruno");
			}
			if (RClass == 24) {
				_BeginBot(" Роддома в панике! Дошли слухи, что в России проводится год Китая! ", "Bruno");
			}
			if (RClass == 25) {
				_BeginBot(" В Индии идут беспорядки под лозунгом \"Махараштра - для махараштринцев! \"Бьют морды всем кто не может правильно выговорить лозунг беспорядков. ", "Bruno");
			}
			if (RClass == 26) {
				_BeginBot(" - Как называют интеллигентного человека в Америке?\n - Турист. ", "Bruno");
			}
			if (RClass == 27) {
				_BeginBot(" Чем лекарство отличается от пива?\n Лекарство сначала выписывают, потом выпивают, а пиво - наоборот. ", "Bruno");
			}
			if (RClass == 28) {
				_BeginBot(" Япония - страна камикадзе. Они там ВСЕ ездят по встречной! ", "Bruno");
			}
			if (RClass == 29) {
				_BeginBot(" Негры смотрят видеосборник фильмов о Чапаеве с названием \"истребим всех \"белых\" и заживем! \"", "Bruno");
			}
			if (RClass == 30) {
				_BeginBot(" Едут в поезде татарин и русский. Попросил русский у татарина нож, возвращая, говорит:\n - Извини, князь, я им сало резал.\n - Ничего, ничего, моя баба им нежные места бреет. ", "Bruno");
			}
			if (RClass == 31) {
				_BeginBot(" Стоит грузин на горе, весь в синяках... кровь из носа, а в руке бумеранг держит. Подходит другой и говорит:\n - Ай, что, такое, зачем взял, гдэ взал, - выкинь!\n - Попробуй сам выкинь! ", "Bruno");
			}
			if (RClass == 32) {
				_BeginBot(" - В свободное время я разгадываю молдавские кроссворды... Молдавский кроссворд - просто обведи буквы квадратиком! ", "Bruno");
			}
			if (RClass == 33) {
				_BeginBot(" Что такое сверхрассеянность?\n Это когда муж привозит с командировки жене браслет, подруге - грязные носки. ", "Bruno");
			}
			if (RClass == 34) {
				_BeginBot(" По опросам общественного мнения установлено, что какждый таджик мечтает попасть на Остров-Пальму на Джумейре в Персидском заливе чтобы... покидать песок и покласть кирпичи", "Bruno");
			}
			if (RClass == 35) {
				_BeginBot(" - Пап, давай купим собаку!\n - Нет, сынок.\n - Ну пап, ну давай купим собаку!\n - Нет, мы не купим собаку.\n - Ну пап, ну пожалуйста, давай купим собаку!\n - Нет, мой сын Ким Лю Чен, мы не можем позволить себе есть мясо каждый день. ", "Bruno");
			}
			if (RClass == 36) {
				_BeginBot(" В Одессе установлен памятник неизвестному матросу Рабиновичу. Туристы спрашивают:\n - А почему не известному? Фамилия же Рабинович. А гид отвечает:\n - Неизвестно был ли он матросом? ", "Bruno");
			}
			if (RClass == 37) {
				_BeginBot(" Действие многих знаков, дорожной разметки и светофоров, для русских после полуночи, как правило, прекращается. ", "Bruno");
			}
			if (RClass == 38) {
				_BeginBot(" Заходит грузин в хлебный магазин: решил купить две булочки да забыл как на русском слово \"два\" и говорит:\n - Дайтэ мнэ три булочка, один не надо! ", "Bruno");
			}
			if (RClass == 39) {
				_BeginBot(" - Лед тронулся, господа, - сказал Александр Невский, обращаясь к немецким псам-рыцарям. ", "Bruno");
			}
			if (RClass == 40) {
				_BeginBot(" В Эстонском метро.\n - Ооосстторожжннооо ддвеериии закриваютсяяяя слеедуууюющаяяя стаааанция, а воот и слеедуууюющаяяя стааанция. ", "Bruno");
			}
			if (RClass == 41) {
				_BeginBot(" В Китае произошла авария. Смертей грубо говоря нет... ", "Bruno");
			}
			if (RClass == 42) {
				_BeginBot(" Поздравляем! Вы выиграли в лотерею девушку-цыганку. Если вы не заберете приз в течение 2-х недель, мы пришлем вам весь табор! ", "Bruno");
			}
			if (RClass == 43) {
				_BeginBot(" Молдавские ученые разработали новую ядерную бомбу, она покрывает все в радиусе 30 км, кафельной плиткой. ", "Bruno");
			}
			if (RClass == 44) {
				_BeginBot(" Эстонский парламент послал батальон на войну, в Ирак... Через месяц кровопролитных боев он дошел до границы с Латвией! ", "Bruno");
			}
			if (RClass == 45) {
				_BeginBot(" Гуляет по Америке индеец и заходит в магазин. Продавец спрашивает индейца:\n - И как вам наш город? Индеец отвечает:\n - А как вам наша земля? ", "Bruno");
			}
			if (RClass == 46) {
				_BeginBot(" Смотрите в кинотеатрах страны новый фильм о буднях китайского роддома - Нерестилище! ", "Bruno");
			}
			if (RClass == 47) {
				_BeginBot(" Звонок в службу по ремонту компьютеров. Женский голос (шепотом):\n - Алло, это ремонт компьютеров?\n - Да.\n - У меня компьютер сломался.\n - А почему вы шепотом говорите?\n - Если муж услышит - убьет! ", "Bruno");
			}
			if (RClass == 48) {
				_BeginBot(" Молодой человек хочет через компьютер найти жену. Он хочет, чтобы она была брюнетка, небольшого роста, скромно одевалась, была общительной и хорошо плавала. Компьютер выдал рекомендацию: \"Вам подходит самка пингвина. \"", "Bruno");
			}
			if (RClass == 49) {
				_BeginBot(" Один програмист любил компьютеры, и однажды его застукали за этим делом. ", "Bruno");
			}
			if (RClass == 50) {
				_BeginBot(" Корпорация Microsoft выпустила новую версию операционной системы Windows Vista, которая позиционируется как \"особо надежная\". В комплекте поставки присутствует небольшой симпатичный бубен с логотипом производителя. ", "Bruno");
			}
			if (RClass == 51) {
				_BeginBot(" Билл Гейтс зашел в кафе, заказал еду и только собрался есть, как его стали выгонять. \"Что такое\", - возмутился Билл. \"Я покушать пришел\". \"Извините\", - говорят ему. \"Кафе выполнило недопустимую ошибку. Просим покинуть помещение. \"", "Bruno");
			}
			if (RClass == 52) {
				_BeginBot(" \"Внимание! Сервер временно перегружен боянами, попробуйте написать новый анекдот! \"", "Bruno");
			}
			if (RClass == 53) {
				_BeginBot(" - Что делает программист после запоя на утро?\n - Тестирует память. ", "Bruno");
			}
			if (RClass == 54) {
				_BeginBot(" В офисе два программиста беседуют:Первый:\n - У меня самый матовый монитор!!! Второй:\n - Это потому, что его неоднократно покрывали матом!!! ", "Bruno");
			}
			if (RClass == 55) {
				_BeginBot(" Молодого программиста спрашивают: что ты, мол, подружку себе не заводишь? Пора бы уже.. Тот отвечает:\n - Зачем, если есть компьютер? ", "Bruno");
			}
		}
	}
	
}
