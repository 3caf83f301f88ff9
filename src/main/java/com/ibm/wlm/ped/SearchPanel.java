package com.ibm.wlm.ped;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * The search panel of the editor windows.
 * It holds the search area list, the column list
 * and the search text field.
 */
public class SearchPanel  extends JPanel implements ActionListener, KeyListener {

  /**
   * Copyright method.
   * Provides the Copyright information.
   *
   * @return the copyright String
   */
  static String copyright() {
    return
      "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
  }

  private PedFrame pedFrame = null;

  /**
   * The list of the search areas.
   */
  private JComboBox areaList = null;

  /**
   * The column list.
   * Defines the column where to search in.
   */
  private JComboBox columnList = null;

  /**
   * The text field for the entry of the search string.
   */
  private JTextField textField = null;

  /**
   * The search scopes.
   */
  private SearchScope[] searchScope = null;
  
  /**
   * Say true if we are setting the info but not from the user
   */
  private boolean modifying = false;

  /**
   * The search panel constructor.
   *
   * @param pf the PedFrame instance that creates this SearchPanel.
   */
  public SearchPanel(PedFrame pf) {

    super();

    pedFrame = pf;
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    // The area list starts with one blank entry and disabled; setSearchParameter replaces the
    // entries.
    String[] area = { " " } ;

    // Minimum, maximum and preferred size are all the same fixed size, so the horizontal BoxLayout
    // neither stretches nor shrinks the combo box.
    areaList = new JComboBox(area) {

      public Dimension getMinimumSize() {
        return getPreferredSize();
      }

      public Dimension getMaximumSize() {
        return getPreferredSize();
      }

      public Dimension getPreferredSize() {
        return new Dimension(190, 28);
      }
    };
      
    areaList.setEditable(false);
    areaList.setEnabled(false);
    areaList.addActionListener(this);
    areaList.setToolTipText(
      PedUtil.getApplResourceString("SearchLocation_Tip")
    );

    add(areaList);

    String[] columnNames = {" "};
    columnList = new JComboBox(columnNames) {

      public Dimension getMinimumSize() {
        return getPreferredSize();
      }

      public Dimension getMaximumSize() {
        return getPreferredSize();
      }

      public Dimension getPreferredSize() {
        return new Dimension(175, 28);
      }
    };

    columnList.setEditable(false);
    columnList.setEnabled(false);
    columnList.addActionListener(this);
    columnList.setToolTipText(
      PedUtil.getApplResourceString("Column_Tip")
    );
    add(columnList);

    // The 32 columns do not set the width, since the preferred size is fixed at 150 by 28. The
    // 32-character limit on the content comes from the FixedSizeFilter below.
    textField =  new JTextField(32) {

      public Dimension getMinimumSize() {
        return getPreferredSize();
      }

      public Dimension getMaximumSize() {
        return getPreferredSize();
      }

      @Override
      public Dimension getPreferredSize() {
        return new Dimension(150, 28);
      }
    };


       textField.setBorder(new BevelBorder(BevelBorder.LOWERED));
       textField.setCaretColor(Color.BLACK);
       textField.setFont(PedConstant.TEXTFIELD_FONT);
       textField.setBackground(PedConstant.TEXTFIELD_BACKGROUND_COLOR);
       textField.setEnabled(false);

       textField.setToolTipText(
         PedUtil.getApplResourceString("Search_Tip")
       );

       AbstractDocument doc = (AbstractDocument) textField.getDocument();
       // Every edit, including setText, goes through this filter, which caps the text at 32
       // characters and reports to the frame whether the field is empty.
       doc.setDocumentFilter(new FixedSizeFilter(32));
       add(textField);

       //press enter in the textfield initiate a search.
       textField.addKeyListener(this);

  }

  /**
   * @return the Minimum size for this panel.
   */
  @Override
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  /**
   * @return the Maximum size for this panel
   */
  @Override
  public Dimension getMaximumSize() {
    return getPreferredSize();
  }

  /**
   * Gets the search area index
   *
   * @return the areaList index of the selected area for search.
   */
  public int getAreaIndex() {
    return areaList.getSelectedIndex();
  }

  /**
   * Gets the column index
   *
   * @return the index of the selected column.
   */
  public int getColumnIndex() {
    return columnList.getSelectedIndex();
  }

  /**
   * Gets the search text string.
   *
   * @return the string to search for.
   */
  public String getSearchText() {
    return textField.getText();
  }

  /**
   * Sets the search scope.
   * This means that when a sd or a tree window
   * becomes active, it sets its search paramers.
   *
   * @param sc the search scopes for the search
   * area list and the column list.
   */
  public void setSearchParameter(SearchScope[] sc){
    // removeAllItems, addItem and setSelectedIndex fire action events on the combo boxes, and this
    // flag makes actionPerformed ignore them while the panel is filled from code.
    modifying = true;
    searchScope = sc;
    // A null or empty scope array disables the whole panel.
    if (searchScope == null || searchScope.length == 0){
      areaList.removeAllItems();
      areaList.setEnabled(false);

      columnList.removeAllItems();
      columnList.setEnabled(false);

      textField.setText("");
      textField.setEnabled(false);
      modifying = false;
    }
    else {
      areaList.removeAllItems();
      String searchText = null;
      for (int i = 0; i < searchScope.length; i++){
        // If several scopes are flagged lastScope, the last one wins. If none is, the first entry
        // stays selected, as a Swing combo box selects the first item added to an empty list.
        areaList.addItem(searchScope[i].scopeName);
        if  (searchScope[i].lastScope)
          areaList.setSelectedIndex(i);
      }
      areaList.setEnabled(true);
      activateSearchScope(
        searchScope[areaList.getSelectedIndex()]
      );
      //set search text
      searchText = searchScope[areaList.getSelectedIndex()].lastSearchText;
      // A null remembered text shows as an empty field. Event 9 tells the frame a search text is
      // present, as the filter does for typed text.
      if (searchText == null)
        searchText = ""; 
      textField.setText(searchText);
      textField.setEnabled(true);
      if (searchText.length() > 0) 
        pedFrame.stateChanged(
          new PedEvent(this, 9)
        );
      modifying = false;
    }
    
  }

  /**
   * Handles the selections in the combo boxes of the panel.
   *
   * @param e the action event that triggers the callback
   */
  public void actionPerformed(ActionEvent e) {
    // Ignores events caused by the panel's own updates, and also those fired by the column list
    // while a scope change rebuilds it.
    if (modifying) return;
    modifying = true;
    JComboBox cb = (JComboBox) e.getSource();
    // Only area changes are handled here; the column selection is read later through
    // getColumnIndex. Index -1 occurs while the area list is being emptied.
    if (cb == areaList && areaList.getSelectedIndex() != -1) {
      activateSearchScope(
        searchScope[areaList.getSelectedIndex()]
      );
    }
    modifying = false;
  }
  
  /**
   * puts the qualifier names in the columnList and
   * the selected one as current
   */
  private void activateSearchScope(SearchScope sc){
    // Scopes without qualifier names leave the column list empty and disabled. lastSelectedIndex
    // must be -1 or a valid index into qualifierName, otherwise setSelectedIndex throws
    // IllegalArgumentException.
    columnList.removeAllItems();
    if (sc.qualifierName == null || sc.qualifierName.length == 0)
      columnList.setEnabled(false);
    else {
      for (int i = 0; i < sc.qualifierName.length; i++) {
        columnList.addItem(sc.qualifierName[i]);      
      }
      columnList.setSelectedIndex(
        sc.lastSelectedIndex
      );
      columnList.setEnabled(true);
    }
  }
  /**
   * A class defining Swing document to limit
   * the input string filed.
   */
  class FixedSizeFilter extends DocumentFilter {

    /**
     * Maximum allowed size.
     */
    int maxSize;

    /**
     * Constructor.
     *
     * @param limit the max allowed size.
     */
    public FixedSizeFilter(int limit){
      maxSize = limit;
    }

    /**
     * Inserts a string at the offset position.
     * When the string exceeds the maximum size,
     * it displays an error message on the
     * PedFrame status bar and trows an exception.
     *
     * @param fb the FilterBypass instance.
     * @param offset the insert position.
     * @param str the String to be inserted.
     * @param attr the document attribute.
     * @exception BadLocationException thrown when an invalid
     * location is requested.
     */
    public void insertString(
      DocumentFilter.FilterBypass fb,
      int offset,
      String str,
      AttributeSet attr
    )  throws BadLocationException {

       // An insert at or past the limit is refused with status message 6001 and an exception. A
       // longer insert within the limit is cut to fit: with 30 of 32 characters used, pasting
       // "abcde" inserts "ab".
       if (offset >= maxSize) {
         pedFrame.setStatusLine(
           "6001",
           String.valueOf(maxSize)
         );

         throw new BadLocationException(
           "New characters exceed max size of document",
           offset
         );
       }
       else  if(fb.getDocument().getLength() + str.length()> maxSize) {
         str = str.substring(
           0,
           maxSize - fb.getDocument().getLength()
         );

         pedFrame.setStatusLine(
           "6001",
           String.valueOf(maxSize)
         );
       }

       fb.insertString(offset, str, attr);
       // After each edit the frame gets event 9 if the field holds text and -9 if it is empty.
       if (fb.getDocument().getLength() > 0)
         pedFrame.stateChanged(
           new PedEvent(this, 9)
         );
       else
         pedFrame.stateChanged(
           new PedEvent(this, -9)
         );
    }

    /**
     * @see javax.swing.text.DocumentFilter#remove
     */
    public void remove(
      DocumentFilter.FilterBypass fb,
      int offset,
      int length
    ) throws BadLocationException {

      // The limit message is replaced by "Ok" once the remaining text fits.
      if (fb.getDocument().getLength() - length <= maxSize)
        pedFrame.setStatusLine("Ok");

      fb.remove(offset, length);
      if (fb.getDocument().getLength() > 0)
        pedFrame.stateChanged(
          new PedEvent(this, 9)
        );
      else
        pedFrame.stateChanged(
          new PedEvent(this, -9)
        );  
    }

    /**
     * @see javax.swing.text.DocumentFilter#replace
     */
    public void replace(
      DocumentFilter.FilterBypass fb,
      int offset, int length,
      String str,
      AttributeSet attrs
    )  throws BadLocationException {

      // Same rule as insertString, but the replaced length is freed first: with 32 of 32
      // characters used, replacing 2 characters by "xyz" keeps "xy".
      if (offset >= maxSize){
        pedFrame.setStatusLine(
          "6001",
          String.valueOf(maxSize)
        );
        throw new BadLocationException(
          "New characters exceed max size of document",offset
        );
      }
      else if((fb.getDocument().getLength() - length + str.length())  > maxSize) {
        str = str.substring(
          0,
          maxSize - fb.getDocument().getLength() + length
        );
        pedFrame.setStatusLine(
          "6001",
          String.valueOf(maxSize)
        );
      }

      fb.replace(offset, length, str, attrs);
      if (fb.getDocument().getLength() > 0)
        pedFrame.stateChanged(
          new PedEvent(this, 9)
        );
      else
        pedFrame.stateChanged(
          new PedEvent(this, -9)
        );  
    }
  }

  /**
   * @see java.awt.event.KeyListener
   */
  public void keyTyped(KeyEvent e) {
  }
  
  /**
   * Enter in the text field starts a search through the frame.
   */
  public void keyPressed(KeyEvent e) {
    if (e.getKeyChar() == '\n')
      pedFrame.search_action();
  }
  public void keyReleased(KeyEvent e) {
  }
}
