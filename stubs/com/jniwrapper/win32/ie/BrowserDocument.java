/*
 * Stand-in for the DOM document of JNIWrapper's embedded browser, which no package registry
 * serves: the frames of the page shown, and DOM event listeners that get the browser's key
 * presses as UI events whose detail is the key code.
 */
package com.jniwrapper.win32.ie;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.UIEvent;
import org.w3c.dom.views.AbstractView;

public class BrowserDocument implements EventTarget {
	private final List<Object[]> listeners = new CopyOnWriteArrayList<>();
	private Document content;

	void setContent(Document content) {
		this.content = content;
	}

	/** The FRAME elements of the page. */
	public List<Element> getFrames() {
		List<Element> frames = new ArrayList<>();
		ElementIterator elements = new ElementIterator(content);
		for (Element e = elements.first(); e != null; e = elements.next()) {
			Object tag = e.getAttributes().getAttribute(StyleConstants.NameAttribute);
			if (tag == HTML.Tag.FRAME) {
				frames.add(e);
			}
		}
		return frames;
	}

	/**
	 * useCapture is ignored, and a listener added twice for one type is kept twice and so runs
	 * twice per event, whereas DOM Level 2 Events discards such duplicates.
	 */
	public void addEventListener(String type, EventListener listener, boolean useCapture) {
		listeners.add(new Object[] {type, listener});
	}

	public void removeEventListener(String type, EventListener listener, boolean useCapture) {
		listeners.removeIf(entry -> entry[0].equals(type) && entry[1] == listener);
	}

	public boolean dispatchEvent(Event event) {
		for (Object[] entry : listeners) {
			if (entry[0].equals(event.getType())) {
				((EventListener) entry[1]).handleEvent(event);
			}
		}
		return true;
	}

	/** A key press: its detail is the key code. */
	static final class KeyEvent implements UIEvent {
		private String type;
		private int detail;
		private final EventTarget target;
		private final long timeStamp = System.currentTimeMillis();

		KeyEvent(EventTarget target, String type, int keyCode) {
			this.target = target;
			initUIEvent(type, true, true, null, keyCode);
		}

		public AbstractView getView() {
			return null;
		}

		public int getDetail() {
			return detail;
		}

		public void initUIEvent(String typeArg, boolean canBubble, boolean cancelable, AbstractView view, int detailArg) {
			type = typeArg;
			detail = detailArg;
		}

		public String getType() {
			return type;
		}

		public EventTarget getTarget() {
			return target;
		}

		public EventTarget getCurrentTarget() {
			return target;
		}

		public short getEventPhase() {
			return AT_TARGET;
		}

		public boolean getBubbles() {
			return true;
		}

		public boolean getCancelable() {
			return true;
		}

		public long getTimeStamp() {
			return timeStamp;
		}

		/**
		 * This body is empty, unlike in DOM events: stopping propagation has no effect, and
		 * dispatchEvent still calls every later matching listener.
		 */
		public void stopPropagation() {
		}

		public void preventDefault() {
		}

		public void initEvent(String eventTypeArg, boolean canBubble, boolean cancelable) {
			type = eventTypeArg;
		}
	}
}
