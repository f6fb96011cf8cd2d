/*
 * Creates scene panels by numeric id and caches each under its id as a string. Repeated requests
 * return the same panel until clear empties the cache.
 */
package unnamed;

import java.util.Hashtable;

public final class SceneFactory {

    private Hashtable cache;

    public SceneFactory() {
        cache = new Hashtable();
    }

    public final Panel getScene(int sceneId) {
        return createScene(sceneId);
    }

    // Scenes are created lazily and reused, keyed by their id as a string
    private Panel createScene(int id) {
        Object scene;

        if ((scene = cache.get("" + id)) == null) {
            // Ids 1 to 10 select fixed panel types. Any other id gets a CenteredImage of its own,
            // separate from the one cached for id 1.
            switch (id) {
                case 1 ->
                    scene = new CenteredImage();
                case 2 ->
                    scene = new StageScene();
                case 3 ->
                    scene = new InfoPage();
                case 4 ->
                    scene = new ResultScreen();
                case 5 ->
                    scene = new BoardScreen();
                case 6 ->
                    scene = new GameOverScreen();
                case 7 ->
                    scene = new NameInputPage();
                case 8 ->
                    scene = new RankingScreen();
                case 9 ->
                    scene = new DetailScreen();
                case 10 ->
                    scene = new HelpScreen();
                default ->
                    scene = new CenteredImage();
            }
            cache.put("" + id, scene);
        }
        return (Panel) scene;
    }

    /**
     * After clear, every id builds a fresh panel on its next request.
     */
    public final void clear() {
        this.cache.clear();
    }
}
