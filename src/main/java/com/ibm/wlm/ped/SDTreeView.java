package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.ServiceDefinition;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.TreePath;

/**
  * The governing window class of the Service Definition tree view.
  *  This window presents a JTree of the logical SLD model with
  *  semantic labels for the elements and attributes.
  */

public class SDTreeView
  extends JScrollPane
  implements TableInterface, AdjustmentListener {

  /**
    Copyright method.
    Provides the Copyright information.

    @return the copyright String
    */
  static String copyright() {
    return
      "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
  }

  /**
    The PedFrame instance that owns the SDTreeView window.
    */
  protected PedFrame pedFrame;

  /**
    The tree model for the logical SLD model.
    */
  protected SDTreeModel treeModel;

  /**
    The JTree instance.
    */
  protected SDTree tree;

  /**
    The UI for attribute rendering
    */
  protected SDAttrPanel sdAttrPanel;

  /**
    Split pane to contain the tree and attr panel
    */
  protected JSplitPane splitPane;


  /**
    The root of the SLD model.
    */
  ServiceDefinition serviceDoc;

  /**
    Constructor.

    Instantiate and initialize the SD tree view.
    @param pf                 The PedFrame instance.
    @param serviceDefinition  pointer to the root of the SLD model.
    */
  public SDTreeView(PedFrame pf, ServiceDefinition serviceDefinition) {
    super();

    pedFrame = pf;
    setName("sdTreeView");
    serviceDoc = serviceDefinition;

    treeModel = new SDTreeModel(serviceDefinition);
    sdAttrPanel = new SDAttrPanel();

    // The tree and the attribute panel refer to each other, so the panel receives the tree only
    // after the tree has been built with it.
    tree = new SDTree(this, treeModel, sdAttrPanel);
    sdAttrPanel.setTree(tree);

    splitPane = new JSplitPane();
    splitPane.setDividerSize(2);
    splitPane.setRightComponent(sdAttrPanel);
    splitPane.setLeftComponent(tree);

    getViewport().add(splitPane);
    // Only the horizontal scroll bar is watched, so vertical scrolling does not re-lay out the
    // split pane.
    JScrollBar hsb = getHorizontalScrollBar();
    hsb.addAdjustmentListener(this);
  }

  /**
   * Each change of the horizontal scroll value resets the divider to the preferred sizes of the
   * tree and the attribute panel, so a divider position set by hand does not survive horizontal
   * scrolling.
   */
  public void adjustmentValueChanged(AdjustmentEvent e) {
    splitPane.resetToPreferredSizes();
  }

  /**
    tree view becomes active.
    THis method is called when tree view becomes active
    in the window.
   */
  public void active() {

    // The entries follow the child order of the service definition, so a column index chosen in
    // the search panel is the child index that search() passes to getChildAt.
    String[] elementNames = new String[serviceDoc.childCount()];
    for (int i = 0; i < serviceDoc.childCount(); i++){
      elementNames[i] = PedUtil.convertToLabel(
        serviceDoc.getChildAt(i).getType()
      );
    }
      
    // Scope 0 searches one child element and scope 1 the whole service definition, and these
    // positions must match the scopeIndex values search() stores. Only the scope last searched is
    // flagged and carries the remembered column and text, so the search panel reselects it on
    // activation.
    SearchScope[] searchScope = new SearchScope[2];
    if (scopeIndex == 0)
       searchScope[0] = new SearchScope(PedUtil.getApplResourceString("Search_by_component"),
        elementNames, true, qualifierIndex, searchValue);
    else 
       searchScope[0] = new SearchScope(PedUtil.getApplResourceString("Search_by_component"),
        elementNames, false, 0, null);
        
    if (scopeIndex == 1)
      searchScope[1] = new SearchScope(PedUtil.getApplResourceString("Search_in_SD"),
      null, true, 0, searchValue);
    else 
      searchScope[1] = new SearchScope(PedUtil.getApplResourceString("Search_in_SD"),
      null, false, 0, null);
      
    // Event 11 hands the scopes to the frame before the tree itself is activated.
    getPedFrame().stateChanged(
      new PedEvent(this, 11, searchScope)
    );
    
    requestFocusInWindow();
    tree.active();
  }

  /**
    tree view becomes inactive.
    This method is called when the tree view becomes inactive.
    */
  public void inactive()  {
    tree.inactive();
  }

  /**
    Implementation of the Edit Cut menu action.
    The cut operation is performed only on
    the Tree.

    @see com.ibm.wlm.ped.SDTree#cut
    @exception WSEMessage thrown if error occurs during the cut.
    */
  public void cut() throws WSEMessage {
    tree.cut();
  }

  /**
    Implementation of the Edit Copy menu action.
    This operation is called only on the Tree.

    @see com.ibm.wlm.ped.SDTree#copy
    @exception WSEMessage thrown if error occurs during the copy operation.
    */
  public void copy() throws WSEMessage {
    tree.copy();
  }

  /**
    Implementation of the Edit Paste menu action.
    This operation is called on the active
    tree view.

    @see com.ibm.wlm.ped.SDTree#paste
    @exception WSEMessage thrown if error occurs during the paste.
    */
  public void paste() throws WSEMessage {
    tree.paste();
  }

  /**
    Implementation of the Edit ReplaceBy menu action.
    This operation is called one the active
    tree view.

    @param newName the element name of the tag to replace.
    @see com.ibm.wlm.ped.SDTree#replaceBy
    @exception WSEMessage thrown if any error occurs during the replace.
    */
  public void replaceBy(String newName) throws WSEMessage {
    tree.replaceBy(newName);
  }


  /**
    Implementation of the Edit Insert menu action.
    This operation is called on the active Tree.
    @param newName the name of the element inserted.
    @see com.ibm.wlm.ped.SDTree#insert
    @exception WSEMessage thrown if any error occurs during the insertion.
    */
  public void insert(String newName) throws WSEMessage {
    tree.insert(newName);
  }


  /**
    Adds a new element before the selected one.

    @param newName the name of the new element
    @exception WSEMessage thrown if any error occurs during the insertion.
    */
  public void insertBefore(String newName) throws WSEMessage {
     tree.insertBefore(newName);
  }

  /**
    Adds a new element after the selected one
    @param newName the name of the new element.
    @exception WSEMessage thrown if any error occurs during the insertion.
    */
  public void insertAfter(String newName) throws WSEMessage {
     tree.insertAfter(newName);
  }


  /**
    Implementation of the Edit Delete menu action.
    This operation is called on the active Tree.

    @see com.ibm.wlm.ped.SDTree#delete
    @exception WSEMessage thrown if any error occurs during the deletion.
    */
  public void delete() throws WSEMessage {
    tree.delete();
  }



  /**
    Implementation of the Edit Element Sort Asc menu action.
    This operation is called on the active Tree.

    @see com.ibm.wlm.ped.SDTree#sortAsc
    @exception WSEMessage thrown if any error occurs during the sorting.
    */
  public void sortAsc() throws WSEMessage {
    tree.sortAsc();
  }

  /**
    Implementation of the Edit Element Sort Desc menu action.
    This operation is called on the active Tree

    @see com.ibm.wlm.ped.SDTree#sortDesc
    @exception WSEMessage thrown if any error occurs during the sort.
    */
  public void sortDesc() throws WSEMessage {
    tree.sortDesc();
  }

  
  int scopeIndex = 0;
  int qualifierIndex = 0;
  String searchValue = null;
  /**
    Searches the attribute values of the elements for a string,
    case insensitive. The matching elements are expanded and
    the first one is selected.

    @param scopeIndex the index of the selected search scope.
    @param qualIndex  the index of the child element to search in,
    -1 to search the whole service definition.
    @param value      the string to search for.
    @return the number of matches.
    @exception WSEMessage thrown if an error occurs during the search.
    */
   public int search(int scopeIndex, int qualIndex, String value)
     throws WSEMessage {
     
    int searchMatches = 0;
    // A negative qualifier index searches from the root, so the root's own attributes are counted
    // too. Otherwise only the chosen child and its descendants are searched.
    PolicyElement pe = serviceDoc;
    if (qualIndex <= -1) 
      searchMatches = searchInElementAndChildren(
        pe, value);
    else 
      searchMatches = searchInElementAndChildren(
        pe.getChildAt(qualIndex), value);
      
    // The scope, column and text are remembered even when nothing matches, so active() restores
    // them the next time this view is shown.
    this.scopeIndex = scopeIndex;
    qualifierIndex = qualIndex;
    searchValue = value;
    if (searchMatches > 0) {
      // firstMatch holds the path recorded by the recursive search for the first element with a
      // match.
      tree.setSelectionPath(firstMatch);
      tree.scrollPathToVisible(firstMatch);
      tree.repaint();
      sdAttrPanel.update();
    }
    // Cleared so the next search does not start with a stale first match.
    firstMatch = null;
    return searchMatches;
  }
  private TreePath firstMatch = null;
  
 /**
   *
   * Search in all the attributes for the given karacter string and return the number of 
   * occurences. The search is case insensitive
   * @param pe the element from the SLD tree to start looking in
   * @param searchedTerm the searched character string
   * @return the number of occurences
   *
   */
  private int searchInElementAndChildren(PolicyElement pe, String searchedTerm) {
    
    int matches = 0; 
    // Children are searched before this element's own attributes, so the first path recorded is
    // the deepest match in the first matching branch. For example, with root > A > B and a match
    // only in B, firstMatch is B.
    for (int i = 0; i < pe.childCount(); i++) {
       matches += searchInElementAndChildren(
        pe.getChildAt(i), searchedTerm);
    }
    for (int i = 0; i < pe.attributeCount(); i++) {
      if (pe.getAttributeAt(i).getKind() == 6) continue; // attributes of kind 6 are not searched
      matches += countAppearance(pe.getAttributeAt(i).getValue(), searchedTerm);
    }
    // The count includes descendants, so every ancestor of a match is expanded as well, which
    // makes the match visible.
    if (matches != 0) {
      TreePath path = tree.getTreePathOfPolicyElement(pe);
      if (firstMatch == null)
        firstMatch = path;
      requestFocusInWindow();
      tree.expandPath(path);
    }
    return matches;
  }
  
 /**
   *
   * Count the times the character string searchedTerm appears in the string attribut.
   * The search is case insensitive
   * @param attribute the attribute value
   * @param searchedTerm the searched character string
   * @return the number of occurences
   *
   */
  private int countAppearance(String attribute, String searchedTerm) {
    int match = 0;
    int lastIndex = 0;
    if (attribute != null && searchedTerm.length() > 0) {
      // Both sides are upper-cased for a case-insensitive match. The search resumes after the end
      // of each hit, so overlapping hits are not counted: "aaaa" searched for "aa" gives 2, not 3.
      // A null attribute value counts as 0.
      int index = attribute.toUpperCase().indexOf(searchedTerm.toUpperCase());
      while (index != -1) {
        match++;
        lastIndex = index + searchedTerm.length();
        index = attribute.toUpperCase().indexOf(searchedTerm.toUpperCase(), lastIndex);
      }
    }
    return match;
  }
  
  /**
    Resets the search.
    Clears the last search value and refreshes
    the tree and the attribute panel.
    @exception WSEMessage thrown if an error occurs during the reset of the search.
    */
  public void resetSearch() throws WSEMessage {
     // Only the text is forgotten. scopeIndex and qualifierIndex stay, so the next active() still
     // selects the last scope and column, but with no search text.
     searchValue = null;
     tree.repaint();
     sdAttrPanel.update();
  }

  /**
    Getter method for the pedframe.

    @return the PedFrame instance owning the window.
    */
  public PedFrame getPedFrame() {
    return pedFrame;
  }


  /**
    The user interaction on the current focus of the window is re-visited.
    For the Tree View, the requested operation is to finish editing
    the attribute, if the attribute UI is already openned.
    */
  public void revisiteInteraction() {
    /* Makes sure that tree is not null when calling tree.revisiteInteraction.
     */
    if (tree != null) {
      tree.revisiteInteraction();
    }
  }

  /**
    Focuses on an object with the Tree Window.

    @param object the object to focus on.
    @exception WSEMessage thrown if an error occurs while accessing
    the Tree structure.
    */
  public void focusElement(Object object) throws WSEMessage {

    // Without a tree the request fails with error 6041 instead of a NullPointerException.
    if (tree == null) {
      throw new WSEError("6041");
    }

    tree.focusElement(object);

  }

}
