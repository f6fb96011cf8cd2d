package unnamed;

/**
 * Both handlers are empty, so subclasses override only the callbacks they need.
 */
public class EventHandler
{
	public void onEvent(int commandID, int densityX, ObjectCache objCache, PlayerData playerData) { }
	public void onTransition(ObjectCache objCache, PlayerData playerData) { }
}
