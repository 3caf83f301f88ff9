/*
 * Builds the right-click menu for a policy element selected in a table, deriving each submenu from
 * the type lists that element reports. The constructor reads the shared clipboard element and adds
 * one action per allowed type to Insert, Insert Before, Insert After and Replace by. Whenever the
 * clipboard's type matches one of those types, it raises a flag for that operation. Each flagged
 * operation is then checked against the element tree, and only on success does it gain a Clipboard
 * entry. A Jump To submenu lists referencing elements for named elements, and Copy, Cut and Delete
 * are enabled from the element's removable and cloneable state.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.ClassificationGroup;
import com.ibm.wlm.sld.NamedElement;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.ReportClass;
import com.ibm.wlm.sld.Resource;
import com.ibm.wlm.sld.ResourceGroup;
import com.ibm.wlm.sld.SchedulingEnvironment;
import com.ibm.wlm.sld.ServiceClass;
import com.ibm.wlm.sld.ServiceClassOverride;
import com.ibm.wlm.sld.ServicePolicy;
import com.ibm.wlm.sld.Workload;

import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JMenu;

/** 
 * The SDTablePopupMenu class creates the popup menu for all tables in the service definition view. 
 */
public class SDTablePopupMenu extends SDAbstractPopupMenu {

    static String copyright() { return "\n\nLicensed Materials - Property of Example Corp\n" +
	                               "Package: com.ibm.wlm\n" +
		              "(C) Copyright Example Corp. 2006. All Rights Reserved.\n" +
	                      "US Government Users Restricted Rights - Use, duplication or\n" +
	                      "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; 
      }

/**
 * The element the menu acts on; its type lists and its parent decide the contents of every
 * submenu.
 */
PolicyElement  selectedPolicyElement = null;
SDTable        table  = null;

/**
 * Each flag is set when the clipboard element's type appears in the matching type list (for
 * replacement, also when it equals the selected element's type); only a set flag leads to the
 * positional check for a Clipboard entry.
 */
boolean  replaceClipboard = false;
boolean  insertBeforeClipboard = false;
boolean  insertAfterClipboard  = false;
boolean  insertClipboard  = false;

JMenu   subMenu0             = new JMenu("Insert");
JMenu   subMenu1             = new JMenu("Insert Before");
JMenu   subMenu2             = new JMenu("Insert After");
JMenu   subMenu3             = new JMenu("Replace by");

/**
 * Allowed type names for each operation; a null array leaves that operation without type entries.
 */
String[]           possibleChildren           = null;
String[]           childBeforeNames           = null;
String[]           childAfterNames           = null;
String[]           replaceByNames           = null;

AbstractAction      cutAction  	   = null;
AbstractAction      deleteAction  	   = null;
AbstractAction      copyAction  	   = null;
ResourceBundle      resourceBundle = null;

/**
 * This constructor creates a specialized popup menu to display the prescribed operations
 * that can be invoked upon a PolicyElement selected by a right mouse click from a table pane.
 * @param tableView  
 * @param policyElement
 * @param sdTable
 *
 */
public SDTablePopupMenu(TableInterface tableView, PolicyElement policyElement, SDTable sdTable) {
  // The superclass receives the frame from the table's view; the clipboard is read once here, so
  // the menu reflects the clipboard as it was when the menu was built.
  super(tableView, sdTable.tableView.getPedFrame());
  resourceBundle = Ped.resources;
  selectedPolicyElement = policyElement;
  table = sdTable;
  PolicyElement  clipboard =  table.getTableView().getPedFrame().getPed().getClipboard();

  possibleChildren           = selectedPolicyElement.getPossibleChildTypes();
  childBeforeNames           = selectedPolicyElement.getPossibleTypesBefore();
  childAfterNames            =  selectedPolicyElement.getPossibleTypesAfter();
  replaceByNames             =  selectedPolicyElement.getPossibleReplacements();


  cutAction  =  new CutAction(resourceBundle.getString("Cut"));
  deleteAction  =  new DeleteAction(resourceBundle.getString("Delete"));
  copyAction  =  new CopyAction(resourceBundle.getString("Copy"));
  // The menus filled and added below are these localized locals, built with resource bundle
  // titles.
  JMenu  subMenu0 = new JMenu(resourceBundle.getString("Insert"));
  JMenu  subMenu1 = new JMenu(resourceBundle.getString("Insert_Before"));
  JMenu  subMenu2 = new JMenu(resourceBundle.getString("Insert_After"));
  JMenu  subMenu3 = new JMenu(resourceBundle.getString("Replace_By"));
  JMenu  subMenu4 = new JMenu(resourceBundle.getString("Jump_To"));

  // For these elements the insertable types are taken from the child
  // element that holds the rows shown in the table.
  // That child also receives the insert (see SDTable.insert).
  PolicyElement insertParent = selectedPolicyElement;
  if (selectedPolicyElement instanceof Workload || selectedPolicyElement instanceof ServiceClass ||
      selectedPolicyElement instanceof ClassificationGroup || 
	selectedPolicyElement instanceof SchedulingEnvironment || 
	selectedPolicyElement instanceof ServiceClassOverride  ) {
    insertParent               = selectedPolicyElement.getChildAt(0);
    possibleChildren           = insertParent.getPossibleChildTypes();
  } 
  // For a service policy the container depends on the table showing it: child 0 for the service
  // class override table, child 1 for the resource group override table; any other model keeps the
  // policy itself as insert parent.
  if (selectedPolicyElement instanceof ServicePolicy) {
    if (table.getModel() instanceof TableServiceClassOverridesModel) {
      insertParent               = selectedPolicyElement.getChildAt(0);
      possibleChildren           = insertParent.getPossibleChildTypes();
    }
    if (table.getModel() instanceof TableResourceGroupOverridesModel) {
      insertParent               = selectedPolicyElement.getChildAt(1);
      possibleChildren           = insertParent.getPossibleChildTypes();
    }
  }

  // Allowing for insert children.
  if (possibleChildren != null) {
     for (int i = 0 ; i < possibleChildren.length; i++ ) {
	subMenu0.add(new InsertAction(possibleChildren[i]));
        // Only the flag is set inside the loop; the Clipboard entry is appended after all type
        // entries, so it always comes last in its submenu.
        if ((clipboard != null) && (clipboard.getType().equals(possibleChildren[i]))) {
	   insertClipboard = true;
        }
     }
  } else {
     subMenu0.setEnabled(false);
  }
  // Allowing for replacement operation.
  if (replaceByNames != null) {
     for (int i = 0 ; i < replaceByNames.length; i++ ) {
	subMenu3.add(new ReplaceByAction(replaceByNames[i]));
        if ((clipboard != null) && (clipboard.getType().equals(replaceByNames[i]))) {
	   replaceClipboard = true;
        }
     }
  }
  // Replacing by an element of the same type is offered even when that type is absent from the
  // replacement list.
  if ((clipboard != null) && (clipboard.getType().equals(selectedPolicyElement.getType()))) {
     replaceClipboard = true;
  }
  // Allowing for insert before operation.
  if (childBeforeNames != null) {
     for (int i = 0 ; i < childBeforeNames.length; i++ ) {
	subMenu1.add(new InsertBeforeAction(childBeforeNames[i]));
        if ((clipboard != null) && (clipboard.getType().equals(childBeforeNames[i]))) {
	   insertBeforeClipboard = true;
        }
     }
  } else {
     subMenu1.setEnabled(false);
  }
  // Allowing for insert after operation.
  if (childAfterNames != null) {
     for (int i = 0 ; i < childAfterNames.length; i++ ) {
	subMenu2.add(new InsertAfterAction(childAfterNames[i]));
        if ((clipboard != null) && (clipboard.getType().equals(childAfterNames[i]))) {
	   insertAfterClipboard = true;
        }
     }
  } else {
     subMenu2.setEnabled(false);
  }
  // Cut needs both removal and cloning, so failing either check disables it.
  if (selectedPolicyElement.isRemovable() == false) {
     deleteAction.setEnabled(false);
     cutAction.setEnabled(false);
  }
  if (selectedPolicyElement.isCloneable() == false) {
     copyAction.setEnabled(false);
     cutAction.setEnabled(false);
  }

  if (insertClipboard == true) {
     try {
        // Checks appending the clipboard after the last child of the element that receives the
        // insert. A WSEMessage silently leaves out the Clipboard entry.
        insertParent.verifyInsertPositionAt(clipboard, insertParent.childCount());
        subMenu0.add(new InsertAction("Clipboard"));
     } catch (WSEMessage e) { }
  }
  if (insertBeforeClipboard == true) {
     try {
        // Before, after and replace checks go through the selected element's parent, because the
        // clipboard element would become a sibling of the selection.
        selectedPolicyElement.getParent().checkPositionBefore(clipboard, selectedPolicyElement);
        subMenu1.add(new InsertBeforeAction("Clipboard"));
     } catch (WSEMessage e) { }
  }
  if (insertAfterClipboard == true) {
     try {
        selectedPolicyElement.getParent().checkPositionAfter(clipboard, selectedPolicyElement);
        subMenu2.add(new InsertAfterAction("Clipboard"));
     } catch (WSEMessage e) { }
  }
  // On a failed check replaceClipboard is cleared so that, when there are also no replacement
  // types, Replace by is disabled below.
  if (replaceClipboard == true) {
     try {
        selectedPolicyElement.getParent().checkReplacement(clipboard, selectedPolicyElement);
        subMenu3.add(new ReplaceByAction("Clipboard"));
     } catch (WSEMessage e) { replaceClipboard = false; }
  }
  // The insert submenus are disabled by a null type list alone, but Replace by stays enabled while
  // a verified Clipboard entry exists.
  if ((replaceClipboard == false) &&  (replaceByNames == null)) {
     subMenu3.setEnabled(false);
  }

  /* Jump To menu options */
  subMenu4.setEnabled(false);

  // Jump To is enabled only for a named element with at least one referencing element; those
  // elements go to the helper for the selected element's type, and a type outside the five listed
  // gets an enabled but empty menu.
  if (selectedPolicyElement instanceof NamedElement) {
    NamedElement  ne = (NamedElement) selectedPolicyElement;

    PolicyElement[] eV = ne.getReferencingElements();
      
     if ((eV != null) && (eV.length > 0)) {
      if (selectedPolicyElement instanceof ReportClass) {
        jumpToMenuReportClass(subMenu4,eV);
      }
      else if (selectedPolicyElement instanceof ServiceClass) {
        jumpToMenuServiceClass(subMenu4,eV);
      }
      else if (selectedPolicyElement instanceof ClassificationGroup) {
        jumpToMenuClassificationGroup(subMenu4,eV);
      }
      else if (selectedPolicyElement instanceof Resource) {
        jumpToMenuResource(subMenu4,eV);
      }
      else if (selectedPolicyElement instanceof ResourceGroup) {
        jumpToMenuResourceGroup(subMenu4,eV);
      }
      subMenu4.setEnabled(true);
    } 
  }
  // Final order: Jump To, separator, the four edit submenus, separator, Copy and Cut, separator,
  // Delete.
  add(subMenu4);
  addSeparator();
  add(subMenu0);
  add(subMenu1);
  add(subMenu2);
  add(subMenu3);
  addSeparator();
  add(copyAction);
  add(cutAction);
  addSeparator();
  add(deleteAction);
 }
}
