package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEInformation;
import com.ibm.wlm.error.WSEMessage;

import java.util.Vector;

/**
 *
 *      Report class element of a service definition.
 */

public class ReportClass extends NamedElement {

	/**
	 * Returns the fixed legal notice text and has no other role.
	 */
	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static String PATH_TO_RELATIVES = "ReportClasses/ReportClass";
	
	/**
	 *
	 *      Default Constructor
	 */
	public ReportClass () {
		this(PolicyNamespace.getDefaultNamespace(1), 1);
	}

	/**
	 *
	 *      Constructor
	 *      @param mode Constructor behavior (1 generates a default name)
	 */
	public ReportClass (int mode) {
		this(PolicyNamespace.getDefaultNamespace(mode), mode);
	}

	/**
	 *
	 *      Constructor
	 *      @param ns Namespace (to be) assigned to this element.
	 */
	public ReportClass (PolicyNamespace ns) {
		this(ns, 1);
	}


	/**
	 *
	 *      Constructor
	 *      @param ns Namespace (to be) assigned to this element.
	 *      @param mode Constructor behavior (1 generates a default name)
	 */
	public ReportClass (PolicyNamespace ns, int mode) {

		super(ns);

		try {
			// Only mode 1 generates a default name. Every other mode leaves the name unset.
			switch (mode) {
			case 1 :
				setName(generateDefaultName());
			}
			// State is determined for every mode, after any default name has been set.
			determineState(new PolicyEvent(this, 0));
		}
		catch (WSEMessage e) {
			// Only a WSEError aborts construction. Other WSEMessage kinds raised here are dropped,
			// and the element is still built.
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
		if (pe instanceof ReportClass) {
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
		if (pe instanceof ReportClass) {
			return true;
		}
		return false;
	}


	/**
	 *
	 *      Validate this element.
	 *      @param pel PolicyErrorList
	 */
	@Override
	protected void determineMyErrors(PolicyErrorList pel) {
		// Inherited checks run first, then the check that spans report classes across service
		// classes.
		super.determineMyErrors(pel);

		// check if there is a classification rule, using this report
		// class belonging to more than one service class

		Vector groupAllV = new Vector();
		IdAttribute ida = (IdAttribute)getIdAttribute();

		// get all referencing elements

		PolicyElement[] refPe = ida.getReferencingElements();


		// Collects the distinct names of service classes reached through the elements that
		// reference this report class. Only ClassificationRule and Classification referrers count.
		// Other referrers are skipped.
		for (int i=0; i<refPe.length; i++) {

			// get the associated service class

			ServiceClass sc       =  null;
			if (refPe[i] instanceof ClassificationRule) {
				sc = ((ClassificationRule)refPe[i]).getAssociatedServiceClass();
			} else if (refPe[i] instanceof Classification) {
				sc = ((Classification)refPe[i]).getAssociatedServiceClass();
			}
			if (sc!=null) {

				String ns = sc.getName();
				// Unnamed service classes all share the "N.N." placeholder, so several unnamed
				// ones count as one group.
				if (ns==null || ns.length()==0) {
					ns = "N.N.";
				}
				addSCtoGroup(groupAllV, ns);

			}

		}

		// Two or more distinct service classes give information message 8010, not an error. The
		// names are listed in first-seen order, e.g. "A, B".
		if (groupAllV.size()>1) {
			StringBuffer sb = new StringBuffer();
			addSCGroupToList(sb, groupAllV);
			pel.add(
				new PolicyError(
					this,
					new WSEInformation("8010", getName(), sb.toString())
				)
			);
		}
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
				// Only a Name change matters here. An unresolved reference whose text equals the
				// new name is re-evaluated.
				if ("Name".equals(n)) {
					String v = pa.getValue();
					if (v!=null) {
						Vector pv = findElements(
							"ServiceDefinition/Classifications/Classification");
						PolicyElement p;
						IdRefAttribute drcA;
						if (pv!=null) {
							for (int i=0; i<pv.size(); i++) {
								p   = (PolicyElement)pv.elementAt(i);
								drcA = (IdRefAttribute)p.getAttribute(
									"DefaultReportClassName");
								if (drcA!=null)	{
									if (drcA.getPolicyElementValue()==null) {
										if (v.equals(drcA.getValue())) {
											drcA.updateState();
										}
									}
								}
							}
						}
						// Same pass for ReportClassName on classification rules under any
						// Classifications child.
						pv = findElements(
							"ServiceDefinition/Classifications/*/ClassificationRule");
						if (pv!=null) {
							for (int i=0; i<pv.size(); i++) {
								p   = (PolicyElement)pv.elementAt(i);
								drcA = (IdRefAttribute)p.getAttribute(
									"ReportClassName");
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
	 * Appends stt unless an equal string is already present, keeping first-seen order. A null stt
	 * is ignored.
	 */
	private void addSCtoGroup(Vector v, String stt) {
		if (stt!=null) {
			// value may be "N.N." too
			for (int i=0; i<v.size(); i++) {
				if (stt.equals(v.elementAt(i))) {
					return;
				}
			}
			v.addElement(stt);
		}
	}

	/**
	 * Joins the entries with ", ". A non-String entry adds nothing, but its separator is still
	 * written.
	 */
	private void addSCGroupToList(StringBuffer sb, Vector v) {
		for (int i=0; i<v.size(); i++) {
			if (i>0) {
				sb.append(", ");
			}
			Object o = v.elementAt(i);
			if (o instanceof String) {
				String s = (String)o;
				sb.append(s);
			}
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
	 *      Return the reserved Names of this PolicyElement
	 */
	protected String reservedName() {
		return null;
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
		// Only another ReportClass may be placed next to a report class.
		return(new String[]{"ReportClass"});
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
		return(new String[]{"ReportClass"});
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
