package com.ibm.wlm.ped;

import com.ibm.wlm.sld.PolicyConstant;
import com.ibm.wlm.sld.PolicyError;
import com.ibm.wlm.sld.PolicyErrorList;
import com.ibm.wlm.sld.ServiceDefinition;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * This class provides the functionality of a data model for the error table in the error list.
 * The error list is shown in the message panel of the policy editor. The error list contains 
 * a table with the column headings: No, severity, description and element. 
 */
public class ErrorTableModel extends AbstractTableModel implements
	ChangeListener {

	static String copyright(){return "\n\nLicensed Materials - Property of Acme Ltd.\nPackage: com.ibm.wlm\n(C) Copyright Acme Ltd. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n"; }

	/**
	 * Maximum number of characters in a message tip line.
	 * Longer message tips have newline among words.
	 */
	private final static int LINE_LENGTH = 100;
	
	/**
	 * Parallel per-row lists filled in errorList order; entry i of each belongs to error i, and
	 * the size of no is the row count.
	 */
	private Vector no, severity, description, elementName;
	private Vector element;
	private PolicyErrorList errorList;
	private ServiceDefinition doc = null;

	/**
	 * This icon is used within the error table if the severity of an error is severe.
	 */
	private ImageIcon errorIcon = 
		new ImageIcon(PedUtil.resolveFilePath("images/error.gif"));

	/**
	 * This icon is used within the error table if the severity of an error is
	 * partially severe.
	 */
	private ImageIcon warningIcon = 
		new ImageIcon(PedUtil.resolveFilePath("images/warning.gif"));

	/**
	 * This icon is used within the error table if the severity of an error is
	 * informative.
	 */
	private ImageIcon infoIcon = 
		new ImageIcon(PedUtil.resolveFilePath("images/info.gif"));
	
	private ResourceBundle resourceBundle=Ped.resources;
	
	/**
	 * Constructor.
	 */
	public ErrorTableModel(HelpErrorPane helpErrorPane) {
		super();
		no = new Vector();
		severity = new Vector();
		description = new Vector();
		elementName = new Vector();
		element = new Vector();
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return 4;
	}

	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return no.size();
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return resourceBundle.getString("No_Column");
		case 1:
			// The severity column shows only an icon, so it has no heading.
			return "";
		case 2:
			return resourceBundle.getString("Description_Column");
		case 3:
			return resourceBundle.getString("Element_Column");
		default:
			return null;
		}
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
			return no.get(rowIndex);
		case 1:
			return severity.get(rowIndex);
		case 2:
			return description.get(rowIndex);
		case 3:
			return elementName.get(rowIndex);
		default:
			return null;
		}
	}
	
	/** Get the element which the error indicated by the given
	 * row index refers to.
	 * @param rowIndex indicates the row in the displayed table (=displayed errors)
	 * @return PolicyElement or PolicyAttribute
	 **/
	public Object getElementAt(int rowIndex) {
		return element.get(rowIndex);
	}
	
	/**
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int columnIndex) {
		Class cl;
		switch (columnIndex) {
		// Integer and ImageIcon let JTable's default renderers draw numbers and icons instead of
		// toString text.
		case 0:
			cl = integerClass;
			if (cl == null) {
				try {
					cl = Class.forName( "java.lang.Integer");
				} catch(ClassNotFoundException e) {
					throw new NoClassDefFoundError( e.getMessage());
				}
				integerClass = cl;
			}
			return cl;
		case 1:
			cl = (imageIconClass);
			if (cl == null) {
				try {
					cl = Class.forName( "javax.swing.ImageIcon");
				} catch(ClassNotFoundException e) {
					throw new NoClassDefFoundError( e.getMessage());
				}
				imageIconClass = cl;
			}
			return cl;
		case 2:
			cl = stringClass;
			if (cl == null) {
				try {
					cl = Class.forName( "java.lang.String");
				} catch(ClassNotFoundException e) {
					throw new NoClassDefFoundError( e.getMessage());
				}
				stringClass = cl;
			}
			return cl;
		case 3:
			cl = stringClass;
			if (cl == null) {
				try {
					cl = Class.forName( "java.lang.String");
				} catch(ClassNotFoundException e) {
					throw new NoClassDefFoundError( e.getMessage());
				}
				stringClass = cl;
			}
			return cl;
		default:
			return null;
		}
	}
	
	/** 
	 * Return a tooltip for the description field.
	 * @param rowIndex the row of the error
	 * @param colIndex the column in the row
	 */
	public String getToolTipAt(int rowIndex, int colIndex) {
		// Reads errorList directly, which matches the rows because stateChanged fills them in the
		// same order; usable only after the first stateChanged.
		PolicyError e = errorList.errorAt( rowIndex);
		String message = e.getLocalizedMessageWithoutId();
		String explanation= e.getLocalizedExplanationWithoutId();
		String userReponse= e.getLocalizedUserResponseWithoutId();
		
		// The number shown equals column 0, which counts from 1.
		return "<HTML><B>Message " + Integer.toString(rowIndex+1) + ": </B>"
							+ formatText( message, "Message     ".length() )
							+ "<BR>"
							+ "<B>Explanation: </B></br>"
							+ formatText( explanation, "Explanation: ".length() )
							+ "<br><B>Hint: </B>"
							+ formatText( userReponse, "Hint: ".length() )
							+ "</HTML>";
	}

	/** 
	 * Format a given string using <BR> after words before a given 
	 * maximum number of characters.
	 * @param message the given string
	 * @param firstLineIndent number of characters already used in first line
	 * @return the formatted string
	 */
	private String formatText( String message, int firstLineIndent) {
		String s = "";
		String t = message;
		
		// The first break is at the first space at or after LINE_LENGTH minus the label width,
		// e.g. 100 - 13 = 87 for "Explanation: "; later lines break at the first space at or after
		// 100 characters. The space starts the next line, and text without such a space is
		// returned unchanged.
		int bPos = t.indexOf( ' ', Math.max( 0, LINE_LENGTH-firstLineIndent));
		while( bPos>=0) {
			String h = t.substring( 0, bPos);
			t = t.substring( bPos);
			s += h + "<br>";
			bPos = t.indexOf( ' ', LINE_LENGTH);
		}
		s += t;
		
		return s;
	}
	
	/**
	 * Sets a service definition.
	 * @param newDoc service definition.
	 */
	public void setServiceDefinition(ServiceDefinition newDoc) {
		// Moves this listener from the old definition to the new one; null also empties the table.
		if (doc != null) {
			doc.removeChangeListener(this);
		}
		doc = newDoc;
		if (doc != null) {
			doc.addChangeListener(this, 4);
		} else {
			no.clear();
		}
		// tell SwingUI to update rendering of table
		fireTableChanged(new TableModelEvent(this));
	}
	
	/**
	 * @see javax.swing.event.ChangeListener#stateChanged(ChangeEvent)
	 */
	public void stateChanged(ChangeEvent e) {
		// Rebuilds every row from a fresh checkCorrectness result, so resolved errors disappear.
		no.clear();
		severity.clear();
		description.clear();
		elementName.clear();
		element.clear();
		
		/* fill up the model with the errors */
		errorList = doc.checkCorrectness();
		
		for (int i = 0; i < errorList.errorCount(); i++) {
			PolicyError f = errorList.errorAt(i);
			no.add(i, new Integer(i + 1));
			// Severity 1 is info, 2 warning, and 3 and 4 share the error icon; any other value
			// leaves the cell empty.
			switch (f.getSeverityState()) {
			case 1:
				severity.add(i, infoIcon);
				break;
			case 2:
				severity.add(i, warningIcon);
				break;
			case 3:
				severity.add(i, errorIcon);
				break;
			case 4:
				severity.add(i, errorIcon);
				break;
			default:
				severity.add(i, null);
				break;
			}
			
			// Spaces pad the cell text on both sides.
			description.add(i, " "+f.getLocalizedMessageWithoutId()+" ");
			
			if( f.getElement() != null) {
				// Added without an index, yet stays aligned because rows are appended in order.
				element.add( f.getElement());
				String loc = f.getElement().getMinElementName();
				// An element without a short name is shown with the UI type name of
				// ServiceDefinition.
				if (loc==null) {
					Class cl = serviceDefinitionClass;
					if (cl == null) {
						try {
							cl = Class.forName( "com.ibm.wlm.sld.ServiceDefinition");
						} catch(ClassNotFoundException e1) {
							throw new NoClassDefFoundError( e1.getMessage());
						}
						serviceDefinitionClass = cl;
					}
					loc = PolicyConstant.getUIType(cl);
				}
				elementName.add(i, " " + loc +" ");
			} else {
				// An error without an element is taken to carry an attribute, shown under its
				// parent element's name.
				element.add( f.getAttribute());
				String loc = f.getAttribute().getParent().getMinElementName();
				if( loc == null) {
					Class cl = serviceDefinitionClass;
					if (cl == null) {
						try {
							cl = Class.forName( "com.ibm.wlm.sld.ServiceDefinition");
						} catch(ClassNotFoundException e1) {
							throw new NoClassDefFoundError( e1.getMessage());
						}
						serviceDefinitionClass = cl;
					}
					loc = PolicyConstant.getUIType(cl);
				}
				elementName.add(i, " " +loc +" ");
			}
		}
		// tell SwingUI to update rendering of table
		fireTableChanged( new TableModelEvent(this));
	}

	static Class integerClass;
	static Class imageIconClass;
	static Class stringClass;
	static Class serviceDefinitionClass;
}
