/*
 * Base class whose event and transition hooks do nothing until overridden.
 */
package unnamed;

public class EventHandler
{
	public void onEvent(int type, int code, ObjectCache cache, PlayerData playerData) { }
	public void onTransition(ObjectCache cache, PlayerData playerData) { }
}
