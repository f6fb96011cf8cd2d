package unnamed;

public final class SceneController extends EventHandler
{
	private int stateID;
	private DialogScene game;
	private Character2 menu;
	private WalkerSprite hero;
	private CharacterAnimation go;
	private Character gameover;

	private void enterPhase(ObjectCache objCache, PlayerData playerData)
	{
		// stateID is copied from nextScene on every event, so the phase follows the scene that
		// onTransition chose.
		if(stateID == 0) {
			objCache.remove(6);
			game = (DialogScene)objCache.getOrCreate(6);
			menu = game.actorA;
			hero = game.actorB;
			go = game.actorC;
			gameover = game.actorD;
			// Modes other than 3 and 4 leave phase unchanged, so onTransition picks no next scene.
			if(playerData.mode == 3) {
				game.pendingCount = 1;
				game.init();
				game.phase = 4;
			} else if(playerData.mode == 4) {
				game.pendingCount = 2;
				game.resetActors();
				game.phase = 5;
			}
			
		} else if(stateID == 4) {
			hero.update();
			go.advanceAnimation();
			gameover.update();
			menu.update();
			game.advance();

		} else if(stateID == 5) {
			hero.update();
			go.advanceAnimation();
			gameover.update();
			menu.update();

		} else if(stateID == 6) {
			hero.update();
			go.advanceAnimation();
			gameover.update();
			menu.update();

		} else if(stateID == 3) {
			objCache.sceneParam = 7;
		}
	}

	private void updatePhase()
	{

		if(stateID == 4) {
			// Drops by 10 per update, with a floor of 1: 25, 15, 5, 1.
			int newValue = game.lineInterval - 10;
			if(newValue > 1) {
				game.lineInterval -= 10;
			} else {
				game.lineInterval = 1;
			}
		} else if(stateID == 6) {
			game.phase = 3;
		}
	}

	public void onTransition(ObjectCache objCache, PlayerData playerData)
	{
		if(stateID == 0) {

			// Tracks 0 and 4 loop indefinitely until stopPlayback.
			if(game.phase == 4) {
				
				MusicPlayer.getInstance().selectTrack(0);  MusicPlayer.getInstance().setLoopCount(-1); MusicPlayer.getInstance().startPlayback();
				objCache.nextScene = 4;

			} else if(game.phase == 5) {
				MusicPlayer.getInstance().selectTrack(4);  MusicPlayer.getInstance().setLoopCount(-1); MusicPlayer.getInstance().startPlayback();
				objCache.nextScene = 5;
			}

		} else if(stateID == 4) {

			if(game.phase == 6) {
				objCache.nextScene = 6;
			}

		} else if(stateID == 5) {

			if(menu.state == 20) {
				objCache.nextScene = 6;
			}

		} else if(stateID == 6) {

			if(game.phase == 3) {
				// Music stops before scene 3, whose enter step sets sceneParam 7.
				MusicPlayer.getInstance().stopPlayback();
				objCache.nextScene = 3;
			}
		}		
	}

	/**
	 * Command 0 runs the per-tick step and 1 runs the update step. Other commands only copy
	 * stateID.
	 */
	public void onEvent(int command, int i, ObjectCache objCache, PlayerData playerData)
	{
		stateID = objCache.nextScene;

		switch(command) {
			case 0 : enterPhase(objCache, playerData); break;

			case 1 : updatePhase(); break;
		}
	}
}
