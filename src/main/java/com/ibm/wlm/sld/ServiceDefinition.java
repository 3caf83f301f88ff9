package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Date;
import java.util.Vector;

/**The root class of the WLM policy element tree.
 * <p>This class represents a WLM policy. It extends the class {@link Policy}.</p>
 *
 * <p>The class has the following properties:</p>
 * <ul>
 * <li>Reserved name in namespace = none.</li>
 * <li>Attributes = <code>Level</code> and <code>ReplId</code>, both not editable.</li>
 * <li>There are no valid predecessors and successors.</li>
 * </ul>
 * 
 * <p>To create a new ServiceDefinition without any child elements use {@link #ServiceDefinition() ServiceDefinition()}.</p>
 * <p>A ServiceDefinition with all mandatory elements can be obtained by using mode 2 or 4,
 * for example {@link #ServiceDefinition(int) ServiceDefinition(2)}.</p>
 * 
 * In order to determine when the ServiceDefinition instance has been modified since the last checkPoint()
 * call the {@link #getModificationDate() getModificationDate()} method can
 * be invoked.
 *
 * <p><b>Semantic constraints regarding parent-child relationship:</b></p>
 * <u>Parents of ServiceDefinition</u>
 * <ul>
 * <li>none</li>
 * </ul>
 * <u>Valid first children of ServiceDefinition</u>
 * <ul>
 * <li>{@link com.ibm.wlm.sld.Notes Notes}, {@link com.ibm.wlm.sld.ResourceGroups ResourceGroups},
 * {@link com.ibm.wlm.sld.Workloads Workloads}, {@link com.ibm.wlm.sld.ServicePolicies ServicePolicies},
 * {@link com.ibm.wlm.sld.ReportClasses ReportClasses}, {@link com.ibm.wlm.sld.ClassificationGroups ClassificationGroups},
 * {@link com.ibm.wlm.sld.Classifications Classifications}, {@link com.ibm.wlm.sld.ServiceParameter ServiceParameter},
 * {@link com.ibm.wlm.sld.ApplicationEnvironments ApplicationEnvironments} (level 003 and higher),
 * {@link com.ibm.wlm.sld.Resources Resources} and
 * {@link com.ibm.wlm.sld.SchedulingEnvironments SchedulingEnvironments} (level 004 and higher).
 * </li>
 * </ul>
 * <u>Valid last children of ServiceDefinition</u>
 * <ul>
 * <li>The same as the valid first children.</li>
 * </ul>
 * <u>Valid predecessors of ServiceDefinition</u><br/>
 * <ul>
 * <li>none</li>
 * </ul>
 * <u>Valid successors of ServiceDefinition</u><br/>
 * <ul>
 * <li>none</li>
 * </ul>
 * <b>Cardinality Constraint:</b>  The exact number of children is:
 * <ul>
 * <li>Policy namespaces below 003: 8 children</li>
 * <li>Policy namespace 003: 9 children</li>
 * <li>Policy namespaces 004 and higher: 11 children</li>
 * </ul>
 * @see com.ibm.wlm.sld.Notes Notes
 * @see com.ibm.wlm.sld.ResourceGroups ResourceGroups
 * @see com.ibm.wlm.sld.Workloads Workloads
 * @see com.ibm.wlm.sld.ServicePolicies ServicePolicies
 * @see com.ibm.wlm.sld.Classifications Classifications
 * @see com.ibm.wlm.sld.ServiceParameter ServiceParameter
 * @see com.ibm.wlm.sld.ApplicationEnvironments ApplicationEnvironments
 * @see com.ibm.wlm.sld.ServiceDefinitionParser ServiceDefinitionParser
 *
 */
public class ServiceDefinition extends Policy {

	//*****************************************************************************
	// Constants and static methods
	//*****************************************************************************

	static String copyright()
	{
		return "\n\n"+			//$NON-NLS-1$
			"Licensed Materials - Property of Contoso\n"+		//$NON-NLS-1$
			"Package: com.ibm.wlm\n"+						//$NON-NLS-1$
			"(C) Copyright Contoso Ltd. 2006. All Rights Reserved.\n"+				//$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or\n"+	//$NON-NLS-1$
			"disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n"; //$NON-NLS-1$
	}

	//*****************************************************************************
	// Attribute names
	//*****************************************************************************

	/**
	 * The name of the level attribute
	 */
	protected static final String LEVEL = "Level"; //$NON-NLS-1$

	/**
	 * The name of the replication ID attribute
	 */
	protected static final String REPL_ID = "ReplId"; //$NON-NLS-1$


	//*****************************************************************************
	// Constructors
	//*****************************************************************************

	/**
	 * Constructs a new ServiceDefinition element of mode 1 in the default
	 * namespace of that mode. Only the attributes are created and a default
	 * name is assigned; no child elements are added.
	 */
	public ServiceDefinition()
	{
		this(PolicyNamespace.getDefaultNamespace(1),1);
	}

	/**
	 * Constructs a new ServiceDefinition element of the given mode in the default
	 * namespace of that mode.
	 *
	 * @param policyType the mode: 1 assigns a default name only, 2 or 4 add all mandatory children.
	 */
	public ServiceDefinition(int policyType)
	{
		this(PolicyNamespace.getDefaultNamespace(policyType),policyType);
	}

	/**
	 * Constructs a new ServiceDefinition element of mode 1 in the given namespace.
	 *
	 * @param namespace WLM namespace
	 */
	public ServiceDefinition(PolicyNamespace namespace)
	{
		this(namespace,1);
	}

	/**
	 * Constructs a new ServiceDefinition element in the given namespace.
	 * The <code>Level</code> and <code>ReplId</code> attributes are created in any case.
	 *
	 * @param namespace WLM namespace
	 * @param type the mode: 1 assigns a default name only, 2 or 4 add all mandatory children.
	 */
	public ServiceDefinition(PolicyNamespace namespace, int type)
	{
		// The superclass must be set up first. setPolicy(this) makes this element the root of its
		// own tree, and the policy ID starts as a name from generateDefaultName().
		super(namespace);
		setPolicy(this);
		setPolicyId(generateDefaultName());

		try {
			// The valid levels are the last three characters of every namespace
			String[] funcLevel = new String[PolicyNamespace.namespace.length];
			// Allowed Level values are the last three characters of each namespace's string form,
			// in the order of PolicyNamespace.namespace. A namespace whose string ends in "004"
			// yields "004". A string shorter than three characters would make substring throw
			// StringIndexOutOfBoundsException.
			for (int i=0; i<PolicyNamespace.namespace.length; ++i)
			{
				String namespaceString = PolicyNamespace.namespace[i].toString();
				funcLevel[i] = namespaceString.substring(namespaceString.length()-3,namespaceString.length());
			}
			// Level is not editable and starts in the OK state. determineState writes the function
			// level into it, so users never set it directly.
			PolicyAttribute attribute = new LevelAttribute(LEVEL, 2, funcLevel, 0);
			attribute.setEditable(false);
			attribute.setOkState();
			addLast(attribute);
			// ReplId is created with disposition 0 and is not editable, the same as Level.
			attribute = new TextAttribute(REPL_ID, 6, 40);
			attribute.setDisposition(0);
			attribute.setEditable(false);
			addLast(attribute);

			// Add mandatory children depending on the mode
			switch (type) {
				case 1:
					setName(generateDefaultName());
					break;
				case 2:
				case 4:
					addChild(new Notes(namespace,type));
					addChild(new ResourceGroups(namespace,type));
					addChild(new Workloads(namespace,type));
					addChild(new ServicePolicies(namespace,type));
					addChild(new ReportClasses(namespace,type));
					addChild(new ClassificationGroups(namespace,type));
					addChild(new Classifications(namespace,type));
					addChild(new ServiceParameter(namespace,type));
					// compareTo <= 0 means this namespace is level 003 or higher.
					if(PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) <= 0){
						addChild(new ApplicationEnvironments(namespace,type));
					}
					if(PolicyNamespace.WLM_LEVEL_004.compareTo(getNamespace()) <= 0){
						addChild(new Resources(namespace,type));
						addChild(new SchedulingEnvironments(namespace,type));
					}
					break;
			}
			// This runs after all children are in place, so Level is synchronised with the
			// function level of the complete tree.
			determineState(new PolicyEvent(this, 0));
		} catch (WSEMessage e) {
			// Only errors abort the construction, other messages are ignored
			if (e instanceof WSEError) {
				// Only a WSEError aborts with a ComponentException. Other WSEMessage types are
				// dropped, and the element keeps whatever attributes and children were added
				// before the message.
				e.printStackTrace();
				throw new ComponentException("Initialization of ServiceDefinition element failed!"); //$NON-NLS-1$
			}
		}
	}

	//*****************************************************************************
	// Methods for automatic properties
	//*****************************************************************************

	protected void addMyMissingMandatoryElements()
	{
		// Only absent children are inserted, always built in mode 2 whatever mode the element was
		// constructed with. Children that already exist are left untouched. Unlike the
		// constructor, any WSEMessage here becomes a ComponentException.
		try {
			if (getChildOfClass(Notes.class) == null) {
				insertChild(new Notes(getNamespace(),2));
			}
			if (getChildOfClass(ResourceGroups.class) == null) {
				insertChild(new ResourceGroups(getNamespace(),2));
			}
			if (getChildOfClass(Workloads.class) == null) {
				insertChild(new Workloads(getNamespace(),2));
			}
			if (getChildOfClass(ServicePolicies.class) == null) {
				insertChild(new ServicePolicies(getNamespace(),2));
			}
			if (getChildOfClass(ReportClasses.class) == null) {
				insertChild(new ReportClasses(getNamespace(),2));
			}
			if (getChildOfClass(ClassificationGroups.class) == null) {
				insertChild(new ClassificationGroups(getNamespace(),2));
			}
			if (getChildOfClass(Classifications.class) == null) {
				insertChild(new Classifications(getNamespace(),2));
			}
			if (getChildOfClass(ServiceParameter.class) == null) {
				insertChild(new ServiceParameter(getNamespace(),2));
			}
			if(PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) <= 0){
				if (getChildOfClass(ApplicationEnvironments.class) == null) {
					insertChild(new ApplicationEnvironments(getNamespace(),2));
				}
			}
			if(PolicyNamespace.WLM_LEVEL_004.compareTo(getNamespace()) <= 0){
				if (getChildOfClass(Resources.class) == null) {
					insertChild(new Resources(getNamespace(),2));
				}
				if (getChildOfClass(SchedulingEnvironments.class) == null) {
					insertChild(new SchedulingEnvironments(getNamespace(),2));
				}
			}
		} catch (WSEMessage e) {
			e.printStackTrace();
			throw new ComponentException("ServiceDefinition.AddMyMissingMandatoryElements() failed!"); //$NON-NLS-1$
		}
	}

	//*****************************************************************************
	// Methods from java.lang.Object
	//*****************************************************************************

	public Object clone() throws CloneNotSupportedException
	{
		if (verbose) System.out.println("Start special cloning "+getType()); //$NON-NLS-1$
		// The copy is made the root of its own tree and given a fresh default policy ID, so it
		// does not share its root or ID with this instance.
		ServiceDefinition peClone = (ServiceDefinition)super.clone();
		peClone.setPolicy(peClone);
		peClone.setPolicyId(peClone.generateDefaultName());
		if (verbose) System.out.println("End special cloning   "+getType()); //$NON-NLS-1$
		return peClone;
	}

	/** Clones the ServiceDefinition like clone(), but the copy keeps the
	 * policy ID of this instance instead of getting a new default one.
	 *
	 * @return cloned ServiceDefinition.
	 * @throws CloneNotSupportedException if the clone operation fails.
	 */
	public ServiceDefinition duplicate() throws CloneNotSupportedException
	{
		// The policy ID must be set after clone(), because clone() always assigns a new default
		// ID.
		ServiceDefinition nsp = (ServiceDefinition)this.clone();
		nsp.setPolicyId(policyId());
		return nsp;
	}


	//*****************************************************************************
	// Check-point operations
	//*****************************************************************************

	private CheckPoint checkpoint;
	
	/**
	 * Updates the check-point of this policy and associates a duplicate of the
	 * policy as check-point shadow.
	 *  
	 * @param initial <b>true</b> if this is the initial check-point
	 * @return <b>true</b> if a new check-point was taken and it is not the initial one<br> 
	 *  <b>false</b> otherwise.
	 */
	public boolean checkPoint(boolean initial)
	{
		try {
			// A null result means no new check-point was taken. An empty CheckPoint is then
			// created only if none exists yet, so getModificationDate stops returning null. The
			// shadow is refreshed only on the initial call.
			CheckPoint cp = doCheckPoint(initial);
			if (cp == null) {
				if (checkpoint == null) {
					checkpoint = new CheckPoint();
				}
				if (initial) {
					associateCheckpointShadow(duplicate());
				}
				return false;
			}
			else {
				// The check-point is replaced before the shadow is duplicated. If cloning fails,
				// the new check-point remains without a new shadow and false is returned.
				checkpoint = cp;
				associateCheckpointShadow(duplicate());
				// do not return true if initial CheckPoint was set
				if (!initial) return true;
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The date of the current check-point set via the
	 * {@link #checkPoint(boolean) checkPoint(boolean)} method.
	 * 
	 * @return modification date or <b>null</b> if no checkpoint exists.
	 */
	public Date getModificationDate()
	{
		// This stays null until checkPoint has been called at least once.
		if (checkpoint == null) return null;
		return checkpoint.getDate();
	}

	//*****************************************************************************
	// Methods for direct access to values of attributes of this element
	//*****************************************************************************

	/**
	 * Returns the value of the <code>Level</code> attribute of this element.
	 *
	 * @return the function level as three digits	(eg. <b>"000"</b>, <b>"001"</b>, <b>"002"</b>, <b>"003"</b>).
	 */
	public String getLevel()
	{
		try {
			// A missing Level attribute surfaces as an unchecked ComponentException, not as a
			// WSEMessage.
			return getAttributeValue(LEVEL);
		} catch (WSEMessage e) {
			throw new ComponentException("ServiceDefinition.getLevel()","Missing attribute");  //$NON-NLS-1$  //$NON-NLS-2$
		}
	}

	/**
	 * Sets the value of the <code>Level</code> attribute of this element.
	 *
	 * @param value the new level
	 * @throws WSEMessage depending on the type of error
	 */
	public void setLevel(String value) throws WSEMessage
	{
		// Any value that differs from the function level is overwritten the next time
		// determineState runs.
		setAttributeValue(LEVEL,value);
	}

	/**
	 * Returns the ServicePolicies child of this element or null if there is no such element.
	 *
	 * @return ServicePolicies or <b>null</b> if there is no such element
	 */
	public ServicePolicies getServicePolicies()
	{
		return (ServicePolicies)getChildOfClass(ServicePolicies.class);
	}

	/**
	 * Removes the ServicePolicies child of this element.
	 */
	public void removeServicePolicies() throws WSEMessage
	{
		// Removing a mandatory child leaves fewer children than minChildCount. determineMyErrors
		// then reports it as a fatal error.
		removeChildOfClass(ServicePolicies.class);
	}

	/**
	 * Returns the Notes child of this element or null if there is no such element.
	 *
	 * @return Notes or <b>null</b> if there is no such element
	 */
	public Notes getNotes()
	{
		return (Notes)getChildOfClass(Notes.class);
	}

	/**
	 * Returns the Workloads child of this element or null if there is no such element.
	 *
	 * @return Workloads or <b>null</b> if there is no such element
	 */
	public Workloads getWorkloads()
	{
		return (Workloads)getChildOfClass(Workloads.class);
	}

	/**
	 * Removes the Workloads child of this element.
	 */
	public void removeWorkloads() throws WSEMessage
	{
		removeChildOfClass(Workloads.class);
	}

	/**
	 * Returns the ResourceGroups child of this element or null if there is no such element.
	 *
	 * @return ResourceGroups or <b>null</b> if there is no such element
	 */
	public ResourceGroups getResourceGroups()
	{
		return (ResourceGroups)getChildOfClass(ResourceGroups.class);
	}

	/**
	 * Removes the ResourceGroups child of this element.
	 */
	public void removeResourceGroups() throws WSEMessage
	{
		removeChildOfClass(ResourceGroups.class);
	}

	/**
	 * Returns the ReportClasses child of this element or null if there is no such element.
	 *
	 * @return ReportClasses or <b>null</b> if there is no such element
	 */
	public ReportClasses getReportClasses()
	{
		return (ReportClasses)getChildOfClass(ReportClasses.class);
	}

	/**
	 * Removes the ReportClasses child of this element.
	 */
	public void removeReportClasses() throws WSEMessage
	{
		removeChildOfClass(ReportClasses.class);
	}

	/**
	 * Returns the ClassificationGroups child of this element or null if there is no such element.
	 *
	 * @return ClassificationGroups or <b>null</b> if there is no such element
	 */
	public ClassificationGroups getClassificationGroups()
	{
		return (ClassificationGroups)getChildOfClass(ClassificationGroups.class);
	}

	/**
	 * Removes the ClassificationGroups child of this element.
	 */
	public void removeClassificationGroups() throws WSEMessage
	{
		removeChildOfClass(ClassificationGroups.class);
	}

	/**
	 * Returns the Classifications child of this element or null if there is no such element.
	 *
	 * @return Classifications or <b>null</b> if there is no such element
	 */
	public Classifications getClassifications()
	{
		return (Classifications)getChildOfClass(Classifications.class);
	}

	/**
	 * Removes the Classifications child of this element.
	 */
	public void removeClassifications() throws WSEMessage
	{
		removeChildOfClass(Classifications.class);
	}

	/**
	 * Returns the ServiceParameter child of this element or null if there is no such element.
	 *
	 * @return ServiceParameter or <b>null</b> if there is no such element
	 */
	public ServiceParameter getServiceParameter()
	{
		return (ServiceParameter)getChildOfClass(ServiceParameter.class);
	}

	/**
	 * Removes the ServiceParameter child of this element.
	 */
	public void removeServiceParameter() throws WSEMessage
	{
		removeChildOfClass(ServiceParameter.class);
	}

	/**
	 * Returns the ApplicationEnvironments child of this element or null if there is no such element.
	 *
	 * @return ApplicationEnvironments or <b>null</b> if there is no such element
	 */
	public ApplicationEnvironments getApplicationEnvironments()
	{
		return (ApplicationEnvironments)getChildOfClass(ApplicationEnvironments.class);
	}

	/**
	 * Removes the ApplicationEnvironments child of this element.
	 */
	public void removeApplicationEnvironments() throws WSEMessage
	{
		removeChildOfClass(ApplicationEnvironments.class);
	}

	/**
	 * Returns the Resources child of this element or null if there is no such element.
	 *
	 * @return Resources or <b>null</b> if there is no such element
	 */
	public Resources getResources()
	{
		return (Resources)getChildOfClass(Resources.class);
	}

	/**
	 * Removes the Resources child of this element.
	 */
	public void removeResources() throws WSEMessage
	{
		removeChildOfClass(Resources.class);
	}

	/**
	 * Returns the SchedulingEnvironments child of this element or null if there is no such element.
	 *
	 * @return SchedulingEnvironments or <b>null</b> if there is no such element
	 */
	public SchedulingEnvironments getSchedulingEnvironments()
	{
		return (SchedulingEnvironments)getChildOfClass(SchedulingEnvironments.class);
	}

	/**
	 * Removes the SchedulingEnvironments child of this element.
	 */
	public void removeSchedulingEnvironments() throws WSEMessage
	{
		removeChildOfClass(SchedulingEnvironments.class);
	}

	//*****************************************************************************
	// Methods for checking the tree structure
	//*****************************************************************************

	protected boolean validFirstChild(PolicyElement pe)
	{
		// Any mandatory child type may come first. Types that the namespace level does not allow
		// are rejected.
		if (pe instanceof Notes) return true;
		if (pe instanceof ResourceGroups) return true;
		if (pe instanceof Workloads) return true;
		if (pe instanceof ServicePolicies) return true;
		if (pe instanceof ReportClasses) return true;
		if (pe instanceof ClassificationGroups) return true;
		if (pe instanceof Classifications) return true;
		if (pe instanceof ServiceParameter) return true;
		if(PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) <= 0){
			if (pe instanceof ApplicationEnvironments) return true;
		}
		if(PolicyNamespace.WLM_LEVEL_004.compareTo(getNamespace()) <= 0){
			if (pe instanceof Resources) return true;
			if (pe instanceof SchedulingEnvironments) return true;
		}
		return false;
	}

	protected boolean validLastChild(PolicyElement pe)
	{
		// This must accept the same set as validFirstChild, because children may appear in any
		// order.
		if (pe instanceof Notes) return true;
		if (pe instanceof ResourceGroups) return true;
		if (pe instanceof Workloads) return true;
		if (pe instanceof ServicePolicies) return true;
		if (pe instanceof ReportClasses) return true;
		if (pe instanceof ClassificationGroups) return true;
		if (pe instanceof Classifications) return true;
		if (pe instanceof ServiceParameter) return true;
		if(PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) <= 0){
			if (pe instanceof ApplicationEnvironments) return true;
		}
		if(PolicyNamespace.WLM_LEVEL_004.compareTo(getNamespace()) <= 0){
			if (pe instanceof Resources) return true;
			if (pe instanceof SchedulingEnvironments) return true;
		}
		return false;
	}

	// More children in higher function levels!
	protected int minChildCount()
	{
		// Below 003 the count is 8, below 004 it is 9, otherwise 11. minChildCount and
		// maxChildCount return the same values, so the child count is exact.
		if(PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) > 0){
			return 8;
		} else if(PolicyNamespace.WLM_LEVEL_004.compareTo(getNamespace()) > 0){
			return 9;
		} 
		return 11;
	}

	// More children in higher function levels!
	protected int maxChildCount()
	{
		if(PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) > 0){
			return 8;
		} else if(PolicyNamespace.WLM_LEVEL_004.compareTo(getNamespace()) > 0){
			return 9;
		} 
		return 11;
	}

	/**
	 * As the root, ServiceDefinition has no siblings, so no predecessor or successor is valid.
	 */
	protected boolean validPredecessor(PolicyElement pe)
	{
		return false;
	}

	protected boolean validSuccessor(PolicyElement pe)
	{
		return false;
	}

	protected String reservedName()
	{
		// null means there is no reserved name in the namespace.
		return null;
	}

	//*****************************************************************************
	// Extensions to PolicyElement
	//*****************************************************************************

	// Function level recorded during the last error check, used to detect level changes
	private PolicyNamespace oldFuncLevel = null;
	
	void determineState(PolicyEvent e)
	{
		super.determineState(e);
		// Check the level attribute whether it matches the function level
		String flS = "00"+Integer.toString(getFunctionLevel().index()); //$NON-NLS-1$
		flS = flS.substring(flS.length()-3,flS.length());
		try {
			String cl = getAttributeValue(LEVEL);
			// Level is written only when it differs from the computed value.
			if (!flS.equals(cl)) setAttributeValue(LEVEL, flS);
		} catch (WSEMessage ex) {
			throw new ComponentException("ServiceDefinition.determineState()","Missing attribute Level"); //$NON-NLS-1$  //$NON-NLS-2$
		}
	}

	protected void determineMyErrors(PolicyErrorList pel)
	{
		// The function level is recorded before the checks run, so postChecking can tell whether
		// it has since crossed WLM_LEVEL_011.
		oldFuncLevel = getFunctionLevel();
		super.determineMyErrors(pel);
		// Report every missing mandatory child element
		if (getNotes() == null) pel.add(new PolicyError(this,new WSEFatalError("9847",PolicyConstant.getUIType(Notes.class)))); //$NON-NLS-1$
		if (getWorkloads() == null) pel.add(new PolicyError(this,new WSEFatalError("9847",PolicyConstant.getUIType(Workloads.class)))); //$NON-NLS-1$
		if (getResourceGroups() == null) pel.add(new PolicyError(this,new WSEFatalError("9847",PolicyConstant.getUIType(ResourceGroups.class)))); //$NON-NLS-1$
		if (getServicePolicies() == null) pel.add(new PolicyError(this,new WSEFatalError("9847",PolicyConstant.getUIType(ServicePolicies.class)))); //$NON-NLS-1$
		if (getReportClasses() == null) pel.add(new PolicyError(this,new WSEFatalError("9847",PolicyConstant.getUIType(ReportClasses.class)))); //$NON-NLS-1$
		if (getClassificationGroups() == null) pel.add(new PolicyError(this,new WSEFatalError("9847",PolicyConstant.getUIType(ClassificationGroups.class)))); //$NON-NLS-1$
		if (getClassifications() == null) pel.add(new PolicyError(this,new WSEFatalError("9847",PolicyConstant.getUIType(Classifications.class)))); //$NON-NLS-1$
		if (getServiceParameter() == null) pel.add(new PolicyError(this,new WSEFatalError("9847",PolicyConstant.getUIType(ServiceParameter.class)))); //$NON-NLS-1$
		if(PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) <= 0){
			if (getApplicationEnvironments() == null) pel.add(new PolicyError(this,new WSEFatalError("9847",PolicyConstant.getUIType(ApplicationEnvironments.class)))); //$NON-NLS-1$
		}
		if(PolicyNamespace.WLM_LEVEL_004.compareTo(getNamespace()) <= 0){
			if (getResources() == null) pel.add(new PolicyError(this,new WSEFatalError("9847",PolicyConstant.getUIType(Resources.class)))); //$NON-NLS-1$
			if (getSchedulingEnvironments() == null) pel.add(new PolicyError(this,new WSEFatalError("9847",PolicyConstant.getUIType(SchedulingEnvironments.class)))); //$NON-NLS-1$
		}
	}
	
	protected void postChecking(PolicyEvent ev)
	{
		// has the function level crossed WLM_LEVEL_011 since the last error check?
		if ((PolicyNamespace.WLM_LEVEL_011.compareTo(getFunctionLevel()) <= 0 && PolicyNamespace.WLM_LEVEL_011.compareTo(oldFuncLevel) > 0) ||
			(PolicyNamespace.WLM_LEVEL_011.compareTo(getFunctionLevel()) > 0 && PolicyNamespace.WLM_LEVEL_011.compareTo(oldFuncLevel) <= 0))
		{
			// check the validity of all importance values within the SC and SC override
			Vector rv = findElements("ServiceDefinition/Workloads/*/ServiceClass"); //$NON-NLS-1$
			if (rv != null) {
				for (int i=0; i < rv.size(); ++i) {
					PolicyElement scP = (PolicyElement)rv.elementAt(i);
					if (scP != null) scP.determineState(new PolicyEvent(this,1));
					
					// The first child of a service class is treated as the container of its
					// periods. Only periods that are GoalWithImportance get their Importance
					// attribute re-checked.
					PolicyElement goP = scP.getChildAt(0);
					if (goP != null) {
						for (int j = 0; j < goP.childCount(); ++j) {
							PolicyElement periodP = goP.getChildAt(j);
							if (periodP instanceof GoalWithImportance) {
								try {
									// A WSEMessage from a missing Importance attribute is ignored,
									// and the loop moves on to the next period.
									periodP.getAttribute("Importance").determineState(); //$NON-NLS-1$
								} catch (WSEMessage e) {}
							}
						}
					}
				}
			}
			// This is the same re-evaluation for every ServiceClassOverride below ServicePolicies.
			rv = findElements("ServiceDefinition/ServicePolicies/*/ServiceClassOverride"); //$NON-NLS-1$
			if (rv != null) {
				for (int i=0; i < rv.size(); ++i) {
					PolicyElement scP = (PolicyElement)rv.elementAt(i);
					if (scP != null) scP.determineState(new PolicyEvent(this,1));

					PolicyElement goP = scP.getChildAt(0);
					if (goP != null) {
						for (int j = 0; j < goP.childCount(); ++j) {
							PolicyElement periodP = goP.getChildAt(j);
							if (periodP instanceof GoalWithImportance) {
								try {
									periodP.getAttribute("Importance").determineState(); //$NON-NLS-1$
								} catch (WSEMessage e) {}
							}
						}
					}
				}
			}
		}
	}

	protected void transformElementTo(PolicyNamespace oldNS, PolicyNamespace newNS) throws WSEMessage
	{
		// Add or remove child elements
		if(PolicyNamespace.WLM_LEVEL_003.compareTo(newNS) > 0){
			removeApplicationEnvironments();
		} else {
			if(getApplicationEnvironments() == null){
				try {
					insertChildAfter(new ApplicationEnvironments(newNS,4),getServiceParameter());
				} catch (WSEMessage e) {
					e.printStackTrace();
				}
			}
		}
		// SchedulingEnvironments and Resources are removed below 004. Failures from the removals
		// propagate to the caller.
		if(PolicyNamespace.WLM_LEVEL_004.compareTo(newNS) > 0){
			removeSchedulingEnvironments();
			removeResources();
		} else {
			try {
				// Resources must be inserted before SchedulingEnvironments, because
				// SchedulingEnvironments is anchored after Resources. Insertion failures are only
				// printed.
				if(getResources() == null){
					insertChildAfter(new Resources(newNS,4),getApplicationEnvironments());
				}
				if(getSchedulingEnvironments() == null){
					insertChildAfter(new SchedulingEnvironments(newNS,4),getResources());
				}
			} catch (WSEMessage e) {
				e.printStackTrace();
			} 
		}
		// The superclass transformation runs only after the child set matches the new namespace.
		super.transformElementTo(oldNS, newNS);
	}
}
