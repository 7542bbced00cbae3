package cn.com.telmeza.solar.support;

import cn.com.telmeza.solar.view.component.I18NListener;
import cn.com.telmeza.solar.view.component.MessageDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Test support for the windows: finding showing windows and components, reading their private
 * fields, clicking, waiting. Clicks go through the event queue without waiting, because a click may
 * open a modal dialog.
 */
public final class Ui {

	private Ui() {
	}

	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			sleep(50);
		}
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Waits for a showing window of the type that matches, and returns it.
	 */
	public static <T extends Window> T window(Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<T>();
		waitFor("a window " + type.getSimpleName(), () -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
					found.add(type.cast(w));
					return true;
				}
			}
			return false;
		});
		return found.get(0);
	}

	public static <T extends Window> T window(Class<T> type) {
		return window(type, w -> true);
	}

	/**
	 * Every component of the type under root, in depth-first order.
	 */
	public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				list.add(type.cast(c));
			}
			if (c instanceof Container) {
				list.addAll(findAll((Container) c, type));
			}
		}
		return list;
	}

	/**
	 * The button whose shown text, trimmed, is the text.
	 */
	public static AbstractButton button(Container root, String text) {
		for (AbstractButton b : findAll(root, AbstractButton.class)) {
			if (b.getText() != null && b.getText().trim().equals(text)) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	public static void click(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/**
	 * Clicks the button under root whose tooltip is the text of the key, as a toolbar shows it.
	 */
	public static void clickTip(Container root, String key) {
		String tip = I18NListener.bd.getString(key);
		click(findAll(root, AbstractButton.class).stream().filter(b -> tip.equals(b.getToolTipText())).findFirst().get());
	}

	/**
	 * Runs the task on the event thread and waits for it; it must not open a modal dialog.
	 */
	public static void onEdt(Runnable task) {
		try {
			SwingUtilities.invokeAndWait(task);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Disposes every dialog, so the next test starts with the main window alone.
	 */
	public static void closeAll() {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog) {
					w.dispose();
				}
			}
		});
	}

	/**
	 * Disposes the window, and waits until it is no longer showing.
	 */
	public static void close(Window window) {
		SwingUtilities.invokeLater(window::dispose);
		waitFor("the window to close", () -> !window.isShowing());
	}

	/**
	 * Closes the showing message dialog whose text is the text of the key.
	 */
	public static void closeMessage(String key) {
		String text = I18NListener.bd.getString(key);
		close(window(MessageDialog.class, d -> findAll(d.getContentPane(), JLabel.class).stream().anyMatch(l -> text.equals(l.getText()))));
	}

	/**
	 * The private field of the owner, declared on its class or a superclass.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + owner.getClass().getName());
	}
}
