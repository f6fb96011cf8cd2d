package unnamed;

/**
 * Scene step whose phase is copied from cache.sceneState at each event.
 */
public final class StageStep extends EventHandler {
    private RankingData ranking;
    private int phase;

    private void enterStage(ObjectCache cache) {
        if(this.phase == 0) {
            // Removing first makes getOrCreate build a fresh RankingData.
            cache.remove(8);
            ranking = (RankingData) cache.getOrCreate(8);
            ranking.loadRanking();
        } else {
            if(this.phase == 3) {
                cache.nextScene = 2;
            }
        }
    }

    private void finishStage() {
        if(this.phase == 1) {
            this.ranking.phase = 3;
        }
    }

    public final void onTransition(ObjectCache cache, PlayerData playerData) {
        if(phase == 0) {
            cache.sceneState = 1;
            return;
        }
        // ranking is set only by an enter event in phase 0, so that must have happened first.
        if(phase == 1 && this.ranking.phase == 3) {
            cache.sceneState = 3;
        }
    }

    public final void onEvent(int type, int code, ObjectCache cache, PlayerData playerData) {
        // Event 0 enters the phase and event 1 finishes it; other events only update phase.
        this.phase = cache.sceneState;
        if(0 == type) {
            enterStage(cache);
            return;
        }
        if(1 == type) {
            finishStage();
        }
    }
}
