/*
 * Connects the platform MIDlet lifecycle to the game's screens. The current scene id in the
 * SceneManager session picks a screen from ScreenManager, which is shown on the Display and driven
 * through Drawable start, pause, resume and stop. The constructor stores the running MIDlet in a
 * static field so that quit and switchScreen can reach it. switchScreen pauses or stops the
 * outgoing screen, applies any pending nextScene, and then shows the incoming screen, resuming or
 * starting it according to its state.
 */
package com.obtario.zenith.core;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.Drawable;
import unnamed.ScreenManager;
import unnamed.SceneManager;

public class ZenithMIDlet extends MIDlet
{
	/**
	 * Set by pauseApp so that startApp resumes the screen only after a pause. The first startApp
	 * after construction does nothing, because the constructor has already started the screen.
	 */
	private boolean paused = false;
	private static ZenithMIDlet instance;
	
	public ZenithMIDlet()
	{
		// quit and switchScreen reach the MIDlet only through this field.
		instance = this;
		Display display = Display.getDisplay(this);
		int screenID = SceneManager.getInstance().session.currentScene;
		Displayable mainScreen = ScreenManager.getInstance().getScreen(screenID);
		display.setCurrent(mainScreen);
		((Drawable)mainScreen).start();
	}

	public static ZenithMIDlet getInstance()
	{
		return instance;
	}

	public void destroyApp(boolean unconditional)
	{
		// Every screen held in ScreenManager.screens is stopped, not just the current one.
		Hashtable screens = ScreenManager.getInstance().screens;
		Enumeration enumer = screens.elements();
		while(enumer.hasMoreElements()) {
			((Drawable)enumer.nextElement()).stop();
		}

		SceneManager.getInstance().clearInstance();
	}

	public void pauseApp()
	{
		paused = true;
		int screenID = SceneManager.getInstance().session.currentScene;
		Displayable screen = ScreenManager.getInstance().getScreen(screenID);
		((Drawable)screen).pause();
	}

	public void startApp()
	{
		if(paused) {
			paused = false;
			int screenID = SceneManager.getInstance().session.currentScene;
			Displayable screen = ScreenManager.getInstance().getScreen(screenID);
			((Drawable)screen).resume();
		}
	}
	public static void quit()
	{
		instance.destroyApp(true);
		instance.notifyDestroyed();
		// After quit, getInstance returns null.
		instance = null;
	}

	/**
	 * With pause true the outgoing screen is kept through pause(), otherwise it is stopped. A
	 * non-zero nextScene replaces currentScene and is reset to 0, so that jump happens only once.
	 */
	public static void switchScreen(boolean pause)
	{
		SceneManager.getInstance().session.sceneState = 0;
		Display display = Display.getDisplay(ZenithMIDlet.getInstance());
		int screenID = SceneManager.getInstance().session.currentScene;
		Drawable screen = (Drawable)ScreenManager.getInstance().getScreen(screenID);
		if(pause)
			screen.pause();
		else screen.stop();

		int nextScene = SceneManager.getInstance().session.nextScene;
		if(nextScene != 0) {
			// exitScene runs while currentScene still holds the outgoing id.
			SceneManager.getInstance().exitScene();

			SceneManager.getInstance().session.currentScene = nextScene; 
			SceneManager.getInstance().session.nextScene = 0;
		}

		int nextID = SceneManager.getInstance().session.currentScene;
		Drawable nextScreen = (Drawable)ScreenManager.getInstance().getScreen(nextID);
		display.setCurrent((Displayable)nextScreen);

		// 2 and 3 are screen states reported by getState()
		if(nextScreen.getState() == 2)
			nextScreen.resume();
		else if(nextScreen.getState() == 3) {
			// A screen in state 3 gets start followed by reset. A screen in any state other than 2
			// or 3 is shown but neither started nor resumed.
			nextScreen.start();
			nextScreen.reset();
		}
	}
}
