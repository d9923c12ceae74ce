/*
 * Shows a lock screen over a protected app, a Wi-Fi toggle or a Bluetooth toggle. The screen has a
 * pattern-drawing view, an image or solid-colour background, the target's icon and label, and
 * optionally a fake "has stopped" dialog that a long horizontal swipe dismisses. The static
 * captureSelfie opens a camera into a preview, waits one second and autofocuses. The picture
 * callback then hands the JPEG bytes to SaveImageTask, which writes a scaled, rotated copy into
 * files/selfieVault and records it in DbIntruderData. Static fields (appContext, preview,
 * previewFrame, sharedPref, instance, camera, orientation) are shared between the activity
 * instance and that static path. The activity finishes itself whenever it is paused and releases
 * the camera in onDestroy.
 */
package calculator.applock;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvotor.timerclock.photovideohide.R;
import com.ixvotor.timerclock.photovideohide.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TouchActivity extends Activity {

	/**
	 * Set only when captureSelfie opens the camera, so it stays 0 until a capture has happened
	 * since the class was loaded.
	 */
	public static int orientation;
	/**
	 * path is set in onCreate to files/selfieVault/, and packName comes from the "packName" intent
	 * extra in touch mode; both are read by the save task when labelling pictures.
	 */
	String path, packName, appName;
	ImageView icon;
	TextView app;
	public static Context appContext;
	PaintView paintView;
	Button reset;
	private int width, height;
	Spinner spinner;
	ImageView themeicon;
	Bitmap bitmap;
	/**
	 * Intent-extra key under which the reset button looks for a PendingIntent to send before
	 * finishing.
	 */
	public static String PENDING_INTENT_FORGOT_PATTERN = "touch";

	/**
	 * Holds the "isMute" preference (default true). When it is false, the system stream is muted
	 * just before the shot and unmuted in SaveImageTask.onPostExecute.
	 */
	static boolean isSound;
	private static int wrongCount;
	static SharedPreferences sharedPref;
	SharedPreferences.Editor mEditor;
	static Camera camera;
	static Preview preview;
	protected static final int REQ_THEME_CHANGED = 999;
	/**
	 * Filled from intent extras. Wherever a label or icon is chosen, wifiLock is tested before
	 * btLock, so wifiLock wins if both are set.
	 */
	boolean wifiLock, btLock, fromAccess;
	static Camera.AutoFocusCallback mAutoFocusCallback;
	Camera.ShutterCallback mShutterCallback;
	Camera.PictureCallback jpegCallback;
	/**
	 * Lets the static captureSelfie create the inner CameraErrorReopener, which needs an enclosing
	 * instance.
	 */
	static TouchActivity instance;
	static FrameLayout previewFrame;
	static int tryCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touch);
		paintView = (PaintView) findViewById(R.id.paint_view);
		spinner = (Spinner) findViewById(R.id.spinner1);
		previewFrame = (FrameLayout) findViewById(R.id.flMain11);
		icon = (ImageView) findViewById(R.id.ivicon);
		app = (TextView) findViewById(R.id.tvapp);
		reset = (Button) findViewById(R.id.ivreset);

		// The ViewStub must be inflated to get the SurfaceView. Preview wraps it here but is only
		// added to previewFrame when captureSelfie runs.
		SurfaceView surface = (SurfaceView) ((ViewStub) findViewById(R.id.view11))
				.inflate().findViewById(R.id.KutCameraFragment);
		preview = new Preview(this, surface);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Screen size in pixels, used later as the target size (width by height minus 100) when
		// down-sampling captured pictures.
		width = dm.widthPixels;
		height = dm.heightPixels;

		appContext = getApplicationContext();
		instance = this;
		wifiLock = getIntent().getBooleanExtra("wifiLock", false);
		btLock = getIntent().getBooleanExtra("btLock", false);
		fromAccess = getIntent().getBooleanExtra("fromAccess", false);
		sharedPref = PreferenceManager
				.getDefaultSharedPreferences(TouchActivity.this);

		// If lock_bg.jpg is missing, the FileNotFoundException is caught as an IOException, bitmap
		// stays null and the view is cleared.
		String bgpath = getFilesDir() + "/lock_bg.jpg";
		ImageView background = (ImageView) findViewById(R.id.imagev12);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		try {
			FileInputStream in = new FileInputStream(bgpath);
			bitmap = BitmapFactory.decodeStream(in,
					null, options);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		background.setImageBitmap(bitmap);

		// Re-read from the application context; this is the same default preferences file as a few
		// lines above, and mEditor writes to it.
		sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		mEditor = sharedPref.edit();

		Boolean useColor = sharedPref.getBoolean("clr1", false);
		int color = sharedPref.getInt("clr", 0);

		// When "clr1" is true, the solid colour "clr" replaces the image background.
		if (useColor) {
			ImageView coloredBackground = (ImageView) findViewById(R.id.imagev12);
			coloredBackground.setImageBitmap(null);
			coloredBackground.setBackgroundColor(color);
		}

		tryCount = sharedPref.getInt("tryCount", 1);

		path = appContext.getFilesDir() + "/selfieVault/";
		isSound = sharedPref.getBoolean("isMute", true);

		mAutoFocusCallback = new AutoFocusTakePictureListener();
		mShutterCallback = new EmptyShutterCallback();
		jpegCallback = new PictureCallbackHandler();

		 // The fake crash cover appears only in touch mode with "isFakeCover" set.
		 if (Utils.is_touch && sharedPref.getBoolean("isFakeCover", false)) {
		 final View v = ((ViewStub) findViewById(R.id.stub3)).inflate();

		 // The label starts as "App" and is replaced by Wifi, Bluetooth or the installed label of
		 // the package recorded by the service that started the lock; fromAccess chooses which
		 // service's package is used. An unknown package leaves "App".
		 String appName = "App";
		 if (wifiLock)
		 appName = "Wifi";
		 else if (btLock)
		 appName = "Bluetooth";
		 else {
		 try {
		 appName = getPackageManager().getApplicationInfo(
		 fromAccess ? WindowChangeDetectingService.pack : MyAppLockService.pack, 0)
		 .loadLabel(getPackageManager()).toString();
		 } catch (PackageManager.NameNotFoundException e) {
		 }

		 }

		 ((TextView) v.findViewById(R.id.textView1)).setText("Unfortunately, "
		 + appName + " has stopped");

		 final FrameLayout btn1 = (FrameLayout) v.findViewById(R.id.fra);

		 // Posted so it runs after layout, when getWidth is non-zero. The swipe threshold is 45%
		 // of the button width, so a 600 px button needs a 270 px swipe.
		 btn1.post(new Runnable() {

		 @Override
		 public void run() {
		 maxWidth = btn1.getWidth() * 45 / 100;
		 }

		 });
		 btn1.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
		 // The first tap only shows a hint and records that it was shown; every later tap sends
		 // the user home through onBackPressed.
		 if (sharedPref.getBoolean("isFirstFake", true)) {
		 Toast.makeText(TouchActivity.this, "Swipe from left to right on button.", Toast.LENGTH_SHORT).show();
		 mEditor.putBoolean("isFirstFake", false);
		 mEditor.commit();
		 } else {
		 onBackPressed();
		 }
		 }
		 });
		
		
		 btn1.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View vi, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							firstX = (int) event.getX();
							// Covers a touch that arrives before the posted measurement, or a very
							// narrow button, by falling back to a 200 px threshold.
							if (maxWidth < 50) {
								maxWidth = 200;
							}
							
							break;
	
						case MotionEvent.ACTION_UP:
							lastX = (int) event.getX();
							// With maxWidth 270 and firstX 10: lifting at 300 (290 px) hides the
							// cover; lifting at 100 (90 px) is consumed, so no click fires;
							// lifting at 30 (20 px) returns false, and the click listener runs.
							if ((lastX - firstX) >= maxWidth) {
	
								v.setVisibility(View.GONE);
								return true;
							} else if (lastX - firstX >= 50) {
								return true;
							}
							
							break;
	
						default:
	
							break;

						}
						return false;
						
					}
				});
		
		
		 }

		// PaintView handles its own touches, where the pattern is drawn.
		paintView.setOnTouchListener(paintView);
		// In touch mode the count spinner is hidden and the reset button shown. The icon and label
		// load asynchronously only when a package name was passed; otherwise both views are
		// hidden.
		if (Utils.is_touch) {
			spinner.setVisibility(View.GONE);
			reset.setVisibility(View.VISIBLE);
			packName = getIntent().getStringExtra("packName");
			if (packName != null) {
				new loadAppIcon(packName).execute();
			} else {
				app.setVisibility(View.GONE);
				icon.setVisibility(View.GONE);
			}
		}
		// The touch listener set below still receives events, because it does not depend on
		// clickability.
		reset.setClickable(false);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.planets_array,
				android.R.layout.simple_spinner_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		mEditor = sharedPref.edit();

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Each recognised choice sets its own pair of flags true and the other two pairs
				// false. Text that matches none of the three writes nothing.
				String count = spinner.getSelectedItem().toString();
				if (count.equalsIgnoreCase("one")) {
					mEditor.putBoolean("one", true);
					mEditor.putBoolean("one2", true);
					mEditor.putBoolean("two", false);
					mEditor.putBoolean("two2", false);
					mEditor.putBoolean("three", false);
					mEditor.putBoolean("three2", false);
					mEditor.commit();
				}
				if (count.equalsIgnoreCase("two")) {
					mEditor.putBoolean("one", false);
					mEditor.putBoolean("two", true);
					mEditor.putBoolean("two2", true);
					mEditor.putBoolean("one2", false);
					mEditor.putBoolean("three", false);
					mEditor.putBoolean("three2", false);
					mEditor.commit();
				}
				if (count.equalsIgnoreCase("three")) {
					mEditor.putBoolean("one", false);
					mEditor.putBoolean("one2", false);
					mEditor.putBoolean("two", false);
					mEditor.putBoolean("two2", false);
					mEditor.putBoolean("three", true);
					mEditor.putBoolean("three2", true);
					mEditor.commit();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		themeicon = (ImageView) findViewById(R.id.theme);
		themeicon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The result is handled in onActivityResult, which reloads lock_bg.jpg when the
				// backgrounds screen returns RESULT_OK.
				Intent itTheme = new Intent(TouchActivity.this,
						BackGroundsActivity.class);

				itTheme.putExtra("fromLock", true);
				startActivityForResult(itTheme, REQ_THEME_CHANGED);

			}

		});
		reset.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The listener returns true on the first event, so the action runs on ACTION_DOWN.
				// Any failure while sending the PendingIntent is swallowed and the activity still
				// finishes. Outside touch mode, a toast appears for every touch event.
				if (Utils.is_touch) {
					try {
						PendingIntent pi = (PendingIntent) getIntent()
								.getParcelableExtra(
										PENDING_INTENT_FORGOT_PATTERN);
						if (pi != null)
							pi.send();
					} catch (Throwable e) {
					}
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "not recognize",
							Toast.LENGTH_SHORT).show();
				}

				return true;
			}
		});

	}

	@Override
	protected void onPause() {
		// Finishing on pause means the lock screen never stays in the back stack once the user
		// leaves it. The fade-out animation replaces the default exit transition.
		finish();
		overridePendingTransition(0, R.anim.lock_fade_out);
		super.onPause();
	}

	@Override
	public void onBackPressed() {

		// Launching the home screen first and then moving the task back leaves the user on the
		// launcher rather than in the protected app.
		Intent it_Home = new Intent(Intent.ACTION_MAIN);
		it_Home.addCategory(Intent.CATEGORY_HOME);
		it_Home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(it_Home);

		moveTaskToBack(true);
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the image is reloaded; a solid-colour background chosen through "clr1" is not
		// reapplied here.
		if (requestCode == REQ_THEME_CHANGED
				&& resultCode == Activity.RESULT_OK) {

			File file = new File(getFilesDir() + "/lock_bg.jpg");
			ImageView background = (ImageView) findViewById(R.id.imagev12);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			try {
				FileInputStream in = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(in,
						null, options);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			background.setImageBitmap(bitmap);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Entry point for intruder capture, static so callers need no instance. It relies on appContext,
	 * previewFrame, preview and sharedPref, which are set in onCreate, so it needs onCreate to have
	 * run first.
	 * wrongCount rises on every call, even when selfies are turned off.
	 */
	public static void captureSelfie() {

		wrongCount++;
		sharedPref = PreferenceManager.getDefaultSharedPreferences(appContext);
		if (sharedPref.getBoolean("isSelfie", true)) {

			try {
				previewFrame.addView(preview);
				preview.setKeepScreenOn(true);
				// The camera is opened once and kept in a static field until onDestroy releases
				// it. Id 1 is tried first.
				if (camera == null) {
					int id = 1;
					// Fall back to the only camera when there is no front one
					if (Camera.getNumberOfCameras() < 2) {
						id = 0;
					}

					camera = Camera.open(id);
					Camera.CameraInfo info = new Camera.CameraInfo();
					Camera.getCameraInfo(id, info);

					// The display's rotation in degrees: Surface.ROTATION_0 to ROTATION_270 are 0 to 3.
					int rotation = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE))
							.getDefaultDisplay().getRotation() * 90;

					// Adding 360 keeps the difference non-negative before the modulo, so the
					// result is in 0..359.
					// It is the angle passed to LockPatternActivity.rotate for every saved picture.
					orientation = (info.orientation - rotation + 360) % 360;
					camera.startPreview();
					// If the camera reports an error, the listener reopens the same id so later
					// captures have a device.
					camera.setErrorCallback(instance.new CameraErrorReopener(
							id));
				}
				if (camera != null) {
					preview.setCamera(camera);
				}

			} catch (Exception e) {

			}

			// The one-second delay gives the preview time to start before autofocus and the shot.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						if (!isSound) {
							AudioManager audioManager = (AudioManager) appContext
									.getSystemService(Context.AUDIO_SERVICE);
							audioManager.setStreamMute(AudioManager.STREAM_SYSTEM,
									true);
						}
					} catch (Exception e) {

					}
					try {
						takeFocusedPicture();
					} catch (Exception e) {
					}
				}
			}, 1000);

		}
	}

	public static void takeFocusedPicture() {
		// Any exception here, such as a null camera after a failed open, is swallowed by the
		// caller in the delayed runnable.
		camera.autoFocus(mAutoFocusCallback);
	}

	class EmptyShutterCallback implements Camera.ShutterCallback {
		@Override
		public void onShutter() {
		}
	}

	class AutoFocusTakePictureListener implements Camera.AutoFocusCallback {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			try {
				// The picture is taken whether focusing succeeded or not. No raw callback is
				// passed, so only the JPEG reaches PictureCallbackHandler.
				camera.takePicture(mShutterCallback, null, jpegCallback);
			} catch (Exception e) {
			}
		}
	}

	class PictureCallbackHandler implements Camera.PictureCallback {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// Decoding and writing run off the main thread; the byte array is kept by the task.
			new SaveImageTask(data).execute();
		}

		class SaveImageTask extends AsyncTask<Void, Void, Void> {
			private final byte[] data;

			SaveImageTask(byte[] data) {
				this.data = data;
			}

			@Override
			protected Void doInBackground(Void... params) {
				FileOutputStream outStream = null;
				File pictureDirectory = new File(path);

				String appName = null;
				if (!pictureDirectory.exists())
					pictureDirectory.mkdirs();

				// One file name per second, so two pictures taken within the same second share a
				// path and the later one overwrites the earlier.
				String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss")
						.format(Calendar.getInstance().getTime());
				String opPath = path + timeStamp + ".jpg";
				// If the file cannot be opened, the helper re-encodes the picture with no fallback
				// stream to use.
				try {
					outStream = new FileOutputStream(opPath);
				} catch (FileNotFoundException e) {
					saveAfterOpenFailure(e, opPath, timeStamp, null);
					return null;
				}
				// On success, the raw JPEG is written here and then overwritten at the same path
				// by the scaled, rotated copy after the catch blocks.
				try {
					outStream.write(data);
					outStream.close();
					outStream.flush();
				} catch (FileNotFoundException e) {

					e.printStackTrace();

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(data, 0, data.length,
							options);
					options.inSampleSize = Utils.calculateInSampleSize(options,
							width, height - 100);
					options.inJustDecodeBounds = false;
					options.inPurgeable = true;
					options.inInputShareable = true;
					Bitmap realImage = BitmapFactory.decodeByteArray(data, 0,
							data.length, options);
					realImage = LockPatternActivity.rotate(realImage,
							orientation);

					FileOutputStream retryStream;
					try {
						retryStream = new FileOutputStream(opPath);
					} catch (FileNotFoundException e1) {
						saveAfterOpenFailure(e1, opPath, timeStamp, outStream);
						return null;
					}
					try {
						outStream.close();
						realImage.compress(Bitmap.CompressFormat.JPEG, 90,
								retryStream);
						retryStream.close();
						retryStream.flush();

						DbIntruderData db = new DbIntruderData(
								getApplicationContext());

						// In this branch an unknown package is labelled "app lock"; in the other
						// branches the label stays null in that case.
						if (wifiLock)
							appName = "Wifi";
						else if (!btLock)
							try {

								appName = (String) getPackageManager()
										.getApplicationInfo(packName, 0)
										.loadLabel(getPackageManager());
							} catch (PackageManager.NameNotFoundException e1) {
								appName = "app lock";
							}
						else
							appName = "Bluetooth";

						db.insertPath(opPath, timeStamp, appName);

						mEditor.putBoolean("isNew", true);
						mEditor.commit();

						realImage.recycle();
					} catch (FileNotFoundException e1) {
						saveAfterOpenFailure(e1, opPath, timeStamp, retryStream);
					} catch (IOException e1) {
						saveAfterWriteFailure(e1, opPath, timeStamp, retryStream);
					}
					return null;
				} catch (IOException e) {
					e.printStackTrace();

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(data, 0, data.length,
							options);
					options.inSampleSize = Utils.calculateInSampleSize(options,
							width, height - 100);
					options.inJustDecodeBounds = false;
					options.inPurgeable = true;
					options.inInputShareable = true;
					Bitmap realImage = BitmapFactory.decodeByteArray(data, 0,
							data.length, options);
					realImage = LockPatternActivity.rotate(realImage,
							orientation);

					FileOutputStream retryStream;
					try {
						retryStream = new FileOutputStream(opPath);
					} catch (FileNotFoundException e1) {
						saveAfterOpenFailure(e1, opPath, timeStamp, outStream);
						return null;
					}
					try {
						outStream.close();
						realImage.compress(Bitmap.CompressFormat.JPEG, 90,
								retryStream);
						retryStream.close();
						retryStream.flush();

						DbIntruderData db = new DbIntruderData(
								getApplicationContext());

						if (wifiLock)
							appName = "Wifi";
						else if (btLock)
							appName = "Bluetooth";
						else {
							try {
								appName = (String) getPackageManager()
										.getApplicationInfo(packName, 0)
										.loadLabel(getPackageManager());
							} catch (PackageManager.NameNotFoundException e1) {
								e1.printStackTrace();
							}
						}

						db.insertPath(opPath, timeStamp, appName);

						mEditor.putBoolean("isNew", true);
						mEditor.commit();

						realImage.recycle();
					} catch (FileNotFoundException e1) {
						saveAfterOpenFailure(e1, opPath, timeStamp, retryStream);
					} catch (IOException e1) {
						saveAfterWriteFailure(e1, opPath, timeStamp, retryStream);
					}
					return null;
				}

				// The raw picture was written; store it again scaled and rotated
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode only fills outWidth and outHeight without allocating pixels.
				// That lets inSampleSize be chosen before the real, down-sampled decode.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				options.inSampleSize = Utils.calculateInSampleSize(options,
						width, height - 100);
				options.inJustDecodeBounds = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
				Bitmap realImage = BitmapFactory.decodeByteArray(data, 0,
						data.length, options);
				// If rotation throws, the unrotated bitmap is saved instead.
				try {
					realImage = LockPatternActivity.rotate(realImage,
							orientation);
				} catch (Exception e) {
				}

				try {
					// Reopening the path truncates the raw bytes written above, so the final file
					// holds only the re-encoded JPEG at quality 90.
					outStream = new FileOutputStream(opPath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return null;
				}
				try {
					realImage.compress(Bitmap.CompressFormat.JPEG, 90,
							outStream);
					outStream.close();
					outStream.flush();

					DbIntruderData db = new DbIntruderData(
							getApplicationContext());

					if (wifiLock)
						appName = "Wifi";
					else if (btLock)
						appName = "Bluetooth";
					else {
						try {
							appName = (String) getPackageManager()
									.getApplicationInfo(packName, 0)
									.loadLabel(getPackageManager());
						} catch (PackageManager.NameNotFoundException e1) {
							e1.printStackTrace();
						}
					}

					// Each stored picture gets one row: file path, timestamp and label. The
					// "isNew" preference is then set to true.
					db.insertPath(opPath, timeStamp, appName);

					mEditor.putBoolean("isNew", true);
					mEditor.commit();

					realImage.recycle();
				} catch (IOException e) {
					e.printStackTrace();
				}

				return null;
			}

			// Re-encodes the picture after opening the output file failed
			private void saveAfterOpenFailure(FileNotFoundException e,
					String opPath, String timeStamp, FileOutputStream fallbackStream) {
				String appName = null;
				e.printStackTrace();

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				options.inSampleSize = Utils.calculateInSampleSize(options,
						width, height - 100);
				options.inJustDecodeBounds = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
				Bitmap realImage = BitmapFactory.decodeByteArray(data, 0,
						data.length, options);
				// The picture is decoded and rotated before the file is reopened, so rotation
				// happens even when no stream can be obtained.
				realImage = LockPatternActivity.rotate(realImage, orientation);

				FileOutputStream outStream;
				try {
					outStream = new FileOutputStream(opPath);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					// If the file cannot be reopened, the stream passed by the caller is used
					// instead; with none, the picture is not stored.
					outStream = fallbackStream;
					if (outStream == null) {
						realImage.recycle();
						return;
					}
				}
				// Encodes at quality 90 into either the reopened file or the caller's stream.
				realImage.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
				try {
					outStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					outStream.flush();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				DbIntruderData db = new DbIntruderData(getApplicationContext());

				if (wifiLock)
					appName = "Wifi";
				else if (!btLock) {
					try {
						appName = (String) getPackageManager()
								.getApplicationInfo(packName, 0)
								.loadLabel(getPackageManager());
					} catch (PackageManager.NameNotFoundException e1) {
						e1.printStackTrace();
					}
				} else
					appName = "Bluetooth";

				// The row is recorded even if closing or flushing the stream failed above.
				db.insertPath(opPath, timeStamp, appName);

				mEditor.putBoolean("isNew", true);
				mEditor.commit();

				realImage.recycle();
			}

			// Re-encodes the picture after writing the re-encoded copy failed
			private void saveAfterWriteFailure(IOException e, String opPath,
					String timeStamp, FileOutputStream fallbackStream) {
				String appName = null;
				e.printStackTrace();

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				options.inSampleSize = Utils.calculateInSampleSize(options,
						width, height - 100);
				options.inJustDecodeBounds = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
				Bitmap realImage = BitmapFactory.decodeByteArray(data, 0,
						data.length, options);
				realImage = LockPatternActivity.rotate(realImage, orientation);

				// Starts with the caller's stream and switches to a freshly opened one when the
				// path can be reopened.
				FileOutputStream outStream = fallbackStream;
				try {
					outStream = new FileOutputStream(opPath);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
				realImage.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
				try {
					outStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					outStream.flush();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				DbIntruderData db = new DbIntruderData(getApplicationContext());

				if (wifiLock)
					appName = "Wifi";
				else if (btLock)
					appName = "Bluetooth";
				else {
					try {
						appName = (String) getPackageManager()
								.getApplicationInfo(packName, 0)
								.loadLabel(getPackageManager());
					} catch (PackageManager.NameNotFoundException e1) {
						e1.printStackTrace();
					}
				}

				db.insertPath(opPath, timeStamp, appName);

				mEditor.putBoolean("isNew", true);
				mEditor.commit();

				realImage.recycle();
			}

			@Override
			protected void onPostExecute(Void result) {
				// Undoes the mute applied before the shot, but only when muting was done, that is
				// when isSound is false.
				if (!isSound) {
					try {
						AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						audioManager.setStreamMute(AudioManager.STREAM_SYSTEM,
								false);
					} catch (Exception e) {

					}
				}
			}
		}
	}

	/**
	 * Holds the camera id chosen in captureSelfie and replaces the shared static camera with a
	 * newly opened one after an error.
	 */
	class CameraErrorReopener implements Camera.ErrorCallback {

		private final int camId;

		CameraErrorReopener(int camId) {
			this.camId = camId;
		}

		@Override
		public void onError(int i, Camera mcamera) {
			camera.release();
			camera = Camera.open(camId);
		}
	}

	@Override
	protected void onDestroy() {

		// Nulling the field after release makes the next captureSelfie open the camera again
		// instead of reusing a released one.
		try {
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;

			}
			System.gc();
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	/**
	 * maxWidth is measured after the fake cover button is laid out; firstX and lastX are the x
	 * coordinates of its down and up events.
	 */
	private int maxWidth;
	protected int lastX, firstX;

	/**
	 * Looks up the icon off the main thread and posts the label to the UI thread as soon as the
	 * ApplicationInfo is found. onPostExecute applies the icon.
	 */
	private class loadAppIcon extends AsyncTask<Void, Void, Drawable> {
		String pName;

		public loadAppIcon(String pName) {
			this.pName = pName;
		}

		@Override
		protected Drawable doInBackground(Void... params) {
			Drawable drawable = null;

			// Wi-Fi and Bluetooth use bundled drawables. Otherwise the package's own icon is used,
			// and an unknown package leaves null.
			if (wifiLock)
				drawable = getResources().getDrawable(R.drawable.wifi);
			else if (btLock)
				drawable = getResources().getDrawable(R.drawable.bluetooth);
			else {
				try {

					ApplicationInfo ai = getPackageManager()
							.getApplicationInfo(pName, 0);
					runOnUiThread(new SetAppLabelRunnable(ai));
					drawable = ai.loadIcon(getPackageManager());

				} catch (PackageManager.NameNotFoundException e) {
				}
			}
			return drawable;
		}

		class SetAppLabelRunnable implements Runnable {

			private final ApplicationInfo info;

			SetAppLabelRunnable(ApplicationInfo info) {
				this.info = info;
			}

			@Override
			public void run() {
				String appName = null;

				if (wifiLock)
					appName = "Wifi";
				else if (btLock)
					appName = "Bluetooth";
				else {
					appName = (String) info.loadLabel(getPackageManager());
				}

				app.setText(appName);
			}
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// The icon is set as the view's background. For Wi-Fi and Bluetooth, the image and
			// label are also set here, because the label runnable is only posted for packages.
			if (result != null)
				icon.setBackgroundDrawable(result);
			if (wifiLock) {
				app.setText("Wifi");
				icon.setImageDrawable(getResources().getDrawable(R.drawable.wifi));
			} else if (btLock) {
				app.setText("Bluetooth");
				icon.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth));
			}
			super.onPostExecute(result);
		}
	}
}
