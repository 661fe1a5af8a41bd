/*
 * Single shared instance that owns one looping MediaPlayer and switches it between an intro track
 * and a game track. The two track flags record which track is loaded. A Start call for the track
 * already loaded only resumes it, while a call for the other track releases the player and builds
 * a new one. Pause keeps the player for a later Start. Stop releases it and sets stopped, which
 * makes the next Start rebuild the player.
 */
package ralrira.auxweg.com.ralrira.Tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import ralrira.auxweg.com.ralrira.R;

public class MusicSoundManager
{
    //Mediaplayer
    private MediaPlayer player;
    private boolean stopped = false;
    private boolean playIntroMusic = false;
    private boolean playGameMusic = false;

    //Instance
    private MusicSoundManager(){}
    private static MusicSoundManager instance;
    /**
     * The instance is created on the first call and then shared by every caller.
     */
    public static MusicSoundManager getInstance()
    {
        //Check instance
        if(instance == null)
        {
            instance = new MusicSoundManager();
        }

        //return
        return instance;
    }

    public void Pause()
    {
        if(!stopped) {
            if (player != null) {
                player.pause();
            }
        }
    }

    public void Stop()
    {
        // The stopped guard keeps a second Stop from releasing the same player again.
        if(!stopped) {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
            }
            stopped = true;
        }
    }

    public void StartIntroMusic(Context context)
    {
        // A new player is built when a different track or no track is loaded, or when Stop has
        // already released the current player.
        if(!playIntroMusic || stopped)
        {
            playIntroMusic = true;
            playGameMusic = false;
            if (player != null) {
                player.release();
            }
            player = MediaPlayer.create(context, R.raw.intro6);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(true); // Set looping
        }
        if(!player.isPlaying())
        {
            // Seeking to 0 makes a paused intro start again from the beginning, whereas
            // StartGameMusic resumes without seeking.
            player.seekTo(0);
            player.start();
            stopped = false;
        }
    }

    public void StartGameMusic(Context context)
    {
        if(!playGameMusic || stopped)
        {
            playIntroMusic = false;
            playGameMusic = true;
            if (player != null) {
                player.release();
            }
            player = MediaPlayer.create(context, R.raw.ingame3);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(true); // Set looping
        }
        if(!player.isPlaying()) {
            player.start();
            stopped = false;
        }
    }

}
