/*
 * Models one classification rule in a policy tree: a node with a qualifier type, a qualifier value
 * (a pattern or a reference to a group), an optional start position, service and report class
 * references, and, at namespace level 011 or later, two yes/no attributes, StorageCritical and
 * RegionGoal. Rules nest under other rules or under a Classification, and many methods walk up the
 * parent links to that Classification to find the subsystem type or the default classes. Attribute
 * edits pass through the validateNewValue overloads, and initChecking then refreshes the
 * attributes that depend on the edited one. classify descends recursively to find the most
 * specific matching rule, determineMyErrors adds warnings and information messages, and
 * transformElementTo adds or removes attributes when the namespace level changes.
 */
package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEInformation;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.error.WSEWarning;

import java.util.Vector;

/**
 * Children, predecessors and successors must all be ClassificationRule instances, and a leaf rule
 * may sit at most four rule levels deep, counting itself.
 */
public class ClassificationRule extends DescriptionElement {

	static String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.wlm\n(C) Copyright IBM Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}

	/**
	 * Keys into this element's attribute list. QUALIFIER_NAME maps to the attribute QualifierValue
	 * and START_POSITION maps to Start, and compatible reads both by those literal names.
	 */
	protected static final String SERVICE_CLASS_NAME = "ServiceClassName";

	static final String REPORT_CLASS_NAME = "ReportClassName";

	static final String QUALIFIER_TYPE = "QualifierType";

	static final String START_POSITION = "Start";

	static final String QUALIFIER_NAME = "QualifierValue";

	static final String STORAGE_CRITICAL = "StorageCritical";

	static final String REGION_GOAL = "RegionGoal";

	/**
	 * Padding character that compatible uses to shift or lengthen a value; the comparison loop
	 * treats it as matching any character.
	 */
	private char fillValid = '%';

	/**
	 * Padding for a value that has no trailing '*'. It differs from every concrete character, so a
	 * longer concrete tail on the other value makes compatible return false.
	 */
	private char fillInvalid = '&';

	/**
	 * Context 1 leaves every attribute at its initial value, because the switch in the main
	 * constructor sets no defaults for it.
	 */
	public ClassificationRule() {

		this(PolicyNamespace.getDefaultNamespace(1), 1);
	}

	public ClassificationRule(int ctx) {

		this(PolicyNamespace.getDefaultNamespace(ctx), ctx);
	}

	public ClassificationRule(PolicyNamespace ns) {

		this(ns, 1);
	}

	/**
	 * Builds the attributes in a fixed order with addLast; transformElementTo later inserts
	 * Description before QualifierType so that this order is kept.
	 */
	public ClassificationRule(PolicyNamespace ns, int ctx) {

		super(ns);
		// construct default policy element content
		if (PolicyNamespace.WLM_LEVEL_006.compareTo(getNamespace()) > 0) {
			try {
				removeAttribute("Description");
			} catch (WSEMessage e) {
				throw new ComponentException(
						"ClassificationRule()", "Missing attribute");
			}
		}

		try {
			addLast(new QualifierTypeAttribute(QUALIFIER_TYPE, 1));
			addLast(new FilterValueAttribute(QUALIFIER_NAME));
			PolicyAttribute a = new IntegerAttribute(START_POSITION,
					2, 1, 999, 0);
			a.setDisposition(0);
			addLast(a);

			// The anonymous subclass hands getPossibleValues back to the owning rule, so the
			// offered service classes are filtered by the subsystem type of the enclosing
			// Classification. The attribute's parent must be a ClassificationRule for the cast to
			// work.
			a = new IdRefAttribute(SERVICE_CLASS_NAME, 2,
					"ServiceDefinition/Workloads/*/ServiceClass",
					PolicyConstant.PREDEFINED_SERVICE_CLASSES) {
				public String[] getPossibleValues() {

					ClassificationRule cr = (ClassificationRule) getParent();
					String[] pV = cr.getPossibleServiceClassNames();
					return pV;
				}
			};
			a.setDisposition(0);
			addLast(a);

			a = new IdRefAttribute(REPORT_CLASS_NAME, 2,
					"ServiceDefinition/ReportClasses/ReportClass");
			a.setDisposition(0);
			addLast(a);
			// StorageCritical and RegionGoal exist only from level 011 on. Their value lists come
			// from the owning rule, so they shrink to a single answer when the subsystem type or
			// the service class does not allow the first answer.
			if (PolicyNamespace.WLM_LEVEL_011.compareTo(getNamespace()) <= 0) {
				a = new EnumerationAttribute(STORAGE_CRITICAL, 2,
						PolicyConstant.ANSWERS, 0) {
					public String[] getPossibleValues() {

						ClassificationRule cr = (ClassificationRule) getParent();
						String[] pV = cr.getPossibleStorageCriticalValues();
						return pV;
					}
				};
				addLast(a);
	
				a = new EnumerationAttribute(REGION_GOAL, 2,
						PolicyConstant.ANSWERS, 0) {
					public String[] getPossibleValues() {
	
						ClassificationRule cr = (ClassificationRule) getParent();
						String[] pV = cr.getPossibleRegionGoalValues();
						return pV;
					}
				};
				addLast(a);
			}			

			// set default values
			switch (ctx) {
			case 1:
				break;
			case 2:
			case 4:
				if (PolicyNamespace.WLM_LEVEL_011.compareTo(getNamespace()) <= 0) {
					setAttributeValue(STORAGE_CRITICAL, "No");
					setAttributeValue(REGION_GOAL, "No");
				}
				break;
			default:
			}

			// The state is computed only after every attribute has been added, so the checks see
			// the complete element.
			determineState(new PolicyEvent(this, 0));
		} catch (WSEMessage e) {
			// Only a WSEError stops construction. Warnings or information raised while setting
			// defaults are swallowed.
			if (e instanceof WSEError) {
				e.printStackTrace();
				throw new ComponentException("Initialization of "+getType()+" element failed!");
			}
		}

	}

	public boolean isCloneable() {

		return true;
	}

	/**
	 * A missing attribute becomes an unchecked ComponentException. A null result means no service
	 * class is set on this rule, and serviceClassSpecified and inheritClassification rely on that.
	 */
	public String getServiceClassName() {

		try {
			return getAttributeValue(SERVICE_CLASS_NAME);
		} catch (WSEMessage e) {
			throw new ComponentException(
					"ClassificationRule.getServiceClassName()",
					"Missing attribute");
		}
	}

	public void setServiceClassName(String value) throws WSEMessage {

		setAttributeValue(SERVICE_CLASS_NAME, value);
	}

	/**
	 * Resolves the IdRef to the referenced element and casts it, so the result is null when
	 * nothing is referenced.
	 */
	public ServiceClass getServiceClass() {

		try {
			return (ServiceClass) getAttributePolicyElementValue(SERVICE_CLASS_NAME);
		} catch (WSEMessage e) {
			throw new ComponentException(
					"ClassificationRule.getServiceClass()", "Missing attribute");
		}
	}

	public void setServiceClass(ServiceClass value) throws WSEMessage {

		setAttributePolicyElementValue(SERVICE_CLASS_NAME, value);
	}

	public String getReportClassName() {

		try {
			return getAttributeValue(REPORT_CLASS_NAME);
		} catch (WSEMessage e) {
			throw new ComponentException(
					"ClassificationElement.getReportClassName()",
					"Missing attribute");
		}
	}

	public void setReportClassName(String value) throws WSEMessage {

		setAttributeValue(REPORT_CLASS_NAME, value);
	}

	public ReportClass getReportClass() {

		try {
			return (ReportClass) getAttributePolicyElementValue(REPORT_CLASS_NAME);
		} catch (WSEMessage e) {

			throw new ComponentException(
					"ClassificationElement.getReportClass()", "Missing attribute");
		}
	}

	public void setReportClass(ReportClass value) throws WSEMessage {

		setAttributePolicyElementValue(REPORT_CLASS_NAME, value);
	}

	/**
	 * Casts the child at index; this relies on the child rules below, which admit only
	 * ClassificationRule children.
	 */
	public ClassificationRule getClassificationRuleAt(int index) {

		return (ClassificationRule)getChildAt(index);
	}

	/**
	 * This check and the three below it accept only rules, so a rule's subtree and its sibling
	 * list hold nothing but rules. determineMyErrors and stepDown cast children on that basis.
	 */
	protected boolean validFirstChild(PolicyElement pe) {
	
		if (pe instanceof ClassificationRule)
			return true;

		return false;
	}

	protected boolean validLastChild(PolicyElement pe) {
	
		if (pe instanceof ClassificationRule)
			return true;

		return false;
	}

	protected int minChildCount() {
	
		return 0;
	}

	protected int maxChildCount() {

		return 99999;
	}

	protected boolean validPredecessor(PolicyElement pe) {
	
		if (pe instanceof ClassificationRule)
			return true;

		return false;
	}

	protected boolean validSuccessor(PolicyElement pe) {
	
		if (pe instanceof ClassificationRule)
			return true;

		return false;
	}

	/**
	 * Only leaf rules are checked. For example, a leaf under three ancestor rules counts 4 and
	 * passes, while one more level gives 5 and raises fatal error 9918 with the limit 4.
	 */
	protected void checkElementIntegrity(boolean adapt) throws WSEMessage {
	
		if (childCount()==0) {
			if (countParentSelfFilter() > 4) {
				throw new WSEFatalError("9918",
						Integer.toString(4));
			}
		}
	}
	
	/**
	 * Counts this rule plus each consecutive ClassificationRule ancestor. A rule placed directly
	 * under a Classification yields 1.
	 */
	private int countParentSelfFilter() {
		
		int count = 1;
		PolicyElement pe = getParent();
		while (pe instanceof ClassificationRule) {
			count++;
			pe = pe.getParent();
		}
		return count;
	}

	/**
	 * For the third child of its parent this gives the UI type followed by " #3 ", trailing space
	 * included. A detached rule gets the bare UI type.
	 */
	protected String getLocalElementName() {

		PolicyElement parent = getParent();
		if (parent == null)
			return getUIType();
		return getUIType() + " #" + (parent.getIndexOfChild(this) + 1) + " ";
	}

	/**
	 * Enumeration attributes arrive here as Integer indexes, so index 0 means the first entry of
	 * PolicyConstant.ANSWERS. The inherited check runs only after every rule-specific check below
	 * has passed.
	 */
	void validateNewValue(PolicyAttribute pa, Integer value) throws WSEMessage {
	
		if (pa.getName().equals(START_POSITION)) {
			
			String ft = null;
			Pattern fv = null;
			// A failed lookup leaves ft or fv null; a null ft skips the start-position check
			// entirely, and a null fv skips the mask adjustment.
			try {
				ft = getAttributeValue(QUALIFIER_TYPE);
				fv = getAttributePatternValue(QUALIFIER_NAME);
			}
			catch (WSEMessage e) {
			}

			if (ft != null && value != null) {
				int maxLen;
				// A startPosition is allowed only for qualifier types that have
				// a length
				maxLen = ((Integer) PolicyConstant.qtNameLengthHT.get(ft))
						.intValue();
				// A table length of exactly 8 rejects any start position for that qualifier type
				// with message 9837.
				if (maxLen == 8)
					throw new WSEError("9837", PolicyConstant.xmlToUi(getType() +
													"."+START_POSITION));
				// If we have a mask, we limit the maximal position so that there
				// are still enough characters left for the mask
				// The mask may have variable length, thus we minimize the startposition range based
				// on the minimum length needed to match
				if (fv != null) {
					// Example: a type length of 64 and a pattern needing at least 3 characters
					// give 64 - 3 + 1 = 62, so start 62 still leaves positions 62 to 64 for the
					// pattern. The floor of 1 keeps long patterns from making the limit zero or
					// negative.
					maxLen -= fv.minLengthMatchingString();
					maxLen++;
					maxLen = Math.max(maxLen, 1);
				}
				// Above the computed limit, message 9854 reports that limit to the user.
				if (value.intValue() > maxLen)
					throw new WSEError("9854", PolicyConstant.xmlToUi(getType() +
											"."+START_POSITION), Integer.toString(maxLen));
			}
		}
		// TRAN_GOAL property checking
		if (pa.getName().equals(REGION_GOAL)) {
			// Choosing index 0 requires a subsystem type listed in
			// SUBSYSTEM_TYPES_TRAN_GOAL_ALLOWED. A rule with no enclosing Classification has a
			// null type, which never equals a list entry, so it is always rejected.
			if (value!=null && value.intValue() == 0) {
				String sst = fetchSubsystemType();
				boolean found = false;
				for (int i = 0; i < PolicyConstant.SUBSYSTEM_TYPES_TRAN_GOAL_ALLOWED.length; i++) {
					if (PolicyConstant.SUBSYSTEM_TYPES_TRAN_GOAL_ALLOWED[i].equals(sst)) {
						found = true;
						break;
					}
				}
				if (!found)
					throw new WSEError("9837", PolicyConstant.xmlToUi(getType() +
											"."+REGION_GOAL));
			}
		}
		// STG_CRIT property checking
		if (pa.getName().equals(STORAGE_CRITICAL)) {
			// Index 0 first needs an allowed subsystem type, then an acceptable effective service
			// class.
			if (value!=null && value.intValue() == 0) {
				String sst = fetchSubsystemType();
				boolean found = false;
				for (int i = 0; i < PolicyConstant.SUBSYSTEM_TYPES_STG_CRIT_ALLOWED.length; i++) {
					if (PolicyConstant.SUBSYSTEM_TYPES_STG_CRIT_ALLOWED[i].equals(sst)) {
						found = true;
						break;
					}
				}
				if (!found)
					throw new WSEError("9837", PolicyConstant.xmlToUi(getType() +
											"."+STORAGE_CRITICAL));
				// The effective service class is the first one named on this rule or on a rule
				// ancestor, then the Classification default, then SYSSTC when the subsystem type
				// is "STC" and SYSOTHER for any other type. Lookup failures here propagate to the
				// caller.
				String scV = null;
				PolicyElement scP = null;
				PolicyElement pe = this;
				while (pe != null && pe instanceof ClassificationRule && scV == null) {
					scV = pe.getAttributeValue(SERVICE_CLASS_NAME);
					scP = pe.getAttributePolicyElementValue(SERVICE_CLASS_NAME);
					pe = pe.getParent();
				}
				if (scV == null && pe instanceof Classification) {
					scV = pe.getAttributeValue("DefaultServiceClassName");
					scP = pe.getAttributePolicyElementValue("DefaultServiceClassName");
				}
				if (scV == null && sst != null) {
					if (sst.equals("STC"))
						scV = "SYSSTC";
					else
						scV = "SYSOTHER";
				} 
				if (scV != null) {
					// SYSOTHER is always rejected. A user-defined class is rejected when it is
					// multi-period or discretionary, or when it has a short response time goal
					// outside the two subsystem types excepted in the condition. Any other
					// predefined class passes.
					if ("SYSOTHER".equals(scV)) {
						throw new WSEError("9837", PolicyConstant.xmlToUi(getType() +
								"."+STORAGE_CRITICAL));
					} else if (!isPredefinedServiceClass(scV) && scP != null && scP instanceof ServiceClass) {
						ServiceClass sc = (ServiceClass) scP;
						if (sc.multiPeriod || sc.discretionaryGoal ||
							(sc.shortResponseTimeGoal && !"CICS".equals(sst) && !"IMS".equals(sst)))
							throw new WSEError("9837", PolicyConstant.xmlToUi(getType() +
									"."+STORAGE_CRITICAL));
					}
				}		
			}
		}

		super.validateNewValue(pa, value);
	}
	
	/**
	 * Only the service class name is checked here. matchSTTWithSC throws when the class's goal
	 * flags do not fit the subsystem type, and that exception rejects the new value.
	 */
	void validateNewValue(PolicyAttribute pa, String value) throws WSEMessage {
		
		if (pa.getName().equals(SERVICE_CLASS_NAME)) {
			if (value != null) {
				String sst = fetchSubsystemType();
				// With no subsystem type, or with no parent from which to search, no check is
				// made.
				if (sst != null && getParent() != null) {
					ServiceClass scP = null;
					PolicyElement p;
					// The search starts at the parent and collects every service class across all
					// workloads. The first element whose primary id equals the value ends the
					// loop, and scP stays null if that element is not a ServiceClass.
					Vector pv = getParent().findElements("ServiceDefinition/Workloads/*/ServiceClass");
					if (pv != null) {
						for(int i=0;i<pv.size();i++) {
							p = (PolicyElement)pv.elementAt(i);
							IdAttribute ida = p.getPrimaryIdAttribute();
							if (ida!=null && value.toString().equals(ida.getValue())) {
								if (p instanceof ServiceClass)
									scP = (ServiceClass)p;
								break;
							}
						}
					}
					// Names that resolve to no ServiceClass, such as the predefined classes, are
					// checked with every goal flag false.
					if (scP != null) {
						PolicyConstant.matchSTTWithSC(sst, value, 
								scP.percentileGoal, scP.discretionaryGoal, scP.shortResponseTimeGoal, 
								scP.responseTimeGoal, scP.velocityGoal, scP.cpuCritical, scP.resourceGroup, scP.multiPeriod);
					} else
						PolicyConstant.matchSTTWithSC(sst, value, 	
								false, false, false, false, false, false, false, false);
				}
			}
		}
	}

	/**
	 * Climbs past every rule ancestor. It returns null when the chain does not end at a
	 * Classification or when the lookup fails, and callers treat null as an unknown subsystem
	 * type.
	 */
	public String fetchSubsystemType() {
		try {
			PolicyElement pe = this;
			while (pe != null && pe instanceof ClassificationRule) 
				pe = pe.getParent();
			if (!(pe instanceof Classification))
				return null;
			return pe.getAttributeValue("SubsystemType");
		}
		catch (WSEMessage e) {
			return null;
		}
	}
	
	/**
	 * Same upward walk as fetchSubsystemType, but it returns the Classification element itself, or
	 * null when the chain ends elsewhere.
	 */
	public PolicyElement fetchClassification() {
		PolicyElement pe = this;
		while (pe != null && pe instanceof ClassificationRule) 
			pe = pe.getParent();
		if (pe instanceof Classification)
			return pe;
		return null;
	}
	
	private boolean isPredefinedServiceClass(String scName) {
		for(int i=0;i<PolicyConstant.PREDEFINED_SERVICE_CLASSES.length;i++) {
			if (PolicyConstant.PREDEFINED_SERVICE_CLASSES[i].equals(scName))
				return true;
		}
		return false;
	}
	
	/**
	 * The rule must have a parent, because the search runs from it. The list starts with an
	 * eight-space entry, then the user-defined classes, then the predefined ones. A class is left
	 * out only when matchSTTWithSC raises a WSEError; warnings still let it through.
	 */
	private String[] getPossibleServiceClassNames() {

		Vector vv = new Vector();
		String sst = fetchSubsystemType();
		vv.add("        ");
		Vector pv = getParent().findElements(
				"ServiceDefinition/Workloads/*/ServiceClass");
		if (pv != null) {
			for (int i = 0; i < pv.size(); i++) {
				ServiceClass scP = (ServiceClass) pv.elementAt(i);
				String sugValue = scP.getIdAttribute().getValue();
				WSEMessage m = null;
				try {
					PolicyConstant.matchSTTWithSC(sst, sugValue, 
							scP.percentileGoal, scP.discretionaryGoal, scP.shortResponseTimeGoal, 
							scP.responseTimeGoal, scP.velocityGoal, scP.cpuCritical, scP.resourceGroup, scP.multiPeriod);
				} catch (WSEMessage e) {
					m = e;
				}
				if (m instanceof WSEError)
					continue;
				// Classes with a null or empty id are skipped so the list has no blank duplicates
				// of the leading entry.
				if (sugValue != null && sugValue.length() > 0)
					vv.add(sugValue);
			}
		}
		for (int i = 0; i < PolicyConstant.PREDEFINED_SERVICE_CLASSES.length; i++) {
			WSEMessage m = null;
			try {
				PolicyConstant.matchSTTWithSC(sst, PolicyConstant.PREDEFINED_SERVICE_CLASSES[i],
											false, false, false, false, false, false, false, false);
			} catch (WSEMessage e) {
				m = e;
			}
			if (m instanceof WSEError)
				continue;
			vv.add(PolicyConstant.PREDEFINED_SERVICE_CLASSES[i]);
		}
		String[] sa = new String[vv.size()];
		for (int i = 0; i < vv.size(); i++)
			sa[i] = (String) vv.elementAt(i);
		return sa;
	}

	/**
	 * When the subsystem type is not listed in SUBSYSTEM_TYPES_TRAN_GOAL_ALLOWED, the only choice
	 * offered is ANSWERS[1]. This matches the Integer validateNewValue, which rejects index 0 in
	 * that case.
	 */
	private String[] getPossibleRegionGoalValues() {
		
		String sst = fetchSubsystemType();
		boolean regionGoalAllowed = false;
		for(int i=0;i < PolicyConstant.SUBSYSTEM_TYPES_TRAN_GOAL_ALLOWED.length;i++) {
			if (PolicyConstant.SUBSYSTEM_TYPES_TRAN_GOAL_ALLOWED[i].equals(sst)) {
				regionGoalAllowed = true;
				break;
			}
		}
		if (!regionGoalAllowed) {
			String[] pV = new String[1]; 
			pV[0] = PolicyConstant.ANSWERS[1];
			return pV;
		}
		return PolicyConstant.ANSWERS;
	}
	
	/**
	 * Repeats the StorageCritical checks of the Integer validateNewValue, so ANSWERS[0] is offered
	 * only when that method would accept it. Unlike there, lookup failures are swallowed and the
	 * walk simply moves on.
	 */
	private String[] getPossibleStorageCriticalValues() {
		
		String sst = fetchSubsystemType();
		boolean found = false;
		for (int i = 0; i < PolicyConstant.SUBSYSTEM_TYPES_STG_CRIT_ALLOWED.length; i++) {
			if (PolicyConstant.SUBSYSTEM_TYPES_STG_CRIT_ALLOWED[i].equals(sst)) {
				found = true;
				break;
			}
		}
		if (!found) {
			String[] pV = new String[1];
			pV[0] = PolicyConstant.ANSWERS[1];	
			return pV;
		}
		String scV = null;
		PolicyElement scP = null;
		PolicyElement pe = this;
		while (pe != null && pe instanceof ClassificationRule && scV == null) {
			try {
				scV = pe.getAttributeValue(SERVICE_CLASS_NAME);
				scP = pe.getAttributePolicyElementValue(SERVICE_CLASS_NAME);
			}
			catch (WSEMessage e) {
			}
			pe = pe.getParent();
		}
		if (scV == null && pe instanceof Classification) {
			try {
				scV = pe.getAttributeValue("DefaultServiceClassName");
				scP = pe.getAttributePolicyElementValue("DefaultServiceClassName");
			}
			catch (WSEMessage e) {
			}
		}
		if (scV == null && sst != null) {
			if (sst.equals("STC"))
				scV = "SYSSTC";
			else
				scV = "SYSOTHER";
		} 
		if (scV != null) {
			if ("SYSOTHER".equals(scV)) {
				String[] pV = new String[1]; 
				pV[0] = PolicyConstant.ANSWERS[1];	
				return pV;
			} else if (!isPredefinedServiceClass(scV) && scP != null && scP instanceof ServiceClass) {
				ServiceClass sc = (ServiceClass) scP;
				if (sc.multiPeriod || sc.discretionaryGoal ||
					(sc.shortResponseTimeGoal && !"CICS".equals(sst) && !"IMS".equals(sst))) {
					String[] pV = new String[1]; 
					pV[0] = PolicyConstant.ANSWERS[1];	
					return pV;
				}
			}
		}		
		return PolicyConstant.ANSWERS;
	}

	/**
	 * After an attribute change this re-evaluates the attributes that depend on it. A service
	 * class change can alter which StorageCritical answers are allowed here and in child rules
	 * that inherit the class. A qualifier type or value change alters the valid start range.
	 * Lookup failures are ignored.
	 */
	protected void initChecking(PolicyEvent ev) {

		super.initChecking(ev);
		try {
			if (ev.getSource() instanceof PolicyAttribute) {
				PolicyAttribute pa = (PolicyAttribute) ev.getSource();
				String n = pa.getName();
				if (SERVICE_CLASS_NAME.equals(n)) {
					for (int i = 0; i < childCount(); i++) {
						getChildAt(i).updateStateOfAttributeInSubtree(
								"StorageCritical");
					}
					getAttribute(STORAGE_CRITICAL).updateState();
				} else if (REPORT_CLASS_NAME.equals(n)) {
					for (int i = 0; i < childCount(); i++) {
						getChildAt(i).updateState();
					}
				} else if (QUALIFIER_TYPE.equals(n)) {
					getAttribute(QUALIFIER_NAME).updateState();
					getAttribute(START_POSITION).updateState();
				} else if (QUALIFIER_NAME.equals(n)) {
					getAttribute(START_POSITION).updateState();
				}
			}
		} catch (WSEMessage e) {
		}
	}

	PolicyError perr = null;

	/**
	 * True while stepDown walks this rule's subtree; it is reset once the walk returns.
	 */
	boolean traversed = false;

	/**
	 * Nothing is added unless warnings are shown. Any lookup failure ends the remaining checks and
	 * keeps the messages added so far.
	 */
	protected void determineMyErrors(PolicyErrorList pel) {
		
		super.determineMyErrors(pel);
		if (!showWarnings())
			return;
		try {
			
			// Only the last rule among its siblings is checked here. For a TransactionName "*"
			// catch-all rule directly under an "STC" Classification, a missing default class gives
			// 8005, an own class that differs from the default gives 8007, and any other case
			// gives 8006.
			if (getSuccessor() == null) {
				// check for incomplete classification rules for STCs
				String qt = getAttributeValue(QUALIFIER_TYPE);
				if ("TransactionName".equals(qt)) {
					String qv = getAttributeValue(QUALIFIER_NAME);
					if ("*".equals(qv)) {
						//catch-all class
						PolicyElement pe = getParent();
						if (pe instanceof Classification) {
							String sst = ((Classification) pe)
									.getSubsystemType();
							if ("STC".equals(sst)) {
								String dsc = ((Classification) pe)
										.getDefaultServiceClassName();
								if (dsc == null)
									pel.add(new PolicyError(this,
											new WSEInformation("8005")));
								else {
									String sc = getServiceClassName();
									if (sc != null && !dsc.equals(sc))
										pel
												.add(new PolicyError(this,
														new WSEInformation(
																"8007", dsc,
																sc)));
									else
										pel.add(new PolicyError(this,
												new WSEInformation("8006")));
								}
							}
						}
					}
				}
			}

			// check for general warning conditions
			// first warning, qualifier name is server stc -> must always be assigned
			// to SYSSTC or SYSTEM
			PolicyElement pe = getParent();
			// The checks below apply only to rules placed directly under a Classification of
			// subsystem type "STC".
			if (pe instanceof Classification) {
				String sst = ((Classification) pe).getSubsystemType();
				if ("STC".equals(sst)) {
					PolicyElement scP = getAttributePolicyElementValue(SERVICE_CLASS_NAME);
					if (scP instanceof ServiceClass) {
						ServiceClass scPP = (ServiceClass) scP;
						// Message 8025 is raised when the class named on this rule itself has a
						// response time goal; inherited classes are not considered.
						if (scPP.responseTimeGoal) 
							pel.add(new PolicyError(this, new WSEWarning("8025",scPP.getName())));
					}
					String qt = getAttributeValue(QUALIFIER_TYPE);
					String qn = getAttributeValue(QUALIFIER_NAME);
					String sc = getAttributeValue(SERVICE_CLASS_NAME);
					// Message 8009 is raised when a SubsystemParameter rule names SYSSTC or SYSTEM
					// but sets no service class of its own.
					if ("SubsystemParameter".equals(qt)) {
						if (("SYSSTC".equals(qn) || "SYSTEM".equals(qn)) && sc == null)
							pel.add(new PolicyError(this, new WSEWarning(
									"8009", qn)));
					}
					// check for 8022 warning condition - PCAUTH and TRACE can only be assigned to SYSTEM
					// Cases that cannot produce 8022 or 8024 are cut out in advance
					boolean single = false;
					boolean group = false;
					if ("TransactionName".equals(qt)) {
						single = true;
					}
					else if ("TransactionNameGroup".equals(qt)) {
						group = true;
					}
					// The effective class is this rule's own, else the Classification default,
					// else SYSSTC. SYSSTC clears both flags, which also skips the 8023 check
					// further down.
					if (single || group) {
						if (sc == null)
							sc = pe.getAttributeValue("DefaultServiceClassName");
						if (sc == null)
							sc = "SYSSTC";
						if ("SYSSTC".equals(sc))
							single = group = false;
					}
					Vector asL = new Vector();
					// Optimize phase 1: resolve pattern/group to a simple list of corresponding constants
					if (single) {
						Pattern qv = getAttributePatternValue(QUALIFIER_NAME);
						if (qv != null) {
							for (int i=0;i<PolicyConstant.STC_AS.length;i++) 
								if (qv.matchesCaseSensitive(PolicyConstant.STC_AS[i])) 
									asL.add(new String(PolicyConstant.STC_AS[i]));
						}
					}
					else if (group) {
						Vector asA = new Vector();
						for (int i=0;i<PolicyConstant.STC_AS.length;i++)
							asA.add(new String(PolicyConstant.STC_AS[i]));
						PolicyElement cg = getAttributePolicyElementValue(QUALIFIER_NAME);
						if (cg != null) {						
							// A group keeps its name entries under its first child, and each entry
							// holds a Name pattern.
							PolicyElement qns = cg.getChildAt(0);
							if (qns != null) {
								for(int i=0;i<qns.childCount() && asA.size()>0;i++) {
									PolicyElement qnn = qns.getChildAt(i);
									if (qnn != null) {
										Pattern qv = qnn.getAttributePatternValue("Name");
										if (qv != null) {
											for(int j=0;j<asA.size();) {
												String s = (String)asA.elementAt(j);
												if (qv.matchesCaseSensitive(s)) {
													asA.remove(s);
													asL.add(s);
												}
												else
													j++;
											}
										}
									}
								}
							}
						}						
					}
					// Optimize phase 2: use previous ones
					if (asL.size() > 0) {
						for(int i=0;i<pe.childCount();i++) {
							ClassificationRule cr = (ClassificationRule)pe.getChildAt(i);
							if (cr == this)
								break;
							for(int j=0;j<asL.size();) {
								String as = (String)asL.elementAt(j);
								if (cr.matches("TransactionName",as)) {
									asL.remove(as);
								}
								else
									j++;
							}
						}
						// use optimized values
						if (asL.size() > 0) {
							// PCAUTH or TRACE gives 8022 unless the effective class is SYSTEM.
							// Every other remaining name gives 8024 with the effective class.
							for(int i=0;i<asL.size();i++) {
								String as = (String)asL.elementAt(i);
								if ("PCAUTH".equals(as) || "TRACE".equals(as)) {
									if (!"SYSTEM".equals(sc))
										pel.add(new PolicyError(this, new WSEWarning(
												"8022", as, sc)));
								}
								else
									pel.add(new PolicyError(this, new WSEWarning(
											"8024", as, sc)));
							}
						}
					}
					// check for 8023 warning condition - IRLM must be assigned to SYSSTC transactions
					if (group) {
						PolicyElement cg = getAttributePolicyElementValue(QUALIFIER_NAME);
						if (cg != null) {						
							PolicyElement qns = cg.getChildAt(0);
							if (qns != null) {
								for(int i=0;i<qns.childCount();i++) {
									PolicyElement qnn = qns.getChildAt(i);
									if (qnn != null) {
										Pattern qv = qnn.getAttributePatternValue("Name");
										if (qv != null && qv.matchesAnywhereCaseSensitive("IRLM")) {
											String[] classes = new String[2];
											Classification cl = (Classification)pe;
											if (cl.classify("TransactionName",qv.toString(),classes,false) == this &&
												!"SYSSTC".equals(classes[0])) {
												pel.add(new PolicyError(this, new WSEWarning(
														"8023", "IRLM", classes[0])));
												break;
											}
										}
									}
								}
							}
						}						
					}
					else if (single) {						
						Pattern qv = getAttributePatternValue(QUALIFIER_NAME);
						if (qv != null && qv.matchesAnywhereCaseSensitive("IRLM")) {
							String[] classes = new String[2];
							Classification cl = (Classification)pe;
							if (cl.classify("TransactionName",qv.toString(),classes,false) == this &&
									!"SYSSTC".equals(classes[0])) {
								pel.add(new PolicyError(this, new WSEWarning(
										"8023", "IRLM", classes[0])));
							}
						}
					}
				}
			}
			// Message 8011 is raised when neither this rule, nor any rule ancestor, nor the
			// Classification default supplies a report class.
			if (getAssociatedReportClass() == null)
				pel.add(new PolicyError(this, new WSEInformation("8011")));
		} catch (WSEMessage e) {
		}
	}

	/**
	 * Sends event type 1 to the service class referenced here and, recursively, to the classes
	 * referenced by every rule in the subtree. A class referenced by several rules is checked once
	 * per reference.
	 */
	void triggerServiceClassCheck() {

		try {
			PolicyElement pe = getAttributePolicyElementValue(SERVICE_CLASS_NAME);
			if (pe != null)
				pe.determineState(new PolicyEvent(this, 1));
			for (int i = 0; i < childCount(); i++) {
				pe = getChildAt(i);
				if (pe instanceof ClassificationRule)
					((ClassificationRule) pe).triggerServiceClassCheck();
			}
		} catch (WSEMessage e) {
		}
	}

	/**
	 * Same recursion as triggerServiceClassCheck, applied to report class references.
	 */
	void triggerReportClassCheck() {

		try {
			PolicyElement pe = getAttributePolicyElementValue(REPORT_CLASS_NAME);
			if (pe != null)
				pe.determineState(new PolicyEvent(this, 1));
			for (int i = 0; i < childCount(); i++) {
				pe = getChildAt(i);
				if (pe instanceof ClassificationRule)
					((ClassificationRule) pe).triggerReportClassCheck();
			}
		} catch (WSEMessage e) {
		}
	}

	/**
	 * Descends depth first to every leaf. Each leaf runs collectRules and then determineState with
	 * event type 1, and the traversed flag is set only while that rule's subtree is being walked.
	 */
	protected void stepDown(ClassificationRule cr) {

		cr.traversed = true;
		if (cr.childCount() == 0) {
			collectRules(cr);
			cr.determineState(new PolicyEvent(this, 1));
		} else
			for (int i = 0; i < cr.childCount(); i++)
				stepDown((ClassificationRule) cr.getChildAt(i));
		cr.traversed = false;
	}

	/**
	 * The chain runs from cr at index 0 up to its top-level rule ancestor, and a lone rule returns
	 * at once. Each element is compared with every higher ancestor of the same qualifier type, and
	 * the method stops at the first incompatible pair.
	 */
	protected void collectRules(PolicyElement cr){
		Vector crArray = new Vector();	
		PolicyElement parent = cr;
		PolicyElement child = null;
		while(parent instanceof ClassificationRule){
			crArray.add(parent);
			parent = parent.getParent();
		}
		if(crArray.size()==1)
			return;
		try{
			for(int j=0 ;j<crArray.size()-1 ;j++){
				child = (PolicyElement)crArray.elementAt(j);
				String childQualifierType = child.getAttributeValue("QualifierType");
				if(childQualifierType != null){
					for(int i=j+1; i<crArray.size() ;i++){
						parent = (PolicyElement)crArray.elementAt(i);
						if(childQualifierType.equals(parent.getAttributeValue("QualifierType"))){
							if(!compatible(parent,child))
								return;
						}
					}
				}
			}
			return;
		}catch (WSEMessage e) {
			e.printStackTrace();
			return;
		}
	}

	// if return true then the two children are compatible
	protected boolean compatible(PolicyElement parent, PolicyElement child){
		// A null value on either side, or a start position below 1, counts as compatible.
		// Otherwise both values are aligned by start position, padded to equal length and compared
		// character by character. Example: parent "AB*" at start 1 and child "BC" at start 2 give
		// "AB*" and "%BC"; A meets '%', B meets B and '*' meets C, so the result is true.
		try {
			String parentValueNew = parent.getAttributeValue("QualifierValue");
			if(parentValueNew == null)
				return true;
			String childValueNew = child.getAttributeValue("QualifierValue");
			if(childValueNew == null)
				return true;
			// get shift value
			int parentShift = 0;
			Integer shift = parent.getAttributeIntegerValue("Start");
			if(shift !=null){
				parentShift = shift.intValue() - 1;
				if(parentShift < 0)
					return true;
			}
			int childShift = 0;			
			shift = child.getAttributeIntegerValue("Start");
			if(shift !=null){
				childShift = shift.intValue() - 1;
				if(childShift < 0)
					return true;
			}
			// Only the relative offset matters. Starts 3 and 5 give shifts 2 and 4, which become 0
			// and 2, so only the child receives two leading pads.
			int deltaShift = Math.min(parentShift, childShift);
			parentShift = parentShift - deltaShift;
			childShift = childShift - deltaShift;
			for(int k=0 ; k< parentShift; k++)
				parentValueNew = fillValid + parentValueNew;
			for(int j=0 ; j< childShift; j++)
				childValueNew = fillValid + childValueNew;
			if(parentValueNew.length() > childValueNew.length()){
				int parent_child_dis = parentValueNew.length() - childValueNew.length();
				// A trailing '*' lets the shorter value reach any length, so it is padded with the
				// wildcard fill; otherwise it is padded with the non-matching fill.
				if(childValueNew.charAt(childValueNew.length()-1) == '*'){
					for(int i=0; i<parent_child_dis; i++)
						childValueNew = childValueNew + fillValid;
				}else{
					for(int i=0; i<parent_child_dis; i++)
						childValueNew = childValueNew + fillInvalid;
				}
			}else if( childValueNew.length() > parentValueNew.length()){
				int child_parent_dis = childValueNew.length() - parentValueNew.length();
				if(parentValueNew.charAt(parentValueNew.length()-1) == '*'){
					for(int i=0; i<child_parent_dis; i++)
						parentValueNew = parentValueNew + fillValid;
				}else{
					for(int i=0; i<child_parent_dis; i++)
						parentValueNew = parentValueNew + fillInvalid;
				}
			}			
			// both strings now have the same length
			for(int i=0; i<parentValueNew.length(); i++){
				char parentChar = parentValueNew.charAt(i);
				char childChar = childValueNew.charAt(i);
				// if parent and child are not the same character, and neither are 
				// valid/invalid wildcards, it's no match possible				
				if(parentChar != childChar)
					if(parentChar != '%' && parentChar != '*' && childChar != '%' && childChar != '*')
						return false;
			}
			return true;			
		} catch (WSEMessage e) {
			e.printStackTrace();
		}			
		return true;
	}
	
	// returns the most specific policy element
	// if string returned through argument is null, this means not further chance to get there
	ClassificationRule classify(
		String qualifierT, String qualifierV, String[] classes, boolean exact) {
		
		// The array needs at least two slots, slot 0 for the service class name and slot 1 for the
		// report class name. Both are reset on entry, and each is filled by the deepest rule on
		// the matched path that names one, because inner calls fill the slots before outer calls,
		// which only fill slots still null.
		classes[0] = null;
		classes[1] = null;
		
		// Exact mode uses matches and the other mode uses matchesAnywhere. A rule that fails
		// returns null and its children are not visited.
		if (exact) {
			if (!matches(qualifierT,qualifierV))
				return null;
		}
		else {
			if (!matchesAnywhere(qualifierT,qualifierV))
				return null;
		}
		ClassificationRule crm = this;
		// The first child whose subtree matches wins, and later siblings are not tried. With no
		// matching child this rule itself is the result.
		for (int i = 0; i < childCount(); i++) {
			ClassificationRule cr = (ClassificationRule) getChildAt(i);
			ClassificationRule crr = cr.classify(qualifierT, qualifierV, classes, exact);
			if (crr != null) {
				crm = crr;
				break;
			}
		}
		try {
			if (classes[0]==null) {
				classes[0] = getAttributeValue(SERVICE_CLASS_NAME);
			}
		}
		catch (WSEMessage e) {
			e.printStackTrace();
		}
		try {
			if (classes[1]==null) {
				classes[1] = getAttributeValue(REPORT_CLASS_NAME);
			}
		}
		catch (WSEMessage e) {
			e.printStackTrace();
		}
		return crm;
	}

	/**
	 * For a plain qualifier type, a start position above 0 drops the first start-1 characters. For
	 * example, start 3 turns "ABCDE" into "CDE", and an input shorter than the start fails.
	 * Without a pattern only an empty or null input matches.
	 */
	public boolean matches(String qualifierT, String qualifierV) {
		
		try {			
			if (qualifierT==null)
				return false;
			String qt = getAttributeValue(QUALIFIER_TYPE);			
			if (qualifierT.equals(qt)) {
				Integer st = getAttributeIntegerValue(START_POSITION);
				if (st != null) {
					int startP = st.intValue();
					if (startP > 0) {
						if (qualifierV.length() < startP)
							return false;
						qualifierV = qualifierV.substring(startP - 1);
					}
				}
				Pattern qv = getAttributePatternValue(QUALIFIER_NAME);
				if (qv != null)
					return qv.matchesCaseSensitive(qualifierV);
				if (qualifierV == null || qualifierV.length() == 0)
					return true;
				return false;
			}
			else if ((qualifierT+"Group").equals(qt)) {
				PolicyElement cg = getAttributePolicyElementValue(QUALIFIER_NAME);
				if (cg == null)
					return false;
				PolicyElement qns = cg.getChildAt(0);
				if (qns == null)
					return false;
				for(int i=0;i<qns.childCount();i++) {					
					PolicyElement qn = qns.getChildAt(i);
					if (qn != null) {
						Pattern qv = qn.getAttributePatternValue("Name");
						if (qv != null) {
							if (qv.matchesCaseSensitive(qualifierV))
								return true;
						}
						else if (qualifierV == null || qualifierV.length() == 0)
							return true;
					}
				}
				return false;
			}			
		} catch (WSEMessage e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Same structure as matches, but patterns are tested with matchesAnywhereCaseSensitive;
	 * classify uses this in non-exact mode and determineMyErrors relies on it through that mode.
	 */
	public boolean matchesAnywhere(String qualifierT, String qualifierV) {
		
		try {
			
			if (qualifierT==null)
				return false;
			String qt = getAttributeValue(QUALIFIER_TYPE);			
			if (qualifierT.equals(qt)) {
				Integer st = getAttributeIntegerValue(START_POSITION);
				if (st != null) {
					int startP = st.intValue();
					if (startP > 0) {
						if (qualifierV.length() < startP)
							return false;
						qualifierV = qualifierV.substring(startP - 1);
					}
				}
				Pattern qv = getAttributePatternValue(QUALIFIER_NAME);
				if (qv != null)
					return qv.matchesAnywhereCaseSensitive(qualifierV);
				if (qualifierV == null || qualifierV.length() == 0)
					return true;
				return false;
			}
			else if ((qualifierT+"Group").equals(qt)) {
				PolicyElement cg = getAttributePolicyElementValue(QUALIFIER_NAME);
				if (cg == null)
					return false;
				PolicyElement qns = cg.getChildAt(0);
				if (qns == null)
					return false;
				for(int i=0;i<qns.childCount();i++) {					
					PolicyElement qn = qns.getChildAt(i);
					if (qn != null) {
						Pattern qv = qn.getAttributePatternValue("Name");
						if (qv != null) {
							if (qv.matchesAnywhereCaseSensitive(qualifierV))
								return true;
						}
						else if (qualifierV == null || qualifierV.length() == 0)
							return true;
					}
				}
				return false;
			}			
		} catch (WSEMessage e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Computes the lowest namespace level this rule's content needs. The qualifier type's level is
	 * merged with PolicyNamespace.max, so it can only raise the result, and any lookup failure
	 * yields level 001.
	 */
	protected PolicyNamespace determineFunctionLevel() {

		try {
			PolicyNamespace fl = PolicyNamespace.WLM_LEVEL_001;
			String des = getAttributeValue("Description");
			if (des != null && des.length() > 0)
				// attribute is only available in LIL6
				fl = PolicyNamespace.WLM_LEVEL_006;
			// StorageCritical attribute only available since LIL11
			if (PolicyConstant.ANSWERS[0].equals(getAttributeValue(STORAGE_CRITICAL))) {
				fl = PolicyNamespace.WLM_LEVEL_011;
			}
			if (PolicyConstant.ANSWERS[0].equals(getAttributeValue(REGION_GOAL))) {
				fl = PolicyNamespace.WLM_LEVEL_011;
			}
			// SYSSTCn only available since LIL19
			String dsc = getServiceClassName();
			if ("SYSSTC1".equals(dsc) ||
				"SYSSTC2".equals(dsc) ||
				"SYSSTC3".equals(dsc) ||
				"SYSSTC4".equals(dsc) ||
				"SYSSTC5".equals(dsc))
				fl = PolicyNamespace.WLM_LEVEL_019;
			
			// the qualifier type may require a higher function level
			String qt = getAttributeValue(QUALIFIER_TYPE);
			if (qt != null) {
				Integer flvl = (Integer) PolicyConstant.qtFunctionLevelHT.get(qt);
				if (flvl != null)
					fl = PolicyNamespace.max(fl, PolicyNamespace.getNamespaceWithIndex(flvl.intValue()));
			}

			return fl;
		} catch (WSEMessage e) {
			return PolicyNamespace.WLM_LEVEL_001;
		}
	}

	protected void transformElementTo(PolicyNamespace oldNS, PolicyNamespace newNS) throws WSEMessage {
		
		// Description is inserted before QualifierType so that the attribute order matches a rule
		// built at that level.
		if (PolicyNamespace.WLM_LEVEL_006.compareTo(newNS) <= 0) {
			try {
				getAttribute("Description");
			} catch (WSEMessage e) {
				TextAttribute a = new TextAttribute("Description",
						3, 32);
				a.setDisposition(0);
				addBefore(a, QUALIFIER_TYPE);
			}
		} else {
			try {
				removeAttribute("Description");
			} catch (WSEMessage e) {
			}
		}

		// Attributes added during an upgrade get the value "No" while event distribution is off,
		// so the default does not raise a change event. Below level 011 both attributes are
		// removed.
		if (PolicyNamespace.WLM_LEVEL_011.compareTo(newNS) <= 0) {
			try {
				getAttribute(STORAGE_CRITICAL);
			} catch (WSEMessage e) {
				PolicyAttribute a = new EnumerationAttribute(STORAGE_CRITICAL,
						2, PolicyConstant.ANSWERS, 0) {
					public String[] getPossibleValues() {

						ClassificationRule cr = (ClassificationRule) getParent();
						String[] pV = cr.getPossibleStorageCriticalValues();
						return pV;
					}
				};
				addLast(a);
				// to avoid raising an event for the default value
				a.eventDistribution(false);
				a.setValue("No");
				a.eventDistribution(true);
			}
			try {
				getAttribute(REGION_GOAL);
			} catch (WSEMessage e) {
				PolicyAttribute a = new EnumerationAttribute(REGION_GOAL,
						2, PolicyConstant.ANSWERS, 0) {
					public String[] getPossibleValues() {

						ClassificationRule cr = (ClassificationRule) getParent();
						String[] pV = cr.getPossibleRegionGoalValues();
						return pV;
					}
				};
				addLast(a);
				a.eventDistribution(false);
				a.setValue("No");
				a.eventDistribution(true);
			}
		} else {
			try {
				removeAttribute(STORAGE_CRITICAL);
				removeAttribute(REGION_GOAL);
			} catch (WSEMessage e) {
			}
		}

		super.transformElementTo(oldNS, newNS);
	}

	/**
	 * Replaces this rule in its parent with its own children, at the same index. Inserting from
	 * the last child to the first at that index keeps their order; children A, B, C become C, then
	 * B C, then A B C. A missing parent gives 9814, and a fatal error during the move is reported
	 * as 9815.
	 */
	public void removeLevel(boolean inheritClassification) throws WSEMessage {
		
		if (inheritClassification)
			inheritClassification();
		PolicyElement parent = getParent();
		if (parent == null)
			throw new WSEError("9814", PolicyConstant.getUIType(ClassificationRule.class));
		try {
			int myindex = parent.getIndexOfChild(this);
			parent.removeChild(this);
			for (int i = childCount() - 1; i >= 0; i--) {
				PolicyElement cfchild = getChildAt(i);
				removeChild(cfchild);
				parent.insertChildAt(cfchild, myindex);
			}
		} catch (WSEFatalError e) {
			throw new WSEError("9815");
		}
	}

	/**
	 * Copies this rule's report and service class names into children that have none. The copy is
	 * made even when this rule's own value is null, and a failure stops the remaining children.
	 */
	protected void inheritClassification() {

		try {
			String rcName = getReportClassName();
			String scName = getServiceClassName();
			for (int i = 0; i < childCount(); i++) {
				ClassificationRule cfchild = getClassificationRuleAt(i);
				if (cfchild.getReportClassName() == null)
					cfchild.setReportClassName(rcName);
				if (cfchild.getServiceClassName() == null)
					cfchild.setServiceClassName(scName);
			}
		} catch (WSEMessage e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when this rule or any descendant names a service class directly; defaults inherited
	 * from the Classification do not count.
	 */
	boolean serviceClassSpecified() {

		if (getServiceClassName() != null)
			return true;
		for (int i = 0; i < childCount(); i++) {
			ClassificationRule cr = (ClassificationRule) getChildAt(i);
			if (cr.serviceClassSpecified())
				return true;
		}
		return false;
	}
	
	/**
	 * Walks up through rule ancestors to the first referenced service class and falls back to the
	 * Classification default. Both a lookup failure and a missing default yield null.
	 */
	ServiceClass getAssociatedServiceClass() {
		
		try {
			PolicyElement pe = this;
			while (pe != null) {
				if (pe instanceof ClassificationRule) {
					ServiceClass sc = (ServiceClass)pe.getAttributePolicyElementValue(SERVICE_CLASS_NAME);
					if (sc != null)
						return sc;
					else
						pe=pe.getParent();
				}
				else if (pe instanceof Classification) {
					ServiceClass sc = (ServiceClass)pe.getAttributePolicyElementValue("DefaultServiceClassName");
					if (sc != null)
						return sc;
					else
						return null;
				}
			}
			return null;
		}
		catch (WSEMessage e) {
			return null;
		}
	}

	/**
	 * Same walk as getAssociatedServiceClass, for report classes and the Classification's
	 * DefaultReportClassName.
	 */
	ReportClass getAssociatedReportClass() {
		
		try {
			PolicyElement pe = this;
			while (pe != null) {
				if (pe instanceof ClassificationRule) {
					ReportClass rc = (ReportClass)pe.getAttributePolicyElementValue(REPORT_CLASS_NAME);
					if (rc != null)
						return rc;
					else
						pe=pe.getParent();
				}
				else if (pe instanceof Classification) {
					ReportClass rc = (ReportClass)pe.getAttributePolicyElementValue("DefaultReportClassName");
					if (rc != null)
						return rc;
					else
						return null;
				}
			}
			return null;
		}
		catch (WSEMessage e) {
			return null;
		}
	}
	
	// Sums the 1-based positions of this rule and of each of its ancestors
	// within their parents, up to the enclosing classification.
	public int getPositionInClassification() {
		
		// Example: the second child of a rule that is the third child of the Classification yields
		// 2 + 3 = 5. A detached rule yields 0.
		int pos = 0;
		PolicyElement pe = getParent();
		PolicyElement cur = this;
		while (!(cur instanceof Classification) && pe != null) {
			pos = pos + pe.getIndexOfChild(cur)+1;
			cur = pe;
			pe = pe.getParent();
		}
		return pos;
	}
	
	/**
	 * Children are counted first. counter needs two slots: slot 0 counts every rule in the
	 * subtree, including rules without the attribute, since it is incremented before the lookup,
	 * and slot 1 counts those whose StorageCritical index is 0.
	 */
	public void countStorageCritical(int[] counter) {
		
		for(int i=0;i<childCount();i++) {
			ClassificationRule cr = (ClassificationRule)getChildAt(i);
			cr.countStorageCritical(counter);
		}
		try {
			counter[0]++;
			Integer stc = getAttributeIntegerValue(STORAGE_CRITICAL);
			if (stc != null && stc.intValue()==0)
				counter[1]++;
		}
		catch (WSEMessage e) {
		}
	}
	
	/**
	 * A leaf already at depth 4 offers no child types, because a child would sit at depth 5 and
	 * fail checkElementIntegrity. Otherwise a rule may be added while the count is below
	 * maxChildCount.
	 */
	public String[] getPossibleChildTypes() {

		if (childCount()==0) {
			if (countParentSelfFilter()>=4) {
				return null;
			}
		}
		if (maxChildCount() > childCount() ) {
			return new String[]{"ClassificationRule"};
		}
		return null;
	}

	public String[] getPossibleTypesBefore() {

		return new String[]{"ClassificationRule"};
		}

	public String[] getPossibleTypesAfter() {
	
		return new String[]{"ClassificationRule"};
	}
	
	/**
	 * A rule cannot be replaced by an element of another type.
	 */
	public String[] getPossibleReplacements() {
		
		return null;
	}
}
