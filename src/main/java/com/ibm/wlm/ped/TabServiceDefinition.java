/*
 * Builds a scrollable form tab that shows a service definition's name, description, level,
 * modification date, modification user and notes, each in a text component whose document is bound
 * to the matching attribute or notes object. All of the work happens in the constructor: it reads
 * each attribute from the root, gives its field a document tied to that attribute and to the frame
 * reached through the table view, fills in the starting text, and nests fixed-size BoxLayout
 * panels. active() sends a fixed series of events and the help text to that frame, and
 * focusElement maps an attribute back to its field. Most of the other interface methods do nothing
 * or return a constant.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.PolicyAttribute;
import com.ibm.wlm.sld.ServiceDefinition;

import java.awt.Color;
import java.awt.Dimension;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public class TabServiceDefinition extends JScrollPane implements TableInterface
{
	static String copyright(){return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";}
	/**
	 * Service definition whose attributes and notes the fields read and bind to, and which
	 * focusElement compares against by identity.
	 */
	ServiceDefinition root;
	/**
	 * Only used to reach the PedFrame; it must be non-null before the constructor builds any
	 * document, or the build fails.
	 */
	SDTableView tableView = null;
	private DateFormat dateFormat;
	JTextField nameInput;
	JTextField  versionInput;
	JTextField descInput;
	JTextField modDateInput;
	JTextField modUserInput;
	JTextArea notepadInput;

	public TabServiceDefinition(ServiceDefinition sd, SDTableView tableView)
	{
		this.root = sd;
		// Short date plus short time, set to the JVM's default time zone.
		dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		dateFormat.setTimeZone(TimeZone.getDefault());
		this.tableView = tableView;
		setName("TabServiceDefinition");
		// If any step below throws, the stack trace is printed and setViewportView is never
		// reached, so the pane is left with no view; fields assigned before the failure stay set
		// and later ones stay null.
		try
		{
			JPanel namePanel = new JPanel();
			namePanel.add(Box.createHorizontalStrut(10));
			namePanel.add(new JLabel("Name"));
			namePanel.add(Box.createHorizontalGlue());
			namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
			namePanel.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			// Pinning the minimum and maximum to the preferred size stops BoxLayout from
			// stretching the field across the row, so its width comes only from setColumns.
			nameInput = new JTextField()
			{
				public Dimension getMinimumSize()
				{
					return getPreferredSize();
				}
				public Dimension getMaximumSize()
				{
					return getPreferredSize();
				}
			};
			nameInput.setBorder(new LineBorder(Color.BLACK, 1));
			nameInput.setCaretColor(Color.BLACK);
			nameInput.setFont(PedConstant.TEXTFIELD_FONT);
			nameInput.setBackground(PedConstant.TEXTFIELD_BACKGROUND_COLOR);
		    PolicyAttribute nameAttr = root.getAttribute("Name");
			// The attribute-bound document is installed before setText because setDocument
			// replaces the old content, so text set first would be lost; this way the starting
			// value is inserted into the bound document.
			nameInput.setDocument(new SDTableAttributeDocument(nameAttr, nameInput, tableView.getPedFrame()));
			if(nameAttr.getValue() != null)
				nameInput.setText(nameAttr.getValue());
			// One column more than the attribute's UI width, e.g. a width of 32 gives 33 columns,
			// and that fixes the preferred width.
			nameInput.setColumns(nameAttr.widthUI()+1);

			// A 10-pixel strut indents the field to line up with its label, and the trailing glue
			// takes the leftover width so the field stays at the left.
			JPanel nameField = new JPanel();
			nameField.add(Box.createHorizontalStrut(10));
			nameField.add(nameInput);
			nameField.add(Box.createHorizontalGlue());
			nameField.setLayout(new BoxLayout(nameField, BoxLayout.X_AXIS));
			nameField.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			JPanel versionPanel = new JPanel();
			versionPanel.add(Box.createHorizontalStrut(10));
			versionPanel.add(new JLabel("Level"));
			versionPanel.add(Box.createHorizontalGlue());
			versionPanel.setLayout(new BoxLayout(versionPanel, BoxLayout.X_AXIS));
			versionPanel.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			versionInput = new JTextField()
			{
				public Dimension getMinimumSize()
				{
					return getPreferredSize();
				}
				public Dimension getMaximumSize()
				{
					return getPreferredSize();
				}
			};
			versionInput.setBorder(new LineBorder(Color.BLACK, 1));
			versionInput.setCaretColor(Color.BLACK);
			versionInput.setFont(PedConstant.TEXTFIELD_FONT);
			versionInput.setBackground(PedConstant.TEXTFIELD_BACKGROUND_COLOR);
		    // Level goes through the same bound document but is shown read-only just below.
		    PolicyAttribute levelAttr = root.getAttribute("Level");
			versionInput.setDocument(new SDTableAttributeDocument(levelAttr, versionInput, tableView.getPedFrame()));
			if(levelAttr.getValue() != null)
				versionInput.setText(levelAttr.getValue());
			versionInput.setEditable(false);
			versionInput.setColumns(levelAttr.widthUI()+1);

			JPanel versionField = new JPanel();
			versionField.add(Box.createHorizontalStrut(10));
			versionField.add(versionInput);
			versionField.add(Box.createHorizontalGlue());
			versionField.setLayout(new BoxLayout(versionField, BoxLayout.X_AXIS));
			versionField.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			JPanel descPanel = new JPanel();
			descPanel.add(Box.createHorizontalStrut(10));
			descPanel.add(new JLabel("Description"));
			descPanel.add(Box.createHorizontalGlue());
			descPanel.setLayout(new BoxLayout(descPanel, BoxLayout.X_AXIS));
			descPanel.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			// Description is built third but is placed second in the form, after Name.
			descInput = new JTextField()
			{
				public Dimension getMinimumSize()
				{
					return getPreferredSize();
				}
				public Dimension getMaximumSize()
				{
					return getPreferredSize();
				}
			};
			descInput.setBorder(new LineBorder(Color.BLACK, 1));
			descInput.setCaretColor(Color.BLACK);
			descInput.setFont(PedConstant.TEXTFIELD_FONT);
			descInput.setBackground(PedConstant.TEXTFIELD_BACKGROUND_COLOR);
		    PolicyAttribute descAttr = root.getAttribute("Description");
			descInput.setDocument(new SDTableAttributeDocument(descAttr, descInput, tableView.getPedFrame()));
			if(descAttr.getValue() != null)
				descInput.setText(descAttr.getValue());
			descInput.setColumns(descAttr.widthUI()+1);

			JPanel descField = new JPanel();
			descField.add(Box.createHorizontalStrut(10));
			descField.add(descInput);
			descField.add(Box.createHorizontalGlue());
			descField.setLayout(new BoxLayout(descField, BoxLayout.X_AXIS));
			descField.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			JPanel modDatePanel = new JPanel();
			modDatePanel.add(Box.createHorizontalStrut(10));
			modDatePanel.add(new JLabel("Modification Date"));
			modDatePanel.add(Box.createHorizontalGlue());
			modDatePanel.setLayout(new BoxLayout(modDatePanel, BoxLayout.X_AXIS));
			modDatePanel.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			modDateInput = new JTextField()
			{
				public Dimension getMinimumSize()
				{
					return getPreferredSize();
				}
				public Dimension getMaximumSize()
				{
					return getPreferredSize();
				}
			};
			modDateInput.setBorder(new LineBorder(Color.BLACK, 1));
			modDateInput.setCaretColor(Color.BLACK);
			modDateInput.setFont(PedConstant.TEXTFIELD_FONT);
			modDateInput.setBackground(PedConstant.TEXTFIELD_BACKGROUND_COLOR);
			modDateInput.setEditable(false);
		    PolicyAttribute mdd = root.getAttribute("ModificationDate");
			// Unlike the other fields, this document is created with an extra true argument.
			modDateInput.setDocument(new SDTableAttributeDocument(mdd, modDateInput, tableView.getPedFrame(), true));
			// The text is filled in only when the attribute gives a non-null date, but what is
			// shown is its string value, not a string produced by dateFormat.
			Date date = mdd.getDateValue();
			if(date != null)
				modDateInput.setText(mdd.getValue());
			modDateInput.setColumns(mdd.widthUI()+1);

			JPanel modDateField = new JPanel();
			modDateField.add(Box.createHorizontalStrut(10));
			modDateField.add(modDateInput);
			modDateField.add(Box.createHorizontalGlue());
			modDateField.setLayout(new BoxLayout(modDateField, BoxLayout.X_AXIS));
			modDateField.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			JPanel modUserPanel = new JPanel();
			modUserPanel.add(Box.createHorizontalStrut(10));
			modUserPanel.add(new JLabel("Modification User"));
			modUserPanel.add(Box.createHorizontalGlue());
			modUserPanel.setLayout(new BoxLayout(modUserPanel, BoxLayout.X_AXIS));
			modUserPanel.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			modUserInput = new JTextField()
			{
				public Dimension getMinimumSize()
				{
					return getPreferredSize();
				}
				public Dimension getMaximumSize()
				{
					return getPreferredSize();
				}
			};
			modUserInput.setBorder(new LineBorder(Color.BLACK, 1));
			modUserInput.setCaretColor(Color.BLACK);
			modUserInput.setFont(PedConstant.TEXTFIELD_FONT);
			modUserInput.setBackground(PedConstant.TEXTFIELD_BACKGROUND_COLOR);
		    PolicyAttribute mud = root.getAttribute("ModificationUser");
			modUserInput.setDocument(new SDTableAttributeDocument(mud, modUserInput, tableView.getPedFrame()));
			if(mud.getValue() != null)
				modUserInput.setText(mud.getValue());
			modUserInput.setColumns(mud.widthUI()+1);

			JPanel modUserField = new JPanel();
			modUserField.add(Box.createHorizontalStrut(10));
			modUserField.add(modUserInput);
			modUserField.add(Box.createHorizontalGlue());
			modUserField.setLayout(new BoxLayout(modUserField, BoxLayout.X_AXIS));
			modUserField.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			JPanel notepadPanel = new JPanel();
			notepadPanel.add(Box.createHorizontalStrut(10));
			notepadPanel.add(new JLabel("Notes"));
			notepadPanel.add(Box.createHorizontalGlue());
			notepadPanel.setLayout(new BoxLayout(notepadPanel, BoxLayout.X_AXIS));
			notepadPanel.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			// The notes area gets the same fixed-size override, so its 80-column by 40-row
			// preferred size is never stretched or shrunk.
			notepadInput = new JTextArea()
			{
				public Dimension getMinimumSize()
				{
					return getPreferredSize();
				}
				public Dimension getMaximumSize()
				{
					return getPreferredSize();
				}
			};
			notepadInput.setBorder(new LineBorder(Color.BLACK, 1));
			notepadInput.setCaretColor(Color.BLACK);
			notepadInput.setFont(PedConstant.NOTEPAD_FONT);
			notepadInput.setBackground(PedConstant.TEXTFIELD_BACKGROUND_COLOR);
			// It is bound to the root's notes object rather than to a PolicyAttribute, and like
			// the fields its document is set before the text so the starting notes land in the
			// bound document.
			notepadInput.setDocument(new NotepadDocument(root.getNotes(), notepadInput, tableView.getPedFrame()));
			String text = root.getNotes().getText();
			if(text != null)
				notepadInput.setText(text);
			notepadInput.setColumns(80);
			notepadInput.setRows(40);
			// With line wrap on and the size fixed, long notes wrap inside the 80 columns instead
			// of widening the area.
			notepadInput.setLineWrap(true);

			JPanel notepadField = new JPanel();
			notepadField.add(Box.createHorizontalStrut(10));
			notepadField.add(notepadInput);
			// A second strut gives the notes area a 10-pixel margin on its right as well as on its
			// left.
			notepadField.add(Box.createHorizontalStrut(10));
			notepadField.add(Box.createHorizontalGlue());
			notepadField.setLayout(new BoxLayout(notepadField, BoxLayout.X_AXIS));
			notepadField.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			// Fixed to its preferred size so the outer BoxLayouts center this raised etched block
			// instead of stretching it to fill the viewport.
			JPanel contentPanel = new JPanel()
			{
				public Dimension getMinimumSize()
				{
					return getPreferredSize();
				}
				public Dimension getMaximumSize()
				{
					return getPreferredSize();
				}
			};

			// Rows are stacked as label panel then field panel, in the order name, description,
			// level, date, user and notes, with a 10-pixel gap before, between and after each
			// pair.
			contentPanel.add(Box.createVerticalStrut(10));
			contentPanel.add(namePanel);
			contentPanel.add(nameField);
			contentPanel.add(Box.createVerticalStrut(10));
			contentPanel.add(descPanel);
			contentPanel.add(descField);
			contentPanel.add(Box.createVerticalStrut(10));
			contentPanel.add(versionPanel);
			contentPanel.add(versionField);
			contentPanel.add(Box.createVerticalStrut(10));
			contentPanel.add(modDatePanel);
			contentPanel.add(modDateField);
			contentPanel.add(Box.createVerticalStrut(10));
			contentPanel.add(modUserPanel);
			contentPanel.add(modUserField);
			contentPanel.add(Box.createVerticalStrut(10));
			contentPanel.add(notepadPanel);
			contentPanel.add(notepadField);
			contentPanel.add(Box.createVerticalStrut(10));

			contentPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
			contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
			contentPanel.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			JPanel contentPanel2 = new JPanel()
			{
				public Dimension getMinimumSize()
				{
					return getPreferredSize();
				}
				public Dimension getMaximumSize()
				{
					return getPreferredSize();
				}
			};
			// The bottom glue takes extra height, which keeps the form at the top when the
			// viewport is taller than the form.
			contentPanel2.add(Box.createVerticalStrut(10));
			contentPanel2.add(contentPanel);
			contentPanel2.add(Box.createVerticalStrut(10));
			contentPanel2.add(Box.createVerticalGlue());
			contentPanel2.setLayout(new BoxLayout(contentPanel2, BoxLayout.Y_AXIS));

			JPanel panel3 = new JPanel();
			panel3.add(Box.createHorizontalStrut(10));
			panel3.add(contentPanel2);
			panel3.add(Box.createHorizontalStrut(10));
			panel3.setLayout(new BoxLayout(panel3, BoxLayout.X_AXIS));

			// Glue on both sides centers the padded form horizontally when the viewport is wider
			// than the form.
			JPanel panel4 = new JPanel();
			panel4.add(Box.createHorizontalGlue());
			panel4.add(panel3);
			panel4.add(Box.createHorizontalGlue());
			panel4.setLayout(new BoxLayout(panel4, BoxLayout.X_AXIS));

			setViewportView(panel4);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Each time the tab is activated, nine events with fixed negative ids are sent through the
	 * frame's stateChanged one after another, named for the editing actions, and then the frame's
	 * help text is set from the ServiceDefinition entry.
	 */
	public void active() {
		PedEvent cut = new PedEvent(this, -1);
		PedEvent copy = new PedEvent(this, -2);
		PedEvent paste = new PedEvent(this, -3);
		PedEvent insertB = new PedEvent(this, -4);
		PedEvent insertA = new PedEvent(this, -5);
		PedEvent delete = new PedEvent(this, -8);
		PedEvent sortA = new PedEvent(this, -6);
		PedEvent sortD = new PedEvent(this, -7);
		PedEvent search = new PedEvent(this, -11);

		tableView.getPedFrame().stateChanged(cut);
		tableView.getPedFrame().stateChanged(copy);
		tableView.getPedFrame().stateChanged(paste);
		tableView.getPedFrame().stateChanged(insertB);
		tableView.getPedFrame().stateChanged(insertA);
		tableView.getPedFrame().stateChanged(delete);
		tableView.getPedFrame().stateChanged(sortA);
		tableView.getPedFrame().stateChanged(sortD);
		tableView.getPedFrame().stateChanged(search);
		tableView.getPedFrame().setHelpText(ContextHelper.getHelpText("ServiceDefinition"));
	}

	/**
	 * Nothing is done when the tab is deactivated.
	 */
	public void inactive() {
	}

	/**
	 * Returns 0 for any scope, options and string, and searches nothing.
	 */
	public int search(int scope, int options, String string) throws WSEMessage {
		return 0;
	}

	public void resetSearch() throws WSEMessage {
	}

	/**
	 * Delegates to the table view, so it needs the same non-null tableView that the constructor
	 * needs.
	 */
	public PedFrame getPedFrame() {
		return tableView.getPedFrame();
	}

	/**
	 * This method and the other editing, sort and interaction methods below have empty bodies, so
	 * calling them has no effect on the form.
	 */
	public void cut() throws WSEMessage {
	}

	public void copy() throws WSEMessage {
	}

	public void paste() throws WSEMessage {
	}

	public void replaceBy(String string) throws WSEMessage {
	}

	public void insert(String string) throws WSEMessage {
	}

	public void insertBefore(String string) throws WSEMessage {
	}

	public void insertAfter(String string) throws WSEMessage {
	}

	public void delete() throws WSEMessage {
	}

	public void sortAsc() throws WSEMessage {
	}

	public void sortDesc() throws WSEMessage {
	}

	public void revisiteInteraction() {
	}

	/**
	 * Compares e by identity with each attribute that the root returns for a fixed name and moves
	 * keyboard focus to the matching field, checking them in the order Name, Level, Description,
	 * ModificationDate, ModificationUser and Notes and stopping at the first match.
	 */
	public void focusElement(Object e) throws WSEMessage
	{
		try
		{
			if (e instanceof PolicyAttribute)
			{
				PolicyAttribute pa = (PolicyAttribute) e;
				// Compared with == rather than equals, so only the same attribute object that the
				// root hands out matches, not an equal copy.
				if(root.getAttribute("Name") == pa)
				{
				   // requestFocusInWindow only asks for focus; the request can be refused, for
				   // example when the window is not focused, and the method returns either way.
				   nameInput.requestFocusInWindow();
					return;
				}
				if(root.getAttribute("Level") == pa)
				{
				   versionInput.requestFocusInWindow();
					return;
				}
				if(root.getAttribute("Description") == pa)
				{
				   descInput.requestFocusInWindow();
					return;
				}
				if(root.getAttribute("ModificationDate") == pa)
				{
				   modDateInput.requestFocusInWindow();
					return;
				}
				if(root.getAttribute("ModificationUser") == pa)
				{
				   modUserInput.requestFocusInWindow();
					return;
				}
				// The notes area is bound to root.getNotes(), but a match here depends on what
				// getAttribute("Notes") returns.
				if(root.getAttribute("Notes") == pa)
				{
				   notepadInput.requestFocusInWindow();
					return;
				}
			}
		}
		catch (WSEMessage e1)
		{
		}

		// element is not shown on this tab
		throw new WSEError("6041");
	}
}
