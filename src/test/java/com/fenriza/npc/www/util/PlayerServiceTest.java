/*
 * Drives PlayerService through Robolectric's ServiceController with intents carrying a song url
 * and a MSG code. ShadowMediaPlayer's media info for that url sets the song's length and buffering
 * delay. send delivers one command, advances the main looper's clock, then reads the service's
 * private player field by reflection. As the test uses them, MSG 0 starts or resumes, 1 pauses and
 * 2 stops.
 */
package com.fenriza.npc.www.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    private static final String SONG = "http://music.example/song.mp3";
    /**
     * JUnit builds a new test instance per test method, so each test gets its own freshly created
     * service.
     */
    private final ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class).create();

    private Intent command(int msg) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayerService.class).putExtra("url", SONG).putExtra("MSG", msg);
    }

    /** Sends the command, then lets the stream play for the given time. */
    private MediaPlayer send(int msg, long playMillis) {
        // Flags 0 and start id 1 are passed to onStartCommand.
        service.withIntent(command(msg)).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(playMillis));
        return ReflectionHelpers.getField(service.get(), "player");
    }

    @Test
    public void aStreamPreparesOffTheMainThreadAndPausesOrStopsWhereAsked() {
        // The stream takes 2 s to buffer.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(60000, 2000));
        // An unchanged uptime clock after send shows the command returned without waiting out the
        // 2 s preparation.
        long before = SystemClock.uptimeMillis();
        MediaPlayer player = send(0, 0);
        assertEquals(before, SystemClock.uptimeMillis());
        assertFalse(player.isPlaying());

        // 3000 ms passes the 2000 ms buffering delay, so playback has run for 1000 ms by the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(player.isPlaying());
        send(1, 1000);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        // Position 1000 comes from 3000 ms idle minus 2000 ms buffering; the further 1000 ms after
        // the pause does not advance it.
        assertEquals(1000, player.getCurrentPosition());

        send(0, 3000);
        assertTrue(player.isPlaying());
        send(2, 3000);
        assertFalse(player.isPlaying());
    }

    @Test
    public void aKilledServiceIsNotRestartedWithoutItsIntent() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo());
        // The service must return START_NOT_STICKY, so the system does not restart it with a null
        // intent.
        assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(command(0), 0, 1));
    }
}
