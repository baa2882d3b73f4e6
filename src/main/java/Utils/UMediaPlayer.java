/*
 * Plays one audio source with MediaPlayer and polls it on a Handler once a second, passing percent
 * progress to one callback and calling a second callback when playback is no longer running. The
 * constructor prepares and starts playback synchronously, then schedules the first poll; stop
 * cancels pending polls and releases the player, after which the instance cannot play again. A
 * static helper shows a dialog for one item and keeps the current player in a static field,
 * stopping it when the dialog closes. Handler() is created without a Looper argument, so the
 * constructor must run on a thread that has a Looper, such as the main thread.
 */
package Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import classes.deletedFile;

import com.lormelio.R;

public class UMediaPlayer {

    public MediaPlayer mp;

    public onProgress progress;
    public onProgress finished;

    public Handler h;
    public Runnable r;

    /**
     * audio is passed to setDataSource as a path or URI string; if setDataSource, prepare or start
     * throws, the error is only printed and polling is still scheduled.
     */
    public UMediaPlayer(String audio, onProgress progress, onProgress finished) {

        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        this.progress = progress;
        this.finished = finished;

        mp = new MediaPlayer();
        try {
            mp.setDataSource(audio);
            // prepare is synchronous, so it blocks the calling thread until the source is ready to
            // play.
            mp.prepare();
            mp.start();


        } catch (Exception e) {
            e.printStackTrace();
        }

        initProgress();
    }

    /**
     * Passing null to removeCallbacksAndMessages cancels every pending poll; fields are then
     * nulled so a second call to stop does nothing.
     */
    public void stop() {
        if (h != null) {
            try {
                h.removeCallbacksAndMessages(null);
                h = null;
                r = null;
            } catch (Exception ignored) {

            }
        }

        if (mp != null) {
            try {
                mp.stop();
                mp.release();
                mp = null;
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Clears callbacks on any earlier handler before replacing it, so two polling loops do not run
     * at once.
     */
    void initProgress() {
        if (h != null) {
            h.removeCallbacksAndMessages(null);
        }
        h = new Handler();

        // Reports playback progress once per second until playback stops
        r = new Runnable() {
            @Override
            public void run() {
                if (mp != null) {
                    if (mp.isPlaying()) {
                        // Position over duration gives the fraction played: 30000 ms of 120000 ms
                        // is 0.25, reported as 25.
                        float p = (float) mp.getCurrentPosition() / (float) mp.getDuration();
                        if (progress != null) {
                            progress.onProgress((int) (p * 100));
                        }
                        // Reschedules itself only while playing; once playback ends or pauses,
                        // finished is called and the loop stops.
                        h.postDelayed(this, 1000);
                    } else {
                        finished.onProgress(0);
                    }
                }

            }
        };
        h.postDelayed(r, 1000);


    }


    /**
     * Player for the dialog shown by showPlayingAudioLayout, shared with its listeners so any of
     * them can stop it.
     */
    static UMediaPlayer mediaPlayer;

    /**
     * Shows a cancelable dialog titled with file.getTitle() and plays file.filePath. The close
     * button, the post button, a back press and the end of playback all dismiss the dialog, and
     * the dismiss listener stops the player.
     */
    public static void showPlayingAudioLayout(Context context, final deletedFile file) {
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.setContentView(R.layout.playing_audio);
        d.setCancelable(true);
        d.show();

        ((TextView) d.findViewById(R.id.title)).setText(file.getTitle());
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                   @Override
                                   public void onDismiss(DialogInterface dialog) {
                                       if (mediaPlayer != null) {
                                           mediaPlayer.stop();
                                           mediaPlayer = null;
                                       }
                                   }
                               });


        d.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops here as well as in the dismiss listener; whichever runs first clears the
                // field, so the other finds null and skips.
                d.dismiss();
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer = null;
                }
            }
        });


        Uscreen.Init(context);
        ViewGroup.LayoutParams params = d.findViewById(R.id.bg).getLayoutParams();
        // Width is 90% of Uscreen.width, so a width of 1080 gives 972.
        params.width = (int) (Uscreen.width * 0.9);

        d.findViewById(R.id.post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                d.dismiss();
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer = null;
                }

            }
        });

        // Progress values are ignored; the finished callback dismisses the dialog, which through
        // the dismiss listener stops and releases the player.
        mediaPlayer = new UMediaPlayer(file.filePath, new onProgress() {
            @Override
            public void onProgress(int progress) {

            }
        }, new onProgress() {
            @Override
            public void onProgress(int progress) {
                d.dismiss();
            }
        });

    }


}
