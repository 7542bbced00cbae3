/*
 * Contract for components refreshed when the style or language changes; bd and compList are
 * implicitly static and shared by every implementer.
 */
package cn.com.telmeza.solar.view.component;

import java.util.ArrayList;
import java.util.List;

public interface I18NListener {

	public void changeStyle();

	public void changeLang();

    public I18NBundle bd = new I18NBundle();

    public List<I18NListener> compList = new ArrayList<I18NListener>();

}
