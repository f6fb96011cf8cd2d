/*
 * Runs the pre-level story as a state machine held in cache.sceneState. State 0 builds a fresh
 * dialog and settles the player's progress, state 1 ticks the speaker and dialog and passes keys
 * on, and state 3 asks for scene 4. onEvent treats type 0 as a tick and type 1 as a key press.
 * onTransition moves 0 to 1 at once, and 1 to 3 once the dialog reports mode 3.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Scene 3, the story before a level. playerData.mode tells how the level is reached: 0 a new game,
 * 2 continue from the saved progress, 1 the next level.
 */
public final class GameFlow extends EventHandler
{
    private DialogController dialog;
    private WalkerSprite speaker;
    private int state;

    private void enterState(ObjectCache cache, PlayerData playerData)
    {
        if (this.state == 0)
        {
            // Removing before getOrCreate gives each visit a new DialogController instead of one
            // left at the end of the last script.
            cache.remove(3);
            this.dialog = (DialogController)cache.getOrCreate(3);

            byte[] saved = null;
            if (playerData.mode == 2)
            {
                // The save is read only for continue. When mode is 1, the branch below takes
                // priority and the read result is not used.
                saved = RecordStoreUtils.getRecord("playerInfo", 1);
            }
            if (playerData.mode == 1)
            {
                // The progress is saved at the start of each level after the first.
                playerData.levelIndex++;
                // The increment comes first, so the saved levelIndex is the level about to be
                // played, and continue resumes at its start.
                RecordStoreUtils.setRecord("playerInfo", 1, playerData.toByteArray());
            }
            else if (saved != null)
            {
                // This also restores menuEntry and the music and vibration flags from the save.
                playerData.fromByteArray(saved);
            }
            else
            {
                // A new game, or continue with nothing saved.
                playerData.levelIndex = 0;
                // Other fields, such as menuEntry and the settings, keep their current values.
                playerData.score = 0;
                playerData.lives = 3;
            }

            // This must follow the branch above, because the script is chosen by the settled
            // levelIndex.
            this.dialog.setScript(playerData.levelIndex);
            this.dialog.setMode(4);

            // The speaker is centred at SPEAKER_POS and the effect box sits at EFFECT_BOX_POS.
            // State 2 animates the speaker in place.
            this.speaker = this.dialog.getSpeaker();
            this.speaker.posX = DialogController.SPEAKER_POS[0];
            this.speaker.posY = DialogController.SPEAKER_POS[1];
            this.speaker.setState(2);
            this.dialog.getEffectBox().posX = DialogController.EFFECT_BOX_POS[0];
            this.dialog.getEffectBox().posY = DialogController.EFFECT_BOX_POS[1];
        }
        else if (this.state == 1)
        {
            this.speaker.update();
            this.dialog.tick();
        }
        else if (this.state == 3)
        {
            // This is set on every tick while in state 3, until the scene changes.
            cache.nextScene = 4;
        }
    }

    // 5 or FIRE shows the next line; advance() itself goes from mode 4 to 5 and then to 3.
    private void handleKey(int key)
    {
        if (this.state == 1)
        {
            if (Canvas.FIRE == key || Canvas.KEY_NUM5 == key)
            {
                this.dialog.advance();
            }
        }
    }

    @Override
    public final void onTransition(ObjectCache cache, PlayerData playerData)
    {
        if (this.state == 0)
        {
            cache.sceneState = 1;
        }
        else if (this.state == 1)
        {
            // The dialog reaches mode 3 only through advance, after the last line has been shown.
            if (this.dialog.mode == 3)
            {
                cache.sceneState = 3;
            }
        }
    }

    @Override
    public final void onEvent(int type, int code, ObjectCache cache, PlayerData playerData)
    {
        // The state is re-read from cache.sceneState on every event.
        this.state = cache.sceneState;

        if (0 == type)
        {
            this.enterState(cache, playerData);
        }
        else if (1 == type)
        {
            this.handleKey(code);
        }
    }
}
