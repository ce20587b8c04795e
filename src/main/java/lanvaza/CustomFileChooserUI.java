/*
 * Metal file chooser UI whose only change is making the inherited protected getApproveButton
 * public, so PersistentFileChooser can make that button the default.
 */
package lanvaza;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.plaf.metal.MetalFileChooserUI;

public final class CustomFileChooserUI extends MetalFileChooserUI {
	
    public CustomFileChooserUI(JFileChooser filechooser) {
        super(filechooser);
    }

    public final JButton getApproveButton(JFileChooser filechooser) {
        return super.getApproveButton(filechooser);
    }   
}
