package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Music and sound effects: id 1 is the looping music, id 4 the crash. Music plays only while
 * AudioSettings.musicOn, effects only while AudioSettings.soundOn.
 */
public final class Sound {
	private static final String[] files = {null, "/sounds/music.wav", null, null, "/sounds/crash.wav"};
	private Player[] players = new Player[files.length];

	public void play(int id) {
		if(id == 1 ? !AudioSettings.musicOn : !AudioSettings.soundOn) {
			return;
		}
		try {
			if(players[id] == null) {
				players[id] = Manager.createPlayer(getClass().getResourceAsStream(files[id]), "audio/x-wav");
				if(id == 1) {
					players[id].setLoopCount(-1);
				}
			}
			players[id].start();
		} catch(Exception e) {
			// Without a sound device the game goes on silently.
			System.err.println("Sound " + id + ": " + e);
		}
	}

	public void stop(int id) {
		try {
			if(players[id] != null) {
				players[id].stop();
			}
		} catch(Exception e) {
			System.err.println("Sound " + id + ": " + e);
		}
	}
}
