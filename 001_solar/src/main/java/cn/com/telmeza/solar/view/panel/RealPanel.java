/*
 * Draws a status picture from icon labels stacked at fixed pixel positions, then shows or hides
 * them to match a processor's latest work reading. Building the panel creates every label hidden
 * except the background. refreshWork reads the pid, work mode and load flag from the processor's
 * WorkInfo and sets each label's visibility from them. setDefaultValues returns the panel to the
 * background-only state, and refreshWork falls back to it for any pid or mode it does not handle.
 */
package cn.com.telmeza.solar.view.panel;

import cn.com.telmeza.solar.constants.Constants;
import cn.com.telmeza.solar.data.bean.WorkInfo;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.view.component.IPanel;

import javax.swing.JLabel;

public class RealPanel extends IPanel {

	private static final long serialVersionUID = -7664649546219184701L;
	private JLabel outputLabel;
	private JLabel sunLabel;
	private JLabel chargingLabel;
	private JLabel loadLightLabel;
	private JLabel loadLabel;
	private JLabel loadOutputLabel;

	/**
	 * Background picture; it is the only label visible by default and stays visible in every
	 * state.
	 */
	private JLabel statusbgCrgLabel;

	private JLabel inputLabel;

	public RealPanel() {
		initComponents();
	}

	private void initComponents() {

		inputLabel = new javax.swing.JLabel();
		outputLabel = new javax.swing.JLabel();
		sunLabel = new javax.swing.JLabel();

		statusbgCrgLabel = new javax.swing.JLabel();
		chargingLabel = new javax.swing.JLabel();
		loadLightLabel = new javax.swing.JLabel();
		loadLabel = new javax.swing.JLabel();
		loadOutputLabel = new javax.swing.JLabel();
		// With no layout manager each label is sized only by its setBounds call; a label without
		// bounds would have zero size and never show.
		setLayout(null);

		inputLabel.setIcon(new javax.swing.ImageIcon(Constants.INPUT));
		inputLabel.setBounds(127, 68, 62, 8);
		inputLabel.setVisible(false);

		outputLabel.setIcon(new javax.swing.ImageIcon(Constants.OUTPUT));
		outputLabel.setBounds(290, 58, 57, 8);
		outputLabel.setVisible(false);

		sunLabel.setIcon(new javax.swing.ImageIcon(Constants.SUN));
		sunLabel.setBounds(120, 0, 70, 80);
		sunLabel.setVisible(false);

		chargingLabel.setIcon(new javax.swing.ImageIcon(Constants.CHARGING));
		chargingLabel.setBounds(354, 35, 100, 70);
		chargingLabel.setVisible(false);

		loadLabel.setIcon(new javax.swing.ImageIcon(Constants.LOAD));
		loadLabel.setBounds(235, 104, 192, 62);
		loadLabel.setVisible(false);

		loadOutputLabel.setIcon(new javax.swing.ImageIcon(
				Constants.LOAD_OUTPUT));
		loadOutputLabel.setBounds(290, 77, 57, 8);
		loadOutputLabel.setVisible(false);

		loadLightLabel.setIcon(new javax.swing.ImageIcon(Constants.LOAD_LIGHT));
		loadLightLabel.setBounds(370, 112, 55, 60);
		loadLightLabel.setVisible(false);

		statusbgCrgLabel.setIcon(new javax.swing.ImageIcon(
				Constants.STATUSBG_CHARGE));
		statusbgCrgLabel.setBounds(18, 35, 450, 140);
		statusbgCrgLabel.setVisible(true);

		// The background is added last, so it gets the highest index; Swing paints higher indexes
		// first, which puts every other icon on top of it.
		add(inputLabel);
		add(sunLabel);
		add(outputLabel);
		add(chargingLabel);
		add(loadLabel);
		add(loadOutputLabel);
		add(loadLightLabel);
		add(statusbgCrgLabel);
	}

	/**
	 * Background-only state, the same one initComponents leaves the panel in.
	 */
	public void setDefaultValues() {
		inputLabel.setVisible(false);
		sunLabel.setVisible(false);
		chargingLabel.setVisible(false);
		loadLightLabel.setVisible(false);
		outputLabel.setVisible(false);
		loadLabel.setVisible(false);
		loadOutputLabel.setVisible(false);
		statusbgCrgLabel.setVisible(true);
	}

	/**
	 * A null processor leaves the display as it was. A null WorkInfo is replaced by a new default
	 * instance, so the reading still goes through the pid and mode checks below.
	 */
	public void refreshWork(AbstractProcessor processor) {
		if (processor == null) {
			return;
		}
		WorkInfo workInfo = processor.getWorkInfo();
		if (workInfo == null) {
			workInfo = new WorkInfo();
		}

		String workMode = workInfo.getWorkMode();
		// Only pid "01", in any letter case, gets the mode-based picture; any other pid resets the
		// panel.
		if (workInfo.getPid().equalsIgnoreCase("01")) {
			statusbgCrgLabel.setVisible(true);
			// Standby hides the source-side icons (sun, input, output, charging), while the three
			// load icons still follow isHasLoad.
			if (workMode.equals("Standby")) {
				sunLabel.setVisible(false);
				inputLabel.setVisible(false);
				outputLabel.setVisible(false);
				chargingLabel.setVisible(false);
				if (workInfo.isHasLoad()) {
					loadLabel.setVisible(true);
					loadOutputLabel.setVisible(true);
					loadLightLabel.setVisible(true);
				} else {
					loadLabel.setVisible(false);
					loadOutputLabel.setVisible(false);
					loadLightLabel.setVisible(false);
				}
			} else if (workMode.equals("Constant current charging")) {
				sunLabel.setVisible(true);
				inputLabel.setVisible(true);
				outputLabel.setVisible(true);
				chargingLabel.setVisible(true);
				if (workInfo.isHasLoad()) {
					loadLabel.setVisible(true);
					loadOutputLabel.setVisible(true);
					loadLightLabel.setVisible(true);
				} else {
					loadLabel.setVisible(false);
					loadOutputLabel.setVisible(false);
					loadLightLabel.setVisible(false);
				}
			} else if (workMode.equals("Constant voltage charging")) {
				sunLabel.setVisible(true);
				inputLabel.setVisible(true);
				outputLabel.setVisible(true);
				chargingLabel.setVisible(true);
				if (workInfo.isHasLoad()) {
					loadLabel.setVisible(true);
					loadOutputLabel.setVisible(true);
					loadLightLabel.setVisible(true);
				} else {
					loadLabel.setVisible(false);
					loadOutputLabel.setVisible(false);
					loadLightLabel.setVisible(false);
				}
			} else if (workMode.equals("Floating charging")) {
				sunLabel.setVisible(true);
				inputLabel.setVisible(true);
				outputLabel.setVisible(true);
				chargingLabel.setVisible(true);
				if (workInfo.isHasLoad()) {
					loadLabel.setVisible(true);
					loadOutputLabel.setVisible(true);
					loadLightLabel.setVisible(true);
				} else {
					loadLabel.setVisible(false);
					loadOutputLabel.setVisible(false);
					loadLightLabel.setVisible(false);
				}
			} else {
				setDefaultValues();
			}
		}else{
			setDefaultValues();
		}
	}
}
