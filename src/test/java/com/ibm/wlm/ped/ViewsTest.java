/*
 * Exercises the tree view and the table view of one window on the sample. It covers selection and
 * attribute editing, popup and toolbar inserts, clipboard actions, sorting, search and notes, and
 * each is checked against the ServiceDefinition it edits. openTheSample reads the window's private
 * parts by name through field. Every test shares that window and document, so edits stay in place
 * from one test to the next. Tests switch views first with showTree or table, find elements with
 * element, drive menus with popup and choose, press toolbar buttons with press and read table
 * cells through the renderer in rendered.
 */
package com.ibm.wlm.ped;

import static com.ibm.wlm.ped.PedTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.wlm.sld.Notes;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.ServiceDefinition;

/**
 * The jobs of the tree view and the table view that PedFrame switches between, on the sample.
 * Each test works on its own part of the sample.
 */
class ViewsTest {

	static PedFrame frame;
	static ServiceDefinition doc;
	static SDTreeView treeView;
	static SDTree tree;
	static SDTableView tables;

	@BeforeAll
	static void openTheSample() throws Exception {
		frame = start(sample());
		doc = field(frame, "doc");
		treeView = field(frame, "sdTreeView");
		tree = treeView.tree;
		tables = field(frame, "sdTableView");
	}

	// ------------------------------------------------------------------ tree view

	@Test
	void treeSelectionShowsTheAttributesAndTypingChangesTheDocument() throws Exception {
		// Test order is not fixed, so each tree test switches views itself rather than relying on
		// the view a previous test left.
		showTree();
		PolicyElement servers = element("Workload", "SERVERS");
		select(servers);
		// the attribute row beside the selected tree row is the element's
		AttributeLinePanel line = edt(() -> (AttributeLinePanel) treeView.sdAttrPanel.attPanel2
				.getComponent(tree.getRowForPath(tree.getSelectionPath())));
		assertSame(servers, line.sde);
		AttributeTextField description = attributeField(servers, "Description");
		assertEquals("Long running servers", edt(() -> description.getText()));

		SDTable workloads = table("Workloads and Service Classes");
		List<TableModelEvent> told = new ArrayList<TableModelEvent>();
		// Collecting the events shows that the table model was told of a change made in the tree
		// view.
		edt(() -> workloads.getModel().addTableModelListener(told::add));
		edt(() -> {
			// Putting the caret at the end and replacing the empty selection is how typed text
			// arrives, so " 2" is appended.
			description.setCaretPosition(description.getDocument().getLength());
			description.replaceSelection(" 2");
		});
		assertEquals("Long running servers 2", servers.getAttributeValue("Description"));
		assertFalse(told.isEmpty());
		// Column 11 of the workloads table is where the description is shown.
		assertEquals("Long running servers 2", rendered(workloads, workloads.tableModel.getRowOf(servers), 11));
		// pasted text ending in a line feed keeps its last character
		edt(() -> description.replaceSelection(" 3\n"));
		assertEquals("Long running servers 2 3", servers.getAttributeValue("Description"));

		// a reference to no resource group is listed among the problems, and leaves with it
		PolicyElement batlow = element("ServiceClass", "BATLOW");
		select(batlow);
		AttributeTextField group = attributeField(batlow, "ResourceGroupName");
		// Taken before the edit, because the sample may already list problems for BATLOW, so only
		// the increase is asserted.
		int problems = problems("BATLOW");
		edt(() -> {
			group.selectAll();
			group.replaceSelection("NOSUCH");
		});
		assertEquals("NOSUCH", batlow.getAttributeValue("ResourceGroupName"));
		assertTrue(problems("BATLOW") > problems);
		edt(() -> {
			group.selectAll();
			group.replaceSelection("RGQUIES");
		});
		// Setting the group back to an existing one brings the count back to exactly the earlier
		// value.
		assertEquals(problems, problems("BATLOW"));
	}

	@Test
	void referenceAndEnumerationFieldsOfferTheirValues() throws Exception {
		showTree();
		PolicyElement srvhi = element("ServiceClass", "SRVHI");
		select(srvhi);
		AttributeTextField group = attributeField(srvhi, "ResourceGroupName");
		// A reference attribute gets the enumeration field, which is the one that offers a value
		// popup.
		assertTrue(group instanceof AttributeEnumField);
		// The action is run directly with a null event, as its key binding would run it.
		edt(() -> group.getActionMap().get("popupCMenu").actionPerformed(null));
		JPopupMenu values = waitFor(() -> showing(SDCellEditorPopup.class));
		assertTrue(edt(() -> texts(values)).containsAll(List.of("RGQUIES", "RGLIMIT")));
		choose(values, "RGLIMIT");
		assertEquals("RGLIMIT", srvhi.getAttributeValue("ResourceGroupName"));

		AttributeTextField critical = attributeField(srvhi, "CPUCritical");
		edt(() -> critical.getActionMap().get("popupCMenu").actionPerformed(null));
		choose(waitFor(() -> showing(SDCellEditorPopup.class)), "Yes");
		assertEquals("Yes", srvhi.getAttributeValue("CPUCritical"));
	}

	@Test
	void aDoubleClickRenamesInPlace() throws Exception {
		showTree();
		PolicyElement rbatch = element("ReportClass", "RBATCH");
		select(rbatch);
		edt(() -> {
			// x + 20 lands inside the row's label. The click count of 2 on press, release and
			// click makes a double click.
			Rectangle r = tree.getPathBounds(tree.getTreePathOfPolicyElement(rbatch));
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
				tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), 0, r.x + 20,
						r.y + r.height / 2, 2, false, MouseEvent.BUTTON1));
		});
		assertTrue(edt(() -> tree.isEditing()));
		edt(() -> {
			JTextField editor = (JTextField) tree.getCellEditor();
			editor.selectAll();
			editor.replaceSelection("RBATCHX");
			// postActionEvent commits the edit as Enter would, which is why editing is over on the
			// next line.
			editor.postActionEvent();
		});
		assertFalse(edt(() -> tree.isEditing()));
		assertEquals("RBATCHX", rbatch.getAttributeValue("Name"));
		// the reference of the classification follows the new name
		assertEquals("RBATCHX", element("Classification", "JES").getAttributeValue("DefaultReportClassName"));
	}

	@Test
	void treeInsertsFromToolbarAndPopup() throws Exception {
		showTree();
		PolicyElement aes = doc.getApplicationEnvironments();
		PolicyElement payserver = aes.getChildAt(0);
		select(aes);
		// Inserting on the collection itself appends, so with the single PAYSERVER child the new
		// one becomes child 1.
		choose(popup(aes), "Insert", "ApplicationEnvironment");
		assertEquals(2, aes.childCount());
		assertSame(aes.getChildAt(1), selected());

		select(payserver);
		press("insertBeforeButton");
		assertEquals(3, aes.childCount());
		assertSame(aes.getChildAt(0), selected());
		select(payserver);
		press("insertAfterButton");
		// Counts so far: [PAYSERVER, new] becomes [new, PAYSERVER, new] after Insert Before and
		// [new, PAYSERVER, new, new] after Insert After. Each time the new element is selected.
		assertSame(aes.getChildAt(2), selected());
		choose(popup(payserver), "Insert Before", "ApplicationEnvironment");
		choose(popup(payserver), "Insert After", "ApplicationEnvironment");
		assertEquals(6, aes.childCount());
		// The two popup inserts add one element before and one after PAYSERVER, giving 6 children
		// with PAYSERVER at index 2.
		assertEquals(2, aes.getIndexOfChild(payserver));
		// The tree model must report the same count as the document, so the tree was told of the
		// inserts.
		assertEquals(6, edt(() -> tree.getModel().getChildCount(aes)));

		PolicyElement goals = element("ServiceClass", "SRVLO").getChildAt(0);
		choose(popup(goals.getChildAt(0)), "Replace by", "Velocity");
		assertEquals("Velocity", goals.getChildAt(0).getType());
		assertSame(goals.getChildAt(0), selected());
	}

	@Test
	void treeCutsCopiesPastesAndDeletes() throws Exception {
		showTree();
		PolicyElement resources = doc.getResources();
		PolicyElement db2 = resources.getChildAt(0);
		select(db2);
		press("copyButton");
		select(resources.getChildAt(1));
		// The paste lands after the selected second child, so the copy becomes child 2 and is a
		// new element, not the copied one.
		press("pasteButton");
		assertEquals(3, resources.childCount());
		assertTrue(resources.getChildAt(2).getAttributeValue("Name").startsWith("DB2_UP"));
		assertNotSame(db2, resources.getChildAt(2));

		PolicyElement copy = resources.getChildAt(2);
		choose(popup(copy), "Cut");
		assertEquals(2, resources.childCount());
		// Cut moves the very same instance to the clipboard, with no copy made.
		assertSame(copy, frame.getPed().getClipboard());
		// Pasting the clipboard before DB2 puts the cut instance at index 0 and selects it. The
		// delete button then removes the selected element.
		choose(popup(db2), "Insert Before", "Clipboard");
		assertSame(copy, resources.getChildAt(0));
		assertSame(copy, selected());
		press("deleteButton");
		assertEquals(2, resources.childCount());
		assertEquals(2, edt(() -> tree.getModel().getChildCount(resources)));
	}

	@Test
	void treeExpandsCollapsesAndNavigates() throws Exception {
		showTree();
		select(doc);
		// Expanding from the root opens every level, so even a rule nested two levels under a
		// classification becomes visible.
		press("expandButton");
		PolicyElement cics = element("Classification", "CICS");
		PolicyElement nested = cics.getChildAt(0).getChildAt(0);
		assertTrue(edt(() -> tree.isVisible(tree.getTreePathOfPolicyElement(nested))));
		select(doc);
		press("collapseButton");
		// After the collapse only the root row and one row per child of the root remain, hence
		// childCount + 1.
		assertEquals(doc.childCount() + 1, edt(() -> tree.getRowCount()));

		PolicyElement classifications = doc.getClassifications();
		choose(popup(classifications), "Expand");
		assertTrue(edt(() -> tree.isVisible(tree.getTreePathOfPolicyElement(nested))));
		choose(popup(classifications), "Collapse");
		assertFalse(edt(() -> tree.isExpanded(tree.getTreePathOfPolicyElement(classifications))));

		// the classification and the rule that use ONLHI come into view
		PolicyElement onlhi = element("ServiceClass", "ONLHI");
		choose(popup(onlhi), "Expand Related");
		assertTrue(edt(() -> tree.isVisible(tree.getTreePathOfPolicyElement(cics.getChildAt(0)))));

		// The submenu entry text names the related element as the menu lists it.
		choose(popup(onlhi), "Navigate To", "Classification: CICS (2)");
		assertSame(cics, selected());
	}

	@Test
	void treeSearchMarksAndCountsMatches() throws Exception {
		showTree();
		// the resource, the scheduling environment, its resource name and a rule hold it
		assertEquals(4, search(1, -1, "night"));
		assertTrue(status().contains("4"));
		// the first match is selected and its text is bold
		PolicyElement rule = element("Classification", "TSO").getChildAt(0).getChildAt(0);
		assertSame(rule, selected());
		assertTrue(bold(attributeField(rule, "QualifierValue")));

		// within one component only
		assertEquals(1, search(0, doc.getIndexOfChild(doc.getResources()), "night"));
		assertEquals(0, search(1, -1, "no such text"));
		// With no match the status shows message 6011, which search maps to 0.
		assertEquals(message("6011"), status());
		assertEquals(1, search(1, -1, "SAMPLESD"));
		press("resetSearchButton");
		assertEquals(message("6013"), status());
		// Resetting the search also removes the bold marking from the earlier match.
		assertFalse(bold(attributeField(rule, "QualifierValue")));
	}

	// ------------------------------------------------------------------ table view

	@Test
	void tablesListTheirRowsAndCellEditsChangeTheDocument() throws Exception {
		SDTable workloads = table("Workloads and Service Classes");
		assertEquals("Service Classes", edt(() -> workloads.getColumnName(1)));
		PolicyElement onlhi = element("ServiceClass", "ONLHI");
		int row = workloads.tableModel.getRowOf(onlhi);
		assertEquals(List.of("ONLINE", "ONLHI", ""),
				List.of(rendered(workloads, row, 0), rendered(workloads, row, 1), rendered(workloads, row, 3)));
		// The row after a service class is its goal: column 3 holds the goal type and column 7 its
		// value.
		assertEquals("Percentile Response Time", rendered(workloads, row + 1, 3));
		assertEquals("90", rendered(workloads, row + 1, 7));
		SDTable scOverrides = table("Service Policies");
		// The Service Policies tab holds two tables; the second lists the resource group
		// overrides.
		SDTable rgOverrides = edt(() -> tables(tables.getSelectedComponent()).get(1));
		assertEquals("ONLHI", rendered(scOverrides, 2, 1));
		assertEquals("RGLIMIT", rendered(rgOverrides, 2, 1));
		assertEquals("80", rendered(rgOverrides, 2, 4));
		SDTable classifications = table("Classifications");
		assertEquals(8, edt(() -> classifications.getRowCount()));

		SDTable groups = table("Resource Groups");
		// editCellAt returns true only when the cell starts an editor. Row 1, column 3 is the
		// second resource group's maximum capacity.
		assertTrue(edt(() -> groups.editCellAt(1, 3)));
		edt(() -> {
			JTextField cell = (JTextField) groups.getEditorComponent();
			cell.selectAll();
			cell.replaceSelection("60");
			// stopCellEditing writes the typed value into the document; without it the edit would
			// stay in the editor.
			groups.getCellEditor().stopCellEditing();
		});
		assertEquals("60", doc.getResourceGroups().getChildAt(1).getAttributeValue("CapacityMaximum"));
		assertEquals("60", rendered(groups, 1, 3));
	}

	@Test
	void tableInsertsFromToolbarAndPopup() throws Exception {
		SDTable rcs = table("Report Classes");
		PolicyElement root = doc.getReportClasses();
		int count = root.childCount();
		selectRow(rcs, 0);
		press("insertBeforeButton");
		assertEquals(count + 1, root.childCount());
		// Insert Before on row 0 selects the new element at row 0. Insert After then selects the
		// one at row 1, and the two popup inserts bring the total to count + 4.
		assertEquals(0, edt(() -> rcs.getSelectedRow()));
		press("insertAfterButton");
		assertEquals(1, edt(() -> rcs.getSelectedRow()));
		choose(popup(rcs, 1), "Insert Before", "ReportClass");
		choose(popup(rcs, 1), "Insert After", "ReportClass");
		assertEquals(count + 4, root.childCount());
		assertEquals(count + 4, edt(() -> rcs.getRowCount()));

		// a workload row takes a new service class into its service classes
		SDTable workloads = table("Workloads and Service Classes");
		PolicyElement classes = element("Workload", "ONLINE").getChildAt(0);
		int n = classes.childCount();
		// The popup is opened on the workload's row, the parent of the service class collection,
		// and the new class is appended to the collection.
		choose(popup(workloads, workloads.tableModel.getRowOf(classes.getParent())), "Insert", "ServiceClass");
		assertEquals(n + 1, classes.childCount());
		assertSame(classes.getChildAt(n), workloads.selectedPolicyElement);

		PolicyElement goals = element("ServiceClass", "BATLOW").getChildAt(0);
		// The table popup spells the entry "Replace By", unlike the tree popup's "Replace by".
		choose(popup(workloads, workloads.tableModel.getRowOf(goals.getChildAt(0))), "Replace By", "Velocity");
		assertEquals("Velocity", goals.getChildAt(0).getType());
		assertEquals("Velocity", rendered(workloads, workloads.tableModel.getRowOf(goals.getChildAt(0)), 3));
	}

	@Test
	void tableCutsCopiesPastesAndDeletes() throws Exception {
		SDTable workloads = table("Workloads and Service Classes");
		PolicyElement classes = element("Workload", "BATCH").getChildAt(0);
		int n = classes.childCount();
		selectRow(workloads, workloads.tableModel.getRowOf(element("ServiceClass", "SRVLO")));
		press("copyButton");
		// a workload row takes the service class from the clipboard into its service classes
		choose(popup(workloads, workloads.tableModel.getRowOf(classes.getParent())), "Insert", "Clipboard");
		assertEquals(n + 1, classes.childCount());
		assertTrue(classes.getChildAt(n).getAttributeValue("Name").startsWith("SRVLO"));
		assertSame(classes.getChildAt(n), workloads.selectedPolicyElement);

		// the qualifier names of a classification group
		SDTable groups = table("Classification Groups");
		PolicyElement names = element("ClassificationGroup", "PAYTRX").getChildAt(0);
		PolicyElement pay1 = names.getChildAt(0);
		// In this table row 0 is the group and row i is name i - 1, so row 1 is PAY1. The cut
		// leaves the group row and one name, which is 2 rows.
		choose(popup(groups, 1), "Cut");
		assertSame(pay1, frame.getPed().getClipboard());
		assertEquals(2, edt(() -> groups.getRowCount()));
		selectRow(groups, 1);
		press("pasteButton");
		assertSame(pay1, names.getChildAt(1));
		// The paste goes after the selected name, so PAY1 becomes child 1, at row 2, and stays
		// selected.
		assertEquals(2, edt(() -> groups.getSelectedRow()));
		choose(popup(groups, 2), "Copy");
		assertEquals("PAY1", frame.getPed().getClipboard().getAttributeValue("Name"));
		press("pasteButton");
		assertEquals(3, names.childCount());
		assertEquals(4, edt(() -> groups.getRowCount()));
		// After the copy and paste the group has 3 names in 4 rows. Deleting row 3 and then row 1
		// removes the copy and the other name, leaving only PAY1.
		choose(popup(groups, 3), "Delete");
		selectRow(groups, 1);
		press("deleteButton");
		assertEquals(1, names.childCount());
		assertSame(pay1, names.getChildAt(0));
		assertEquals(2, edt(() -> groups.getRowCount()));
	}

	@Test
	void tableNavigatesToTheElementsThatUseARow() throws Exception {
		SDTable groups = table("Resource Groups");
		choose(popup(groups, 1), "Jump To", "Override in Service Policy: WEEKEND");
		assertEquals("Service Policies", edt(() -> tables.getTitleAt(tables.getSelectedIndex())));
		SDTable rgOverrides = edt(() -> tables(tables.getSelectedComponent()).get(1));
		// The element reached is the WEEKEND policy's resource group override of this group, which
		// the jump selects in the second table.
		assertSame(doc.getServicePolicies().getChildAt(1).getChildAt(1).getChildAt(0),
				rgOverrides.selectedPolicyElement);
	}

	@Test
	void tableSearchMarksAndCountsMatches() throws Exception {
		SDTable classifications = table("Classifications");
		// column Service Class of the classifications tab
		assertEquals(3, search(0, 5, "srv"));
		assertTrue(status().contains("3"));
		assertTrue(renderedBold(classifications, 5, 4));
		assertFalse(renderedBold(classifications, 5, 0));
		assertEquals(0, search(1, -1, "no such text"));
		assertEquals(message("6011"), status());
		assertTrue(search(1, -1, "DB2") >= 3);
		press("resetSearchButton");
		assertEquals(message("6013"), status());
		assertFalse(renderedBold(classifications, 5, 4));
	}

	@Test
	void notesTypedOnTheServiceDefinitionTabAreStoredWithinTheirLimits() throws Exception {
		// Notes are typed on the Service Definition tab of the table view, so that view and tab
		// are shown first.
		click(field(frame, "tableLayout"));
		waitFor(() -> frame.getCurrentView() == tables);
		JTextArea input = edt(() -> {
			tables.setSelectedIndex(tables.indexOfTab("Service Definition"));
			return ((TabServiceDefinition) tables.getSelectedComponent()).notepadInput;
		});
		Notes notes = doc.getNotes();
		// a typed line becomes a note; a line over 80 characters is stored in pieces
		edt(() -> {
			input.setCaretPosition(input.getDocument().getLength());
			// The line is 6 + 94 = 100 characters, stored as one note of 80 ("Typed " plus 74 x)
			// and one of 20.
			input.replaceSelection("Typed " + "x".repeat(94));
		});
		assertEquals(4, notes.childCount());
		assertEquals("Typed " + "x".repeat(74), notes.getNoteAt(2).getText());
		assertEquals("x".repeat(20), notes.getNoteAt(3).getText());
		// the lines past the limit are not stored, and the status line says so
		FileJobsTest.noStatusHold(frame);
		// Setting 600 lines stores only 500 notes, and the status line shows message 6000 with the
		// 500.
		edt(() -> input.setText("line\n".repeat(600)));
		assertEquals(500, notes.childCount());
		assertEquals(new com.ibm.wlm.error.WSEMessage("6000", "500").getLocalizedMessageWithoutId(), status());
	}

	// ------------------------------------------------------------------ both views

	@Test
	void sortingReordersBothViews() throws Exception {
		showTree();
		PolicyElement workloads = doc.getWorkloads();
		// shown expanded before
		assertEquals(names(workloads), treeNames(workloads));
		select(workloads);
		press("sortAscButton");
		// The document order changes, not just the display.
		assertEquals(List.of("BATCH", "ONLINE", "SERVERS"), names(workloads));
		// the sorted collection stays selected and open
		assertSame(workloads, selected());
		assertTrue(edt(() -> tree.isExpanded(tree.getSelectionPath())));
		assertEquals(List.of("BATCH", "ONLINE", "SERVERS"), treeNames(workloads));
		press("sortDesButton");
		assertSame(workloads, selected());
		assertTrue(edt(() -> tree.isExpanded(tree.getSelectionPath())));
		assertEquals(List.of("SERVERS", "ONLINE", "BATCH"), treeNames(workloads));

		SDTable table = table("Workloads and Service Classes");
		// The descending sort above put SERVERS first. Selecting its row and sorting ascending in
		// the table sorts the same workloads collection.
		assertEquals("SERVERS", rendered(table, 0, 0));
		selectRow(table, 0);
		press("sortAscButton");
		assertEquals(List.of("BATCH", "ONLINE", "SERVERS"), names(workloads));
		assertEquals("BATCH", rendered(table, 0, 0));
		// Column 0 shows the workload name on every row of that workload, so the last row belongs
		// to SERVERS.
		assertEquals("SERVERS", rendered(table, edt(() -> table.getRowCount()) - 1, 0));
	}

	// ------------------------------------------------------------------ helpers

	static void showTree() {
		// The toolbar button is clicked and the test waits until the window reports the tree view
		// as current.
		click(field(frame, "hierarchicalLayout"));
		waitFor(() -> frame.getCurrentView() == treeView);
	}

	/** Shows the table view with the tab and returns its (first) table. */
	static SDTable table(String tab) {
		click(field(frame, "tableLayout"));
		waitFor(() -> frame.getCurrentView() == tables);
		edt(() -> tables.setSelectedIndex(tables.indexOfTab(tab)));
		// Tables are searched depth-first in component order, so the first table is the first one
		// in the tab's layout.
		return edt(() -> tables(tables.getSelectedComponent()).get(0));
	}

	static List<SDTable> tables(Component c) {
		List<SDTable> r = new ArrayList<SDTable>();
		if (c instanceof SDTable)
			r.add((SDTable) c);
		else if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				r.addAll(tables(child));
		return r;
	}

	static void selectRow(SDTable t, int row) {
		// Without toggle or extend, this replaces the selection with the row, as a plain click
		// does.
		edt(() -> t.changeSelection(row, 0, false, false));
	}

	static void select(PolicyElement pe) {
		edt(() -> {
			TreePath p = tree.getTreePathOfPolicyElement(pe);
			// The parent must be expanded for the path to have a row. Scrolling makes sure the row
			// has bounds on screen for later mouse events.
			tree.expandPath(p.getParentPath());
			tree.setSelectionPath(p);
			tree.scrollPathToVisible(p);
		});
	}

	static PolicyElement selected() {
		return edt(() -> tree.getSelectedPolicyElement());
	}

	/** The element of the type whose first attribute has the value. */
	static PolicyElement element(String type, String value) {
		return element(doc, type, value);
	}

	/**
	 * Searches depth-first, children in order, and returns the first element whose type matches
	 * and whose first attribute holds the value, or null when none does.
	 */
	static PolicyElement element(PolicyElement pe, String type, String value) {
		if (pe.getType().equals(type) && value.equals(pe.getAttributeAt(0).getValue()))
			return pe;
		for (int i = 0; i < pe.childCount(); i++) {
			PolicyElement found = element(pe.getChildAt(i), type, value);
			if (found != null)
				return found;
		}
		return null;
	}

	static List<String> names(PolicyElement parent) throws Exception {
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < parent.childCount(); i++)
			r.add(parent.getChildAt(i).getAttributeValue("Name"));
		return r;
	}

	/** The names the tree shows below the element, in row order. */
	static List<String> treeNames(PolicyElement parent) {
		return edt(() -> {
			TreePath p = tree.getTreePathOfPolicyElement(parent);
			tree.expandPath(p);
			List<String> r = new ArrayList<String>();
			// The walk runs through the rows below the parent while they are still its
			// descendants. Rows of expanded grandchildren are skipped, because only rows whose
			// parent path is p are kept.
			for (int row = tree.getRowForPath(p) + 1; row < tree.getRowCount()
					&& p.isDescendant(tree.getPathForRow(row)); row++)
				if (tree.getPathForRow(row).getParentPath().equals(p))
					r.add(((PolicyElement) tree.getPathForRow(row).getLastPathComponent()).getAttributeValue("Name"));
			return r;
		});
	}

	/** The value field of the attribute in the tree view's attribute panel. */
	static AttributeTextField attributeField(PolicyElement pe, String name) {
		return edt(() -> {
			// Expanding the parent gives the element a tree row, and with it the line of fields in
			// the attribute panel.
			tree.expandPath(tree.getTreePathOfPolicyElement(pe).getParentPath());
			return find(treeView.sdAttrPanel, AttributeTextField.class,
					f -> f.att.getParent() == pe && f.att.getName().equals(name));
		});
	}

	/** The number of problems listed for elements whose names hold the text. */
	static int problems(String text) {
		// Column 3 of the problem table holds the text matched against the element name.
		ErrorTableModel problems = field(field(frame, "helpErrorPane"), "errTabMod");
		return edt(() -> {
			int n = 0;
			for (int i = 0; i < problems.getRowCount(); i++)
				if (((String) problems.getValueAt(i, 3)).contains(text))
					n++;
			return n;
		});
	}

	/** Presses the toolbar button, which must be enabled. */
	static void press(String name) {
		AbstractButton b = field(frame, name);
		// doClick on a disabled button fires no action, so without this check a press would pass
		// silently.
		assertTrue(edt(() -> b.isEnabled()), name + " is disabled");
		edt(() -> b.doClick());
	}

	/** Right-clicks the tree row of the element and returns the popup menu that opens. */
	static JPopupMenu popup(PolicyElement pe) {
		edt(() -> {
			TreePath p = tree.getTreePathOfPolicyElement(pe);
			tree.expandPath(p.getParentPath());
			tree.scrollPathToVisible(p);
			// The press is sent with the popup trigger flag set, which is what opens the context
			// menu.
			rightClick(tree, tree.getPathBounds(p));
		});
		return waitFor(() -> showing(SDAbstractPopupMenu.class));
	}

	static JPopupMenu popup(SDTable t, int row) {
		edt(() -> {
			Rectangle r = t.getCellRect(row, 0, true);
			t.scrollRectToVisible(r);
			rightClick(t, r);
		});
		return waitFor(() -> showing(SDAbstractPopupMenu.class));
	}

	static void rightClick(JComponent c, Rectangle r) {
		// The point is 5 pixels in from the left edge and halfway down the row, inside the row or
		// cell.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + r.height / 2, 1, true, MouseEvent.BUTTON3));
	}

	static <T extends JPopupMenu> T showing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			// Only showing windows are searched, and the first showing popup of the type is
			// returned.
			T m = w.isShowing() ? find(w, type, JPopupMenu::isShowing) : null;
			if (m != null)
				return m;
		}
		return null;
	}

	/** Chooses the item at the end of the path of submenu texts, then closes the menu. */
	static void choose(JPopupMenu menu, String... path) {
		edt(() -> {
			Component[] items = menu.getComponents();
			JMenuItem item = null;
			for (String text : path) {
				item = null;
				for (Component c : items)
					if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
						item = (JMenuItem) c;
				assertNotNull(item, "no entry " + text + " in " + texts(menu));
				assertTrue(item.isEnabled(), text + " is disabled");
				// A submenu's own components are searched for the next text in the path, so only
				// the final item is clicked.
				if (item instanceof JMenu)
					items = ((JMenu) item).getMenuComponents();
			}
			// The popup is hidden before the click, so it is already closed when the action runs.
			menu.setVisible(false);
			item.doClick();
		});
	}

	static List<String> texts(Component menu) {
		List<String> r = new ArrayList<String>();
		Component[] cs = menu instanceof JMenu ? ((JMenu) menu).getMenuComponents()
				: ((Container) menu).getComponents();
		for (Component c : cs)
			if (c instanceof JMenuItem)
				r.add(((JMenuItem) c).getText() + (c instanceof JMenu ? texts(c) : ""));
		return r;
	}

	/** Searches as the search bar does and returns the number of matches from the status line. */
	static int search(int area, int column, String text) {
		SearchPanel panel = field(frame, "searchPanel");
		edt(() -> {
			JComboBox<?> areas = field(panel, "areaList");
			areas.setSelectedIndex(area);
			JComboBox<?> columns = field(panel, "columnList");
			// A column of -1 leaves the column list as it is.
			if (column >= 0)
				columns.setSelectedIndex(column);
			((JTextField) field(panel, "textField")).setText(text);
		});
		press("searchButton");
		String s = status();
		// Checked first because the no-match message is not parsed as a count.
		if (s.equals(message("6011")))
			return 0;
		// Takes the first run of digits in the status text, so a status reading "4 matches" gives
		// 4.
		return Integer.parseInt(s.replaceAll("\\D*(\\d+).*", "$1"));
	}

	static String message(String id) {
		return new com.ibm.wlm.error.WSEMessage(id).getLocalizedMessageWithoutId();
	}

	static String status() {
		return edt(() -> ((JLabel) field(frame, "statusLine")).getText());
	}

	/** The text the table shows in the cell (the renderer is shared, so it is read at once). */
	static String rendered(SDTable t, int row, int column) {
		return edt(() -> {
			// prepareRenderer sets up the shared renderer for this cell, and the text is read in
			// the same event-thread call, before another cell reuses it.
			StyledDocument d = rendering(t, row, column);
			return d.getText(0, d.getLength());
		});
	}

	static boolean renderedBold(SDTable t, int row, int column) {
		return edt(() -> bold(rendering(t, row, column)));
	}

	static StyledDocument rendering(SDTable t, int row, int column) {
		return ((SDTableCellRenderer) t.prepareRenderer(t.getCellRenderer(row, column), row, column))
				.getStyledDocument();
	}

	static boolean bold(AttributeTextField f) {
		return edt(() -> bold((StyledDocument) f.getDocument()));
	}

	/** Whether the text starts in bold, as search matches are marked. */
	static boolean bold(StyledDocument d) {
		// Only the character element at offset 0 is checked, which is where a marked match starts.
		return StyleConstants.isBold(d.getCharacterElement(0).getAttributes());
	}
}
