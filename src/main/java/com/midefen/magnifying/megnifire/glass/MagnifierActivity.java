/*
 * Runs a full-screen camera magnifier. It opens the device camera, hands it to a CameraView for
 * the live preview, and wires buttons for zoom, rotation, color filter, flash, freeze and photo
 * capture. On each resume, settings come in from shared preferences and from a private options
 * file held in MagOption, and are applied to the camera; they are written back to that file on
 * stop and destroy, and destroy also increments the run count that drives the rate dialog. The
 * camera is opened in onCreate and onRestart and released in onStop, onDestroy and when Back
 * closes the activity, so every button handler first checks m_camera for null. m_bLocked is shared
 * by autofocus and capture so only one runs at a time, and a freeze first goes through an
 * interstitial ad before the preview is captured into the freeze view.
 */
package com.midefen.magnifying.megnifire.glass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

public class MagnifierActivity extends Activity
{
// Constants
	static final int FILTER_NONE     = 0;
	/**
	 * Codes for the color effect, kept in m_view_filter_mode and copied into m_mag_option; the
	 * saved code selects which effect set_view_filter_as_saved reapplies.
	 */
	static final int FILTER_NEGATIVE = 1;
	static final int FILTER_MONO     = 2;

//   Constants   
	private static final int REQUEST_CODE_PREFERENCES = 1;

	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int RATE_DIALOG=1;

	/**
	 * Set in onCreate and read by the static handlers and by the static
	 * convertImageToRotatedBitmap for its toast; it refers to the most recently created instance.
	 */
	static MagnifierActivity      magnifierActivity_this;
	/**
	 * Appended to the external storage root by make_save_folder and get_path_name; the leading
	 * slash lets it join an absolute path directly.
	 */
	static String magnifier_folder = "/Magnifier";

	CameraView      m_camera_view;
	ZoomImageView   m_freeze_view;
	
	ImageButton     m_rotate_button_2;
	ImageButton     m_picture_button_2;
	ImageButton     m_flash_button_2;
	ImageButton     m_freeze_button_2;
	ImageButton     m_filter_button_2;
	ImageButton     m_option_button_2;
	SeekBar         m_zoom_slider;
	TextView        m_zoom_text;

	/**
	 * One callback instance, reused for every autofocus request.
	 */
	Camera.AutoFocusCallback m_auto_focus = new AutoFocusCallback();
    /**
     * True while an autofocus or a takePicture is in flight; StartFocus, TakeAPicture and
     * FlashOnOff do nothing while it is set, and AutoFocusCallback, PictureCallback and
     * release_camera clear it.
     */
    boolean m_bLocked = false;
    /**
     * Null when no camera is held: before open_camera, after Camera.open throws, or after
     * release_camera.
     */
    public Camera m_camera = null;

    /**
     * True means the live preview is showing and the freeze button will freeze; false means a
     * frozen image is up and the freeze button, or Back, unfreezes.
     */
    boolean m_do_freeze = true;

    enum FLASH_MODE
    {
    	FLASH_MODE_OFF,
    	FLASH_MODE_ON,
    	FLASH_MODE_TORCH
    	
    };
    /**
     * The app's own flash state, advanced by FlashOnOff; it can read ON even when the hardware
     * lacks that mode, because GotoFlashModeOn records it before checking support.
     */
    FLASH_MODE m_flashMode = FLASH_MODE.FLASH_MODE_OFF;
	/**
	 * Non-null only while a frozen frame is displayed; TakeAPicture saves this bitmap instead of
	 * taking a new shot.
	 */
	Bitmap     m_freeze_bitmap = null;
	
	boolean m_inter_ad_success = false;
	MagOption m_mag_option = new MagOption();
	PreferenceOption m_preference_option = new PreferenceOption();
	Camera.PictureCallback  m_picture = new PictureCallback();
    /**
     * Both flags are set in ProcessOnResume from the camera's supported flash modes; torch support
     * alone decides whether the flash button stays visible.
     */
    boolean       m_support_flash_on_mode = false;
    boolean       m_support_flash_torch_mode = false;
    int           m_view_filter_mode = FILTER_NONE;
	/**
	 * Non-null only while the screen wake lock is held, between LockScreenPower and
	 * ReleaseScreenPower.
	 */
	PowerManager.WakeLock m_wl = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before anything posts to the static handlers, which reach the activity only
		// through this field.
		magnifierActivity_this = this;
		// requestWindowFeature must run before setContentView, so the full-screen setup comes
		// first.
		SetFullScreen();
		setContentView(R.layout.main);
		adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
		LinearLayout layout = findViewById(R.id.fbbannerad);
		layout.addView(adView);
		adView.loadAd();
		m_freeze_view = findViewById(R.id.freeze_view);
		m_camera_view = findViewById(R.id.camera_view);
		m_rotate_button_2  = findViewById(R.id.rotate_2);
		m_picture_button_2 = findViewById(R.id.shot_2); 
		m_flash_button_2 = findViewById(R.id.flash_2);
		m_freeze_button_2 = findViewById(R.id.freeze_2);
		m_filter_button_2 = findViewById(R.id.filter_2);
		m_option_button_2 = findViewById(R.id.option_2);
		m_zoom_slider = findViewById(R.id.zoom_slider);
		m_zoom_text = findViewById(R.id.zoom_text);

		m_camera_view.set_main_activity(this); 
		// If the camera cannot be opened here, the activity still starts; each button listener
		// ignores taps while m_camera is null.
		open_camera();
		SetButtonHandler();
	}
	  void open_camera()
	  {
		  // Does nothing when a camera is already held, so repeated calls keep a single open
		  // handle.
		  if (m_camera == null)
		  {
			  try
			  {
				  // Camera.open() with no argument opens the first back-facing camera and throws
				  // RuntimeException when it is in use or unavailable.
				  m_camera = Camera.open();
				  }
			  catch (RuntimeException ex)
			  {
				  Toast.makeText(magnifierActivity_this, getString(R.string.camera_already_used), Toast.LENGTH_LONG).show();
			  }
      		
			  // Runs even after a failed open and then passes null, so the view does not keep an
			  // earlier camera.
			  m_camera_view.setCamera(m_camera);
		  }

	  }
    @Override
	public void onResume()
    {
        super.onResume();

		// Order matters: preferences are read before ProcessOnResume uses m_show_rotate_button and
		// before LockScreenPower checks m_keep_screen_on, and load_option fills m_mag_option
		// before the saved flash and filter are reapplied.
		read_preference();
		load_option();//카메라뷰 회전에 대한 상세값 checkc~!
		ProcessOnResume(m_camera);   
		// The lock is taken on each resume and dropped on each pause, so a changed keep-screen-on
		// preference takes effect on the next resume.
		LockScreenPower();

    }
    @Override
	public void onPause()
    {
    	// Only the wake lock is dropped on pause; the camera stays open until onStop.
    	ReleaseScreenPower();
        super.onPause();
    }
    
    @Override
    protected void onStop()
    {
    	// Options are written on every stop, so the latest rotate, zoom, flash and filter values
    	// reach the file even if the activity is never destroyed.
    	save_option();
    	release_camera();//other apps can open the camera while this one is in the background
        super.onStop();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    	open_camera();//the preview starts again when the surface is created
    }

    @Override
    protected void onDestroy()
    {
    	// The run count grows by one for each destroyed activity, and this save also persists any
    	// m_do_not_show_again that the rate dialog set just before finish().
    	inc_run_count_and_save_option();
    	release_camera();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
    	// m_do_freeze true means live preview. While frozen, Back only unfreezes; from live
    	// preview it asks for the rate dialog when show_rate_condition holds (every button of the
    	// dialog closes the activity), otherwise it releases the camera and closes the activity.
    	if (!m_do_freeze)
    		on_freeze_button_click();
    	else if (show_rate_condition())
    		OnRequestShowRateDialog();
    	else
    	{
    		release_camera();
    		finish();
    	}
    }

    void release_camera()
    {
    	// Detach the view and the preview callback before release so no frame callback reaches a
    	// released Camera; nulling m_camera lets open_camera() reopen later. A focus or capture
    	// still running never calls back, so m_bLocked is cleared here.
    	if (m_camera != null)
    	{
    		m_camera_view.setCamera(null);
    		m_camera.setPreviewCallback(null);
    		m_camera.release();
    		m_camera = null;
    		m_bLocked = false;
    		}
    	}
    /**
     * A static handler holds no activity reference; it calls through magnifierActivity_this when
     * the message is handled.
     */
    private static Handler ms_show_dialog_handler = new RateDialogHandler();
    private static class RateDialogHandler extends Handler
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		// Only what == 0 is handled, which is the only message OnRequestShowRateDialog sends.
    		switch (msg.what)
    		{
    			case 0:
    			{
    				magnifierActivity_this.show_rate_dialog();

    		    	break;
    			}
    		}
    	}
    }

    private void show_rate_dialog()
    {
    	showDialog(RATE_DIALOG);
    }

    public void OnRequestShowRateDialog()
    {
    	// Posting defers showDialog to a later message instead of showing it inside onBackPressed.
    	ms_show_dialog_handler.sendEmptyMessage(0);
     }

     /**
      * Shows the dialog after 1, 4 or 9 prior runs. It never shows for 2–3, 5–8 or 10, and above
      * 10 it shows when count + 1 is a multiple of 5. For example, 14 gives 15 % 5 == 0 and shows,
      * while 12 gives 13 % 5 == 3 and does not. A set do-not-show flag overrides all of these.
      */
     boolean show_rate_condition()
    	{
    		if (m_mag_option.m_do_not_show_again == 1)
    			return false;
    		// m_run_count is incremented in onDestroy, after onBackPressed checks it, so this is
    		// the number of runs completed before the current one.
    		int count = m_mag_option.m_run_count;
    		boolean show;
    		if (count == 1 || count == 4 || count == 9)//카운터는 1,4,9에 Rate Us 대화상황을 띄우기
    			show = true;
    		else
    			show = false;
    		if (count > 10)
    			show = (count + 1) % 5 == 0;//10회 app실행이후 5회단위로 rate dialog 띄우기 
    		return show;
    	}
    	
    private void inc_run_count_and_save_option()
    {
    	// Incremented before the save so the new count is what gets written.
    	m_mag_option.m_run_count++;
    	save_option();
    	}
    private void save_option()
    {
    // Rotate and zoom are held by the camera view while running and copied into m_mag_option here,
    // just before writing.
    m_mag_option.m_view_rotate = m_camera_view.get_view_rotate();
    m_mag_option.m_view_zoom   = m_camera_view.get_view_zoom();//카메라의 확대값정보만 가져오기

    save_data();
    
    }

    private void load_option()
    {
    // When the file is missing, empty or unreadable, m_mag_option keeps what it held, and those
    // values are still pushed to the camera view.
    load_data();
    m_camera_view.set_view_rotate(m_mag_option.m_view_rotate);
    m_camera_view.set_view_zoom_only_value(m_mag_option.m_view_zoom);
    
    }

	/**
	 * MODE_PRIVATE: a private file that is overwritten. Write errors are ignored, so a failed save
	 * keeps the previous file contents.
	 */
	private void save_data()
    {
    	try
    	{
    		// Each save replaces the whole file.
    		DataOutputStream data_out = new DataOutputStream(openFileOutput("save_file.bin", Context.MODE_PRIVATE)); 
    		m_mag_option.save(data_out);
    	}
    	catch (Exception ex)
    	{}
    	}

    private void load_data()
    {
    	try
    	{
    		// A missing file throws FileNotFoundException, which the catch below swallows, so the
    		// first run keeps MagOption's initial values.
    		FileInputStream stm = openFileInput("save_file.bin");

    		// An empty file is skipped without calling load.
    		if (stm.available() != 0)
    		{
    			DataInputStream data_in = new DataInputStream(stm);
    			m_mag_option.load(data_in);
    			}
    		stm.close();

    		}
    	catch (Exception ex)
    	{//예외처리
    	}

    }

    public void LockScreenPower()
    {
    	// Acquired only when the keep-screen-on preference is set and no lock is already held, so
    	// repeated resumes never stack locks.
    	if (m_preference_option.m_keep_screen_on)
    		if (m_wl == null)
    		{
    			PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
    			if (pm != null)
    			{
    				// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while held;
    				// "Mag" is only the lock's tag.
    				m_wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Mag");
					if (m_wl != null)
    						m_wl.acquire();
    				}
    			}
    }
   
    public void ReleaseScreenPower()
    {
    	if (m_wl != null)
    	{
    		m_wl.release();
    		// Nulling lets LockScreenPower create a fresh lock on the next resume.
    		m_wl = null;
    		}
 }
 
   private void read_preference()
    {
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
    	
    	// Defaults when unset: the screen may turn off, and the rotate button is shown.
    	m_preference_option.m_keep_screen_on = pref.getBoolean("option_keep_screen_on", false);
    	m_preference_option.m_show_rotate_button = pref.getBoolean("option_show_rotate_button", true);
    	
    }

    class PreferenceOption
    {
    	boolean m_keep_screen_on = false;
    	boolean m_show_rotate_button = true;
    }

    public void OnInterAdLoadSuccess()
    {
    	m_inter_ad_success = true;
    }

    public void OnInterAdLoadFail()
    {
    	m_inter_ad_success = false;
    }

    /**
     * Reflects the most recent load callback; false until a success is reported.
     */
    public boolean get_inter_ad_success()
    {
    	return m_inter_ad_success;
    	}

    private void open_google_market()
    {
    	try
    	{
    		Intent	intent = new Intent(Intent.ACTION_VIEW);
	    	Uri uri = Uri.parse("market://details?id=" + getPackageName());
	    	intent.setData(uri);
	    	startActivity(intent);        		
    	}
    	catch(Exception ex)
    	{
    	}
    }

    public static void scan_media_file(String path, Context context)
    {
    	// Asks the media scanner to index the saved file so it shows up in gallery apps; callers
    	// send it only after a successful save.
    	Intent		intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.parse("file://" + path));
		context.sendBroadcast(intent);
    	}
    public static String get_path_name(String root, String class_name)
    {
    	// Builds root + "/Magnifier/" + name + ".jpg", so name "picture_1_2" ends in
    	// "/Magnifier/picture_1_2.jpg".
    	return root + magnifier_folder + "/" + class_name + ".jpg"; 
    	}
    public static void make_save_folder(String root)
    {
        // The result of mkdir is ignored: an existing folder returns false, which is harmless, and
        // a real failure surfaces when the file is opened.
        new File(root + magnifier_folder).mkdir();
   }
    /**
     * Returns false, never throws, when decoding, rotating or writing fails, so the caller can fall
     * back to writing the raw bytes unrotated.
     */
    private boolean save_image_file_with_rotate(File file, byte [] data, float rotate)
    {
        try
        {
   		 // Null means decoding or rotating failed; the file has not been created yet at that
   		 // point.
   		 Bitmap bitmap = convertImageToRotatedBitmap(data, rotate);
   		 if (bitmap == null)
   			 return false;
   		 FileOutputStream stream = new FileOutputStream(file);
   		 // Re-encodes at JPEG quality 100; the result of compress becomes the return value.
   		 boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG,100,stream);
   		 stream.flush();
   		 stream.close();
   		 return written;
        }
        catch (Exception ex)
        {
       	 return false;
        	}
    	}

    private boolean save_image_file(File file, byte [] data)
    {
        // Writes the camera's JPEG bytes as delivered, without rotation; try-with-resources closes
        // the stream whether or not the write succeeds.
        try (FileOutputStream stream = new FileOutputStream(file))
        {
   		 stream.write(data);
   		 stream.flush();
   		 return true;
        }
        catch (Exception ex)
        {
        	return false;
        	}
    	}
    static String getFileNameFromCalendar()
    {
		Calendar c = Calendar.getInstance();
		int millisec = (int)(System.currentTimeMillis() % 1000);
	    // Calendar.MONTH is zero-based, hence the + 1. Fields are not zero-padded, so minute 5 and
	    // second 7 appear as "_5_7_". The milliseconds come from a separate clock read so that
	    // shots within the same second get different names.
	    return String.format("picture_%d_%d_%d_%d_%d_%d_%d", c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH)
       ,c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), millisec); 
    	}
    static Bitmap convertImageToRotatedBitmap_old(byte [] image, float rotate)
	{
  	   	// Decodes, makes a same-size copy with createScaledBitmap, then rotates; a failed decode
  	   	// or an out-of-memory error is not caught here.
  	   	Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0 ,image.length);

		Matrix	matrix = new Matrix();
   	   	
   		matrix.postRotate(rotate);
		Bitmap	scaled =  Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
   		return Bitmap.createBitmap(scaled,0,0,scaled.getWidth(), scaled.getHeight(), matrix, true);
	   	
   	}

    static Bitmap convertImageToRotatedBitmap(byte [] image, float rotate) //회전값에 따라 회전된 bitmap을 만든다.
	{
       	try
       	{
           	// When decoding fails, decodeByteArray returns null, the next access throws
           	// NullPointerException, the catch below swallows it, and the method returns null.
           	Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0 ,image.length);
    		Matrix	matrix = new Matrix();
       		// createBitmap computes the bounds of the rotated image, so turning a 640x480 picture
       		// by 90 degrees gives 480x640.
       		matrix.postRotate(rotate);
       		return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(), bitmap.getHeight(), matrix, true); 
        }
       	catch (Exception ex)
       	{
       	}
       	catch (OutOfMemoryError ex)
       	{
       		// OutOfMemoryError is an Error, not an Exception, so it needs its own catch; the toast
       		// goes through the static activity field because this method is static.
       		Toast.makeText(magnifierActivity_this, magnifierActivity_this.getString(R.string.out_of_memory), Toast.LENGTH_SHORT).show();
       		}
       	return null;
   	}
    /**
     * Receives the JPEG from takePicture, saves it in the external storage folder, and restarts
     * the preview, which the camera stops after a capture.
     */
    class PictureCallback implements android.hardware.Camera.PictureCallback
    {

		@Override
		public void onPictureTaken(byte[] data, Camera camera)
		{           // onPictureTaken()은 사진을 찍을때 실행되는 코드구간
           try
           {
        	   String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        	   
        	   make_save_folder(path);
        	  
        	   String name = getFileNameFromCalendar();
        	   String fullpath = get_path_name(path, name);
        	   File file = new File(fullpath);
        	   // Uses the camera view's current rotation, so the saved picture is turned by the
        	   // same angle as the preview.
        	   boolean save_status = save_image_file_with_rotate(file, data, m_camera_view.m_view_rotate);
        	   if (!save_status)
        		   save_status = save_image_file(file, data);

        	   make_picture_result_toast(fullpath, save_status); // Make a Toast to show saved Route
        	   if (save_status)
        		   scan_media_file(fullpath, MagnifierActivity.this);
        	   // The preview is restarted on both the success and the exception path, because
        	   // takePicture stops it.
        	   m_camera.startPreview();
        	   }
           catch (Exception ex)
           {
        	   m_camera.startPreview();
        	   }
           // Runs after both paths, unlocking capture, focus and flash changes whatever happened
           // above.
           m_bLocked = false; 	   
       }
    }

    void make_picture_result_toast(String fullpath, boolean save_status)
    {
    	if (save_status)
    	{
			Toast.makeText(this, getString(R.string.picture_saved) + fullpath, Toast.LENGTH_SHORT).show();
			}
    	else
    	{
			Toast.makeText(this, getString(R.string.picture_failed), Toast.LENGTH_SHORT).show();
			}
    	}

    /**
     * Plays the system shutter click; TakeAPicture uses it only when saving a frozen frame, where
     * no real picture is taken.
     */
    void play_shutter_sound()
    {
        MediaActionSound sound = new MediaActionSound();

        sound.play(MediaActionSound.SHUTTER_CLICK); 
    	}
	void rotate_preview()
	{
		m_camera_view.rotate_view();
	}    
	class AutoFocusCallback implements android.hardware.Camera.AutoFocusCallback
	{
		public void onAutoFocus(boolean focused, Camera camera) 
		{
			// Clears the lock whether or not focus succeeded.
			m_bLocked = false;
		}
	}
	public void TakeAPicture()// Pressing THE Take a picture button takes a picture and saves it to the externel strage
	{   	
		// While frozen, the displayed bitmap is saved directly and the camera is not used.
		if ( m_freeze_bitmap != null)
		{
			write_freeze_bitmap_to_file();
			play_shutter_sound();
			}
		else if (!m_bLocked)
		{
			if (m_camera != null)
			{
			    // Locked before the call so a second tap before onPictureTaken is ignored.
			    m_bLocked = true;
			    try
			    {
			    	// Only the fourth argument, the JPEG callback, is set; the shutter, raw and
			    	// postview callbacks are null.
			    	m_camera.takePicture(null, null, null, m_picture); //takePicture()를 보면 매개변수중 하나가 m_picture인데 이 값은 onPictureTaken의 변수와 같다
			    }
			    catch (Exception ex)
			    {
			    	// If takePicture throws, onPictureTaken will not come to clear m_bLocked.
			    	m_bLocked = false;
			    	m_camera.startPreview();//예외처리를 하지않으면 stop되기 때문에 프리뷰를 다시 실행시켜준다.
			    	}
				}
			}
		}

    /**
     * Shares m_bLocked with TakeAPicture, so a focus request is skipped while a capture runs and
     * the reverse; AutoFocusCallback unlocks.
     */
    public void StartFocus()
    {
	    if (!m_bLocked)
	    {
	    	if (m_camera != null)
	    	{
				m_bLocked = true;
				m_camera.autoFocus(m_auto_focus);
			}
		}

    }
 
    /**
     * Freezing only happens after the interstitial is dismissed or fails to load; see
     * loadInterstitialAd.
     */
    public void on_freeze_button_click() // freeze button 을 감지하여 처리한다.
    {
	    if (m_do_freeze)
	    	loadInterstitialAd();
	    else
	    	undo_freeze();
    }
	
    void do_freeze() // freeze button을 누른후에 불리며 freeze를 하곤 투명버튼을 탑재한다.
    {
	    // From here on, the freeze button and Back unfreeze instead of freezing.
	    m_do_freeze = false;
	    m_camera_view.capture_view();
	    hide_buttons_for_freeze();// freeze를 하곤 투명버튼을 탑재한다.
    }
    void undo_freeze()
    {
    	m_do_freeze = true;
    	// Restarts the preview and re-registers the view's callback before removing the frozen
    	// image; this needs an open camera.
    	m_camera.startPreview();
    	m_camera_view.register_view_callback();
    	hide_freeze_view();
    	show_buttons_for_freeze();
    	}
    void hide_freeze_view()
    {
    	// Dropping the reference sends TakeAPicture back to real captures.
    	m_freeze_bitmap = null;
    	m_freeze_view.setVisibility(View.GONE);
    	}
    void set_bitmap_to_freeze_view(Bitmap bitmap)
    {
	    if (bitmap != null)
	    {
		    // Stored before display so TakeAPicture saves exactly the frame on screen.
		    m_freeze_bitmap = bitmap;
		    m_freeze_view.setImageBitmap(bitmap);
		    m_freeze_view.setVisibility(View.VISIBLE);
		}
	    else
		{
	    	// A null bitmap means the capture failed, so the screen returns to live preview with
	    	// the buttons restored.
	    	undo_freeze();
		    Toast.makeText(this, getString(R.string.freeze_failed), Toast.LENGTH_SHORT).show();
		}	
    }
    void write_freeze_bitmap_to_file()
    {
        // Uses the same folder and naming as a camera shot; the frozen bitmap is re-encoded at
        // quality 100.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
 	   
 	   make_save_folder(path);
 	  
 	   String name = getFileNameFromCalendar();
 	   String fullpath = get_path_name(path, name);
	    
	    // Stays false when opening or compressing throws, which produces the failure toast and
	    // skips the media scan.
	    boolean status = false;
	    try
        {
   		 File file = new File(fullpath);
   		 FileOutputStream stream = new FileOutputStream(file);
   		 status = m_freeze_bitmap.compress(Bitmap.CompressFormat.JPEG,100,stream);
   		 stream.flush();
   		 stream.close();
        }
        catch (Exception ex)
        {}
	    
 	   make_picture_result_toast(fullpath, status);

 	   if (status)
 		   scan_media_file(fullpath, this);
	    }

    /**
     * Uses the same conditions as hide_buttons_for_freeze, so only the buttons it hid come back;
     * the freeze and picture buttons are never hidden.
     */
    void show_buttons_for_freeze() // undo freeze를 하면 투명버튼을 탑재했던것을 다시 해제한다.
    {
		m_zoom_slider.setVisibility(View.VISIBLE);
		if (m_preference_option.m_show_rotate_button)
			m_rotate_button_2.setVisibility(View.VISIBLE);
		m_filter_button_2.setVisibility(View.VISIBLE);
		m_option_button_2.setVisibility(View.VISIBLE);
		if (m_support_flash_torch_mode)
			m_flash_button_2.setVisibility(View.VISIBLE);
	}
	void hide_buttons_for_freeze()
	{
		// INVISIBLE keeps the view's layout space, while GONE frees it.
		m_zoom_slider.setVisibility(View.INVISIBLE);
		if (m_preference_option.m_show_rotate_button)
			m_rotate_button_2.setVisibility(View.GONE);
		m_filter_button_2.setVisibility(View.GONE);
		m_option_button_2.setVisibility(View.INVISIBLE);
		if (m_support_flash_torch_mode)
			m_flash_button_2.setVisibility(View.GONE);
    	}
    /**
     * Cycles NONE -> NEGATIVE -> MONO -> NONE, applies the effect, then stores the new mode in
     * m_mag_option for set_view_filter_as_saved. An unknown mode changes nothing.
     */
    public void OnChangeViewFilter()
    {
        // getParameters returns the camera's current settings, so zoom and flash set earlier carry
        // into setParameters.
        Camera.Parameters mParams = m_camera.getParameters(); 

        // Example: from FILTER_NEGATIVE this sets EFFECT_MONO and moves to FILTER_MONO.
        switch(m_view_filter_mode)
        {
        	case FILTER_NONE:
        		mParams.setColorEffect(Camera.Parameters.EFFECT_NEGATIVE);
        		m_view_filter_mode = FILTER_NEGATIVE;
        		break;
        		
        	case FILTER_NEGATIVE:
        		mParams.setColorEffect(Camera.Parameters.EFFECT_MONO);
        		m_view_filter_mode = FILTER_MONO;
        		break;
        		
        	case FILTER_MONO:
        		mParams.setColorEffect(Camera.Parameters.EFFECT_NONE);
        		m_view_filter_mode = FILTER_NONE;
        		break;
        		
        	default:
        		break;
        	
        }      
        m_camera.setParameters(mParams); 

        switch (m_view_filter_mode)
        {
        	case FILTER_NONE:
        		m_mag_option.m_view_filter_mode = FILTER_NONE;
        		break;
        		
        	case FILTER_NEGATIVE:
        		m_mag_option.m_view_filter_mode = FILTER_NEGATIVE;
        		break;
        		
        	case FILTER_MONO:
        		m_mag_option.m_view_filter_mode = FILTER_MONO;
        		break;
        		
        	default:
        		break;
        }
       
    }
    
    /**
     * OFF goes to TORCH when torch is supported, otherwise to ON; ON goes to TORCH when supported,
     * otherwise to OFF; TORCH goes to OFF. The whole method is ignored while focus or capture
     * holds the lock.
     */
    public void FlashOnOff()
    {
    	if (!m_bLocked)
		{
			if (m_camera != null)
			{
				switch(m_flashMode)
				{
					case FLASH_MODE_OFF:
						if (m_support_flash_torch_mode)
							GotoFlashModeTorch();
						else
							GotoFlashModeOn();
						break;
					case FLASH_MODE_ON:
						if (m_support_flash_torch_mode)
							GotoFlashModeTorch();
						else
							GotoFlashModeOff();
						break;
					case FLASH_MODE_TORCH:
						GotoFlashModeOff();
						break;
					default:
						break;	
					}
				}
			}
    	}
            
    void GotoFlashModeOn()
    {
        m_flashMode = FLASH_MODE.FLASH_MODE_ON;
        try
        {
        	// The ON state is recorded either way, but the camera changes only when ON is
        	// supported, and the button icon is never swapped here.
        	if (m_support_flash_on_mode)
        	{
        		Camera.Parameters mParams = m_camera.getParameters();
        		mParams.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        		m_camera.setParameters(mParams);
        		}
        }
        catch (Exception ex)
        {
        	}
		
    }

    void GotoFlashModeTorch()
    {
        m_flashMode = FLASH_MODE.FLASH_MODE_TORCH;
		// The flag is set before support is checked; turn_on_flash_as_saved reads it on resume.
		m_mag_option.m_turn_on_flash = 1;
        try
        {
        	if (m_support_flash_torch_mode)
        	{
        		Camera.Parameters mParams = m_camera.getParameters();
        		mParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        		m_camera.setParameters(mParams);
        		// The icon changes only after the torch was actually applied.
        		m_flash_button_2.setImageResource(R.drawable.flash_button_2);
        		}
        }
        catch (Exception ex)
        {
        	}
    }

    void GotoFlashModeOff()
    {
        m_flashMode = FLASH_MODE.FLASH_MODE_OFF;
		m_mag_option.m_turn_on_flash = 0;
        try
        {
    		// Applied without a support check; if setParameters throws, the icon is not swapped.
    		Camera.Parameters mParams = m_camera.getParameters();
    		mParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    		m_camera.setParameters(mParams);
    		m_flash_button_2.setImageResource(R.drawable.flash_button);
        }
        catch (Exception ex)
        {
        	}
    }

    /**
     * Called from onResume. It sets the slider range and flash support from the open camera, then
     * reapplies the saved flash, filter and rotate-button state; a null camera skips all of this.
     */
    void ProcessOnResume(Camera mCurrentCamera)
    {
    	if (mCurrentCamera != null)
    	{
    		 try
    		 {
       		 Camera.Parameters params = m_camera.getParameters();
	     	 
       		 // The slider position is used directly as the camera's zoom index, 0 to getMaxZoom();
       		 // without zoom support, only position 0 exists.
       		 if (params.isZoomSupported())
       			 m_zoom_slider.setMax(params.getMaxZoom());
       		 else
       			 m_zoom_slider.setMax(0);

	    	 List<String> flashModes = params.getSupportedFlashModes();
		     // A null list means the camera offers no flash control.
		     if(flashModes == null) {
		    	 hide_flash_button();
		     } else {
		      for(String flashMode:flashModes) {
		       if(flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
		        m_support_flash_torch_mode = true;
		       }
		       if(flashMode.equals(Camera.Parameters.FLASH_MODE_ON)) {
		        m_support_flash_on_mode = true;
		       }
		      }
		      // The button is kept only when torch is available, even if ON is supported.
		      if (!m_support_flash_torch_mode)
		    	  hide_flash_button();
		     }
		    
		    }
		    catch(Exception ex)
           {
		    	
		    }
		    // Outside the try, so the saved state is reapplied even when reading the parameters
		    // failed.
		    turn_on_flash_as_saved();
			set_view_filter_as_saved();
			hide_rotate_button_as_saved();
    		}
	   	
	   }
		/**
		 * Shows the button when the preference allows it and hides it otherwise.
		 */
		void hide_rotate_button_as_saved()
		{
			if (m_preference_option.m_show_rotate_button)
				m_rotate_button_2.setVisibility(View.VISIBLE);
			else
				m_rotate_button_2.setVisibility(View.GONE);
		}
		
		/**
		 * FILTER_NONE leaves the camera's effect as it is; the other cases also set
		 * m_view_filter_mode so the next filter tap continues from the restored mode.
		 */
		void set_view_filter_as_saved()
		{
			switch (m_mag_option.m_view_filter_mode)
			{
			case FILTER_NONE:
				break;
			case FILTER_NEGATIVE:
				try
				{
					Camera.Parameters mParams = m_camera.getParameters();
					mParams.setColorEffect(Camera.Parameters.EFFECT_NEGATIVE);
					m_view_filter_mode = FILTER_NEGATIVE;
					m_camera.setParameters(mParams); 
				}
				catch(Exception ex)
				{
				}
				break;
			case FILTER_MONO:
				try
				{
					Camera.Parameters mParams = m_camera.getParameters();
					mParams.setColorEffect(Camera.Parameters.EFFECT_MONO);
					m_view_filter_mode = FILTER_MONO;
					m_camera.setParameters(mParams); 
				}
				catch(Exception ex)
				{
				}
				break;
			default:
				break;
			}
			   	
		}

   	void turn_on_flash_as_saved()
   	{
   		// Only torch is restored, since only GotoFlashModeTorch and GotoFlashModeOff write
   		// m_turn_on_flash.
   		if (m_mag_option.m_turn_on_flash > 0)
   			GotoFlashModeTorch();
   		}
   	void hide_flash_button()
   	{
   		m_flash_button_2.setVisibility(View.GONE);
   		}

   	/**
   	 * Every listener drops taps while m_camera is null.
   	 */
   	public void SetButtonHandler()
    {
		m_rotate_button_2.setOnClickListener(new RotateClickListener());
   		m_picture_button_2.setOnClickListener(new PictureClickListener());
   		m_flash_button_2.setOnClickListener(new FlashClickListener());
   		m_freeze_button_2.setOnClickListener(new FreezeClickListener());
   		m_filter_button_2.setOnClickListener(new FilterClickListener());
   		m_option_button_2.setOnClickListener(new View.OnClickListener()
   		{    
   			public void onClick(View v)
   			{
   				if (m_camera != null)
   					OnShowOption();
   			}
   		});

   		m_zoom_slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
   		{
   			public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser)
   			{
   				// Only user drags reach the camera; setProgress from set_zoom_slider reports
   				// fromUser false, which moves the thumb without applying zoom again.
   				if (fromUser)
   					if (m_camera != null)
   					{
   					
   						try
   					    {
		    				Camera.Parameters mParams = m_camera.getParameters();
   						
   							mParams.setZoom(value);
   							m_camera.setParameters(mParams);
   						}
   						catch (Exception ex)
   						{
   				   			}
   						// Runs even if setZoom failed, so the label and the saved value follow the
   						// slider.
   						set_zoom_text(value);
   						   						
   						m_mag_option.m_view_zoom = value;
   						m_camera_view.set_view_zoom_only_value(value);
	   				}
	   		    
	   		}
  
  	    public void onStartTrackingTouch(SeekBar seekBar)
  	    {
   		 
  	    }

  	    public void onStopTrackingTouch(SeekBar seekBar)
  	    {
   		 
  	    }
  	});
   		
  }
   /**
    * Moves the thumb and updates the label; each view is checked for null first.
    */
   void set_zoom_slider(int position)
    {
    	if (m_zoom_slider != null)
    		m_zoom_slider.setProgress(position);
    	if (m_zoom_text != null)
    		set_zoom_text(position);    		
    	
    	}
    void set_zoom_text(int zoom)
    {
    	// The label is built from zoom + 10 followed by "x"; position 0 passes 10 and position 5
    	// passes 15.
    	m_zoom_text.setText(string_util.int_to_string_with_point(zoom + 10) + "x");
    	}


   
//    Hide title and tatus bar
    public void SetFullScreen_old()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setFlags with the flag as its own mask has the same effect as addFlags for this single
        // flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);       		
       }
    public void SetFullScreen()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);       		
       }

		@Override
    	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    	{
    		// The result is not used; changed preferences are read again in onResume when this
    		// activity returns to the front.
    		super.onActivityResult(requestCode, resultCode, data);

    	}

		public void OnShowOption()//엑티비티에서 스레드 처리할때에 ,Handler객체: 메시지큐를 가지고있는 스레드에서 이 큐에 메시지를 보내는 방법에 대한 메소드를 제공
		{
    		// Posted like the rate dialog, so the preference screen opens after the click handler
    		// returns.
    		ms_option_handler.sendEmptyMessage(0);
    		}

    	private static Handler ms_option_handler = new OptionHandler();

    	static class OptionHandler extends Handler
    	{
    		@Override
    		public void handleMessage(Message msg)
    		{
    			switch (msg.what)
    			{
    				case 0:
    				{
    			    	magnifierActivity_this.show_option();
    			    	break;
    					}
    				}
    			}
	   }
		private void show_option()
        {
        	// When the preference screen fully covers this activity, onStop saves the options and
        	// releases the camera, and onRestart and onResume reopen it and re-read the
        	// preferences on return.
        	Intent	i = new Intent().setClass(this, PreferenceActivi.class);
        	startActivityForResult(i, REQUEST_CODE_PREFERENCES);
    	
        }
		@Override
		public boolean onTouchEvent(MotionEvent event)  {
		return super.onTouchEvent(event);
		}   
		
		@Override
		protected Dialog onCreateDialog(int id) {
			// showDialog calls this once per id and reuses the created dialog afterwards.
			switch(id) {
			case RATE_DIALOG:
				// Every exit finishes the activity. OK and No also set m_do_not_show_again, which
				// onDestroy saves, while Later leaves the flag so the schedule continues.
				return new AlertDialog.Builder(MagnifierActivity.this)	        	    
					 .setIcon(R.drawable.icon)	        	    
					 .setTitle(R.string.dialog_title)	        	    
					 .setMessage(R.string.dialog_message)	        	    
					 .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {	        	    
					 	public void onClick(DialogInterface dialog, int which) {	        	    	
						 m_mag_option.m_do_not_show_again = 1;//OK button을 누를채 on_google_market method 실행하여 Rate us!	
       	    	
						 // The store is started before finish().
						 open_google_market();	        	    	
						 finish();	        	    
					 }	        	    
				 }).setNeutralButton(R.string.dialog_later, new DialogInterface.OnClickListener() {	        	    
				 	public void onClick(DialogInterface dialog, int which) {
					finish();	        	    
				 }	        	    
			 }).setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() { // no thanks을 누른다면 끝이 난다. 
				
					 public void onClick(DialogInterface dialog, int which) {	        	    	
					 m_mag_option.m_do_not_show_again = 1;	        	    	
					 finish();	        	    
				 }	        	    
			 })	        	    
			 .setOnCancelListener(new DialogInterface.OnCancelListener() { // 기타 예외처리
	        	       // Back or a touch outside cancels the dialog, which is handled like Later.
	        	       public void onCancel(DialogInterface dialog) {	        	    	
	        	    	finish();	        	    
	        	    }	        
	        	 })	        
	        	 .create();		
			}
		return null;	

		}
		/**
		 * Replaced with a new ad on each freeze request.
		 */
		private InterstitialAd interstitialAd;
		private AdView adView;

		public void loadInterstitialAd(){
			// A new interstitial is built and loaded on each freeze tap, and freezing waits for it
			// to close or fail.
			interstitialAd = new InterstitialAd(MagnifierActivity.this,getString(R.string.fb_intersticial));
			interstitialAd.setAdListener(new InterstitialAdListener() {
				@Override
				public void onInterstitialDismissed(Ad ad) {
					do_freeze();
				}

				@Override
				public void onError(Ad ad, AdError adError) {
					// A load failure freezes right away, so freezing still works when no ad is
					// available.
					do_freeze();
				}

				@Override
				public void onAdLoaded(Ad ad) {
					// Shown as soon as it loads; closing it triggers the freeze above.
					interstitialAd.show();
				}

				@Override
				public void onAdClicked(Ad ad) {
				}

				@Override
				public void onInterstitialDisplayed(Ad ad) {
				}

				@Override
				public void onLoggingImpression(Ad ad) {
				}
			});
			interstitialAd.loadAd();
		}
		public void ParseCameraInfo()
		{
		}
		public void ShowInterstitialAd()
		{
		}
		/**
		 * Each listener below forwards the tap only when a camera is open, because every action
		 * calls into m_camera.
		 */
		class FilterClickListener implements View.OnClickListener
		{
		 public void onClick(View v)
		 {
			 if (m_camera != null)
				 OnChangeViewFilter();
			 }
		  }

		    class FreezeClickListener implements View.OnClickListener
		    {
		        public void onClick(View v)
		        {
		        	if (m_camera != null)
		        		on_freeze_button_click();
		        	}
		    }

		    class FlashClickListener implements View.OnClickListener
		    {
		        public void onClick(View v)
		        {
		        	if (m_camera != null)
		        		FlashOnOff();
		        	}
		    }

		    class PictureClickListener implements View.OnClickListener
		    {
		        public void onClick(View v)
		        {
		        	if (m_camera != null)
		        		TakeAPicture();
		      	}
		    }

		    class RotateClickListener implements View.OnClickListener
		    {
		        public void onClick(View v)
		        {
		        	if (m_camera != null)
		        		rotate_preview();
		        	}

		    }
}
