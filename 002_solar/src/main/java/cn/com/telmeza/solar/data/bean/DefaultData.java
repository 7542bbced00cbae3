/*
 * Holds a set of preset grid and start values as mutable fields: 150, 47.5, 50.2, 184, 264 and 30.
 */
package cn.com.telmeza.solar.data.bean;

public class DefaultData {
    private double startVoltage = 150;
    /**
     * 47.5 and 50.2 fall inside ConfigData's default frequency range of 45 to 55, and 184 and 264
     * fall inside its 180 to 300 operating range.
     */
    private double lowGridF = 47.5;
    private double highGridF = 50.2;
    private double lowGridV = 184;
    private double highGridV = 264;
    /**
     * The wait time is a double, so fractional values are kept; no unit is stated.
     */
    private double gridwaittime = 30;

    public double getStartVoltage() {
        return startVoltage;
    }

    public void setStartVoltage(double startVoltage) {
        this.startVoltage = startVoltage;
    }

    public double getLowGridF() {
        return lowGridF;
    }

    public void setLowGridF(double lowGridF) {
        this.lowGridF = lowGridF;
    }

    public double getHighGridF() {
        return highGridF;
    }

    public void setHighGridF(double highGridF) {
        this.highGridF = highGridF;
    }

    public double getLowGridV() {
        return lowGridV;
    }

    public void setLowGridV(double lowGridV) {
        this.lowGridV = lowGridV;
    }

    public double getHighGridV() {
        return highGridV;
    }

    public void setHighGridV(double highGridV) {
        this.highGridV = highGridV;
    }

    public double getGridwaittime() {
        return gridwaittime;
    }

    public void setGridwaittime(double gridwaittime) {
        this.gridwaittime = gridwaittime;
    }
}
