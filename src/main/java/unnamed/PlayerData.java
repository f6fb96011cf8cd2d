package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The player's progress and settings; score, rank, coins, stage, hasWon and hasItem are saved in
 * record 1 of "playerInfo".
 */
public final class PlayerData {

    // Milliseconds since start, advanced by one tick length per tick.
    public int level;
    // Index of the current level.
    public int score;
    // Points.
    public int rank;
    // Lives.
    public int coins = 3;
    // Last title menu entry.
    public int stage;
    // Scene and state to return to when the pause menu closes.
    public int exp;
    public int gold;
    // Flow code: 0 new game, 1 next level, 2 continue, 3 ending, 4 game over.
    public int mode;
    // Music on.
    public boolean hasWon = GameConfig.musicEnabled;
    // Vibration on.
    public boolean hasItem = true;
    // Hard loot.
    public boolean soundOn;
    // Cheat key.
    public boolean vibrateOn;

    public final byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(this.score);
            out.writeInt(this.rank);
            out.writeInt(this.coins);
            out.writeInt(this.stage);
            out.writeBoolean(this.hasWon);
            out.writeBoolean(this.hasItem);
        } catch (IOException e) {
        }
        return bytes.toByteArray();
    }

    public final void fromByteArray(byte[] data) {
        if (data == null) {
            return;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            this.score = in.readInt();
            this.rank = in.readInt();
            this.coins = in.readInt();
            this.stage = in.readInt();
            this.hasWon = in.readBoolean();
            this.hasItem = in.readBoolean();
        } catch (IOException e) {
        }
    }
}
