package Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import classes.deletedFile;

import com.lormelio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * The audio dialog plays the file and stops and releases the player however it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class UMediaPlayerTest {

    Dialog play(Activity activity, String path) {
        // Lets the dismiss listener of the dialog closed before run, as it does between taps.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        UMediaPlayer.showPlayingAudioLayout(activity, new deletedFile(path));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void playsThenStopsOnCloseOrPostAndClosesWhenFinished() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = play(activity, "/data/audio/PTT-1.opus");
        assertEquals("PTT-1.opus", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        MediaPlayer player = UMediaPlayer.mediaPlayer.mp;
        assertTrue(player.isPlaying());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertNull(UMediaPlayer.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        dialog = play(activity, "/data/audio/PTT-2.opus");
        player = UMediaPlayer.mediaPlayer.mp;
        dialog.findViewById(R.id.post).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        dialog = play(activity, "/data/audio/PTT-3.opus");
        player = UMediaPlayer.mediaPlayer.mp;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(dialog.isShowing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
