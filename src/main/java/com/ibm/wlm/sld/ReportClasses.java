package com.ibm.wlm.sld;

/**
 *
 *      This class defines the elements for specifiyng service definitions.<br>
 *      <br>
 *      ReportClasses
 */

public class ReportClasses extends CollectionElement {

	/**
	 * Returns the fixed legal notice text and has no other role.
	 */
	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	
	/**
	 *
	 *      Default Constructor
	 */
	public ReportClasses () {
		// The no-argument form uses mode 1 for both the namespace and the constructor.
		this(PolicyNamespace.getDefaultNamespace(1), 1);
	}


	/**
	 *
	 *      Constructor
	 *      @param mode Constructor behavior
	 */
	public ReportClasses (int mode) {
		this(PolicyNamespace.getDefaultNamespace(mode), mode);
	}


	/**
	 *
	 *      Constructor
	 *      @param ns Namespace (to be) assigned to this element.
	 */
	public ReportClasses (PolicyNamespace ns) {
		
		this(ns, 1);
		
	}


	/**
	 *
	 *      Constructor
	 *      @param ns Namespace (to be) assigned to this element.
	 *      @param mode Constructor behavior
	 */
	public ReportClasses (PolicyNamespace ns, int mode) {
		
		super(ns);
		
		// The mode does not reach this body. It only chooses the default namespace in the int-only
		// constructor. No children are created.
		determineState(new PolicyEvent(this, 0));
	}


	/**
	 *
	 *      Return the ReportClass at certain position
	 */
	public ReportClass getReportClassAt(int index) {
		// The cast holds because validFirstChild and validLastChild admit only ReportClass
		// children.
		return (ReportClass)getChildAt(index);
	}



	/**
	 *
	 *      Validate an insertion of this PolicyElement as FirstChild.
	 *      @param pe PolicyElement
	 *      @return true, if successor is valid
	 */
	@Override
	protected boolean validFirstChild(PolicyElement pe) {
		if (pe instanceof ReportClass) {
			return true;
		}
		return false;
	}


	/**
	 *
	 *      Validate an insertion of this PolicyElement as LastChild.
	 *      @param pe PolicyElement
	 *      @return true, if successor is valid
	 */
	@Override
	protected boolean validLastChild(PolicyElement pe) {
		if (pe instanceof ReportClass) {
			return true;
		}
		return false;
	}


	/**
	 *
	 *      Get the minimal childCount
	 */
	protected int MinChildCount() {
		return 0;
	}


	/**
	 *
	 *      Get the maximal childCount
	 */
	@Override
	protected int maxChildCount() {
		// Caps the collection at 999 report classes. getPossibleChildTypes stops offering
		// ReportClass once this count is reached.
		return 999;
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
		// Only these collections may precede ReportClasses.
		if (pe instanceof Notes) {
			return true;
		}
		if (pe instanceof ResourceGroups) {
			return true;
		}
		if (pe instanceof Workloads) {
			return true;
		}
		if (pe instanceof ServicePolicies) {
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
		if (pe instanceof ClassificationGroups) {
			return true;
		}
		if (pe instanceof Classifications) {
			return true;
		}
		if (pe instanceof ServiceParameter) {
			return true;
		}
		// compareTo <= 0 means this element's namespace is at or above the given level.
		// ApplicationEnvironments may follow from WLM_LEVEL_003. Resources and
		// SchedulingEnvironments may follow from WLM_LEVEL_004.
		if (PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace())<=0) {
			if (pe instanceof ApplicationEnvironments) {
				return true;
			}
		}
		if (PolicyNamespace.WLM_LEVEL_004.compareTo(getNamespace())<=0) {
			if (pe instanceof Resources) {
				return true;
			}
			if (pe instanceof SchedulingEnvironments) {
				return true;
			}
		}
		return false;
	}

	
	/**
	 *
	 *      Get all possible types that can be inserted as children.<br>
	 *      <br>
	 *      If the maximal childCount is reached null is returned.<br>
	 *      <br>
	 *      @return <i>String</i> array.
	 */
	@Override
	public String[] getPossibleChildTypes() {
		// The comparison is strict, so with 999 children null is returned.
		if (maxChildCount()>childCount()) {
			return(new String[]{"ReportClass"});
		}
		return null;
	}


	/**
	 *
	 *      Get all possible types that can be inserted as siblings before this component.<br>
	 *      <br>
	 *      @return <i>String</i> array, always null.
	 */
	@Override
	public String[] getPossibleTypesBefore() {
		// The collection itself offers no siblings in either direction.
		return null;
	}


	/**
	 *
	 *      Get all possible types that can be inserted as siblings after this component.<br>
	 *      <br>
	 *      @return <i>String</i> array, always null.
	 */
	@Override
	public String[] getPossibleTypesAfter() {
		return null;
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
