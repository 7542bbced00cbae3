/*
 * Builds an undecorated window that draws its own title bar and a full-size background image. The
 * constructor builds the panel tree (a main panel holding a north panel, a center panel and a
 * bottom panel), with the north panel holding the title strip and the user panel. It then puts a
 * background label at the lowest layer of the layered pane, behind a transparent content pane.
 * Mouse handlers on that label move the window by dragging and toggle maximize on double click,
 * and they share pressPoint, isDragged and isFullScreen. The frame adds itself to compList, and
 * its changeStyle rebuilds the main border.
 */
package cn.com.telmeza.solar.view.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.LayoutStyle;

/**
 * 功能描述:自定义的基础窗体
 */
public class AAFrame extends JFrame implements I18NListener
{
	private static final long serialVersionUID = -7544504233705488380L;
	
	/**
	 * Alias of this for the anonymous listeners and the background label, where this means the
	 * inner object; changeBGSize also checks it for null.
	 */
	private AAFrame frame = null;
	private ImageIcon img = null;
	
	//标题栏按钮不同状态的图片
    private ImageIcon closeButton_overIcon = new ImageIcon(UIConstants.class.getResource("4.png"));
    private ImageIcon closeButton_upIcon = new ImageIcon(UIConstants.class.getResource("2.png"));
    private ImageIcon style_overIcon = new ImageIcon(UIConstants.class.getResource("6.png"));
    private ImageIcon style_upIcon = new ImageIcon(UIConstants.class.getResource("5.png"));
    private ImageIcon minimize_overIcon = new ImageIcon(UIConstants.class.getResource("3.png"));
    private ImageIcon minimize_upIcon = new ImageIcon(UIConstants.class.getResource("1.png"));
    private ImageIcon set_overIcon = new ImageIcon(UIConstants.class.getResource("set2.png"));
    private ImageIcon set_upIcon = new ImageIcon(UIConstants.class.getResource("set1.png"));
    
	//主面板
	private IPanel mainPanel = null;
	
	//底部面板
    private IPanel bottomPanel = null;
	
	//北方面板
	private IPanel northPanel=null;
	
	public IPanel getNorthPanel() {
		return northPanel;
	}

	/**
	 * These setters only replace the field; the panel that initComponents placed in the layout
	 * stays there, and the panel passed in is not added to any container here.
	 */
	public void setNorthPanel(IPanel northPanel) {
		this.northPanel = northPanel;
	}

	//北方面板-1
	private IPanel titlePanel=null;
	
	public IPanel getTitlePanel() {
		return titlePanel;
	}

	public void setTitlePanel(IPanel titlePanel) {
		this.titlePanel = titlePanel;
	}

	//北方面板-2,菜单面板等
	private IPanel userPanel=null;
	
	
	public IPanel getUserPanel() {
		return userPanel;
	}

	public void setUserPanel(IPanel userPanel) {
		this.userPanel = userPanel;
	}

	//中心面板
	private IPanel centerPanel = null;
	
	public IPanel getCenterPanel() {
		return centerPanel;
	}

	public void setCenterPanel(IPanel centerPanel) {
		this.centerPanel = centerPanel;
	}

	public IPanel getBottomPanel() {
		return bottomPanel;
	}

	public void setBottomPanel(IPanel bottomPanel) {
		this.bottomPanel = bottomPanel;
	}

	/**
	 * Drag state: pressPoint is the press point inside the background label, isDragged holds from press
	 * to release, and isFullScreen blocks dragging while maximized.
	 */
	private Point loc = null;
	private Point pressPoint = null;
	private boolean isDragged = false;
	private boolean isFullScreen = false;
	
	/**
	 * setUndecorated has to run before initComponents calls pack, because Swing rejects it once
	 * the frame is displayable. frame is set first because changeBGSize and the background
	 * handlers use it. The background goes in last so it can take the packed size.
	 */
	public AAFrame(){
		compList.add(this);
		frame = this;
		this.setUndecorated(true);
		initComponents();
		// An empty icon installs the background label and its drag and double-click handlers
		// before any real image is set.
		setBackgroundImg(new ImageIcon());
		// A maximise takes effect after setExtendedState returns, so the background follows each
		// resize.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				changeBGSize();
			}
		});
	}
	
    public ILabel getCloseIcon(){
    	return closeIcon;
    }
    
    public ILabel getStyleIcon(){
    	return styleIcon;
    }
    
    public ILabel getMinimizeIcon(){
    	return minimizeIcon;
    }
    
    public ILabel getSetIcon() {
		return setIcon;
	}

	/**
	 * Sets the JFrame title and also the visible title label, since an undecorated frame draws no
	 * native title bar; the label is drawn bold 15 in white.
	 */
	public void setSelfTitle(String text){
    	super.setTitle(text);
    	title.setFont(new Font(null,Font.BOLD,15));
    	title.setForeground(Color.white);
    	title.setText(text);
    }
    
    /**
     * The title bar gets a copy scaled to 24 by 24 pixels, while the window icon keeps the
     * full-size image.
     */
    public void setSelfIconImage(Image image){
    	ImageIcon ico=new ImageIcon(image);
    	ico.setImage(ico.getImage().getScaledInstance(24, 24,Image.SCALE_DEFAULT));
	    icon.setIcon(ico);
	    this.setIconImage(image); 
    }
    
    public ImageIcon getBackgroundImg(){
    	return img;
    }
    
    /**
     * Each call replaces the background label. The old label is removed from the layered pane, and
     * a new one with fresh mouse handlers is created, sized and added at layer Integer.MIN_VALUE,
     * behind every other layer. Making the content pane non-opaque lets the image show through.
     */
    public void setBackgroundImg(ImageIcon img){
    	 if(bgLabel != null){
    		//如果已经有背景图了，就把原来的背景图去掉
    		getLayeredPane().remove(bgLabel);
    	}
    	this.img = img;
        bgLabel = new JLabel(){
			private static final long serialVersionUID = -8467444217505969382L;

			@Override
			public void paint(Graphics g) {
			    // Stretches the image over the whole frame on every paint, whatever the label's
			    // own size, so the image's aspect ratio is not kept.
			    g.drawImage(img.getImage(), 0, 0, frame.getWidth(), frame.getHeight(), null);
			}
		};
		
        //给背景图片添加监听事件，双击：最大化、移动
	    bgLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Double click toggles between normal and maximized, and isFullScreen follows so
				// that drags are ignored while maximized.
				if(e.getClickCount() == 2){
					//双击事件
					if(frame.getExtendedState()==JFrame.NORMAL){
						frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
						isFullScreen = true;
					}else{
						frame.setExtendedState(JFrame.NORMAL);
						isFullScreen = false;
					}
					changeBGSize();	
				}
			};
			public void mousePressed(MouseEvent e) {
				// The label sits at (0, 0) and covers the frame, so the press point is also the
				// cursor's offset from the frame's top-left corner.
				pressPoint = new Point(e.getX(),e.getY());
				isDragged = true;
				frame.setCursor(new Cursor(Cursor.MOVE_CURSOR));
			};
			public void mouseReleased(MouseEvent e) {
				isDragged = false;
				frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			};
		});
	    //给背景图片添加监听事件，恢复窗口到正常大小时移动
	    bgLabel.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				if(isDragged && !isFullScreen){
					// Keeps that offset under the cursor: with the frame at (100, 50), a press at
					// (30, 10) and a drag event at (45, 18), the new location is (100+45-30,
					// 50+18-10) = (115, 58).
					int xx = frame.getLocation().x+e.getX()-pressPoint.x;
					int yy = frame.getLocation().y+e.getY()-pressPoint.y;
					//设置组件不超出屏幕底部
					Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
					Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(frame.getGraphicsConfiguration());
					int taskBarHeight = screenInsets.bottom;//获取任务栏的高度
					// Only the window's top edge is held above the taskbar: with a screen height
					// of 1080 and a 40-pixel taskbar, any yy above 1040 becomes 1080-60 = 1020. x
					// and upward moves are not limited.
					if (yy > (int) dimension.getHeight() - taskBarHeight) {
						yy = (int) dimension.getHeight() - (taskBarHeight + 20);
					}
					loc = new Point(xx,yy);
					frame.setLocation(loc);
				}				
			}
		});
		// Sizes the new label now; later resizes reach it through the setSize override and the
		// resize listener.
		changeBGSize();
		//将背景标签添加到jfram的LayeredPane面板里 
		getLayeredPane().add(bgLabel, new Integer(Integer.MIN_VALUE));
		//将panel设置为透明
		((JPanel)getContentPane()).setOpaque(false);
    }
    
    @Override
    public void setSize(int width, int height) {
    	super.setSize(width, height);
    	changeBGSize();
    }
    
    /** 改变背景大小 */
    private void changeBGSize(){
    	// bgLabel stays null until the constructor reaches setBackgroundImg, so any resize before
    	// that does nothing here.
    	if(bgLabel!=null && frame!=null)
    		bgLabel.setBounds(0, 0, frame.getWidth(), frame.getHeight());
    }
    
    public JPopupMenu getIconPopupMenu() {
		return iconPopupMenu;
	}

	/**
	 * Opens the logo's popup at the click point. initComponents creates the menu empty, so it
	 * shows items only after some are added to the menu returned by getIconPopupMenu.
	 */
	private void triggerEvent(MouseEvent e){
    	if(iconPopupMenu!=null)
    		iconPopupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
	
	
	private void initComponents(){
		
		mainPanel = new IPanel();
		northPanel = new IPanel();
		titlePanel = new IPanel();
		userPanel = new IPanel();
		centerPanel = new IPanel();
        bottomPanel = new IPanel();
        icon = new ILabel();
        title = new ILabel();
        closeIcon = new ILabel();
        styleIcon = new ILabel();
        minimizeIcon = new ILabel();
        setIcon = new ILabel();
        iconPopupMenu = new JPopupMenu();
        
        closeIcon.setIcon(closeButton_upIcon);
        closeIcon.setToolTipText("message.close");
        styleIcon.setIcon(style_upIcon);
        styleIcon.setToolTipText("message.skinSetting");
        minimizeIcon.setIcon(minimize_upIcon);
        minimizeIcon.setToolTipText("message.minimize");
        setIcon.setIcon(set_upIcon);
        setIcon.setToolTipText("message.langSetting");
        
        //给logo图加一个事件
        icon.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
					triggerEvent(e);
			}
		});
        
        /**关闭标签的监听事件*/
        closeIcon.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Clicking close ends the whole JVM with status 0, not only this window.
				System.exit(0);
			}
            public void mouseEntered(MouseEvent e){
							closeIcon.setIcon(closeButton_overIcon);
                    }
                    public void mouseExited(MouseEvent e){
                        closeIcon.setIcon(closeButton_upIcon);
                        
                    }	
		});
        
        /*皮肤设置标签的监听事件*/
        styleIcon.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e){
            	styleIcon.setIcon(style_overIcon);
                    }
                    public void mouseExited(MouseEvent e){
                    	styleIcon.setIcon(style_upIcon);
                    }
		});
        
        /*最小化标签的监听事件*/
        minimizeIcon.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				frame.setExtendedState(JFrame.ICONIFIED);
				isFullScreen = false;
				
			}
            public void mouseEntered(MouseEvent e){
            	minimizeIcon.setIcon(minimize_overIcon);
                    }
                    public void mouseExited(MouseEvent e){
                    	minimizeIcon.setIcon(minimize_upIcon);
                    }
		});
        
        /*国际化下拉菜单标签的监听事件*/
        setIcon.addMouseListener(
        		new MouseAdapter() {  
        			public void mouseClicked(MouseEvent e) {
        			}  
        			public void mouseEntered(MouseEvent e){
        				setIcon.setIcon(set_overIcon);
                    }
                    public void mouseExited(MouseEvent e){
                    	setIcon.setIcon(set_upIcon);
                    }
         });  

        
        getContentPane().setLayout(new BorderLayout());
        
        // The title strip sits on top, and the user panel takes the rest of the north area.
        northPanel.setLayout(new BorderLayout());
        setTitleLayout();
        
        northPanel.add(titlePanel,BorderLayout.NORTH);
        northPanel.add(userPanel,BorderLayout.CENTER);
        
        mainPanel.setBorder(BorderFactory.createLineBorder(UIConstants.getMainColor(false)));
        mainPanel.setLayout(new BorderLayout());
        
        mainPanel.add(northPanel, BorderLayout.PAGE_START);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        mainPanel.add(bottomPanel, BorderLayout.PAGE_END);
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel,BorderLayout.CENTER);
        // pack sizes the frame to its preferred size, and the title strip's minimum gap of 780
        // pixels keeps that size wide.
        pack();	
	}

	private ILabel icon;

    private ILabel title;

    private ILabel closeIcon;

    private ILabel styleIcon;
    
    private ILabel minimizeIcon;
    
    private ILabel setIcon;
    
    private JPopupMenu iconPopupMenu;
    
    private JLabel bgLabel;

    private void setTitleLayout() {

        // Horizontally: container gap, 10 pixels, logo, title, then a gap of at least 780 pixels
        // that grows to push the set, style, minimize and close labels to the right edge in that
        // order. Vertically: all six are centered in one row, followed by a gap that may shrink to
        // zero.
        GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
        titlePanel.setLayout(titlePanelLayout);
        titlePanelLayout.setHorizontalGroup(
            titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(titlePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGap(10, 10, 10)
                .addComponent(icon)                  
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(title)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,780,Short.MAX_VALUE)
                .addComponent(setIcon)
                .addComponent(styleIcon)
                .addComponent(minimizeIcon)
                .addComponent(closeIcon))
        );
        titlePanelLayout.setVerticalGroup(
        titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(titlePanelLayout.createSequentialGroup()
                .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(closeIcon)
                        .addComponent(minimizeIcon)
                        .addComponent(styleIcon)
                        .addComponent(setIcon)
                        .addComponent(title)
                        .addComponent(icon)))
                .addContainerGap(0, Short.MAX_VALUE))
        );
    }
	
	/**
	 * 皮肤变化时刷新主面板边框颜色,子类可重写此方法
	 */
	@Override
	public void changeStyle() {
		mainPanel.setBorder(BorderFactory.createLineBorder(UIConstants.getMainColor(false)));
	}
	
	/**
	 * 默认不提供国际化,若需要在子类重写此方法
	 */
	@Override
	public void changeLang() {
	}
}
