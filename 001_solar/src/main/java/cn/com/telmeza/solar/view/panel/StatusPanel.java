/*
 * Scroll container whose viewport view is an OverViewPanel, created once and kept in a public
 * field so callers can reach it.
 */
package cn.com.telmeza.solar.view.panel;

import cn.com.telmeza.solar.view.component.AAScrollPanel;

public class StatusPanel extends AAScrollPanel {

	private static final long serialVersionUID = -8507396759503040868L;
	public OverViewPanel overViewPanel;

	public StatusPanel() {
		initComponents();
	}

	private void initComponents() {
		overViewPanel = new OverViewPanel();
		setViewportView(overViewPanel);
	}

}
