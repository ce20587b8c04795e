/*
 * Builds one ActionMap in the constructor that binds three string keys to action objects, each of
 * which receives this registry as its constructor argument.
 */
package lanvaza;

import javax.swing.Action;
import javax.swing.ActionMap;

/**
 * Registers the application's actions under their keys.
 */
public final class ActionRegistry {

	ActionMap actions = new ActionMap();
	
	public ActionRegistry() {
		registerAction("capture", new DefaultButtonAction(this));
		registerAction("load_webpage", new ClickAction(this));
		registerAction("quit", new PerformAction(this));
	}
	
	private void registerAction(String key, Action action) {
		actions.put(key, action);
	}

}
