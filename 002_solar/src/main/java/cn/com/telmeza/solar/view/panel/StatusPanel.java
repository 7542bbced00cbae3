/*
 * Groups three panels as tabs (overview, parameter settings, real-time control), each wrapped in
 * its own JScrollPane so its content can scroll when it is larger than the tab. The panels are
 * public fields so that other code can reach them directly.
 */
package cn.com.telmeza.solar.view.panel;

import cn.com.telmeza.solar.view.component.AATabbedPanel;

import javax.swing.JScrollPane;

public class StatusPanel extends AATabbedPanel {

    private static final long serialVersionUID = -8507396759503040868L;
    public OverViewPanel overViewPanel;
    public ParametersPanel parametersPanel;
    public RealControlPanel realControlPanel;
    private JScrollPane overViewScrollPane;
    private JScrollPane parametersScrollPane;
    private JScrollPane realControlScrollPane;

    public StatusPanel() {
        initComponents();
    }

    private void initComponents() {

        overViewScrollPane = new JScrollPane();
        overViewPanel = new OverViewPanel();
        parametersScrollPane = new JScrollPane();
        parametersPanel = new ParametersPanel();
        realControlScrollPane = new JScrollPane();
        realControlPanel = new RealControlPanel();

        // The tab holds the scroll pane rather than the panel, so each panel is placed into its
        // scroll pane's viewport here, and the tabs appear in the order of the addTab calls.
        overViewScrollPane.setViewportView(overViewPanel);

        this.addTab("message.overview", overViewScrollPane);

        parametersScrollPane.setViewportView(parametersPanel);

        this.addTab("message.parametersSetting", parametersScrollPane);

        realControlScrollPane.setViewportView(realControlPanel);

        this.addTab("message.realTimeCtrl", realControlScrollPane);
    }
}
