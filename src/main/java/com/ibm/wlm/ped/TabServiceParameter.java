/*
 * Builds a Swing tab that shows the service parameters held by a ServiceParameter tree and writes
 * edits back to it. Child 0 supplies the four coefficients CPU, IOC, MSO and SRB, each shown in a
 * text field backed by an SDTableAttributeDocument. Child 1 supplies IOPriorityManagement and
 * DynamicAliasManagement, each shown as a radio-button group whose selection itemStateChanged
 * writes back by attribute name. When the tab becomes active, active() notifies the frame and sets
 * its help text. focusElement maps an attribute back to its input and throws WSEError when nothing
 * matches, while the editing operations of TableInterface have empty bodies here.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.PolicyAttribute;
import com.ibm.wlm.sld.ServiceParameter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

/**
 * Acts as its own ItemListener for every radio button it creates, so one handler serves both
 * option groups.
 */
public class TabServiceParameter extends JPanel implements TableInterface,
		ItemListener {
	static String copyright() {
		return "\n\nLicensed Materials - Property of Examplesoft\n"
				+ "Package: com.ibm.wlm\n"
				+ "(C) Copyright Examplesoft Corp. 2006. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n";
	}

	/**
	 * Source of the PedFrame used for the documents, the events in active() and the help text; a
	 * null view makes the constructor fail inside its try block.
	 */
	SDTableView tableView = null;

	/**
	 * Read by position: child 0 holds the coefficient attributes and child 1 the option
	 * attributes, both looked up by name.
	 */
	ServiceParameter root;

	JPanel cpuPanel;

	/**
	 * Kept as a field, unlike the IOC, MSO and SRB attributes, which are locals of the
	 * constructor.
	 */
	PolicyAttribute cpuAtt;

	/**
	 * Each group makes its buttons mutually exclusive, and itemStateChanged walks both groups to
	 * learn which attribute a clicked button belongs to.
	 */
	ButtonGroup cbgPrior, cbgDyn;

	SDSimpleTextField cpuInput, iocInput, msoInput, srbInput;

	/**
	 * Kept as fields so focusElement can move the focus to the panel holding each option group.
	 */
	JPanel ioPrioField, dynAliasField;

	/**
	 * All construction runs in one try block, and the panel itself gets its layout and children
	 * only near the end. If a child, an attribute or the frame lookup fails, the exception is
	 * printed and the constructor returns with an empty tab.
	 */
	public TabServiceParameter(ServiceParameter rc, SDTableView tableView) {

		this.tableView = tableView;

		setName("TabServiceParameter");

		root = rc;

		try {

			// Title for CPU

			cpuPanel = new JPanel();
			// Children are added before the BoxLayout is installed; BoxLayout lays out whatever
			// children the panel holds when it runs, so this order is fine. The 20-pixel strut
			// indents the title, and the glue keeps it pushed to the left.
			cpuPanel.add(Box.createHorizontalStrut(20));
			// Unlike the other three titles, this label text is HTML markup, so Swing renders it
			// with its HTML view.
			cpuPanel.add(new JLabel("<html><a id=\"unten\">CPU</a></html>"));
			cpuPanel.add(Box.createHorizontalGlue());
			cpuPanel.setLayout(new BoxLayout(cpuPanel, BoxLayout.X_AXIS));
			cpuPanel.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			// The same name lookup is repeated in focusElement, which compares the results by
			// reference.
			cpuAtt = root.getChildAt(0).getAttribute("CPU");

			// textfield for CPU
			cpuInput = new SDSimpleTextField(cpuAtt,
					PedConstant.DEFAULT_FOREGROUND_COLOR, this);
			cpuInput.setBorder(new LineBorder(Color.BLACK, 1));
			cpuInput.setCaretColor(Color.BLACK);
			cpuInput.setFont(PedConstant.TEXTFIELD_FONT);
			cpuInput.setBackground(PedConstant.TEXTFIELD_BACKGROUND_COLOR);
			// setDocument comes before setText so the initial value lands in the attribute-bound
			// document; setting the text first would put it in the document that is then replaced.
			cpuInput.setDocument(new SDTableAttributeDocument(cpuAtt,
					cpuInput, tableView.getPedFrame()));
			cpuInput.setText(cpuAtt.getValue());
			// One spare column beyond the attribute's width, so a widthUI of 3 gives a field 4
			// columns wide.
			cpuInput.setColumns(cpuAtt.widthUI() + 1);

			JPanel cpuField = new JPanel();
			cpuField.add(Box.createHorizontalStrut(20));
			cpuField.add(cpuInput);
			cpuField.add(Box.createHorizontalGlue());
			cpuField.setLayout(new BoxLayout(cpuField, BoxLayout.X_AXIS));
			cpuField.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			// Title for IOC
			JPanel iocPanel = new JPanel();
			iocPanel.add(Box.createHorizontalStrut(20));
			iocPanel.add(new JLabel("IOC"));
			iocPanel.add(Box.createHorizontalGlue());
			iocPanel.setLayout(new BoxLayout(iocPanel, BoxLayout.X_AXIS));
			iocPanel.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			PolicyAttribute iocAtt = root.getChildAt(0).getAttribute("IOC");

			// textfield for IOC
			iocInput = new SDSimpleTextField(iocAtt,
					PedConstant.DEFAULT_FOREGROUND_COLOR, this);
			iocInput.setBorder(new LineBorder(Color.BLACK, 1));
			iocInput.setCaretColor(Color.BLACK);
			iocInput.setFont(PedConstant.TEXTFIELD_FONT);
			iocInput.setBackground(PedConstant.TEXTFIELD_BACKGROUND_COLOR);
			iocInput.setDocument(new SDTableAttributeDocument(iocAtt,
					iocInput, tableView.getPedFrame()));
			iocInput.setText(iocAtt.getValue());
			iocInput.setColumns(iocAtt.widthUI() + 1);

			JPanel iocField = new JPanel();
			iocField.add(Box.createHorizontalStrut(20));
			iocField.add(iocInput);
			iocField.add(Box.createHorizontalGlue());
			iocField.setLayout(new BoxLayout(iocField, BoxLayout.X_AXIS));
			iocField.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			// Minimum and maximum sizes follow the preferred size, so a layout that honors them
			// can neither stretch nor squeeze this box.
			JPanel concpuPanel = new JPanel() {
				public Dimension getMinimumSize() {
					return getPreferredSize();
				}

				public Dimension getMaximumSize() {
					return getPreferredSize();
				}
			};

			// Glue above and below centers the title and its field vertically within the box.
			concpuPanel.add(Box.createVerticalGlue());
			concpuPanel.add(cpuPanel);
			concpuPanel.add(cpuField);
			concpuPanel.add(Box.createVerticalGlue());
			concpuPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
			concpuPanel.setLayout(new BoxLayout(concpuPanel,
					BoxLayout.Y_AXIS));
			concpuPanel.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			JPanel coniocPanel = new JPanel() {
				public Dimension getMinimumSize() {
					return getPreferredSize();
				}

				public Dimension getMaximumSize() {
					return getPreferredSize();
				}
			};

			coniocPanel.add(Box.createVerticalGlue());
			coniocPanel.add(iocPanel);
			coniocPanel.add(iocField);
			coniocPanel.add(Box.createVerticalGlue());
			coniocPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
			coniocPanel.setLayout(new BoxLayout(coniocPanel,
					BoxLayout.Y_AXIS));
			coniocPanel.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			// Title for MSO

			JPanel msoPanel = new JPanel();
			msoPanel.add(Box.createHorizontalStrut(20));
			msoPanel.add(new JLabel("MSO"));
			msoPanel.add(Box.createHorizontalGlue());
			msoPanel.setLayout(new BoxLayout(msoPanel, BoxLayout.X_AXIS));
			msoPanel.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			PolicyAttribute msoAtt = root.getChildAt(0).getAttribute("MSO");

			// textfield for MSO
			msoInput = new SDSimpleTextField(msoAtt,
					PedConstant.DEFAULT_FOREGROUND_COLOR, this);
			msoInput.setBorder(new LineBorder(Color.BLACK, 1));
			msoInput.setCaretColor(Color.BLACK);
			msoInput.setFont(PedConstant.TEXTFIELD_FONT);
			msoInput.setBackground(PedConstant.TEXTFIELD_BACKGROUND_COLOR);
			msoInput.setDocument(new SDTableAttributeDocument(msoAtt,
					msoInput, tableView.getPedFrame()));
			msoInput.setText(msoAtt.getValue());
			msoInput.setColumns(msoAtt.widthUI() + 1);

			JPanel msoField = new JPanel();
			msoField.add(Box.createHorizontalStrut(20));
			msoField.add(msoInput);
			msoField.add(Box.createHorizontalGlue());
			msoField.setLayout(new BoxLayout(msoField, BoxLayout.X_AXIS));
			msoField.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			// Title for SRB
			JPanel srbPanel = new JPanel();
			srbPanel.add(Box.createHorizontalStrut(20));
			srbPanel.add(new JLabel("SRB"));
			srbPanel.add(Box.createHorizontalGlue());
			srbPanel.setLayout(new BoxLayout(srbPanel, BoxLayout.X_AXIS));
			srbPanel.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			PolicyAttribute srbAtt = root.getChildAt(0).getAttribute("SRB");

			// textfield for SRB
			srbInput = new SDSimpleTextField(srbAtt,
					PedConstant.DEFAULT_FOREGROUND_COLOR, this);
			srbInput.setBorder(new LineBorder(Color.BLACK, 1));
			srbInput.setCaretColor(Color.BLACK);
			srbInput.setFont(PedConstant.TEXTFIELD_FONT);
			srbInput.setBackground(PedConstant.TEXTFIELD_BACKGROUND_COLOR);
			srbInput.setDocument(new SDTableAttributeDocument(srbAtt,
					srbInput, tableView.getPedFrame()));
			srbInput.setText(srbAtt.getValue());
			srbInput.setColumns(srbAtt.widthUI() + 1);

			JPanel srbField = new JPanel();
			srbField.add(Box.createHorizontalStrut(20));
			srbField.add(srbInput);
			srbField.add(Box.createHorizontalGlue());
			srbField.setLayout(new BoxLayout(srbField, BoxLayout.X_AXIS));
			srbField.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			JPanel conmsoPanel = new JPanel() {
				public Dimension getMinimumSize() {
					return getPreferredSize();
				}

				public Dimension getMaximumSize() {
					return getPreferredSize();
				}
			};

			conmsoPanel.add(Box.createVerticalGlue());
			conmsoPanel.add(msoPanel);
			conmsoPanel.add(msoField);
			conmsoPanel.add(Box.createVerticalGlue());
			conmsoPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
			conmsoPanel
					.setLayout(new BoxLayout(conmsoPanel, BoxLayout.Y_AXIS));
			conmsoPanel.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			JPanel consrbPanel = new JPanel() {
				public Dimension getMinimumSize() {
					return getPreferredSize();
				}

				public Dimension getMaximumSize() {
					return getPreferredSize();
				}
			};

			consrbPanel.add(Box.createVerticalGlue());
			consrbPanel.add(srbPanel);
			consrbPanel.add(srbField);
			consrbPanel.add(Box.createVerticalGlue());
			consrbPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
			consrbPanel
					.setLayout(new BoxLayout(consrbPanel, BoxLayout.Y_AXIS));
			consrbPanel.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			// IO priority management / Dynamic alias management

			JPanel priorPanel = new JPanel();
			priorPanel.add(Box.createHorizontalStrut(20));
			priorPanel.add(new JLabel("IO Priority Management"));
			priorPanel.add(Box.createHorizontalGlue());
			priorPanel.setLayout(new BoxLayout(priorPanel, BoxLayout.X_AXIS));
			priorPanel.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			cbgPrior = new ButtonGroup();

			ioPrioField = new JPanel();
			ioPrioField.add(Box.createHorizontalStrut(20));

			// Option attributes come from child 1, unlike the coefficients from child 0.
			PolicyAttribute priorAtt = root.getChildAt(1).getAttribute(
					"IOPriorityManagement");

			boolean state;
			// One radio button is created per possible value and starts selected when its text
			// equals the current value. With possible values {"YES","NO"} and value "NO", only the
			// second button is selected. If the value matches none of them, or is null, no button
			// starts selected. If two possible values are equal, ButtonGroup keeps the first
			// selected button and deselects the later one as it is added.
			for (int i = 0; i < priorAtt.getPossibleValues().length; i++) {
				state = false;
				if (priorAtt.getPossibleValues()[i].equals(priorAtt.getValue()))
					state = true;
				JRadioButton c = new JRadioButton(priorAtt
						.getPossibleValues()[i], state);
				c.setBorder(new LineBorder(Color.BLACK, 1));
				cbgPrior.add(c);
				c.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);
				// The listener is attached only after the initial state is set and the button has
				// joined the group, so building the tab does not write any values back.
				c.addItemListener(this);
				ioPrioField.add(c);
				// Glue after each button spreads the buttons evenly across the row.
				ioPrioField.add(Box.createHorizontalGlue());
			}

			ioPrioField.add(Box.createHorizontalGlue());
			ioPrioField
					.setLayout(new BoxLayout(ioPrioField, BoxLayout.X_AXIS));
			ioPrioField.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			// ----- right------
			JPanel dynPanel = new JPanel();
			dynPanel.add(Box.createHorizontalStrut(20));
			dynPanel.add(new JLabel("Dynamic Alias Management"));
			dynPanel.add(Box.createHorizontalGlue());
			dynPanel.setLayout(new BoxLayout(dynPanel, BoxLayout.X_AXIS));
			dynPanel.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			cbgDyn = new ButtonGroup();

			dynAliasField = new JPanel();
			dynAliasField.add(Box.createHorizontalStrut(20));

			PolicyAttribute dynAtt = root.getChildAt(1).getAttribute(
					"DynamicAliasManagement");

			for (int i = 0; i < dynAtt.getPossibleValues().length; i++) {
				state = false;
				if (dynAtt.getPossibleValues()[i].equals(dynAtt.getValue()))
					state = true;
				JRadioButton c = new JRadioButton(dynAtt.getPossibleValues()[i],
						state);
				c.setBorder(new LineBorder(Color.BLACK, 1));
				cbgDyn.add(c);
				c.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);
				c.addItemListener(this);
				dynAliasField.add(c);
				dynAliasField.add(Box.createHorizontalGlue());
			}

			dynAliasField.add(Box.createHorizontalGlue());
			dynAliasField.setLayout(new BoxLayout(dynAliasField,
					BoxLayout.X_AXIS));
			dynAliasField.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			JPanel conpriorPanel = new JPanel() {
				public Dimension getMinimumSize() {
					return getPreferredSize();
				}

				public Dimension getMaximumSize() {
					return getPreferredSize();
				}
			};

			conpriorPanel.add(Box.createVerticalGlue());
			conpriorPanel.add(priorPanel);
			conpriorPanel.add(ioPrioField);
			conpriorPanel.add(Box.createVerticalGlue());
			conpriorPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
			conpriorPanel.setLayout(new BoxLayout(conpriorPanel,
					BoxLayout.Y_AXIS));
			conpriorPanel.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			JPanel condynPanel = new JPanel() {
				public Dimension getMinimumSize() {
					return getPreferredSize();
				}

				public Dimension getMaximumSize() {
					return getPreferredSize();
				}
			};

			condynPanel.add(Box.createVerticalGlue());
			condynPanel.add(dynPanel);
			condynPanel.add(dynAliasField);
			condynPanel.add(Box.createVerticalGlue());
			condynPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
			condynPanel.setLayout(new BoxLayout(condynPanel,
					BoxLayout.Y_AXIS));
			condynPanel.setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

			// The grid is filled in add order, row by row, with exactly ten children. Row 0 holds
			// a title and a blank panel, row 1 CPU and IOC, row 2 MSO and SRB, row 3 a title and a
			// blank panel, and row 4 the two option groups.
			JPanel jp1 = new JPanel(new GridLayout(5, 2, 3, 3));
			jp1.setPreferredSize(new Dimension(700, 300));
			JPanel contentPanel2 = new JPanel() {
				public Dimension getMinimumSize() {
					return getPreferredSize();
				}

				public Dimension getMaximumSize() {
					return getPreferredSize();
				}

				public Dimension getPreferredSize() {
					return new Dimension(100, 100);
				}
			};
			contentPanel2.add(jp1);
			// The BorderLayout must be installed before the EAST, WEST and SOUTH constraints below
			// are used.
			setLayout(new BorderLayout());

			GridBagConstraints gbc2 = new GridBagConstraints();
			gbc2.anchor = GridBagConstraints.CENTER;
			gbc2.insets = new Insets(70, 20, 2, 15);
			gbc2.gridy = 1;
			gbc2.gridx = 0;

			GridBagConstraints gbc3 = new GridBagConstraints();
			gbc3.anchor = GridBagConstraints.CENTER;
			gbc3.insets = new Insets(70, 20, 2, 15);
			gbc3.gridy = 1;
			gbc3.gridx = 1;

			GridBagConstraints gbc4 = new GridBagConstraints();
			gbc4.anchor = GridBagConstraints.CENTER;
			gbc4.insets = new Insets(70, 20, 2, 15);
			gbc4.gridy = 1;
			gbc4.gridx = 2;

			GridBagConstraints gbc5 = new GridBagConstraints();
			gbc5.anchor = GridBagConstraints.CENTER;
			gbc5.insets = new Insets(70, 20, 2, 2);
			gbc5.gridy = 1;
			gbc5.gridx = 3;

			JPanel panel = new JPanel(new GridLayout(1, 2, 3, 3));
			panel.setPreferredSize(new Dimension(10, 10));

			jp1.add(new JLabel("Service Coefficients"));
			jp1.add(panel);
			jp1.add(concpuPanel);
			jp1.add(coniocPanel);
			jp1.add(conmsoPanel, gbc2);
			jp1.add(consrbPanel, gbc3);
			jp1.add(new JLabel("Service Options"));
			jp1.add(new JPanel());
			jp1.add(conpriorPanel, gbc4);
			jp1.add(condynPanel);
			// Added without a constraint, jp1 takes the CENTER of the BorderLayout. The east and
			// west spacers (preferred width 190) and the south spacer (preferred height 30) pad it
			// on three sides.
			add(jp1);

			JPanel jpn = new JPanel();
			jpn.setPreferredSize(new Dimension(70, 70));

			JPanel jpe = new JPanel();
			jpe.setPreferredSize(new Dimension(190, 90));

			add(jpe, BorderLayout.EAST);

			JPanel jpw = new JPanel();
			jpw.setPreferredSize(new Dimension(190, 90));
			add(jpw, BorderLayout.WEST);

			JPanel jps = new JPanel();
			jps.setPreferredSize(new Dimension(90, 30));
			add(jps, BorderLayout.SOUTH);

		} catch (Exception e) {
			// Failures are only printed, and the caller receives a tab that was not fully built.
			e.printStackTrace();
		}
	} // constructor
	
	/**
	 * The state change is not checked, so both the deselect event of the old button and the select
	 * event of the new one write a value. The old button's event fires first, so the newly
	 * selected text is the value that remains.
	 */
	public void itemStateChanged(ItemEvent e) {

		// The cast holds because this listener is registered only on the radio buttons created in
		// the constructor.
		JRadioButton cb = (JRadioButton) e.getItemSelectable();
		// Group membership is tested by reference. A button belongs to only one group, so at most
		// one of the two loops writes a value, although both loops always run to the end. A
		// WSEMessage from setAttributeValue is caught and ignored.
		Enumeration enuPrior = cbgPrior.getElements();
		while (enuPrior.hasMoreElements()) {
			JRadioButton o = (JRadioButton) enuPrior.nextElement();
			if (o == cb) {
				String value = cb.getText();
				try {
					root.getChildAt(1).setAttributeValue(
							"IOPriorityManagement", value);
				} catch (WSEMessage e1) {
				}
			}
		}

		Enumeration enuDyn = cbgDyn.getElements();
		while (enuDyn.hasMoreElements()) {
			JRadioButton o = (JRadioButton) enuDyn.nextElement();
			if (o == cb) {
				String value = cb.getText();
				try {
					root.getChildAt(1).setAttributeValue(
							"DynamicAliasManagement", value);
				} catch (WSEMessage e1) {
				}
			}
		}
	} // itemStateChanged

	// TableInterface Methods

	public void active() {
		// Builds nine events from this tab, each with its own negative id, and passes them one by
		// one to the frame's stateChanged. It then installs the help text found under the key
		// ServiceParameter.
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
		tableView.getPedFrame().setHelpText(
				ContextHelper.getHelpText("ServiceParameter"));
	}

	/**
	 * Nothing is reset when the tab stops being active.
	 */
	public void inactive() {
	}

	public int search(int scopeIndex, int qualifierIndex, String value)
			throws WSEMessage {
		// Returns 0 without examining the scope, qualifier or value.
		return 0;
	}

	public void resetSearch() throws WSEMessage {
	}

	/**
	 * Returns the view passed to the constructor.
	 */
	public SDTableView getTableView() {
		return tableView;
	}

	public PedFrame getPedFrame() {
		return tableView.getPedFrame();
	}

	/**
	 * This method and the editing methods after it have empty bodies, so cut, copy, paste, insert,
	 * delete, sort and revisiteInteraction requests change nothing on this tab.
	 */
	public void cut() throws WSEMessage {
	}

	public void copy() throws WSEMessage {
	}

	public void paste() throws WSEMessage {
	}

	public void replaceBy(String actionCommand) throws WSEMessage {
	}

	public void insert(String actionCommand) throws WSEMessage {
	}

	public void insertBefore(String actionCommand) throws WSEMessage {
	}

	public void insertAfter(String actionCommand) throws WSEMessage {
	}

	public void delete() throws WSEMessage {
	}

	public void sortAsc() throws WSEMessage {
	}

	public void sortDesc() throws WSEMessage {
	}

	public void revisiteInteraction() {
	}

	/** Moves the focus to the input belonging to the given attribute. */
	public void focusElement(Object o) throws WSEMessage {
		// Attributes are looked up again from root on each call and compared by reference, so only
		// the exact attribute objects held in the tree match. An equal copy does not match. The
		// two option groups receive focus on their container panel, not on a button.
		try {
			if (o instanceof PolicyAttribute) {
				PolicyAttribute pa = (PolicyAttribute) o;
				if (root.getChildAt(0).getAttribute("CPU") == pa) {
					cpuInput.requestFocusInWindow();
					return;
				} else if (root.getChildAt(0).getAttribute("IOC") == pa) {
					iocInput.requestFocusInWindow();
					return;
				} else if (root.getChildAt(0).getAttribute("MSO") == pa) {
					msoInput.requestFocusInWindow();
					return;
				} else if (root.getChildAt(0).getAttribute("SRB") == pa) {
					srbInput.requestFocusInWindow();
					return;
				} else if (root.getChildAt(1).getAttribute("IOPriorityManagement") == pa) {
					ioPrioField.requestFocusInWindow();
					return;
				} else if (root.getChildAt(1).getAttribute(
						"DynamicAliasManagement") == pa) {
					dynAliasField.requestFocusInWindow();
					return;
				}
			}
		} catch (WSEMessage e) {
		}
		// Reached when o is null, is not a PolicyAttribute, matches none of the six attributes, or
		// a lookup threw WSEMessage; all of these raise WSEError with code 6041.
		throw new WSEError("6041");
	}

}
