/*
 * Registration screen that collects a name, gender, age, city, country and an optional token,
 * saves them to private preferences and then hands off to Main1Activity. onCreate binds the views
 * and their listeners through initialize, then runs initializeLogic at once if storage access is
 * already granted, or else after the storage permission dialog returns. onStart runs after
 * onCreate and skips the form entirely when a Country, saved last, is already stored. The _Round,
 * _Click, _changeActivityFont and _MaterialDialog helpers supply the styling, press animation, font
 * and dialogs that the listeners and initializeLogic call.
 */
package com.melsalor.kylo.altoul.com;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends AppCompatActivity {
	
	private ScrollView scroll2022;
	private LinearLayout background;
	private TextView text;
	private EditText name;
	private EditText pole;
	private EditText year;
	private EditText city;
	private EditText country;
	private EditText token;
	private Button begin;
	private Button security;
	private Button exit;
	private TextView author;
	
	private double RName = 0;
	/**
	 * Asset path built by _changeActivityFont and read by overrideFonts, so it must be set before
	 * any traversal starts.
	 */
	private String fontName = "";
	private String typeace = "";
	/**
	 * One Intent shared by every navigation in this class: it gets a target class for
	 * Main1Activity, or an action and a URI for the browser link.
	 */
	private Intent Load = new Intent();
	private AlertDialog.Builder Security;
	/**
	 * Private preferences file "Memmory"; it is opened in initialize during onCreate, so it is
	 * ready before onStart reads it.
	 */
	private SharedPreferences Memmory;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
		// Both storage permissions must be granted to skip the request, and either one missing
		// triggers a request for both.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the request code is checked, so initializeLogic runs once the dialog closes whether
		// access was granted or not.
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		scroll2022 = findViewById(R.id.scroll2022);
		background = findViewById(R.id.background);
		text = findViewById(R.id.text);
		name = findViewById(R.id.name);
		pole = findViewById(R.id.pole);
		year = findViewById(R.id.year);
		city = findViewById(R.id.city);
		country = findViewById(R.id.country);
		token = findViewById(R.id.token);
		begin = findViewById(R.id.begin);
		security = findViewById(R.id.security);
		exit = findViewById(R.id.exit);
		author = findViewById(R.id.author);
		Security = new AlertDialog.Builder(this);
		// Keys written here are Name, Pole, Year, City, Country and Token, plus the SINSPEECH and
		// REJ flags set to "On".
		Memmory = getSharedPreferences("Memmory", Context.MODE_PRIVATE);
		
		pole.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				final String _charSeq = _param1.toString();
				// Both sides are lower-cased, so typing "м" or "М" alone expands the field to the
				// full word. The setText call fires this watcher again, but the longer text
				// matches neither letter, so there is no loop.
				if (_charSeq.toLowerCase().equals("М".toLowerCase())) {
					pole.setText("Мужской");
				}
				if (_charSeq.toLowerCase().equals("Ж".toLowerCase())) {
					pole.setText("Женский");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		begin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Click(begin);
				// Fields are checked top to bottom, and each non-empty one is saved before the
				// next is checked. For example, with name and gender filled but age empty, Name
				// and Pole are already stored when the age prompt appears. onStart looks at
				// Country, stored only once every required field is, so later starts still show
				// this form.
				if (name.getText().toString().length() > 0) {
					// commit() writes synchronously, so every value is on disk before
					// Main1Activity starts.
					Memmory.edit().putString("Name", name.getText().toString()).commit();
					if (pole.getText().toString().length() > 0) {
						Memmory.edit().putString("Pole", pole.getText().toString()).commit();
						if (year.getText().toString().length() > 0) {
							Memmory.edit().putString("Year", year.getText().toString()).commit();
							if (city.getText().toString().length() > 0) {
								Memmory.edit().putString("City", city.getText().toString()).commit();
								if (country.getText().toString().length() > 0) {
									Memmory.edit().putString("Country", country.getText().toString()).commit();
									// The token is optional. A 19-character entry passes this
									// check and is stored with both flags, while 18 characters or
									// fewer registers without the Token, SINSPEECH or REJ keys.
									if (token.getText().toString().length() > 18) {
										Memmory.edit().putString("Token", token.getText().toString()).commit();
										Memmory.edit().putString("SINSPEECH", "On").commit();
										Memmory.edit().putString("REJ", "On").commit();
										SketchwareUtil.showMessage(getApplicationContext(), "Регистрация успешно завершена");
										Load.setClass(getApplicationContext(), Main1Activity.class);
										startActivity(Load);
										// finish removes the form from the back stack, so Back
										// from Main1Activity does not return here.
										finish();
									}
									else {
										SketchwareUtil.showMessage(getApplicationContext(), "Регистрация успешно завершена");
										Load.setClass(getApplicationContext(), Main1Activity.class);
										startActivity(Load);
										finish();
									}
								}
								else {
									SketchwareUtil.showMessage(getApplicationContext(), "Введите Страну");
								}
							}
							else {
								SketchwareUtil.showMessage(getApplicationContext(), "Введите Город");
							}
						}
						else {
							SketchwareUtil.showMessage(getApplicationContext(), "Введите сколько вам лет");
						}
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), "Введите ваш пол");
					}
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Введите Имя");
				}
			}
		});
		
		security.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Click(security);
				AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();
				View dialogView = getLayoutInflater().inflate(R.layout.view1, null);
				// A transparent window background lets the rounded corners drawn on layout_bg by
				// _Round show through.
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				dialog.setView(dialogView);
				
				final TextView textview1 = dialogView.findViewById(R.id.t1);
				final TextView textview2 = dialogView.findViewById(R.id.t2);
				final TextView textview3 = dialogView.findViewById(R.id.b1);
				final TextView textview4 = dialogView.findViewById(R.id.b2);
				final LinearLayout layout_bg = dialogView.findViewById(R.id.bg);
				
				// Only the body text is regular.
				textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"), Typeface.BOLD);
				textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"), Typeface.NORMAL);
				textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"), Typeface.BOLD);
				textview4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"), Typeface.BOLD);
				textview1.setText("Подробная информация");
				textview2.setText("Защита данных\n\n1.Мы не используем ващи данные\n2.Ваши данные нигде не хранятся\n3.Мы будет защищать ваш телефон\n\nТокен ВКонтакте\n\n1.Вставь часть адресной строки от access_token= до &ezpires_in\n\nСпасибо за внимание !");
				textview3.setText("Получить Access Token");
				textview4.setText("Понятно");
				_Round(layout_bg, 10, "#212121");
				textview3.setOnClickListener(new View.OnClickListener() {
					@Override
					 public void onClick(View v) {
						dialog.dismiss();
						// Reuses the shared Load intent, setting a view action and a web page URI
						// so the browser opens the token page.
						Load.setAction(Intent.ACTION_VIEW);
						Load.setData(Uri.parse("https://vkhost.github.io/"));
						startActivity(Load);
					}
				});
				textview4.setOnClickListener(new View.OnClickListener() {
					@Override
					 public void onClick(View v) {
						dialog.dismiss();
					}
					});
				// Not cancelable, so only the two buttons close it; Back and outside taps are
				// ignored.
				dialog.setCancelable(false);
				dialog.show();
			}
		});
		
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Click(exit);
				// finishAffinity closes this activity together with the activities below it in the
				// task that share its affinity.
				finishAffinity();
			}
		});
	}
	
	private void initializeLogic() {
		// Contacts and camera are requested together, since Android cancels a second request made
		// while one is showing, and onRequestPermissionsResult ignores that code.
		if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
			requestPermissions(new String[] {Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA}, 9090);
		}
		_SETBANDSTATUS("#212121", "#212121");
		// "font1" becomes "fonts/font1.ttf" and is applied to every text view in the window.
		_changeActivityFont("font1");
		_Round(name, 10, "#FFFFFF");
		_Round(pole, 10, "#FFFFFF");
		_Round(year, 10, "#FFFFFF");
		_Round(token, 10, "#FFFFFF");
		_Round(city, 10, "#FFFFFF");
		_Round(country, 10, "#FFFFFF");
		_Round(begin, 10, "#4CAF50");
		_Round(security, 10, "#2196F3");
		_Round(exit, 10, "#F44336");
		scroll2022.setVerticalScrollBarEnabled(false);
		// Text input that capitalises the first letter of each sentence, except the token, which
		// is kept as typed; the age field uses the same plain text keyboard rather than a number
		// pad.
		name.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		pole.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		year.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		token.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
		city.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		country.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		text.setText("Oskar — виртуальный голосовой, так и в режиме чата помощник. Работает без интернета и с ним. Прогнозирует погоду. Показывает курс валют и новости. Он так же может включить музыку, написать другу Вконтакте, позвонить другу, включить фонарик, поговорить с вами, рассказать стихотворение или анекдот, рассказать  цитаты, найти в интернете информацию и многое другое\n\nЧтобы пользоваться переводчиком необходимо предоставить токен от страницы ВКонтакте . Если не хотите вводить токен от страницы ВКонтакте тогда ничего не пишите\n\nСпасибо , что скачали нашего Ассистента !");
		author.setText("CREATED BY JOHN DOE AND JANE ROE");
		// Creates the folder tree and a placeholder text file only when FileUtil.isDirectory
		// reports no "Oskar" directory, so existing folders are left as they are.
		if (!FileUtil.isDirectory("Oskar")) {
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/Oskar/Android Ai/"));
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/Oskar/Based2022/"));
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/Oskar/Download/"));
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/Oskar/Browser/"));
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/Oskar/Codes/"));
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/Oskar/Photo/"));
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/Oskar/Music/"));
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/Oskar/Files/"));
			FileUtil.writeFile(FileUtil.getExternalStorageDir()
				.concat("/Oskar/Документация.txt"), "Документация отсутствует");
		}
		// The first button label is a single space, so it shows blank, though tapping it still
		// closes the dialog like "Понятно". A registered user, whom onStart sends on at once, does
		// not get it.
		if (Memmory.getString("Country", "").length() == 0) {
			_MaterialDialog("Политика конфиденциальности","Мы не передаем вашу личную информацию через Интернет или каким-либо другим способом третьим лицам. Все ваши конфиденциальные данные используются исключительно для локальных операций на вашем устройстве.\n\nРазработчик приложения не имеет доступа к данным о вашем местоположении, доступа к файлам и ко всему вместе взятому.\n\nРазрешите приложению получать доступ к файлам, аудиозаписям, контактам, приложениям, камере и многому другому для стабильного использования нашего приложения. Голосовой помощник Oskar\n\nРекомендованный возраст для пользователей нашего приложения - 18 лет. Спасибо за внимание..", " ", "Понятно");
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// getString falls back to "" when no Country is stored, so length 0 means the user has not
		// finished registering.
		if (Memmory.getString("Country", "").length() > 0) {
			Load.setClass(getApplicationContext(), Main1Activity.class);
			startActivity(Load);
			finish();
		}
		else {
			SketchwareUtil.showMessage(getApplicationContext(), "Необходимо пройти регистрацию");
		}
	}
	
	public void _SETBANDSTATUS(final String _Color1, final String _Color2) {
		/*Функция устанавливает цвет statusbar and navbars*/
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			// Clearing the translucent flag and adding the bar-background flag lets the window
			// draw the colours set next. Color.parseColor throws IllegalArgumentException on a
			// malformed string such as "212121" without the "#".
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor(_Color1));
			window.setNavigationBarColor(Color.parseColor(_Color2));
		}
	}
	
	
	/**
	 * Replaces the view's whole background with a filled rounded rectangle. The radius is in
	 * pixels, not dp, so 10 gives 10 px corners whatever the screen density.
	 */
	public void _Round(final View _view, final double _value, final String _color) {
		android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
		shape.setColor(Color.parseColor(_color));
		shape.setCornerRadius((float)_value);
		_view.setBackground(shape);
	}
	
	
	public void _Click(final View _view) {
		/*Функция анимации кнопки*/
		android.view.animation.ScaleAnimation animation = new android.view.animation.ScaleAnimation(0.9f, 1f, 0.9f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.7f);
		animation.setDuration(300);
		animation.setFillAfter(true);
		_view.startAnimation(animation);
	}
	
	
	public void _changeActivityFont(final String _fontname) {
		fontName = "fonts/".concat(_fontname.concat(".ttf"));
		overrideFonts(this,getWindow().getDecorView());
	}
	/**
	 * Walks the view tree depth first, setting the typeface on every leaf TextView. EditText and
	 * Button extend TextView, so the first branch already covers them.
	 */
	private void overrideFonts(final Context context, final View v) {
		try {
		        // The typeface is loaded again on every call, once per view visited. Each call has
		        // its own try, so a missing asset shows the error once for every leaf reached.
		        Typeface typeface = Typeface.createFromAsset(getAssets(), fontName);
		        if ((!(v instanceof ViewGroup))) {
		                if ((v instanceof TextView))
		                        ((TextView)v).setTypeface(typeface);
		                else if ((v instanceof EditText ))
		                        ((EditText)v).setTypeface(typeface);
		                else if ((v instanceof Button))
		                        ((Button)v).setTypeface(typeface);
		        } else {
		                ViewGroup vg = ((ViewGroup)v);
		                for (int i = 0; i < vg.getChildCount(); i++) {
		                        View child = vg.getChildAt(i);
		                        overrideFonts(context, child);
		                }
		        }
		} catch (Exception e) {
		                SketchwareUtil.showMessage(getApplicationContext(), "Error Loading Font");
		}
		}
	/**
	 * Builds the same custom view1 layout as the security dialog, filled with the given title,
	 * message and button labels. Both buttons only dismiss it.
	 */
	public void _MaterialDialog(final String _title, final String _message, final String _button1text, final String _button2text) {
		AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();
			View dialogView = getLayoutInflater().inflate(R.layout.view1, null);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.setView(dialogView);
			
			final TextView textview1 = dialogView.findViewById(R.id.t1);
			final TextView textview2 = dialogView.findViewById(R.id.t2);
			final TextView textview3 = dialogView.findViewById(R.id.b1);
			final TextView textview4 = dialogView.findViewById(R.id.b2);
			final LinearLayout layout_bg = dialogView.findViewById(R.id.bg);
				
				textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"), Typeface.BOLD);
				textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"), Typeface.NORMAL);
				textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"), Typeface.BOLD);
				textview4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"), Typeface.BOLD);
			textview1.setText(_title);
			textview2.setText(_message);
			textview3.setText(_button1text);
			textview4.setText(_button2text);
			_Round(layout_bg, 10, "#212121");
			textview3.setOnClickListener(new View.OnClickListener() {
				@Override
				 public void onClick(View v) {
					dialog.dismiss();
				}
			});
			textview4.setOnClickListener(new View.OnClickListener() {
				@Override
				 public void onClick(View v) {
					dialog.dismiss();
				}
				});
			dialog.setCancelable(false);
			dialog.show();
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
		// Both ends are inclusive: for min 1 and max 6, nextInt(6) gives 0 to 5, and adding 1
		// gives 1 to 6. If max is below min the bound is not positive and nextInt throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The sparse array can hold entries whose value is false for items that were unchecked, so
		// only keys with a true value are kept, as doubles. getCheckedItemPositions returns null
		// when the list has no choice mode.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels with the current density; for example, 10 dp at density 2.0 gives
		// 20.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		// The width comes from the resources' display metrics, so it reflects the current
		// orientation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
