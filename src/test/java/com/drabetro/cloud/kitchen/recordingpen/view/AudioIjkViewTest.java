/*
 * Plays a generated half-second silent WAV file through AudioIjkView and checks, through EventBus,
 * the order of the status events it posts. Once started it should post prepared and then playing,
 * and end once the file has run out. The test instance registers itself before each test to
 * collect every posted status, and afterwards it unregisters and deletes the file. The shadow
 * media player is told the file lasts 500 ms, and advancing the main looper drives preparation and
 * completion.
 */
package com.drabetro.cloud.kitchen.recordingpen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drabetro.cloud.kitchen.recordingpen.entity.EBAudioUIStatusEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The recording pen's hidden player (on the player base over MediaPlayer) plays a local file through. */
@RunWith(RobolectricTestRunner.class)
public class AudioIjkViewTest {

    /**
     * Statuses in arrival order; the assertions compare the whole list.
     */
    private final List<Integer> statuses = new ArrayList<>();
    private File wav;

    @Subscribe
    public void onStatus(EBAudioUIStatusEntity entity) {
        statuses.add(entity.status);
    }

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().register(this);
        wav = File.createTempFile("take", ".wav");
        int samples = 4000; // half a second at 8 kHz, 16-bit mono, silent
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(wav))) {
            out.writeBytes("RIFF");
            // DataOutputStream writes big-endian, so each field is byte-reversed into WAV's
            // little-endian order. The RIFF size is the 36 header bytes after this field plus the
            // data: 36 + 8000 = 8036.
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            // Format 1 with one channel.
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            // Byte rate is 8000 samples per second times 2 bytes, which gives 16000; block align
            // is 2 and there are 16 bits per sample.
            out.writeInt(Integer.reverseBytes(16000));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            out.write(new byte[samples * 2]);
        }
        // 8000 data bytes at 16000 bytes per second give the 500 ms registered here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        wav.delete();
    }

    @Test
    public void playsALocalAudioFileFromStartToCompletion() {
        AudioIjkView player = new AudioIjkView(RuntimeEnvironment.getApplication());
        player.setVideoPath(wav.getPath());
        player.handleStartBtnClick();
        // Idling the main looper runs the queued preparation and start callbacks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(EBAudioUIStatusEntity.STATE_PREPARED, EBAudioUIStatusEntity.STATE_PLAYING), statuses);
        assertEquals(500, player.getDuration());
        assertTrue(player.isPlaying());

        // Advancing 1 s, past the 500 ms length, completes playback and posts the end status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Arrays.asList(EBAudioUIStatusEntity.STATE_PREPARED, EBAudioUIStatusEntity.STATE_PLAYING,
                EBAudioUIStatusEntity.STATE_END), statuses);
        assertFalse(player.isPlaying());
    }
}
