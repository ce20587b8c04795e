package lanvaza;

/**
 * The file chooser shared by opening and saving.
 */
public final class SaveFileChooser extends PersistentFileChooser {
	/**
	 * One chooser is shared, so its filters and selected file carry over between uses.
	 */
	public static SaveFileChooser instance = new SaveFileChooser();

	protected final void configure() {
		// Opening with showOpenDialog changes the type for that call.
		setDialogType(SAVE_DIALOG);
	}
}
