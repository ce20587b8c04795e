/*
 * Holds the application's fixed colors as static constants and a lazily built singleton that
 * carries rendering hints and three shared fonts. The first call to getInstance runs the
 * constructor, which fills the hint map and sets Swing system properties, and then assigns the
 * fonts. Because getInstance is synchronized, no other caller can obtain the instance before its
 * fonts are set. applyUiDefaults copies the colors into UIManager and then switches to the system
 * look and feel.
 */
package lanvaza;

import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.awt.Color;
import java.awt.Font;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Stores general interface properties like colors, fonts and rendering hints.
 */
public final class AppTheme {

	public static final Color accentColor = new Color(17, 88, 120);

	public static final Color desktopBackground = new Color(0xAEBBCB);
	
	/**
	 * Thumb shadow color for the scroll bar
	 */
	public static final Color thumbShadowColor = new Color(102, 129, 155);
	
	/**
	 * Thumb color for the scroll bar
	 */
	public static final Color thumbColor = new Color(164, 180, 195);
	
	/**
	 * Thumb highlight color for the scroll bar
	 */
	public static final Color thumbHighlightColor = new Color(224, 229, 234);
	
	public static final Color scrollBarBackground = new Color(200, 204, 208);
	
	public static final Color darkTextColor = new Color(0, 0, 0);
	
	public static final Color tooltipColor = new Color(241, 203, 129);
	
	public static final Color selectionColor = new Color(0xe3b742);
	
	public static final Color borderColor = new Color(213, 167, 75);

	public static final Color orangeColor = new Color(222, 125, 30);

	public static final Color tableBackground = new Color(255, 247, 231);
	
	public static final Color whiteColor = new Color(0xFFFFFF);
	
	public static final Color selectionTextColor = Color.black;
	
	private static AppTheme instance;

	/**
	 * Starts empty from a null map; the constructor then fills it with antialiasing, bicubic
	 * interpolation and stroke normalization, plus speed settings for color rendering and alpha
	 * interpolation.
	 */
	public RenderingHints renderingHints = new RenderingHints(null);
	
	/**
	 * Font for page titles
	 */
	public Font titleFont;
	/**
	 * Derived from a 12 point plain SansSerif base: boldFont becomes 11 point bold and smallFont
	 * 10 point plain, beside the 24 point bold titleFont. All three stay null until getInstance
	 * has built the singleton.
	 */
	public Font boldFont;
	public Font smallFont;

	private AppTheme() {
		
		renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_DEFAULT);
		renderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		renderingHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
        renderingHints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
        renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        renderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);

		// enable anti-aliasing if possible
        if (SystemPreferences.getInstance().isAntialiased()) {

        	// The antialiasing preference is read only when the singleton is first built.
        	System.getProperties().put("swing.aatext", "true"); 
        	System.setProperty("swing.aatext", "true");
        }
		
        // enable improved drag gesture
        System.setProperty("sun.swing.enableImprovedDragGesture", "true");
        
		// check if resources are available
		ResourceLocator.getResourcePath("/res");
	}
	
	public static synchronized AppTheme getInstance() {
		
		if (instance == null) {
			instance = new AppTheme();
			
			// init shared fonts
			FontUIResource sansSerifStandard = new FontUIResource("SansSerif", Font.PLAIN, 12);

			instance.titleFont = new FontUIResource("SansSerif", Font.BOLD, 24);
			instance.boldFont = sansSerifStandard.deriveFont(Font.BOLD, 11f);
			instance.smallFont = sansSerifStandard.deriveFont(Font.PLAIN, 10f);
		}
		return instance;
	}

	/**
	 * Values set through UIManager.put go into the developer defaults, which take precedence over
	 * look-and-feel defaults, so these colors and borders still apply after setLookAndFeel at the
	 * end replaces the look and feel.
	 */
	public final void applyUiDefaults() {

		UIManager.put("Desktop.background", desktopBackground);

		UIManager.put("ScrollBar.background", scrollBarBackground);
		UIManager.put("ScrollBar.thumb", thumbColor);
		UIManager.put("ScrollBar.thumbShadow", thumbShadowColor);
		UIManager.put("ScrollBar.thumbHighlight", thumbHighlightColor);

		UIManager.put("Slider.thumb", Color.red);

		UIManager.put("ToolTip.foreground", selectionTextColor); 
		UIManager.put("ToolTip.background", tooltipColor); 

		UIManager.put("ToolTip.border", BorderFactory.createLineBorder(accentColor));
		UIManager.put("ToolTip.borderInactive", Color.black); 
		UIManager.put("ToolTip.backgroundInactive", Color.black);
		UIManager.put("ToolTip.foregroundInactive", Color.black);
	
		// drag color 
		UIManager.put("Table.dndBackground", new Color(0xf4dbaa));
		
		// Table, list and combo box selections share the tooltip color with dark text, while menu
		// items use the separate selectionColor.
		UIManager.put("Table.selectionBackground", tooltipColor);
		UIManager.put("Table.selectionForeground", selectionTextColor);

		UIManager.put("Table.foreground", darkTextColor);
		UIManager.put("Table.background", tableBackground);
		// Grid lines use a lighter shade of the table background itself.
		UIManager.put("Table.gridColor", tableBackground.brighter()); 
		
		UIManager.put("Table.focusCellHighlightBorder", BorderFactory.createMatteBorder(1, 1, 1, 1, borderColor));
		
		UIManager.put("List.focusCellHighlightBorder", BorderFactory.createMatteBorder(1, 1, 1, 1, borderColor));
		
		UIManager.put("List.background", whiteColor);
		UIManager.put("List.foreground", darkTextColor);
		
		UIManager.put("List.selectionBackground", tooltipColor);
		UIManager.put("List.selectionForeground", darkTextColor);

		UIManager.put("ComboBox.selectionForeground", darkTextColor);
		UIManager.put("ComboBox.selectionBackground", tooltipColor);

		UIManager.put("MenuItem.selectionForeground", selectionTextColor);
		UIManager.put("MenuItem.selectionBackground", selectionColor);

		UIManager.put("Menu.selectionForeground", selectionTextColor);
		UIManager.put("Menu.selectionBackground", selectionColor);

		UIManager.put("RadioButtonMenuItem.selectionForeground", selectionTextColor);
		UIManager.put("RadioButtonMenuItem.selectionBackground", selectionColor);
			
		UIManager.put("CheckBoxMenuItem.selectionForeground", selectionTextColor);
		UIManager.put("CheckBoxMenuItem.selectionBackground", selectionColor);

		// A null value removes any custom label font, leaving the look and feel's own label font
		// in effect.
		UIManager.put("Label.font", null);

		// remove Windows XP style title bar
		UIManager.put("TitlePane.disableShade", Boolean.TRUE);

		try {
			// If the system look and feel cannot be set, the stack trace is printed and the look
			// and feel that was active stays in place, with the defaults above still stored.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			
		} catch (Exception e) {
			e.printStackTrace();
        }
	}

}
