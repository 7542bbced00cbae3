/*
 * Draws a status picture from absolutely placed image labels and switches which ones are visible
 * from the processor's work info. Two scenes share the panel: a grid scene with its background,
 * arrows, sun and output images, and a charging scene with its background, charging, fault and
 * load images. refreshWork picks the scene by the work info's PID, clears the other scene's
 * labels, shows the scene background, then sets each label for the reported work mode.
 * setDefaultValues, which is also the fallback for an unknown PID or mode, hides everything except
 * the charging background; that is also the state right after construction.
 */
package cn.com.telmeza.solar.view.panel;

import cn.com.telmeza.solar.constants.Constants;
import cn.com.telmeza.solar.data.bean.WorkInfo;
import cn.com.telmeza.solar.processor.AbstractProcessor;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RealPanel extends JPanel {

    private static final long serialVersionUID = -7664649546219184701L;
    private JLabel statusbgLabel;	            //电网充电状态背景
    private JLabel inputLabel;              //输入(电网)
    private JLabel outputLabel;             //输出(电池)
    private JLabel sunLabel;                //日出日落
    private JLabel acdcLabel;               //直流电动画(电池)
    private JLabel acLabel;                 //市电指示箭头
    private JLabel statusbgCrgLabel;	      //太阳能充电状态背景
    private JLabel chargingLabel;           //充电中动画
    private JLabel chargefaultLabel;        //充电故障动画
    private JLabel dcfaultLabel;            //直流故障指示箭头

    private JLabel loadLabel;               //负载
    private JLabel loadOutputLabel;         //负载指示线

    /**
     * Creates new form RealPanel
     */
    public RealPanel() {
        initComponents();
    }

    private void initComponents() {

        inputLabel = new JLabel();
        outputLabel = new JLabel();
        sunLabel = new JLabel();
        acdcLabel = new JLabel();
        acLabel = new JLabel();
        statusbgLabel = new JLabel();
        statusbgCrgLabel = new JLabel();
        chargingLabel = new JLabel();
        chargefaultLabel = new JLabel();
        dcfaultLabel = new JLabel();
        loadLabel = new JLabel();
        loadOutputLabel = new JLabel();

        // With a null layout every label is placed by the setBounds calls below. Positions are
        // pixel offsets inside this panel and do not adapt to its size.
        this.setLayout(null);

        inputLabel.setIcon(new ImageIcon(Constants.INPUT));
        inputLabel.setBounds(132, 68, 62, 8);
        inputLabel.setVisible(false);

        outputLabel.setIcon(new ImageIcon(Constants.OUTPUT));
        outputLabel.setBounds(294, 65, 57, 8);
        outputLabel.setVisible(false);

        sunLabel.setIcon(new ImageIcon(Constants.SUN));
        sunLabel.setBounds(120, 0, 70, 80);
        sunLabel.setVisible(false);

        acdcLabel.setIcon(new ImageIcon(Constants.ACDC));
        acdcLabel.setBounds(190, 50, 100, 55);
        acdcLabel.setVisible(false);

        acLabel.setIcon(new ImageIcon(Constants.AC));
        acLabel.setBounds(344, 45, 100, 64);
        acLabel.setVisible(false);

        // chargingLabel and chargefaultLabel have the same bounds and draw over each other;
        // refreshWork hides chargefaultLabel whenever it shows chargingLabel.
        chargingLabel.setIcon(new ImageIcon(Constants.CHARGING));
        chargingLabel.setBounds(349, 35, 100, 64);
        chargingLabel.setVisible(false);

        chargefaultLabel.setIcon(new ImageIcon(Constants.CHARGINGFAULT));
        chargefaultLabel.setBounds(349, 35, 100, 64);
        chargefaultLabel.setVisible(false);

        dcfaultLabel.setIcon(new ImageIcon(Constants.DCFAULT));
        dcfaultLabel.setBounds(193, 42, 100, 55);
        dcfaultLabel.setVisible(false);

        loadLabel.setIcon(new ImageIcon(Constants.LOAD));
        loadLabel.setBounds(236, 96, 192, 62);
        loadLabel.setVisible(false);

        loadOutputLabel.setIcon(new ImageIcon(Constants.LOAD_OUTPUT));
        loadOutputLabel.setBounds(294, 84, 57, 8);
        loadOutputLabel.setVisible(false);

        statusbgLabel.setIcon(new ImageIcon(Constants.STATUSBG));
        statusbgLabel.setBounds(18, 5, 450, 140);
        statusbgLabel.setVisible(false);

        // The charging background is the only label visible at start, which matches what
        // setDefaultValues restores.
        statusbgCrgLabel.setIcon(new ImageIcon(Constants.STATUSBG_CHARGE));
        statusbgCrgLabel.setBounds(18, 35, 450, 140);
        statusbgCrgLabel.setVisible(true);


        // Add order sets the z-order. Swing paints children added earlier on top, so the two
        // backgrounds, added last, sit beneath every arrow and animation.
        this.add(acLabel);
        this.add(acdcLabel);
        this.add(inputLabel);
        this.add(sunLabel);
        this.add(outputLabel);
        this.add(chargingLabel);
        this.add(chargefaultLabel);
        this.add(loadLabel);
        this.add(loadOutputLabel);
        this.add(dcfaultLabel);
        this.add(statusbgLabel);
        this.add(statusbgCrgLabel);

    }

    /**
     * Hides the charging scene, including its background, before refreshWork shows the grid scene.
     */
    public void clearChargeVisible() {
        chargingLabel.setVisible(false);
        chargefaultLabel.setVisible(false);
        dcfaultLabel.setVisible(false);
        loadLabel.setVisible(false);
        loadOutputLabel.setVisible(false);
        statusbgCrgLabel.setVisible(false);
    }

    /**
     * Hides the grid scene. inputLabel and outputLabel are shared with the charging scene, so the
     * charging modes turn them back on after this call.
     */
    public void clearGridVisible() {
        acLabel.setVisible(false);
        acdcLabel.setVisible(false);
        inputLabel.setVisible(false);
        sunLabel.setVisible(false);
        outputLabel.setVisible(false);
        statusbgLabel.setVisible(false);
    }

    /**
     * Hides every label and shows only the charging background. refreshWork calls this for an
     * unknown PID or mode, so a PID "00" frame with an unknown mode also ends up on the charging
     * background.
     */
    public void setDefaultValues() {
        statusbgLabel.setVisible(false);
        acLabel.setVisible(false);
        acdcLabel.setVisible(false);
        inputLabel.setVisible(false);
        sunLabel.setVisible(false);
        chargingLabel.setVisible(false);
        chargefaultLabel.setVisible(false);
        dcfaultLabel.setVisible(false);
        outputLabel.setVisible(false);
        loadLabel.setVisible(false);
        loadOutputLabel.setVisible(false);
        statusbgCrgLabel.setVisible(true);

    }

    /**
     * 刷新工作状态
     */
    public void refreshWork(AbstractProcessor processor) {
        // A null processor leaves the current picture unchanged.
        if (processor != null) {
            WorkInfo workInfo = processor.getWorkInfo();
            // Missing work info is replaced by a new WorkInfo, so the getters below run on an
            // instance rather than on null.
            if (workInfo == null) {
                workInfo = new WorkInfo();
            }
            String workMode = workInfo.getWorkMode();

            // PID "00" (case-insensitive) selects the grid scene and "01" selects the charging
            // scene below; any other PID falls through to setDefaultValues.
            if (workInfo.getPid().equalsIgnoreCase("00")) {
                this.clearChargeVisible();
                statusbgLabel.setVisible(true);
                // In wait and check modes only acLabel can show, and it follows isLineLoss. For
                // example, wait mode with line loss true shows just the grid background and
                // acLabel.
                if (workMode.equals("Wait mode")) {// 待机模式
                    acdcLabel.setVisible(false);
                    inputLabel.setVisible(false);
                    sunLabel.setVisible(false);
                    outputLabel.setVisible(false);
                    if (workInfo.isLineLoss()) {
                        acLabel.setVisible(true);
                    } else {
                        acLabel.setVisible(false);
                    }

                } else if (workMode.equals("Normal mode")) {// 正常模式
                    // Normal mode shows the input, sun and output images, and acLabel again
                    // follows isLineLoss.
                    acdcLabel.setVisible(false);
                    inputLabel.setVisible(true);
                    sunLabel.setVisible(true);
                    outputLabel.setVisible(true);
                    if (workInfo.isLineLoss()) {
                        acLabel.setVisible(true);
                    } else {
                        acLabel.setVisible(false);
                    }

                } else if (workMode.equals("Check mode")) {// 检查模式
                    acdcLabel.setVisible(false);
                    inputLabel.setVisible(false);
                    sunLabel.setVisible(false);
                    outputLabel.setVisible(false);
                    if (workInfo.isLineLoss()) {
                        acLabel.setVisible(true);
                    } else {
                        acLabel.setVisible(false);
                    }

                } else if (workMode.equals("Permanent fault mode")) {// 永久故障模式
                    // Both fault modes show acdcLabel and hide the flow images; acLabel still
                    // follows isLineLoss.
                    acdcLabel.setVisible(true);
                    inputLabel.setVisible(false);
                    sunLabel.setVisible(false);
                    outputLabel.setVisible(false);
                    if (workInfo.isLineLoss()) {
                        acLabel.setVisible(true);
                    } else {
                        acLabel.setVisible(false);
                    }

                } else if (workMode.equals("Fault mode")) {// 故障模式
                    acdcLabel.setVisible(true);
                    inputLabel.setVisible(false);
                    sunLabel.setVisible(false);
                    outputLabel.setVisible(false);
                    if (workInfo.isLineLoss()) {
                        acLabel.setVisible(true);
                    } else {
                        acLabel.setVisible(false);
                    }
                } else {
                    this.setDefaultValues();
                }
            } else if (workInfo.getPid().equalsIgnoreCase("01")) {
                this.clearGridVisible();
                statusbgCrgLabel.setVisible(true);
                // No charge hides every flow and charging image and shows only the load pair when
                // isHasLoad is true.
                if (workMode.equals("No charge")) {// 无充电
                    inputLabel.setVisible(false);
                    outputLabel.setVisible(false);
                    chargingLabel.setVisible(false);
                    chargefaultLabel.setVisible(false);
                    dcfaultLabel.setVisible(false);
                    outputLabel.setVisible(false);
                    if (workInfo.isHasLoad()) {
                        loadLabel.setVisible(true);
                        loadOutputLabel.setVisible(true);
                    } else {
                        loadLabel.setVisible(false);
                        loadOutputLabel.setVisible(false);
                    }

                } else if (workMode.equals("Constant current charging")) {// 恒流充电
                    // All three charging modes give the same display: input, output and charging
                    // images on, both fault images off. For example, constant current with a load
                    // shows the charging background, inputLabel, outputLabel, chargingLabel,
                    // loadLabel and loadOutputLabel, while clearGridVisible has already hidden the
                    // grid labels.
                    inputLabel.setVisible(true);
                    outputLabel.setVisible(true);
                    chargingLabel.setVisible(true);
                    chargefaultLabel.setVisible(false);
                    dcfaultLabel.setVisible(false);
                    if (workInfo.isHasLoad()) {
                        loadLabel.setVisible(true);
                        loadOutputLabel.setVisible(true);
                    } else {
                        loadLabel.setVisible(false);
                        loadOutputLabel.setVisible(false);
                    }

                } else if (workMode.equals("Constant voltage charging")) {// 恒压充电
                    inputLabel.setVisible(true);
                    outputLabel.setVisible(true);
                    chargingLabel.setVisible(true);
                    chargefaultLabel.setVisible(false);
                    dcfaultLabel.setVisible(false);
                    if (workInfo.isHasLoad()) {
                        loadLabel.setVisible(true);
                        loadOutputLabel.setVisible(true);
                    } else {
                        loadLabel.setVisible(false);
                        loadOutputLabel.setVisible(false);
                    }

                } else if (workMode.equals("Floating charging")) {// 浮充充电
                    inputLabel.setVisible(true);
                    outputLabel.setVisible(true);
                    chargingLabel.setVisible(true);
                    chargefaultLabel.setVisible(false);
                    dcfaultLabel.setVisible(false);
                    if (workInfo.isHasLoad()) {
                        loadLabel.setVisible(true);
                        loadOutputLabel.setVisible(true);
                    } else {
                        loadLabel.setVisible(false);
                        loadOutputLabel.setVisible(false);
                    }

                } else {
                    this.setDefaultValues();
                }
            } else {
                this.setDefaultValues();
            }
        }
    }
}
