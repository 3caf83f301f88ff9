package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.PolicyAttribute;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.ServiceDefinition;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Class:        SDTableView
 * Usage:        This is the main TabbedPane of the Policy Editor.
 *               Every table of the doc and the parameters of the doc
 *               is placed inside a Tab of this component.
 * 
 */

public class SDTableView extends JTabbedPane implements TableInterface, ChangeListener {
  
  
  // copyright method
  static String copyright() {
    return ( 
              "\n\n" +
              "Licensed Materials - Property of Example Corp" + "\n" +
              "Package: " + "com.ibm.wlm" + "\n" +
              "(C) Copyright Example Corp. 2006. All Rights Reserved." + "\n" +
              "US Government Users Restricted Rights - Use, duplication or" + "\n" +
              "disclosure restricted by GSA ADP Schedule Contract with Example Corp." + "\n\n"
            );
  }
  
  
  // icons used for the tab representation      
  private static ImageIcon space= new ImageIcon(PedUtil.resolveFilePath("images/space.gif"));
  private static ImageIcon spaceError= new ImageIcon(PedUtil.resolveFilePath("images/spaceError.gif"));
  private static ImageIcon spaceSearch= new ImageIcon(PedUtil.resolveFilePath("images/spaceSearch.gif"));
  private static ImageIcon searchError= new ImageIcon(PedUtil.resolveFilePath("images/searchError.gif"));
  private static ImageIcon errorSearch= new ImageIcon(PedUtil.resolveFilePath("images/errorSearch.gif"));
  
  
  private PedFrame pedFrame; // main PedFrame
  /**
   * Holds one PolicyElement per tab, in tab order, so a tab's index here equals its index in the
   * pane. Only addTab appends, so tabs must never be added, removed or reordered any other way.
   */
  private Vector tabPolicyElements; // holds to each tab the policy element
  /**
   * Null until the first selection event, so stateChanged checks it before calling inactive().
   */
  private TableInterface currentTable = null; // current active table
  
  
  private ServiceDefinition serviceDef = null; // current policy element (doc)
  
  
  public SDTableView(PedFrame pf,ServiceDefinition doc){
    // call super
    super( JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
    
    // save main PedFrame pointer
    pedFrame = pf;
    // init the PolicyElements of the tabs
    tabPolicyElements = new Vector();
    // save doc
    serviceDef = doc;
    
    // set name
    setName("sdTableView");
    
    // The bindings use WHEN_IN_FOCUSED_WINDOW, so the shortcuts fire while any component in the
    // window has focus, even though the tab pane itself never takes focus.
    setFocusable(false);
    InputMap im = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    im.put(PedUtil.getKeyStroke("GoToTabb_SD_Key_ALT"),"actionGoToTabb_SD");
    im.put(PedUtil.getKeyStroke("GoToTabb_RG_Key_ALT"),"actionGoToTabb_RG");
    im.put(PedUtil.getKeyStroke("GoToTabb_W_Key_ALT"),"actionGoToTabb_W");
    im.put(PedUtil.getKeyStroke("GoToTabb_SP_Key_ALT"),"actionGoToTabb_SP");
    im.put(PedUtil.getKeyStroke("GoToTabb_RC_Key_ALT"),"actionGoToTabb_RC");
    im.put(PedUtil.getKeyStroke("GoToTabb_CG_Key_ALT"),"actionGoToTabb_CG");
    im.put(PedUtil.getKeyStroke("GoToTabb_C_Key_ALT"),"actionGoToTabb_C");
    im.put(PedUtil.getKeyStroke("GoToTabb_SPara_Key_ALT"),"actionGoToTabb_SPara");
    im.put(PedUtil.getKeyStroke("GoToTabb_AE_Key_ALT"),"actionGoToTabb_AE");
    im.put(PedUtil.getKeyStroke("GoToTabb_SE_Key_ALT"),"actionGoToTabb_SE");
    im.put(PedUtil.getKeyStroke("GoToTabb_R_Key_ALT"),"actionGoToTabb_R");
    ActionMap am = getActionMap();
    am.put("actionGoToTabb_SD",new AbstractAction("actionGoToTabb_SD") {
      public void actionPerformed(ActionEvent evt) {
        // Tabs are found by title, so each title here must match the title passed to addTab
        // exactly, or indexOfTab finds no tab.
        setSelectedIndex(indexOfTab("Service Definition"));
      }
    });
    am.put("actionGoToTabb_RG",new AbstractAction("actionGoToTabb_RG") {
      public void actionPerformed(ActionEvent evt) {
        setSelectedIndex(indexOfTab("Resource Groups"));
      }
    });
    am.put("actionGoToTabb_W",new AbstractAction("actionGoToTabb_W") {
      public void actionPerformed(ActionEvent evt) {
        setSelectedIndex(indexOfTab("Workloads and Service Classes"));
      }
    });
    am.put("actionGoToTabb_SP",new AbstractAction("actionGoToTabb_SP") {
      public void actionPerformed(ActionEvent evt) {
        setSelectedIndex(indexOfTab("Service Policies"));
      }
    });
    am.put("actionGoToTabb_RC",new AbstractAction("actionGoToTabb_RC") {
      public void actionPerformed(ActionEvent evt) {
        setSelectedIndex(indexOfTab("Report Classes"));
      }
    });
    am.put("actionGoToTabb_CG",new AbstractAction("actionGoToTabb_CG") {
      public void actionPerformed(ActionEvent evt) {
        setSelectedIndex(indexOfTab("Classification Groups"));
      }
    });
    am.put("actionGoToTabb_C",new AbstractAction("actionGoToTabb_C") {
      public void actionPerformed(ActionEvent evt) {
        setSelectedIndex(indexOfTab("Classifications"));
      }
    });
    am.put("actionGoToTabb_SPara",new AbstractAction("actionGoToTabb_SPara") {
      public void actionPerformed(ActionEvent evt) {
        setSelectedIndex(indexOfTab("Service Parameter"));
      }
    });
    am.put("actionGoToTabb_AE",new AbstractAction("actionGoToTabb_AE") {
      public void actionPerformed(ActionEvent evt) {
        setSelectedIndex(indexOfTab("Application Environments"));
      }
    });
    am.put("actionGoToTabb_SE",new AbstractAction("actionGoToTabb_SE") {
      public void actionPerformed(ActionEvent evt) {
        setSelectedIndex(indexOfTab("Scheduling Environments"));
      }
    });
    am.put("actionGoToTabb_R",new AbstractAction("actionGoToTabb_R") {
      public void actionPerformed(ActionEvent evt) {
        setSelectedIndex(indexOfTab("Resources"));
      }
    });
    setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW,im);
    setActionMap(am);
    
    // add tabs
    addTab(       "Service Definition",
                  doc,
                  new TabServiceDefinition(doc, this) );
    // The second argument is a character position in the title, and the first is the tab position.
    // For example, 3 in "Service Definition" underlines 'v', and 9 in "Resource Groups" underlines
    // 'G'. Reordering the tabs below or renaming a title means updating these pairs.
    setDisplayedMnemonicIndexAt(0,3);
    
    // Tab order here fixes each tab's index, which the mnemonic calls and tabPolicyElements both
    // rely on.
    addTab(       "Service Policies",
                  doc.getServicePolicies(),
                  new TableServicePolicies(doc.getServicePolicies(), this) );
    setDisplayedMnemonicIndexAt(1,0);
    
    addTab(       "Workloads and Service Classes",
                  doc.getWorkloads(),
                  new TableBaseComponent(new TableWorkloadsModel(doc.getWorkloads()), this) );
    setDisplayedMnemonicIndexAt(2,0);
    
    addTab(       "Resource Groups",
                  doc.getResourceGroups(),
                  new TableBaseComponent(new TableResourceGroupsModel(doc.getResourceGroups()), this) );
    setDisplayedMnemonicIndexAt(3,9);
    
    addTab(       "Report Classes",
                  doc.getReportClasses(),
                  new TableBaseComponent(new TableReportClassesModel(doc.getReportClasses()), this) );
    setDisplayedMnemonicIndexAt(4,7);
    
    addTab(       "Classifications",
                  doc.getClassifications(),
                  new TableBaseComponent(new TableClassificationsModel(doc.getClassifications()), this) );
    setDisplayedMnemonicIndexAt(5,10);
    
    addTab(       "Classification Groups",
                  doc.getClassificationGroups(),
                  new TableBaseComponent(new TableClassificationGroupsModel(doc.getClassificationGroups()), this) );
    setDisplayedMnemonicIndexAt(6,13);
    
    addTab(       "Application Environments",
                  doc.getApplicationEnvironments(),
                  new TableBaseComponent(new TableApplicationEnvironmentsModel(doc.getApplicationEnvironments()), this) );
    setDisplayedMnemonicIndexAt(7,19);
    
    addTab(       "Scheduling Environments",
                  doc.getSchedulingEnvironments(),
                  new TableBaseComponent(new TableSchedulingEnvironmentsModel(doc.getSchedulingEnvironments()), this) );
    setDisplayedMnemonicIndexAt(8,6);
    
    addTab(       "Resources",
                  doc.getResources(),
                  new TableBaseComponent(new TableResourcesModel(doc.getResources()), this) );
    setDisplayedMnemonicIndexAt(9,4);
    
    addTab(       "Service Parameter",
                  doc.getServiceParameter(),
                  new TabServiceParameter(doc.getServiceParameter(),this) );
    setDisplayedMnemonicIndexAt(10,8);
        
    
    // listen to tab selection changes
    addChangeListener(this);
    
    // register as ChangeListener at the ServiceDef
    doc.addChangeListener( this , 13 );
  
  }
  
  
  /**
   * This method adds a new Tab to the TabbedPane.
   * It takes the tab titel, the PolicyElement associated with the tab,
   * and the Component contained inside the tab to add
   */
  private void addTab ( String titel, PolicyElement policyElement, Component component ) {
    
    // determing icon for tab
    ImageIcon icon;
    // Severities 3 and 4 get the error icon. Every other value gets the plain icon.
    switch(determineTabSeverity(policyElement)) {
      case 3 :
      case 4 :
        icon=spaceError;
        break;
      case 2 :
      default :
        icon=space;
        break;  
    } // endswitch
    
    // add Tab
    addTab(titel,icon,component);
    
    // add PolicyElement
    tabPolicyElements.add(policyElement);
    
  }
  
  
  
  /**
   * private method to return the associated tab PolicyElement of a given PolicyElement,
   * i.e. the ancestor directly below the root element
   */
  private PolicyElement determineTabAssociatedPolicyElement(PolicyElement pe) {
    // Walks up until the parent is the root, so the result is the root's direct child. For
    // example, an element under a list under the doc yields that list. The root maps to itself,
    // which is the first tab's element. pe must not be null.
    if(pe.getParent()==null) { // root element is its own tab element
      return pe;
    } else {
      while (pe.getParent().getParent()!=null) pe=pe.getParent();
      return pe;
    } // endif
  }
  
  
  /**
   * private method to return the severity reported by the tab PolicyElement:
   * for the root element (parent==null) the highest severity of its attributes,
   * otherwise the severity of the element itself.
   */
  private int determineTabSeverity(PolicyElement pe) {
    // For the root, the result is the highest attribute severity, or 0 when it has no attributes.
    // The root's child elements are not included.
    int severity = 0;
    if(pe.getParent()==null) {
      for (int i=0;i<pe.attributeCount();i++) {
        severity = Math.max(severity,pe.getAttributeAt(i).getSeverityState());
      }
    } else {
      severity = pe.getSeverityState();
    }
    return severity;
  }
  
  
  
  /**
   * This method fires on a tab selection change of the TabbedPane
   * or on a change of a PolicyElement or PolicyAttribute
   */
  public void stateChanged(ChangeEvent event) {
    
    Object object = event.getSource();
    
    // The pane itself is the source only for tab selection changes. All other events come from the
    // listener registered on the doc.
    if(object==this) {
      // change of Type: SELECT
      if(currentTable!=null) currentTable.inactive(); //deselect the former Table
      active();
      
    } else {
      
      PolicyElement pe=null;
      if(object instanceof PolicyElement) {
        pe=(PolicyElement)object;
      } else if (object instanceof PolicyAttribute) {
        pe=((PolicyAttribute)object).getParent();
      } else {
        // Sources other than elements and attributes are ignored.
        return;
      }
      
      pe=determineTabAssociatedPolicyElement(pe);
      int tabIndex = tabPolicyElements.indexOf(pe);
      
      // indexOf returns -1 when the element belongs to no tab.
      if(tabIndex<0 || tabIndex>=getTabCount()) {
        // no tab for this element, nothing to do
      } else {
        
        // determining state of tab, by checking the severity
        switch(determineTabSeverity(pe)) {
          // Icons encode two flags: error and search hit. spaceError is error only, and
          // spaceSearch is search only. searchError and errorSearch are both, depending on which
          // flag came last. Adding an error keeps any search mark.
          case 3 :
          case 4 :
            // ImageIcon.toString() returns its description, which defaults to the file path it was
            // loaded from. So these checks compare icons by image file.
            if(getIconAt(tabIndex).toString().equals(spaceSearch.toString())) setIconAt(tabIndex, searchError);
            else if(getIconAt(tabIndex).toString().equals(space.toString())) setIconAt(tabIndex, spaceError);
            break;
          case 2 :
          default :
            // Clearing the error keeps the search mark, and either combined icon falls back to
            // spaceSearch. The second if cannot match after the first has fired.
            if( getIconAt(tabIndex).toString().equals(searchError.toString()) ||
                getIconAt(tabIndex).toString().equals(errorSearch.toString()) ) setIconAt(tabIndex, spaceSearch);
            if(getIconAt(tabIndex).toString().equals(spaceError.toString())) setIconAt(tabIndex, space);
            break;  
        } // endswitch
        
      } // endif
    } // endif
    
  }
  
  
  
  /**
   * delegates method to the selected tableComponent
   */
  public void active() {
    // currentTable is re-read from the selected tab on every call, so it always follows the
    // selection. Every tab component must implement TableInterface, or this cast fails.
    currentTable = (TableInterface)getSelectedComponent();
    currentTable.active();
  }
  
  
  
  
  /**
   * delegates method to the selected tableComponent
   */
  public void inactive() {
    currentTable = (TableInterface)getSelectedComponent();
    currentTable.inactive();
  }
  
  
  
  
  
  /**
   * delegates method to the selected tableComponent
   */
  public void delete() throws WSEMessage {
    currentTable = (TableInterface)getSelectedComponent();
    currentTable.delete();
  }
  
  
  
  
  
  /**
   * delegates method to the selected tableComponent
   */
  public void cut () throws WSEMessage {
    currentTable = (TableInterface)getSelectedComponent();
    currentTable.cut();
  }
  
  
  
  
  
  /**
   * delegates method to the selected tableComponent
   */
  public void copy () throws WSEMessage {
    currentTable = (TableInterface)getSelectedComponent();
    currentTable.copy();
  }
  
  
  
  
  
  /**
   * delegates method to the selected tableComponent
   */
  public void paste () throws WSEMessage {
    currentTable = (TableInterface)getSelectedComponent();
    currentTable.paste();
  }
  
  
  
  
  
  /**
   * delegates method to the selected tableComponent
   */
  public void replaceBy (String actionCommand) throws WSEMessage {
    currentTable = (TableInterface)getSelectedComponent();
    currentTable.replaceBy (actionCommand);
  }
  
  
  
  
  
  /**
   * delegates method to the selected tableComponent
   */
  public void insert(String actionCommand) throws WSEMessage {
    currentTable = (TableInterface)getSelectedComponent();
    currentTable.insert(actionCommand);
  }
  
  
  
  
  
  /**
   * delegates method to the selected tableComponent
   */
  public void insertBefore(String actionCommand) throws WSEMessage {
    currentTable = (TableInterface)getSelectedComponent();
    currentTable.insertBefore(actionCommand);
  }
  
  
  
  
  
  /**
   * delegates method to the selected tableComponent
   */
  public void insertAfter(String actionCommand) throws WSEMessage {
    currentTable = (TableInterface)getSelectedComponent();
    currentTable.insertAfter(actionCommand);
  }
  
  
  
  
  /**
   * delegates method to the selected tableComponent
   */
  public void sortAsc() throws WSEMessage {
    // Repainting makes the tab show the new row order at once.
    currentTable = (TableInterface)getSelectedComponent();
    currentTable.sortAsc();
    repaint();
  }
  
  
  
  
  
  /**
   * delegates method to the selected tableComponent
   */
  public void sortDesc() throws WSEMessage {
    currentTable = (TableInterface)getSelectedComponent();
    currentTable.sortDesc();
    repaint();
  }
  
  
  
  
  
  /**
   * tabedpane searches and marks all qualified tables
   */
  public int search(int scopeIndex, int qualifierIndex, String value) throws WSEMessage {
    // Old marks are cleared before anything else, so an empty value removes all marks and reports
    // 0 hits.
    clearSearchIndications();
    if("".equals(value)) return 0;
    
    // Scope 0 searches only the selected tab, and scope 1 searches every tab. Each table also
    // receives the scope.
    switch (scopeIndex) {
      case 0 : return searchAndMarkComponent(getSelectedIndex(),scopeIndex,qualifierIndex,value);
      // The result is the total hit count across all tabs.
      case 1 : int matches=0;
               for(int i=0;i<getTabCount();i++) {
                 matches=matches + searchAndMarkComponent(i,scopeIndex,qualifierIndex,value);
               }
               return matches;
      default: throw new WSEMessage("Invalid search scope");
    }
  }
  
  
  
  
  
  
  
  /**
   * search and mark affected tab
   */
   private int searchAndMarkComponent (int componentIndex,int scopeIndex, int qualifierIndex, String value) throws WSEMessage {
     TableInterface c = (TableInterface) getComponentAt(componentIndex);
     int hits = c.search(scopeIndex,qualifierIndex,value);
     if(hits > 0 ) {
       // A tab is marked only when it had hits. An error tab becomes errorSearch, and a plain tab
       // becomes spaceSearch.
       if      (getIconAt(componentIndex).toString().equals(spaceError.toString())) setIconAt(componentIndex,errorSearch);
       else if (getIconAt(componentIndex).toString().equals(space.toString()))      setIconAt(componentIndex,spaceSearch);
       repaint();
     } // endif
     return hits;
   }
   
   
   
   
   /**
    * tabedpane resets search of all qualified tables
    */
   public void resetSearch() throws WSEMessage {
     clearSearchIndications();
     repaint();
   }
   
   
   
   
   
   /**
    * clear search indications
    */
    private void clearSearchIndications() {
      try {
        // This reverses the search marks set by searchAndMarkComponent and stateChanged while
        // keeping any error mark. An exception in any tab ends the loop quietly, and the remaining
        // tabs keep their icons.
        for(int i=0;i<getTabCount();i++) {
          ((TableInterface) getComponentAt(i)).resetSearch();
          if(getIconAt(i).toString().equals(space.toString())) {
          } else if (getIconAt(i).toString().equals(errorSearch.toString()) ||
            getIconAt(i).toString().equals(searchError.toString()) ) {
              setIconAt(i,spaceError);
            } // endif
            // This separate if catches search-only tabs. The branches above only handle the
            // combined icons.
            if (getIconAt(i).toString().equals(spaceSearch.toString())) setIconAt(i,space);
        } // endfor
      } catch (Exception e) {}
    }
  
  
  
  
  
  /**
   * returns the main PedFrame
   */
  public PedFrame getPedFrame() {
    return pedFrame;
  }
  
  
  
  
  
  /**
   * delegates method to the selected tableComponent
   */
  public void revisiteInteraction() {
    currentTable = (TableInterface)getSelectedComponent();
    currentTable.revisiteInteraction();
  }
  
  
  
  
  /**
   * focus on given element
   */
  public void focusElement (Object o) throws WSEMessage {
    PolicyElement pe=null;
    if(o instanceof PolicyElement) {
      pe=(PolicyElement)o;
    } else if (o instanceof PolicyAttribute) {
      pe=((PolicyAttribute)o).getParent();
    } else {
      // The same error is raised for an unsupported type, an element without a tab, and a tab
      // whose component is not a TableInterface.
      throw new WSEError("6041");
    }
    PolicyElement peTab=determineTabAssociatedPolicyElement(pe);
    int tabIndex = tabPolicyElements.indexOf(peTab);
    if(tabIndex<0 || tabIndex>=getTabCount()) {
      throw new WSEError("6041");
    } else {
      Component cc=getComponentAt(tabIndex);
      if(cc instanceof TableInterface) {
        // The table is asked to focus only when the element lies below the tab's own element. For
        // the tab's element itself, selecting the tab is enough.
        if(peTab!=pe) ((TableInterface)cc).focusElement(o);
      } else {
        throw new WSEError("6041");
      } // sanity
      // The tab is selected after the table has focused its row, which fires stateChanged and
      // activates the table.
      setSelectedIndex(tabIndex);
      return;
    } //sanity
  } // endmethod
  
  
  
} // end SDTableView
