package cn.com.telmeza.solar.view.panel;

import cn.com.telmeza.solar.view.component.AATabbedPanel;

import javax.swing.JScrollPane;

/**
 * This tab pane holds three tabs in a fixed order: overview, parameter settings and real-time
 * control. Each panel sits in its own scroll pane. The panels are public fields so other code can
 * reach them directly.
 */
public class StatusPanel extends AATabbedPanel {

    private static final long serialVersionUID = -8507396759503040868L;
    public OverViewPanel overViewPanel;
    public ParametersPanel parametersPanel;
    public RealControlPanel realControlPanel;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;

    public StatusPanel() {
        initComponents();
    }

    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        overViewPanel = new OverViewPanel();
        jScrollPane4 = new JScrollPane();
        parametersPanel = new ParametersPanel();
        jScrollPane5 = new JScrollPane();
        realControlPanel = new RealControlPanel();

        jScrollPane1.setViewportView(overViewPanel);

        this.addTab("message.overview", jScrollPane1);

        jScrollPane4.setViewportView(parametersPanel);

        this.addTab("message.parametersSetting", jScrollPane4);

        jScrollPane5.setViewportView(realControlPanel);

        this.addTab("message.realTimeCtrl", jScrollPane5);
    }
}
