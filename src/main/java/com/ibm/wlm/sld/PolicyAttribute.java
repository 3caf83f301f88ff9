package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Date;

/**
 * Abstract base class for service definition policy attributes.
 * 
 * @see com.ibm.wlm.sld.PolicyElement
 */
abstract public class PolicyAttribute extends StateObject implements Comparable {

	/**
	 * Kind parameters.
	 */
	public final static int ID_KIND = 1;
	public final static int PROPERTY_KIND = 2;
	public final static int DESCRIPTION_KIND = 3;
	public final static int COMMENT_KIND = 4;
	public final static int CHECKPOINT_KIND = 5;
	public final static int HIDDEN_KIND = 6;
	
	public final static int OPTIONAL = 0;
	public final static int MANDATORY = 1;
	
	protected final static boolean verbose = false;
	
	/**
	 * PolicyAttribute name.
	 */
	private String name;
	/**
	 * Kind qualifier.
	 */
	protected int kind;
	
	/**
	 * Disposition qualifier (can be MANDATORY or OPTIONAL).
	 */
	protected int disposition;
	
	/**
	 * Editable flag.
	 */
	protected boolean editable;

	/**
	 * The function level during creation of this attribute.
	 */
	private PolicyNamespace functionLevel;
	
	/**
	 * Width of the field used to show the attribute.
	 */
	protected int maxWidth;
	
	/**
	 * PolicyElement the attribute belongs to.
	 */
	private PolicyElement parent;
	
	/**
	 * CheckPointShadow.
	 */
	private PolicyAttribute checkpointShadow;
	
	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	/**
	 * constructor protected
	 */
	protected PolicyAttribute(String newName, int newKind) {
	    name = newName;
		kind = newKind;
		parent = null;
		checkpointShadow = null;
		maxWidth = 1;
		functionLevel = PolicyNamespace.WLM_LEVEL_001;
		editable = true;
		disposition = MANDATORY;
		
		// Disposition is always MANDATORY at this point, so every new attribute starts in the
		// error state of message 9849 until setDisposition or a later state check replaces it.
		if (disposition == MANDATORY) {
			// The parent is still null here, so the raw name goes into the message rather than the
			// parent-qualified UI name that setDisposition uses.
			setState(new com.ibm.wlm.error.WSEError("9849", name));
		} else {
			setOkState();
		}
	}
	
	/**
	 * Cleanup of a policy element hierarchy when forest is deleted.
	 * 
	 */
	void cleanup(PolicyElement top) {
	}
	
	/**
	 * shallow clone without parent and checkpoint shadow
	 * 
	 * @return the cloned attribute
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy: the clone keeps kind, disposition, width and function level but is
		// detached from the original's element and checkpoint.
		final PolicyAttribute pa = (PolicyAttribute) super.clone();
		// Cleared directly, not through setParent, so the original parent's change listener
		// registration is left untouched.
		pa.parent = null;
		// Gives the clone its own String instance for the name.
		pa.name = new String(pa.name);
		pa.checkpointShadow = null;
		return pa;
	}
	
	/**
	 * Sets parent and registers it as change listener.
	 * 
	 * @param newParent
	 */
	final void setParent(PolicyElement newParent) {
		// Deregister from the old parent first so it stops getting change notices; passing null
		// just detaches the attribute.
		if (parent != null) {
			removeChangeListener(parent);
		}
		parent = newParent;
		if (parent != null) {
			addChangeListener(parent, 0);
		}
	}
	
	/**
	 * Set disposition to MANDATORY or OPTIONAL.
	 * 
	 * @param newDisposition
	 */
	final void setDisposition(int newDisposition) {
		disposition = newDisposition;		
		// Only MANDATORY yields error 9849; OPTIONAL or any other value clears the state to OK.
		if (disposition == MANDATORY) {
			setState(new com.ibm.wlm.error.WSEError("9849", getUIName()));
		} else {
			setOkState();
		}
	}
	
	/**
     * Return the parent policy element of this attribute.
	 * 
	 * @return PolicyElement parent
	 */
	final public PolicyElement getParent() {
		return parent;
	}
	
	/**
	 * Returns name.
	 * 
	 * @return attribute name.
	 */
	final public String getName() {
		return name;
	}
	
	/**
	 * Returns the attribute name for the UI.
	 * 
	 * @return String
	 */
	final public String getUIName() {

		String key;
		if (getParent() != null) {
		    // The lookup key is qualified by the parent's type, e.g. parent type "ServiceClass"
		    // and name "Name" give "ServiceClass.Name"; without a parent only the bare name is
		    // used.
		    key = getParent().getType() + "." + name;
		} else {
			key = name;
		}
		return PolicyConstant.xmlToUi(key);
	}
	
	/**
	 * Sets the editable flag.
	 */
	public void setEditable(boolean ed) {
		editable = ed;
	}
	
	/**
	 * Returns the editable flag.
	 * 
	 * @return boolean
	 */
	public boolean getEditable() {
		return editable;
	}

	/**
     * Return the kind. Attribute kind is set by extending PolicyAttribute
     * class.
	 * 
	 * @return int kind
	 */
	final public int getKind() {
		return kind;
	}
	
	/**
	 * Returns the function level.
	 * 
	 * @return PolicyNamespace function level
	 */
	final PolicyNamespace getFunctionLevel() {
		return functionLevel;
	}
	
	/**
	 * Set the function level.
	 * 
	 * @param pn
	 */
	final void setFunctionLevel(PolicyNamespace pn) {
		functionLevel = pn;
	}
	
	/**
	 * Returns the width of the field used to show the attribute.
	 * 
	 * @return int widthUI
	 */
	public int widthUI() {
		return maxWidth;
	}
	
	/**
	 * Associates a shadow of this PolicyAttribute used for checkpoint comparison.
	 * 
	 * @param shadow
	 */
	public void associateCheckpointShadow(PolicyAttribute shadow) {
		checkpointShadow = shadow;
	}

	/**
	 * Checks if the attribute value has changed between its current state and
	 * its checkpoint shadow.
     * 
     * @param initial if true do nothing
	 * 
	 * @return CheckPoint if changed, null otherwise
	 */
	public CheckPoint doCheckPoint(boolean initial) {
		// Nothing is reported on the initial pass or when no shadow was associated.
		if(!initial && checkpointShadow != null) {
			final String cValue = this.getValue();
			final String sValue = checkpointShadow.getValue();
			
			// Values are compared as strings: both null counts as unchanged, null against non-null
			// as changed.
			if(sValue == null) {
				if(cValue == null) {
					return null;
				}
			} else if(sValue.equals(cValue)) {
				return null;			
			}
			// A new CheckPoint is created on each call that detects a difference.
			return new CheckPoint();
		}
		return null;
	}

	/**
	 * get the index of this attribute within its parent.
	 * 
	 * @return int index
	 */
	final int getIndex() {
        // -1 signals an attribute not attached to any element.
        if (getParent() != null)
            return getParent().getIndexOfAttribute(this);
        else
            return -1;
	}
	
	/**
	 * set method for a string value.
	 * 
	 * @param newValue
	 * @exception WSEMessage
	 */
	public void setValue(String newValue) throws WSEMessage {
		
		// The public setter is a pass-through so subclasses only implement setValueInternal.
		setValueInternal(newValue);
	}
	
	/**
	 * set method for a string value.
	 * 
	 * @param value
	 * @exception WSEMessage
	 */
	abstract void setValueInternal(String value) throws WSEMessage;

	/**
	 * get method for a string value.
	 * 
	 * @return String value
	 */
    public String getValue() {
		
        return getValueInternal();
    }
    
	/**
	 * get method for a String value.
	 * 
	 * @return String value
	 */
	abstract String getValueInternal();
	
	/**
	 * Returns a value for UI representation.
	 * 
	 * @return String value
	 */
	final public String getToolTipValue() {
		// Null values are shown as "-" so the UI never displays an empty tooltip.
		String val = getValue();
		if(val == null) {
			return "-";
		} else {
			return val;
		}
	}
	
	/**
	 * set method for an Integer value.
	 * 
	 * @param newValue
	 * @exception WSEMessage
	 */
	public void setIntegerValue(Integer newValue) throws WSEMessage {
		
		// Each typed accessor in this class throws a WSEError with its own message id and the UI
		// name; only subclasses supporting that type override it.
		throw new com.ibm.wlm.error.WSEError("9820", getUIName());
	}
	
	/**
	 * get method for an Integer value.
	 * 
	 * @return Integer value
	 */
	public Integer getIntegerValue() throws WSEMessage {
		
		throw new com.ibm.wlm.error.WSEError("9821", getUIName());
	}
	
	/**
	 * set method for a Date value.
	 * 
	 * @param newValue
	 */
	public void setDateValue(Date newValue) throws WSEMessage {
		
		throw new com.ibm.wlm.error.WSEError("9822", getUIName());
	}
	
	/**
	 * get method for a Date value.
	 * 
	 * @return Date value
	 */
	public Date getDateValue() throws WSEMessage {
		
		throw new com.ibm.wlm.error.WSEError("9823", getUIName());
	}

	/**
	 * set method for a Double value.
	 * 
	 * @param newValue
	 */
	public void setFixpointValue(Double newValue) throws WSEMessage {
		
		throw new com.ibm.wlm.error.WSEError("9824", getUIName());
	}
	
	/**
	 * get method for a Double value.
	 * 
	 * @return Double value
	 */
	public Double getFixpointValue() throws WSEMessage {
		
		throw new com.ibm.wlm.error.WSEError("9825", getUIName());
	}
	
	/**
	 * set method for a Pattern value.
	 * 
	 * @param newValue
	 */
	public void setPatternValue(Pattern newValue) throws WSEMessage {
		
		throw new com.ibm.wlm.error.WSEError("9826", getUIName());
	}
	
	/**
	 * get method for a Pattern value.
	 * 
	 * @return Pattern value
	 */
	public Pattern getPatternValue() throws WSEMessage {
		
        throw new com.ibm.wlm.error.WSEError("9827", getUIName());
	}
	
	/**
	 * set method for a PolicyElement value.
	 * 
	 * @param newValue
	 */
	public void setPolicyElementValue(PolicyElement newValue) throws WSEMessage {
		
		throw new com.ibm.wlm.error.WSEError("9828", getUIName());
	}
	
	/**
	 * get method for a PolicyElement value.
	 * 
	 * @return PolicyElement value
	 */
	public PolicyElement getPolicyElementValue() throws WSEMessage {
		
		throw new com.ibm.wlm.error.WSEError("9829", getUIName());
	}
	
    /**
     * get possible String values. This method is for internal use only.
     * 
     */
    public String[] getPossibleValues() {
        // The base returns null, not an empty array, so callers must handle null.
        return null;
    }

    /**
     * Determine state without involving the parent.
     */
    void determineState() {
        
        // The OK state is set only when the vicinity check throws nothing; any WSEMessage becomes
        // the state and is not propagated.
        try {
            checkVicinityState();
            setOkState();
        } catch (WSEMessage me) {
            setState(me);
        }
    }

    /**
     * Update state, passing the parent along.
     */
    void updateState() {
        
        // Same sequence as determineState, but the parent, null when detached, is handed to both
        // state setters.
        try {
            checkVicinityState();
            setOkStateWithException(getParent());
        } catch (WSEMessage me) {
            setStateWithException(me, getParent());
        }
    }

    /**
     * Template for state determination. This method is intented to check whether
     * the value of the attribute is in a state that may cause a policy deployment
     * failure. It should only check the part of the SLD tree underneath
     * the PolicyElement that has this attribute.
     * 
     * @throws WSEMessage if a problem is detected, else assume ok.
     */
    protected abstract void checkVicinityState() throws WSEMessage;
    
	/**
	 * Check for valid IDs. The default implementation does nothing.
	 * 
	 * @param adaptName if true the name of the object is adapted instead of
	 *                  removal.
	 * 
	 * @throws com.ibm.wlm.error.WSEMessage indicating the problem.
	 */
	void checkIntegrity(boolean adaptName) throws com.ibm.wlm.error.WSEMessage {
	}
	
	/**
	 * Establish integrity if possible. The default implementation does nothing.
	 * 
	 * @param adaptName if true the name of the object is adapted instead of
	 *                  removal.
	 */
	void establishIntegrity(boolean adaptName) {
	}
	
	/**
	 * Resets the adaptation as if checkIntegrity was never called.
	 * The default implementation does nothing.
	 * 
	 * @param removeAdaptableObject If true removes the adaptable object
	 */
	void resetAdaptation(boolean removeAdaptableObject) {
	}
}
