/*
 * Checked exception holding only a message; excuteCommand in AbstractProcessor declares it for
 * device communication.
 */
package cn.com.telmeza.solar.exception;

public class CommunicateException extends Exception {

    private static final long serialVersionUID = -1484049433741793048L;
    
    public CommunicateException(String message) {
        super(message);
    }

}
