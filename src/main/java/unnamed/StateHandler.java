package unnamed;

public final class StateHandler extends EventHandler {
    private ObjectCache context;
    private Config logos;
    private int threshold = 0;
    private int lastValue = 0;
    private int logoCount = 0;
    private int mode = 0;

    /**
     * Mode 0 recreates slot 1 and fixes threshold from the index at that moment.
     */
    private void handleStep(ObjectCache context, PlayerData playerData) {
    int counter;
    if (this.mode == 0) {
       context.remove(1);
       this.logos = (Config) context.getOrCreate(1);
       this.context = context;
       this.lastValue = playerData.clock;
       this.threshold = Config.durations[this.logos.index];
       this.logoCount = Config.images.length;
    } else if (this.mode == 1) {
       counter = this.logos.index;
       // The index advances once the clock has gained threshold since the last advance, capped
       // at logoCount - 1. threshold is not recomputed here.
       if (this.threshold + this.lastValue <= playerData.clock && counter < this.logoCount - 1) {
          ++counter;
          this.logos.index = counter;
          this.lastValue = playerData.clock;
       }
    }

 }

 private void finish() {
    if (this.mode == 1) {
       this.context.sceneState = 3;
    }

 }

    public final void onTransition(ObjectCache context, PlayerData playerData) {
        if (this.mode == 0) {
            context.sceneState = 1;
        } else if (this.mode == 1) {
            // Fires only once the index is already at its last value and the clock has gained
            // threshold again.
            if (this.threshold + this.lastValue <= playerData.clock && this.logos.index == this.logoCount - 1) {
                context.sceneState = 3;
            }

        } else if (this.mode == 3) {
            context.nextScene = 2;
        }
    }

    public final void onEvent(int type, int code, ObjectCache context, PlayerData playerData) {
        // mode is copied from sceneState before dispatch, so both steps see the current scene.
        this.mode = context.sceneState;
        if (0 == type) {
            this.handleStep(context, playerData);
        } else if (1 == type) {
            this.finish();
        }
    }
}
