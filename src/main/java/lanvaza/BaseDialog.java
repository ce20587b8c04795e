/*
 * JDialog base class that only forwards to the no-argument or owner-frame JDialog constructors.
 */
package lanvaza;

import java.awt.Frame;

import javax.swing.JDialog;

public class BaseDialog extends JDialog {
	public BaseDialog() {
		super();
	}
	
	public BaseDialog(Frame parent) {
		super(parent);
	}
}
