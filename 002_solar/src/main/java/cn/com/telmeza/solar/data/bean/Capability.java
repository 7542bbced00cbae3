/*
 * Holds fourteen independent boolean flags, one per letter suffix, each read and written only
 * through its own getter and setter pair. With no constructor, every flag starts false, so a
 * freshly created object reads false for every flag until setters mark them.
 */
package cn.com.telmeza.solar.data.bean;

public class Capability {
    /**
     * Fields are declared in two runs, A B D L M R S T and then C F H I O P, while the accessors
     * follow another order; match accessors by letter, not by position.
     */
    private boolean capableA;
    private boolean capableB;
    private boolean capableD;
    private boolean capableL;
    private boolean capableM;
    private boolean capableR;
    private boolean capableS;
    private boolean capableT;
    private boolean capableC;
    private boolean capableF;
    private boolean capableH;
    private boolean capableI;
    private boolean capableO;
    private boolean capableP;

    public boolean isCapableA() {
        return capableA;
    }

    public void setCapableA(boolean capableA) {
        this.capableA = capableA;
    }

    public boolean isCapableB() {
        return capableB;
    }

    public void setCapableB(boolean capableB) {
        this.capableB = capableB;
    }

    public boolean isCapableD() {
        return capableD;
    }

    public void setCapableD(boolean capableD) {
        this.capableD = capableD;
    }

    public boolean isCapableI() {
        return capableI;
    }

    public void setCapableI(boolean capableI) {
        this.capableI = capableI;
    }

    public boolean isCapableM() {
        return capableM;
    }

    public void setCapableM(boolean capableM) {
        this.capableM = capableM;
    }

    public boolean isCapableR() {
        return capableR;
    }

    public void setCapableR(boolean capableR) {
        this.capableR = capableR;
    }

    public boolean isCapableS() {
        return capableS;
    }

    public void setCapableS(boolean capableS) {
        this.capableS = capableS;
    }

    public boolean isCapableT() {
        return capableT;
    }

    public void setCapableT(boolean capableT) {
        this.capableT = capableT;
    }

    public boolean isCapableC() {
        return capableC;
    }

    public void setCapableC(boolean capableC) {
        this.capableC = capableC;
    }

    public boolean isCapableF() {
        return capableF;
    }

    public void setCapableF(boolean capableF) {
        this.capableF = capableF;
    }

    public boolean isCapableH() {
        return capableH;
    }

    public void setCapableH(boolean capableH) {
        this.capableH = capableH;
    }

    public boolean isCapableO() {
        return capableO;
    }

    public void setCapableO(boolean capableO) {
        this.capableO = capableO;
    }

    public boolean isCapableP() {
        return capableP;
    }

    public void setCapableP(boolean capableP) {
        this.capableP = capableP;
    }

    /**
     * The L pair comes last although capableL is declared fourth; setting it leaves every other
     * flag untouched.
     */
    public boolean isCapableL() {
        return capableL;
    }

    public void setCapableL(boolean capableL) {
        this.capableL = capableL;
    }
}
