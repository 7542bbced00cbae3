/*
 * Shows a dialog with a 3×3 grid of nine thumbnail labels; clicking one makes the matching
 * background image the current skin. A click replaces the shared UIConstants.BACKGROUND and
 * repaints this dialog and the owning frame with it. It then writes the skin name into
 * GlobalVariables.customerConfig and persists it through ConfigureTools. Finally it recomputes the
 * main color, tells each registered I18NListener to restyle and closes the dialog. The starting
 * skin name is read from the same config that a click later writes.
 */
package cn.com.telmeza.solar.view.component;

import cn.com.telmeza.solar.configure.ConfigureTools;
import cn.com.telmeza.solar.configure.GlobalVariables;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class SkinDialog extends AADialog{

	private static final long serialVersionUID = 5734701484213212067L;

	private AAButton cancelButton;

    private AAPanel centerPanel;

    private JLabel image1;

    private JLabel image2;

    private JLabel image3;

    private JLabel image4;

    private JLabel image5;

    private JLabel image6;

    private JLabel image7;

    private JLabel image8;

    private JLabel image9;

    private AAButton nextButton;

    private AAButton prevButton;

    private IPanel southPanel;

    /**
     * Name of the chosen background resource. The constructor replaces this default with the
     * configured skin name, and a click sets it to the clicked label's name.
     */
    private String currentSkin = "background0.jpg";

    /**
     * The nine thumbnails in order image1 to image9. A label's index i in this list decides its
     * resource name background<i>.jpg, so image1 maps to background0.jpg and image9 to
     * background8.jpg.
     */
    private List<JLabel> labelList = new ArrayList<JLabel>();

    /**
     * Owner window, kept so that a chosen skin is also applied to it; it may be null, which the
     * click handler checks.
     */
    private AAFrame frame = null;

    /**
     * Reference to this dialog, used from the anonymous mouse listeners to repaint its background.
     */
    private SkinDialog dialog = null;

    public SkinDialog(AAFrame owner, boolean modal) {
        super(owner, modal);

        this.frame = owner;

        this.dialog = this;
        // The configured skin name overrides the field default before any click can change it.
        this.currentSkin = GlobalVariables.customerConfig.getSkinName();

        initComponents();
        // Takes the owner's current background when there is one, otherwise the shared
        // UIConstants.BACKGROUND, so the dialog starts with the same image as its parent.
        if (null != owner && null != owner.getBackgroundImg()) {
            this.setBackgroundImg(owner.getBackgroundImg());
        } else {
            this.setBackgroundImg(UIConstants.BACKGROUND);
        }

        this.setSelfTitle("message.skinSetting");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */

    private void initComponents() {

        centerPanel = new cn.com.telmeza.solar.view.component.AAPanel();
        image1 = new javax.swing.JLabel();
        image2 = new javax.swing.JLabel();
        image3 = new javax.swing.JLabel();
        image4 = new javax.swing.JLabel();
        image5 = new javax.swing.JLabel();
        image6 = new javax.swing.JLabel();
        image7 = new javax.swing.JLabel();
        image8 = new javax.swing.JLabel();
        image9 = new javax.swing.JLabel();
        southPanel = new cn.com.telmeza.solar.view.component.IPanel();
        cancelButton = new cn.com.telmeza.solar.view.component.AAButton();
        nextButton = new cn.com.telmeza.solar.view.component.AAButton();
        prevButton = new cn.com.telmeza.solar.view.component.AAButton();

        // Insertion order matters: the loop below derives each label's resource name from its
        // position here.
        labelList.add(image1);
        labelList.add(image2);
        labelList.add(image3);
        labelList.add(image4);
        labelList.add(image5);
        labelList.add(image6);
        labelList.add(image7);
        labelList.add(image8);
        labelList.add(image9);

        for (int i = 0; i < labelList.size(); i++) {

            final JLabel label = labelList.get(i);

            label.setBorder(BorderFactory.createLineBorder(Color.white));

            // The component name doubles as the resource file name loaded on click; label 0 gets
            // background0.jpg.
            label.setName("background" + i + ".jpg");
            label.addMouseListener(new MouseAdapter() {

                // The new image must be in UIConstants.BACKGROUND before getMainColor(true) runs,
                // because that method samples BACKGROUND. The config is also updated in memory
                // before it is written out.
                public void mouseClicked(MouseEvent e) {
                        currentSkin = label.getName();
                        UIConstants.BACKGROUND = new ImageIcon(UIConstants.class.getResource(label.getName()));
                        dialog.setBackgroundImg(UIConstants.BACKGROUND);
                        if (frame != null) {
                            frame.setBackgroundImg(UIConstants.BACKGROUND);
                        }
                        GlobalVariables.customerConfig.setSkinName(currentSkin);
                        
		  			// A failure to persist is only printed; the skin is still applied for this
		  			// session and the dialog still closes.
		  			try {
						ConfigureTools.updateProperties(GlobalVariables.customerConfig);	
						ConfigureTools.wrapProperties(GlobalVariables.customerConfig);	
					} catch (Exception e1) {
						e1.printStackTrace();
					}
                        // Recomputes and caches the dominant color of the new background before
                        // the listeners restyle on their own thread and the dialog disposes
                        // itself.
                        UIConstants.getMainColor(true);
                        doChangeStyle();
                        SkinDialog.this.dispose(); 
                }

                // Hover feedback is a hand cursor and a black IMG_BORDER_COLOR border, which
                // mouseExited reverts to the default cursor and a white border.
                public void mouseEntered(MouseEvent e) {
                    label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    label.setBorder(BorderFactory.createLineBorder(UIConstants.IMG_BORDER_COLOR));
                }

                public void mouseExited(MouseEvent e) {
                    label.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    label.setBorder(BorderFactory.createLineBorder(Color.white));
                }

            });
        }
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Thumbnails come from separate bg<n>.jpg files, while a click loads background<n>.jpg;
        // image1 shows bg0.jpg and pairs with background0.jpg.
        image1.setIcon(new javax.swing.ImageIcon(UIConstants.class.getResource("bg0.jpg"))); // NOI18N

        image2.setIcon(new javax.swing.ImageIcon(UIConstants.class.getResource("bg1.jpg"))); // NOI18N

        image3.setIcon(new javax.swing.ImageIcon(UIConstants.class.getResource("bg2.jpg"))); // NOI18N

        image4.setIcon(new javax.swing.ImageIcon(UIConstants.class.getResource("bg3.jpg"))); // NOI18N

        image5.setIcon(new javax.swing.ImageIcon(UIConstants.class.getResource("bg4.jpg"))); // NOI18N

        image6.setIcon(new javax.swing.ImageIcon(UIConstants.class.getResource("bg5.jpg"))); // NOI18N

        image7.setIcon(new javax.swing.ImageIcon(UIConstants.class.getResource("bg6.jpg"))); // NOI18N

        image8.setIcon(new javax.swing.ImageIcon(UIConstants.class.getResource("bg7.jpg"))); // NOI18N

        image9.setIcon(new javax.swing.ImageIcon(UIConstants.class.getResource("bg8.jpg"))); // NOI18N

        getCenterPanel().setLayout(new java.awt.BorderLayout());

        javax.swing.GroupLayout centerPanelLayout = new javax.swing.GroupLayout(centerPanel);
        centerPanel.setLayout(centerPanelLayout);
        // The grid columns are image1/9/7, image2/5/8 and image3/6/4, so the visual order differs
        // from the list order: image4 (background3.jpg) sits bottom right and image9
        // (background8.jpg) middle left.
        centerPanelLayout.setHorizontalGroup(
            centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(centerPanelLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(image1)
                    .addComponent(image9)
                    .addComponent(image7))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(image2)
                    .addComponent(image5)
                    .addComponent(image8))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(image3)
                    .addComponent(image6)
                    .addComponent(image4))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Rows match the columns above: image1, 2 and 3 on top, image9, 5 and 6 in the middle,
        // image7, 8 and 4 at the bottom, each row center-aligned.
        centerPanelLayout.setVerticalGroup(
            centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(centerPanelLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(image1)
                    .addComponent(image2)
                    .addComponent(image3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(image9)
                    .addComponent(image5)
                    .addComponent(image6))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(image7)
                    .addComponent(image8)
                    .addComponent(image4))
                .addContainerGap())
        );

        // The grid panel fills the center of the inherited center panel, which is switched to
        // BorderLayout first.
        getCenterPanel().add(centerPanel, BorderLayout.CENTER);

        cancelButton.setText("message.cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        nextButton.setText("message.nextPage");
        nextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });

        prevButton.setText("message.previousPage");
        prevButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                prevButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout southPanelLayout = new javax.swing.GroupLayout(southPanel);
        southPanel.setLayout(southPanelLayout);
        // Buttons are right-aligned in the order previous, next, cancel, with at least 197 pixels
        // of stretchable space to their left.
        southPanelLayout.setHorizontalGroup(
            southPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, southPanelLayout.createSequentialGroup()
                .addContainerGap(197, Short.MAX_VALUE)
                .addComponent(prevButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(nextButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton)
                .addContainerGap())
        );
        southPanelLayout.setVerticalGroup(
            southPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(southPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(southPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(nextButton)
                    .addComponent(prevButton))
                .addContainerGap())
        );

        // Sizes the dialog to the preferred sizes of its thumbnails and buttons.
        pack();
    }

    private void nextButtonActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void prevButtonActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * Closes without touching the skin or the configuration.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

	/**
	 * Notifies listeners on a new thread so the click handler returns without waiting. The loop
	 * walks a copy of I18NListener.compList, so changes to that list during the loop do not alter
	 * the iteration, and null entries are skipped.
	 */
	public void doChangeStyle(){
		Thread t = new Thread(){
			public void run() {
				List<I18NListener> listeners = new ArrayList<I18NListener>();
				listeners.addAll(I18NListener.compList);
				for(I18NListener listener : listeners){
					if(listener != null){
						listener.changeStyle();
					}
				}
			}
		};
		t.start();
	}

}
