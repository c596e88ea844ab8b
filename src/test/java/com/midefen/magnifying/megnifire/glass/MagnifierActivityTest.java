/*
 * Drives MagnifierActivity under Robolectric through its life cycle, buttons, zoom slider, touches
 * and camera callbacks, then checks camera parameters, view states, toasts, saved files and
 * started intents. Each test starts through launch, which writes a device description into a
 * camera opened and released before the activity opens its own, and then creates the preview
 * surface by hand. Settings cross runs through MagOption in save_file.bin in app storage, and
 * pictures land in a Magnifier folder on external storage. After clicks the main looper is idled
 * so work posted by a handler has run before the asserts.
 */
package com.midefen.magnifying.megnifire.glass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MagnifierActivityTest
{
	/** The device: zoom up to 30, torch, and a 4x2 preview frame. */
	static final String DEVICE = "zoom-supported=true;max-zoom=30;zoom=0;flash-mode-values=off,torch;flash-mode=off;effect=none;preview-size=4x2";

	/**
	 * Kept from launch so later steps can pause, stop, resume or destroy the same activity;
	 * relaunch replaces it.
	 */
	ActivityController<MagnifierActivity> m_controller;
	MagnifierActivity m_activity;

	/** Launches the app as the host does, the preview surface created as on a device. */
	MagnifierActivity launch(String device)
	{
		// null skips the seeding, for the test where Camera.open is replaced by a version that
		// throws.
		if (device != null)
		{
			Camera camera = Camera.open();
			camera.getParameters().unflatten(device);
			camera.release();
		}
		// setup takes the activity through create, start and resume and makes it visible.
		m_controller = Robolectric.buildActivity(MagnifierActivity.class).setup();
		m_activity = m_controller.get();
		// The holder's surfaceCreated is called directly, as a device would when the surface
		// appears, which runs CameraView.start_preview with the saved rotation and zoom.
		m_activity.m_camera_view.surfaceCreated(m_activity.m_camera_view.getHolder());
		return m_activity;
	}

	MagnifierActivity relaunch()
	{
		// The full teardown writes save_file.bin on the way out, so the new launch starts from the
		// settings the old one left.
		m_controller.pause().stop().destroy();
		return launch(DEVICE);
	}

	Camera.Parameters params()
	{
		return m_activity.m_camera.getParameters();
	}

	View view(int id)
	{
		return m_activity.findViewById(id);
	}

	void click(int id)
	{
		view(id).performClick();
		// A click can post work to the main looper; idle runs it before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	MagOption saved() throws Exception
	{
		MagOption option = new MagOption();
		// Reads the file the activity wrote, in the same field order MagOption.save uses.
		option.load(new DataInputStream(m_activity.openFileInput("save_file.bin")));
		return option;
	}

	void save(MagOption option) throws Exception
	{
		// Mode 0 is MODE_PRIVATE, which replaces any earlier file, so the next launch reads
		// exactly these settings.
		option.save(new DataOutputStream(RuntimeEnvironment.getApplication().openFileOutput("save_file.bin", 0)));
	}

	/** A 4x2 NV21 frame: every pixel grey. */
	static byte[] frame()
	{
		// NV21 holds width*height luma bytes plus half as many chroma bytes: 8 + 4 = 12. With
		// every byte 128, nv21_to_bitmap gets u = v = 0, so r = g = b = 128 and each pixel is
		// 0xff808080.
		byte[] data = new byte[4 * 2 * 3 / 2];
		Arrays.fill(data, (byte)128);
		return data;
	}

	static File picture_folder()
	{
		// The picture tests use this folder, and one of them puts a plain file in its place to
		// make the write fail.
		return new File(Environment.getExternalStorageDirectory(), "Magnifier");
	}

	static File only_picture()
	{
		// Fails unless exactly one picture is there and its name has seven number groups after
		// picture_.
		File[] files = picture_folder().listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().matches("picture_\\d+_\\d+_\\d+_\\d+_\\d+_\\d+_\\d+\\.jpg"));
		return files[0];
	}

	/**
	 * Makes Camera.open throw, as when another app holds the camera; enabled for one test through
	 * Config(shadows).
	 */
	@Implements(Camera.class)
	public static class ShadowBusyCamera
	{
		@Implementation
		protected static Camera open()
		{
			throw new RuntimeException("held by another app");
		}
	}

	@Test
	public void start_opens_camera_full_screen_with_banner()
	{
		launch(DEVICE);
		assertNotNull(m_activity.m_camera);
		assertTrue((m_activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The banner slot must get an AdView as its first child.
		assertTrue(((ViewGroup)view(R.id.fbbannerad)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void camera_is_released_in_background_and_reopened_on_return()
	{
		launch(DEVICE);
		Camera camera = m_activity.m_camera;
		// Stopping must release the camera; a new one is opened on return, so the preview check
		// reads m_activity.m_camera again instead of the released object.
		m_controller.pause().stop();
		assertTrue(shadowOf(camera).isReleased());
		m_controller.restart().start().resume();
		m_activity.m_camera_view.surfaceCreated(m_activity.m_camera_view.getHolder());
		assertTrue(shadowOf(m_activity.m_camera).isPreviewing());
	}

	@Test
	@Config(shadows = ShadowBusyCamera.class)
	public void camera_held_elsewhere_toasts_and_buttons_do_nothing()
	{
		launch(null);
		assertNull(m_activity.m_camera);
		assertEquals(m_activity.getString(R.string.camera_already_used), ShadowToast.getTextOfLatestToast());
		// Every button is clicked with no camera; none may crash, rotate the view or start another
		// activity.
		for (int id : new int[] { R.id.rotate_2, R.id.shot_2, R.id.flash_2, R.id.freeze_2, R.id.filter_2, R.id.option_2 })
			click(id);
		// m_do_freeze true is the live state (the back_while_frozen test ends there too), so the
		// freeze click changed nothing.
		assertTrue(m_activity.m_do_freeze);
		assertEquals(0, m_activity.m_camera_view.get_view_rotate());
		assertNull(shadowOf(m_activity).getNextStartedActivity());
	}

	@Test
	public void preview_shows_saved_rotation_and_zoom() throws Exception
	{
		MagOption option = new MagOption();
		option.m_view_rotate = 90;
		option.m_view_zoom = 15;
		// Saved before launch so the activity loads rotation 90 and zoom 15 at start.
		save(option);
		launch(DEVICE);
		ShadowCamera camera = shadowOf(m_activity.m_camera);
		assertTrue(camera.isPreviewing());
		assertEquals(90, camera.getDisplayOrientation());
		assertEquals(15, params().getZoom());
		assertEquals(15, ((SeekBar)view(R.id.zoom_slider)).getProgress());
		// int_to_string_with_point turns 25 tenths into "2.5", which this label shows for zoom 15;
		// the slider test shows "1.0x" at zoom 0.
		assertEquals("2.5x", ((TextView)view(R.id.zoom_text)).getText().toString());
	}

	@Test
	public void zoom_slider_sets_camera_label_and_saved_value() throws Exception
	{
		launch(DEVICE);
		SeekBar slider = (SeekBar)view(R.id.zoom_slider);
		// The slider's max follows max-zoom=30 from DEVICE.
		assertEquals(30, slider.getMax());
		assertEquals("1.0x", ((TextView)view(R.id.zoom_text)).getText().toString());
		// The listener is called directly with fromUser true, as a drag would.
		shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 15, true);
		assertEquals(15, params().getZoom());
		assertEquals("2.5x", ((TextView)view(R.id.zoom_text)).getText().toString());
		m_controller.pause().stop();
		// Pausing and stopping writes save_file.bin, which saved() reads back.
		assertEquals(15, saved().m_view_zoom);
	}

	@Test
	public void rotate_turns_preview_and_is_hidden_when_option_off()
	{
		launch(DEVICE);
		click(R.id.rotate_2);
		assertEquals(90, shadowOf(m_activity.m_camera).getDisplayOrientation());
		// rotate_view adds 90 modulo 360, so after the first click three more bring 90 back to 0.
		for (int i = 0; i < 3; i++)
			click(R.id.rotate_2);
		assertEquals(0, shadowOf(m_activity.m_camera).getDisplayOrientation());

		PreferenceManager.getDefaultSharedPreferences(m_activity).edit().putBoolean("option_show_rotate_button", false).commit();
		// Preferences are read on resume, so pausing and resuming applies the new value.
		m_controller.pause().resume();
		assertEquals(View.GONE, view(R.id.rotate_2).getVisibility());
	}

	@Test
	public void touch_starts_focus_and_locks_until_callback()
	{
		launch(DEVICE);
		long now = SystemClock.uptimeMillis();
		// ACTION_DOWN on the preview reaches StartFocus through CameraView.onTouchEvent.
		m_activity.m_camera_view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ShadowCamera camera = shadowOf(m_activity.m_camera);
		assertTrue(camera.hasRequestedAutoFocus());
		assertTrue(m_activity.m_bLocked);
		// m_bLocked stays set until the autofocus callback answers.
		camera.invokeAutoFocusCallback(true, m_activity.m_camera);
		assertFalse(m_activity.m_bLocked);
	}

	@Test
	public void picture_is_saved_turned_with_toast_and_scan() throws Exception
	{
		launch(DEVICE);
		// Rotation 90 is set before the shot, so the 4x2 JPEG below must be saved 2 wide and 4
		// tall.
		click(R.id.rotate_2);
		click(R.id.shot_2);
		assertTrue(m_activity.m_bLocked);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		// The picture callback is invoked directly with a blank 4x2 JPEG, as the camera would
		// after taking a picture.
		m_activity.m_picture.onPictureTaken(jpeg.toByteArray(), m_activity.m_camera);

		File file = only_picture();
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		assertEquals(2, saved.getWidth());
		assertEquals(4, saved.getHeight());
		assertEquals(m_activity.getString(R.string.picture_saved) + file.getPath(), ShadowToast.getTextOfLatestToast());
		// The saved file is announced with a media scan broadcast for its file URI.
		Intent scan = shadowOf(m_activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals("file://" + file.getPath(), scan.getDataString());
		// After the save the preview runs again and the lock is cleared.
		assertTrue(shadowOf(m_activity.m_camera).isPreviewing());
		assertFalse(m_activity.m_bLocked);
	}

	@Test
	public void picture_that_wont_decode_is_saved_as_given_and_failed_write_toasts() throws Exception
	{
		launch(DEVICE);
		byte[] data = { 1, 2, 3 };
		// Three bytes don't decode as an image; the file must still hold them unchanged.
		m_activity.m_picture.onPictureTaken(data, m_activity.m_camera);
		assertArrayEquals(data, Files.readAllBytes(only_picture().toPath()));

		only_picture().delete();
		picture_folder().delete();
		// A plain file where the folder should be makes the picture write fail, which must toast
		// picture_failed.
		picture_folder().createNewFile();
		m_activity.m_picture.onPictureTaken(data, m_activity.m_camera);
		assertEquals(m_activity.getString(R.string.picture_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void flash_steps_off_torch_off_and_torch_returns_on_resume()
	{
		launch(DEVICE);
		ImageButton flash = (ImageButton)view(R.id.flash_2);
		// Clicks toggle between torch and off, and the button icon follows the mode.
		click(R.id.flash_2);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, params().getFlashMode());
		assertEquals(R.drawable.flash_button_2, shadowOf(flash.getDrawable()).getCreatedFromResId());
		click(R.id.flash_2);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, params().getFlashMode());
		assertEquals(R.drawable.flash_button, shadowOf(flash.getDrawable()).getCreatedFromResId());
		// A third click leaves torch on at exit, so the saved flash state turns torch back on in
		// the new run.
		click(R.id.flash_2);
		relaunch();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, params().getFlashMode());

		// Without torch in flash-mode-values the flash button is hidden.
		launch("flash-mode-values=off,on");
		assertEquals(View.GONE, view(R.id.flash_2).getVisibility());
	}

	@Test
	public void filter_cycles_and_returns_on_resume()
	{
		launch(DEVICE);
		// The filter steps none, negative, mono and back to none; one click is saved as mode 1 in
		// the settings test.
		click(R.id.filter_2);
		assertEquals(Camera.Parameters.EFFECT_NEGATIVE, params().getColorEffect());
		click(R.id.filter_2);
		assertEquals(Camera.Parameters.EFFECT_MONO, params().getColorEffect());
		// Mono survives the relaunch, and the next click carries on from it to none.
		relaunch();
		assertEquals(Camera.Parameters.EFFECT_MONO, params().getColorEffect());
		click(R.id.filter_2);
		assertEquals(Camera.Parameters.EFFECT_NONE, params().getColorEffect());
	}

	@Test
	public void freeze_holds_next_frame_turned_and_hides_controls()
	{
		launch(DEVICE);
		click(R.id.rotate_2);
		click(R.id.freeze_2);
		// Freezing hides the slider as INVISIBLE, keeping its space, and the filter button as
		// GONE.
		assertEquals(View.INVISIBLE, view(R.id.zoom_slider).getVisibility());
		assertEquals(View.GONE, view(R.id.filter_2).getVisibility());
		// The frame after the freeze click is the one held; CameraView stops the preview and turns
		// it by 90, so 4x2 becomes 2x4 with every pixel 0xff808080.
		shadowOf(m_activity.m_camera).invokePreviewCallback(frame());

		assertFalse(shadowOf(m_activity.m_camera).isPreviewing());
		assertEquals(View.VISIBLE, view(R.id.freeze_view).getVisibility());
		assertEquals(2, m_activity.m_freeze_bitmap.getWidth());
		assertEquals(4, m_activity.m_freeze_bitmap.getHeight());
		assertEquals(0xff808080, m_activity.m_freeze_bitmap.getPixel(1, 1));

		// A second freeze click restarts the preview and brings back the hidden views.
		click(R.id.freeze_2);
		assertTrue(shadowOf(m_activity.m_camera).isPreviewing());
		assertEquals(View.GONE, view(R.id.freeze_view).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.filter_2).getVisibility());
	}

	@Test
	public void frame_that_cant_be_made_toasts_and_returns_to_preview()
	{
		launch(DEVICE);
		click(R.id.freeze_2);
		// One byte is too short for a 4x2 NV21 frame, so nv21_to_bitmap throws, onPreviewFrame
		// passes null, and the activity must toast and go back to live preview.
		shadowOf(m_activity.m_camera).invokePreviewCallback(new byte[1]);
		assertEquals(m_activity.getString(R.string.freeze_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(m_activity.m_do_freeze);
		assertTrue(shadowOf(m_activity.m_camera).isPreviewing());
	}

	@Test
	public void frozen_frame_pinches_larger()
	{
		launch(DEVICE);
		click(R.id.freeze_2);
		shadowOf(m_activity.m_camera).invokePreviewCallback(frame());
		ZoomImageView freeze_view = m_activity.m_freeze_view;
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		fingers[1].id = 1;
		// Finger spans run 300, 300, 400 and 600 pixels. The detector begins the gesture at the
		// first move and takes 400 as its base, so the last move scales by 600 / 400 = 1.5, below
		// MAX_SCALE 5.
		float[][] spans = { { 100, 400 }, { 100, 400 }, { 50, 450 }, { 0, 600 } };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE };
		for (int i = 0; i < actions.length; i++)
		{
			MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			at[0].x = spans[i][0];
			at[1].x = spans[i][1];
			at[0].y = at[1].y = 200;
			// The first event has one pointer and the rest two; the second is POINTER_DOWN for
			// pointer index 1.
			freeze_view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], i == 0 ? 1 : 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		assertEquals(1.5f, freeze_view.getScaleX(), 0.01f);
	}

	@Test
	public void shot_while_frozen_saves_frame_with_shutter_sound()
	{
		launch(DEVICE);
		click(R.id.freeze_2);
		shadowOf(m_activity.m_camera).invokePreviewCallback(frame());
		// Counted before the shot so only its own shutter click is compared.
		int sounds = ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK);
		click(R.id.shot_2);
		Bitmap saved = BitmapFactory.decodeFile(only_picture().getPath());
		// With rotation 0 the held frame is 4x2, so the file saved from it is 4 wide.
		assertEquals(4, saved.getWidth());
		assertEquals(sounds + 1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
	}

	@Test
	public void option_button_opens_preferences_with_defaults()
	{
		launch(DEVICE);
		click(R.id.option_2);
		Intent intent = shadowOf(m_activity).getNextStartedActivityForResult().intent;
		assertEquals(PreferenceActivi.class.getName(), intent.getComponent().getClassName());
		PreferenceActivi options = Robolectric.buildActivity(PreferenceActivi.class, intent).setup().get();
		// Defaults: keep screen on is off and the rotate button is shown.
		assertFalse(((CheckBoxPreference)options.findPreference("option_keep_screen_on")).isChecked());
		assertTrue(((CheckBoxPreference)options.findPreference("option_show_rotate_button")).isChecked());
	}

	@Test
	public void keep_screen_on_holds_wake_lock_while_resumed()
	{
		launch(DEVICE);
		// No wake lock until the option is on; it is taken on resume and let go on pause.
		assertNull(m_activity.m_wl);
		PreferenceManager.getDefaultSharedPreferences(m_activity).edit().putBoolean("option_keep_screen_on", true).commit();
		m_controller.pause().resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		m_controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void settings_are_saved_on_exit_and_restored() throws Exception
	{
		launch(DEVICE);
		// One rotate, slider 20, one flash click and one filter click, then a relaunch that must
		// read all of them back.
		click(R.id.rotate_2);
		shadowOf((SeekBar)view(R.id.zoom_slider)).getOnSeekBarChangeListener().onProgressChanged(null, 20, true);
		click(R.id.flash_2);
		click(R.id.filter_2);
		relaunch();
		MagOption option = saved();
		assertEquals(90, option.m_view_rotate);
		assertEquals(20, option.m_view_zoom);
		assertEquals(1, option.m_turn_on_flash);
		assertEquals(1, option.m_view_filter_mode);
		// The count written at the first exit is 1.
		assertEquals(1, option.m_run_count);
		assertEquals(90, m_activity.m_camera_view.get_view_rotate());
		assertEquals(20, params().getZoom());
	}

	@Test
	public void empty_save_file_leaves_defaults() throws Exception
	{
		// An empty file makes MagOption.load throw EOFException on its first read; the launch must
		// still succeed with every default.
		RuntimeEnvironment.getApplication().openFileOutput("save_file.bin", 0).close();
		launch(DEVICE);
		assertEquals(0, m_activity.m_camera_view.get_view_rotate());
		assertEquals(0, m_activity.m_mag_option.m_run_count);
	}

	@Test
	public void rate_dialog_shows_on_the_run_counts()
	{
		MagnifierActivity activity = launch(DEVICE);
		// The listed counts are checked one by one, with 10, 13 and 15 next to shown counts as
		// misses.
		int[] shown = { 1, 4, 9, 14, 19, 24 };
		int[] not_shown = { 0, 2, 10, 13, 15 };
		for (int count : shown)
		{
			activity.m_mag_option.m_run_count = count;
			assertTrue(activity.show_rate_condition());
		}
		for (int count : not_shown)
		{
			activity.m_mag_option.m_run_count = count;
			assertFalse(activity.show_rate_condition());
		}
		activity.m_mag_option.m_run_count = 4;
		// do-not-show-again set to 1 blocks a count that would otherwise show.
		activity.m_mag_option.m_do_not_show_again = 1;
		assertFalse(activity.show_rate_condition());
	}

	@Test
	public void back_at_first_count_asks_to_rate_and_ok_opens_store() throws Exception
	{
		MagOption option = new MagOption();
		option.m_run_count = 1;
		save(option);
		launch(DEVICE);
		// At count 1 back shows the dialog instead of finishing.
		m_activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(m_activity.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// OK opens the store page by market URI and finishes; after teardown the saved
		// do-not-show-again is 1.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent store = shadowOf(m_activity).getNextStartedActivity();
		assertEquals("market://details?id=" + m_activity.getPackageName(), store.getDataString());
		assertTrue(m_activity.isFinishing());
		m_controller.pause().stop().destroy();
		assertEquals(1, saved().m_do_not_show_again);
	}

	@Test
	public void back_closes_without_dialog_when_not_due()
	{
		launch(DEVICE);
		// With no save file the count isn't due, so back finishes at once and the camera is
		// released.
		m_activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(m_activity.isFinishing());
		assertNull(m_activity.m_camera);
	}

	@Test
	public void back_while_frozen_unfreezes()
	{
		launch(DEVICE);
		click(R.id.freeze_2);
		shadowOf(m_activity.m_camera).invokePreviewCallback(frame());
		// Back while a frame is held returns to live preview instead of finishing.
		m_activity.onBackPressed();
		assertTrue(m_activity.m_do_freeze);
		assertFalse(m_activity.isFinishing());
		assertEquals(View.GONE, view(R.id.freeze_view).getVisibility());
	}
}
