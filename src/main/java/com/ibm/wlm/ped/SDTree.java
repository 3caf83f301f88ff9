package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEInformation;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.CollectionElement;
import com.ibm.wlm.sld.PolicyAttribute;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.PolicyElementFactory;
import com.ibm.wlm.sld.ServiceClassGoal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 	JTree representation of the Policy Element Directory.
 */
public class SDTree extends JTree
	implements MouseListener, MouseMotionListener, TreeSelectionListener
{
	SDTreeView treeView;       //!< Panel containing the tree.
	static String copyright() {
		return (
"\n\nLicensed Materials - Property of Example Corp\n"+
"Package: com.ibm.wlm\n"+
"(C) Copyright Example Corp. 2006. All Rights Reserved.\n" +
"US Government Users Restricted Rights - Use, duplication or\n"+
"disclosure restricted by GSA ADP Schedule Contract with Example Corp."+
"\n\n");
	}
	SDTreeModel treeModel = null;    //!< TreeModel of the PolicyElementDirectory.
	SDAttrPanel attributePanel;      //!< Display panel with attributes of selected element.
	Hashtable colorHT = new Hashtable();     //!< PolicyElements to Color association.
	PolicyElement selectedPolicyElement = null; //!< Tree element currently selected.
	TreePath selectionPath = null; //!< TreePath of selected element.
       
	
	/**
		Constructor.
		@param	treeView		Panel containing the tree.
		@param	trModel			TreeModel representing the PED Tree.
		@param	ap				Attribute panel displaying the attributes of 
								the selected element.
	 */
	public SDTree(SDTreeView treeView, TreeModel trModel, SDAttrPanel ap) {
		super(trModel);

		this.treeView = treeView;
		this.treeModel = (SDTreeModel) trModel;
		this.attributePanel = ap;

		addTreeExpansionListener(attributePanel);
		addTreeWillExpandListener(attributePanel);
		addMouseListener(this);
		addMouseMotionListener(this);
		// Single selection, so valueChanged only has to track one lead path.
		this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		addTreeSelectionListener(this);

		setCellRenderer(new SDTreeCellRenderer());
		setCellEditor(new SDTreeCellEditor(this));
		setEditable(true);

	       
		this.putClientProperty("JTree.lineStyle", "Angled");
		setMinimumSize(new Dimension(50, 40));

		InputMap im = getInputMap(JComponent.WHEN_FOCUSED);
		im.put(PedUtil.getKeyStroke("Copy_Key_CTRL"), "actionCopy");
		im.put(PedUtil.getKeyStroke("Paste_Key_CTRL"), "actionPaste");
		im.put(PedUtil.getKeyStroke("Cut_Key_CTRL"), "actionCut");

		ActionMap am = getActionMap();
		am.put("actionCopy", new AbstractAction("actionCopy") 
			{
				public void actionPerformed(ActionEvent evt) 
				{
					try {
						// Shortcuts follow the frame's button state: the key does nothing while
						// its button is disabled. Messages thrown by the action appear in the
						// status line instead of propagating.
						if (SDTree.this.isCopyButtonEnabled() )
						{
							copy();
						}
					}
					catch (WSEMessage e) 
					{
						setStatusLine(e);
					}
				}
			}
		);
		am.put("actionPaste", new AbstractAction("actionPaste")	{
				public void actionPerformed(ActionEvent evt) 
				{
					try {
						if (SDTree.this.isPasteButtonEnabled() )
						{
							paste();
						}
					}
					catch (WSEMessage e) 
					{
						setStatusLine(e);
					}
				}
			}
		);
		am.put("actionCut", new AbstractAction("actionCut")	{
				public void actionPerformed(ActionEvent evt) 
				{
					try {
						if (SDTree.this.isCutButtonEnabled() )
						{
							cut();
						}
					}
					catch (WSEMessage e) 
					{
						setStatusLine(e);
					}
				}
			}
		);
		setInputMap(JComponent.WHEN_FOCUSED, im);
		setActionMap(am);
	}
	
	/**
		Keep the help text panel up to date with the currently selected 
		PolicyElement.
		@param	policyElement	currently selected policy element.
	 */
	public void setHelpText(PolicyElement policyElement) {
		String helpString;

		helpString = ContextHelper.getHelpText(policyElement);
		treeView.getPedFrame().setHelpText(helpString);
	}
	
	/**
		Sets given string as status line text.
		@param	t	text to be set into status line.
	 */
	public void setStatusLine(String t) {
		treeView.getPedFrame().setStatusLine(t);
	}
	
	/**
		Sets given messages text as status line text.
		@param	m	message to be set into status line.
	 */
	public void setStatusLine(WSEMessage m) {
		treeView.getPedFrame().setStatusLine(m);
	}
	
    /**
     * The maximum size is tied to the preferred size so layouts do not stretch the tree.
     */
    public Dimension getMaximumSize() { 
		return getPreferredSize();
    }

    // MouseListener interface 
    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
		checkPopup(e);
    }
 
    public void mouseClicked(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
		checkPopup(e);
    }

	/**
		check if current mouse event triggered the trees popup menu.
		@param	e	mouse event
	*/
	private void checkPopup(MouseEvent e) {
		int onmask = InputEvent.BUTTON3_DOWN_MASK;
	    int offmask =
    	    InputEvent.BUTTON1_DOWN_MASK | 
        	InputEvent.SHIFT_DOWN_MASK   |
        	InputEvent.CTRL_DOWN_MASK;
    
        // Opens the popup only while the right button is held and the left button, Shift and Ctrl
        // are not. This is checked from both mousePressed and mouseReleased.
        if ((e.getModifiersEx() & (onmask|offmask)) == onmask) {
            TreePath selectionPath;
            if ((selectionPath = getPathForLocation(e.getX(), e.getY())) != null) {
				// The clicked row is selected first. That fires valueChanged, which updates
				// selectedPolicyElement before the popup menu is built with it.
				setSelectionPath(selectionPath);
				JPopupMenu popup = new SDTreePopupMenu(treeView, 
																	selectedPolicyElement, this);
	                popup.show(this, e.getX(), e.getY());
            }
        }
    }

    // MouseMotionListener interface 
    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

	/**
		If selection is changed, propagate this information to show the 
		correspondend element attributes in the attribute panel.
		@param	event	change event.
	 */
	public void valueChanged(TreeSelectionEvent event) {
		Color cc;
		int row;
		PolicyElement sde;

		// This must run before selectionPath is overwritten below: the old path is still needed to
		// find the row to deselect.
		if (selectedPolicyElement != null) {
			cc = (Color) colorHT.get(selectedPolicyElement);
			// The attribute panel is addressed by tree row index. getRowForPath gives -1 when the
			// old path is no longer shown, and that value is passed on unchanged.
			row = getRowForPath(selectionPath);
			attributePanel.deselect(row, cc);
		}
		// The lead path is null when the selection is cleared, for example after the selected node
		// is removed.
		selectionPath = event.getNewLeadSelectionPath();
		if (selectionPath != null) {
			sde = (PolicyElement)selectionPath.getLastPathComponent();
			if (sde != null) {
				selectedPolicyElement = sde;
				cc = (Color) colorHT.get(selectedPolicyElement);
				row = getRowForPath(selectionPath);
				attributePanel.select(row, cc);
				setStatusLine(sde.firstErrorMessage());
				setHelpText(selectedPolicyElement);
				// Button states are recomputed on every selection that has an element.
				treeView.getPedFrame().getPed().revisiteInteraction();
			}
		}
		else { 
			// selectionPath is already null here, so the next change skips the deselect step.
			selectedPolicyElement = null;
		}
	}

	/**
	  Executes necessary actions to refresh all buttons based on selected tree entry.
	  Negative event ids disable a button, the matching positive ids enable it.
	 */
	public void revisiteInteraction() {
		// Every event starts disabled and all eight are always sent. Buttons enabled for an
		// earlier selection are therefore switched off when nothing qualifies anymore.
		PedEvent cut      = new PedEvent(this, -1);
		PedEvent copy     = new PedEvent(this, -2);
		PedEvent paste    = new PedEvent(this, -3);
		PedEvent insertB  = new PedEvent(this, -4);
		PedEvent insertA  = new PedEvent(this, -5);
		PedEvent delete   = new PedEvent(this, -8);
		PedEvent sortA    = new PedEvent(this, -6);
		PedEvent sortD    = new PedEvent(this, -7);

		if (selectedPolicyElement != null) {
			if (selectedPolicyElement instanceof CollectionElement) {
				sortA    = new PedEvent(this, 6);
				sortD    = new PedEvent(this, 7);
			}
			if (selectedPolicyElement.isCloneable()) {
				copy  = new PedEvent(this, 2);
			}
			if (selectedPolicyElement.isRemovable()) {
				delete   = new PedEvent(this, 8);
			}
			if (selectedPolicyElement.isCloneable() && 
				selectedPolicyElement.isRemovable()) {
				cut   = new PedEvent(this, 1);
			}
			// Paste is enabled only if the clipboard element may follow the selected one. A
			// rejection from checkPositionAfter is swallowed on purpose and simply leaves paste
			// disabled.
			if (treeView.getPedFrame().getPed().getClipboard() != null) {
				try {
					selectedPolicyElement.checkPositionAfter(
						treeView.getPedFrame().getPed().getClipboard());
					paste = new PedEvent(this, 3);
				}catch(WSEMessage t) {}
			}
			// Insert before and insert after stay disabled for ServiceClassGoal and
			// CollectionElement selections.
			if (!((selectedPolicyElement instanceof ServiceClassGoal) || 
			  (selectedPolicyElement instanceof CollectionElement))) {
				insertA  = new PedEvent(this, 5);
				insertB  = new PedEvent(this, 4);
			}
		}
		treeView.getPedFrame().stateChanged(cut);
		treeView.getPedFrame().stateChanged(copy);
		treeView.getPedFrame().stateChanged(paste);
		treeView.getPedFrame().stateChanged(insertB);
		treeView.getPedFrame().stateChanged(insertA);
		treeView.getPedFrame().stateChanged(delete);
		treeView.getPedFrame().stateChanged(sortA);
		treeView.getPedFrame().stateChanged(sortD);
	}

	/**
	  Takes care of necessary actions to resume this methods usage.<br>
	 */
	public void active() {
		revisiteInteraction();
		if (selectedPolicyElement != null) {
			setHelpText(selectedPolicyElement);
			setStatusLine(selectedPolicyElement.firstErrorMessage());
		}
		else {
			// With no selection, help and the first error message are taken from the root element.
			PolicyElement pe = (PolicyElement)getModel().getRoot();
			setHelpText(pe);
			setStatusLine(pe.firstErrorMessage());
		}
	}

	/**
	  Takes care of necessary actions if this methods usage is suspended.<br>
	 */
	public void inactive() {}

	/**
	  Removes current selected element from the tree.<br>
	  The element is saved into the Clipboard.
	 */
	public PolicyElement cut() throws WSEMessage {
		if (selectedPolicyElement == null) {
			throw new WSEError("6027");
		}
		else if (!selectedPolicyElement.isRemovable()) {
			throw new WSEError("6030");
		}
		// Keep the element before calling delete(): delete() moves the selection, and valueChanged
		// then replaces selectedPolicyElement. The element itself, not a clone, goes into the
		// clipboard.
		PolicyElement savePE = selectedPolicyElement;
		delete();
		treeView.getPedFrame().getPed().setClipboard(savePE);
		treeView.getPedFrame().getPed().revisiteInteraction();
		setStatusLine(new WSEInformation("6016"));
		// By now selectedPolicyElement is whatever delete() selected afterwards, not the element
		// that was cut.
		return selectedPolicyElement;
	}

	/**
	  Clones the currently selected element and saves clone into Clipboard.<br>
	  @return Policy element tat was copied into Clipboard.
	 */
	public PolicyElement copy() throws WSEMessage {
		PolicyElement peClone;
		if (selectedPolicyElement == null) {
			throw new WSEError("6027");
		}
		if (!selectedPolicyElement.isCloneable()) {
			throw new WSEError(
				"6028");
		}
		else {
			try {
				peClone = (PolicyElement)selectedPolicyElement.clone();
			} catch(CloneNotSupportedException t) {
				// should not happen because of isCloneable call before
				throw new WSEError(
					"6028");
			}
			// A clone, not the selected element, is stored in the clipboard.
			treeView.getPedFrame().getPed().setClipboard(peClone);
			treeView.getPedFrame().getPed().revisiteInteraction();
			setStatusLine(new WSEInformation("6014"));
			return peClone;
		}
	}

	/**
	  Inserts element saved in Clipboard behind currently selected tree entry.<br>
	 */
	public void paste() throws WSEMessage {

		insertAfter("Clipboard");
		setStatusLine(new WSEInformation("6017"));
	}

	/**
		Replaces selected element by a new instance of element with given name.
		@param	actionCommand	name of the new element.
		@exception	WSEMessage	some message is thrown to be displayed in 
								message panel of the main frame.
	 */
	public void replaceBy(String actionCommand) throws WSEMessage {
		if (selectedPolicyElement == null) {
			throw new WSEError("6027");
		}
 
		PolicyElement newPolicyElement = null;
		// The "Clipboard" command is matched case-sensitively here and in insert(). insertBefore
		// and insertAfter ignore case.
		if (actionCommand.equals("Clipboard")) {
			newPolicyElement = 
				treeView.getPedFrame().getPed().getClipboard();
		} else {
			try {
				newPolicyElement = PolicyElementFactory.createElement(actionCommand);
			} catch (WSEMessage t) {
				throw new WSEFatalError("7000", 
					"SDTable.replaceBy()#1", 
					t.getLocalizedMessageWithoutId());
			}
		}
		if (newPolicyElement == null) {
			throw new WSEFatalError("7000", 
				"SDTable.replaceBy()#2", 
				"Element " + actionCommand + " could not be instantiated");
		}
		// The path is copied before replace() so that the new path is built from the old
		// selection's parent, whatever happens to the selectionPath field meanwhile.
		TreePath treePath = selectionPath;
		if (treeModel.replace(selectionPath, newPolicyElement) < 0) {
			throw new WSEError(
			"6032", actionCommand);
		}
		// The replacement takes the old element's place under the same parent.
		treePath = treePath.getParentPath().pathByAddingChild(newPolicyElement);
		setSelectionPath(treePath);
		setStatusLine(new WSEInformation("6018", actionCommand));
	}

	/**
		Inserts an element of given name into the tree model at the currently 
		selected element and selects the new element.
		@param	actionCommand	name of the element to be inserted.
		@exception	WSEMessage	some message is thrown to be displayed in 
								message panel of the main frame.
	 */
	public void insert(String actionCommand) throws WSEMessage {
		if (selectedPolicyElement == null) {
			throw new WSEError("6027");
		}

		PolicyElement newPolicyElement = null;
		if (actionCommand.equals("Clipboard")) {
			newPolicyElement = 
				treeView.getPedFrame().getPed().getClipboard();
		}
		else {
			try {
				newPolicyElement = 
					PolicyElementFactory.createElement(actionCommand);
			} catch (WSEMessage t) {
				throw new WSEFatalError("7000", 
					"SDTable.insert()#1", 
					t.getLocalizedMessageWithoutId());
			}
		}
		if (newPolicyElement == null) {
			throw new WSEFatalError("7000", 
				"SDTable.insert()#2", 
				"Element " + actionCommand + " could not be instantiated");
		}
		TreePath treePath = selectionPath;
		if (treeModel.insert(treePath, newPolicyElement) < 0) {
			throw new WSEFatalError(
				"7000", 
				"SDTable.insert()#3", 
				"Element " + actionCommand + " could not be inserted");
		}
		// The new element goes in at the selected path. Expanding that path makes the new element
		// show up as a row before it is selected.
		if (isCollapsed(treePath)) {
			expandPath(treePath);
		}
		// The model decides where the element lands, so its path is rebuilt from its parent chain.
		treePath = getTreePathOfPolicyElement(newPolicyElement);
		setSelectionPath(treePath);
		setStatusLine(
			new WSEInformation("6026", actionCommand));
	}

	/**
		Inserts given element at the position infront of currently selected 
		element into the tree.
		@param	actionCommand	name of the element to be inserted.
		@exception	WSEMessage	some message is thrown to be displayed in 
								message panel of the main frame.
	 */
	public void insertBefore(String actionCommand) throws WSEMessage {
		if (selectedPolicyElement == null) {
			throw new WSEError(
				"6027");
		}

		String[] possibleTypes = selectedPolicyElement.getPossibleTypesBefore();
		// A null or empty list of allowed types means nothing may go here. An information message
		// is raised and the tree stays unchanged.
		if ((possibleTypes == null) || (possibleTypes.length <= 0)) {
			throw new WSEInformation(
				"6023");
		}
		else {
			String policyElementType = actionCommand;
			// A null command falls back to the first allowed type.
			if (policyElementType == null) {
				policyElementType = possibleTypes[0];
			}
			PolicyElement newPolicyElement = null;
			if (policyElementType.equalsIgnoreCase("Clipboard")) {
				newPolicyElement = 
					treeView.getPedFrame().getPed().getClipboard();
			}
			else {
				try {
					newPolicyElement = 
						PolicyElementFactory.createElement(policyElementType);
				} catch (WSEMessage t) {
					throw new WSEFatalError("7000", 
						"SDTable.insertBefore()#1", 
						t.getLocalizedMessageWithoutId());
				}
			}
			if (newPolicyElement == null) {
				throw new WSEFatalError("7000", 
					"SDTable.insertBefore()#2", 
					"Element can not be instantiated");
			}
			TreePath treePath = selectionPath;
			if (treeModel.insertBefore(treePath, newPolicyElement) < 0) {
				throw new WSEFatalError("7000", 
					"SDTable.insertBefore()#3", 
					"Element can not be inserted before selected element");
			}
			treePath = treePath.getParentPath().pathByAddingChild(newPolicyElement);
			setSelectionPath(treePath);
			setStatusLine(
				new WSEInformation("6022", policyElementType));
		}
	}

	/**
		Inserts given element at the position behind the currently selected 
		element into the tree.
		@param	actionCommand	name of the element to be inserted.
		@exception	WSEMessage	some message is thrown to be displayed in 
								message panel of the main frame.
	 */
	public void insertAfter(String actionCommand) throws WSEMessage {
		if (selectedPolicyElement == null) {
			throw new WSEError(
				"6027");
		}
		String[] possibleTypes = selectedPolicyElement.getPossibleTypesAfter();
		if ((possibleTypes == null) || (possibleTypes.length <= 0)) {
			throw new WSEInformation(
				"6023");
		}
		else {
			String policyElementType = actionCommand;
			// A null command falls back to the first allowed type. Pasting uses this method, so
			// the clipboard element is placed after the selection.
			if (policyElementType == null) {
				policyElementType = possibleTypes[0];
			}
			PolicyElement newPolicyElement = null;
			if (policyElementType.equalsIgnoreCase("Clipboard")) {
				newPolicyElement = 
					treeView.getPedFrame().getPed().getClipboard();
			}
			else {
				try {
					newPolicyElement = 
						PolicyElementFactory.createElement(policyElementType);
				} catch (WSEMessage t) {
					throw new WSEFatalError("7000", 
						"SDTable.insertAfter()#1", 
						t.getLocalizedMessageWithoutId());
				}
			}
			if (newPolicyElement == null) {
				throw new WSEFatalError("7000", 
					"SDTable.insertAfter()#2", 
					"Element can not be instantiated");
			}
			TreePath treePath = selectionPath;
			if (treeModel.insertAfter(treePath, newPolicyElement) < 0) {
				throw new WSEFatalError("7000", 
					"SDTable.insertBefore()#3", 
					"Element can not be inserted after selected element");
			}
			treePath = treePath.getParentPath().pathByAddingChild(newPolicyElement);
			setSelectionPath(treePath);
			setStatusLine(
				new WSEInformation("6025", policyElementType));
		}
	}

	/**
		Removes selected element from the tree.
		@exception	WSEMessage	some message is thrown to be displayed in 
								message panel of the main frame.
	 */
	public void delete() throws WSEMessage {
		if (selectedPolicyElement == null) {
			throw new WSEError(
				"6027");
		}
		// The next selection is chosen before removal, while the sibling and parent links still
		// answer: successor first, then predecessor, then parent. A node with none of these leaves
		// the selection to the tree.
		PolicyElement saveSel = selectedPolicyElement.getSuccessor();
		if (saveSel == null) {
			saveSel = selectedPolicyElement.getPredecessor();
		}
		if (saveSel == null) {
			saveSel = selectedPolicyElement.getParent();
		}
		TreePath parentPath = selectionPath.getParentPath();
		// The model reports success as 0. Any other result is treated as a failed removal.
		if (treeModel.remove(selectionPath) != 0) {
			throw new WSEError(
				"6030");
		}
		// The parent is expanded so that the sibling chosen as the new selection is shown as a
		// row.
		expandPath(parentPath);
		if (saveSel != null) {
			TreePath treePath = getTreePathOfPolicyElement(saveSel);
			setSelectionPath(treePath);
		}
		setStatusLine(
			new WSEInformation("6015"));
	}

	/**
		Sorts the selected collection element ascending.
		@exception	WSEMessage if selected element is not of type 
		CollectionElement or if no element is selected at all.
	 */
	public void sortAsc() throws WSEMessage {
		if (selectedPolicyElement == null) {
			throw new WSEError(
				"6027");
		}
		if (!(selectedPolicyElement instanceof CollectionElement)) {
			throw new WSEMessage(
				"6033");
		}

		PolicyElement collection = selectedPolicyElement;
		((CollectionElement)collection).sortAscending();
		// Sorting reloads the tree from the root, so the collection is opened and selected again.
		focusElement(collection);
		setStatusLine(
			new WSEInformation("6009"));
	}

	/**
		Sorts the selected collection element descending.
		@exception	WSEMessage if selected element is not of type 
		CollectionElement or if no element is selected at all.
	 */
	public void sortDesc() throws WSEMessage {
		if (selectedPolicyElement == null) {
			throw new WSEError(
				"6027");
		}
		if (!(selectedPolicyElement instanceof CollectionElement)) {
			throw new WSEMessage(
				"6033");
		}

		PolicyElement collection = selectedPolicyElement;
		((CollectionElement)collection).sortDescending();
		// Sorting reloads the tree from the root, so the collection is opened and selected again.
		focusElement(collection);
		setStatusLine(
			new WSEInformation("6010"));
	}

	/**
		Expands the subtree of the selected element, or the complete tree 
		if nothing is selected.
	 */
	public void expandAll() {
		if (selectionPath != null) {
			int row = getRowForPath(selectionPath);
			// The row is -1 when an ancestor of the selection is collapsed. Nothing is expanded in
			// that case.
			if (row != -1) {
				expandNode(selectionPath);
				this.scrollRowToVisible(row);
				this.requestFocusInWindow();
			}
		}
		else {
			// getRowCount() grows as rows expand, so the loop also reaches the newly shown
			// descendants and opens the whole tree.
			for (int i = 0; i < getRowCount(); i++) {
				this.expandRow(i);
			}
			this.setSelectionRow(0);
			this.scrollRowToVisible(0);
			this.requestFocusInWindow();
		}
	}

	/**
	 * Recursive walk over the model's children. The recursion depth equals the depth of the
	 * subtree.
	 */
	private void expandNode(TreePath tp) {
		expandPath(tp);
		PolicyElement le = (PolicyElement)tp.getLastPathComponent();
		for (int i = 0 ; i < le.childCount() ; i++) {
			expandNode(tp.pathByAddingChild(le.getChildAt(i)));
		}
	}

	/**
		Collapses the subtree of the selected element, or the complete tree 
		leaving only the root element expanded if the root or nothing is selected.
	 */
	public void collapseAll() {
		if (selectionPath != null) {
			int row = getRowForPath(selectionPath);
			// Row 0 is the root, and -1 means the selection is not shown. Both fall through to
			// collapsing the whole tree.
			if (row > 0) {
				collapseNode(selectionPath);
				this.scrollRowToVisible(row);
				this.requestFocusInWindow();
				return;
			}
		}
		// Runs from the last row upward so collapsing a row never shifts rows still to be visited.
		// It stops before row 0, which keeps the root expanded.
		for (int i = getRowCount()-1; i > 0; i--) {
			this.collapseRow(i);
		}
		this.setSelectionRow(0);
		this.scrollRowToVisible(0);
		this.requestFocusInWindow();
	}

	/**
	 * Children are collapsed before the node itself. Re-expanding the node then shows its subtree
	 * collapsed instead of restoring old expansion states.
	 */
	private void collapseNode(TreePath tp) {
		PolicyElement le = (PolicyElement)tp.getLastPathComponent();
		for (int i = 0 ; i < le.childCount() ; i++) {
			collapseNode(tp.pathByAddingChild(le.getChildAt(i)));
		}
		collapsePath(tp);
	}

	/**
		This method selects the given element in the tree hierarchy.
		@param	o	Element to be located in the tree.
	 */
	public void focusElement(Object o) throws WSEMessage {
		PolicyElement pe = null;
		PolicyAttribute pa = null;
		if (o instanceof PolicyElement) {
			pe = (PolicyElement)o;
		}
		else if (o instanceof PolicyAttribute) {
			pa = (PolicyAttribute)o;
			// An attribute is located through the element that owns it.
			pe = pa.getParent();
		}
		else {
			throw new WSEError("6041");
		}
		TreePath path = getTreePathOfPolicyElement(pe);
		this.requestFocusInWindow();
		expandPath(path);
		setSelectionPath(path);
		scrollPathToVisible(path);
	}

	/**
		Helper method to id a currently existing tree path of the given 
		policy element.
		@param	sde	Policy element the tree path is looked up for.
		@return	TreePath that represents the given policy element.
	 */
	public TreePath getTreePathOfPolicyElement(PolicyElement sde) {
		// Builds the root-first path by walking parents. Example: C with parent B, whose parent is
		// root A, gives [A, B, C].
		Vector v = new Vector();
		while(sde != null) {
			v.add(0, sde);
			sde = sde.getParent();
		}
		return new TreePath(v.toArray());
	}

	/**
		Getter method for selected PolicyElement.
		@return Returns currently selected element in tree representation.
	 */
	public PolicyElement getSelectedPolicyElement() {
		return selectedPolicyElement;
	}

	/**
		Getter method for tree view panel containing the tree.
		@return Returns panel containing the PED.
	 */
	public SDTreeView getTreeView() {
		return treeView;
	}


	public boolean isCopyButtonEnabled() {
		return treeView.getPedFrame().isCopyButtonEnabled();
	}

	
	public boolean isCutButtonEnabled() {
		return treeView.getPedFrame().isCutButtonEnabled();
	}

	
	public boolean isPasteButtonEnabled() {
		return treeView.getPedFrame().isPasteButtonEnabled();
	}

}
