/*
 * Runs one editor window for a service definition document, built as menus, a left toolbar for
 * choosing the view, top toolbars for editing and search, a split between the document panel and a
 * help/error pane, and a status line. newServiceDefinition parses a file or creates a new
 * document, stores it in doc and calls buildServiceDefinitionView. That method builds tree, table
 * and print views over the same doc and makes one of them currentView. Edit, sort and search
 * commands go to currentView, and views switch buttons on and off by sending signed codes to
 * stateChanged. The setStatusLine overloads share the ntsLCT timestamp, which keeps a message
 * visible for two seconds. close_action either resets the window to the warranty image or hands it
 * to ped.deletePedFrame.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.PolicyErrorList;
import com.ibm.wlm.sld.PolicyNamespace;
import com.ibm.wlm.sld.PolicyWriter;
import com.ibm.wlm.sld.ServiceDefinition;
import com.ibm.wlm.sld.ServiceDefinitionParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The frame registers itself as listener on every menu item and button and as its own window
 * listener; actionPerformed finds the action by comparing the event source with the stored
 * component fields, so each control used there must be kept in a field.
 */
public class PedFrame extends JFrame implements WindowListener, ActionListener, ChangeListener {
	/**
	 * Set the first time addNotify runs, so the frame is enlarged by its insets and menu bar
	 * height only once, even if addNotify is called again.
	 */
	boolean frameSizeAdjusted = false;
	/**
	 * Public so other classes can set it; print_action reads it to choose between creating a new
	 * PrintSelection and refocusing the one held in printSel.
	 */
	public boolean printSelDialogOpen = false;
	private Ped ped;
	
	private JButton hierarchicalLayout;
	/**
	 * The icons are static, so each image is loaded through PedUtil.resolveFilePath once when the
	 * class initialises, and every frame shares it.
	 */
	private static ImageIcon treeViewIcon = new ImageIcon(PedUtil.resolveFilePath("images/hierarchicalLayout.gif"));
	private JButton tableLayout;
	private static ImageIcon tableViewIcon = new ImageIcon(PedUtil.resolveFilePath("images/tableLayout.gif"));
	private JButton printLayout;
	private static ImageIcon printViewIcon = new ImageIcon(PedUtil.resolveFilePath("images/printLayout.gif"));
	
	private static ImageIcon frameIcon = new ImageIcon(PedUtil.resolveFilePath("images/IconKnotBlue64.gif"));
	private JMenuBar menuBar;
	
	private JMenu editMenu;
	private JMenuItem newItem;
	private JButton newButton;
	private static ImageIcon newIcon = new ImageIcon(PedUtil.resolveFilePath("images/new.gif"));
	private JMenuItem openItem;
	private JButton openButton;
	private static ImageIcon openIcon = new ImageIcon(PedUtil.resolveFilePath("images/open.gif"));
	private JMenuItem saveItem;
	private JButton saveButton;
	private static ImageIcon saveIcon = new ImageIcon(PedUtil.resolveFilePath("images/save.gif"));
	private JMenuItem saveAsItem;
	private JMenuItem printItem;
	private JButton printButton;
	private static ImageIcon printIcon = new ImageIcon(PedUtil.resolveFilePath("images/printer.gif"));
	private JMenuItem transferItem;
	private JMenuItem editorItem;
	private JMenuItem closeItem;
	private JMenuItem exitItem;
	private JMenuItem cutItem;
	private JButton cutButton;
	private static ImageIcon cutIcon = new ImageIcon(PedUtil.resolveFilePath("images/cut.gif"));
	private JMenuItem copyItem;
	private JButton copyButton;
	private static ImageIcon copyIcon = new ImageIcon(PedUtil.resolveFilePath("images/copy.gif"));
	private JMenuItem pasteItem;
	private JButton pasteButton;
	private static ImageIcon pasteIcon = new ImageIcon(PedUtil.resolveFilePath("images/paste.gif"));
	private JButton insertBeforeButton;
    private static ImageIcon insertBeforeIcon = new ImageIcon(PedUtil.resolveFilePath("images/insertBefore.gif"));
    private JButton insertAfterButton;
    private static ImageIcon insertAfterIcon = new ImageIcon(PedUtil.resolveFilePath("images/insertAfter.gif"));
    private JMenuItem deleteItem;
	private JButton deleteButton;
	private static ImageIcon deleteIcon = new ImageIcon(PedUtil.resolveFilePath("images/remove.gif"));
	private JButton sortAscButton;
	private static ImageIcon sortAscIcon = new ImageIcon(PedUtil.resolveFilePath("images/sortAsce.gif"));
	private JButton sortDesButton;
	private static ImageIcon sortDesIcon = new ImageIcon(PedUtil.resolveFilePath("images/sortDesc.gif"));
	private JButton searchButton;
	private static ImageIcon searchIcon = new ImageIcon(PedUtil.resolveFilePath("images/search.gif"));
	private JButton resetSearchButton;
	private static ImageIcon resetSearchIcon = new ImageIcon(PedUtil.resolveFilePath("images/reset.gif"));
	private JButton expandButton;
	private static ImageIcon expandIcon = new ImageIcon(PedUtil.resolveFilePath("images/plus.gif"));
	private JButton collapseButton;
	private static ImageIcon collapseIcon = new ImageIcon(PedUtil.resolveFilePath("images/minus.gif"));
	private JMenuItem preferencesItem;
	private JMenuItem ftpProfilesItem;
	private JMenuItem aboutItem;
	private JButton aboutButton;
	private static ImageIcon aboutIcon = new ImageIcon(PedUtil.resolveFilePath("images/about.gif"));
	private JMenuItem infoItem;
	
	private SearchPanel searchPanel;
	private JSplitPane splitPane;
	private JPanel sdPanel;
	private HelpErrorPane helpErrorPane;
	private StatusLine statusLine;
	private SDTreeView sdTreeView;
	private SDTableView sdTableView;
	private SDPrintView sdPrintView;
	/**
	 * Receives all forwarded edit, sort and search commands. It stays null until
	 * buildServiceDefinitionView first runs and then always refers to one of the three views;
	 * warrantyView does not clear it.
	 */
	private TableInterface currentView = null;
	/**
	 * Read by buildServiceDefinitionView only while currentView is null: 0 shows the tree view, 1
	 * the table view, 2 the print view. Any other value matches no case there, so no view is
	 * installed. loadPorperties can replace the default of 1.
	 */
	int preferredView = 1;

	/**
	 * Null means the document has no file yet. save_action then goes through Save As, and
	 * close_action checks for null after a save attempt to detect that nothing was written.
	 */
	private String fileName = null; // Name of SD

	/**
	 * Null means the frame shows the warranty image. The New and Open actions test it to choose
	 * between loading into this frame and asking ped for another frame.
	 */
	private ServiceDefinition doc = null;
	
	/**
	 * Built from the working directory when the frame is constructed; the constructor reads it
	 * only if the file exists.
	 */
	File 	pfile = 
		new File(
			System.getProperty("user.dir") + 
			File.separator + 
			".WSEPreferences"
		);

	// constructor
	public PedFrame(
		  Ped editor, 
		  String filename , 
		  boolean internalFrame
	) {
		// Menus and toolbars must exist before a document is opened at the end of the constructor,
		// because newServiceDefinition and new_file_action enable those buttons and the key
		// actions test them.
		super();
		
		ped = editor;
		
		setTitle("WLM Service Definition Editor");
		// Closing is routed through windowClosing to close_action(true), which may ask about
		// saving; letting Swing close the window by default would skip that question.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setSize(1100, 600);
		// The frame stays hidden while its content is built and is shown only by the last line of
		// the constructor, after a document or the warranty image is in place.
		setVisible(false);
		setName("pedFrame");
		
		setIconImage(frameIcon.getImage());
		
		getContentPane().setLayout(new BorderLayout(0, 0));
		setJMenuBar(buildMenu());
		
		//west panel toolbar
		getContentPane().add("West", buildViewSelectionToolbar());
		
		//north toolbar
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(buildEditToolbar());
		toolBar.add(buildSearchToolbar());
		toolBar.setName("toolBar");
		getContentPane().add("North", toolBar);
		
		//main panel
		sdPanel = new JPanel(new BorderLayout(0, 0));
		// HelpErrorPane gets this frame and must exist before newServiceDefinition runs, because
		// that method passes the document to it.
		helpErrorPane = new HelpErrorPane(this);
		
		//split pane
		splitPane = 
			new JSplitPane(
					JSplitPane.VERTICAL_SPLIT,
					sdPanel,
					helpErrorPane);
		splitPane.setDividerSize(10);
		splitPane.setOneTouchExpandable(true);
		// A resize weight of 1.0 gives all extra height to the document panel on top, so the
		// help/error pane keeps its size when the frame grows.
		splitPane.setResizeWeight(1.0);
		getContentPane().add("Center", splitPane);
		
		//status line
		statusLine = new StatusLine();
		getContentPane().add("South", statusLine);
		
		//jtree icons
		ImageIcon treeExpandedIcon = new ImageIcon(PedUtil.resolveFilePath("images/TreeExpanded.gif"));
		// UIManager settings are global, so these tree icons apply to every JTree created
		// afterwards, including the tree view built when a document opens below.
		UIManager.put("Tree.expandedIcon",treeExpandedIcon);	
		ImageIcon treeCollapsedIcon = new ImageIcon(PedUtil.resolveFilePath("images/TreeCollapsed.gif"));
		UIManager.put("Tree.collapsedIcon",treeCollapsedIcon);
		
		//load preferences
		if(pfile.exists()){
			try{
	        	loadPorperties();
			}
	        catch(Exception e1){
	        	e1.printStackTrace();
	        }
		}	
		
		addWindowListener(this);
		
		// WHEN_IN_FOCUSED_WINDOW makes these keys fire whenever any component in this window has
		// focus, not only the document panel.
		InputMap im = sdPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		im.put(PedUtil.getKeyStroke("InsertBefore_Key_CONTROL"), "actionInsertBefore");
		im.put(PedUtil.getKeyStroke("InsertAfter_Key_CONTROL"), "actionInsertAfter");
		im.put(PedUtil.getKeyStroke("Search_Key_CTRL"), "actionSearch");
		im.put(PedUtil.getKeyStroke("Reset_Key_CTRL"), "actionReset");
		im.put(PedUtil.getKeyStroke("ExpandAll_Key_CTRL"), "expandAll");
		im.put(PedUtil.getKeyStroke("CollapseAll_Key_CTRL"), "collapseAll");
		
		ActionMap am = sdPanel.getActionMap();
		// Each key action first checks the matching toolbar button, so a shortcut works only when
		// the button would. For example, Ctrl-based insert does nothing while insertBeforeButton
		// is disabled.
		am.put("actionInsertBefore", 
			new AbstractAction("actionInsertBefore") {
				public void actionPerformed(ActionEvent evt) {
					if(insertBeforeButton.isEnabled())
						insertBefore_action();
				}
			}		   
		);
		am.put("actionInsertAfter", 
			new AbstractAction("actionInsertAfter") {
				public void actionPerformed(ActionEvent evt) {
					if(insertAfterButton.isEnabled())
					insertAfter_action();
				}
			}		   
		);
		am.put("actionSearch", 
			new AbstractAction("actionSearch") {
				public void actionPerformed(ActionEvent evt) {
					if(searchButton.isEnabled())
					search_action();
				}
			}		   
		);
		am.put("actionReset", 
			new AbstractAction("actionReset") {
				public void actionPerformed(ActionEvent evt) {
					if(resetSearchButton.isEnabled())
					resetSearch_action();
				}
			}		   
		);
		am.put("expandAll", 
			new AbstractAction("expandAll") {
				public void actionPerformed(ActionEvent evt) {
					if(expandButton.isEnabled())
					expand_action();
				}
			}		   
		);
		am.put("collapseAll", 
			new AbstractAction("collapseAll") {
				public void actionPerformed(ActionEvent evt) {
					if(collapseButton.isEnabled())
					collapse_action();
				}
			}		   
		);
		
		sdPanel.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, im);
		sdPanel.setActionMap(am);
		
		// open SD or warranty view
		if (filename != null) {
			if (filename.equalsIgnoreCase("New")) {
				new_file_action();
			}
			else {
				doc = newServiceDefinition(filename);
			}
		} else {
			warrantyView();
		}
		
		setVisible(true);
	}
	
	/**
	 * JMenuBar construction.
	 * 
	 * @return 	JMenuBar
	 */
	private JMenuBar buildMenu() {
		// Items that need an open document are created disabled. New, Open, Transfer, Exit,
		// Preferences, FTP profiles and the Help items are enabled from the start.
		menuBar = new JMenuBar();
		menuBar.setName("menuBar");
		
		//File menu
		JMenu fileMenu = new JMenu();
		fileMenu.setName("fileMenu");
		fileMenu.setText(PedUtil.getApplResourceString("File"));
		fileMenu.setActionCommand("File");
		// The mnemonic is the first character of the resource string, so an empty string throws
		// StringIndexOutOfBoundsException. The displayed index must parse as an integer, or
		// Integer.parseInt throws NumberFormatException.
		fileMenu.setMnemonic((int) new StringBuffer(PedUtil.getApplResourceString("File_Key_ALT")).charAt(0));
		fileMenu.setDisplayedMnemonicIndex(Integer.parseInt(PedUtil.getApplResourceString("File_Mnemonic_Index")));
		menuBar.add(fileMenu);
		
		newItem = new JMenuItem();
		newItem.setName("newItem");
		newItem.setHorizontalTextPosition(JMenuItem.RIGHT);
		newItem.setText(PedUtil.getApplResourceString("New"));
		newItem.setActionCommand("New");
		newItem.setAccelerator(PedUtil.getKeyStroke("New_Key_CTRL"));
		newItem.addActionListener(this);
		fileMenu.add(newItem);
		
		openItem = new JMenuItem();
		openItem.setName("openItem");
		openItem.setHorizontalTextPosition(JMenuItem.RIGHT);
		openItem.setText(PedUtil.getApplResourceString("Open"));
		openItem.setActionCommand("Open...");
		openItem.setAccelerator(PedUtil.getKeyStroke("Open_Key_CTRL"));
		openItem.addActionListener(this);
		fileMenu.add(openItem);
		
		saveItem = new JMenuItem();
		saveItem.setHorizontalTextPosition(JMenuItem.RIGHT);
		saveItem.setText(PedUtil.getApplResourceString("Save"));
		saveItem.setActionCommand("Save");
		saveItem.setAccelerator(PedUtil.getKeyStroke("Save_Key_CTRL"));
		saveItem.addActionListener(this);
		// Save, Save As, Print and Close start disabled. newServiceDefinition and new_file_action
		// enable them, and close_action disables them again when it resets the frame.
		saveItem.setEnabled(false);
		fileMenu.add(saveItem);
		
		saveAsItem = new JMenuItem();
		saveAsItem.setText(PedUtil.getApplResourceString("Save_As"));
		saveAsItem.setActionCommand("Save As...");
		saveAsItem.setAccelerator(PedUtil.getKeyStroke("Save_As_Key_CTRL"));
		saveAsItem.addActionListener(this);
		saveAsItem.setEnabled(false);
		fileMenu.add(saveAsItem);
		
		printItem = new JMenuItem();
		printItem.setText(PedUtil.getApplResourceString("Print"));
		printItem.setActionCommand("Print");
		printItem.setAccelerator(PedUtil.getKeyStroke("Print_Key_CTRL"));
		printItem.addActionListener(this);
		printItem.setEnabled(false);
		fileMenu.add(printItem);
		
		fileMenu.add(new JSeparator());
		
		// Transfer stays enabled without a document; transfer_action only opens the shared
		// connections window.
		transferItem = new JMenuItem();
		transferItem.setText(PedUtil.getApplResourceString("Transfer"));
		transferItem.setActionCommand("Transfer");
		transferItem.setAccelerator(PedUtil.getKeyStroke("Transfer_Key_CTRL"));
		transferItem.addActionListener(this);
		fileMenu.add(transferItem);
		
		fileMenu.add(new JSeparator());
		
		closeItem = new JMenuItem();
		closeItem.setName("closeItem");
		closeItem.setText(PedUtil.getApplResourceString("Close"));
		closeItem.setActionCommand("Close");
		// The Close item uses the key stored under the Quit_Key_CTRL resource.
		closeItem.setAccelerator(PedUtil.getKeyStroke("Quit_Key_CTRL"));
		closeItem.addActionListener(this);
		closeItem.setEnabled(false);
		fileMenu.add(closeItem);
		
		exitItem = new JMenuItem();
		exitItem.setName("exitItem");
		exitItem.setText(PedUtil.getApplResourceString("Exit"));
		exitItem.setActionCommand("Exit");
		exitItem.setAccelerator(PedUtil.getKeyStroke("Exit_Key_CTRL"));
		exitItem.addActionListener(this);
		fileMenu.add(exitItem);
		
		//end file menu

		//Edit menu
		editMenu = new JMenu();
		editMenu.setText(PedUtil.getApplResourceString("Edit"));
		editMenu.setActionCommand("Edit");
		editMenu.setMnemonic((int) new StringBuffer(PedUtil.getApplResourceString("Edit_Key_ALT")).charAt(0));
		editMenu.setDisplayedMnemonicIndex(Integer.parseInt(PedUtil.getApplResourceString("Edit_Mnemonic_Index")));
		menuBar.add(editMenu);
		
		cutItem = new JMenuItem();
		cutItem.setHorizontalTextPosition(JMenuItem.RIGHT);
		cutItem.setText(PedUtil.getApplResourceString("Cut"));
		cutItem.setActionCommand("Cut");
		cutItem.setAccelerator(PedUtil.getKeyStroke("Cut_Key_CTRL"));
		cutItem.addActionListener(this);
		cutItem.setEnabled(false);
		editMenu.add(cutItem);
		
		copyItem = new JMenuItem();
		copyItem.setHorizontalTextPosition(JMenuItem.RIGHT);
		copyItem.setText(PedUtil.getApplResourceString("Copy"));
		copyItem.setActionCommand("Copy");
		copyItem.setAccelerator(PedUtil.getKeyStroke("Copy_Key_CTRL"));
		copyItem.addActionListener(this);
		copyItem.setEnabled(false);
		editMenu.add(copyItem);

		pasteItem = new JMenuItem();
		pasteItem.setHorizontalTextPosition(JMenuItem.RIGHT);
		pasteItem.setText(PedUtil.getApplResourceString("Paste"));
		pasteItem.setActionCommand("Paste");
		pasteItem.setAccelerator(PedUtil.getKeyStroke("Paste_Key_CTRL"));
		pasteItem.addActionListener(this);
		pasteItem.setEnabled(false);
		editMenu.add(pasteItem);
		
		deleteItem = new JMenuItem();
		deleteItem.setHorizontalTextPosition(JMenuItem.RIGHT);
		deleteItem.setText(PedUtil.getApplResourceString("Delete"));
		deleteItem.setActionCommand("Delete");
		deleteItem.setAccelerator(PedUtil.getKeyStroke("Delete_Key"));
		deleteItem.addActionListener(this);
		deleteItem.setEnabled(false);
		editMenu.add(deleteItem);
		//end Edit menu
		
		//Options menu
		JMenu optionsMenu = new JMenu();
		optionsMenu.setText(PedUtil.getApplResourceString("Options"));
		optionsMenu.setActionCommand("Options");
		optionsMenu.setMnemonic((int) new StringBuffer(PedUtil.getApplResourceString("Options_Key_ALT")).charAt(0));
		optionsMenu.setDisplayedMnemonicIndex(Integer.parseInt(PedUtil.getApplResourceString("Options_Mnemonic_Index")));
		menuBar.add(optionsMenu);
		
		preferencesItem = new JMenuItem();
		preferencesItem.setHorizontalTextPosition(JMenuItem.RIGHT);
		preferencesItem.setText(PedUtil.getApplResourceString("Preferences"));
		preferencesItem.setActionCommand("Preferences...");
		preferencesItem.setAccelerator(PedUtil.getKeyStroke("Preferences_Key_CTRL"));
		preferencesItem.addActionListener(this);
		optionsMenu.add(preferencesItem);
		
		ftpProfilesItem = new JMenuItem();
		ftpProfilesItem.setHorizontalTextPosition(JMenuItem.RIGHT);
		ftpProfilesItem.setText(PedUtil.getApplResourceString("FTPProfiles"));
		ftpProfilesItem.setActionCommand("FTP-Profiles...");
		ftpProfilesItem.setAccelerator(PedUtil.getKeyStroke("FTP_Profile_Key_CTRL"));
		ftpProfilesItem.addActionListener(this);
		optionsMenu.add(ftpProfilesItem);
		//end Options menu
		
		//Help menu
		JMenu helpMenu = new JMenu();
		helpMenu.setText(PedUtil.getApplResourceString("Help"));
		helpMenu.setActionCommand("Help");
		helpMenu.setMnemonic((int) new StringBuffer(PedUtil.getApplResourceString("Help_Menu_Key_ALT")).charAt(0));
		helpMenu.setDisplayedMnemonicIndex(Integer.parseInt(PedUtil.getApplResourceString("Help_Menu_Mnemonic_Index")));
		menuBar.add(helpMenu);
		
		aboutItem = new JMenuItem();
		aboutItem.setHorizontalTextPosition(JMenuItem.RIGHT);
		aboutItem.setText(PedUtil.getApplResourceString("Help_Content"));
		aboutItem.setActionCommand("Help Content...");
		aboutItem.setAccelerator(PedUtil.getKeyStroke("Help_Item_Key_CTRL"));
		aboutItem.addActionListener(this);
		helpMenu.add(aboutItem);
		
		helpMenu.add(new JSeparator());
		
		infoItem = new JMenuItem();
		infoItem.setHorizontalTextPosition(JMenuItem.RIGHT);
		infoItem.setText(PedUtil.getApplResourceString("Editor_Info"));
		infoItem.setActionCommand("About...");
		infoItem.setAccelerator(PedUtil.getKeyStroke("Editor_Item_Key_CTRL"));
		infoItem.addActionListener(this);
		helpMenu.add(infoItem);
		//end Help menu
		
		return(menuBar);
	}
	
	/**
	 * Build view selection toolbar on left side.
	 * 
	 * @return toolbar
	 */
	private JToolBar buildViewSelectionToolbar(){
		// All three view buttons start disabled because no views exist until
		// buildServiceDefinitionView runs; they are enabled together with the save controls.
		JToolBar verticalToolBar = new JToolBar(SwingConstants.VERTICAL);
		verticalToolBar.setFloatable(false);
		
		hierarchicalLayout = new JButton();
		hierarchicalLayout.setDefaultCapable(false);
		hierarchicalLayout.setToolTipText(PedUtil.getApplResourceString("HierarchicalViewTip"));
		hierarchicalLayout.setMnemonic((int) new StringBuffer(PedUtil.getApplResourceString("TreeView_Key_ALT")).charAt(0));
			hierarchicalLayout.setIcon(treeViewIcon);
			hierarchicalLayout.addActionListener(this);
			hierarchicalLayout.setEnabled(false);
		verticalToolBar.add(hierarchicalLayout);
		hierarchicalLayout.setName("hierarchicalLayout");
		
		tableLayout = new JButton();
		tableLayout.setName("tableLayout");
		tableLayout.setDefaultCapable(false);
		tableLayout.setToolTipText(PedUtil.getApplResourceString("TableViewTip"));
		tableLayout.setMnemonic((int) new StringBuffer(PedUtil.getApplResourceString("TabView_Key_ALT")).charAt(0));
			tableLayout.setIcon(tableViewIcon);
			tableLayout.addActionListener(this);
			tableLayout.setEnabled(false);
		verticalToolBar.add(tableLayout);
		
		printLayout = new JButton();
		printLayout.setDefaultCapable(false);
		printLayout.setToolTipText(PedUtil.getApplResourceString("PrintPreviewTip"));
		printLayout.setMnemonic((int) new StringBuffer(PedUtil.getApplResourceString("PrintView_Key_ALT")).charAt(0));
			printLayout.setIcon(printViewIcon);
			printLayout.addActionListener(this);
			printLayout.setEnabled(false);
		verticalToolBar.add(printLayout);
		
		return verticalToolBar;
	}
	
	/**
	 * Build top toolbar.
	 * 
	 * @return toolbar
	 */
	private JToolBar buildEditToolbar(){
		// Only New, Open and Help are enabled from the start. The edit, insert, delete and sort
		// buttons are switched by stateChanged codes that the views send.
		JToolBar buttonBar = new JToolBar();
		
		//new
		newButton = new JButton();
		newButton.setDefaultCapable(false);
		newButton.setToolTipText(PedUtil.getApplResourceString("NewTip"));
	    newButton.setIcon(newIcon);
	    newButton.addActionListener(this);
	    newButton.setEnabled(true);
	    buttonBar.add(newButton);
	    
	    //open
	    openButton = new JButton();
		openButton.setDefaultCapable(false);
		openButton.setToolTipText(PedUtil.getApplResourceString("OpenTip"));
	    openButton.setIcon(openIcon);
	    openButton.addActionListener(this);
	    openButton.setEnabled(true);
	    buttonBar.add(openButton);
	    
	    //save
	    saveButton = new JButton();
		saveButton.setDefaultCapable(false);
		saveButton.setToolTipText(PedUtil.getApplResourceString("SaveTip"));
	    saveButton.setIcon(saveIcon);
	    saveButton.addActionListener(this);
	    saveButton.setEnabled(false);
	    buttonBar.add(saveButton);
	    
	    //print-button
	    printButton = new JButton();
		printButton.setDefaultCapable(false);
		printButton.setToolTipText(PedUtil.getApplResourceString("PrintTip"));
		printButton.setIcon(printIcon);
		printButton.addActionListener(this);
		printButton.setEnabled(false);
		buttonBar.add(printButton);
	    
		buttonBar.add(new JToolBar.Separator());
		
		// cut
		cutButton = new JButton();
	    cutButton.setName("cutButton");
		cutButton.setDefaultCapable(false);
		cutButton.setToolTipText(PedUtil.getApplResourceString("CutTip"));
	    cutButton.setIcon(cutIcon);
	    cutButton.addActionListener(this);
	    cutButton.setEnabled(false);
	    buttonBar.add(cutButton);
	    
	    //copy
	    copyButton = new JButton();
	    copyButton.setName("copyButton");
		copyButton.setDefaultCapable(false);
		copyButton.setToolTipText(PedUtil.getApplResourceString("CopyTip"));
	    copyButton.setIcon(copyIcon);
	    copyButton.addActionListener(this);
	    copyButton.setEnabled(false);
	    buttonBar.add(copyButton);
	    
	    //paste
	    pasteButton = new JButton();
	    pasteButton.setName("pasteButton");
		pasteButton.setDefaultCapable(false);
		pasteButton.setToolTipText(PedUtil.getApplResourceString("InsertTip"));
	    pasteButton.setIcon(pasteIcon);
	    pasteButton.addActionListener(this);
	    pasteButton.setEnabled(false);
	    buttonBar.add(pasteButton);
	    
	    buttonBar.add(new JToolBar.Separator());
	    
	    //insert before
	    insertBeforeButton = new JButton();
        insertBeforeButton.setDefaultCapable(false);
        insertBeforeButton.setToolTipText(
        		PedUtil.getApplResourceString("InsertBeforeTip") + "  " +
        		PedUtil.getApplResourceString("InsertBefore_Tip_lastPart"));
        insertBeforeButton.setIcon(insertBeforeIcon);
        insertBeforeButton.addActionListener(this);
        insertBeforeButton.setEnabled(false);
        buttonBar.add(insertBeforeButton);
        
        //insert after
        insertAfterButton = new JButton();
        insertAfterButton.setDefaultCapable(false);
        insertAfterButton.setToolTipText(
        		PedUtil.getApplResourceString("InsertAfterTip") + "  " +
        		PedUtil.getApplResourceString("InsertAfter_Tip_lastPart"));
        insertAfterButton.setIcon(insertAfterIcon);
        insertAfterButton.addActionListener(this);
        insertAfterButton.setEnabled(false);
        buttonBar.add(insertAfterButton);
	    
	    //delete
	    deleteButton = new JButton();
	    deleteButton.setName("deleteButton");
		deleteButton.setDefaultCapable(false);
		// The delete tooltip appends the text of the Delete_Key resource, the same resource used
		// as the delete item's accelerator.
		deleteButton.setToolTipText(
			PedUtil.getApplResourceString("RemoveTip") + " " + 
			PedUtil.getApplResourceString("Delete_Key"));
	    deleteButton.setIcon(deleteIcon);
	    deleteButton.addActionListener(this);
	    deleteButton.setEnabled(false);
	    buttonBar.add(deleteButton);
	    
	    buttonBar.add(new JToolBar.Separator());
		
		//sortAsc
		sortAscButton = new JButton();
		sortAscButton.setDefaultCapable(false);
		sortAscButton.setToolTipText(
			PedUtil.getApplResourceString("SortAscendingTip") + "  " + 
			PedUtil.getApplResourceString("Asc_Tip_lastPart"));
	    sortAscButton.setIcon(sortAscIcon);
	    sortAscButton.addActionListener(this);
	    sortAscButton.setEnabled(false);
	    buttonBar.add(sortAscButton);
	    
	    //sortDes
	    sortDesButton = new JButton();
		sortDesButton.setDefaultCapable(false);
		sortDesButton.setToolTipText(
			PedUtil.getApplResourceString("SortDescendingTip") + "  " + 
			PedUtil.getApplResourceString("Desc_Tip_lastPart"));
	    sortDesButton.setIcon(sortDesIcon);
	    sortDesButton.addActionListener(this);
	    sortDesButton.setEnabled(false);
	    buttonBar.add(sortDesButton);
	    
	    buttonBar.add(new JToolBar.Separator());
	    
	    //open help
	    aboutButton = new JButton();
		aboutButton.setDefaultCapable(false);
		aboutButton.setToolTipText(
				PedUtil.getApplResourceString("HelpContentTip") + "  " + 
				PedUtil.getApplResourceString("HelpContentTip_Key"));
		aboutButton.setIcon(aboutIcon);
		aboutButton.addActionListener(this);
		// The help button is never disabled, so help can be opened with no document.
		buttonBar.add(aboutButton);
		
		buttonBar.add(new JToolBar.Separator());
	    
	    //expand 
	    expandButton = new JButton();
		expandButton.setDefaultCapable(false);
		expandButton.setToolTipText(
			PedUtil.getApplResourceString("ExpandAllTip") + " " + 
			PedUtil.getApplResourceString("ExpandAllTip_lastPart"));
		expandButton.setEnabled(false);
		expandButton.setIcon(expandIcon);
		expandButton.addActionListener(this);
		buttonBar.add(expandButton);
	     
		//collaps
		collapseButton = new JButton();
		collapseButton.setDefaultCapable(false);
		collapseButton.setToolTipText(
			PedUtil.getApplResourceString("CollapseAllTip") + " " + 
			PedUtil.getApplResourceString("CollapseAllTip_lastPart"));
		collapseButton.setEnabled(false);
		collapseButton.setIcon(collapseIcon);
		collapseButton.addActionListener(this);
		buttonBar.add(collapseButton);
		
		buttonBar.add(new JToolBar.Separator(new Dimension(10,10)));
	
		return buttonBar;
	}
	
	/**
	 * Build toolbar with search panel and 2 buttons.
	 * 
	 * @return search toolbar
	 */
	private JToolBar buildSearchToolbar(){
		// searchPanel gets this frame. stateChanged fills it through setSearchParameter, and
		// search_action reads its area, column and text.
		JToolBar searchBar = new JToolBar();
		
		// search panel
		searchPanel = new SearchPanel(this);
		searchBar.add(searchPanel);
		searchBar.add(new JToolBar.Separator());
		
		//search-button
		searchButton = new JButton();
		searchButton.setDefaultCapable(false);
		searchButton.setToolTipText(
			PedUtil.getApplResourceString("FindTip") + "  " + 
			PedUtil.getApplResourceString("Search_Tip_lastPart"));
		searchButton.setIcon(searchIcon);
		searchButton.addActionListener(this);
		searchButton.setEnabled(false);
		searchBar.add(searchButton);
        
        //reset search-button
        resetSearchButton = new JButton(); 
        resetSearchButton.setDefaultCapable(false);
        resetSearchButton.setToolTipText(
        	PedUtil.getApplResourceString("ResetTip") + "  " + 
        	PedUtil.getApplResourceString("Reset_Tip_lastPart"));
        resetSearchButton.setIcon(resetSearchIcon);
        resetSearchButton.addActionListener(this);
        resetSearchButton.setEnabled(false);
        searchBar.add(resetSearchButton);
	    
		return searchBar;
	}
	
	/**
	 * Toolbar method. 
	 * 
	 * Manages the state transitions of the toolbar buttons and 
	 * signals the searchPanel to reset the dropdown index or the search text.
	 * 
	 * Derived from ChangeListener
	 */
	public void stateChanged(ChangeEvent e) {
		// The event must be a PedEvent; any other ChangeEvent throws ClassCastException here. The
		// absolute value of the code picks the control and the sign picks the state, so -8
		// disables the delete item and button and 8 enables them. Codes outside -11 to 11, and 0,
		// match no case and are ignored.
		PedEvent pedEvent = (PedEvent) e;
		
		// negative codes disable, positive codes enable the related controls
		switch(pedEvent.getChangeCode()) {
			case -11:
				// Clearing the search parameters goes together with disabling both search buttons,
				// so the panel never offers a search with no scope.
				searchPanel.setSearchParameter(null);
				searchButton.setEnabled(false);
				resetSearchButton.setEnabled(false);
				break;
			case -10:
				resetSearchButton.setEnabled(false);
				break;
			case -9:
				searchButton.setEnabled(false);
				break;
			case -8:
				deleteItem.setEnabled(false);
				deleteButton.setEnabled(false);
				break;
			case -7:
				sortDesButton.setEnabled(false);
				break;
			case -6:
				sortAscButton.setEnabled(false);
				break;
			case -5:
			    insertAfterButton.setEnabled(false);
			    break;
			case -4:
			    insertBeforeButton.setEnabled(false);
			    break;
			case -3:
				pasteButton.setEnabled(false);
				pasteItem.setEnabled(false);
				break;
			case -2:
				copyButton.setEnabled(false);
				copyItem.setEnabled(false);
				break;
			case -1:
				cutButton.setEnabled(false);
				cutItem.setEnabled(false);
				break;
			case 1:
				cutButton.setEnabled(true);
				cutItem.setEnabled(true);
				break;
			case 2:
				copyButton.setEnabled(true);
				copyItem.setEnabled(true);
				break;
			case 3:
				pasteButton.setEnabled(true);
				pasteItem.setEnabled(true);
				break;
			case 4:
			    insertBeforeButton.setEnabled(true);
			    break;
			case 5:
			    insertAfterButton.setEnabled(true);
			    break;
			case 6:
				sortAscButton.setEnabled(true);
				break;
			case 7:
				sortDesButton.setEnabled(true);
				break;
			case 8:
				deleteItem.setEnabled(true);
				deleteButton.setEnabled(true);
				break;
			case 9:
				searchButton.setEnabled(true);
				break;
			case 10:
				resetSearchButton.setEnabled(true);
				break;
			case 11: {
				// When any scope still holds a previous search text, the reset button is enabled;
				// with no text in any scope the reset button keeps its earlier state. Example:
				// scopes A (no text) and B ("x") enable reset when B is reached.
				SearchScope[] sc = pedEvent.getSearchScope(); 
				searchPanel.setSearchParameter(sc);
				if (sc != null) {
					for (int i = 0; i < sc.length; i++) {
						if (sc[i].lastSearchText != null) {
							resetSearchButton.setEnabled(true);
							break;
						}
					}
				}
				// Reset is forced off whenever search is disabled, so a reset button can never be
				// active without a search button; this runs after the loop above and overrides it.
				if (! searchButton.isEnabled()) {
					resetSearchButton.setEnabled(false);
				}
				break;
			}
		}
	}
	
	/**
	 * Load editor properties.
	 * 
	 * Set font and font size, font for labels and colors. 
	 * Take the view from the options for the preferred view.
	 * 
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public void loadPorperties()
	throws  FileNotFoundException,
			IOException 
	{
		// The stream is closed in the finally block even if Properties.load throws; the exception
		// still reaches the caller.
		Properties pedProperties = new Properties();
        InputStream propIn = new FileInputStream(pfile);
        try {
            pedProperties.load(propIn);
        } finally {
            propIn.close();
        }
        
        // Each property falls back to the current PedConstant value, so a missing key leaves that
        // setting as it was rather than failing.
        String strFont = pedProperties.getProperty(
        		"fontname",
        		PedConstant.TEXTFIELD_FONT.getName());
        		
        String strSize = pedProperties.getProperty(
        		"fontsize",
        		"" + PedConstant.TEXTFIELD_FONT.getSize());

        // These assignments replace shared static PedConstant fonts, so they affect every
        // component that reads them later, not only this frame. A non-numeric fontsize throws
        // NumberFormatException here before any font, color or view is changed.
        PedConstant.TEXTFIELD_FONT = new Font(
        		strFont, 
        		Font.PLAIN,
        		Integer.parseInt(strSize));
        
        PedConstant.ATT_LABEL_FONT = new Font(
        		strFont, 
        		Font.BOLD,
        		Integer.parseInt(strSize));
        
        // The bgColor1 keys feed DEFAULT_FOREGROUND_COLOR. new Color throws
        // IllegalArgumentException for a component outside 0 to 255; in that case the fonts set
        // above remain changed and the view setting below is never read.
        String strRed = pedProperties.getProperty(
        		"bgColor1Red",
        		"" + PedConstant.DEFAULT_FOREGROUND_COLOR.getRed());
        
        String strGreen = pedProperties.getProperty(
        		"bgColor1Green",
        		"" + PedConstant.DEFAULT_FOREGROUND_COLOR.getGreen());
        
        String strBlue = pedProperties.getProperty(
        		"bgColor1Blue",
        		"" + PedConstant.DEFAULT_FOREGROUND_COLOR.getBlue());
        
        PedConstant.DEFAULT_FOREGROUND_COLOR 
        	= new Color(Integer.parseInt(strRed),
        		   Integer.parseInt(strGreen),
        		   Integer.parseInt(strBlue));
        
  		strRed 	= pedProperties.getProperty("bgColor2Red",
        		"" + PedConstant.DEFAULT_FOREGROUND_COLOR2.getRed());
        strGreen = pedProperties.getProperty("bgColor2Green", 
        		"" + PedConstant.DEFAULT_FOREGROUND_COLOR2.getGreen());
        strBlue = pedProperties.getProperty("bgColor2Blue",
        		"" + PedConstant.DEFAULT_FOREGROUND_COLOR2.getBlue());
        PedConstant.DEFAULT_FOREGROUND_COLOR2 
        	= new Color(Integer.parseInt(strRed),
                   		Integer.parseInt(strGreen),
                   		Integer.parseInt(strBlue));
  		
  		// A missing view key gives "1", the table view; a non-numeric value throws, leaving
  		// preferredView unchanged.
  		String layout 	= pedProperties.getProperty(
  				"view", Integer.toString(1));
        preferredView = Integer.parseInt(layout);
	}

	/**
	 * Open SD, parse document if specified, otherwise create newSD.
	 * 
	 * @param filename	Name of the specified SD-file to open.
	 * @return doc		Handle to Service Definition Parse Tree 
	 */
	public ServiceDefinition newServiceDefinition(String filename) {
		// Callers assign the return value to doc, so any failure path that returns null also
		// clears doc. For a missing file, message 6003 with the absolute path is shown and the
		// document is not touched.
		try {
			if (filename != null) {
 				File file = new File(filename);
				if (!file.exists()) {
					setStatusLine("6003", file.getAbsolutePath());
					return null;
				}
				ServiceDefinitionParser parser = new ServiceDefinitionParser();
				PolicyErrorList pel = new PolicyErrorList();
				// doc and fileName are set before the transform, so if the transform then fails,
				// fileName keeps the new path while the method returns null.
				doc = parser.parseWithCompletion(filename, pel);
				fileName = filename;
				setTitle("WLM Service Definition Editor - " 
						 + file.getAbsolutePath());
				try {
					// The parsed document is moved into namespace 0 for editing. A WSEMessage that
					// is not a WSEError is ignored and the open goes on; a WSEError becomes a
					// RuntimeException that reaches the catch below and is shown in a dialog.
					doc.transformTo(PolicyNamespace.getDefaultNamespace(0));
				} catch (WSEMessage e) {
					if (e instanceof WSEError)
						throw new RuntimeException(
							"Internal error: Policy Transformation at open: " + 
							e.getLocalizedMessageWithoutId());
				}
				setStatusLine("6002", file.getAbsolutePath());
			} else {	// new SD
				// fileName is cleared so that the first Save of the new document goes through Save
				// As.
				doc = new ServiceDefinition(4);
				fileName = null;
				setTitle("WLM Service Definition Editor - " 
						+ PedUtil.getApplResourceString("Untitled"));
				setStatusLine("6004", null);
			}
			// The loaded state becomes the starting point; close_action later calls
			// checkPoint(false) and asks about saving when that returns true.
			doc.checkPoint(true);
			// The help/error pane gets the document before the views are built, so both work on
			// the same instance.
			helpErrorPane.setServiceDefinition(doc);
			buildServiceDefinitionView();
			// Enables the same file and view controls that close_action disables when it resets
			// the frame.
			if (doc != null){
				saveAsItem.setEnabled(true);
				saveItem.setEnabled(true);
				saveButton.setEnabled(true);
				printButton.setEnabled(true);
				printItem.setEnabled(true);
				closeItem.setEnabled(true);
				hierarchicalLayout.setEnabled(true);
				tableLayout.setEnabled(true);
				printLayout.setEnabled(true);
			}
			return doc;
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
		return null;
	}

	/**
	 * Display after opening/creating a service definition.
	 */
	public void buildServiceDefinitionView(){
		
		// Called with no document loaded, it does nothing, so currentView keeps whatever it
		// referred to.
		if (doc == null) 
			return;
		
		// 0 = tree view, 1 = table view, 2 = print view
		int cView = preferredView;
		// The old view's type is found by identity before the fields are replaced below; if the
		// new views were built first, every comparison would fail. Example: a rebuild while the
		// tree view is shown gives cView 0 and shows the new tree view again. After close_action
		// resets the frame, currentView still refers to the old view, so the next document opens
		// in that view's type rather than preferredView.
		if (currentView != null){
			if(currentView == sdTreeView){
				cView = 0;
			}
			else if(currentView == sdTableView){
				cView = 1;
			}
			else{
				cView = 2;
			}
		}
		
		//Build all view
		sdTreeView = new SDTreeView(this, doc);
		sdTableView = new SDTableView(this, doc);
		sdPrintView = new SDPrintView(this, doc);
		
		//If currentView already defined, using this view to recreate.
		switch (cView){
			case 1:
				displayTableView_action();
				break;
			case 0:
				displayTreeView_action();
				break;
			case 2:
				displayPrintView_action();
				break;
		}	
	}
	
	// Forwards setHelpText to HelpErrorPane
	void setHelpText(String text) {
		helpErrorPane.setHelpText(text);
	}
	
	// Status-Line handling
	private long ntsLCT = 0; // nextTimeStatusLineGotChanged
	
	// Forwards setStatusLine to StatusLine
	void setStatusLine(WSEMessage e) {
		// Uses the message text without its id and obeys the hold window like the String overload
		// below.
		setStatusLine(e.getLocalizedMessageWithoutId());
	}
	
	// Forwards setStatusLine to StatusLine
	void setStatusLine(String text) {
	   // Shows the text only when no message is being held, and does not start a new hold itself.
	   long cTime = System.currentTimeMillis();
	   
	   // In case the status line still displays a message whose display
	   // time has not expired, return without overwriting it.
	   if (ntsLCT <= 0 || cTime > ntsLCT) {
		   statusLine.setStatusLine(text);
	   }
	}
	
	// Sets the status line text immediately and clears any pending delay.
	void setStatusLineImo(String id, String param1) {
		// Clears any hold so the message always shows, but sets no new hold, so the next status
		// call may replace it at once.
		ntsLCT = 0;
		statusLine.setStatusLine(new WSEMessage(id, param1));
	}
	
	// Sets the status line text and suppresses further setStatusLine(...)
	// calls until the delay has expired, so the message stays visible.
	void setStatusLine(String id, String param1) {
		// The delay is fixed at 2000, so the hold is always set. Example: a message at 10000 ms
		// holds until 12000; a call at 11500, or at exactly 12000 because the test is strict, is
		// dropped; a call at 12001 is shown and holds until 14001.
		long delay = 2000;
	   long cTime = System.currentTimeMillis();
	   
	   // In case the status line still displays a message whose display
	   // time has not expired, return without updating it.
	   if (ntsLCT <= 0 || cTime > ntsLCT) {
		   if (delay > 0)
			   ntsLCT = cTime + delay;
		   else
			   ntsLCT = 0;
		   statusLine.setStatusLine(new WSEMessage(id, param1));
	   }
	}
	
	/**
	 * The print dialog last created by print_action; it is reused only while printSelDialogOpen is
	 * true.
	 */
	private PrintSelection printSel;
	
	// Sets the status line text and suppresses further setStatusLine(...)
	// calls until the delay has expired, so the message stays visible.
	void setStatusLine(String id, String param1, String param2) {
		// Same hold rule as the one-parameter overload, for messages with two inserts.
		long delay = 2000;
		
		long cTime = System.currentTimeMillis();
		
		// In case the status line still displays a message whose display
		// time has not expired, return without updating it.
		if (ntsLCT <= 0 || cTime > ntsLCT) {
			if (delay > 0)
				ntsLCT = cTime + delay;
			else
				ntsLCT = 0;
			statusLine.setStatusLine(new WSEMessage(id, param1, param2));
		}
	}
	
	// Sets the status line text and suppresses further setStatusLine(...)
	// calls until the delay has expired, so the message stays visible.
	void setStatusLine(String id, String param1, String param2, String param3) {
		// Same hold rule again, for messages with three inserts.
		long delay = 2000;
		
		long cTime = System.currentTimeMillis();
		
		// In case the status line still displays a message whose display
		// time has not expired, return without updating it.
		if (ntsLCT <= 0 || cTime > ntsLCT) {
			if (delay > 0)
				ntsLCT = cTime + delay;
			else
				ntsLCT = 0;
			
			statusLine.setStatusLine(new WSEMessage(id, param1, param2, param3));
		}
	}

	// Enlarges the frame once by its insets and the menu bar height
	// when it becomes displayable.
	public void addNotify() {
		// The size is read before super.addNotify, while insets are still unknown; afterwards the
		// insets are valid. Example: 1100x600 with insets 4, 4, 30, 4 and a 20-pixel menu bar
		// becomes 1108x654.
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted) {
			return;
		}
		frameSizeAdjusted = true;
		JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null) {
			menuBarHeight = menuBar.getPreferredSize().height;
		}
		Insets insets = getInsets();

		setSize(insets.left + insets.right + size.width,
				insets.top + insets.bottom + size.height + menuBarHeight);
	}

	public void windowOpened(WindowEvent event) {
	}

	// User clicks "x" of the window
	public void windowClosing(WindowEvent event) {
		// Only this frame's own closing event is handled. true means the window is being disposed,
		// so close_action removes the frame instead of resetting it to the warranty view.
		if (event.getSource() == this) {
			close_action(true);
		}
	}

	public void windowClosed(WindowEvent event) {
	}

	public void windowIconified(WindowEvent event) {
	}

	public void windowDeiconified(WindowEvent event) {
	}

	public void windowActivated(WindowEvent event) {
	}

	public void windowDeactivated(WindowEvent event) {
	}
	
	/**
	 * Handles all actions of the frame.
	 * 
	 * Tests the source of the event to dispatch to the matching action.
	 */
	public void actionPerformed(ActionEvent event) {
		
		Object object = event.getSource();
		// Each source matches at most one branch. New uses new_editor_action, which reuses this
		// frame only while doc is null. Both Save and Save As ask for a file name when the
		// document is untitled.
		if (object == newItem || object == newButton) {
			new_editor_action();
		} else if (object == openItem || object == openButton) {
			open_action();
		} else if (object == saveItem || object == saveButton) {
			save_action();
		} else if (object == transferItem) {
			transfer_action();
		} else if (object == cutItem || object == cutButton) {
			cut_action();
		} else if (object == copyItem || object == copyButton) {
			copy_action();
		} else if (object == pasteItem || object == pasteButton) {
			paste_action();
		} else if (object == saveAsItem) {
			saveAs_action();
		} else if (object == aboutItem || object == aboutButton) {
			about_action();
		} else if (object == expandButton) {
			expand_action();
		} else if (object == collapseButton) {
			collapse_action();
		} else if (object == infoItem) {
			info_action();
		} else if (object == closeItem) {
			close_action(false);
		} else if (object == exitItem) {
			exit_action();
		} else if (object == editorItem) {
			editor_action();
		} else if (object == insertBeforeButton) {
			insertBefore_action();
		} else if (object == insertAfterButton) {
			insertAfter_action();
		} else if (object == deleteItem || object == deleteButton) {
			delete_action();
		} else if (object == sortAscButton) {
			sortAsc_action();
		} else if (object == sortDesButton) {
			sortDes_action();
		} else if (object == searchButton) {
			search_action();
		} else if (object == resetSearchButton) {
			resetSearch_action();
		} else if (object == preferencesItem) {
			preferences_action();
		} else if (object == ftpProfilesItem) {
			ftp_profiles_action();
		} else if (object == hierarchicalLayout) {
			displayTreeView_action();
		} else if (object == tableLayout) {
			displayTableView_action();
		} else if (object == printLayout) {
			displayPrintView_action();
		} else if (object == printItem || object == printButton) {
			print_action();
		}
	}

	/**
	 * Simplest way to get a new SD.
	 * 
	 * If a document is already opened, a new window is created for the new SD.
	 * If the current window is blank, the new SD opens on it.
	 */
	private void new_editor_action() {
		// The wait cursor is set before any dialog or frame creation and restored after both
		// branches.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		if (doc != null) {
			// "New" is the value that the constructor and load_action turn into an untitled
			// document in the new frame.
			ped.newPedFrame("New", false);
			setStatusLine("6005", null);
		} else {
			new_file_action();
		}
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Creates a new SD with default settings and enables the complete gui.
	 */
	private void new_file_action() {
		// newServiceDefinition(null) already enables these controls on success; these lines enable
		// them again after the call whatever it returned.
		doc = newServiceDefinition(null);
		saveAsItem.setEnabled(true);
		saveItem.setEnabled(true);
		saveButton.setEnabled(true);
		printButton.setEnabled(true);
		printItem.setEnabled(true);
		closeItem.setEnabled(true);
		hierarchicalLayout.setEnabled(true);
		tableLayout.setEnabled(true);
		printLayout.setEnabled(true);
	}
	
	/** 
	 * Displays FileChooser and opens the chosen SD in a proper way.
	 * 
	 * If a file is already opened, a new window is created and the 
	 * file opens on it. If the current window is blank, 
	 * the file opens on it.
	 */
	private void open_action() {
		// The file chooser belongs to Ped and is shared by all frames, so its current directory
		// carries over between them. A cancelled dialog or a missing selection does nothing.
		if (getPed().fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION 
			&& getPed().fileChooser.getSelectedFile() != null) {
			
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			if (doc != null) {
				ped.newPedFrame(getPed().fileChooser.getSelectedFile().getAbsolutePath(), false);
				setStatusLine("6005", null);
			} else {
				doc = newServiceDefinition(getPed().fileChooser.getSelectedFile().getAbsolutePath());
			}

			// Opening a file refreshes the shared FTP connections list, if that window exists.
			if (getPed().ftpConnectionsFrame != null)
				getPed().ftpConnectionsFrame.updateConnectionList(null);

			setCursor(Cursor.getDefaultCursor());
		}
	}
	
	/**
	 * Load File in startup case.
	 * 
	 * @param filename String, if NULL empty Editor
	 */
	public void load_action(String filename) 
	{        
		// Unlike the constructor, a null name leaves the frame as it is and does not show the
		// warranty image.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		if (filename != null) {
			if (filename.equalsIgnoreCase("New")) {
				new_file_action();
			}
			else {
				doc = newServiceDefinition(filename);
			}
		}
		setCursor(Cursor.getDefaultCursor());
	}
	
	/**
	 * Open File in a proper way.
	 * 
	 * If a document is already opened, a new window is created and the
	 * file opens on it. If the current window is blank, 
	 * the file opens on it.
	 * 
	 * @param absolutePath String, absolute name of file
	 */
	public void open_action(String absolutePath) {
		
		// The same reuse rule as the dialog version, but without refreshing the FTP connections
		// list, and the wait cursor is shown only when this frame loads the file.
		if (doc != null) {
			ped.newPedFrame(absolutePath, false);
			setStatusLine("6005", null);
		} else {
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			doc = newServiceDefinition(absolutePath);
			setCursor(Cursor.getDefaultCursor());
		}
	}
	
	/**
	 *  Save current SD under the current file name.
	 *  
	 *  If no file name is set yet, asks for one as in Save As.
	 */
	private void save_action() {
		if (fileName == null) {
			saveAs_action();
		} else {
			try {
				// The return value is ignored here. The transform runs on a duplicate, so the
				// document being edited stays in the namespace set at open while the file is
				// written at the document's function level.
				doc.checkPoint(false);
				ServiceDefinition sdCopy = doc.duplicate();
				try {
					sdCopy.transformTo(sdCopy.getFunctionLevel());
				} catch (WSEMessage e) {
					// A WSEError aborts the save through the catch below; any other WSEMessage
					// from the transform is ignored and the write goes ahead.
					if (e instanceof WSEError)
						throw new RuntimeException(
							"Internal error: Policy Transformation at save: " + 
							e.getLocalizedMessageWithoutId());
				}
				PolicyWriter sdw = new PolicyWriter(false);
				sdw.write(sdCopy, fileName);
				setStatusLine("6006", null);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed write reports message 6007 with the exception text, and fileName stays
				// unchanged.
				setStatusLine("6007", e.toString());
			}
		}
	}
	
	/**
	 * Save current SD under an anew entered file name.
	 * 
	 * Appends ".xml" to the chosen name if missing.
	 */
	private void saveAs_action() {

		if (getPed().fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION 
			&& getPed().fileChooser.getSelectedFile() != null) 
		{	
			// The chosen name becomes the current file only once the write has succeeded.
			String newFileName = getPed().fileChooser.getSelectedFile().getAbsolutePath();
			// The check is case-sensitive. Example: "plan.XML" becomes "plan.XML.xml", while
			// "plan.xml" is kept as chosen.
			if (! newFileName.endsWith(".xml")) {
				newFileName += ".xml";
			}
			try {
				doc.checkPoint(false);
				ServiceDefinition sdCopy = doc.duplicate();
				try {
					sdCopy.transformTo(sdCopy.getFunctionLevel());
				} catch (WSEMessage e) {
					if (e instanceof WSEError)
						throw new RuntimeException(
							"Internal error: Policy Transformation at saveAs: " + 
							e.getLocalizedMessageWithoutId());
				}
				PolicyWriter sdw = new PolicyWriter(false);
				sdw.write(sdCopy, newFileName);
				fileName = newFileName;
				setTitle("WLM Service Definition Editor - " + fileName);
				setStatusLine("6006", null);
			} catch (Exception e) {
				// Unlike save_action, no stack trace is printed; only message 6007 with the
				// exception text is shown.
				setStatusLine("6007", e.toString());
			}
		}
	}
	
	/**
	 * Opens the print selection dialog for the current SD, unless it is
	 * already open, and requests the focus for it.
	 */
	private void print_action(){
		// Without a document the action does nothing. While printSelDialogOpen is true, the
		// existing dialog only gets focus again.
		if (doc != null){
			if (!printSelDialogOpen)
				printSel = new PrintSelection(this, doc);
			printSel.requestFocus();
		}
	}

	/**
	 * Display service definition transfer dialog.
	 * 
	 * First opens the ftpConnectionFrame, from this the Transfer dialog handled.
	 */
	private void transfer_action(){
		try {
			// The connections window is held by Ped, so all frames share one instance. It is
			// created lazily with the frame that first asks for it.
			if (getPed().ftpConnectionsFrame == null)
				getPed().ftpConnectionsFrame = new FtpConnectionsFrame(this);
			getPed().ftpConnectionsFrame.requestFocus();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(
					this,
					"Transfer was not successful, following error occured:\n" + e.getMessage() + "",
					"Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Open a new editor window.
	 */
	private void editor_action() {
		ped.newPedFrame(null, false);
		setStatusLine("6005", null);
	}
	
	/**
	 * Close current pedFrame.
	 * 
	 * If the SD has unsaved changes, asks whether to save it. 
	 * If this is the last frame and the window is not being disposed,
	 * the warranty view is displayed, else the PedFrame is closed. 
	 */
	public void close_action(boolean disposeWindow) {
		// Every close beeps, including a window close that ends without any dialog.
		Toolkit.getDefaultToolkit().beep();
		if (doc != null) {
			String fileNameShort = fileName;
			if (fileName == null) {
				fileNameShort = "";
			} else {
				try {
					// The name shown is the part after the last backslash. Example:
					// "C:\sd\plan.xml" becomes "plan.xml"; a path with no backslash gives
					// lastIndexOf -1 and is shown whole.
					fileNameShort = fileName.substring(fileName.lastIndexOf("\\") + 1);
				} catch (Exception e) { 
				}
			}
			// Ask to save if the SD was changed
			if (doc.checkPoint(false)){
				int save = JOptionPane.showConfirmDialog(
					this,
					PedUtil.getApplResourceString("Do_you_want_to_save_1")+ " " + fileNameShort + " "
						+ PedUtil.getApplResourceString("Question_mark"),
					"WLM Service Definition Editor - Exit",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
				if (save == JOptionPane.YES_OPTION) {
					// For an untitled document save_action opens Save As, and fileName stays null
					// if the dialog is cancelled or the write fails.
					save_action();
					// An untitled document that did not get saved keeps the frame open.
					if (fileName == null)
						return;
				}
			}
			// Last frame and window not being disposed: reset to warranty view
			if (! disposeWindow && ped.lastFrame()) {
				// The frame is kept as a blank editor: doc and fileName are cleared and every
				// control that needs a document is disabled. currentView is not cleared, which
				// matters for the next buildServiceDefinitionView.
				fileName = null;
				doc = null;
				setTitle("WLM Service Definition Editor - " 
						 + PedUtil.getApplResourceString("Untitled"));
				setStatusLine(PedUtil.getApplResourceString("OK"));
				setHelpText(ContextHelper.getHelpText("Please_load"));
				helpErrorPane.setServiceDefinition(null);
				saveButton.setEnabled(false);
				saveItem.setEnabled(false);
				saveAsItem.setEnabled(false);
				printButton.setEnabled(false);
				printItem.setEnabled(false);
				closeItem.setEnabled(false);
				cutButton.setEnabled(false);
				cutItem.setEnabled(false);
				copyButton.setEnabled(false);
				copyItem.setEnabled(false);
				pasteButton.setEnabled(false);
				pasteItem.setEnabled(false);
				deleteItem.setEnabled(false);
				deleteButton.setEnabled(false);
				insertBeforeButton.setEnabled(false);
				insertAfterButton.setEnabled(false);
				sortAscButton.setEnabled(false);
				sortDesButton.setEnabled(false);
				expandButton.setEnabled(false);
				collapseButton.setEnabled(false);
				// The search parameters are cleared together with both search buttons, the same as
				// stateChanged code -11.
				searchPanel.setSearchParameter(null);
				searchButton.setEnabled(false);
				resetSearchButton.setEnabled(false);
				hierarchicalLayout.setEnabled(false);
				tableLayout.setEnabled(false);
				printLayout.setEnabled(false);
				warrantyView();
			} else {
				// Closing with the window's X or through Exit, or when other frames remain,
				// removes this frame through Ped.
				ped.deletePedFrame(this);
			}
		} else {
			// With no document, Close on the last frame asks whether to exit, and answering No
			// keeps the frame. A window close removes the frame without asking.
			if (! disposeWindow && ped.lastFrame()) {
				int reply = JOptionPane.showConfirmDialog(
						this,
						PedUtil.getApplResourceString("Do_you_to_exit"),
						"WLM Service Definition Editor - Exit",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				if (reply == JOptionPane.YES_OPTION) {
					ped.deletePedFrame(this);
				}
			} else {
				ped.deletePedFrame(this);
			}
		}
		// The shared FTP connections list is refreshed after every close path, including the early
		// return's alternatives that removed this frame.
		if (getPed().ftpConnectionsFrame != null)
			getPed().ftpConnectionsFrame.updateConnectionList(null);
	}

	/**
	 * Close this frame, optionally saving changes, and exit the editor.
	 */
	private void exit_action() {
		// Passing true makes close_action remove this frame instead of resetting it to the
		// warranty view, after any save question.
		close_action(true);
		ped.exit();
	}

	/**
	 *	Open the preferences dialog. Create the frame if not created.
	 * Request focus for displaying the frame. 
	 *
	 */
	private void preferences_action(){
		// The preferences window is held by Ped and created lazily once; later calls only bring it
		// to the front.
		if (getPed().preferencesFrame == null)
			getPed().preferencesFrame = new PreferencesFrame(this);
		getPed().preferencesFrame.requestFocus();
	}
	
	/**
	 * Open the FTP profiles dialog. Create the frame if not created.
	 * Request focus for displaying the frame.
	 * When there are errors, show a dialog.
	 */
	private void ftp_profiles_action(){
		try {
			if (getPed().ftpProfilesFrame == null)
				getPed().ftpProfilesFrame = new FtpProfilesFrame(this);
			getPed().ftpProfilesFrame.requestFocus();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(
					this, 
					PedUtil.getApplResourceString("Profile_file_error"));
		}
	}

	/**
	 * Open the help frame. Create the frame if not created.
	 * Request focus for displaying the frame. 
	 *
	 */
	private void about_action(){
		// The help window is stored on Ped as aboutPanelDialog, created once and then only
		// refocused.
		if (getPed().aboutPanelDialog == null)
			getPed().aboutPanelDialog = new HelpFrame(this);
		getPed().aboutPanelDialog.requestFocus();
	}
	
	/**
	 * Set the editor info dialog visible.
	 * 
	 */
	private void info_action(){
		// Shows the info window that Ped holds; it is not recreated.
		ped.flash.setVisible(true);
	}

	/**
	 * Open complete explorer tree.
	 * 
	 */
	private void expand_action(){
		// expandButton is enabled only while the tree view is shown, and the key action checks it,
		// so the button and the shortcut reach this only after a view exists.
		if(currentView.equals(sdTreeView))
			sdTreeView.tree.expandAll();
	}
	
	/**
	 * Close complete explorer tree to show the top only.
	 *
	 */
	private void collapse_action(){
		// The same guard applies as for expand_action, keyed to collapseButton.
		if(currentView.equals(sdTreeView))
			sdTreeView.tree.collapseAll();
	}

	/** 
	 * Copy object in active view to buffer.
	 *
	 */
	public void copy_action(){
		// The copy, delete, cut and paste actions all forward to currentView and show any
		// WSEMessage on the status line, subject to the two-second hold.
		try {
			currentView.copy();
		} catch (WSEMessage e) {
			setStatusLine(e);
		}
	}
	
	/**
	 * Delete the currently selected object.
	 * 
	 * Forward the event to the active view.
	 */
	public void delete_action(){
		try {
			currentView.delete();
		} catch (WSEMessage e) {
			setStatusLine(e);
		}
	}
	
	/**
	 * Cut selected object in active view.
	 *
	 */
	public void cut_action(){
		try {
			currentView.cut();
		} catch (WSEMessage e) {
			setStatusLine(e);
		}
	}
	
	/**
	 * Paste object in buffer to active view.
	 *
	 */
	public void paste_action(){
		try {
			currentView.paste();
		} catch (WSEMessage e) {
			setStatusLine(e);
		}
	}
	
	/**
     * Insert new object before the selected position.
     * Forward the event to the active view.
     */
    public void insertBefore_action() {
    	try {
			// The call always passes null; the view decides what to insert before the selection.
			currentView.insertBefore(null);
		} catch (WSEMessage e) {
	      setStatusLine(e);
		}
    }
    
    /**
     * Insert new object after the selected position.
     * Forward the event to the active view.
     */
    public void insertAfter_action() {
     	try {
			// The same forwarding as insertBefore_action, with null passed to insertAfter.
			currentView.insertAfter(null);
		} catch (WSEMessage e) {
		   setStatusLine(e);
		}
    }
    
	/**
	 * Sort all Objects ascending in the selected Area.
	 */
	public void sortAsc_action(){
		try {
			currentView.sortAsc();
			// Message 6009 is shown only when the sort returns normally; a WSEMessage shows its
			// own text instead.
			setStatusLine("6009", null);
		} catch (WSEMessage e) {
			setStatusLine(e);
		}
	}
	
	/**
	 * Sort all Objects descending in the selected Area.
	 */
	public void sortDes_action(){
		try {
			// Message 6010 is shown only when the sort returns normally, the same as for the
			// ascending sort.
			currentView.sortDesc();
			setStatusLine("6010", null);
		} catch (WSEMessage e) {
			setStatusLine(e);
		}
	}
	
	/**
	 * Search for items matching input
	 * 
	 * Search Object matching criteria in the selected Area.
	 */
	public void search_action(){
		try {
			// Area and column are indexes chosen in searchPanel. Zero matches shows 6011 at once,
			// resets the view's search and disables reset. Example: 3 matches shows 6012 with "3"
			// and enables reset.
			int matches = currentView.search(
						searchPanel.getAreaIndex(), 
						searchPanel.getColumnIndex(),
						searchPanel.getSearchText());
			if(matches == 0){
				setStatusLineImo("6011", null);
				currentView.resetSearch();
				resetSearchButton.setEnabled(false);
			}else{
				setStatusLineImo("6012", String.valueOf(matches));
				resetSearchButton.setEnabled(true);
			}
	    } catch (WSEMessage e) {
	       setStatusLine(e);
	       // On a WSEMessage, reset is disabled; the message goes through the held status path,
	       // not the immediate one.
	       resetSearchButton.setEnabled(false);
	    }
	}
	
	/**
	 * Reset the search results in the active view.
	 */
	private void resetSearch_action(){
		try {
			currentView.resetSearch();
			// The reset button is disabled after this even when resetSearch throws.
			setStatusLineImo("6013", null);
		} catch (WSEMessage e) {
	       setStatusLine(e);
		}
	    resetSearchButton.setEnabled(false);
	}
	
	/**
	 *	Display warranty Icon in main panel (used when no SD is opened).
	 *
	 */
	private void warrantyView(){
		// Only the panel's content changes. currentView and the view objects are kept, so the view
		// buttons are disabled separately by close_action.
		sdPanel.removeAll();
		ImageIcon warrantyIcon = new ImageIcon(PedUtil.resolveFilePath("images/Warranty.jpg"));
		JLabel warrantyLabel = new JLabel(warrantyIcon);
		sdPanel.add(warrantyLabel);
		sdPanel.validate();
		sdPanel.repaint();
	}
	
	/**
	 *	Display sdTableView in main panel.
	 *
	 */
	private void displayTableView_action(){
		// The old view is deactivated before the new one is activated. After removeAll and add on
		// a visible container, validate and repaint are needed for Swing to lay out and draw the
		// new child.
		if (currentView != null)
			currentView.inactive();
		currentView = sdTableView;
		currentView.active();
		sdPanel.removeAll();
		sdPanel.add(sdTableView);
		sdPanel.validate();
		sdPanel.repaint();

		// Expand and collapse act only on the tree, so they are disabled whenever the table view
		// is shown.
		expandButton.setEnabled(false);
		collapseButton.setEnabled(false);
	}
	
	/**
	 *	Display sdTreeView in main panel.
	 *
	 */
	private void displayTreeView_action(){
		// The same switch steps as the table view; this is the only place that enables expand and
		// collapse.
		if (currentView != null)
			currentView.inactive();
		currentView = sdTreeView;
		currentView.active();
		sdPanel.removeAll();
		sdPanel.add(sdTreeView);
		sdPanel.validate();
		sdPanel.repaint();

		expandButton.setEnabled(true);
		collapseButton.setEnabled(true);
	}
	
	/**
	 *	Display sdPrintView in main panel.
	 *
	 */
	private void displayPrintView_action(){
		if (currentView != null)
			currentView.inactive();
		currentView = sdPrintView;
		currentView.active();
		sdPanel.removeAll();
		sdPanel.add(sdPrintView);
		sdPanel.validate();
		sdPanel.repaint();

		// The print view also has no tree to expand, so both buttons are disabled.
		expandButton.setEnabled(false);
		collapseButton.setEnabled(false);
	}
	
	public Ped getPed() {
		return this.ped;
	}
	
	/**
	 * Returns the active view.
	 * 
	 * @return currentView
	 */
	public TableInterface getCurrentView(){
		return currentView;
	}
	
	/**
	 * Does nothing before a view has been built.
	 */
	public void revisiteInteraction(){
		if (currentView != null)
			currentView.revisiteInteraction();
	}
	
	/**
	 * Returns the name of the current file.
	 * 
	 * @return fileName
	 */
	public String getFileName(){
		return fileName;
	}
	
	/**
	 * Changes only the stored name. The window title and the Save target follow it, but the title
	 * is not updated here.
	 */
	public void setFileName(String fileName){
		this.fileName = fileName;
	}
	
	/**
	 * Checks whether the copy button is enabled.
	 * 
	 * @return Boolean
	 */
	public boolean isCopyButtonEnabled(){
		// Reflects the state that stateChanged codes 2 and -2 set and that close_action clears;
		// the other is...Enabled getters do the same for their own codes.
		return copyButton.isEnabled();
	}
	
	/**
	 * Checks whether the cut button is enabled.
	 * 
	 * @return Boolean
	 */
	public boolean isCutButtonEnabled(){
		return cutButton.isEnabled();
	}
	
	/**
	 * Checks whether the paste button is enabled.
	 * 
	 * @return Boolean
	 */
	public boolean isPasteButtonEnabled(){
		return pasteButton.isEnabled();
	}
	
	/**
	 * Checks whether the delete button is enabled.
	 * 
	 * @return Boolean
	 */
	public boolean isDeleteButtonEnabled(){
		return deleteButton.isEnabled();
	}
	
	/**
	 * Checks whether the sort ascending button is enabled.
	 * 
	 * @return Boolean
	 */
	public boolean isSortAscButtonEnabled(){
		return sortAscButton.isEnabled();
	}
	
	/**
	 * Checks whether the sort descending button is enabled.
	 * 
	 * @return Boolean
	 */
	public boolean isSortDescButtonEnabled(){
		return sortDesButton.isEnabled();
	}
}
