package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;

//--------------------------------------------------------------
//
// Name: TableInterface.java
//
// Description: 
//		It contains all methods used to manage 
//		interactions with the Table.
//
//--------------------------------------------------------------------
public interface TableInterface
{
	// Numbers for actions ON
	public final static int CUT_ON					= 1;
	public final static int COPY_ON					= 2;
	public final static int PASTE_ON				= 3;
	public final static int INSERT_BEFORE_ON		= 4;
	public final static int INSERT_AFTER_ON			= 5;
	public final static int SORT_ASCENDING_ON		= 6;
	public final static int SORT_DESCENDING_ON		= 7;
	public final static int DELETE_ON				= 8;
	public final static int SEARCH_ON				= 9;
	public final static int RESET_SEARCH_ON			= 10;
	/**
	 * A new action needs the next unused positive value and a matching OFF constant.
	 */
	public final static int SEARCH_CONTEXT_ON		= 11;

	// Numbers for actions OFF
	public final static int CUT_OFF					= -(CUT_ON);
	public final static int COPY_OFF				= -(COPY_ON);
	public final static int PASTE_OFF				= -(PASTE_ON);
	public final static int INSERT_BEFORE_OFF		= -(INSERT_BEFORE_ON);
	public final static int INSERT_AFTER_OFF		= -(INSERT_AFTER_ON);
	public final static int SORT_ASCENDING_OFF		= -(SORT_ASCENDING_ON);
	public final static int SORT_DESCENDING_OFF		= -(SORT_DESCENDING_ON);
	public final static int DELETE_OFF				= -(DELETE_ON);
	public final static int SEARCH_OFF				= -(SEARCH_ON);
	public final static int RESET_SEARCH_OFF		= -(RESET_SEARCH_ON);
	public final static int SEARCH_CONTEXT_OFF		= -(SEARCH_CONTEXT_ON);
	
	/**
	 * 	Method to activate this "TableInterface"
	 *
	 */
	public void active();
	
	
	/**
	 * 	Cut a row/column of the Table.
	 * 	Used to enable the Cut action
	 * 
	 * 	@throws com.ibm.wlm.error.WSEMessage
	 */
	public void cut()
		throws WSEMessage;	
	
		
	/**
	 * 	Copy a row/column of the Table.
	 * 	Used to enable the Copy action
	 * 
	 * 	@throws com.ibm.wlm.error.WSEMessage
	 */
	public void copy()
		throws WSEMessage;	
	
	
	/**
	 * 	Paste the copied row/column in the Table.
	 * 	Used to enable the Paste action
	 * 
	 * 	@throws com.ibm.wlm.error.WSEMessage
	 */
	public void paste()
		throws WSEMessage;	
			 	
	 		
	/**
	 * 	Replace by copied row/column in the Table
	 * 
	 * 	@param how		String	The action command
	 * 	@throws com.ibm.wlm.error.WSEMessage
	 */
	public void replaceBy(String how)
		throws WSEMessage;
	
	
	/**
	 * 	Insert an Element
	 * 	
	 * 	@param how		String	The action command
	 *	@throws com.ibm.wlm.error.WSEMessage
	 */
	public void insert(String how)
		throws WSEMessage;
			   
   
	/**
	 * 	Insert an Element before the row/column selected
	 * 	
	 * 	@param how	String	The action command
	 *	@throws com.ibm.wlm.error.WSEMessage
	 */
	public void insertBefore(String how)
		throws WSEMessage;

		   
	/**
	 * 	Insert an Element after the row/column selected
	 * 	
	 * 	@param how	String	The action command
	 *	@throws com.ibm.wlm.error.WSEMessage
	 */ 
	public void insertAfter(String how)
		throws WSEMessage;
	
	
	/**
	 * 	Delete a row/column of the Table.
	 * 	Used to enable the Delete action
	 * 
	 * 	@throws com.ibm.wlm.error.WSEMessage
	 */
	public void delete()
		throws WSEMessage;					
	
		
	/**
	 * 	SortAsc method
	 * 	Used to enable the SortAsc action
	 * 
	 * 	@throws com.ibm.wlm.error.WSEMessage
	 */
	public void sortAsc()
		throws WSEMessage;
		

	/**
	 * 	SortDesc method
	 * 	Used to enable the SortDesc action
	 * 
	 * 	@throws com.ibm.wlm.error.WSEMessage
	 */
	public void sortDesc()
		throws WSEMessage;	
	
	
	/**
	 * Method for searching elements
	 * 
	 * @param	column		Scope of searching
	 * @param	type		Qualifier of the search to be done
	 * @param	pattern		Value to looking for
	 * 
	 * @throws com.ibm.wlm.error.WSEMessage
	 */
	public int search(int column, int type, String pattern)
		throws WSEMessage;
			
	
	/**
	 * 	ResetSearch method
	 * 	Used to reset the search
	 * 
	 * 	@throws com.ibm.wlm.error.WSEMessage
	 */	
	public void resetSearch()
		throws WSEMessage;	
	
	public PedFrame getPedFrame();
	
	
	/**
	 * 	To inactive interactions with table
	 *
	 */
	public void inactive();
	
	
	public void revisiteInteraction();
	
	/**
	 * Accepts any Object. What it must be is decided by the implementation.
	 */
	public void focusElement(Object pe)
		throws WSEMessage;
}
