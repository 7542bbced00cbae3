/*
 * A white tabbed pane with bold 13-point titles colored by UIConstants.getMainColor(false), whose
 * tab titles are keys for bd.getString. addTab stores each key in titleList, and changeLang sets
 * the title of tab i from entry i, so titleList must stay in tab order. changeStyle reapplies the
 * font and color.
 */
package cn.com.telmeza.solar.view.component;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * 功能描述:AASolar项目中基础的JTabbedPane控件
 */
public class AATabbedPanel extends JTabbedPane implements I18NListener
{
	private static final long serialVersionUID = -6425700865969882836L;

	public AATabbedPanel() {
		setBackground(Color.white);
		setFont(UIConstants.bold_font13);
		setForeground(UIConstants.getMainColor(false));
		compList.add(this);
	}
	
	private String key = "";
	public Component component = null;
	/**
	 * The key of each tab, in tab order; changeLang sets the title of tab i from the i-th key.
	 */
	private List<String> titleList = new ArrayList<String>();
	
	@Override
    public void addTab(String title,Component component)
    {
        key = title;
        this.component = component;
        titleList.add(key);
        try
        {
            super.addTab(key, component);
            // Adds the tab with the raw key as its title first, then changeLang resets every
            // title, the new one included.
            changeLang();
        }
        catch (Exception e)
        {
            super.addTab(title, component);
        }
    }

	@Override
	public void removeTabAt(int index) {
		super.removeTabAt(index);
		// Removing the key at the same index keeps titleList aligned with the tabs.
		titleList.remove(index);
	}

	@Override
	public void changeLang() {
		for (int i = 0; i < titleList.size(); i++) {
			setTitleAt(i,bd.getString(titleList.get(i)));
		}
	}

	@Override
	public void changeStyle() {
		
		setFont(UIConstants.bold_font13);
		setForeground(UIConstants.getMainColor(false));
	}

}
