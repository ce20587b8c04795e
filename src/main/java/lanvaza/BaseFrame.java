package lanvaza;

import javax.swing.JFrame;

/**
 * Frame class that sets the application icon
 */
public class BaseFrame extends JFrame {
	public BaseFrame() {
		// The path is resolved on the class path. If it is missing, getResource returns null.
		String iconPath = "/res/pics/icon16.png";
		setIconImage(getToolkit().createImage(this.getClass().getResource(iconPath)));
	}
}
