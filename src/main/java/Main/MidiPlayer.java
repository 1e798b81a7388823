/*
 * Loads a MIDI resource into a looping media player and exposes starting and volume control.
 * Setting the volume to zero stops playback, and any nonzero level starts it again if it is not
 * already running. The player is realized in the constructor, so play can start it directly.
 */
package Main;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class MidiPlayer implements PlayerListener {

    private Player player;
    private VolumeControl volumeControl;

    public MidiPlayer(String filename) {
        // A missing resource is only logged; the null stream still goes to createPlayer, whose
        // failure is caught below and leaves the player null.
        InputStream is = this.getClass().getResourceAsStream(filename);
        if (is == null) {
            System.out.println("Error happens: InputStream not found " + filename);
        }
        try {
            this.player = Manager.createPlayer(is, "audio/midi");
            this.player.realize();
            this.player.addPlayerListener(this);
            this.player.setLoopCount(9999);
            this.volumeControl = (VolumeControl) this.player.getControl("VolumeControl");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void play() {
        try {
            this.player.start();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    public final void playerUpdate(Player player, String event, Object eventData) {
    }

    /**
     * Exceptions from stopping or starting are silently ignored.
     */
    public final void setVolume(int level) {
        this.volumeControl.setLevel(level);
        try {
            if (this.volumeControl.getLevel() == 0) {
                player.stop();
            } else {
                if (this.volumeControl.getLevel() == 0) return;
                if (this.player.getState() == Player.STARTED) return;
                play();
            }
        } catch (Exception e) {
        }
    }
}
