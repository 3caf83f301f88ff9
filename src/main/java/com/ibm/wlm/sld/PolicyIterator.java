package com.ibm.wlm.sld;

import java.util.Vector;

/**
 * The policy iterator provides a way to iterate over all elements that match
 * a given path in the current policy.
 */
public class PolicyIterator {
	
	private Vector elementV;

	private int position;
	
	/**
	 * Returns the copyright notice.
	 * 
	 * @return String
	 */
	static String copyright() {
        
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	/**
	 * Creates a PolicyIterator over all elements matching xPath.
	 * 
	 * @param policy The policy to which the iterator belongs to.
	 * @param xPath The path.
	 */
	public PolicyIterator(Policy policy, String xPath) {
		
		// Matches are collected once here; later changes to the policy are not seen by this
		// iterator.
		elementV = policy.findElements(xPath);
		if(elementV == null) {
			elementV = new Vector();
		}
		// -1 means before the first element; next pre-increments.
		position = -1;
	}
	
	/**
	 * Returns true if no element matched.
	 * 
	 * @return boolean
	 */
	public boolean isEmpty() {
		
		return elementV.size() == 0;
	}
	
	/**
	 * Returns true if another element is available.
	 * 
	 * @return boolean
	 */
	public boolean hasNext() {
		
		if(position + 1 < elementV.size()) {
			return true;
		} 
		return false;
	}

	/**
	 * Returns the next element or null if there is none.
	 * 
	 * @return PolicyElement
	 */
	public PolicyElement next() {
		
		// Past the end, null is returned rather than an exception being thrown.
		if(position + 1 < elementV.size()) {
			PolicyElement pe = (PolicyElement) elementV.elementAt(++position);
			return pe;
		} 
		return null;
	}
	
	/**
	 * Restarts the iteration at the first element.
	 */
	public void reset() {
		
		position = -1;
	}
}
