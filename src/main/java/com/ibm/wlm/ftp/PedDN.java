/*
 * Holds a comma-separated distinguished name as a JNDI CompoundName whose components (RDNs) are
 * read and edited by position, with index 0 the leftmost. Every constructor chains to the
 * no-argument one, which makes sure the shared parse properties exist before setDN parses any
 * text. Keyword lookups and edits go through the one PedRDN kept in ivRDN: a method loads a
 * component into it, queries or changes it, and writes the rendered text back into the name by
 * removing and re-adding it at the same index. Edits return the new name text, and failures are
 * rethrown as FTPException carrying the method name and the offending input.
 */
package com.ibm.wlm.ftp;

import java.util.Properties;

import javax.naming.CompoundName;

public class PedDN implements Cloneable {
	private CompoundName ivDN;
	/**
	 * Scratch parser shared by getValue, setValueAt, checkSyntax and
	 * removeKeywordValueFromAllRDNs; each of them overwrites it, so after a call it holds whatever
	 * component was loaded last.
	 */
	private PedRDN ivRDN;
	/**
	 * Checking mode from the last setDN, passed to every later setRDN so components are parsed the
	 * same way the whole name was.
	 */
	private boolean ivInputCheck;

	static String
	copyright()
	{
		return
			"\n\n" +
			"Licensed Materials - Property of Acme\n" +
			"Package: com.ibm.wlm\n" +
			"(C) Copyright Acme Corp. 2006." +
			" All Rights Reserved.\n"
			+
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Acme Corp." +
			"\n\n";
	}


	/**
	 * Shared by all instances and filled once by init; setDN needs it to split the text.
	 */
	private static Properties cvProperties = null;
    
/*********************************
 * Constructors and Set Methods  *
 *********************************/
	public PedDN(String dn) throws FTPException {
		this(dn, true);
	}

	public PedDN() throws FTPException {
		init();
		ivRDN = new PedRDN();
	}

	public PedDN(String dn, boolean inputCheck) throws FTPException {
		// Chaining here runs init before setDN reads cvProperties.
		this();
		setDN(dn, inputCheck);
	} 

	public void setDN(String dn) throws FTPException {
		setDN(dn, true);
	}
    
	public void setDN(String dn, boolean inputCheck) throws FTPException {
		String methodName = "setDN";
		ivInputCheck = inputCheck;
		
		try {
			// With left_to_right and ",", the text "a=1,b=2" gives "a=1" at index 0 and "b=2" at
			// index 1.
			ivDN = new CompoundName(dn, cvProperties);
		} catch (Exception e) {
			String[] fillIns = {dn};
			throw new FTPException("Error:  pedDN "
									+ methodName + " " + java.util.Arrays.toString(fillIns));
		}
        
		// ivDN is already replaced at this point, so if the check throws, the new name stays in
		// place.
		if (inputCheck) {
			checkSyntax(dn);
		}
	}
    
/*************************
 * Public Instance Methods   
 *************************/
	public String addLeftRDN(String rdn) throws FTPException {
		String methodName = "addLeftRDN";

		try {
			// Index 0 is the left end, so adding "a=1" to "b=2" gives "a=1,b=2".
			ivDN.add(0, rdn);
		} catch (Exception e) {
			String[] fillIns = {rdn};
			throw new FTPException("Error:  pedDN "
									+ methodName + " " + java.util.Arrays.toString(fillIns));
		}

		return ivDN.toString();
	}
    
	public String getRDN(int index) throws FTPException {
		String methodName = "getRDN";
		String rdn = null;

		try {
			rdn = ivDN.get(index);
		} catch (Exception e) {
			String[] fillIns = {""+index, ivDN.toString()};
			throw new FTPException("Error:  pedDN "
									+ methodName + " " + java.util.Arrays.toString(fillIns));
		}
		return rdn;
	}
    
	public String getValue(String keyword) throws FTPException {
		String methodName = "getValue";
		int numKeywordValues;
        
		try {
			numKeywordValues = getSize();
            
			// Components are scanned left to right and the first one holding the keyword wins;
			// null means no component has it.
			for (int i = 0; i < numKeywordValues; i++) {
				String rdnString = ivDN.get(i);
				ivRDN.setRDN(rdnString, ivInputCheck);
                
				String value = ivRDN.getValue(keyword);
                
				if (value != null) {
					return value;
				}
			} /* end for (int ...)*/
            
			return null;
		} catch(Exception e) {
			String[] fillIns = {keyword};
			throw new FTPException("Error:  pedDN "
									+ methodName + " " + java.util.Arrays.toString(fillIns));
		} /* end catch */
	} /* end getValue */
    
    
	public boolean setValue(String keyword, String value) throws FTPException {
		return setValue(keyword, value, -1);
	}
    
	public boolean setValue(String keyword, String value, int index) throws FTPException {
		String methodName = "setValue";
		int numKeywordValues;
		int numSet = 0;
        
		try {
			numKeywordValues = getSize();
            
			// -1 means every component; any other index touches only that component, and an
			// out-of-range index comes back as FTPException through the catch below.
			if (-1 != index) {
				return setValueAt(index, keyword, value);
			}
			else {
				for (int i = 0; i < numKeywordValues; i++) {
					if ( setValueAt(i, keyword, value ) ) {
						numSet++;
					}
				}
			} /* end else */
		} catch (Exception e) {
			String[] fillIns = {keyword};
			throw new FTPException("Error:  pedDN "
									+ methodName + java.util.Arrays.toString(fillIns));
		}
		// True when at least one component was changed.
		return (0 != numSet);
	}
    
   
	/* Returns number of RDN */
	public int getSize() throws FTPException {
		String methodName = "getSize";
		int num = 0;
        
		try {
			num = ivDN.size();
		} catch (Exception e) {
			String[] fillIns = {ivDN.toString()};
			throw new FTPException("Error:  pedDN "
									+ methodName + " " + java.util.Arrays.toString(fillIns));
		}
		return num;
	}
    
	public String toString() {
		return ivDN.toString();
	}
	
	public String removeKeywordValueFromAllRDNs(String keyword) throws FTPException {
		String methodName = "removeKeywordValueFromAllRDNs";
		int i;
		int size;
		int numRemoved = 0;
        
		size = ivDN.size();
		for (i = 0; i < size; i++)
		{
			// size is fixed before the loop and every deletion shifts later components left, so i
			// - numRemoved still points at the original i-th one: with three components where only
			// the first is deleted, i=1 reads index 0. The get and setRDN here sit outside any
			// try, so their exceptions are not wrapped.
			String rdnString = ivDN.get(i - numRemoved);
            
			ivRDN.setRDN(rdnString, ivInputCheck);
			rdnString = ivRDN.removeKeywordValue(keyword);
			
			// Nothing left of the component after the removal, so the component itself is dropped.
			if (rdnString.length() == 0) 
			{
				/* delete this RDN from DN */
				try {
					ivDN.remove(i - numRemoved);
					numRemoved++;
				} catch (Exception e) {
					String fillIns[] = {ivDN.toString()};
					throw new FTPException("Error:  pedDN "
											+ methodName + " " + java.util.Arrays.toString(fillIns));
				}
			}
			else
			{
				try {
					// CompoundName has no replace, so the shortened text is put back by removing
					// it and adding it at the same position.
					ivDN.remove(i - numRemoved);
					ivDN.add(i - numRemoved, rdnString);
				} catch (Exception e) {
					String fillIns[] = {ivDN.toString()};
					throw new FTPException("Error:  pedDN "
											+ methodName + " " + java.util.Arrays.toString(fillIns));
				}
			}
		} // end for
        
		return ivDN.toString();
	} // end removekeywordFromAllRDNs

	public String removeLeftRDN() throws FTPException {
		String methodName = "removeLeftRDN";
		
		try {
			// On an empty name the remove throws, which surfaces as FTPException.
			ivDN.remove(0);
		} catch (Exception e) {
			String[] fillIns = {ivDN.toString()};
			throw new FTPException("Error:  pedDN "
									+ methodName + " " + java.util.Arrays.toString(fillIns));
		}
		return ivDN.toString();
	}
    
	public String removeSuffixOfDN(int n) throws FTPException {
		String methodName = "removeSuffixOfDN";
		
		// Removes the n rightmost components: "a,b,c" with n=2 gives "a"; n of zero or less
		// removes nothing, and n above the size throws once the name is empty, keeping the
		// removals already done.
		for (int j = 0; j < n; j++)	{
			try {
				ivDN.remove(ivDN.size() -1 );
			} catch (Exception e) {
				String[] fillIns = {ivDN.toString()};
				throw new FTPException("Error:  pedDN "
										+ methodName + " " + java.util.Arrays.toString(fillIns));
			}
		}
        
		return ivDN.toString();
	}

/********************************
*  Private Methods and Class   *
********************************/
  
	private void checkSyntax(String DN) throws FTPException {
		String methodName = "checkSyntax";
		int numRDN = getSize();
        
		for (int i = 0; i< numRDN; i++) {
			// Each component is parsed with the stored check mode, and one whose rendered text is
			// blank after trimming rejects the whole name.
			ivRDN.setRDN(getRDN(i), ivInputCheck); //checks invalid syntax

			String rdn = ivRDN.toString();
			rdn = rdn.trim();
			if (rdn.length() == 0) {
				String[] fillIns = {DN};
				throw new FTPException("Error:  pedDN "
										+ methodName + " " + java.util.Arrays.toString(fillIns));
			}
		} // end for
	} // end checkSyntax

	private boolean setValueAt(int index, String keyword, String value) throws FTPException {
		String methodName = "setValueAt";
		String rdnString;
        
		rdnString = ivDN.get(index);
		if (null == rdnString) {
			return false;
		}
        
		ivRDN.setRDN(rdnString, ivInputCheck);
		String isValue = ivRDN.getValue(keyword);
		// Rewrites the component only when it already holds the keyword and PedRDN.setValue
		// reports success; otherwise ivDN is untouched.
		if ( ( isValue != null) && (ivRDN.setValue(keyword, value)) ) {
			try {
				ivDN.remove(index);
				ivDN.add(index, ivRDN.toString());
			} catch (Exception e) {
				String[] fillIns = {keyword};
				throw new FTPException("Error:  pedDN "
										+ methodName + " " + java.util.Arrays.toString(fillIns));
			}
			return true;
		}
		return false;
	} // end setValueAt

	/**
	 * Synchronized with a null check so concurrent first constructions build the Properties only
	 * once.
	 */
	private static synchronized void init() throws FTPException {
		if (cvProperties == null) {
			Properties props = new Properties();
			props.put("jndi.syntax.direction", "left_to_right");
			props.put("jndi.syntax.separator", ",");
			cvProperties = props;
		}
	}
  
	public Object clone() {
		Object obj = null;
		try {
			obj = super.clone();
		}
		catch (CloneNotSupportedException ex) {
			return null;
		}

		PedDN pedDN = (PedDN)obj;

		// The name components are copied and the clone gets its own ivRDN.
		pedDN.ivDN = (CompoundName)ivDN.clone();
		// A fresh PedRDN is needed because ivRDN is scratch state overwritten on every call;
		// sharing it would let one object's call change what the other has loaded.
		try {
			pedDN.ivRDN = new PedRDN();
		} catch (Exception ex) {
			return null;
		}
		return pedDN;
	}
}
