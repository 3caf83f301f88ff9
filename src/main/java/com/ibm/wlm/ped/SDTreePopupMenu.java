/*
 * Builds the right-click menu for one policy element in the tree, enabling each entry only when
 * the element's own rules permit it. The constructor asks the element for its referencing
 * elements, its allowed child, before, after and replacement types, and its removable and
 * cloneable flags, then turns each answer into menu items or a disabled submenu. A Clipboard entry
 * appears only when the clipboard's type matches an offered type and the element's position check
 * raises no WSEMessage. The expand, collapse and expand-related actions work on the SDTree given
 * to the constructor.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.ClassificationGroup;
import com.ibm.wlm.sld.IdAttribute;
import com.ibm.wlm.sld.NamedElement;
import com.ibm.wlm.sld.PolicyAttribute;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.ReportClass;
import com.ibm.wlm.sld.Resource;
import com.ibm.wlm.sld.ResourceGroup;
import com.ibm.wlm.sld.ServiceClass;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.border.BevelBorder;
import javax.swing.tree.TreePath;

/**
 * Class that handles the popup window for a tree element
 */
public class SDTreePopupMenu extends SDAbstractPopupMenu {

	/**
	 * Tree the menu was opened on; ExpandAction, CollapseAction and ViewAction all call it.
	 */
	protected SDTree tree;
	/**
	 * Element the menu was opened for; every enable check and action in this class reads it.
	 */
	protected PolicyElement selectedPolicyElement;

	// insert copyright string
	static String copyright() {
		return
		    "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	/**
	 * Constructor
	 *
	 * @param treeView TableInterface
	 */
	public SDTreePopupMenu(TableInterface treeView,
	                       PolicyElement policyElement,
	                       SDTree tr) {
		// The superclass gets the frame from the tree's own view, while treeView is passed through
		// as a separate argument.
		super(treeView, tr.treeView.getPedFrame());
		this.tree = tr;

		selectedPolicyElement = policyElement;

		// Set the label
			setLabel("Action");

		//  Define the border
		setBorder(new BevelBorder(BevelBorder.RAISED));
		AbstractAction subAction;

        // Navigate To starts out disabled. It is enabled only when the selected element is a
        // NamedElement with at least one referencing element, and the element's type decides which
        // builder fills it.
        JMenu subMenu = new JMenu("Navigate To");
		subMenu.setEnabled(false);
        
		if (selectedPolicyElement instanceof NamedElement) {
			NamedElement ne = (NamedElement) selectedPolicyElement;
            PolicyElement [] eV = ne.getReferencingElements();
			    if (eV != null && eV.length > 0) {
					if (selectedPolicyElement instanceof ReportClass) {
						jumpToMenuReportClass(subMenu, eV);    
					} else if (selectedPolicyElement instanceof ServiceClass) {
						jumpToMenuServiceClass(subMenu, eV);    
					} else if (selectedPolicyElement instanceof ClassificationGroup) {
						jumpToMenuClassificationGroup(subMenu, eV);    
					} else if (selectedPolicyElement instanceof Resource) {
						jumpToMenuResource(subMenu, eV);    
					} else if (selectedPolicyElement instanceof ResourceGroup) {
						jumpToMenuResourceGroup(subMenu, eV);    
					}
					subMenu.setEnabled(true);
				}
		}

		add(subMenu);

		this.addSeparator();

		boolean clipboardInsert = false;
		// Holds the clipboard's type when a clipboard exists. It is compared with each offered
		// type name below to decide whether a Clipboard entry may appear.
		String clipboardType = "";
		if (treeView.getPedFrame().getPed().getClipboard() != null) {
		 clipboardType =
			treeView.getPedFrame().getPed().getClipboard().getType();
		}
		String[] childNames = selectedPolicyElement.getPossibleChildTypes();
		subMenu = new JMenu("Insert");

		if (childNames != null) {
			for (int i = 0; i < childNames.length; i++) {
				// One InsertAction is added per allowed child type. A matching clipboard type only
				// marks that a Clipboard entry may be offered; the position check decides.
				subMenu.add(new InsertAction(childNames[i]));
				if (clipboardType.equals(childNames[i]))
					clipboardInsert = true;
			}
			if (clipboardInsert)
				try {
					// The clipboard is checked at index childCount, meaning as a new last child;
					// an element with 2 children is checked at position 2. A WSEMessage leaves the
					// Clipboard entry out.
					selectedPolicyElement.verifyInsertPositionAt(treeView.
					    getPedFrame().getPed().getClipboard(), selectedPolicyElement.childCount());
					subMenu.add(new InsertAction("Clipboard"));
				} catch (WSEMessage e) {
				}

		} else
			subMenu.setEnabled(false);
		add(subMenu);

		boolean clipboardInsertBefore = false;
		String[] childBeforeNames = selectedPolicyElement.
		                            getPossibleTypesBefore();
		subMenu = new JMenu("Insert Before");

		if (childBeforeNames != null) {
			for (int i = 0; i < childBeforeNames.length; i++) {
				subMenu.add(new InsertBeforeAction(childBeforeNames[i]));
				if (clipboardType.equals(childBeforeNames[i]))
					clipboardInsertBefore = true;
			}
			if (clipboardInsertBefore)
				try {
					// The before and after checks go through the parent, because the clipboard
					// would become a sibling of the selected element.
					selectedPolicyElement.getParent().checkPositionBefore(
					    treeView.getPedFrame().getPed().getClipboard(), selectedPolicyElement);
					subMenu.add(new InsertBeforeAction("Clipboard"));
				} catch (WSEMessage e) {
				}
		} else
			subMenu.setEnabled(false);

		add(subMenu);

		boolean clipboardInsertAfter = false;
		String[] childAfterNames = selectedPolicyElement.getPossibleTypesAfter();
		subMenu = new JMenu("Insert After");
		if (childAfterNames != null) {
			for (int i = 0; i < childAfterNames.length; i++) {
				subMenu.add(new InsertAfterAction(childAfterNames[i]));
				if (clipboardType.equals(childAfterNames[i]))
					clipboardInsertAfter = true;
			}
			if (clipboardInsertAfter)
				try {
					selectedPolicyElement.getParent().checkPositionAfter(
					    treeView.getPedFrame().getPed().getClipboard(), selectedPolicyElement);
					subMenu.add(new InsertAfterAction("Clipboard"));
				} catch (WSEMessage e) {
				}
		} else
			subMenu.setEnabled(false);
		add(subMenu);

    boolean clipboardReplace = false;
		String[] substituteNames = selectedPolicyElement.getPossibleReplacements();
		subMenu = new JMenu("Replace by");
    // Replacement by the clipboard is also considered when the clipboard has the same type as the
    // selected element, even if that type is missing from the replacement list.
    if (clipboardType.equals(this.selectedPolicyElement.getType()))
      clipboardReplace = true;
		if (substituteNames != null) {
			for (int i = 0; i < substituteNames.length; i++) {
				subMenu.add(new ReplaceByAction(substituteNames[i]));
				if (clipboardType.equals(substituteNames[i]))
          clipboardReplace = true;
			}
		}
    if (clipboardReplace)
      try {
        selectedPolicyElement.getParent().checkReplacement(
             treeView.getPedFrame().getPed().getClipboard(), selectedPolicyElement);
        subMenu.add(new ReplaceByAction("Clipboard"));
      } catch (WSEMessage e) {
        // A failed check clears the flag, so the test below can still disable the submenu.
        clipboardReplace = false;
      }
    // Replace by is disabled only when there are no replacement types and no usable clipboard.
    if (substituteNames == null && ! clipboardReplace)
			subMenu.setEnabled(false);
		add(subMenu);

		this.addSeparator(); //===============================================

		//  Add Expand Menu Item
		//----------------------------------------------------------------------------------------------
		javax.swing.AbstractAction expAction = new ExpandAction("Expand");
		this.add(expAction);

		//  Add Collapse Menu Item
		//----------------------------------------------------------------------------------------------
		javax.swing.AbstractAction colAction = new CollapseAction("Collapse");
		this.add(colAction);

		javax.swing.AbstractAction expRelAction =
		    new ViewAction("Expand Related");
		// Expand Related starts out disabled. It is enabled only when the id attribute is an
		// IdAttribute with at least one referencing element.
		expRelAction.setEnabled(false);

		PolicyAttribute ida = selectedPolicyElement.getIdAttribute();

        if (ida instanceof IdAttribute) {
            PolicyElement[] rv = ((IdAttribute) ida).getReferencingElements();

            if (rv != null && rv.length > 0) {
    			expRelAction.setEnabled(true);
    		}
		}

		this.add(expRelAction);

		//----------------------------------------------------------------------------------------------
		this.addSeparator(); //===============================================
		// Copy requires a cloneable element, Cut requires both cloneable and removable, and Delete
		// requires removable.
		boolean isRemovable = selectedPolicyElement.isRemovable();

		boolean isCloneable = selectedPolicyElement.isCloneable();

		//  Add Copy Menu Item
		//----------------------------------------------------------------------------------------------
		subAction = new CopyAction("Copy");
		if (! isCloneable)
			subAction.setEnabled(false);

		this.add(subAction);

		//  Add Cut Menu Item
		//----------------------------------------------------------------------------------------------
		subAction = new CutAction("Cut");
		if (! isRemovable)
			subAction.setEnabled(false);
		if (! isCloneable)
			subAction.setEnabled(false);
		this.add(subAction);

		//----------------------------------------------------------------------------------------------
		this.addSeparator(); //===============================================

		//  Add Delete Menu Item
		//----------------------------------------------------------------------------------------------
		subAction = new DeleteAction("Delete");
		if (! isRemovable)
			subAction.setEnabled(false);
		this.add(subAction);


		//----------------------------------------------------------------------------------------------
	}

	/**
	 * Internal class to implement expand all functionality
	 * for a tree view menu item
	 */
	class ExpandAction extends AbstractAction {
		//----------------------------------------------------------------------------------------------
		public ExpandAction(String name) {
			super(name);
		}
		//----------------------------------------------------------------------------------------------
		public void actionPerformed(ActionEvent event) {
			// Expands every node of the tree, regardless of which element the menu was opened on.
			tree.expandAll();
		}
		//----------------------------------------------------------------------------------------------
	} //-------------------------------------------------------------------------------------------------

	/**
	 * Internal class to implement collapse all functionality
	 * for a tree view menu item
	 */
	class CollapseAction extends AbstractAction {
		//----------------------------------------------------------------------------------------------
		public CollapseAction(String name) {
			super(name);
		}
		//----------------------------------------------------------------------------------------------
		public void actionPerformed(ActionEvent event) {
			// Collapses every node of the tree, regardless of which element the menu was opened
			// on.
			tree.collapseAll();
		}
		//----------------------------------------------------------------------------------------------
	} //-------------------------------------------------------------------------------------------------

	/**
	 * Expands the parents of all elements referencing the selected element
	 */
	class ViewAction extends AbstractAction {
		//----------------------------------------------------------------------------------------------
		public ViewAction(String name) {
			super(name);
		}
		//----------------------------------------------------------------------------------------------
		public void actionPerformed(ActionEvent event) {
			// The cast relies on the id attribute being an IdAttribute, which the constructor
			// checked before enabling this action.
			IdAttribute ida = (IdAttribute) selectedPolicyElement.getIdAttribute();
			if (ida != null) {
				PolicyElement[] rv = ida.getReferencingElements();

				// Null entries and referencing elements without a parent are skipped; each
				// remaining one has its parent's path expanded.
				for (int i = 0; i < rv.length; i++) {
					PolicyElement pe = rv[i];
					if (pe != null) {
						if (pe.getParent() != null) {
							// The path is built to the parent rather than to pe itself, because
							// expanding the parent makes its children, pe included, visible.
							TreePath path = tree.getTreePathOfPolicyElement(pe.getParent());
							tree.expandPath(path);
					 	}
					}
				}
			}
		}
		//----------------------------------------------------------------------------------------------
	} //-------------------------------------------------------------------------------------------------



} //-------------------------------------------------------------------------------------------------
