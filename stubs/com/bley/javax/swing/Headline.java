/*
 * Stand-in for the com.bley Headline component, which no package registry serves: a bold
 * heading label underlined by a thin rule.
 */
package com.bley.javax.swing;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class Headline extends JLabel {
	public Headline(String text) {
		super(text);
		setFont(getFont().deriveFont(Font.BOLD));
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
	}
}
