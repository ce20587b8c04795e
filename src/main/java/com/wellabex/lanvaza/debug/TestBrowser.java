/*
 * Opens a 600x400 window whose only child is an embedded Browser and starts a NavigateTask to a
 * fixed page once the browser is ready, so the browser and the task can be tried outside the main
 * application.
 */
package com.wellabex.lanvaza.debug;

import lanvaza.NavigateTask;

import com.jniwrapper.win32.ie.Browser;

import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class TestBrowser extends JPanel
{
	private JFrame frame;

	public Browser browser;

	public TestBrowser()
	{
		//Init Logging
		PropertyConfigurator.configure("lib/log4j.properties");
		Logger logger = Logger.getLogger(TestBrowser.class);
		logger.info("Start LanvaZa");

		frame = new JFrame("TestBrowser");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setLocationRelativeTo(null);
		frame.setSize(600,400);
		frame.getContentPane().add(this);
		frame.setVisible(true);

		this.revalidate();
		// A 1x1 GridLayout makes the single browser component fill the whole panel.
		setLayout(new GridLayout(1,1));
		
		browser = new Browser();
		add(browser);
		revalidate();

		browser.waitReady();
		frame.setVisible(true);

		NavigateTask task = new NavigateTask(browser,"http://google.com");
		task.execute();
	}

	public static void main(String[] args)
	{
		new TestBrowser();
	}
}
