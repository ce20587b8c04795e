/*
 * Stand-in for JNIWrapper's embedded Internet Explorer component, which no package registry
 * serves and which, being a whole renderer, is not rebuilt: it hands on to Swing's JEditorPane.
 * It loads URLs and plain file paths, keeps a history for goBack, shows HTML given as text, paints
 * the page into an image, prints it through java.awt.print and passes key presses on to the DOM
 * listeners of its document.
 */
package com.jniwrapper.win32.ie;

import com.jniwrapper.win32.ie.command.PrintCommand;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;

public class Browser extends JPanel {
	private final JEditorPane pane = new JEditorPane();
	private final JScrollPane scrollPane = new JScrollPane(pane);
	private final BrowserDocument document = new BrowserDocument();
	private final List<URL> history = new ArrayList<>();
	private final List<StatusListener> statusListeners = new ArrayList<>();
	private final Object readyLock = new Object();
	private boolean loading;
	private ContextMenuProvider contextMenuProvider;

	public Browser() {
		super(new BorderLayout());
		pane.setEditable(false);
		pane.setEditorKitForContentType("text/html", new HTMLEditorKit() {
			// images are read before the page is laid out, so it has its full size at once
			public ViewFactory getViewFactory() {
				return new HTMLFactory() {
					public View create(Element element) {
						View view = super.create(element);
						if (view instanceof ImageView) {
							((ImageView) view).setLoadsSynchronously(true);
						}
						return view;
					}
				};
			}
		});
		pane.setContentType("text/html");
		document.setContent(pane.getDocument());
		pane.addHyperlinkListener(e -> {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
				navigate(e.getURL().toString());
			}
		});
		pane.addKeyListener(new KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				document.dispatchEvent(new BrowserDocument.KeyEvent(document, "keydown", e.getKeyCode()));
			}
		});
		pane.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showContextMenu(e);
			}

			public void mouseReleased(MouseEvent e) {
				showContextMenu(e);
			}
		});
		add(scrollPane);
	}

	/** Loads a URL, or a plain file path; what cannot be loaded shows an error text. */
	public void navigate(String location) {
		URL url;
		try {
			File file = new File(location);
			url = file.isAbsolute() || file.exists() ? file.toURI().toURL() : new URL(location);
		} catch (MalformedURLException e) {
			showError(location, e);
			return;
		}
		synchronized (history) {
			history.add(url);
		}
		load(url);
	}

	public void goBack() {
		URL previous;
		synchronized (history) {
			if (history.size() < 2) {
				return;
			}
			history.remove(history.size() - 1);
			previous = history.get(history.size() - 1);
		}
		load(previous);
	}

	/** Blocks until the page being loaded is shown. */
	public void waitReady() {
		synchronized (readyLock) {
			while (loading) {
				try {
					readyLock.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	/** Shows HTML text; plain absolute file paths in its src attributes resolve as files. */
	public void setContent(String html) {
		showHtml(html, null);
	}

	/** The page painted into an image: the whole page when true, else the part in view. */
	public Image getScreenShot(final boolean wholePage) {
		return onEventThread(() -> {
			Rectangle area = wholePage ? new Rectangle(pane.getSize()) : scrollPane.getViewport().getViewRect();
			BufferedImage image = new BufferedImage(area.width, area.height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.translate(-area.x, -area.y);
			pane.paint(g);
			g.dispose();
			return image;
		});
	}

	public BrowserDocument getDocument() {
		return document;
	}

	public void setContextMenuProvider(ContextMenuProvider provider) {
		contextMenuProvider = provider;
	}

	public void addStatusListener(StatusListener listener) {
		statusListeners.add(listener);
	}

	public void execute(PrintCommand command) {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(pane.getPrintable(null, null));
		try {
			if (!command.prompt || job.printDialog()) {
				job.print();
			}
		} catch (PrinterException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, "Printing failed", e);
		}
	}

	/** Reads the page on the calling thread and shows it on the event dispatch thread. */
	private void load(final URL url) {
		synchronized (readyLock) {
			loading = true;
		}
		final byte[] content;
		final String type;
		try {
			URLConnection connection = url.openConnection();
			try (InputStream in = connection.getInputStream()) {
				content = in.readAllBytes();
			}
			type = connection.getContentType() != null ? connection.getContentType() : "text/plain";
		} catch (IOException e) {
			showError(url.toString(), e);
			return;
		}
		onEventThread(() -> {
			pane.setContentType(type);
			Document doc = pane.getEditorKit().createDefaultDocument();
			doc.putProperty(Document.StreamDescriptionProperty, url);
			doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
			if (doc instanceof HTMLDocument) {
				((HTMLDocument) doc).setBase(url);
			}
			Matcher charset = Pattern.compile("charset=\"?([\\w.:-]+)").matcher(type);
			Charset encoding = charset.find() ? Charset.forName(charset.group(1)) : StandardCharsets.UTF_8;
			pane.getEditorKit().read(new InputStreamReader(new ByteArrayInputStream(content), encoding), doc, 0);
			show(doc, url.toString());
			return null;
		});
	}

	private void showError(String location, Exception e) {
		showHtml("<html><body><h2>The page cannot be displayed</h2><p>" + location + "</p><p>" + e + "</p></body></html>", e.toString());
	}

	/** Reads the HTML into a new document and shows that, never writing into the one on screen. */
	private void showHtml(final String html, final String status) {
		onEventThread(() -> {
			EditorKit kit = pane.getEditorKitForContentType("text/html");
			HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
			doc.setBase(new File("/").toURI().toURL());
			kit.read(new StringReader(html), doc, 0);
			pane.setContentType("text/html");
			show(doc, status);
			return null;
		});
	}

	private void show(Document doc, String status) {
		pane.setDocument(doc);
		document.setContent(doc);
		loaded(status);
	}

	private void loaded(String status) {
		synchronized (readyLock) {
			loading = false;
			readyLock.notifyAll();
		}
		if (status != null) {
			for (StatusListener listener : statusListeners) {
				listener.statusChanged(status);
			}
		}
	}

	private void showContextMenu(MouseEvent e) {
		if (e.isPopupTrigger() && contextMenuProvider != null) {
			JPopupMenu menu = contextMenuProvider.getPopupMenu(null);
			if (menu != null) {
				menu.show(pane, e.getX(), e.getY());
			}
		}
	}

	private static <T> T onEventThread(Callable<T> work) {
		FutureTask<T> task = new FutureTask<>(work);
		try {
			if (SwingUtilities.isEventDispatchThread()) {
				task.run();
			} else {
				SwingUtilities.invokeAndWait(task);
			}
			return task.get();
		} catch (Exception e) {
			throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
		}
	}
}
