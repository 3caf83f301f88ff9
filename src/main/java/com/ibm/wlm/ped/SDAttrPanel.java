package com.ibm.wlm.ped;

import com.ibm.wlm.sld.PolicyAttribute;
import com.ibm.wlm.sld.PolicyElement;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreePath;

/**
 *  SDAttrPanel displays the attribute values of the rows shown in SDTree
 *  Layout creates a SPLIT PANE
 *  Within that there is a panel consisting of all attribute panels at the table cells.
 *  This panel and its layout expand and shrink in sync with the corresponding policy tree, 
 *  that is, when the user expands or collapses a node, one row in the attribute panel is created or deleted.
 *
 */
 
public class SDAttrPanel extends JPanel 
                     implements TreeExpansionListener, TreeWillExpandListener, TreeModelListener {

  /**
   * Returns the copyright notice.
   * @return - copyright information as a String.
   */
  static String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }

  /**
   * attPanel1 holds the kind 2 attribute rows and attPanel2 the kind 3 rows. In both panels the
   * component at index n belongs to tree row n, so every insert and remove must hit both panels at
   * the same index.
   */
  SDTree tr; 
  SDTreeModel trm;
  JPanel attPanel1;
  JPanel attPanel2;
    
  public SDAttrPanel() { 
  	  
  	attPanel1 = new JPanel() {
  		public Dimension  getMinimumSize() {
  			Dimension d= super.getMinimumSize();
            d.width=10; // to enable resizing the right split pane past the width of attPanel1      
            return d;  
  		}
  	};
  	
  	attPanel1.setLayout(new BoxLayout(attPanel1, BoxLayout.Y_AXIS));
    attPanel1.setBackground(Color.white);
        
  	attPanel2 = new JPanel() {
  		public Dimension  getMinimumSize() {
  			Dimension d= super.getMinimumSize();
            d.width=10; // to enable resizing the right split pane past the width of attPanel2
            return d;  
  		}
  	};
  	
  	attPanel2.setLayout(new BoxLayout(attPanel2, BoxLayout.Y_AXIS));
    attPanel2.setBackground(Color.white);
    
    JSplitPane splitPane = new JSplitPane(); // default split type is HORIZONTAL_SPLIT
    splitPane.setDividerSize(2);
    splitPane.setResizeWeight(1); // any excess space goes to the left panel
    splitPane.setBorder(new LineBorder(Color.white,0));
    splitPane.setLeftComponent(attPanel1);
    splitPane.setRightComponent(attPanel2);
    
  	this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));   
    this.setBackground(Color.white);
    this.add(splitPane); 
  }
  
  public void setTree(SDTree tr2) {
  	tr = tr2;							// main tree view
    trm = (SDTreeModel) tr.getModel();  // model for the main tree view
    trm.addTreeModelListener(this);     // get notified when any node is inserted or deleted
    update();                           // update panels with rows of attribute values
  }
  
  
  /**
   *  setHelpText passes the help text of the specified attribute
   *  to the help text field of the frame
   */
  void setHelpText(PolicyAttribute att) {
  
    String help_text = ContextHelper.getHelpText(att);
    tr.getTreeView().getPedFrame().setHelpText(help_text);
  }
  
  
  /**
   *  setHelpText passes the help text of the specified component
   *  to the help text field of the frame
   */
   
  void setHelpText(PolicyElement sde) {
  
    String help_text = ContextHelper.getHelpText(sde);
    tr.getTreeView().getPedFrame().setHelpText(help_text);
  }
  
  
  /**
   *  setStatusLine passes the text to the status line of the tree
   */
   
  void setStatusLine(String string) {
  
    tr.setStatusLine(string);
  }
  
  
  /**
   *  hilite selects the row in the tree view
   *  that is associated with the policy element (component) that is passed
   */
   
  void hilite(PolicyElement sde) {
  
    TreePath tp = getTreePathOfPolicyElement(sde);
    tr.setSelectionPath(tp);
  }
  
  
  /**
   * Builds the root-first path of sde by walking getParent. A null sde gives an empty array, which
   * TreePath rejects with an exception.
   */
  private TreePath getTreePathOfPolicyElement(PolicyElement sde) {
    
    Vector v = new Vector();
    
    while (sde != null) {
    
      // Inserting at index 0 puts each ancestor before its descendants, so the path runs from root
      // to sde.
      v.add(0, sde);
      sde = sde.getParent();
    } 
  
    TreePath tp = new TreePath(v.toArray());
    return tp;
  }
  
  
  /**
   *  deselect restores the normal background color 
   *  for the row that is passed
   *  Note: the rows in the attribute value table and in the policy tree display are kept in 1:1 correspondence
   */
   
  public void deselect(int row, Color bg) {
  
    // A row outside either panel is ignored. If the left row is not an AttributeLinePanel, the
    // right row is left untouched as well.
    if (attPanel1.getComponentCount() <= row || row < 0)
      return;
  
	Object obj = attPanel1.getComponent(row);
        
    if (obj instanceof AttributeLinePanel)
    {  ((AttributeLinePanel)obj).setSelectionColor(bg);
    }
    else
      return;
       
	obj = attPanel2.getComponent(row);
        
    if (obj instanceof AttributeLinePanel)
    {  ((AttributeLinePanel)obj).setSelectionColor(bg);
    }
    else
      return;
  }
  
  
  /**
   * Darkens bg the same way insertRow does for the selected element, so a selected row matches a
   * freshly built one.
   */
  public void select(int row, Color bg) {
  
    if (attPanel1.getComponentCount() <= row || row < 0)
      return;
  
    Object obj = attPanel1.getComponent(row);
    if (obj instanceof AttributeLinePanel)
    {  ((AttributeLinePanel)obj).setSelectionColor(bg.darker());
    }
    else
      return;
       
    obj = attPanel2.getComponent(row);
    if (obj instanceof AttributeLinePanel)
    {  ((AttributeLinePanel)obj).setSelectionColor(bg.darker());
    }
    else
      return;
  }
  
  /**
   * Rebuilds both panels from the tree root. cleanup runs on every old row before removeAll drops
   * it.
   */
  public void update( ) {
  	
  	for (int i=0; i<attPanel1.getComponentCount(); i++) {
  	  Object obj = attPanel1.getComponent(i);
      if (obj instanceof AttributeLinePanel)
        ((AttributeLinePanel)obj).cleanup();
    }
  	attPanel1.removeAll();

  	for (int i=0; i<attPanel2.getComponentCount(); i++) {
  	  Object obj = attPanel2.getComponent(i);
      if (obj instanceof AttributeLinePanel)
        ((AttributeLinePanel)obj).cleanup();
    }
  	attPanel2.removeAll();
  		
   	trm = (SDTreeModel) tr.getModel();
   	// If the tree hides its root, getRowForPath returns -1 and add(comp, -1) appends, so the root
   	// row goes first.
   	TreePath topTreePath = new TreePath(trm.getRoot());
    insertRow(topTreePath);
	
	attPanel1.validate();
	attPanel2.validate();
	attPanel1.repaint();
	attPanel2.repaint();
  }
  
  
  /**
   *  insertRow (1) creates a row in the left attribute panel
   *            (2) creates a row in the right attribute panel
   *            (3) recursively inserts a row for each of the descendants of the component
   *                if the component is expanded in the tree
   */
   
  private void insertRow(TreePath tp1) {
  
  	// The tree row is used as the insert index. Parents must be inserted before their children,
  	// and siblings in order, so that every lower index already exists.
  	int row = tr.getRowForPath(tp1);
    PolicyElement sde = (PolicyElement) tp1.getLastPathComponent();
    
    // colorHT needs an entry for sde. Without one bg is null, and darker() throws for the selected
    // element.
    Color bg = (Color) tr.colorHT.get(sde);

    if (tr.selectedPolicyElement == sde) {
      bg = bg.darker();
    }
    AttributeLinePanel attLinePanel1 = new AttributeLinePanel(sde, this, 1);
    AttributeLinePanel attLinePanel2 = new AttributeLinePanel(sde, this, 2);
    
    int countAtt1 = 0;
    int countAtt2 = 0;
    	
    for (int i=0; i<sde.attributeCount(); i++) {     // for every attribute of this component
      PolicyAttribute att = sde.getAttributeAt(i);
      // attributes of kind 2 go to the left panel, those of kind 3 to the right panel
      if (att.getKind() == 2) {
		attLinePanel1.add(new AttributePanel(att, bg, attLinePanel1));
		// Stores this row's height in the shared constant that later empty rows use as their strut
		// height.
		PedConstant.VERTICAL_STRUT_HEIGHT = attLinePanel1.getPreferredSize().height;
        countAtt1++;
  	  } else if (att.getKind() == 3) {
        attLinePanel2.add(new AttributePanel(att, bg, attLinePanel2));
        countAtt2++;
      }
    } 
    
    
    // A row with no attributes still gets a strut so it keeps a row's height and stays level with
    // its tree row.
    if (countAtt1 == 0) {
  	  attLinePanel1.add(Box.createVerticalStrut(PedConstant.VERTICAL_STRUT_HEIGHT));
    }
    
    if (countAtt2 == 0) {
  	  attLinePanel2.add(Box.createVerticalStrut(PedConstant.VERTICAL_STRUT_HEIGHT));
    }
    
    // finally add the horizontal glue needed at the end
    
    attLinePanel1.add(Box.createHorizontalGlue());                                                              
    attLinePanel2.add(Box.createHorizontalGlue());                                                              
    
    attLinePanel1.setBackground(bg);		                // attPanel row background is everywhere but the attributes    
    attLinePanel2.setBackground(bg);		                // attPanel row background is everywhere but the attributes
    
    attPanel1.add(attLinePanel1, row);  // formats as left side of split panel
    attPanel2.add(attLinePanel2, row);  // formats as right side of split panel
       
	// Only expanded nodes add child rows, so the panels hold exactly the rows the tree shows.
	if (tr.isExpanded(tp1)) {
       
      int childCount = trm.getChildCount(sde);
       
      for (int i=0; i<childCount; i++) {
        Object child = trm.getChild(sde, i);
        TreePath newPath = tp1.pathByAddingChild(child);
        insertRow(newPath);
      }
    }
    
	attPanel1.validate();
	attPanel2.validate();
	attPanel1.repaint();
	attPanel2.repaint();
  }
  
  
  /**
   * Removes the rows of tp1 and of its visible descendants. The tree must still show the subtree,
   * because every row index comes from getRowForPath.
   */
  private void removeRow(TreePath tp1) {
  
    int row = tr.getRowForPath(tp1);
    PolicyElement sde = (PolicyElement) tp1.getLastPathComponent();
               
	if (tr.isExpanded(tp1)) {
	  
      int childCount = trm.getChildCount(sde);
       
      // Children go last-first and before their parent, so each removal leaves the row numbers of
      // the remaining rows unchanged.
      for (int i=childCount-1; i>=0; i--) {
        Object child = trm.getChild(sde, i);
        TreePath newPath = tp1.pathByAddingChild(child);
        removeRow(newPath);
      }
    }
    
  	// row must be a valid index. A -1 from a path the tree doesn't show makes getComponent throw.
  	Object obj = attPanel1.getComponent(row);
        
    if (obj instanceof AttributeLinePanel) {
      ((AttributeLinePanel)obj).cleanup();    
    }
    
  	obj = attPanel2.getComponent(row);
        
    if (obj instanceof AttributeLinePanel) {
      ((AttributeLinePanel)obj).cleanup();    
    }
    
	attPanel1.remove(row);
	attPanel2.remove(row);

	attPanel1.validate();
	attPanel2.validate();
	attPanel1.repaint();
	attPanel2.repaint();
  }
  
  
  /**
   *  treeExpanded expands attPanel1 and 2 
   *  as the tree pane of the main tree view is expanded
   */
  public void treeExpanded(TreeExpansionEvent event) {
    // The expanded node already has its row. Only its children are inserted, and each one recurses
    // into its own expanded descendants.
    TreePath tpath = event.getPath();
    PolicyElement sde = (PolicyElement)tpath.getLastPathComponent();
    trm = (SDTreeModel)tr.getModel();
      int chld = trm.getChildCount(sde);
      for (int i=0; i<chld; i++) {
        Object th = trm.getChild(sde,i);
        TreePath newPath = tpath.pathByAddingChild(th);
        insertRow(newPath);
      }
  }
  
    /**
   *  treeCollapsed collapses attPanel1 and 2
   *  as the tree pane of the main tree view is collapsed
   */
  public void treeCollapsed(TreeExpansionEvent event) {
  
  	// do nothing as treeWillCollapse is called at the moment of collapsing the node
  	// and allows deletion of attribute values with the structure of the tree still intact
  }
  
  /**
   *  treeWillExpand : "Is sent before a subtree is expanded."
   *  So do nothing: we will get treeExpanded
   */
  public void treeWillExpand(TreeExpansionEvent event) {
  }
  
  /**
   *  treeWillCollapse removes rows  
   *  as the tree pane of the main tree view is collapsed
   */
  public void treeWillCollapse(TreeExpansionEvent event) {
    // Called before the collapse, while the child rows still exist in the tree and getRowForPath
    // can still find them.
    TreePath tp1 = event.getPath();
    PolicyElement sde = (PolicyElement) tp1.getLastPathComponent();
    trm = (SDTreeModel) tr.getModel();
    
    int childCount = trm.getChildCount(sde);
       
    for (int i=childCount-1; i>=0; i--) {      
      Object child = trm.getChild(sde, i);
      TreePath newPath = tp1.pathByAddingChild(child);
      removeRow(newPath);
    }     
  } 
  
  
  /**
   *  treeNodesChanged is specified in the TreeModelListener() interface
   */
  public void treeNodesChanged(TreeModelEvent event) {
  	// Whatever the incremental remove and insert leave behind, update rebuilds every row from the
  	// tree.
  	treeNodesRemoved(event);
  	treeNodesInserted(event);
  	update();
  }  
  
  /**
   *  treeNodesInserted is specified in the TreeModelListener() interface
   */
  public void treeNodesInserted(TreeModelEvent event) {
  	TreePath topTp1 = event.getTreePath();     // If a node is inserted or deleted, the topTp1 must be the PATH OF ITS PARENT
  	Object[] children = event.getChildren();
	// Children of a collapsed parent have no rows, so nothing is inserted for them.
	if (tr.isExpanded(topTp1)) {
	
  	  for (int i = 0; i < children.length; i++) {
  	    TreePath tp1 = topTp1.pathByAddingChild(children[i]);
  	    insertRow(tp1);
		}
	}
  	
  }
  
  /**
   * treeNodesRemoved is specified in the TreeModelListener() interface
   * It removes the rows of each removed child component
   */
  public void treeNodesRemoved(TreeModelEvent event) {
  	TreePath tp1 = event.getTreePath();   // path of the parent of the removed nodes
  		
  	// If the parent is at row 4 and the removed child had index 2, the search starts at row 7.
  	// Rows of expanded earlier siblings can push the real row further down, and removeRows
  	// searches forward for it.
  	int row = tr.getRowForPath(tp1);										  // row of the parent

  	int[] childIndices = event.getChildIndices();                             // the indices of the child components removed from the event source
 	Object[] children = event.getChildren();                                  // the removed child components
 	
 	for (int i=0; i<childIndices.length; i++) {                               // i.e. for each removed child component
      removeRows(row+1+childIndices[i], (PolicyElement)children[i]);                                                                                                       
    }
  
  }
  
  
   /**
   *  removeRows is called on treeNodesRemoved and is provided the first row number
   *  in this attribute panel and the previous PE that had rows here
   *  It removes the rows of attPanel1 and 2 starting at the row of that PE
   *  up to the row of the PE that the tree now shows at that position
   */

  private void removeRows(int row, PolicyElement sdeLabelledRow) {
  		
  	// The tree has already dropped the node. The tree row at matchingRow now shows the next
  	// visible element, and rows are removed until that element's row is reached.
  	int matchingRow = -1;                                           // the first row yielding a match of PE objects
  	
  	// search from the given row for the attribute line that belongs to the removed component
  	PolicyElement rpe = null;    
  	
  	for (int i=row; i<attPanel1.getComponentCount(); i++) {
  		Object obj = attPanel1.getComponent(i);
  		if (obj instanceof AttributeLinePanel) {
  			if (((AttributeLinePanel)obj).sde == sdeLabelledRow) {     
  				matchingRow = i;
				break;
			}
		}
	}
  
    if (matchingRow < 0) {                                             // no row for this PE present
      return;
    }
  
  	// the PE now shown by the tree at the matching row marks the end of the rows to remove
  	
  	TreePath nextTp = tr.getPathForRow(matchingRow);
  	// If no tree row exists there, rpe stays null and the loops remove every row to the end.
  	if (nextTp != null)
  		rpe = (PolicyElement)nextTp.getLastPathComponent();
  	
  	for (int i=matchingRow; i<attPanel1.getComponentCount(); i++) {
  	    	    		  	
  		Object obj = attPanel1.getComponent(i);									// first display frame
  		
  		if (obj instanceof AttributeLinePanel) {
  		
  			if (((AttributeLinePanel)obj).sde == rpe) {
  				break;
			}
			((AttributeLinePanel)obj).cleanup();                               	
  			attPanel1.remove(i);
  			// remove shifts the later rows up, so the same index is checked again.
  			i--;
  		} 		
  	}
  	
  	// Same sweep on the right panel, so both panels keep equal row counts.
  	for (int i=matchingRow; i<attPanel2.getComponentCount(); i++) {
  		
  		Object obj = attPanel2.getComponent(i);									// second display frame
  			  
  		if (obj instanceof AttributeLinePanel) {
    		
  			if (((AttributeLinePanel)obj).sde == rpe) {
  				break; 
			}	
			((AttributeLinePanel)obj).cleanup();
  			attPanel2.remove(i);
  			i--;
  		} 		
  	}
	attPanel1.validate();
	attPanel2.validate();
	attPanel1.repaint();
	attPanel2.repaint();
  
  }
  
  /**
   * treeStructureChanged is specified in the TreeModelListener() interface
   * It rebuilds all rows
   */
  
  public void treeStructureChanged(TreeModelEvent event) {
    update();
  }
  
  public void refresh () {
    for (int i=0; i<attPanel1.getComponentCount(); i++) {
  	  Object obj = attPanel1.getComponent(i);
      if (obj instanceof AttributeLinePanel)
        ((AttributeLinePanel)obj).refresh();
    }
    for (int i=0; i<attPanel2.getComponentCount(); i++) {
  	  Object obj = attPanel2.getComponent(i);
      if (obj instanceof AttributeLinePanel)
        ((AttributeLinePanel)obj).refresh();
    }

  }
}
