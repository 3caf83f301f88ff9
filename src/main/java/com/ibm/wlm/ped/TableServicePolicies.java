package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.ServicePolicies;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * This class is a JPanel that contains, in a split pane layout, both Service Class Overrides and
 * Resource Group Overrides. This class is an intermediate class between the copy/paste/insert
 * methods of Table tabs in PED and the proper Table and TableModel classes for Service Classes
 * and Resource Groups Overrides. It allows detecting if the set of methods should be applied on
 * either Service Class Overrides or Resource Group Overrides, according to the current selection.
 */
public class TableServicePolicies extends JPanel implements TableInterface {

  SDTableView tableView;
  ServicePolicies root;

  SDTable tableServiceClassOverrides;
  SDTable tableResourceGroupOverrides;

  static String copyright() {
    return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
  }

  // ----------------- Management of search across the two panels --------------------------
  // These fields are updated when calling search() to memorize the user's current selection.
  // Then, when the tab is activated, the selected search criterion is passed to PedFrame.
  int scopeIndex = 0;
  int qualifierIndex = 0;
  String searchValue = null;

  // -----------------------------------------------------
  // Constructor for the Table tab of Service Definition
  // -----------------------------------------------------
  public TableServicePolicies(ServicePolicies servicePolicies, SDTableView tableView) {
    this.tableView = tableView;
    this.root = servicePolicies;

    // ---------------- Service Class Overrides -----------------
    JLabel sco = new JLabel("Service Class Overrides");
    // Minimum, maximum and preferred sizes are all 100x30, so the label strip keeps a fixed
    // 30-pixel height and the table gets the rest of the space.
    JPanel nuPanel = new JPanel() {
      public Dimension getMinimumSize() {
        return getPreferredSize();
      }

      public Dimension getMaximumSize() {
        return getPreferredSize();
      }

      public Dimension getPreferredSize() {
        return new Dimension(100, 30);
      }
    };
    nuPanel.setLayout(new BoxLayout(nuPanel, BoxLayout.X_AXIS));
    nuPanel.add(sco);

    // -------------Table of Service Class Overrides -------------------
    TableServiceClassOverridesModel scoModel = new TableServiceClassOverridesModel(servicePolicies);
    // Pressing in one table clears the other, so at most one table holds a selection, which the
    // copy/paste/insert dispatch below relies on. tableResourceGroupOverrides is read only at
    // press time, after the constructor has assigned it.
    tableServiceClassOverrides = new SDTable(scoModel, tableView) {
      @Override
      public void mousePressed(MouseEvent e) {
        tableResourceGroupOverrides.clearSelection();
        super.mousePressed(e);
      }
    }; // テーブル生成
    JScrollPane tsp = new JScrollPane(tableServiceClassOverrides);
    JPanel upperPanel = new JPanel(new BorderLayout());
    upperPanel.add(nuPanel, BorderLayout.NORTH);
    upperPanel.add(tsp, BorderLayout.CENTER);

    // ------------------ Resource Group Overrides --------------------
    JLabel rgo = new JLabel("Resource Group Overrides");
    JPanel nbPanel = new JPanel() {
      public Dimension getMinimumSize() {
        return getPreferredSize();
      }

      public Dimension getMaximumSize() {
        return getPreferredSize();
      }

      public Dimension getPreferredSize() {
        return new Dimension(100, 30);
      }
    };
    nbPanel.setLayout(new BoxLayout(nbPanel, BoxLayout.X_AXIS));
    nbPanel.add(rgo);

    // ------------Table of Resource Group Overrides --------------------
    TableResourceGroupOverridesModel rgoModel = new TableResourceGroupOverridesModel(servicePolicies);
    // Mirror of the SCO table: a press here clears the SCO selection.
    tableResourceGroupOverrides = new SDTable(rgoModel, tableView) {
      @Override
      public void mousePressed(MouseEvent e) {
        tableServiceClassOverrides.clearSelection();
        super.mousePressed(e);
      }
    }; // テーブル生成
    JScrollPane jsp = new JScrollPane(tableResourceGroupOverrides);

    scoModel.setDependentModel(rgoModel);
    rgoModel.setDependentModel(scoModel);

    JPanel bottomPanel = new JPanel(new BorderLayout());
    bottomPanel.add(nbPanel, BorderLayout.NORTH);
    bottomPanel.add(jsp, BorderLayout.CENTER);

    // ----------------------- Building Split panel -------------------------------------------
    // Split pane creation
    setLayout(new BorderLayout(10, 10));
    JSplitPane spPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    spPane.setTopComponent(upperPanel);
    spPane.setBottomComponent(bottomPanel);
    spPane.setOneTouchExpandable(true);
    spPane.setContinuousLayout(true);
    // Gives each table half of any extra height when the panel is resized.
    spPane.setResizeWeight(0.5);
    add(spPane);
  }

  // ------------------------------------- Update PedFrame when tab is active -----------------------------------------------------
  public void active() {
    // Building selection criteria content with the union of fields of both panels:
    int scoNo = tableServiceClassOverrides.getModel().getColumnCount();
    int rgoNo = tableResourceGroupOverrides.getModel().getColumnCount();
    // Sized for the case where no names are shared, plus the blank entry at 0. It is trimmed below
    // to the entries actually filled. For example, with SCO columns A,B,C and RGO columns B,D the
    // array has 6 slots and the result is [" ", A, B, C, D].
    String[] columnNames = new String[scoNo + rgoNo + 1];
    columnNames[0] = " ";
    for (int i = 0; i < scoNo; i++)
      columnNames[i + 1] = tableServiceClassOverrides.getModel().getColumnName(i);

    // Adding RGO column names which are not the same as SCO ones:
    int indexNextQual = scoNo + 1;
    for (int i = 0; i < rgoNo; i++) {
      String s = tableResourceGroupOverrides.getModel().getColumnName(i);
      boolean found = false;
      // Starts at 1 to skip the blank entry. It runs up to indexNextQual, so a name repeated
      // within RGO is also added only once.
      for (int j = 1; j < indexNextQual; j++) {
        if (columnNames[j].equals(s)) {
          found = true;
          break;
        }
      }
      if (!found) {
        columnNames[indexNextQual] = s;
        indexNextQual++;
      }
    }
    
    String[] qualifierNames = new String[indexNextQual];
    for (int i=0; i < indexNextQual; i++)
      qualifierNames[i] = columnNames[i];

    // ------------- Update PedFrame with selection criteria content ------------------------
    SearchScope[] searchScope = new SearchScope[2];
    // Only the scope that was last searched gets back its qualifier and value; the other is shown
    // unselected and empty. A scopeIndex other than 0 or 1 leaves both unselected.
    if (scopeIndex == 0)
      searchScope[0] = new SearchScope(PedUtil.getApplResourceString("Search_by_component"), qualifierNames, true, qualifierIndex, searchValue);
    else
      searchScope[0] = new SearchScope(PedUtil.getApplResourceString("Search_by_component"), qualifierNames, false, 0, null);

    if (scopeIndex == 1)
      searchScope[1] = new SearchScope(PedUtil.getApplResourceString("Search_in_SD"), null, true, 0, searchValue);
    else
      searchScope[1] = new SearchScope(PedUtil.getApplResourceString("Search_in_SD"), null, false, 0, null);

    tableView.getPedFrame().stateChanged(new PedEvent(this, 11, searchScope));

    tableServiceClassOverrides.processSwitchOfSelectedRow();
    tableResourceGroupOverrides.processSwitchOfSelectedRow();
  }

  public void inactive() {
    tableServiceClassOverrides.inactive();
    tableResourceGroupOverrides.inactive();
  }

  // --------------------------- Copy/Cut/Delete Row/Cell (Service Class Overrides or Resource Group Overrides) -------------------------------------

  public void copy() throws WSEMessage {
    // Goes to SCO only when it has a selected row; otherwise RGO gets the call even if it has no
    // selection either. The same rule applies to every edit, insert and sort method below.
    if (tableServiceClassOverrides.getSelectedRow() > -1)
      tableServiceClassOverrides.copy();
    else
      tableResourceGroupOverrides.copy();
  }

  public void cut() throws WSEMessage {
    if (tableServiceClassOverrides.getSelectedRow() > -1)
      tableServiceClassOverrides.cut();
    else
      tableResourceGroupOverrides.cut();
  }

  public void delete() throws WSEMessage {
    if (tableServiceClassOverrides.getSelectedRow() > -1)
      tableServiceClassOverrides.delete();
    else
      tableResourceGroupOverrides.delete();
  }

  // --------------------------- Paste/Replace (Service Class Overrides or Resource Group Overrides) ------------------------------------

  public void paste() throws WSEMessage {
    if (tableServiceClassOverrides.getSelectedRow() > -1)
      tableServiceClassOverrides.paste();
    else
      tableResourceGroupOverrides.paste();
  }

  public void replaceBy(String actionCommand) throws WSEMessage {
    if (tableServiceClassOverrides.getSelectedRow() > -1)
      tableServiceClassOverrides.replaceBy(actionCommand);
    else
      tableResourceGroupOverrides.replaceBy(actionCommand);
  }

  // ------------------------ Insert in Service Class Overrides or Resource Group Overrides ---------------------------------------------

  public void insert(String actionCommand) throws WSEMessage {
    if (tableServiceClassOverrides.getSelectedRow() > -1)
      tableServiceClassOverrides.insert(actionCommand);
    else
      tableResourceGroupOverrides.insert(actionCommand);
  }

  public void insertBefore(String actionCommand) throws WSEMessage {
    if (tableServiceClassOverrides.getSelectedRow() > -1)
      tableServiceClassOverrides.insertBefore(actionCommand);
    else
      tableResourceGroupOverrides.insertBefore(actionCommand);
  }

  public void insertAfter(String actionCommand) throws WSEMessage {
    if (tableServiceClassOverrides.getSelectedRow() > -1)
      tableServiceClassOverrides.insertAfter(actionCommand);
    else
      tableResourceGroupOverrides.insertAfter(actionCommand);
  }

  // --------------------------- Sort (Service Class Overrides or Resource Group Overrides) ------------------------------------
  public void sortAsc() throws WSEMessage {
    if (tableServiceClassOverrides.getSelectedRow() > -1)
      tableServiceClassOverrides.sortAsc();
    else
      tableResourceGroupOverrides.sortAsc();
  }

  public void sortDesc() throws WSEMessage {
    if (tableServiceClassOverrides.getSelectedRow() > -1)
      tableServiceClassOverrides.sortDesc();
    else
      tableResourceGroupOverrides.sortDesc();
  }

  // ------------------------------------------- Search First/Next (Service Class Overrides or Resource Group Overrides) ------------ 
  public int search(int scopeIndex, int qualifierIndex, String value) throws WSEMessage {
    // Updating search criteria for tab-switch management which need to update PedFrame.
    this.scopeIndex = scopeIndex;
    this.qualifierIndex = qualifierIndex;
    searchValue = value;
    // The result is the sum of matches from whichever tables the qualifier reaches. The criteria
    // above are stored before searching, so they stay set even if a table search throws.
    int matches = 0;
    // Qualifiers shared by both tables are mapped to the matching RGO column index.
    switch (qualifierIndex) {
      // Qualifiers -1, 0 and 1 are passed unchanged to both tables and their match counts are
      // added.
      case -1:
        matches = tableServiceClassOverrides.search(scopeIndex, qualifierIndex, value)
                + tableResourceGroupOverrides.search(scopeIndex, qualifierIndex, value);
        break;
      case 0:
        matches = tableServiceClassOverrides.search(scopeIndex, qualifierIndex, value)
                + tableResourceGroupOverrides.search(scopeIndex, qualifierIndex, value);
        break;
      case 1:
        matches = tableServiceClassOverrides.search(scopeIndex, qualifierIndex, value)
                + tableResourceGroupOverrides.search(scopeIndex, qualifierIndex, value);
        break;
      // Qualifiers 12 to 14 search both tables, with RGO taking them as its columns 6 to 8.
      case 12:
        matches = tableServiceClassOverrides.search(scopeIndex, qualifierIndex, value)
                + tableResourceGroupOverrides.search(scopeIndex, 6, value);
        break;
      case 13:
        matches = tableServiceClassOverrides.search(scopeIndex, qualifierIndex, value)
                + tableResourceGroupOverrides.search(scopeIndex, 7, value);
        break;
      case 14:
        matches = tableServiceClassOverrides.search(scopeIndex, qualifierIndex, value)
                + tableResourceGroupOverrides.search(scopeIndex, 8, value);
        break;
      case 15:
        // Qualifiers 15 to 18 exist only in the RGO part of the merged list, so only that table is
        // searched, at its columns 2 to 5.
        matches = tableResourceGroupOverrides.search(scopeIndex, 2, value);
        break;
      case 16:
        matches = tableResourceGroupOverrides.search(scopeIndex, 3, value);
        break;
      case 17:
        matches = tableResourceGroupOverrides.search(scopeIndex, 4, value);
        break;
      case 18:
        matches = tableResourceGroupOverrides.search(scopeIndex, 5, value);
        break;
      // Reached by 2 to 11 and by any value not listed above. Only values below 14 search SCO, so
      // 19 and above return 0 matches.
      default :
        if (qualifierIndex < 14)
          matches = tableServiceClassOverrides.search(scopeIndex, qualifierIndex, value);
        break;
    }

    return matches;
  }

  public void resetSearch() throws WSEMessage {
    tableServiceClassOverrides.resetSearch();
    tableResourceGroupOverrides.resetSearch();
    // The value becomes an empty string rather than null, while scopeIndex and qualifierIndex keep
    // their last values for the next active().
    searchValue = "";
  }

  // ---------------------------------- Other Services -------------------------------------
  public PedFrame getPedFrame() {
    return tableView.getPedFrame();
  }

  public void revisiteInteraction() {
    tableServiceClassOverrides.revisiteInteraction();
    tableResourceGroupOverrides.revisiteInteraction();
  }

  // ------------------------------------- By search service, focus on a logical element -----------------------------------------------------
  public void focusElement(Object o) throws WSEMessage {
    // RGO is tried first; a WSEMessage from it sends the lookup to SCO, and one from SCO
    // propagates to the caller. The other table is cleared so only one keeps a selection.
    try {
      tableResourceGroupOverrides.focusElement(o);
      tableServiceClassOverrides.clearSelection();
    } catch (WSEMessage e) { // not found in RGO
      tableServiceClassOverrides.focusElement(o);
      tableResourceGroupOverrides.clearSelection();
    }
  }
}
