package unnamed;

/**
 * Scene step whose phase is copied from owner.sceneState at each event.
 */
public final class StageStep extends EventHandler {
    private RankingData ranking;
    private int phase;

    private void enterStage(ObjectCache owner) {
        if(this.phase == 0) {
            // Removing first makes getOrCreate build a fresh RankingData.
            owner.remove(8);
            ranking = (RankingData) owner.getOrCreate(8);
            ranking.loadRanking();
        } else {
            if(this.phase == 3) {
                owner.nextScene = 2;
            }
        }
    }

    private void finishStage() {
        if(this.phase == 1) {
            this.ranking.phase = 3;
        }
    }

    public final void onTransition(ObjectCache owner, PlayerData president) {
        if(phase == 0) {
            owner.sceneState = 1;
            return;
        }
        // ranking is set only by an enter event in phase 0, so that must have happened first.
        if(phase == 1 && this.ranking.phase == 3) {
            owner.sceneState = 3;
        }
    }

    public final void onEvent(int event, int param, ObjectCache owner, PlayerData president) {
        // Event 0 enters the phase and event 1 finishes it; other events only update phase.
        this.phase = owner.sceneState;
        if(0 == event) {
            enterStage(owner);
            return;
        }
        if(1 == event) {
            finishStage();
        }
    }
}
