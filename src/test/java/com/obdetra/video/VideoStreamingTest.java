/*
 * Checks under Robolectric that the video screen, opened with a "p_id" extra, hands its VideoView
 * a movie URL built from that id, starts playback once resumed, and pauses playback when the
 * activity pauses.
 */
package com.obdetra.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.obdetra.hiciel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoStreamingTest {

	@Test
	public void videoViewGetsTheXmlUriAndStartsOnResume() {
		// setup() runs create, start and resume, so the state read below is the one left after
		// onResume.
		ActivityController<VideoStreaming> controller = Robolectric.buildActivity(VideoStreaming.class,
				new Intent().putExtra("p_id", "stream1")).setup();
		ShadowVideoView video = shadowOf((VideoView) controller.get().findViewById(R.id.surface));
		// The "p_id" value "stream1" becomes the file name stream1.mp4, on port 18080,
		// StubServer's default port.
		assertEquals("http://127.0.0.1:18080/movie/stream1.mp4", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// pause() only drives onPause, so the next assertion shows the activity itself paused the
		// video.
		controller.pause();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
	}
}
