/*
 * Shows a preferences dialog over a PedFrame, where the user picks a text font, a font size, two
 * colors and a hierarchical or table view. The constructor builds the settings grid and the
 * OK/Cancel row, then packs, centers and shows the dialog. OK writes the choices into the static
 * PedConstant fonts and colors and into a properties file. It then makes every PedFrame in the
 * application's list reload its properties and rebuild its view. Opening and closing the window
 * set and clear the application's preferencesFrame reference, so that reference points to this
 * dialog only while it is open.
 */
package com.ibm.wlm.ped;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.SpringLayout;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * The <code>PreferencesFrame</code> class is used as a dialog for
 * the preferences for this application.
 */

public class PreferencesFrame
    extends JDialog
    implements ActionListener, WindowListener
{
    static String copyright() {
      return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }
    
  /**
   * Start offsets and cell gaps, in pixels, passed to SpringUtilities.makeCompactGrid when the
   * settings grid is laid out.
   */
  private final int  initX = 5;
  private final int  initY = 5;
  private final int  xPad = 5;
  private final int  yPad = 5;
  // Dialog panels
  private JPanel  buttonPanel;
  private JButton okButton;
  private JButton cancelButton;

  private JPanel layoutPanel;
  //Layout panel
  private JButton color1Button;
  private JButton color2Button;
  private JRadioButton hierachicalButton;
  private JRadioButton tableButton;
  private ButtonGroup  radioButtons;
  private JLabel fontLabel;
  private JLabel sizeLabel;
  private JLabel color1Label;
  private JLabel color2Label;
  private JLabel layoutLabel;
  private JComboBox fontCombo;
  private JComboBox sizeCombo;
  private JColorChooser colorChooser;

  /**
   * The colors chosen so far start from the current PedConstant values. A chooser's OK replaces
   * them, and saveSettings copies them back into PedConstant and the file.
   */
  private Color bgColor1 = PedConstant.DEFAULT_FOREGROUND_COLOR;
  private Color bgColor2 = PedConstant.DEFAULT_FOREGROUND_COLOR2;
  
  private PedFrame pedFrame;
  private Properties pedProperties;
  /**
   * The preferences file sits in the working directory as it is when the dialog is built, so a
   * later change of user.dir does not move it.
   */
  private File pfile = new File(System.getProperty("user.dir")+File.separator+".WSEPreferences"); 
  /**
   * The font family list is read once, when the class loads, and every instance shares it.
   */
  private static GraphicsEnvironment  ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
  private static String[] fontName = ge.getAvailableFontFamilyNames();
  private final static String[] FONTS = fontName;
  /**
   * These are the only sizes offered, and saveSettings parses the chosen one back into an int.
   */
  private final static String[] SIZE = {"6", "8", "10", "12", "14", "16", "18"};
  private java.util.ResourceBundle resources = null;
   
   /**
 * Constructor.
 * 
 * @param pd   the parent frame
 */
public PreferencesFrame(PedFrame pd) {
   // The dialog has an owner but is not modal, so the constructor returns after showing it. Both
   // panels must be built before showFrame, because pack sizes the dialog from its content.
   super(pd);

    pedFrame = pd;
    resources = Ped.resources;
    setName("Preferences");
    setTitle(resources.getString("PreferencesTitle"));

    // Build the dialog panels
    buildLayoutPanel();
    buildButtonPanel();
    showFrame();
    addWindowListener(this);
  }
/**
 * Builds the layout panel of this dialog.
 * 
 */
  private void buildLayoutPanel() {
	  // The SpringLayout holds labels in the left column and their controls in the right, as a
	  // two-column grid.
	  layoutPanel = new JPanel(new SpringLayout());
	  layoutPanel.setBorder(BorderFactory.createTitledBorder(""));
			
      fontLabel = new JLabel(resources.getString("Font"));
      layoutPanel.add(fontLabel);
      fontCombo = new JComboBox(FONTS);
      // When the current font name is not among the installed families, the combo keeps its first
      // entry selected, and an unchanged save writes that family.
      fontCombo.setSelectedItem(PedConstant.TEXTFIELD_FONT.getName());
      fontCombo.setBackground(new Color(255, 255, 255));
      JPanel fontPanel = new JPanel(new BorderLayout());
      fontPanel.add(fontCombo, BorderLayout.WEST);
      fontPanel.add(new JLabel(""), BorderLayout.EAST);
      layoutPanel.add(fontPanel);
      
      sizeLabel = new JLabel(resources.getString("Size"));
      layoutPanel.add(sizeLabel);
      sizeCombo = new JComboBox(SIZE);
      // A current size outside SIZE, such as 11, leaves "6" selected, so saving without touching
      // the combo stores 6.
      sizeCombo.setSelectedItem(String.valueOf(PedConstant.TEXTFIELD_FONT.getSize()));
      sizeCombo.setBackground(new Color(255, 255, 255));
      JPanel sizePanel = new JPanel(new BorderLayout());
      sizePanel.add(sizeCombo, BorderLayout.WEST);
      sizePanel.add(new JLabel(""), BorderLayout.EAST);
      layoutPanel.add(sizePanel);
      
      color1Label = new JLabel(resources.getString("Color")+" 1:");
      layoutPanel.add(color1Label);
      color1Button = new JButton(resources.getString("Choose"));
      // The button's background shows the color it edits.
      color1Button.setBackground(bgColor1);
      color1Button.addActionListener(this);
      JPanel color1Panel = new JPanel(new BorderLayout());
      color1Panel.add(color1Button, BorderLayout.WEST);
      color1Panel.add(new JLabel(""), BorderLayout.EAST);
      layoutPanel.add(color1Panel);
      
      color2Label = new JLabel(resources.getString("Color")+" 2:");
      layoutPanel.add(color2Label);
      color2Button = new JButton(resources.getString("Choose"));
      color2Button.setBackground(bgColor2);
      color2Button.addActionListener(this);
      JPanel color2Panel = new JPanel(new BorderLayout());
      color2Panel.add(color2Button, BorderLayout.WEST);
      color2Panel.add(new JLabel(""), BorderLayout.EAST);
      layoutPanel.add(color2Panel);

      layoutLabel = new JLabel(resources.getString("Layout"));
      layoutPanel.add(layoutLabel);
      hierachicalButton = new JRadioButton(resources.getString("HierarchicalView"));
      layoutPanel.add(hierachicalButton);
      layoutPanel.add(new JLabel(""));
      tableButton = new JRadioButton(resources.getString("TableView"));
   	  layoutPanel.add(tableButton);
   	  // preferredView 0 selects hierarchical and 1 selects table. Any other value selects neither
   	  // button until the user clicks one.
   	  switch (pedFrame.preferredView)
   	  {
   	  	case 0: // hierarchical view
         hierachicalButton.setSelected(true);
   	  	  break;
   	  	case 1: // table view
         tableButton.setSelected(true);
   	  	  break;
   	  }
   	  // The group is built after the initial selection is set, and from then on at most one of the
   	  // two buttons is selected.
   	  radioButtons = new ButtonGroup();
      radioButtons.add(hierachicalButton);
      radioButtons.add(tableButton);
      layoutPanel.setVisible(true);
      //Lay out the panel.
      int rows = 6;
      int cols = 2;
      SpringUtilities.makeCompactGrid(layoutPanel,
                                      rows, cols,
                                      initX, initY,
                                      xPad, yPad);    
      
    getContentPane().add(layoutPanel, BorderLayout.CENTER);
  }
  
 /**
 * Builds the button panel which is the bottom part of this window.
 * 
 */
  private void buildButtonPanel() {
    buttonPanel = new JPanel();
    
    okButton = new JButton(resources.getString("OK"));
    // The mnemonic is the first character of the localized key string, and an empty string would
    // throw StringIndexOutOfBoundsException.
    okButton.setMnemonic((int) new StringBuffer(resources.getString("Ok_Key")).charAt(0));
    okButton.addActionListener(this);
    
    cancelButton = new JButton(resources.getString("Cancel"));
    cancelButton.setMnemonic((int) new StringBuffer(resources.getString("Cancel_Key")).charAt(0));
    cancelButton.addActionListener(this);
       
    // set the same width to both okButton and cancelButton
    int buttonWidth = Math.max(okButton.getPreferredSize().width,cancelButton.getPreferredSize().width);
    okButton.setPreferredSize(new Dimension(buttonWidth,okButton.getPreferredSize().height));
    cancelButton.setPreferredSize(new Dimension(buttonWidth,okButton.getPreferredSize().height));

    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    buttonPanel.setVisible(true);

    getContentPane().add(buttonPanel, BorderLayout.SOUTH); 
  }

  /**
   * pack comes first because centering needs the final size. For example, on a 1280x1024 screen a
   * 300x250 dialog lands at (490, 387).
   */
  private void showFrame() {

    this.pack();

    this.setResizable(false);
    this.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width - this.getSize().width) / 2,
        (Toolkit.getDefaultToolkit().getScreenSize().height - this.getSize().height) / 2);
    // DISPOSE_ON_CLOSE makes the close box dispose the dialog, which fires windowClosed and clears
    // the application's reference.
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    this.setVisible(true);
  }

  /**
   * The handler dispatches by object identity on the event source, and a source that matches none
   * of the four buttons is ignored.
   */
  public void actionPerformed(ActionEvent event) {
    
    Object object = event.getSource();

    if (object == okButton)
      saveButton_actionPerformed(event);
    else if (object == cancelButton)
      cancelButton_actionPerformed(event);
    else if (object == color1Button)
        colorButton1_actionPerformed(event) ;
    else if (object == color2Button)
        colorButton2_actionPerformed(event) ;
    
    
  }

  private void saveButton_actionPerformed(ActionEvent event) {
    
    // The file is saved first, then every PedFrame in the application's list reloads its
    // properties and rebuilds its service definition view, so all windows pick up the change. The
    // dialog closes only if all of this succeeds.
    try {
	      saveSettings();
              for (int i=0; i<pedFrame.getPed().pedFrames.size(); i++)
              {
                  PedFrame pf = (PedFrame)pedFrame.getPed().pedFrames.elementAt(i);
                  pf.loadPorperties();
                  pf.buildServiceDefinitionView(); 
              }
	      setVisible(false);
	      dispose();
    } catch(Exception e) {
        e.printStackTrace();
        JOptionPane.showMessageDialog(this, e.toString(),
            resources.getString("PreferencesTitle"), JOptionPane.ERROR_MESSAGE);
    }    
    
  }

  private void cancelButton_actionPerformed(ActionEvent event) {
  	// Cancel discards the choices without touching PedConstant or the file, and it ignores any
  	// exception from closing.
  	try {
  	  setVisible(false);
      dispose();
    } catch(Exception e) {
      
    }    
  }
  private void colorButton1_actionPerformed(ActionEvent e) {
    
      // A fresh chooser starts at the current color 1, and its default panels are all replaced by
      // a single PreferencesPanel.
      colorChooser = new JColorChooser(bgColor1);
      AbstractColorChooserPanel[] oldPanels = colorChooser.getChooserPanels();
      for (int i=0; i<oldPanels.length; i++) // Remove tabs:
          colorChooser.removeChooserPanel(oldPanels[i]);
      colorChooser.addChooserPanel(new PreferencesPanel()); 
      
      // The dialog is modal. Only OK runs the listener below; the cancel listener is null, so
      // Cancel leaves bgColor1 unchanged.
      JDialog dialog1 = JColorChooser.createDialog(this, 
         resources.getString("Choose_Background_Color_1"), 
                true, colorChooser,
                new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent e) {
            // The chosen color is taken from the preview panel's foreground, and the button
            // repaints with it so the row shows the pending choice.
            bgColor1 = colorChooser.getPreviewPanel().getForeground();
            color1Button.setBackground(bgColor1);
          } }, 
          null);
      
      // Obtain the chooser dialog's buttons to localize them.
      JRootPane rootPane = (JRootPane) ((JDialog) dialog1).getComponent(0);
      JLayeredPane layeredPane = (JLayeredPane) rootPane.getComponent(1);
      JPanel panel = (JPanel) layeredPane.getComponent(0);
      JPanel panelAgain = (JPanel) panel.getComponent(1);
      JButton okButton = (JButton) panelAgain.getComponent(0);
      okButton.setMnemonic( (int)new StringBuffer(resources.getString("Ok_Key")).charAt(0)  );
      JButton cancelButton = (JButton) panelAgain.getComponent(1);
      cancelButton.setText(resources.getString("Cancel"));
      cancelButton.setMnemonic( (int) new StringBuffer(resources.getString("Cancel_Key")).charAt(0)  );
      JButton resetButton = (JButton) panelAgain.getComponent(2);
      resetButton.setText(resources.getString("Reset"));
      resetButton.setMnemonic( (int) new StringBuffer(resources.getString("Reset_Key")).charAt(0) );
      // Because the dialog is modal, this call blocks until the user closes the chooser.
      dialog1.setVisible(true);
      
    
  }

  /**
   * This mirrors the color 1 handler for bgColor2. The listener reads the shared colorChooser
   * field, which at that moment holds the chooser created just below.
   */
  private void colorButton2_actionPerformed(ActionEvent e) {
    colorChooser = new JColorChooser(bgColor2);
    AbstractColorChooserPanel[] oldPanels = colorChooser.getChooserPanels();
    for (int i=0; i<oldPanels.length; i++) // Remove tabs:
        colorChooser.removeChooserPanel(oldPanels[i]);
    colorChooser.addChooserPanel(new PreferencesPanel()); 
   JDialog dialog2 = JColorChooser.createDialog(this, 
      resources.getString("Choose_Background_Color_2"), 
                true, colorChooser,
      new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          bgColor2 = colorChooser.getPreviewPanel().getForeground();
          color2Button.setBackground(bgColor2);
        } }, 
      null);
    
    // Obtain the chooser dialog's buttons to localize them.
    JRootPane rootPane = (JRootPane) ((JDialog) dialog2).getComponent(0);
    JLayeredPane layeredPane = (JLayeredPane) rootPane.getComponent(1);
    JPanel panel = (JPanel) layeredPane.getComponent(0);
    JPanel panelAgain = (JPanel) panel.getComponent(1);
    JButton okButton = (JButton) panelAgain.getComponent(0);
    okButton.setMnemonic( (int)new StringBuffer(resources.getString("Ok_Key")).charAt(0)  );
    JButton cancelButton = (JButton) panelAgain.getComponent(1);
    cancelButton.setText(resources.getString("Cancel"));
    cancelButton.setMnemonic( (int) new StringBuffer(resources.getString("Cancel_Key")).charAt(0)  );
    JButton resetButton = (JButton) panelAgain.getComponent(2);
    resetButton.setText(resources.getString("Reset"));
    resetButton.setMnemonic( (int) new StringBuffer(resources.getString("Reset_Key")).charAt(0) );
    dialog2.setVisible(true);
    
    
  }
  
  /**
  * 
  * This method applies the chosen settings and writes them to the preference file.
  *
  */
  private void saveSettings()
  throws FileNotFoundException, IOException{
      // This is reached only from OK. The combos are not editable, so the selections are always
      // entries of FONTS and SIZE.
      String newFont = (String)fontCombo.getSelectedItem();
      Object objsize =  sizeCombo.getSelectedItem();
      // For example, "14" parses to 14, and that size then goes to all three fonts below.
      int newSize = (new Integer(objsize.toString())).intValue();
      PedConstant.TEXTFIELD_FONT = new java.awt.Font(newFont, Font.PLAIN, newSize);
      PedConstant.ATT_LABEL_FONT = new java.awt.Font(newFont, Font.BOLD, newSize);
      // The notepad font keeps a fixed family name and follows only the chosen size.
      PedConstant.NOTEPAD_FONT = new java.awt.Font("Courier", Font.PLAIN, newSize);
      // 0 = hierarchical view, 1 = table view
      int view = 0;
      // View 1 is stored only when the table button is selected, and 0 otherwise, including when
      // neither button is selected.
      if (tableButton.isSelected())
          view = 1;
      // A fresh Properties object is used, so the file ends up holding exactly these nine keys,
      // and any other key in an older file is dropped.
      pedProperties = new Properties(); 
      pedProperties.setProperty("fontname", PedConstant.TEXTFIELD_FONT.getName());
      pedProperties.setProperty("fontsize", (PedConstant.TEXTFIELD_FONT.getSize())+"");
      // Each color is stored as three decimal components. For example, (200, 220, 255) becomes
      // bgColor1Red=200, bgColor1Green=220 and bgColor1Blue=255, and alpha is not kept.
      pedProperties.setProperty("bgColor1Red", bgColor1.getRed()+"");
      pedProperties.setProperty("bgColor1Green", bgColor1.getGreen()+"");
      pedProperties.setProperty("bgColor1Blue", bgColor1.getBlue()+"");
      pedProperties.setProperty("bgColor2Red", bgColor2.getRed()+"");
      pedProperties.setProperty("bgColor2Green", bgColor2.getGreen()+"");
      pedProperties.setProperty("bgColor2Blue", bgColor2.getBlue()+"");
      pedProperties.setProperty("view", view+"");
      
      // The statics change before the file is written, so a write failure still leaves them
      // holding the new colors.
      PedConstant.DEFAULT_FOREGROUND_COLOR = bgColor1;
      PedConstant.DEFAULT_FOREGROUND_COLOR2 = bgColor2;
          
      // FileOutputStream replaces any existing file, and a missing or unwritable location throws
      // FileNotFoundException back to saveButton_actionPerformed.
      OutputStream propOut = new FileOutputStream(pfile);
      pedProperties.store(propOut, "Preferences");
      propOut.close();
  }

  /**
   * Registers the dialog with the application while it is showing, and puts the first focus on
   * Cancel.
   */
  public void windowOpened(WindowEvent e)
  {
    pedFrame.getPed().preferencesFrame = this;
    cancelButton.requestFocus();
  }

  public void windowClosing(WindowEvent e) {}

  /**
   * Runs after dispose, whether from OK, Cancel or the close box, and clears the reference set in
   * windowOpened.
   */
  public void windowClosed(WindowEvent e)
  {
    pedFrame.getPed().preferencesFrame = null;
  }

  public void windowIconified(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowActivated(WindowEvent e) {}
  public void windowDeactivated(WindowEvent e) {}

} // End of Class PreferencesFrame
