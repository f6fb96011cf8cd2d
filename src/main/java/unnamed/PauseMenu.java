/*
 * Pause menu shown as an implicit List. start() clears and refills its two items, then registers
 * itself as the command listener. commandAction() acts on the selected index by updating the
 * session from PlayerData and switching screens. The remaining Drawable methods do nothing,
 * getGraphics() returns null and getState() always returns 3.
 */
package unnamed;

import com.obtario.zenith.core.ZenithMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;

public final class PauseMenu extends List implements CommandListener, Drawable {
    public PauseMenu() {
        // In an IMPLICIT list, choosing an item fires SELECT_COMMAND.
        super("功能選單", List.IMPLICIT);
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Any other command is ignored, as is any index besides 0 and 1.
        if (command == List.SELECT_COMMAND) {
            ObjectCache session = SceneManager.getInstance().session;
            PlayerData playerData = SceneManager.getInstance().playerData;
            switch(this.getSelectedIndex()) {
            case 0:
              // Item 0 copies pausedScene and pausedState into the session before switching back.
              // Item 1 zeroes pausedState and sets nextScene to 2.
              session.nextScene = playerData.pausedScene;
              session.sceneState = playerData.pausedState;
              ZenithMIDlet.switchScreen(false);
              return;
            case 1:
              playerData.pausedState = 0;
              session.nextScene = 2;
              ZenithMIDlet.switchScreen(false);
              break;
            default:
              break;
            }

        }
    }

    public final void reset() { }

    public final void start() {
        // Clearing first keeps repeated start() calls from adding the two items again.
        super.deleteAll();
        super.append("繼續遊戲", null);
        super.append("回主選單", null);
        this.setCommandListener(this);
    }

    public final void stop() { }

    public final Graphics getGraphics() { return null; }

    public final int getState() { return 3; }

    public final void pause() { }

    public final void resume() { }
}
