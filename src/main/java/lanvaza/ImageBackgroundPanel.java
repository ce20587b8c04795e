package lanvaza;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.JPanel;

/**
 * Panel painting an image, stretched to its size, behind its children.
 */
public final class ImageBackgroundPanel extends JPanel {
	private ImageObserver observer;
	private Image image;

	public ImageBackgroundPanel(ImageObserver observer, Image image) {
		this.observer = observer;
		this.image = image;
	}

	protected final void paintComponent(Graphics g) {
		// The background is painted first, and the children are painted after this method, so they
		// stay on top.
		super.paintComponent(g);
		// Stretched to the panel's size without keeping the aspect ratio; the observer repaints
		// while the image is still loading.
		g.drawImage(image, 0, 0, getWidth(), getHeight(), observer);
	}
}
