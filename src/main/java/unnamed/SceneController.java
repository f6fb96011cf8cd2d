/*
 * Runs a dialog scene as a state machine. onEvent copies objCache.sceneState into stateID, then
 * runs the tick step or the key step. onTransition tests conditions and moves sceneState from 0 to
 * 4 or 5, then to 6, then to 3. Looping music starts on leaving 0 and stops before 3, and the tick
 * in state 3 sets nextScene 7.
 */
package unnamed;

public final class SceneController extends EventHandler
{
	private int stateID;
	private DialogScene scene;
	private Character2 actorA;
	private WalkerSprite actorB;
	private CharacterAnimation actorC;
	private Character actorD;

	private void enterPhase(ObjectCache objCache, PlayerData playerData)
	{
		// stateID is copied from sceneState on every event, so the phase follows the scene that
		// onTransition chose.
		if(stateID == 0) {
			// Slot 6 is removed before getOrCreate(6), and the four actors are taken from the
			// scene it returns.
			objCache.remove(6);
			scene = (DialogScene)objCache.getOrCreate(6);
			actorA = scene.actorA;
			actorB = scene.actorB;
			actorC = scene.actorC;
			actorD = scene.actorD;
			// Modes 3 and 4 set phase 4 or 5, which onTransition reads to pick sceneState. Any
			// other mode leaves phase as it is.
			if(playerData.mode == 3) {
				scene.pendingCount = 1;
				scene.init();
				scene.phase = 4;
			} else if(playerData.mode == 4) {
				scene.pendingCount = 2;
				scene.resetActors();
				scene.phase = 5;
			}
			
		} else if(stateID == 4) {
			// States 4, 5 and 6 update all four actors, and only state 4 also advances the scene.
			actorB.update();
			actorC.advanceAnimation();
			actorD.update();
			actorA.update();
			scene.advance();

		} else if(stateID == 5) {
			actorB.update();
			actorC.advanceAnimation();
			actorD.update();
			actorA.update();

		} else if(stateID == 6) {
			actorB.update();
			actorC.advanceAnimation();
			actorD.update();
			actorA.update();

		} else if(stateID == 3) {
			objCache.nextScene = 7;
		}
	}

	private void handleKey()
	{

		if(stateID == 4) {
			// Drops by 10 per key press, with a floor of 1: 25, 15, 5, 1.
			if(scene.lineInterval - 10 > 1) {
				scene.lineInterval -= 10;
			} else {
				scene.lineInterval = 1;
			}
		} else if(stateID == 6) {
			// The next onTransition turns phase 3 into sceneState 3.
			scene.phase = 3;
		}
	}

	public void onTransition(ObjectCache objCache, PlayerData playerData)
	{
		if(stateID == 0) {

			if(scene.phase == 4) {
				
				// Phase 4 plays track 0 and phase 5 plays track 4, both with loop count -1, which
				// loops without end.
				MusicPlayer.selectTrack(0);  MusicPlayer.setLoopCount(-1); MusicPlayer.getInstance().startPlayback();
				objCache.sceneState = 4;

			} else if(scene.phase == 5) {
				MusicPlayer.selectTrack(4);  MusicPlayer.setLoopCount(-1); MusicPlayer.getInstance().startPlayback();
				objCache.sceneState = 5;
			}

		} else if(stateID == 4) {

			if(scene.phase == 6) {
				objCache.sceneState = 6;
			}

		} else if(stateID == 5) {

			// State 5 waits until actorA reaches state 20.
			if(actorA.state == 20) {
				objCache.sceneState = 6;
			}

		} else if(stateID == 6) {

			if(scene.phase == 3) {
				// Music stops before scene 3, whose enter step sets nextScene 7.
				MusicPlayer.stopPlayback();
				objCache.sceneState = 3;
			}
		}		
	}

	/**
	 * Type 0 runs the per-tick step and 1 the key-press step. Other types only copy stateID.
	 */
	public void onEvent(int type, int code, ObjectCache objCache, PlayerData playerData)
	{
		// Copied before either step, so both steps see the state set by the last onTransition.
		stateID = objCache.sceneState;

		switch(type) {
			case 0 : enterPhase(objCache, playerData); break;

			case 1 : handleKey(); break;
		}
	}
}
