package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Vector;

/**
 *
 *      This class defines the elements for specifiyng service definitions.<br>
 *      <br>
 *      Resource
 */

public class Resource extends NamedElement {

	/**
	 * Returns the fixed legal notice text and has no other role.
	 */
	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static String PATH_TO_RELATIVES = "Resources/Resource";
	
	/**
	 *
	 *      Default Constructor
	 */
	public Resource () throws WSEMessage {
		this(PolicyNamespace.getDefaultNamespace(1), 1);
	}


	/**
	 *
	 *      Constructor
	 *      @param mode Constructor behavior (1 generates a default name)
	 */
	public Resource (int mode) throws WSEMessage {
		this(PolicyNamespace.getDefaultNamespace(mode), mode);
	}


	/**
	 *
	 *      Constructor
	 *      @param ns Namespace (to be) assigned to this element.
	 */
	public Resource (PolicyNamespace ns) throws WSEMessage {

		this(ns, 1);

	}


	/**
	 *
	 *      Constructor
	 *      @param ns Namespace (to be) assigned to this element.
	 *      @param mode Constructor behavior (1 generates a default name)
	 */
	public Resource (PolicyNamespace ns, int mode) throws WSEMessage {
		
		super(ns);
		
		// Resources exist only from WLM_LEVEL_004. A lower namespace throws fatal error 9917,
		// naming the UI type and the namespace, before any attribute is changed.
		if (PolicyNamespace.WLM_LEVEL_004.compareTo(getNamespace())>0) {
			throw new WSEFatalError(
				"9917",
				PolicyConstant.getUIType(Resource.class),
				getNamespace().toString());
		}
		
		// A failure at any step is ignored and skips the steps after it. A missing Name attribute,
		// for example, leaves all four audit attributes in place.
		try {
			// limit Name to a length of 16
			
			IdAttribute a = (IdAttribute)getAttribute("Name");
			// Both the display width and the input length of the Name are capped at 16.
			a.maxWidth  = 16;
			a.maxLength = 16;
			
			// remove creation and modification attributes
			
			removeAttribute("CreationDate");
			removeAttribute("CreationUser");
			removeAttribute("ModificationDate");
			removeAttribute("ModificationUser");
			
		}
		catch (WSEMessage e) {
		}

		// Unlike in ReportClass, naming and state errors are not caught here. They propagate to
		// the caller through the declared throws.
		switch (mode) {
		case 1 :
			setName(generateDefaultName());
		}

		determineState(new PolicyEvent(this, 0));
	}



	/**
	 *
	 *      Validate a PredecessorElement position in case of inserting the
	 *      semantic successor of this component.<br>
	 *
	 *      @param pe Predecessor element expected/inserted in this position
	 *      @return True, if Predecessor is valid
	 */
	@Override
	protected boolean validPredecessor(PolicyElement pe) {
		if (pe instanceof Resource) {
			return true;
		}
		return false;
	}

	/**
	 *
	 *      Validate a SuccessorElement position in case of inserting the
	 *      semantic predecessor of this component.<br>
	 *
	 *      @param pe Successor element expected/inserted in this position
	 *      @return True, if Successor is valid
	 */
	@Override
	protected boolean validSuccessor(PolicyElement pe) {
		if (pe instanceof Resource) {
			return true;
		}
		return false;
	}

	
	/*
	 *      ... more checks (bit expensive -> only if warnings are to be shown)
	 */
	@Override
	protected void postChecking(PolicyEvent ev) {
		
		// This runs the inherited postChecking. It runs even when warnings are
		// off.
		super.postChecking(ev);
		
		try {
			if (showWarnings()==false) {
				return;
			}
			if (ev.getSource() instanceof PolicyAttribute) {
				PolicyAttribute pa = (PolicyAttribute)ev.getSource();
				String n = pa.getName();
				// A Name change re-evaluates unresolved ResourceName references in any scheduling
				// environment whose Name text equals the new name.
				if ("Name".equals(n)) {
					String v = pa.getValue();
					if (v!=null) {
						Vector pv = findElements(
							"ServiceDefinition/SchedulingEnvironments/*/ResourceName");
						PolicyElement p;
						IdRefAttribute drcA;
						if (pv!=null) {
							for (int i=0; i<pv.size(); i++) {
								p   = (PolicyElement)pv.elementAt(i);
								drcA = (IdRefAttribute)p.getAttribute(
									"Name");
								if (drcA!=null)	{
									if (drcA.getPolicyElementValue()==null) {
										if (v.equals(drcA.getValue())) {
											drcA.updateState();
										}
									}
								}
							}
						}
					}
				}
			}
		}
		catch (WSEMessage e) {
			// Failures are only printed and the event still goes through.
			e.printStackTrace();
		}
	}

	/*
	 *      get a path to relatives (used by components having
	 *      some kind of referencing (ID/IDRef or so on) )
	 */
	@Override
	protected String getPathToRelatives() {
		return PATH_TO_RELATIVES;
	}

	/**
	 *
	 *      Return the function level required by this element
	 */
	@Override
	protected PolicyNamespace determineFunctionLevel() {
		// Fixed at WLM_LEVEL_004, the same level the constructor requires.
		return PolicyNamespace.WLM_LEVEL_004;
	}


	/**
	 *
	 *      Return the reserved Prefixes of this PolicyElement
	 */
	@Override
	protected String[] reservedPrefixes() {
		return PolicyConstant.RESPREF3;
	}


	/**
	 *
	 *      Return the reserved Characters of this PolicyElement
	 */
	@Override
	protected char[] reservedCharacters() {
		return PolicyConstant.RESCHR2;
	}


	/**
	 *
	 *      Get all possible types that can be inserted as children.<br>
	 *      <br>
	 *      @return <i>String</i> array, or null if no child can be inserted.
	 */
	@Override
	public String[] getPossibleChildTypes() {
		return null;
	}


	/**
	 *
	 *      Get all possible types that can be inserted as siblings before this component.<br>
	 *      <br>
	 *      In case of the <i>siblingPossible</i> property: <br>
	 *      null is returned.<br>
	 *      In other cases an array is returned giving all possible sibling components. <br>
	 *      <br>
	 *      @return <i>String</i> array.
	 */
	@Override
	public String[] getPossibleTypesBefore() {
		if (siblingPossible()==false) {
			return null;
		}
		return(new String[]{"Resource"});
	}


	/**
	 *
	 *      Get all possible types that can be inserted as siblings after this component.<br>
	 *      <br>
	 *      In case of the <i>siblingPossible</i> property: <br>
	 *      null is returned.<br>
	 *      In other cases an array is returned giving all possible sibling components. <br>
	 *      <br>
	 *      @return <i>String</i> array.
	 */
	@Override
	public String[] getPossibleTypesAfter() {
		if (siblingPossible()==false) {
			return null;
		}
		return(new String[]{"Resource"});
	}


	/**
	 *
	 *      Get all possible types that are replacements in the current state <br>
	 *      for this component.<br>
	 *
	 *      @return <i>String</i> array.
	 */
	@Override
	public String[] getPossibleReplacements() {
		return null;
	}

	
	/**
	 *
	 *      get key attribute name for this element
	 */
	@Override
	protected String getKeyAttributeName() {
		// Name is the key attribute of a resource.
		return "Name";
	}

}
