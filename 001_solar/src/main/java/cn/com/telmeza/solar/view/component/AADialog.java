/*
 * An undecorated, draggable dialog with a custom title bar (title label and close icon), a
 * bordered center panel for content, and a background image stretched to the dialog's size. The
 * AAFrame constructor builds this layout and takes the parent's background image or a default. The
 * Frame constructor skips both and keeps the native title bar. Dragging is handled on the
 * background label, which sits in the lowest layer of the layered pane behind a transparent
 * content pane. The instance adds itself to compList; changeStyle recolors the border, and
 * changeLang does nothing.
 */
package cn.com.telmeza.solar.view.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class AADialog extends JDialog implements I18NListener{
	private static final long serialVersionUID = 5750038775857890200L;

	/**
	 * Refers to this instance, so the anonymous listeners and the background painter can reach the
	 * dialog.
	 */
	private AADialog dialog = null;

	private ImageIcon img = null;
	//close button icons
	private ImageIcon closeButton_overIcon = new ImageIcon(UIConstants.class.getResource("4.png"));
	private ImageIcon closeButton_upIcon = new ImageIcon(UIConstants.class.getResource("2.png"));
	
	/**
	 * Outer panel carrying the colored border; it holds the title bar at the top and centerPanel
	 * in the middle.
	 */
	private IPanel mainPanel = null;
	private IPanel titlePanel = null;
	private AAPanel centerPanel = null;
	private ILabel title;
	private ILabel closeIcon;
	private JLabel bgLabel;
	
	public IPanel getTitlePanel() {
		return titlePanel;
	}

	public void setTitlePanel(IPanel titlePanel) {
		this.titlePanel = titlePanel;
	}

	public AAPanel getCenterPanel() {
		return centerPanel;
	}

	public void setCenterPanel(AAPanel centerPanel) {
		this.centerPanel = centerPanel;
	}

	/**
	 * Drag state: pressPoint is the press position in background-label coordinates, and isDragged
	 * is true only between press and release.
	 */
	private Point loc = null;
	private Point pressPoint = null;
	private boolean isDragged = false;

	public AADialog(AAFrame parent, boolean modal) {
		super(parent, modal);
		compList.add(this);
		dialog = this;
		// Must come before initComponents, because its pack() makes the dialog displayable, and
		// changing decoration after that throws IllegalComponentStateException.
		setUndecorated(true);
		initComponents();
		
		// The parent's background image is reused when it has one, so the dialog matches its
		// frame; otherwise UIConstants.BACKGROUND is used.
		if(parent != null){
			if(parent.getBackgroundImg() != null){
				setBackgroundImg(parent.getBackgroundImg());
			}else{
				setBackgroundImg(UIConstants.BACKGROUND);
			}
		}else{
			setBackgroundImg(UIConstants.BACKGROUND);
		}
		
	}
	
	/**
	 * A dialog with the window's own title bar, for dialogs that lay out the whole content pane
	 * themselves; setTitle then takes a message key.
	 */
	public AADialog(Frame parent, boolean modal) {
		super(parent, modal);
		compList.add(this);
		dialog = this;
	}

	@Override
	public void setTitle(String title) {
		// The argument is a key; only its lookup reaches the window title.
		super.setTitle(bd.getString(title));
	}

	public void setSelfTitle(String text ){
		super.setTitle(bd.getString(text));
		// A null font name gives the default family in bold 12 point; the text goes both to the
		// title label and to the window title.
		title.setFont(new Font(null, Font.BOLD, 12));
		title.setForeground(Color.white);
		title.setText(bd.getString(text));
	}
	
	@Override
	public void setIconImage(Image icon){
		// The image is shown beside the title text in the custom title bar; super.setIconImage is
		// never called.
		title.setIcon(new ImageIcon(icon));
	}
	
	public ImageIcon getBackgroundImg() {
		return img;
	}

	public void setBackgroundImg(ImageIcon img) {
		// Removes the previous label so repeated calls don't stack background labels.
		if (bgLabel != null) {
			getLayeredPane().remove(bgLabel);
		}
		this.img = img;
		bgLabel = new JLabel() {
			private static final long serialVersionUID = 6939410391316077899L;
			@Override
			public void paint(Graphics g) {
				// The image is scaled to the dialog's current size on every paint rather than
				// drawn at its natural size.
				g.drawImage(img.getImage(), 0, 0, dialog.getWidth(),dialog.getHeight(), null);
			}
		};
		bgLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
				pressPoint = new Point(e.getX(), e.getY());
				isDragged = true;
				dialog.setCursor(new Cursor(Cursor.MOVE_CURSOR));
			}

			public void mouseReleased(MouseEvent e) {
				isDragged = false;
				dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});

		bgLabel.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {

				if (isDragged) {
					// The move equals the pointer's offset from the press point, e.g. dialog at
					// (100,100), pressed at (10,5), dragged to (30,15) gives (120,110).
					int xx = dialog.getLocation().x + e.getX() - pressPoint.x;
					int yy = dialog.getLocation().y + e.getY() - pressPoint.y;
					Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
					Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(dialog.getGraphicsConfiguration());
					int taskBarHeight = screenInsets.bottom;
					// keep the dialog above the task bar
					if (yy > (int) dimension.getHeight() - taskBarHeight) {
						yy = (int) dimension.getHeight() - (taskBarHeight + 20);
					}
					loc = new Point(xx, yy);
					dialog.setLocation(loc);
				}
			}
		});
		changeBGSize();
		// The lowest layer puts the label behind everything, and the content pane is made
		// non-opaque so the image shows through.
		getLayeredPane().add(bgLabel, new Integer(Integer.MIN_VALUE));
		((JPanel) getContentPane()).setOpaque(false);
	}
	
	@Override
	public void setSize(int width, int height) {
		// Keeps the background label matched to the new size; setting the size in other ways does
		// not resize it.
		super.setSize(width, height);
		changeBGSize();
	}
	
	private void changeBGSize(){
		// bgLabel is null until the first setBackgroundImg.
		if(bgLabel != null && dialog != null){
			bgLabel.setBounds(0, 0, dialog.getWidth(), dialog.getHeight());
		}
	}
	
	/**
	 * Initiate components
	 **/
	private void initComponents() {
		//Create components
		titlePanel = new IPanel();
		centerPanel = new AAPanel();
		mainPanel = new IPanel();
		title = new ILabel();
		closeIcon = new ILabel();
		// The close icon disposes the dialog on click and swaps icons on hover.
		closeIcon.setIcon(closeButton_upIcon);
		closeIcon.setToolTipText("关闭");
		closeIcon.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e){
				dispose();
			}
			@Override
			public void mouseEntered(MouseEvent e) {
				closeIcon.setIcon(closeButton_overIcon);
			}
			@Override
			public void mouseExited(MouseEvent e) {
				closeIcon.setIcon(closeButton_upIcon);
			}
		});
		//Layout Style
		getContentPane().setLayout(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createLineBorder(UIConstants.getMainColor(false)));
		mainPanel.setLayout(new BorderLayout());
		setTitleLayout();
		mainPanel.add(titlePanel,BorderLayout.NORTH);
		centerPanel.setLayout(new BorderLayout());
		mainPanel.add(centerPanel,BorderLayout.CENTER);
		getContentPane().add(mainPanel,BorderLayout.CENTER);
		// Sizes the dialog to its preferred layout before any background label exists.
		pack();
	}

	/**
	 * Control title area layout.
	 **/
	private void setTitleLayout() {
		GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
		titlePanel.setLayout(titlePanelLayout);
		// Title 10 pixels from the left, then a gap with a preferred width of 200 that grows
		// without limit, so the close icon is pushed to the right edge.
		titlePanelLayout.setHorizontalGroup(titlePanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(titlePanelLayout.createSequentialGroup()
						.addGap(10, 10, 10)
						.addComponent(title)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 200, Short.MAX_VALUE)
						.addComponent(closeIcon)));
		// The close icon is aligned to the top, while the title sits 5 pixels lower with a further
		// 5-pixel gap below it.
		titlePanelLayout.setVerticalGroup(titlePanelLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				titlePanelLayout.createSequentialGroup().addGroup(
						titlePanelLayout
								.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(
										titlePanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.BASELINE)
												.addComponent(closeIcon))
								.addGroup(
										titlePanelLayout
												.createSequentialGroup()
												.addGap(5,5,5)
												.addGroup(
														titlePanelLayout
																.createParallelGroup(
																		GroupLayout.Alignment.BASELINE)
																.addGroup(
																		titlePanelLayout
																				.createSequentialGroup()
																				.addComponent(title))))).addGap(5,5,5)));
	}

	@Override
	public void changeStyle() {
		// Only the border color follows the style change; a dialog with the window's own title bar
		// has no border panel.
		if (mainPanel != null)
			mainPanel.setBorder(BorderFactory.createLineBorder(UIConstants.getMainColor(false)));
	}

	@Override
	public void changeLang() {
	}
}
