package com.ibm.wlm.ped;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Drives the editor as a user would: it is started through Ped.main, menu items and buttons are
 * clicked, dialogs are answered. Each test class runs in its own JVM (see pom.xml).
 */
public class PedTestSupport {

	/** Starts the program as its start command does and returns its first window. */
	public static PedFrame start(String... args) {
		// a log left by an earlier test JVM that was killed would refuse the start
		Ped.pfile.delete();
		Ped.main(args);
		return waitFor(() -> frames().isEmpty() ? null : frames().get(0));
	}

	/**
	 * Starts the program in another JVM with this one's home and start directory, answering each of
	 * its message dialogs with the first button, and returns its exit code.
	 */
	public static int startOther(String... args) throws Exception {
		return runOther(new File(System.getProperty("user.home")), PedTestSupport.class, args);
	}

	/** Runs the main of the class in another JVM with the home and this one's start directory; gives its exit code. */
	public static int runOther(File home, Class<?> main, String... args) throws Exception {
		List<String> command = new ArrayList<String>(List.of(
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Duser.home=" + home.getAbsolutePath(),
				"-Djava.io.tmpdir=" + System.getProperty("java.io.tmpdir"),
				main.getName()));
		command.addAll(List.of(args));
		Process p = new ProcessBuilder(command).directory(new File(System.getProperty("user.dir")))
				.inheritIO().start();
		if (!p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS)) {
			p.destroyForcibly();
			throw new AssertionError("the other start did not end");
		}
		return p.exitValue();
	}

	/** Main of the other JVM: answers message dialogs, then starts the program. */
	public static void main(String[] args) {
		Thread answering = new Thread(() -> {
			while (true) {
				try {
					JDialog d = dialog("");
					AbstractButton b = edt(() -> find(d, AbstractButton.class, x -> true));
					edt(() -> b.doClick());
				} catch (Throwable e) { }
			}
		});
		answering.setDaemon(true);
		answering.start();
		Ped.main(args);
	}

	/** The sample service definition among the tests' data. */
	public static String sample() throws Exception {
		return new File(PedTestSupport.class.getResource("/sample-sd.xml").toURI()).getPath();
	}

	public static List<PedFrame> frames() {
		List<PedFrame> result = new ArrayList<PedFrame>();
		for (Frame f : Frame.getFrames())
			if (f instanceof PedFrame && f.isShowing())
				result.add((PedFrame) f);
		return result;
	}

	/** Runs the code on the event thread and waits for its result. */
	public static <T> T edt(Callable<T> code) {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try { result.set(code.call()); } catch (Exception e) { failure.set(e); }
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (failure.get() != null)
			throw new RuntimeException(failure.get());
		return result.get();
	}

	public static void edt(Runnable code) {
		edt(() -> { code.run(); return null; });
	}

	/** Waits up to 40 s for a non-null value. */
	public static <T> T waitFor(Supplier<T> value) {
		long end = System.currentTimeMillis() + 40000;
		while (System.currentTimeMillis() < end) {
			T v = edt(value::get);
			if (v != null && !Boolean.FALSE.equals(v))
				return v;
			try { Thread.sleep(100); } catch (InterruptedException e) { }
		}
		throw new AssertionError("waited in vain");
	}

	/** Clicks later on the event thread, so that a modal dialog the click opens does not block. */
	public static void click(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/** The menu item of the frame's menu bar that shows the resource text of the key. */
	public static JMenuItem menuItem(PedFrame frame, String key) {
		String text = PedUtil.getApplResourceString(key);
		JMenuItem item = edt(() -> findItem(frame.getJMenuBar(), text));
		if (item == null)
			throw new AssertionError("no menu item " + key);
		return item;
	}

	private static JMenuItem findItem(MenuElement menu, String text) {
		for (MenuElement e : menu.getSubElements()) {
			if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText()))
				return (JMenuItem) e;
			JMenuItem found = findItem(e, text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The first component of the type below the container that passes the test. */
	public static <T> T find(Container c, Class<T> type, Predicate<T> test) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Waits for a showing dialog whose title contains the text. */
	public static JDialog dialog(String title) {
		return waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle() != null
						&& ((JDialog) w).getTitle().contains(title))
					return (JDialog) w;
			return null;
		});
	}

	/** Clicks the button with the text in the dialog. */
	public static void answer(JDialog dialog, String buttonText) {
		AbstractButton b = edt(() -> find(dialog, AbstractButton.class, x -> buttonText.equals(x.getText())));
		if (b == null)
			throw new AssertionError("no button " + buttonText);
		click(b);
	}

	/** Chooses the file in the program's file chooser once it shows. */
	public static void chooseFile(Ped ped, File file) {
		waitFor(() -> ped.fileChooser.isShowing());
		edt(() -> {
			ped.fileChooser.setSelectedFile(file);
			ped.fileChooser.approveSelection();
		});
	}

	/** Reads a private field, for what the program shows but does not hand out. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		try {
			Class<?> c = o.getClass();
			while (true) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return (T) f.get(o);
				} catch (NoSuchFieldException e) {
					c = c.getSuperclass();
					if (c == null)
						throw e;
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
