/*
 * Robolectric tests for MainActivity's controls: the band and volume tracks, the bass boost and
 * virtualizer spinners, the refresh button, the notice shown when an effect fails, the ongoing
 * notification with the exit button, and the back key. Each test gets a freshly set-up activity
 * and reads its private effects by field name through reflection, so renaming those fields breaks
 * the tests.
 */
package com.dorredor.mobi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.zaltetec.mobi.Info;
import com.zaltetec.mobi.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private Equalizer equalizer;
	private AudioManager audio;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Reads the private equalizer field and gives its Equalizer a level range of -1500 to 1500
		// before prepare; the band assertions below expect exactly these two ends.
		EQ eq = ReflectionHelpers.getField(activity, "equalizer");
		equalizer = eq.getEqualizer();
		// The range goes as four bytes: the minimum, then the maximum, each a short in native byte
		// order.
		equalizer.setParameter(Equalizer.PARAM_LEVEL_RANGE, ByteBuffer.allocate(4)
				.order(ByteOrder.nativeOrder()).putShort((short) -1500).putShort((short) 1500).array());
		eq.prepare();
		audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * The same line and button ids repeat inside each included bar, so the include id picks which
	 * bar.
	 */
	private View bar(int include, int part) {
		return activity.findViewById(include).findViewById(part);
	}

	/**
	 * A press and release at x 5 and the given y; a y far past the bottom (100000) or above the
	 * top (-100) drives the button to that end of the track.
	 */
	private void touch(View track, float y) {
		track.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		track.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
	}

	/**
	 * Selects the entry whose text matches, then idles the main looper so the spinner's posted
	 * selection callback runs; an unknown entry changes nothing.
	 */
	private void select(int spinner, String entry) {
		Spinner s = activity.findViewById(spinner);
		for (int i = 0; i < s.getCount(); i++)
			if (s.getItemAtPosition(i).toString().equals(entry)) s.setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The caller's expected type is unchecked, so a wrong one fails as a ClassCastException where
	 * the value is used.
	 */
	private <T> T effect(String field) {
		return ReflectionHelpers.getField(activity, field);
	}

	@Test
	public void touchOnBandTrackMovesButtonAndSetsThatBandsLevel() {
		View line = bar(R.id.include, R.id.line), button = bar(R.id.include, R.id.button);
		// The bar must be laid out and taller than its button, or the two ends below could not be
		// told apart.
		assertTrue(line.getHeight() > button.getHeight());
		touch(line, 100000);
		assertEquals(line.getHeight() - button.getHeight(), button.getY(), 0);
		// Band 4 sits in include and band 0 in include7: the bottom end gives -1500, the top end
		// 1500, and moving one band leaves the other alone.
		assertEquals(-1500, equalizer.getBandLevel((short) 4));
		assertTrue(equalizer.getEnabled());
		touch(bar(R.id.include7, R.id.line), -100);
		assertEquals(0, bar(R.id.include7, R.id.button).getY(), 0);
		assertEquals(1500, equalizer.getBandLevel((short) 0));
		assertEquals(-1500, equalizer.getBandLevel((short) 4));
	}

	@Test
	public void touchOnVolumeTrackSetsMusicVolume() {
		touch(bar(R.id.include2, R.id.line), -100);
		// The top of the volume track means the stream's maximum and the bottom means 0.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		touch(bar(R.id.include2, R.id.line), 100000);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void bassBoostEntrySetsStrengthAndDefaultDisables() {
		BassBoost bassBoost = effect("bassBoost");
		select(R.id.bassSpinner, "50%");
		// The 50% entry maps to 500 on the 0 to 1000 strength scale, and choosing Default turns
		// the effect off.
		assertEquals(500, bassBoost.getRoundedStrength());
		assertTrue(bassBoost.getEnabled());
		select(R.id.bassSpinner, "Default");
		assertFalse(bassBoost.getEnabled());
	}

	@Test
	public void virtualizerEntrySetsStrengthAndDefaultDisables() {
		Virtualizer virtualizer = effect("virtualizer");
		select(R.id.virtualizerSpinner, "70%");
		assertEquals(700, virtualizer.getRoundedStrength());
		assertTrue(virtualizer.getEnabled());
		select(R.id.virtualizerSpinner, "Default");
		assertFalse(virtualizer.getEnabled());
	}

	@Test
	public void refreshResetsBandsButtonsAndEffects() {
		touch(bar(R.id.include, R.id.line), 100000);
		select(R.id.bassSpinner, "50%");
		select(R.id.virtualizerSpinner, "50%");
		// The reset is checked only after idle, so work the click posts to the main looper has
		// run; the button must be back in the middle of its track within 1 pixel.
		activity.findViewById(R.id.refresh).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (short band = 0; band < 5; band++) assertEquals(0, equalizer.getBandLevel(band));
		View line = bar(R.id.include, R.id.line), button = bar(R.id.include, R.id.button);
		assertEquals((line.getHeight() - button.getHeight()) / 2, button.getY(), 1);
		assertFalse(this.<BassBoost>effect("bassBoost").getEnabled());
		assertFalse(this.<Virtualizer>effect("virtualizer").getEnabled());
	}

	@Test
	public void failingEffectShowsNoticeTheUserCanDismiss() {
		ShadowAudioEffect shadow = Shadow.extract(this.<AudioEffect>effect("bassBoost"));
		// With this error code the bass boost reports failure, and the activity must add exactly
		// one child, the notice, at the end of base; clicking that child must remove it.
		shadow.setErrorCode(AudioEffect.ERROR_INVALID_OPERATION);
		RelativeLayout base = activity.findViewById(R.id.base);
		int views = base.getChildCount();
		select(R.id.bassSpinner, "50%");
		assertEquals(views + 1, base.getChildCount());
		base.getChildAt(views).performClick();
		assertEquals(views, base.getChildCount());
	}

	@Test
	public void notificationIsPostedOnStartAndExitRemovesItAndEndsTheProcess() {
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		android.app.Notification posted = shadowOf(manager).getNotification(Notification.NOTIFICATION_ID);
		assertNotNull(posted);
		assertTrue((posted.flags & android.app.Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(MainActivity.class.getName(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
		// Turns System.exit into a SecurityException carrying the status, so the click cannot end
		// the test JVM; the empty checkPermission lets every other check pass, including resetting
		// the manager in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.findViewById(R.id.exit).performClick();
			fail("the exit click must end the process");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The notification must already be gone, so the exit click cancels it before the process
		// ends.
		assertNull(shadowOf(manager).getNotification(Notification.NOTIFICATION_ID));
	}

	@Test
	public void backMovesVolumeButtonToStreamVolumeAndOpensInfo() {
		// With the stream at maximum, back must put the volume button at the top of its track (y
		// 0) and also start Info.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, bar(R.id.include2, R.id.button).getY(), 0);
		assertEquals(Info.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
