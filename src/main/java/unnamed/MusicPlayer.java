/*
 * Plays one MIDI background track from the /mid/ resources through the Mobile Media API. All state
 * is static (file name, loop count, player, playing flag), so selectTrack and setLoopCount affect
 * only the next startPlayback. stopPlayback releases the player, and the listener calls it once a
 * single play ends.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class MusicPlayer implements PlayerListener
{
	private static MusicPlayer instance;
	/**
	 * Six names, so selectTrack accepts indexes 0 to 5.
	 */
	private static String[] bgmFileName = { "sosgm_01.mid", "sosgm_02.mid", "sosgm_03.mid", "sosgm_04.mid", "sosgm_05.mid", "sosem_01.mid", };
	/**
	 * Blocks a second player while one is active. It is cleared only by stopPlayback or by a
	 * failed start.
	 */
	private static boolean isPlaying = false;
	private static String curFileName = "";
	/**
	 * Passed to Player.setLoopCount: -1 loops forever, while 1 plays once, after which
	 * playerUpdate releases the player.
	 */
	private static int loopCount = 1;
	private static Player player;
	
	public final static MusicPlayer getInstance()
	{
		if(instance == null) {
			instance = new MusicPlayer();
		}
		return instance;
	}

	/**
	 * track must be 0 to 5, otherwise an ArrayIndexOutOfBoundsException is thrown.
	 */
	public static final void selectTrack(int track)
	{
		curFileName = bgmFileName[track];
	}
	
	public static final void setLoopCount(int count)
	{ 
		loopCount = count;
	}
	
	/**
	 * Does nothing unless musicOn is true or while a player is active. Call stopPlayback before
	 * switching tracks.
	 */
	public final void startPlayback()
	{
		if(!SceneManager.getInstance().playerData.musicOn) {
			return;
		}

		InputStream is = null;
		try {
			if(!isPlaying) {
				isPlaying = true;
				is = getClass().getResourceAsStream("/mid/" + curFileName);
				player = Manager.createPlayer(is, "audio/midi");
				// Set before start, because the Media API does not allow changing the loop count
				// on a started player.
				player.setLoopCount(loopCount);
				player.addPlayerListener(this);
				player.start();
			}
		} catch(Exception e) {
			e.printStackTrace();
			// No player was made: nothing plays, and its stream is closed.
			if(player == null) {
				isPlaying = false;
				try { if(is != null) is.close(); } catch(Exception ce) { }
			}
		}
	}

	public static final synchronized void stopPlayback()
	{
		if(player != null) {
			try {
				player.stop();
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				// In finally, so the player is closed and the flag cleared even if stop throws.
				player.close();
				player = null;
				isPlaying = false;
			}
		}
	}

	public final void playerUpdate(Player player, String event, Object eventData)
	{
		// With a loop count other than 1, end of media leaves the player open.
		if(event.equals(PlayerListener.END_OF_MEDIA) && loopCount == 1) {
			stopPlayback();
		}
	}
}
