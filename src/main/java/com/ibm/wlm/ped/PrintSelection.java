/*
 * Shows a dialog for printing a ServiceDefinition with one of ten style sheets, chosen through
 * radio buttons in a single group. On OK it maps the selected button to an XSL file name, resolves
 * it under "xsl/" through PedUtil, and has SDPrintView transform the document with it. It then
 * asks the Windows shell to open WSEPrint.html in the temporary directory. Opening and closing the
 * window set and clear the parent frame's printSelDialogOpen flag.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.sld.ServiceDefinition;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.xml.transform.TransformerException;

/**********************************************************************
 * PrintSelection provides all style sheet choices for printing 
 * service definition.
 **********************************************************************/

public class PrintSelection extends JDialog
  implements ActionListener, WindowListener
{
  static String copyright() {
    return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
  }

  private PedFrame pedFrame = null;
  /**
   * This is the service definition the style sheet transforms when OK is pressed.
   */
  private ServiceDefinition doc = null;
  
  private JRadioButton serviceDefinition = null;
  private JRadioButton resourceGroups = null;
  private JRadioButton workloads = null;
  private JRadioButton servicePolicies = null;
  private JRadioButton reportClasses = null;
  private JRadioButton classificationGroups = null;
  private JRadioButton classifications = null;
  private JRadioButton applicationEnvironments = null;
  private JRadioButton schedulingEnvironments = null;
  /**
   * This field is the "Resources" radio button; localized strings come from resourcesBundle
   * instead.
   */
  private JRadioButton resources = null;
  
  private JPanel radioButtonPanel;
  private JButton okButton;
  private JButton cancelButton;
  
  /**
   * The bundle is read from Ped.resources when the dialog is constructed.
   */
  private java.util.ResourceBundle resourcesBundle = Ped.resources;

  /**********************************************************************
   * Construct the PrintSelection with parent window and selected
   * Service Definition element.
   **********************************************************************/
  
  public PrintSelection(PedFrame pf, ServiceDefinition sd)
  {
    // The dialog has an owner but is not modal, so the constructor returns right after showing it.
    super(pf);

    pedFrame = pf;
    doc = sd;

    this.setName("Print");
    this.setTitle(Ped.resources.getString("PrintSelectionTitle"));

    // Create radio buttons.
    serviceDefinition = new JRadioButton("Service Definiton");
    resourceGroups = new JRadioButton("Resource Groups");
    workloads = new JRadioButton("Workloads");
    servicePolicies = new JRadioButton("Service Policies");
    reportClasses = new JRadioButton("Report Classes");
    classificationGroups = new JRadioButton("Classification Groups");
    classifications = new JRadioButton("Classifications");
    applicationEnvironments = new JRadioButton("Application Environments");
    schedulingEnvironments = new JRadioButton("Scheduling Environments");
    resources = new JRadioButton("Resources");
    
    // Select default radio button
    serviceDefinition.setSelected(true);
    
    // Create a grouping object for all radio buttons
    ButtonGroup radioButtons = new ButtonGroup();
    radioButtons.add(serviceDefinition);
    radioButtons.add(resourceGroups);
    radioButtons.add(workloads);
    radioButtons.add(servicePolicies);
    radioButtons.add(reportClasses);
    radioButtons.add(classificationGroups);
    radioButtons.add(classifications);
    radioButtons.add(applicationEnvironments);
    radioButtons.add(schedulingEnvironments);
    radioButtons.add(resources);

    // Layout radio buttons in a vertical order
    GridBagLayout gridBagLayout = new GridBagLayout();
    // The buttons occupy rows 0 to 9 of column 0. The first row gets a 25 px top inset and each
    // row a 5 px bottom inset, which keeps them evenly spaced.
    gridBagLayout.setConstraints(serviceDefinition, 
        buildGridBagConstraint(0, 25, 5));
    gridBagLayout.setConstraints(resourceGroups, 
        buildGridBagConstraint(1, -1, 5));
    gridBagLayout.setConstraints(workloads, 
        buildGridBagConstraint(2, -1, 5));
    gridBagLayout.setConstraints(servicePolicies, 
        buildGridBagConstraint(3, -1, 5));
    gridBagLayout.setConstraints(reportClasses, 
        buildGridBagConstraint(4, -1, 5));    
    gridBagLayout.setConstraints(classificationGroups, 
        buildGridBagConstraint(5, -1, 5));   
    gridBagLayout.setConstraints(classifications, 
        buildGridBagConstraint(6, -1, 5));    
    gridBagLayout.setConstraints(applicationEnvironments, 
        buildGridBagConstraint(7, -1, 5));  
    gridBagLayout.setConstraints(schedulingEnvironments, 
        buildGridBagConstraint(8, -1, 5));      
    // The last row gets a 30 px bottom inset, leaving room above the OK/Cancel row.
    gridBagLayout.setConstraints(resources, 
        buildGridBagConstraint(9, -1, 30));      
 
    // Create panel that will contain radio buttons
    radioButtonPanel = new JPanel();
    radioButtonPanel.setBorder(BorderFactory.createTitledBorder(""));

    radioButtonPanel.setLayout(gridBagLayout);
    radioButtonPanel.add(serviceDefinition);
    radioButtonPanel.add(resourceGroups);
    radioButtonPanel.add(workloads);
    radioButtonPanel.add(servicePolicies);
    radioButtonPanel.add(reportClasses);
    radioButtonPanel.add(classificationGroups);
    radioButtonPanel.add(classifications);
    radioButtonPanel.add(applicationEnvironments);
    radioButtonPanel.add(schedulingEnvironments);
    radioButtonPanel.add(resources);
    
    // Add panel to dialog
    getContentPane().add(radioButtonPanel, BorderLayout.CENTER);

    // Add ok/cancel buttons to button panel
    JPanel buttonPanel = new JPanel();
    okButton = new JButton(resourcesBundle.getString("OK"));
    okButton.setMnemonic( (int)new StringBuffer(resourcesBundle.getString("Ok_Key")).charAt(0) );
    okButton.addActionListener(this);
    buttonPanel.add(okButton);

    cancelButton = new JButton(resourcesBundle.getString("Cancel"));
    cancelButton.setMnemonic( (int)new StringBuffer(resourcesBundle.getString("Cancel_Key")).charAt(0) );
    cancelButton.addActionListener(this);
    buttonPanel.add(cancelButton);

    // Add button panel to dialog
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    // Dialog window sizing and visibility
    setSize(getPreferredSize().width, getPreferredSize().height);
    setResizable(false);
    setLocation((Toolkit.getDefaultToolkit().getScreenSize().width -
        this.getSize().width) / 2,
        (Toolkit.getDefaultToolkit().getScreenSize().height -
        this.getSize().height) / 2);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // The window listener is added after setVisible, once the dialog is already showing.
    setVisible(true);
    
    addWindowListener(this);
  }

  /**********************************************************************
   * buildGridBagConstraint builds the constraints for one row of the
   * radio button column; -1 leaves an inset at its default.
   *
   **********************************************************************/
  
  private GridBagConstraints buildGridBagConstraint(int gridy, int top, int bottom)
  {
    // Every row shares column 0 with 20 px left and right insets. For example, row 0 with top 25
    // and bottom 5 gets insets (25, 20, 5, 20), while row 9 with top -1 keeps a top of 0 and gets
    // bottom 30.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = gridy;
    gridBagConstraints.insets.right = 20;
    gridBagConstraints.insets.left = 20;
    if (bottom != -1)
      gridBagConstraints.insets.bottom = bottom;
    if (top != -1)
      gridBagConstraints.insets.top = top;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    // Only this second assignment takes effect, so each button hugs the leading top corner of its
    // cell.
    gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
    return gridBagConstraints;
  }

  /**********************************************************************
   * actionPerformed for PrintSelection dialog.
   *
   **********************************************************************/
  
  public void actionPerformed(ActionEvent event)
  {
    Object object = event.getSource();

    // The style sheet path is computed and the document transformed first. The HTML file is opened
    // only if the transform succeeds.
    if (object == okButton)
    {
      try
        {
          // Print Service Definition in HTML format
          // using selected style sheet.
          String styleSheet = getStyleSheetPath();
          SDPrintView.transformPolicy(doc, styleSheet);
        }
        catch(IOException e)
          {
            // A read failure leaves the dialog open and shows nothing to the user beyond the
            // printed stack trace.
            e.printStackTrace();
            return;
          }
        catch(TransformerException e)
          {
            // A transform failure is handled the same way: a stack trace, and the dialog stays
            // open.
            e.printStackTrace();
            return;
          }
        
      // Display resulting HTML file externally.
      try
        {
          // Set output path and name.
          String ppp = System.getProperty("java.io.tmpdir") + "WSEPrint.html";
          ppp=ppp.replace('\\','/');
          
          // Open the file with the handler registered for its type.
          Runtime.getRuntime().exec(new String[] {"cmd", "/C", "start", "\"\"", "file:///" + ppp});
        }
        catch(IOException e)
          {
            e.printStackTrace();
          }
        // The dialog closes once transforming succeeded, whether or not launching succeeded.
        dispose();
      
    }
    else if (object == cancelButton)
    {
      // Cancel closes without printing, and windowClosed then resets the parent's flag.
      dispose();
      
    }    
  }

  /**********************************************************************
   * getStyleSheetPath returns the path of the selected style sheet.
   *
   **********************************************************************/
  
  private String getStyleSheetPath()
  {
    // For example, the default selection resolves "xsl/ServiceDefinition.xsl" through PedUtil.
    return PedUtil.resolveFilePath("xsl/" + getSelectedStyleSheet()).toString();
  }
  
  /**********************************************************************
   * getSelectedStyleSheet returns the style sheet file name for the
   * selected radio button.
   *
   **********************************************************************/
  
  private String getSelectedStyleSheet()
  {
    // The tests run in button order, and the first selected button decides the name. The final
    // else returns the same file as the default selection.
    if (serviceDefinition.isSelected())
      return "ServiceDefinition.xsl";
    else if (resourceGroups.isSelected())
      return "ResourceGroups.xsl";
    else if (workloads.isSelected())
      return "Workloads.xsl";
    else if (servicePolicies.isSelected())
      return "ServicePolicies.xsl";
    else if (reportClasses.isSelected())
      return "ReportClasses.xsl";
    else if (classificationGroups.isSelected())
      return "ClassificationGroups.xsl";
    else if (classifications.isSelected())
      return "Classifications.xsl";
    else if (applicationEnvironments.isSelected())
      return "ApplicationEnvironments.xsl";
    else if (schedulingEnvironments.isSelected())
      return "SchedulingEnvironments.xsl";
    else if (resources.isSelected())
      return "Resources.xsl";
    else
      return "ServiceDefinition.xsl";
  }

  /**********************************************************************
   * windowOpened for PrintSelection dialog.
   *
   **********************************************************************/
  
  public void windowOpened(WindowEvent e)
  {
    // The parent frame's flag is true only between this event and windowClosed, and first focus
    // goes to Cancel.
    pedFrame.printSelDialogOpen = true;
    cancelButton.requestFocus();
  }

  /**********************************************************************
   * windowClosing for PrintSelection dialog.
   *
   **********************************************************************/
  
  public void windowClosing(WindowEvent e) {}

  /**********************************************************************
   * windowClosed for PrintSelection dialog.
   *
   **********************************************************************/
  public void windowClosed(WindowEvent e)
  {
    // Runs after dispose from OK, Cancel or the close box, and clears the flag set in
    // windowOpened.
    pedFrame.printSelDialogOpen = false;
  }

  /**********************************************************************
   * windowIconified for PrintSelection dialog.
   *
   **********************************************************************/
  
  public void windowIconified(WindowEvent e) {}

  /**********************************************************************
   * windowDeiconified for PrintSelection dialog.
   *
   **********************************************************************/
  
  public void windowDeiconified(WindowEvent e) {}

  /**********************************************************************
   * windowActivated for PrintSelection dialog.
   *
   **********************************************************************/
  
  public void windowActivated(WindowEvent e)
  {
    // Each time the dialog is activated, focus goes to the radio button panel.
    radioButtonPanel.requestFocus();
  }

  /**********************************************************************
   * windowDeactivated for PrintSelection dialog.
   *
   **********************************************************************/
  
  public void windowDeactivated(WindowEvent e) {}

} // End of Class PrintSelection
