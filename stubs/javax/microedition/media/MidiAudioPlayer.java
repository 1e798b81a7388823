/*
 * Stand-in for MicroEmulator's javax.microedition.media.MidiAudioPlayer, the player that Manager.createPlayer
 * makes for "audio/midi". The host's VolumeControl is a dummy: setLevel does nothing and getLevel always
 * answers 0, so the game's MidiPlayer.setVolume stops the music whatever the level. This replacement plays
 * through Java Sound as the host does and keeps a real volume, sent to the synthesizer as channel volume. It
 * stands ahead of MicroEmulator's jar on the JVM class path (never in the MIDlet jar).
 */
package javax.microedition.media;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Synthesizer;

class MidiAudioPlayer implements Player, VolumeControl {
    private int state = UNREALIZED;
    private Sequencer sequencer;
    private Receiver receiver;
    private final Vector listeners = new Vector();
    private int level = 100;
    private boolean muted;

    public boolean open(InputStream stream, String type) {
        try {
            Synthesizer synthesizer = MidiSystem.getSynthesizer();
            synthesizer.open();
            receiver = synthesizer.getReceiver();
            sequencer = MidiSystem.getSequencer(false);
            sequencer.open();
            sequencer.getTransmitter().setReceiver(receiver);
            sequencer.setSequence(MidiSystem.getSequence(stream));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void realize() {
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public void prefetch() {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public void start() {
        prefetch();
        if (state == PREFETCHED) {
            sequencer.start();
            state = STARTED;
            update(PlayerListener.STARTED);
        }
    }

    public void stop() {
        if (state == STARTED) {
            sequencer.stop();
            state = PREFETCHED;
            update(PlayerListener.STOPPED);
        }
    }

    public void deallocate() {
        stop();
        if (state == PREFETCHED) {
            state = REALIZED;
        }
    }

    public void close() {
        if (state != CLOSED) {
            stop();
            sequencer.close();
            state = CLOSED;
            update(PlayerListener.CLOSED);
        }
    }

    public long setMediaTime(long now) {
        sequencer.setMicrosecondPosition(now);
        return sequencer.getMicrosecondPosition();
    }

    public long getMediaTime() {
        return sequencer.getMicrosecondPosition();
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return sequencer.getMicrosecondLength();
    }

    public String getContentType() {
        return "audio/midi";
    }

    /** MMAPI counts every play, -1 for ever; Java Sound counts the repeats. */
    public void setLoopCount(int count) {
        sequencer.setLoopCount(count < 0 ? Sequencer.LOOP_CONTINUOUSLY : count - 1);
    }

    public void addPlayerListener(PlayerListener listener) {
        listeners.addElement(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.removeElement(listener);
    }

    private void update(String event) {
        for (int i = 0; i < listeners.size(); i++) {
            ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, null);
        }
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    public Control getControl(String type) {
        return type.endsWith("VolumeControl") ? this : null;
    }

    public int setLevel(int level) {
        this.level = Math.max(0, Math.min(100, level));
        sendVolume();
        return this.level;
    }

    public int getLevel() {
        return level;
    }

    public void setMute(boolean mute) {
        muted = mute;
        sendVolume();
    }

    public boolean isMuted() {
        return muted;
    }

    /** Channel volume (controller 7) on every channel. */
    private void sendVolume() {
        try {
            for (int channel = 0; channel < 16; channel++) {
                receiver.send(new ShortMessage(ShortMessage.CONTROL_CHANGE, channel, 7, muted ? 0 : level * 127 / 100), -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
