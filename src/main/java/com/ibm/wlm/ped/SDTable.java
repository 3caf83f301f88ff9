package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEInformation;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.ClassificationGroup;
import com.ibm.wlm.sld.CollectionElement;
import com.ibm.wlm.sld.PolicyAttribute;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.PolicyElementFactory;
import com.ibm.wlm.sld.SchedulingEnvironment;
import com.ibm.wlm.sld.ServiceClass;
import com.ibm.wlm.sld.ServiceClassGoal;
import com.ibm.wlm.sld.ServiceClassOverride;
import com.ibm.wlm.sld.ServicePolicy;
import com.ibm.wlm.sld.Workload;

import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Table displaying the child elements of a policy element.
 */
public class SDTable
      extends javax.swing.JTable
      implements java.awt.event.MouseListener
{

    static String copyright() {
      return "\n\nLicensed Materials - Property of Sample Vendor\nPackage: com.ibm.wlm\n(C) Copyright Sample Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
   }


   SDTableModel  tableModel;
   SDTableView   tableView;
   /**
    * Row and column of the last selection, as view indices; -1 means none.
    */
   private int   row;
   private int   column;
   PolicyElement selectedPolicyElement;
   /**
    * Search state of the last search, published again by active(). Scope 0 uses a qualifier
    * column; scope 1 has none.
    */
   int           scopeIndex = 0;
   int           qualifierIndex = 0;
   String        searchValue = null;
   JPopupMenu    popupMenu = null;


   /**
    *
    * Constructor.
    *
    * Corresponding to the newModel given the SDTable is fed up with the data
    * (columns and rows) and layout information.
    *
    * @param newModel The TableModel which provides data and layout.
    * @param tableView The view containing this table.
    */
   public SDTable(
            SDTableModel  newModel,
            SDTableView   tableView
         )
   {
      super(newModel);
      this.tableView = tableView;
      tableModel = newModel;
      setName("sdTable"); // for accessibility
      setDefaultRenderer(PolicyAttribute.class, new SDTableCellRenderer());
      setDefaultEditor(PolicyAttribute.class, new SDTableCellEditor(this));
      // Set selection mode
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Typing in a selected cell moves the focus into the editor that the keystroke starts.
      setSurrendersFocusOnKeystroke(true);

      FontMetrics boldFontMetrics = getFontMetrics(PedConstant.ATT_LABEL_FONT);
      // Rows are 8 pixels taller than the attribute label font.
      setRowHeight(boldFontMetrics.getHeight() + 8);

      FontMetrics fmHeader = getFontMetrics(getTableHeader().getFont());
      // Set column width
      for (int i=0; i < this.getColumnCount(); i++) {
    	  TableColumn tc = getColumnModel().getColumn(i);
    	  // Header values must be Strings, or this cast fails.
    	  int widthHeader = fmHeader.stringWidth((String)tc.getHeaderValue()) + 10;
    	  // A cell is at least as wide as the widest character of the bold font, plus 8 pixels.
    	  // The header width adds 10 pixels to the header text.
    	  int widthCell = Math.max(
    			  tableModel.getUIWidth(i,boldFontMetrics),
    			  boldFontMetrics.getMaxAdvance()) + 8;
    	  // The "Description" column keeps JTable's default widths, and "Start Parameter" starts
    	  // at 200 pixels. Every other column may grow only to the wider of cell and header; for
    	  // example, cell 120 and header 90 give preferred 120 and maximum 120.
    	  if (!tc.getHeaderValue().equals("Description")) {
    		  if (tc.getHeaderValue().equals("Start Parameter")) {
    			  tc.setPreferredWidth(200);
    		  } else {
    			  tc.setPreferredWidth(widthCell);
    		  }
    		  tc.setMaxWidth(Math.max(widthCell, widthHeader));
    	  }
      }

      tableModel.setTableHeader(getTableHeader());
      this.addMouseListener(this);
      // Processing of Input Actions
      // Processing of Copy Key Strokes
      InputMap im = getInputMap(JTable.WHEN_FOCUSED);
      im.put(PedUtil.getKeyStroke("Copy_Key_CTRL"), "actionCopy");
      im.put(PedUtil.getKeyStroke("Paste_Key_CTRL"), "actionPaste");
      im.put(PedUtil.getKeyStroke("Cut_Key_CTRL"), "actionCut");
      im.put(PedUtil.getKeyStroke("Delete_Key"), "actionDelete");
      im.put(PedUtil.getKeyStroke("Descending_Key_CONTROL"), "actionSortDesc");
      im.put(PedUtil.getKeyStroke("Ascending_Key_CONTROL"), "actionSortAsc");
      im.put(PedUtil.getKeyStroke("PopupMenu_Key"), "actionPopupMenu");
      ActionMap am = getActionMap();

      // Each shortcut runs only while the matching frame button is enabled, so keys follow the
      // same rules as the buttons. Errors are shown on the status line instead of leaving the
      // action.
      am.put("actionCopy", new AbstractAction("actionCopy") {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            try {
               if (isCopyButtonEnabled()) copy();
            } catch (WSEMessage e) {
               setStatusLine(e);
            }
         }
      }
      );
      am.put("actionPaste", new AbstractAction("actionPaste") {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            try {
               if (isPasteButtonEnabled()) paste();
            } catch (WSEMessage e) {
               setStatusLine(e);
            }
         }
      }
      );
      am.put("actionCut", new AbstractAction("actionCut") {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            try {
               if (isCutButtonEnabled()) cut();
            } catch (WSEMessage e) {
               setStatusLine(e);
            }
         }
      }
      );
      am.put("actionDelete", new AbstractAction("actionDelete") {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            try {
               if (isDeleteButtonEnabled()) delete();
            } catch (WSEMessage e) {
               setStatusLine(e);
            }
         }
      }
      );
      am.put("actionSortDesc", new AbstractAction("actionSortDesc") {
    	  public void actionPerformed(java.awt.event.ActionEvent evt) {
    		  try {
    			  if (isSortDescButtonEnabled()) sortDesc();
    		  } catch (WSEMessage e) {
    			  setStatusLine(e);
    		  }
    	  }
      }
      );
      am.put("actionSortAsc", new AbstractAction("actionSortAsc") {
    	  public void actionPerformed(java.awt.event.ActionEvent evt) {
    		  try {
    			  if (isSortAscButtonEnabled()) sortAsc();
    		  } catch (WSEMessage e) {
    			  setStatusLine(e);
    		  }
    	  }
      }
      );
      am.put("actionPopupMenu", new AbstractAction("actionPopupMenu") {
    	  public void actionPerformed(java.awt.event.ActionEvent evt) {
    		  checkPopup(evt);
    	  }
      }
      );
     this.setInputMap(JTable.WHEN_FOCUSED, im);
     this.setActionMap(am);
     // Initialise the selected element from the current selection
     row = getSelectedRow();
     processSwitchOfSelectedRow();
     column = getSelectedColumn();
   }

   void processSwitchOfSelectedRow() {
	   if (row != -1) {
		   selectedPolicyElement = tableModel.getElementAt(row);
		   this.setStatusLine(selectedPolicyElement.firstErrorMessage());
		   this.setHelpText(selectedPolicyElement);
	   } else {
		   selectedPolicyElement = null;
		   // With no selected row, the status line and help text describe the root element.
		   this.setStatusLine(((SDTableModel)this.getModel()).getRoot().firstErrorMessage());
		   this.setHelpText(((SDTableModel)this.getModel()).getRoot());
	   }
	   // The buttons are recomputed after every change of the selected element, since all of them
	   // depend on it.
	   revisiteInteraction();

   }
   /**
    * Overrides JTable createDefaultTableHeader to set the header ToolTip
    */
   protected javax.swing.table.JTableHeader 	 createDefaultTableHeader() {
            return new JTableHeader(columnModel) {
           public String getToolTipText(MouseEvent e) {
               // The tooltip names the model column under the mouse, so it stays right when
               // columns are reordered.
               int index = columnModel.getColumnIndexAtX(e.getPoint().x);
               int realIndex = columnModel.getColumn(index).getModelIndex();
               return tableModel.getColumnName(realIndex);
           }

      };
   }


   /**
    * Set the table ToolTip text. Allow to display a specific ToolTip text for each cell
    * <p>
    * @param e the MouseEvent.
    * @return the ToolTip text of the cell under the mouse.
    */
   public String getToolTipText(MouseEvent e) {
      java.awt.Point p = e.getPoint();
      int rowIndex = rowAtPoint(p);
      int colIndex = columnAtPoint(p);
      // Converting to the model index keeps cell tooltips right after columns are moved.
      int realColumnIndex = convertColumnIndexToModel(colIndex);
      return tableModel.getToolTipAt(rowIndex,realColumnIndex);
   }


   /**
    * Capture the event column changed to maintain the selected column.
    *
    * @param e The ListSelectionEvent describing the change.
    */
   public void columnSelectionChanged(ListSelectionEvent e)
   {
      super.columnSelectionChanged(e);
      int newColumn = getSelectedColumn();
      // The last real column is kept when the column selection is cleared, so the keyboard popup
      // and later re-selection still have a column.
      if (newColumn != -1) {
         if (newColumn != column) {
            column = getSelectedColumn();
         }
      }
   }


   /**
    * Capture the event row changed to maintain the selected row and
    * the selected PolicyElement.
    *
    * @param e The ListSelectionEvent describing the change.
    */
   public void valueChanged(ListSelectionEvent e)
   {
      super.valueChanged(e);
      int newRow = getSelectedRow();
      // A cleared selection (-1) and a reselection of the same row are ignored, so the selected
      // element changes here only when another row is picked. Clearing it is left to
      // establishSelection.
      if (newRow != -1 && newRow != row) {
    	  row = newRow;
    	  processSwitchOfSelectedRow();
      }
   }


   /**
    * Establish the existing row and column selection from member `row` and `column`.
    */
   private void establishSelection()
   {
      // The row is clamped to the last row. For example, after the last of 5 rows (row 4) is
      // removed, row 3 is selected. In an empty table it becomes -1 and nothing is selected. A
      // negative column falls back to column 0.
      row = Math.min(row, getRowCount() - 1);
      column = Math.max(column, 0);
      if (row != -1) {
         setRowSelectionInterval(row, row);
         setColumnSelectionInterval(column, column);
      }
      // This call is needed even when a row was selected just above. valueChanged ignores a
      // selection equal to the stored row, and row is already set here, so the listener would not
      // refresh selectedPolicyElement, the status line or the buttons.
      processSwitchOfSelectedRow();
   }



   /**
    * Capture the event table data changed to revisit the interaction
    * state of the editor.
    *
    * @param e The TableModelEvent describing the change.
    */
   public void tableChanged(TableModelEvent e)
   {
      super.tableChanged(e);
      // JTable's constructor calls tableChanged before this class assigns tableModel and
      // tableView, so this guard keeps that first call from failing. After construction, any model
      // change refreshes the button states of the whole editor, not only this table.
      if (tableModel != null && tableModel.getRoot() != null) {
            tableView.getPedFrame().getPed().revisiteInteraction();
      }
   }


   /**
    * Revisits the current interaction after something in the Table has changed due to
    * any action like copy, insert, delete, ...
    * <p>
    * Update the state of the copy, cut, paste, insert, deletion and sort buttons.
    * Update the states are the following:
    * <ul>
    * <li>Enable "Sort" buttons, if the root is a non-empty CollectionElement
    *     and the table is not sorting</li>
    * <li>Enable "Delete" button, if the selected PolicyElement is removable</li>
    * <li>Enable "Paste" button, if the clipboard content is not null
    *     and the selected PolicyElement allow to insert the PolicyElement
    *     in the clipboard (after the selected PolicyElement)</li>
    * <li>Enable "Insert" buttons, if the selected PolicyElement is not a
    *     ServiceClassGoal and the table is not sorting, or if the table is empty</li>
    * <li>Enable "Cut" button, if the selected PolicyElement is cloneable and
    *     removable. The cut function is a combined copy (to the clipboard) and
    *     delete function</li>
    * <li>Enable "Copy" button, if the selected PolicyElement is cloneable</li>
    * </ul>
    * </p>
    */
   public void revisiteInteraction()
   {
      // default all states to disabled (negative codes)
      PedEvent cut = new PedEvent(this,-1);
      // Each button has a fixed code: 1 cut, 2 copy, 3 paste, 4 insert before, 5 insert after, 6
      // sort ascending, 7 sort descending, 8 delete. The negated code disables the button.
      PedEvent copy = new PedEvent(this,-2);
      PedEvent paste = new PedEvent(this,-3);
      PedEvent insertB = new PedEvent(this,-4);
      PedEvent insertA = new PedEvent(this,-5);
      PedEvent delete = new PedEvent(this,-8);
      PedEvent sortA = new PedEvent(this, -6);
      PedEvent sortD = new PedEvent(this, -7);
      // Enable the Sorts if that makes sense
      if (tableModel.getRoot() != null) {
		// Sorting is offered only for a collection root with at least one child, and never while
		// the model is already sorting.
		if (tableModel.getRoot() instanceof CollectionElement) {
			if (tableModel.getRoot().childCount() > 0) {
				if (!tableModel.isSorting()) {
					sortA = new PedEvent(this, 6);
					sortD = new PedEvent(this, 7);
				}
			}
		}

      }
      if (selectedPolicyElement != null) {
         if (selectedPolicyElement.isCloneable()) {
            copy = new PedEvent(this,2);
         }
         if (selectedPolicyElement.isRemovable()) {
            delete = new PedEvent(this,8);
         }
         if (selectedPolicyElement.isCloneable() &&
             selectedPolicyElement.isRemovable()) {
            cut = new PedEvent(this,1);
         }
         // Paste is offered only when the clipboard element may be placed after the selected
         // element, which is where paste() puts it. A rejected check leaves paste disabled.
         if (tableView.getPedFrame().getPed().getClipboard() != null) {
            try {
               selectedPolicyElement.checkPositionAfter(
                                 tableView.getPedFrame().getPed().getClipboard());
               paste = new PedEvent(this,3);
            } catch (WSEMessage e) {
               // Check position failed
               // Button stay disabled
            }
         }
         if (!(selectedPolicyElement instanceof ServiceClassGoal) && !tableModel.isSorting()) {
            insertA = new PedEvent(this,5);
            insertB = new PedEvent(this,4);
          }
       } else {
          // Without a selection the insert buttons are enabled only for an empty table. There,
          // insertBefore() and insertAfter() fall back to adding the first element to the root.
          if (tableModel.getRowCount() == 0) {
            insertA = new PedEvent(this,5);
            insertB = new PedEvent(this,4);
          }
          try {
             // Without a selection, paste is checked against the end of the root's children,
             // matching paste() adding the element to the root.
             tableModel.getRoot().verifyInsertPositionAt(
                 tableView.getPedFrame().getPed().getClipboard()
                 ,tableModel.getRowCount());
             paste = new PedEvent(this,3);
          } catch (WSEMessage e) {
             // Check position failed
             // Button stay disabled
          }
       }

       // All eight events are sent on every call, so each button is reset from the current state
       // and none keeps a stale state.
       tableView.getPedFrame().stateChanged(cut);
       tableView.getPedFrame().stateChanged(copy);
       tableView.getPedFrame().stateChanged(paste);
       tableView.getPedFrame().stateChanged(insertB);
       tableView.getPedFrame().stateChanged(insertA);
       tableView.getPedFrame().stateChanged(delete);
       tableView.getPedFrame().stateChanged(sortA);
       tableView.getPedFrame().stateChanged(sortD);
   }


   /**
    * Activate the table
    * <p>
    * Publishes the search scopes to the frame, updates the selected
    * element and the button states, and requests the focus.
    * </p>
    * @see #revisiteInteraction()
    */
   public void active()
   {


      // Entry 0 is the "all columns" choice and entry i+1 is model column i, which is how search()
      // decodes the qualifier index.
      String[] columnNames = new String[tableModel.getColumnCount()+1];
      columnNames[0] = " ";
      for (int i=0;i<tableModel.getColumnCount();i++) {
         columnNames[i+1] = tableModel.getColumnName(i);
      }

      SearchScope[] searchScope = new SearchScope[2];
      // Only the scope used by the last search keeps its qualifier and value. The other scope is
      // published unselected, with qualifier 0 and no value.
      if ( scopeIndex == 0) {
         searchScope[0] = new SearchScope(PedUtil.getApplResourceString("Search_by_component"),columnNames,true,qualifierIndex,searchValue);
      } else {
         searchScope[0] = new SearchScope(PedUtil.getApplResourceString("Search_by_component"),columnNames,false,0,null);
      }

      if ( scopeIndex == 1) {
         searchScope[1] = new SearchScope(PedUtil.getApplResourceString("Search_in_SD"),null,true,0,searchValue);
      } else {
         searchScope[1] = new SearchScope(PedUtil.getApplResourceString("Search_in_SD"),null,false,0,null);
      }

      // Event code 11 carries the search scopes rather than a button state.
      tableView.getPedFrame().stateChanged(new PedEvent(this,11,searchScope));
      processSwitchOfSelectedRow();
      requestFocusInWindow();
   }


   /**
    * Inactivate the table
    * <p>
    * A running cell editor is removed.
    * </p>
    */
   public void inactive()
   {
        // JTable.removeEditor drops a running edit without committing it.
        removeEditor();
   }


   /**
    * Interface method to copy the selected profile. In this method the
    * selected Policy Element is cloned and made current in the clipboard.
    */
   public PolicyElement copy() throws WSEMessage
   {
	  PolicyElement peClone;

	  if (selectedPolicyElement == null) {
		  throw new WSEError("6027");
	  }
	  if (!selectedPolicyElement.isCloneable()) {
		  throw new WSEError("6028");
	  }
      try {
         peClone = (PolicyElement) selectedPolicyElement.clone();
      } catch (java.lang.CloneNotSupportedException e) {
          // A failed clone is reported with the same error as an element that is not cloneable.
          throw new WSEError("6028");
      }
      // The clipboard gets a clone while the original stays in the tree. The editor is revisited
      // before re-selecting, so the paste buttons already see the new clipboard.
      tableView.getPedFrame().getPed().setClipboard(peClone);
      tableView.getPedFrame().getPed().revisiteInteraction();

      establishSelection();
	  this.setStatusLine(new WSEInformation("6014"));
	  return peClone;
   }


   /** Interface method to delete the selected profile. In this table the
    * selected Policy Element is removed from the tree.
    */
   public void delete() throws WSEMessage
   {
	  if (selectedPolicyElement == null) {
		  throw new WSEError("6027");
	  }
	  if (!selectedPolicyElement.isRemovable()) {
		  throw new WSEError("6030");
	  }
	  // A running edit is discarded without being committed, so no pending value is written into
	  // an element that is leaving the tree.
	  removeEditor();
	  // The row is read again before removal so that establishSelection selects the row moving
	  // into its place, or the new last row.
	  row = getSelectedRow();
	  selectedPolicyElement.remove();
      establishSelection();
	  setStatusLine(new WSEInformation("6015"));
   }


   /**
    * Interface method to cut the selected profile. In this table the
    * selected profile (policy element) is removed from the tree and
    * made current in the clipboard.
    */
   public PolicyElement cut() throws WSEMessage
   {

      if (selectedPolicyElement == null) {
         throw new WSEError("6027");
      }
      if (!selectedPolicyElement.isRemovable()) {
         throw new WSEError("6030");
      }
      removeEditor();
      row = getSelectedRow();
      selectedPolicyElement.remove();
      // Unlike copy(), cut places the removed element itself in the clipboard, not a clone, and
      // isCloneable is not checked here.
      tableView.getPedFrame().getPed().setClipboard(selectedPolicyElement);
      tableView.getPedFrame().getPed().revisiteInteraction();
      establishSelection();
      setStatusLine(new WSEInformation("6016"));
      return  selectedPolicyElement;
   }


   /**
    * Inserts the element from the clipboard
    * <p>
    * Without a selected element the clipboard element is added to the root,
    * otherwise it is inserted after the selected element.
    * A fatal error during insertion is rethrown as a fatal error.
    * </p>
    * And the clipboard will be set back to <code>null</code>.
    * And the selection will be established completely internal.
    * @throws WSEMessage 
    */
   public void paste() throws WSEMessage
   {
	  if (tableModel.isSorting()) {
		  throw new WSEError("6021");
	  }
	  PolicyElement clipboardPE = tableView.getPedFrame().getPed().getClipboard();
      if (clipboardPE == null) {
         throw new WSEError("6031");
      }

      removeEditor();
      try {
          if (selectedPolicyElement == null) {
        	  // Without a selection the element is added to the root. Otherwise it goes right
        	  // after the selected element, the same position revisiteInteraction checks before
        	  // enabling paste.
        	  tableModel.getRoot().addChild(clipboardPE);
          } else {
        	  selectedPolicyElement.getParent().insertChildAfter(clipboardPE,selectedPolicyElement);
          }
       } catch (WSEMessage e) {
    	   // Only fatal errors leave this method. They are rewrapped with this method's name and
    	   // keep the original text without its id.
    	   if (e instanceof WSEFatalError) {
    		   throw new WSEFatalError("7000", "SDTable.paste()"
                    , e.getLocalizedMessageWithoutId());
    	   }
       }
      // The clipboard element itself becomes the child, so the clipboard is emptied to keep the
      // same instance from being inserted twice.
      getTableView().getPedFrame().getPed().setClipboard(null);
      tableView.getPedFrame().getPed().revisiteInteraction();
      row = tableModel.getRowOf(clipboardPE);
      establishSelection();
      setStatusLine(new WSEInformation("6017"));

   }


   /**
    * Replaces an existing table element.
    * <p>
    * The currently selected PolicyElement will be replaced by the element in the
    * clipboard or by the <code>PolicyElement</code> specified by
    * <code>actionCommand</code>. The referenced element is created. In the
    * case of a replacement by clipboard the clipboard is set to <code>null</code>.
    * In any case selection is established.
    * </p>
    * @param  actionCommand   Name of the object declared for this object
    *         (<code>PolicyElement</code>)
    * @throws WSEMessage 
    */
   public void replaceBy(String actionCommand) throws WSEMessage
   {
      if (tableModel.isSorting()) {
    	  throw new WSEError("6021");
      }
      if (selectedPolicyElement == null) {
         throw new WSEError("6027");
      }
      PolicyElement newChild = null;
     // Here "Clipboard" is matched ignoring case, whereas insert, insertBefore and insertAfter
     // require exact case.
     if (actionCommand.equalsIgnoreCase("Clipboard")) {
         newChild = getTableView().getPedFrame().getPed().getClipboard();
         if (newChild == null) {
            throw new WSEError("6031");
         }
      } else {
         try {
            newChild = PolicyElementFactory.createElement(actionCommand);
         } catch (WSEMessage e) {
            if (e instanceof WSEFatalError) {
               throw new WSEFatalError("7000","SDTable.replaceBy()#1", e.getLocalizedMessageWithoutId());
            }
         }
      }
      // The replacement is checked before the editor is removed. A fatal rejection is reported as
      // error 6032 with the new child's type; a non-fatal rejection does not stop the replacement.
      try { // only for checking
         if (newChild != null) {
             selectedPolicyElement.getParent().checkReplacement(newChild, selectedPolicyElement);
		}
      } catch (WSEMessage e) {
         if (e instanceof WSEFatalError) {
			throw new WSEError("6032",
					newChild.getType());
         }
      }
      removeEditor();
      try {
		if (newChild != null) {
			selectedPolicyElement.replaceTotalBy(newChild);
         }
      } catch (WSEMessage e) {
         if (e instanceof WSEFatalError) {
			throw new WSEFatalError("7000","SDTable.replaceBy()#2", e.getLocalizedMessageWithoutId());
         }
      }
      if (actionCommand.equalsIgnoreCase("Clipboard")) {
          getTableView().getPedFrame().getPed().setClipboard(null);
          tableView.getPedFrame().getPed().revisiteInteraction();
       }
      row = tableModel.getRowOf(newChild);
      establishSelection();

      setStatusLine(new WSEInformation("6018", newChild.getType()));

    }


   /**
    * Interface method to insert a new profile or an existing profile
    * from clipboard as a child of the selected element.
    * <p>
    * The <code>PolicyElement</code> is added to the selected element or, for
    * container elements, to the appropriate child list of the selected element.
    * The function <code>revisiteInteraction()</code> will be called explicitly
    * in the case of insertion from clipboard. The selection will be established.
    * </p>
    *
    * @param actionCommand the type of the new Policy Element.
    * @throws WSEMessage 
    */
   public void insert(String actionCommand) throws WSEMessage
   {
	  if (tableModel.isSorting()) {
		  throw new WSEError("6021");
	  }
      if (selectedPolicyElement == null) {
         throw new WSEError("6027");
      }
      removeEditor();
      PolicyElement newChild = null;
      if (actionCommand.equals("Clipboard")) {
         newChild = getTableView().getPedFrame().getPed().getClipboard();
         if (newChild == null) {
             throw new WSEError("6031");
          }
        } else {
            try {
               newChild =
                   PolicyElementFactory.createElement(actionCommand);
            } catch (WSEMessage e) {
               if (e instanceof WSEFatalError) {
				throw new WSEFatalError("7000", "SDTable.insert()#1"
                        , e.getLocalizedMessageWithoutId());
               }
            }
         }
         // Service classes, workloads, classification groups, scheduling environments and service
         // class overrides take new children in their first child. So does a service policy shown
         // in the service class overrides table. Every other element takes the child directly.
         PolicyElement realParent = selectedPolicyElement;
         if (selectedPolicyElement instanceof ServiceClass
            || selectedPolicyElement instanceof Workload
            || selectedPolicyElement instanceof ClassificationGroup
            || selectedPolicyElement instanceof SchedulingEnvironment
            || selectedPolicyElement instanceof ServiceClassOverride
            || (selectedPolicyElement instanceof ServicePolicy && tableModel instanceof TableServiceClassOverridesModel)) {
            realParent = selectedPolicyElement.getChildAt(0);
       }
       // A service policy shown in the resource group overrides table takes new children in its
       // second child instead.
       if (selectedPolicyElement instanceof ServicePolicy && tableModel instanceof TableResourceGroupOverridesModel) {
           realParent = selectedPolicyElement.getChildAt(1);
       }
         try {
            if (newChild != null) {
            	realParent.addChild(newChild);
            }
         } catch (WSEMessage e) {
            if (e instanceof WSEFatalError) {
				throw new WSEFatalError("7000", "SDTable.insert()#2"
							, e.getLocalizedMessageWithoutId());
            }
         }
         if (actionCommand.equals("Clipboard")) {
             getTableView().getPedFrame().getPed().setClipboard(null);
             tableView.getPedFrame().getPed().revisiteInteraction();
          }
          row = tableModel.getRowOf(newChild);
          establishSelection();
          setStatusLine(new WSEInformation("6019",
                               actionCommand));
   }


   /**
    * Inserts a new element or an existing element
    * from clipboard before the selected one.
    * <p>
    * The new <code>PolicyElement</code> is inserted in the same parent of selectedPolicyElement,
    * before the selected element.
    * The function <code>revisiteInteraction()</code> will be called
    * explicitly in the case of insertion from clipboard. The selection will be established.
    * Without an action command a new element of the first possible type is inserted.
    * </p>
    *
    * @param actionCommand the type of the new Policy Element.
    * @throws WSEMessage 
    */
   public void insertBefore(String actionCommand) throws WSEMessage
   {
	  if (actionCommand == null) {
		// A null command means no type was chosen; the no-argument variant picks the first type
		// allowed before the selected element.
		insertBefore();
		return;
		}
	  if (tableModel.isSorting()) {
	    	  throw new WSEError("6021");
	  }
      if (selectedPolicyElement == null) {
         throw new WSEError("6027");
      }
      removeEditor();
      PolicyElement newChild;
      if (actionCommand.equals("Clipboard")) {
         newChild = getTableView().getPedFrame().getPed().getClipboard();
         if (newChild == null) {
             throw new WSEError("6031");
          }
        } else {
            try {
               newChild =
                   PolicyElementFactory.createElement(actionCommand);
            } catch (WSEMessage e) {
				// Here any factory message, fatal or not, becomes a fatal error. insert() rethrows
				// only fatal ones.
				throw new WSEFatalError("7000", "SDTable.insertBefore()#1"
	                        , e.getLocalizedMessageWithoutId());
            }
         }

         try {
           selectedPolicyElement.getParent().insertChildBefore(newChild,
				   selectedPolicyElement);
          } catch (WSEMessage e) {
               if (e instanceof WSEFatalError) {
				throw new WSEFatalError("7000", "SDTable.insertBefore()#2"
                        , e.getLocalizedMessageWithoutId());
               }
            }
            if (actionCommand.equals("Clipboard")) {
                getTableView().getPedFrame().getPed().setClipboard(null);
                tableView.getPedFrame().getPed().revisiteInteraction();
             }
            row = tableModel.getRowOf(newChild);
            establishSelection();
            setStatusLine(new WSEInformation("6020"));
   }

   /**
    * Create and insert a new element of the first possible type before
    * the selected element.
    * The <code>PolicyElement</code> is inserted in the same parent of selectedPolicyElement.
    * In an empty table the first element is inserted into the root.
    * @throws WSEMessage 
    */
   public void insertBefore() throws WSEMessage {
	   if (tableModel.isSorting()) {
	    	  throw new WSEError("6021");
	   }

	   // An empty table takes its first element in the root, whatever the selection. Otherwise the
	   // first type allowed before the selected element is created. If no type is allowed, only
	   // message 6023 is shown.
	   if (tableModel.getRowCount() == 0) {
		   insertFirstElement();
	   } else {
		   String[] possibleTypes = selectedPolicyElement.getPossibleTypesBefore();

		   if (possibleTypes != null && possibleTypes.length > 0) {
			   this.removeEditor();
			   PolicyElement newChild;
			   try {
				   newChild = PolicyElementFactory.createElement(possibleTypes[0]);
			   } catch (WSEMessage e) {
				   throw new WSEFatalError("7000", "SDTable.insertBefore()#3"
						   , e.getLocalizedMessageWithoutId());
			   }
			   try {
				   selectedPolicyElement.getParent().insertChildBefore(newChild, selectedPolicyElement);
			   } catch (WSEMessage e) {
				   if (e instanceof WSEFatalError) {
					   throw new WSEFatalError("7000", "SDTable.insertBefore()#4"
							   , e.getLocalizedMessageWithoutId());
				   }
			   }
			   // Set new row and selection
			   row = tableModel.getRowOf(newChild);
			   establishSelection();
			   setStatusLine(new WSEInformation("6022", possibleTypes[0]));
		   } else {
			   setStatusLine(new WSEInformation("6023"));
		   }
	   }


   }


   /**
    * Inserts a new element or an existing element
    * from clipboard after the selected one.
    * <p>
    * The new <code>PolicyElement</code> is inserted in the same parent of selectedPolicyElement,
    * after the selected element.
    * The function <code>revisiteInteraction()</code> will be called
    * explicitly in the case of insertion from clipboard. The selection will be established.
    * Without an action command a new element of the first possible type is inserted.
    * </p>
    *
    * @param actionCommand the type of the new Policy Element.
    * @throws WSEMessage 
    */
   public void insertAfter(String actionCommand) throws WSEMessage
   {
	  if (actionCommand == null) {
		insertAfter();
		return;
		}
	  if (tableModel.isSorting()) {
	    	  throw new WSEError("6021");
	  }
      if (selectedPolicyElement == null) {
         throw new WSEError("6027");
      }
      removeEditor();
      PolicyElement newChild;
      if (actionCommand.equals("Clipboard")) {
         newChild = getTableView().getPedFrame().getPed().getClipboard();
         if (newChild == null) {
             throw new WSEError("6031");
          }
        } else {
            try {
               newChild =
                   PolicyElementFactory.createElement(actionCommand);
            } catch (WSEMessage e) {
				throw new WSEFatalError("7000", "SDTable.insertAfter()#1"
                        , e.getLocalizedMessageWithoutId());
            }
         }

         try {
           selectedPolicyElement.getParent().insertChildAfter(newChild,selectedPolicyElement);
          } catch (WSEMessage e) {
               if (e instanceof WSEFatalError) {
				throw new WSEFatalError("7000", "SDTable.insertAfter()#2"
                        ,e.getLocalizedMessageWithoutId());
               }
            }
            if (actionCommand.equals("Clipboard")) {
                getTableView().getPedFrame().getPed().setClipboard(null);
                tableView.getPedFrame().getPed().revisiteInteraction();
             }
            row = tableModel.getRowOf(newChild);
            establishSelection();
            setStatusLine(new WSEInformation("6024"));
   }


   /**
    * Create and insert a new element of the first possible type after
    * the selected element.
    * The <code>PolicyElement</code> is inserted in the same parent of selectedPolicyElement.
    * In an empty table the first element is inserted into the root.
    * @throws WSEMessage 
    */
   public void insertAfter() throws WSEMessage {
	   if (tableModel.isSorting()) {
	    	  throw new WSEError("6021");
	   }
	   // Same rule as insertBefore(), using the types allowed after the selected element.
	   if (tableModel.getRowCount() == 0) {
		   insertFirstElement();
	   } else {
		   String[] possibleTypes = selectedPolicyElement.getPossibleTypesAfter();
		   if (possibleTypes != null && possibleTypes.length > 0) {
			   this.removeEditor();
			   PolicyElement newChild;
			   try {
				   newChild = PolicyElementFactory.createElement(possibleTypes[0]);
			   } catch (WSEMessage e) {
				   throw new WSEFatalError("7000", "SDTable.insertAfter()#3"
							   , e.getLocalizedMessageWithoutId());
			   }
			   try {
				   selectedPolicyElement.getParent().insertChildAfter(newChild, selectedPolicyElement);
			   } catch (WSEMessage e) {
				   if (e instanceof WSEFatalError) {
					   throw new WSEFatalError("7000", "SDTable.insertAfter()#4"
							   , e.getLocalizedMessageWithoutId());
				   }
			   }
			   row = tableModel.getRowOf(newChild);
			   establishSelection();
			   setStatusLine(new WSEInformation("6025", possibleTypes[0]));
		   } else {
			   setStatusLine(new WSEInformation("6023"));
		   }
	   }
   }


   /**
    *
    * Method to insert a first element
    * into an empty table
    *
    */
   private void insertFirstElement() {
	   // The first allowed child type of the root goes to position 0. A failure is only printed,
	   // and row 0, column 0 are selected afterwards either way.
	   String[] possibleTypes = tableModel.getRoot().getPossibleChildTypes();
	   if (possibleTypes != null && possibleTypes.length>0) {
		   this.removeEditor();
		   try {
			tableModel.getRoot().insertChildAt(
					PolicyElementFactory.createElement(
							possibleTypes[0]),0);
		} catch (WSEMessage e) {
			e.printStackTrace();
		}
		   row = 0;
		   column = 0;
		   establishSelection();
		   setStatusLine(new WSEInformation("6026", possibleTypes[0]));

	   } else {
		   setStatusLine(new WSEInformation("6023"));
	   }
   }

   /**
    * Interface method to sort the list content of the collection
    * in ascending order.
    * @throws WSEMessage 
    */
   public void sortAsc() throws WSEMessage {
	   if (tableModel.isSorting()) {
	    	  throw new WSEError("6021");
	   }
	   // Sorting reorders the root's children, so the selection is reset to the first cell
	   // afterwards. A root that is not a collection raises a plain WSEMessage, not a WSEError.
	   if (tableModel.getRoot() instanceof CollectionElement) {
		   ((CollectionElement)tableModel.getRoot()).sortAscending();
		   removeEditor();
		   row = 0; // Establish row selection again here
		   column = 0;
		   establishSelection();
		   setStatusLine(new WSEInformation("6009"));
	   } else {
		   throw new WSEMessage("6033");
		   }
   }


   /**
    * Interface method to sort the list content of the collection
    * in descending order.
    * @throws WSEMessage 
    */
   public void sortDesc() throws WSEMessage {
	   if (tableModel.isSorting()) {
	    	  throw new WSEError("6021");
	   }
	   if (tableModel.getRoot() instanceof CollectionElement) {
		   ((CollectionElement)tableModel.getRoot()).sortDescending();
		   removeEditor();
		   row = 0; // Establish row selection again here
		   column = 0;
		   establishSelection();
		   setStatusLine(new WSEInformation("6010"));
	   } else {
		   throw new WSEMessage("6033");
		   }
   }



   /**
    * Searches the String value in the column indicated by the
    * qualifier.
    *
    * @param newScopeIndex the search scope index.
    * @param qualifierIndex qualifier index (0 for all columns, otherwise column + 1).
    * @param value the String to search for.
    * @return the number of hits.
    *
    */
   public int search(int newScopeIndex,int qualifierIndex, String value)
   throws WSEMessage
   {
	   int qualIdxStart;
	   int qualIdxEnd;
      int coHits=0;
      int index=0;
      int lastIndex=0;
      // Qualifier 0 or less means all columns; qualifier n means model column n-1. This matches
      // the " " entry that active() puts in front of the column names. For example, qualifier 2
      // searches model column 1 only.
      if (qualifierIndex <= 0) {
    	  qualIdxStart = 0;
    	  qualIdxEnd = tableModel.getColumnCount() - 1;
      } else {
    	  qualIdxStart = qualifierIndex-1;
    	  qualIdxEnd = qualifierIndex-1;
      }
      for (int i=qualIdxStart;i<=qualIdxEnd;i++) {
         for (int j=0;j<this.getRowCount();j++) {
            Object o = tableModel.getValueAt(j,i);
            if (o != null) {
               String aValue;
               if (o instanceof PolicyAttribute) {
                  aValue = ((PolicyAttribute)o).getToolTipValue();
               } else {
                  aValue = (String)o;
               }
               // an empty search value would never advance the search position
               if (aValue != null && value.length() > 0) {
                  // Hits are counted case-insensitively and without overlap, because the next
                  // search starts after the end of the previous hit. Searching "aaaa" for "aa"
                  // gives 2 hits, while "aaa" gives 1.
                  index = aValue.toUpperCase().indexOf(value.toUpperCase());
                  lastIndex = 0;
                  while (index != -1) {
                     coHits++;
                     lastIndex = index + value.length();
                     index = aValue.toUpperCase().indexOf(value.toUpperCase(), lastIndex);
                  }
               }
            }
         }
      }
      // Scope, qualifier and value are stored only after counting, so a search that throws keeps
      // the previous search state. active() publishes these values again.
      scopeIndex = newScopeIndex;
      this.qualifierIndex = qualifierIndex;
      searchValue = value;
      return coHits;
   }


   public void resetSearch()
   throws WSEMessage
   {
	   // Only the value is cleared; scope and qualifier from the last search stay for active().
	   searchValue = "";
   }

   /**
    * Interface method to set the focus on the given element.
    * <p>
    * The row of the table corresponding to the <code>PolicyElement</code>
    * (or to the parent of the <code>PolicyAttribute</code>) given by
    * <code>o</code> is selected. For an attribute the column holding it is selected.
    * <br>
    * Then the selected cell is scrolled into view.
    * <p>
    *
    * @param o Object corresponding to the PolicyElement to be focused
    */
   public void focusElement(Object o)
             throws WSEMessage
   {
	   PolicyElement pe = null;
	   PolicyAttribute pa = null;
	   if (o instanceof PolicyElement) {
		   pe = (PolicyElement)o;
	   } else {
		   if (o instanceof PolicyAttribute) {
			   pa = (PolicyAttribute)o;
			   pe = ((PolicyAttribute)o).getParent();
		   } else {
			   throw new WSEError("6041");
		   }
	   }
		// The element must have a view row. Otherwise the request fails with 6041, the same as an
		// unsupported object.
		int viewRow = tableModel.getViewRowOf(pe);
		if (viewRow == -1) {
			throw new WSEError("6041");
		}
		row = viewRow;
		column = 0;
		if (pa != null) {
			for (int i=0; i<tableModel.getColumnCount(); i++) {
				// The attribute is matched by identity and its model column is converted to the
				// view index. If nothing matches, column 0 stays selected.
				if (tableModel.getValueOfElementAt(pe,i) == o) {
					column = convertColumnIndexToView(i);
					break;
				}
			}
		}
		requestFocusInWindow();
        establishSelection();
        // The cell rectangle includes the intercell spacing, so the whole cell is scrolled into
        // view.
        scrollRectToVisible(getCellRect(row, column, true));
    }



   /**
    * Gets the state (enabled or disabled) of the copy button. In this class
    * the delegated call from the given form is returned
    *
    * @return the state of the copy button (enabled or disabled).
    */
   public boolean isCopyButtonEnabled()
   {
       return tableView.getPedFrame().isCopyButtonEnabled();
   }


   /**
    * Gets the state (enabled or disabled) of the cut button. In this class
    * the delegated call from the given form is returned
    *
    * @return the state of the cut button (enabled or disabled).
    */
   public boolean isCutButtonEnabled()
   {
       return   tableView.getPedFrame().isCutButtonEnabled();
   }


   /**
    * Gets the state (enabled or disabled) of the paste button. In this class
    * the delegated call from the given form is returned
    *
    * @return the state of the paste button (enabled or disabled).
    */
   public boolean isPasteButtonEnabled()
   {
       return  tableView.getPedFrame().isPasteButtonEnabled();
   }


   /**
    * Gets the state (enabled or disabled) of the delete button. In this class
    * the delegated call from the given form is returned.
    *
    * @return the state of the delete button (enabled or disabled).
    */
   public boolean isDeleteButtonEnabled()
   {
       return tableView.getPedFrame().isDeleteButtonEnabled();
   }

   /**
    * Gets the state (enabled or disabled) of the sort ascending button. In this class
    * the delegated call from the given form is returned.
    *
    * @return the state of the sort ascending button (enabled or disabled).
    */
   public boolean isSortAscButtonEnabled()
   {
       return tableView.getPedFrame().isSortAscButtonEnabled();
   }

   /**
    * Gets the state (enabled or disabled) of the sort descending button. In this class
    * the delegated call from the given form is returned.
    *
    * @return the state of the sort descending button (enabled or disabled).
    */
   public boolean isSortDescButtonEnabled()
   {
       return tableView.getPedFrame().isSortDescButtonEnabled();
   }


   /**
    * Sets text of the help-label.
    * <p>
    * This method collects the corresponding help-text to the
    * current object. In this class the delegated call from the given
   * form is called to display the text.
    * </p>
    *
    * @param o object corresponding to the current activated component.
    */
    public void setHelpText(Object o)
    {
        String helpString = ContextHelper.getHelpText(o);
        tableView.getPedFrame().setHelpText(helpString);
    }


   /**
    * Sets text of the text-label.
    * @param m the message for the text-label.
    */
   public void setStatusLine(WSEMessage m)
   {
      tableView.getPedFrame().setStatusLine(m);
   }


   /**
    * Sets text of the text-label.
    * @param t the text for the text-label.
    */
   public void setStatusLine(String t)
   {
      tableView.getPedFrame().setStatusLine(t);
   }


   /**
    * Unused.
    *
    * @param e the MouseEvent.
    */
   public void mouseEntered(java.awt.event.MouseEvent e){}


   /**
    * Unused.
    *
    * @param e the MouseEvent.
    */
   public void mouseExited(java.awt.event.MouseEvent e){}


   /**
    * Shows the popup menu if the event is a popup trigger.
    *
    * @param e the MouseEvent.
    */
   public void mousePressed(java.awt.event.MouseEvent e)
   {
	      checkPopup(e);
   }


   /**
    * Unused.
    *
    * @param e the MouseEvent.
    */
   public void mouseClicked(java.awt.event.MouseEvent e){
   }


   /**
    * Unused.
    *
    * @param e the MouseEvent.
    */
    public void mouseReleased(java.awt.event.MouseEvent e){}

   private void checkPopup(java.awt.event.MouseEvent e) {
      // Treat pop-up menu trigger event:
      // right button pressed without shift, ctrl or left button
      int onmask = InputEvent.BUTTON3_DOWN_MASK;
      int offmask = InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK;
      // Only the listed bits are compared: the right button must be down, and shift, ctrl and the
      // left button must be up. Other modifiers such as alt do not matter.
      if ((e.getModifiersEx() & (onmask | offmask)) == onmask) {
          // Outside any row, rowAtPoint gives -1. establishSelection then clears the selected
          // element, and the popup is built with no selected element.
          row = rowAtPoint(e.getPoint());
          column = columnAtPoint(e.getPoint());
          establishSelection();
          // A new popup is built on every trigger for the element selected at that moment.
          popupMenu = new SDTablePopupMenu(tableView,selectedPolicyElement,this);
          popupMenu.show(this, e.getX(), e.getY());
       }
   }

   private void checkPopup(java.awt.event.ActionEvent e) {
	  // For the keyboard trigger the popup is centred on the stored cell, and it is not shown
	  // while no cell is stored.
	  if (row != -1 && column != -1) {
         Rectangle r = getCellRect(row,column,false);
         popupMenu = new SDTablePopupMenu(tableView,selectedPolicyElement,this);
         popupMenu.show(this, r.x + r.width/2, r.y + r.height/2);
      }
   }

   public SDTableView getTableView() {
	   return tableView;
   }

}    // class SDTable
