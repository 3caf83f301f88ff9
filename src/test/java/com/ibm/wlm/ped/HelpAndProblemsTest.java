/*
 * Exercises the problems table, the context help pane, the help content dialog and the editor info
 * splash on one editor window started with a copy of the sample whose first service class has lost
 * its name. Setup writes that faulty file, starts the program and takes the error table and help
 * pane out of the HelpErrorPane by reflection. Tests switch between the tree and table layouts
 * through the frame's layout buttons and compare what the panes show with ContextHelper's text for
 * the element type, reduced to plain words by plain and shownHelp. Since the tests share the
 * window, the test that closes the document opens it again before it asserts.
 */
package com.ibm.wlm.ped;

import static com.ibm.wlm.ped.PedTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTML;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.wlm.sld.PolicyAttribute;
import com.ibm.wlm.sld.PolicyElement;

/** Problems list, context help, help pages and editor info, driven through the editor's own menus and panes. */
class HelpAndProblemsTest {

	static PedFrame frame;
	/** The sample with the name of its first service class dropped. */
	static File faulty = new File("faulty-sd.xml");
	static JTable errors;
	static JTextPane help;

	@BeforeAll
	static void startWithAFaultyDocument() throws Exception {
		String text = new String(Files.readAllBytes(new File(sample()).toPath()), "UTF-8");
		// Removing the name element leaves an empty service class name, which becomes the first
		// listed problem.
		Files.write(faulty.toPath(), text.replace("<Name>ONLHI</Name>", "").getBytes("UTF-8"));
		frame = start(faulty.getPath());
		// The first HelpErrorPane in the content pane holds both the error table and the help text
		// pane.
		HelpErrorPane pane = edt(() -> find(frame.getContentPane(), HelpErrorPane.class, x -> true));
		errors = field(pane, "errorTable");
		help = field(pane, "helpTextPane");
	}

	@Test
	void problemsListEachFaultAndLeadToTheFaultyElement() throws Exception {
		// The table layout must be active for the double-click below to select the element in the
		// table view.
		edt(() -> ((AbstractButton) field(frame, "tableLayout")).doClick());
		ErrorTableModel model = (ErrorTableModel) errors.getModel();
		// At least two rows: the missing name and the one used in the Enter step.
		assertTrue(edt(() -> errors.getRowCount()) > 1);
		// row 0: the missing service class name, an error, with its message text
		PolicyAttribute name = (PolicyAttribute) model.getElementAt(0);
		assertEquals("Name", name.getName());
		String message = name.firstErrorMessage();
		// Column 1 shows the severity as an icon, identified by the file name in its description.
		assertTrue(edt(() -> ((ImageIcon) ((JLabel) errors.prepareRenderer(errors.getCellRenderer(0, 1), 0, 1)).getIcon())
				.getDescription().endsWith("error.gif")));
		// The cell text, trimmed, need only be part of the first error message.
		assertTrue(message.contains(edt(() -> ((JLabel) errors.prepareRenderer(errors.getCellRenderer(0, 2), 0, 2))
				.getText()).trim()));
		// its tooltip: message, explanation and hint
		Rectangle cell = edt(() -> errors.getCellRect(0, 2, true));
		// A mouse-moved event two pixels inside the cell asks the table for that cell's tooltip.
		String tip = edt(() -> errors.getToolTipText(new MouseEvent(errors, MouseEvent.MOUSE_MOVED, 0, 0,
				cell.x + 2, cell.y + 2, 0, false)));
		assertTrue(tip.contains("Explanation:") && tip.contains("Hint:"), tip);
		assertTrue(tip.contains("must not be empty") && tip.contains("Specify a value"), tip);

		// a double-click selects the element in the table view
		edt(() -> errors.dispatchEvent(new MouseEvent(errors, MouseEvent.MOUSE_PRESSED, 0, 0,
				cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1)));
		SDTableView tableView = (SDTableView) frame.getCurrentView();
		// Looks in the selected tab for the table whose selected element is the service class that
		// owns the name.
		SDTable table = edt(() -> find((Container) tableView.getSelectedComponent(), SDTable.class,
				t -> field(t, "selectedPolicyElement") == name.getParent()));
		assertNotNull(table);
		// The selected column of that table must hold the name attribute itself.
		assertSame(name, edt(() -> ((SDTableModel) table.getModel()).getValueOfElementAt(name.getParent(),
				table.convertColumnIndexToModel(table.getSelectedColumn()))));

		// Enter on a selected row selects the element in the tree view
		edt(() -> ((AbstractButton) field(frame, "hierarchicalLayout")).doClick());
		PolicyAttribute override = (PolicyAttribute) model.getElementAt(1);
		// Runs the action bound to Enter directly, so the table need not have keyboard focus.
		edt(() -> {
			errors.setRowSelectionInterval(1, 1);
			Object key = errors.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
			errors.getActionMap().get(key).actionPerformed(new ActionEvent(errors, ActionEvent.ACTION_PERFORMED, null));
		});
		SDTree tree = field(frame.getCurrentView(), "tree");
		// The tree view selects the element that owns the attribute, not the attribute.
		assertSame(override.getParent(), edt(() -> tree.getSelectionPath().getLastPathComponent()));
	}

	@Test
	void closingTheDocumentEmptiesTheProblemsAndAsksForADocument() throws Exception {
		// Counted and read before reopening, but asserted only afterwards, so a failed assertion
		// still leaves the document open for the other tests.
		click(menuItem(frame, "Close"));
		waitFor(() -> field(frame, "doc") == null);
		int rows = edt(() -> errors.getRowCount());
		String shown = shownHelp();
		// opening it again lists its faults again
		click(menuItem(frame, "Open"));
		chooseFile(frame.getPed(), faulty.getAbsoluteFile());
		// Waits until the reopened document is loaded and its problems are listed again.
		waitFor(() -> field(frame, "doc") != null && errors.getRowCount() > 1);
		assertEquals(0, rows);
		assertEquals(plain(ContextHelper.getHelpText("Please_load")), shown);
	}

	@Test
	void selectingAnElementShowsItsHelpText() throws Exception {
		// every element of the tree view, then every tab and row of the table view: all element types
		Set<String> shown = new HashSet<String>();
		edt(() -> ((AbstractButton) field(frame, "hierarchicalLayout")).doClick());
		SDTree tree = field(frame.getCurrentView(), "tree");
		// The row count is read again on every pass because expanding a row adds rows, so the
		// whole tree is walked.
		for (int row = 0; row < edt(() -> tree.getRowCount()); row++) {
			int r = row;
			PolicyElement e = edt(() -> {
				tree.expandRow(r);
				tree.setSelectionRow(r);
				return (PolicyElement) tree.getSelectionPath().getLastPathComponent();
			});
			// The pane's text, with whitespace collapsed, must equal the type's help with tags
			// removed; the type is the failure message.
			assertEquals(plain(ContextHelper.getHelpText(e.getType())), shownHelp(), e.getType());
			shown.add(e.getType());
		}
		edt(() -> ((AbstractButton) field(frame, "tableLayout")).doClick());
		SDTableView tableView = (SDTableView) frame.getCurrentView();
		for (int tab = 0; tab < edt(() -> tableView.getTabCount()); tab++) {
			int t = tab;
			Container c = edt(() -> { tableView.setSelectedIndex(t); return (Container) tableView.getSelectedComponent(); });
			// These two tabs show their own help when selected, before any row is.
			if (c instanceof TabServiceDefinition || c instanceof TabServiceParameter) {
				String key = c instanceof TabServiceDefinition ? "ServiceDefinition" : "ServiceParameter";
				assertEquals(plain(ContextHelper.getHelpText(key)), shownHelp(), key);
			}
			for (SDTable table : edt(() -> tables(c)))
				for (int row = 0; row < edt(() -> table.getRowCount()); row++) {
					int r = row;
					PolicyElement e = edt(() -> {
						// Selecting column 0 of the row updates the table's selectedPolicyElement,
						// whose type picks the help.
						table.changeSelection(r, 0, false, false);
						return (PolicyElement) field(table, "selectedPolicyElement");
					});
					assertEquals(plain(ContextHelper.getHelpText(e.getType())), shownHelp(), e.getType());
					shown.add(e.getType());
				}
		}
		Set<String> types = new HashSet<String>();
		collectTypes(field(frame, "doc"), types);
		// The two views together must reach every element type that occurs in the document.
		assertEquals(types, shown);

		// a value without its own text shows its element's
		SDTable workloads = edt(() -> find(tableView, SDTable.class, t -> t.getModel() instanceof TableWorkloadsModel));
		// Brings forward the tab that contains the workloads table.
		edt(() -> {
			for (int t = 0; t < tableView.getTabCount(); t++)
				if (SwingUtilities.isDescendingFrom(workloads, tableView.getComponentAt(t)))
					tableView.setSelectedIndex(t);
		});
		// A dash first, so the assertion below proves that starting the edit replaced the help.
		edt(() -> frame.setHelpText("-"));
		assertTrue(edt(() -> workloads.editCellAt(0, workloads.convertColumnIndexToView(0))));
		PolicyAttribute value = (PolicyAttribute) edt(() -> workloads.getModel().getValueAt(0, 0));
		// There is no help under the key made of the owner's type and the attribute name, so the
		// pane falls back to the owner's text.
		assertNull(ContextHelper.getHelpText(value.getParent().getType() + "_" + value.getName()));
		assertEquals(plain(ContextHelper.getHelpText(value.getParent().getType())), shownHelp());
		// Cancelling leaves the value unchanged for the other tests.
		edt(() -> workloads.getCellEditor().cancelCellEditing());
	}

	@Test
	void helpContentShowsEachPageAndFollowsLinks() throws Exception {
		click(menuItem(frame, "Help_Content"));
		JDialog dialog = dialog(Ped.resources.getString("HelpFrame_Title"));
		JTree tree = edt(() -> find(dialog, JTree.class, x -> true));
		JEditorPane page = edt(() -> find(dialog, JEditorPane.class, x -> true));
		// The help tree shows ten rows, each expected to lead to a page of its own.
		assertEquals(10, (int) edt(() -> tree.getRowCount()));
		Set<URL> urls = new HashSet<URL>();
		for (int row = 0; row < 10; row++) {
			int r = row;
			URL url = edt(() -> {
				tree.setSelectionRow(r);
				// Each tree node's user object carries its page in a bookURL field.
				return (URL) field(((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent())
						.getUserObject(), "bookURL");
			});
			assertNotNull(url, "no page for row " + row);
			urls.add(url);
			// The page loads asynchronously; more than 20 characters means it has content, not
			// just the empty pane.
			waitFor(() -> url.equals(page.getPage()) && page.getDocument().getLength() > 20);
		}
		assertEquals(10, urls.size());

		// a click on the link to the tree view page of the overview selects that page
		URL overview = edt(() -> { tree.setSelectionRow(0); return (URL) field(((DefaultMutableTreeNode) tree.getModel().getRoot()).getUserObject(), "bookURL"); });
		waitFor(() -> overview.equals(page.getPage()));
		// linkOffset gives null until the overview page and its link are in the document, so
		// waitFor keeps retrying.
		int link = waitFor(() -> linkOffset(page, "TreeView.html"));
		// One character past the link's start lies inside the link text, so the click point falls
		// on the link.
		Rectangle at = edt(() -> page.modelToView2D(link + 1).getBounds());
		edt(() -> page.dispatchEvent(new MouseEvent(page, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK,
				at.x, at.y + at.height / 2, 1, false, MouseEvent.BUTTON1)));
		// Following the link also moves the tree selection to the tree view page.
		waitFor(() -> tree.getSelectionPath().getLastPathComponent().toString()
				.equals(PedUtil.getApplResourceString("treeView")));
		waitFor(() -> page.getPage().toString().endsWith("TreeView.html"));

		edt(() -> dialog.dispose());
		// Closing the dialog is taken as done when the program has cleared aboutPanelDialog.
		waitFor(() -> frame.getPed().aboutPanelDialog == null);
	}

	@Test
	void editorInfoShowsTheVersionAndCanBeClosedAndShownAgain() throws Exception {
		// The splash window shown by Editor_Info is the Ped's flash field.
		Splash splash = frame.getPed().flash;
		click(menuItem(frame, "Editor_Info"));
		waitFor(() -> splash.isShowing());
		assertNotNull(edt(() -> find(splash, JLabel.class, l -> PedConstant.PED_VERSION.equals(l.getText()))));
		// a click closes it
		Point p = edt(() -> splash.getLocationOnScreen());
		// A real mouse click at the splash centre, since a click is what closes it.
		Robot robot = new Robot();
		robot.mouseMove(p.x + splash.getWidth() / 2, p.y + splash.getHeight() / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> !splash.isShowing());
		click(menuItem(frame, "Editor_Info"));
		waitFor(() -> splash.isShowing());
		// Hidden at the end so the splash does not stay over the window for the next test.
		edt(() -> splash.setVisible(false));
	}

	/**
	 * Adds the element's type and then, depth first, its children's types.
	 */
	private static void collectTypes(PolicyElement e, Set<String> types) {
		types.add(e.getType());
		for (int i = 0; i < e.childCount(); i++)
			collectTypes(e.getChildAt(i), types);
	}

	private static java.util.List<SDTable> tables(Container c) {
		java.util.List<SDTable> result = new java.util.ArrayList<SDTable>();
		// Adding always succeeds, so the predicate is always false and find collects every SDTable
		// below the container.
		find(c, SDTable.class, t -> !result.add(t));
		return result;
	}

	/** The text of the help pane, as the user reads it. */
	private static String shownHelp() {
		// Whitespace runs become one space, matching how plain normalizes the help HTML.
		return edt(() -> help.getDocument().getText(0, help.getDocument().getLength()).replaceAll("\\s+", " ").trim());
	}

	private static String plain(String html) {
		// Drops every tag and collapses whitespace, so HTML help text compares with the pane's
		// plain text.
		return html.replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim();
	}

	/** The start of the link to the page, once the page shows. */
	private static Integer linkOffset(JEditorPane page, String href) {
		ElementIterator it = new ElementIterator(page.getDocument());
		for (Element e = it.first(); e != null; e = it.next()) {
			// HTML documents keep a link's attributes under the A tag of each text element the
			// link covers.
			AttributeSet a = (AttributeSet) e.getAttributes().getAttribute(HTML.Tag.A);
			if (a != null && href.equals(a.getAttribute(HTML.Attribute.HREF)))
				return e.getStartOffset();
		}
		// Null while the page or link is not there yet, which waitFor reads as not ready.
		return null;
	}
}
