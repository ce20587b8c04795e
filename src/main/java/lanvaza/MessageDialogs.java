package lanvaza;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Provides static convenience methods for message and question dialogs.
 * 
 */
public final class MessageDialogs extends JOptionPane {

	/**
	 * Constructor: MessageDialogs
	 */
	public MessageDialogs() {
		super();
	}

	/**
	 * Returns the maximum number of characters per line
	 * 
	 * @return 100
	 */
	@Override
	public final int getMaxCharactersPerLineCount() {
		// JOptionPane wraps long message text at this many characters.
		return 100;
	}

	/**
	 * Constructor: MessageDialogs
	 * 
	 * @param message
	 * @param messageType
	 * @param optionType
	 * @param icon
	 * @param options
	 * @param initialValue
	 */
	private MessageDialogs(Object message, int messageType, int optionType, Icon icon, Object[] options, Object initialValue) {
		super(message, messageType, optionType, icon, options, initialValue);
	}

	/**
	 * Yes/No Question Dialog
	 * 
	 * @param parentComponent
	 *            to be centered in
	 * @param messageString
	 *            the message
	 * @param title
	 *            to be displayed in title bar
	 * @param icon
	 *            not used
	 * @return chosen button
	 */
	public static int askYesNoCancel(Container parentComponent, String messageString, String title, int icon) {
		// Despite the name, only Yes and No are offered, and the icon argument is ignored. The
		// result is YES_OPTION, NO_OPTION or CLOSED_OPTION.
		return showOptionDialog(parentComponent, messageString, title, JOptionPane.YES_NO_OPTION, QUESTION_MESSAGE, null, null, null);
	}

	/**
	 * Simple Alert Dialog
	 * 
	 * @param parentComponent
	 *            to be centered in
	 * @param messageString
	 *            the message
	 * @return chosen button
	 */
	public static int showAlert(Container parentComponent, String messageString) {
		String title = UIManager.getString("OptionPane.messageDialogTitle");
		return showOptionDialog(parentComponent, messageString, title, JOptionPane.DEFAULT_OPTION, INFORMATION_MESSAGE, null, null, null);
	}

	/**
	 * Titled Alert Dialog
	 * 
	 * @param parentComponent
	 *            to be centered in
	 * @param messageString
	 *            the message
	 * @param title
	 *            for dialog
	 * @return dialog's result
	 */
	public static int showTitledAlert(Container parentComponent, String messageString, String title) {
		return showOptionDialog(parentComponent, messageString, title, JOptionPane.DEFAULT_OPTION, INFORMATION_MESSAGE, null, null, null);
	}

	/**
	 * Titled Error Dialog
	 * 
	 * @param parentComponent
	 *            to be centered in
	 * @param messageString
	 *            the message
	 * @param title
	 *            for dialog
	 * @return dialog's result
	 */
	public static int showError(Container parentComponent, String messageString, String title) {
		return showOptionDialog(parentComponent, messageString, title, JOptionPane.DEFAULT_OPTION, ERROR_MESSAGE, null, null, null);
	}

	/**
	 * Simple Error Dialog
	 * 
	 * @param parentComponent
	 *            to be centered in
	 * @param messageString
	 *            the message
	 * @return dialog's result
	 */
	public static int showError(Container parentComponent, String messageString) {
		return showError(parentComponent, messageString, UIManager.getString("OptionPane.messageDialogTitle"));
	}

	/**
	 * Brings up a dialog with a specified icon, where the initial choice is determined by the initialValue parameter and the number of choices
	 * is determined by the optionType parameter.
	 * 
	 * @param parentComponent
	 *            to be centered in
	 * @param message
	 *            the message
	 * @param title
	 *            for dialog
	 * @param optionType
	 *            to be used
	 * @param messageType
	 *            of message
	 * @param icon
	 *            to be used
	 * @param options
	 *            itself
	 * @param initialValue
	 * @return index of chosen option
	 */
	public static int showOptionDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon,
			Object[] options, Object initialValue) {
		// Using this subclass makes the 100-character line limit apply.
		MessageDialogs pane = new MessageDialogs(message, messageType, optionType, icon, options, initialValue);

		pane.setInitialValue(initialValue);

		Component parent = parentComponent;
		// The root frame is used only for orientation. createDialog still receives the original,
		// possibly null, parent.
		if (parent == null) {
			parent = getRootFrame();
		}
		pane.setComponentOrientation(parent.getComponentOrientation());

		JDialog dialog = pane.createDialog(parentComponent, title);

		pane.selectInitialValue();
		// The dialog from createDialog is modal, so this blocks until the user answers.
		dialog.show();
		dialog.dispose();

		Object selectedValue = pane.getValue();

		// A null value means the dialog was closed without a choice.
		if (selectedValue == null) {
			return CLOSED_OPTION;
		}
		if (options == null) {
			// Without custom options, the value is the Integer option constant.
			if (selectedValue instanceof Integer) {
				return ((Integer) selectedValue).intValue();
			}
			return CLOSED_OPTION;
		}
		int counter = 0, maxCounter = options.length;
		while (counter < maxCounter) {
			// With custom options, the index of the chosen option is returned. An unmatched value
			// counts as closed.
			if (options[counter].equals(selectedValue)) {
				return counter;
			}
			counter++;
		}

		return CLOSED_OPTION;
	}

}
