/*
 * Holds the player's progress and settings in public fields. toByteArray writes the saved fields
 * in a fixed order, and fromByteArray reads them back in that same order, so the two must change
 * together. clock, the paused scene and state, mode, hardMode and cheatsEnabled exist only in
 * memory.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The player's progress and settings; levelIndex, score, lives, menuEntry, musicOn and vibrationOn
 * are saved in record 1 of "playerInfo".
 */
public final class PlayerData {

    // Milliseconds since start, advanced by one tick length per tick.
    public int clock;
    // Index of the current level.
    public int levelIndex;
    // Points.
    public int score;
    // Lives.
    public int lives = 3;
    // Last title menu entry.
    public int menuEntry;
    // Scene and state to return to when the pause menu closes.
    public int pausedScene;
    public int pausedState;
    // Flow code: 0 new game, 1 next level, 2 continue, 3 ending, 4 game over.
    public int mode;
    // Music on.
    public boolean musicOn = GameConfig.musicEnabled;
    // Vibration on.
    public boolean vibrationOn = true;
    // Hard loot.
    public boolean hardMode;
    // Cheat key.
    public boolean cheatsEnabled;

    public final byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            // Four ints of 4 bytes each, then two booleans of 1 byte each, give an 18-byte record.
            out.writeInt(this.levelIndex);
            out.writeInt(this.score);
            out.writeInt(this.lives);
            out.writeInt(this.menuEntry);
            out.writeBoolean(this.musicOn);
            out.writeBoolean(this.vibrationOn);
        } catch (IOException e) {
        }
        return bytes.toByteArray();
    }

    public final void fromByteArray(byte[] data) {
        // A null array leaves every field as it was.
        if (data == null) {
            return;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        // A shorter array ends in an EOFException partway through. Fields read before that take
        // the new values and the rest keep the old ones. With 10 bytes, levelIndex and score
        // change but lives does not.
        try {
            this.levelIndex = in.readInt();
            this.score = in.readInt();
            this.lives = in.readInt();
            this.menuEntry = in.readInt();
            this.musicOn = in.readBoolean();
            this.vibrationOn = in.readBoolean();
        } catch (IOException e) {
        }
    }
}
