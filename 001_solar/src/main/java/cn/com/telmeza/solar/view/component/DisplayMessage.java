/*
 * Shows modal error, info, warning and confirm dialogs through static helpers. Each helper builds
 * a MessageDialog or ConfirmDialog, picks an icon, sizes it 300 by 190 and centres it on screen.
 * The background is the parent frame's image, or a default image when there is no frame, as with
 * every public wrapper here. Confirm answers pass through the static result field, which the
 * dialog's listeners write and the caller reads once the dialog closes.
 */
package cn.com.telmeza.solar.view.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

public class DisplayMessage implements I18NListener {

    // messageType: 0 = error, 1 = info, 2 = warning
    private static void showMessageDialog(AAFrame frame, String value, String title, int messageType) {
        MessageDialog dialog = new MessageDialog(frame, true);
        dialog.setSelfTitle(title);
        dialog.setTipMessage(value);
        dialog.setButtonText("OK");
        // Any messageType other than 0, 1 or 2 gets the info icon, the same as 1.
        if(messageType == 0){
            dialog.setTipIcon(UIConstants.FAULT_ICON);
        } else if(messageType == 1){
            dialog.setTipIcon(UIConstants.INFO_ICON);
        } else if(messageType == 2){
            dialog.setTipIcon(UIConstants.WARNING_ICON);
        } else{
            dialog.setTipIcon(UIConstants.INFO_ICON);
        }
        dialog.setSize(300,190);
        if (frame != null && frame.getBackgroundImg() != null) {
            dialog.setBackgroundImg(frame.getBackgroundImg());
        } else {
            dialog.setBackgroundImg(UIConstants.BACKGROUND);
        }
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }
	
	// 1 = OK pressed, 0 = cancelled or closed
	private static int result  = 0;

    private static int showConfirmDialog(AAFrame frame, String value, String title, int messageType) {
        // Reset before showing so that a 1 left from an earlier confirmation is not returned.
        result = 0;
        ConfirmDialog dialog = new ConfirmDialog(frame, true);
        dialog.setSelfTitle(title);
        dialog.setTipMessage(value);
        dialog.setOKButtonText(bd.getString("message.ok"));
        dialog.setCancelButtonText(bd.getString("message.cancel"));
		dialog.getOKButton().addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					result = 1;
                    dialog.dispose();
				}
			});
		dialog.getCancelButton().addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				result = 0;
				dialog.dispose();
			}
            });
		// Closing the window through its frame counts as cancel, the same as the cancel button.
		dialog.addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent e) {
				result = 0;
				dialog.dispose();
			}
		});
		// messageType is not read here, and every confirm dialog gets the confirm icon.
		dialog.setTipIcon(UIConstants.CONRIRM_ICON);
        dialog.setSize(300,190);
        if (frame != null && frame.getBackgroundImg() != null) {
            dialog.setBackgroundImg(frame.getBackgroundImg());
        } else {
            dialog.setBackgroundImg(UIConstants.BACKGROUND);
        }
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
		// result is read straight after setVisible, so it reflects the button pressed only if
		// setVisible blocks until the dialog is disposed.
		return result;
    }

	public static void showErrorDialog(String value, String title){
    	String _title = "Error";
    	try {
			// The message and title are joined with a colon under the fixed title "Error"; for
			// example "Load failed" and "disk" show as "Load failed:disk".
			JOptionPane.showMessageDialog(null, value +":"+ title, _title, JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			// If the option pane throws, the custom dialog shows only value, and the title
			// argument is dropped.
			showMessageDialog(null,value, _title, 0);
		}
    }
    
    public static void showErrorDialog(String value){
    	String _title = "Error";
    	try {
    		// On any exception the same call is made once more from the catch block.
    		showMessageDialog(null,value, _title, 0);
		} catch (Exception e) {
			showMessageDialog(null,value, _title, 0);
		}
    }
    
    public static void showInfoDialog(String value){
    	String _title = "Info";
    	try {
    		showMessageDialog(null,value,_title, 1);
		} catch (Exception e) {
			showMessageDialog(null,value,_title, 1);
		}
    }
    
    public static void showWarningDialog(String value){
    	String _title = "Warning";
    	try {
    		showMessageDialog(null,value, _title, 2);
		} catch (Exception e) {
			showMessageDialog(null,value, _title, 2);
		}
    }
    
    public static int showConfirmDialog(String value, String title){
    	int _return = 0;
    	try {
    		// Returns 1 for OK and 0 for cancel or window close.
    		_return = showConfirmDialog(null, value, title, JOptionPane.YES_NO_OPTION);
		} catch (Exception e) {
			_return = showConfirmDialog(null, value, title, JOptionPane.YES_NO_OPTION);
		}
        return _return;
    }

    @Override
    public void changeStyle() {
    }

    @Override
    public void changeLang() {
    }
}
