/*
 * Builds an animated GIF. start opens a sequence on the JDK GIF writer, each addFrame reduces one
 * image to its own 256-colour palette and writes it with the current delay, and finish ends the
 * sequence. The calls must come in that order, and setDelay must come before the frames it should
 * apply to.
 */
package lanvaza;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes images as the frames of a GIF: the palette of each frame comes from the ColorQuantizer,
 * the encoding from the JDK's GIF writer.
 */
public final class GifEncoder {
	private int delay;
	private OutputStream out;
	private ImageOutputStream stream;
	private ImageWriter writer;

	/**
	 * @param milliseconds how long each frame is shown
	 */
	public void setDelay(int milliseconds) {
		// GIF delays count hundredths of a second, so 250 ms becomes 25, 155 ms becomes 15 and
		// anything under 10 ms becomes 0.
		delay = milliseconds / 10;
	}

	public void start(OutputStream os) throws IOException {
		out = os;
		stream = ImageIO.createImageOutputStream(os);
		writer = ImageIO.getImageWritersByFormatName("gif").next();
		writer.setOutput(stream);
		writer.prepareWriteSequence(null);
	}

	public void addFrame(BufferedImage image) throws IOException {
		BufferedImage indexed = toIndexed(image);
		IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(indexed), null);
		String format = metadata.getNativeMetadataFormatName();
		IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);
		// The default metadata carries a GraphicControlExtension; its delayTime is replaced before
		// the tree is written back.
		IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
		control.setAttribute("delayTime", String.valueOf(delay));
		metadata.setFromTree(format, root);
		writer.writeToSequence(new IIOImage(indexed, null, metadata), null);
	}

	/**
	 * Ends the GIF and flushes it; the output stream stays open.
	 */
	public void finish() throws IOException {
		writer.endWriteSequence();
		stream.close();
		out.flush();
	}

	/**
	 * The image in the 256 colours that the ColorQuantizer learns from its pixels.
	 */
	static BufferedImage toIndexed(BufferedImage image) {
		int width = image.getWidth();
		int height = image.getHeight();
		byte[] bgr = new byte[width * height * 3];
		int k = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int rgb = image.getRGB(x, y);
				// The low byte goes first, so 0xFF336699 is stored as 0x99, 0x66, 0x33, that is
				// blue, green, red; the alpha byte is dropped.
				bgr[k++] = (byte) rgb;
				bgr[k++] = (byte) (rgb >> 8);
				bgr[k++] = (byte) (rgb >> 16);
			}
		}
		ColorQuantizer quantizer = new ColorQuantizer(bgr, bgr.length, 10);
		byte[] map = quantizer.buildColorMap();
		byte[] r = new byte[256];
		byte[] g = new byte[256];
		byte[] b = new byte[256];
		// The map is read as 256 blue-green-red triples, so it must hold at least 768 bytes.
		for (int i = 0; i < 256; i++) {
			b[i] = map[3 * i];
			g[i] = map[3 * i + 1];
			r[i] = map[3 * i + 2];
		}
		BufferedImage indexed = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED,
				new IndexColorModel(8, 256, r, g, b));
		byte[] pixels = ((DataBufferByte) indexed.getRaster().getDataBuffer()).getData();
		// An indexed byte raster holds one byte per pixel in the same row order as bgr, so pixel i
		// takes triple i. The & 0xff turns the signed bytes back into 0 to 255.
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = (byte) quantizer.lookupIndex(bgr[3 * i] & 0xff, bgr[3 * i + 1] & 0xff, bgr[3 * i + 2] & 0xff);
		}
		return indexed;
	}
}
