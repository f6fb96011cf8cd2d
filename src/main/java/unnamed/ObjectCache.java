/*
 * Keeps one model object per id from 1 to 10. The first getOrCreate for an id creates the model,
 * and later calls return that same object until remove drops it. A scene's panel and event handler
 * reach one shared model through the same id. The public scene fields are the scene number and
 * state that scene code reads and sets.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The running session: the scene ids and the model of each scene, built once per id.
 */
public final class ObjectCache {

    public int currentScene = 1;
    public int sceneState;
    public int nextScene;
    private Hashtable models = new Hashtable();

    public final Object getOrCreate(int id) {
        // The id's decimal string is the key, so remove(3) and getOrCreate(3) address the same
        // entry.
        Object model = this.models.get("" + id);
        if (model == null) {
            switch (id) {
            case 1:
                model = new Config();
                break;
            case 2:
                model = new ScreenLayout();
                break;
            case 3:
                model = new DialogController();
                break;
            case 4:
                model = new GameWorld();
                break;
            case 5:
                model = new LevelState();
                break;
            case 6:
                model = new DialogScene();
                break;
            case 7:
                model = new NameInput();
                break;
            case 8:
                model = new RankingData();
                break;
            case 9:
                model = new SettingsMenu();
                break;
            case 10:
                model = new ScrollText();
                break;
            }
            // An id outside 1 to 10 leaves model null, and Hashtable.put throws
            // NullPointerException for a null value.
            this.models.put("" + id, model);
        }
        return model;
    }

    public final void remove(int id) {
        // The next getOrCreate for this id builds a new object, while holders of the old one keep
        // it.
        this.models.remove("" + id);
    }
}
