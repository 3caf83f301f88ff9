package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Vector;

/**
 *
 *      This class defines the elements for specifiyng resource groups.<br>
 *      <br>
 *      ResourceGroup
 */

public class ResourceGroup extends NamedElement {

	/**
	 * Returns the fixed legal notice text and has no other role.
	 */
	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static String PATH_TO_RELATIVES = "ResourceGroups/ResourceGroup";
	
	/**
	 * These attribute names are shared by the constructor, the value checks and the namespace
	 * transformation.
	 */
	protected static final String TYPE             = "Type";
	protected static final String CAPACITY_MAXIMUM = "CapacityMaximum";
	protected static final String CAPACITY_MINIMUM = "CapacityMinimum";
	
	/**
	 *
	 *      Default Constructor
	 */
	public ResourceGroup () {
		this(PolicyNamespace.getDefaultNamespace(1), 1);
	}


	/**
	 *
	 *      Constructor
	 *      @param mode Constructor behavior
	 */
	public ResourceGroup (int mode) {
		this(PolicyNamespace.getDefaultNamespace(mode), mode);
	}


	/**
	 *
	 *      Constructor
	 *      @param ns Namespace (to be) assigned to this element.
	 */
	public ResourceGroup (PolicyNamespace ns) {

		this(ns, 1);

	}


	/**
	 *
	 *      Constructor
	 *      @param ns Namespace (to be) assigned to this element.
	 *      @param mode Constructor behavior (4 sets the default Type)
	 */
	public ResourceGroup (PolicyNamespace ns, int mode) {
		
		super(ns);
		
		try {
			// Type exists only from WLM_LEVEL_019. Below that level getAttribute(TYPE) throws, and
			// transformElementTo relies on that to detect a missing Type.
			if (PolicyNamespace.WLM_LEVEL_019.compareTo(getNamespace())<=0) {
				PolicyAttribute a = new EnumerationAttribute(
					"Type",
					2,
					PolicyConstant.RG_TYPES,
					0);
				addLast(a);
			}
			// Each capacity allows 0 to 999999. Each names the other as its last argument, and
			// initChecking keeps the pair in step.
			PolicyAttribute a = new IntegerAttribute(
			   "CapacityMinimum",
				2,
				0, 999999,
				0,
				null,
				CAPACITY_MAXIMUM);
			a.setDisposition(0);
			addLast(a);
		   
			a = new IntegerAttribute(
			   "CapacityMaximum",
				2,
				0, 999999,
				3,
				null,
				CAPACITY_MINIMUM);
			a.setDisposition(0);
			addLast(a);
		   
			// Only mode 4 presets Type to the first RG_TYPES entry, and only when Type exists.
			// Other modes leave Type as constructed.
			switch (mode) {
			case 4 :
				if (PolicyNamespace.WLM_LEVEL_019.compareTo(getNamespace())<=0) {
					setAttributeValue(TYPE, PolicyConstant.RG_TYPES[0]);
				}
			}
			determineState(new PolicyEvent(this, 0));
		}
		catch (WSEMessage e) {
			// Only a WSEError aborts construction. Other WSEMessage kinds are dropped.
			if (e instanceof WSEError) {
				e.printStackTrace();
				throw new ComponentException("Initialization of "+getType()+
											 " element failed!");
			}
		}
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
		if (pe instanceof ResourceGroup) {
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
		if (pe instanceof ResourceGroup) {
			return true;
		}
		return false;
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
	 *      Return the reserved Names of this PolicyElement
	 */
	protected String reservedName() {
		return null;
	}

	
	/**
	 *
	 *      Update the paired capacity attribute and the service policies
	 *      when Type or a capacity attribute changes.
	 */
	@Override
	protected void initChecking(PolicyEvent ev) {

		if (ev.getSource() instanceof PolicyAttribute) {
			PolicyAttribute pa = (PolicyAttribute)ev.getSource();
			String n = pa.getName();
			if (n!=null) {
				// A change to one capacity re-evaluates the other, so a min/max relation is
				// checked again from both sides.
				if (CAPACITY_MINIMUM.equals(n)) {
					updateStateOfAttribute(CAPACITY_MAXIMUM);
				} else if (CAPACITY_MAXIMUM.equals(n)) {
					updateStateOfAttribute(CAPACITY_MINIMUM);
				}
				// Type and the capacities feed into the service policies. The whole
				// ServicePolicies child is re-validated. This is skipped while the group is not
				// attached to a policy.
				if (TYPE.equals(n) ||
					CAPACITY_MINIMUM.equals(n) ||
					CAPACITY_MAXIMUM.equals(n)
				)
				{
					Policy sd = getPolicy();
					if (sd!=null) {
						PolicyElement sps = sd.getChildOfClass(ServicePolicies.class);
						if (sps!=null) {
							sps.updateState();
						}
					}
				}
			}
		}
	}
	
	/*
	 *      validate update values
	 *
	 *      throws a WSEMessage containing a message text if value does not represent
	 *      a valid value (capacities above 99 are rejected for Type index 1)
	 */
	@Override
	void validateNewValue(PolicyAttribute pa, Integer value) throws WSEMessage {
	
		// Capacities above 99 are rejected only when Type holds index 1. With Type 1,
		// CapacityMaximum 150 raises 9854 with limit "99". With Type 0, the same 150 is accepted.
		if (pa.getName().equals(CAPACITY_MINIMUM)) {
			if (value!=null) {
				if (value.intValue()>99) {
					Integer t = null;
					// If Type cannot be read, for example below WLM_LEVEL_019, any value is
					// accepted. A null value is accepted as well.
					try {
						t = getAttributeIntegerValue(TYPE);
					}
					catch (WSEMessage e) {
						return;
					}
					if (t!=null) {
						if (t.intValue()==1) {
							throw
								new WSEError(
									"9854",
									PolicyConstant.xmlToUi(getType()+"."+CAPACITY_MINIMUM),
									Integer.toString(99));
						}
					}
				}
			}
		} else if (pa.getName().equals(CAPACITY_MAXIMUM)) {
			if (value!=null) {
				if (value.intValue()>99) {
					Integer t = null;
					try {
						t = getAttributeIntegerValue(TYPE);
					}
					catch (WSEMessage e) {
						return;
					}
					if (t!=null) {
						if (t.intValue()==1) {
							throw
								new WSEError(
									"9854",
									PolicyConstant.xmlToUi(getType()+"."+CAPACITY_MAXIMUM),
									Integer.toString(99));
						}
					}
				}
			}
		}
	
	}

	/*
	 *      ... more checks (bit expensive -> only if warnings are to be shown)
	 */
	@Override
	protected void postChecking(PolicyEvent ev) {
		
		// This runs the inherited postChecking, so capacity pairing does not happen here.
		super.postChecking(ev);
		
		try {
			if (showWarnings()==false) {
				return;
			}
			if (ev.getSource() instanceof PolicyAttribute) {
				PolicyAttribute pa = (PolicyAttribute)ev.getSource();
				String n = pa.getName();
				// A Name change re-evaluates unresolved ResourceGroupName references in service
				// classes, service class overrides and resource group overrides.
				if ("Name".equals(n)) {
					String v = pa.getValue();
					if (v!=null) {
						Vector pv = findElements(
							"ServiceDefinition/Workloads/*/ServiceClass");
						PolicyElement p;
						IdRefAttribute drcA;
						if (pv!=null) {
							for (int i=0; i<pv.size(); i++) {
								p   = (PolicyElement)pv.elementAt(i);
								drcA = (IdRefAttribute)p.getAttribute(
									"ResourceGroupName");
								if (drcA!=null)	{
									if (drcA.getPolicyElementValue()==null) {
										if (v.equals(drcA.getValue())) {
											drcA.updateState();
										}
									}
								}
							}
						}
						pv = findElements(
							"ServiceDefinition/ServicePolicies/*/ServiceClassOverride");
						if (pv!=null) {
							for (int i=0; i<pv.size(); i++) {
								p   = (PolicyElement)pv.elementAt(i);
								drcA = (IdRefAttribute)p.getAttribute(
									"ResourceGroupName");
								if (drcA!=null)	{
									if (drcA.getPolicyElementValue()==null) {
										if (v.equals(drcA.getValue())) {
											drcA.updateState();
										}
									}
								}
							}
						}
						pv = findElements(
							"ServiceDefinition/ServicePolicies/*/ResourceGroupOverride");
						if (pv!=null) {
							for (int i=0; i<pv.size(); i++) {
								p   = (PolicyElement)pv.elementAt(i);
								drcA = (IdRefAttribute)p.getAttribute(
									"ResourceGroupName");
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


	/**
	 *
	 *      Return the function level required by this element
	 */
	@Override
	protected PolicyNamespace determineFunctionLevel() {
		try {
			// Only the first RG_TYPES value keeps the group at WLM_LEVEL_001. Any other value,
			// including none, needs WLM_LEVEL_019. An unreadable Type counts as WLM_LEVEL_001.
			if (PolicyConstant.RG_TYPES[0].equals(getAttributeValue(TYPE))) { 
				return PolicyNamespace.WLM_LEVEL_001;
			} else {
				return PolicyNamespace.WLM_LEVEL_019;
			}
		}
		catch (WSEMessage e) {
			return PolicyNamespace.WLM_LEVEL_001;
		}
	}
	
	/*
	 *      transformation of an element to a new namespace
	 */
	@Override
	protected void transformElementTo(PolicyNamespace oldNS, PolicyNamespace newNS) throws WSEMessage {
		
		// At WLM_LEVEL_019 or above, a missing Type is added before CapacityMinimum. It is set to
		// the first RG_TYPES entry with event distribution off, so the default fires no change
		// events.
		if (PolicyNamespace.WLM_LEVEL_019.compareTo(newNS)<=0) {
			try {
				getAttribute(TYPE);
			}
			catch (WSEMessage msg) {
				PolicyAttribute a = new EnumerationAttribute(
					TYPE,
					2,
					PolicyConstant.RG_TYPES,
					0);
				addBefore(a, CAPACITY_MINIMUM);
				a.eventDistribution(false);
				a.setValue(PolicyConstant.RG_TYPES[0]);
				a.eventDistribution(true);
			}
		} else {
			try {
				// Below WLM_LEVEL_019 Type is dropped. If it is already absent, the error is
				// ignored.
				removeAttribute(TYPE);
			}
			catch (WSEMessage msg) {}
		}
		
		// The inherited transformation runs last, once the attributes match the target namespace.
		super.transformElementTo(oldNS, newNS);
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
		return(new String[]{"ResourceGroup"});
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
		return(new String[]{"ResourceGroup"});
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

}
