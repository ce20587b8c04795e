package lanvaza;

import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.io.File;
import java.util.logging.Logger;

import javax.swing.ComponentInputMap;
import javax.swing.JComponent;

/**
 * Singleton holding the input map and installing the action map of the
 * browser component.
 */
public final class KeyBindings
{
  private static KeyBindings instance = null;

  ComponentInputMap inputMap;

  public transient JComponent component;

  SystemPreferences prefs = SystemPreferences.getInstance();

  transient Logger log;

  File settingsFile;

  /**
   * Lazily created; synchronized so concurrent first calls share one instance.
   */
  public static synchronized KeyBindings getInstance()
  {
    if (instance == null)
    {
      instance = new KeyBindings();
    }

    return instance;
  }

  public final void install(JComponent component)
  {
    this.component = component;

    // Each install builds a fresh ActionRegistry, replacing the component's whole action map.
    ActionRegistry actions = new ActionRegistry();
    this.component.setActionMap(actions.actions);
  }

  private KeyBindings()
  {
    log = Logger.getLogger(this.getClass().getName());
  }

  /**
   * Copies the input map into a new map bound to the component.
   *
   * @return the copied input map
   */
  public final Object clone()
  {
    // ComponentInputMap rejects a null component, so install must have run before clone.
    ComponentInputMap copy = new ComponentInputMap(component);
    ComponentInputMap source = inputMap;
    int keyCount = source.keys().length;

    for (int i = 0; i < keyCount; i++)
    {
      copy.put(source.keys()[i], source.get(source.keys()[i]));
    }

    return copy;
  }
}
