package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel that wraps one SDTable. Every TableInterface operation is passed straight to that table.
 */
public class TableBaseComponent extends JPanel implements TableInterface
{
	
	SDTableView tableView;
	SDTable table;
	JScrollPane tableScrollPane;
	
	/**
	* Return the copyright notice.
	* @return	java.lang.String	Copyright notice
	*/
	static String copyright()
	{
		return "\n\nLicensed Materials - Property of IBM" + "\n" 
		+ "Package: com.ibm.wlm" + "\n"
		+ "(C) Copyright IBM Corp. 2006. All Rights Reserved.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}
	
	public TableBaseComponent(SDTableModel tableModel, SDTableView tableView)
	{
		// The view is kept here as well as handed to the SDTable.
		this.tableView = tableView;
		table = new SDTable(tableModel, tableView);
		// The table sits in a scroll pane placed at CENTER, so it fills the panel and rows beyond
		// its height can be scrolled.
		tableScrollPane = new JScrollPane(table);						
		this.setLayout(new BorderLayout());
		this.add(tableScrollPane, BorderLayout.CENTER);		
	}
					
	/**
	* Activation of the component
	*/
	public void active()
	{
		// Activation and deactivation are left entirely to the table.
		table.active();
	}

	/**
	* Desactivation of the component
	*/
	public void inactive()
	{
		table.inactive();
	}
		
	/**
	* Copy an element of the table
	*/
	public void copy() throws WSEMessage
	{
		table.copy();
	}
	
	/**
	* Cut an element of the table
	*/
	public void cut() throws WSEMessage
	{
		table.cut();
	}
	
	/**
	* Delete an element of the table
	*/
	public void delete() throws WSEMessage
	{
		table.delete();
	}
	
	/**
	* Paste an object in the table
	*/	
	public void paste() throws WSEMessage
	{
		table.paste();
	}
	
	/**
	* Replace an element of the table by an other object
	* @param	actionCommand	Action command naming the new object
	*/
	public void replaceBy(String actionCommand) throws WSEMessage
	{
		table.replaceBy(actionCommand);
	}
	
	/**
	* Insert an object in the table
	* @param	actionCommand	Action command naming the object
	*/
	public void insert(String actionCommand) throws WSEMessage
	{
		table.insert(actionCommand);
	}
	
	/**
	* Insert an object before an element of the table
	* @param	actionCommand	Action command naming the object
	*/
	public void insertBefore(String actionCommand) throws WSEMessage
	{
		table.insertBefore(actionCommand);	
	}
	
	/**
	* Insert an object after an element of the table
	* @param	actionCommand	Action command naming the object
	*/
	public void insertAfter(String actionCommand) throws WSEMessage
	{
		table.insertAfter(actionCommand);
	}
	
	/**
	* Sort an attribute (ascend mode)
	*/
	public void sortAsc() throws WSEMessage
	{
		table.sortAsc();
	}
	
	/**
	* Sort an attribute (decrease mode)
	*/
	public void sortDesc() throws WSEMessage
	{
		table.sortDesc();
	}
	
	
	/**
	* Search in the table
	* @param	scopeIndex	Search scope
	* @param	qualifierIndex	Qualifier index
	* @param	value		Value to search
	* @return	Return the index of the element
	*/
	public int search(int scopeIndex, int qualifierIndex, String value) throws WSEMessage
	{
		// Returns whatever index the table's search produces, unchanged.
		return table.search(scopeIndex, qualifierIndex, value);		
	}
	
	
	
	/**
	* Reset search rule
	*/
	public void resetSearch() throws WSEMessage
	{
		table.resetSearch();
	}
	
			
	/**
	 * Always returns null; this component supplies no frame.
	 */
	public PedFrame getPedFrame()
	{
		return null;
	}
	
	public void revisiteInteraction()
	{
		table.revisiteInteraction();
	}

	/**
	* Focus to an element
	* @param	WLMElement	WLM Element to focus
	*/
	public void focusElement(Object WLMElement) throws WSEMessage
	{
		// Focusing is delegated as is; any WSEMessage from the table propagates to the caller.
		table.focusElement(WLMElement);
	}

}
