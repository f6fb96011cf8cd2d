package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class GameLoop implements CommandListener, Runnable
{
	boolean running = false;
	boolean paused = false;
	private SceneManager controller;
	private Displayable displayable;
	private Defaults storage;

	public GameLoop(Displayable displayable)
	{
		this.displayable = displayable;
		this.storage = new Defaults();
		this.controller = SceneManager.getInstance();
		reset();
		
	}

	public final void reset()
	{
		SceneManager.getInstance();
	}
	
	public final void commandAction(Command c, Displayable s)
	{
		SceneManager.getInstance();
		
		if(Defaults.alwaysFalse()) { dispatch(1, Defaults.alwaysZero()); }
	}

	/**
	 * Both the loop and command handling enter the scene through this method.
	 */
	public final void dispatch(int type, int code) {
		controller.enterScene(type, code);
	}

	/**
	 * Each pass dispatches command 0 unless paused, then sleeps GameConfig.tickLength milliseconds
	 * (50 gives at most 20 ticks per second). An interrupted sleep is printed and the loop
	 * continues.
	 */
	public final void run() {
		while(this.running) {
			if(!this.paused) {
				dispatch(0, 0);
			}
			try {
				Thread.sleep(GameConfig.tickLength);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
