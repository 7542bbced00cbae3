package cn.com.telmeza.solar.view.component;

import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The device tree: one leaf a monitored device, named by its key "port[address]_serial".
 */
public class VPTree extends JTree implements I18NListener {

	private static final long serialVersionUID = 2210862911045391813L;

	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode(bd.getString("message.deviceList"));

	public VPTree() {
		compList.add(this);
		setModel(new DefaultTreeModel(root));
	}

	/**
	 * Replaces the leaves with the given devices; callable from any thread.
	 */
	public void refreshTree(final List<String> devices) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				root.removeAllChildren();
				for (String device : devices) {
					root.add(new DefaultMutableTreeNode(device));
				}
				((DefaultTreeModel) getModel()).reload();
				expandRow(0);
			}
		});
	}

	@Override
	public void changeStyle() {
	}

	@Override
	public void changeLang() {
		root.setUserObject(bd.getString("message.deviceList"));
		((DefaultTreeModel) getModel()).nodeChanged(root);
	}
}
