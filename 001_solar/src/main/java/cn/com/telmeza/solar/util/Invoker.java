package cn.com.telmeza.solar.util;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Shows a built window on the event thread. A modal dialog then blocks only that thread, not the
 * caller that built it.
 */
public class Invoker {

	public static void show(final Window window) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				window.setVisible(true);
			}
		});
	}
}
