package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEInformation;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.error.WSEWarning;

import java.util.Vector;

/**
 * ServiceClass
 */
public class ServiceClass extends NamedElement {
     static String copyright() {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
    }

    /** 
     * attribute name constant for ResourceGroupName attribute 
     */
    protected final static String RESOURCE_GROUP_NAME = "ResourceGroupName";
    
    /**
     * attribute name constant for CPUCritical attribute
     */
    protected final static String CPU_CRITICAL = "CPUCritical";

    /**
     * The wildcard covers every workload, so service classes in all workloads count as relatives.
     */
    private static String PATH_TO_RELATIVES = "Workloads/*/ServiceClass";
    /**
     * Element path against which the ResourceGroupName reference is resolved.
     */
    private static String PATH_TO_RESOURCE_GROUPS = "ServiceDefinition/ResourceGroups/ResourceGroup";

    /*
     *  ServiceClass state variables
     *  ----------------------------
     */
    /*- Goal indicator flags 
     * -*- */
    /** indicates whether any contained goal is a percentile goal */
    boolean percentileGoal;
    /** indicates whether any contained goal is a discretionary goal */
    boolean discretionaryGoal;
    /** indicates whether any contained goal is a short response time goal */
    boolean shortResponseTimeGoal;
    /** indicates whether any contained goal is a response time goal */
    boolean responseTimeGoal;
    /** indicates whether any contained goal is a velocity goal */
    boolean velocityGoal;
    /* -*/
    /** indicates whether this service class is cpu critical */
    boolean cpuCritical;
    /** indicates whether a resource group is specified */
    boolean resourceGroup;
    /* -*/

    /**
     * multiPeriod indicator flag
     * <p/>
     * indicates whether any contained goal is a multi period goal
     */
    boolean multiPeriod;

    /* - End of ServiceClass State Variables
     * ------------------------------------*/

    /**
     * Creates a ServiceClass with the default policy namespace
     */
    public ServiceClass() {
        // Mode 1 gives a generated default name and no goal.
        this(PolicyNamespace.getDefaultNamespace( 1),
                1);
    }

    /**
     * Create a ServiceClass with the default policy namespace
     * and with the given mode
     * 
     * @param mode the creation mode
     */
    public ServiceClass( int mode) {
        this( PolicyNamespace.getDefaultNamespace( mode), mode);
    }

    /**
     * Create a ServiceClass with the given policy namespace
     * @param ns - the namespace for the element
     */
    public ServiceClass(PolicyNamespace ns) {
        this( ns, 1);
    }

   /**
    * Create a ServiceClass with the given namespace and for the given mode
    * 
    * @param mode the creation mode
    */
   public ServiceClass(PolicyNamespace ns, int mode) {
      super(ns);
      
      try {
          // CPUCritical exists only from WLM_LEVEL_011 on. Its offered values come from the owning
          // ServiceClass, so they follow the current goal.
          if ( PolicyNamespace.WLM_LEVEL_011.compareTo( getNamespace()) <= 0) {
              addLast( new EnumerationAttribute( CPU_CRITICAL, 2, 
                                             PolicyConstant.ANSWERS, 0) {
                  public String[] getPossibleValues() {
                      return ((ServiceClass) getParent()).getPossibleCPUCriticalValues();
                  }
              });
          }
          // prepare ResourceGroupName attribute
          PolicyAttribute resourceGroupAttribute 
              = new IdRefAttribute( RESOURCE_GROUP_NAME, 2, PATH_TO_RESOURCE_GROUPS, null);
          resourceGroupAttribute.setDisposition( 0);
          addLast( resourceGroupAttribute);

          // Mode 1 names the class, 2 adds a goal, and 4 also defaults CPUCritical to "No". Any
          // other mode adds neither name nor goal.
          switch (mode) {
          // add a generated default name
          case 1:
              setName(generateDefaultName());
              break;
          // add a goal
          case 2:
              addChild(new Goal(ns, mode));
              break;
          // set CPU critical to No (WLM_LEVEL_011 and higher) and add a goal
          case 4:
              // Same level check as above, since below WLM_LEVEL_011 the attribute is absent and
              // setting it would fail.
              if ( PolicyNamespace.WLM_LEVEL_011.compareTo( getNamespace()) <= 0) {
                  setAttributeValue( CPU_CRITICAL, "No");
              }
              addChild(new Goal(ns, mode));
              break;
          }

         // Runs last, once all attributes and any goal are in place.
         determineState( new PolicyEvent( this, 0));

      } catch (WSEMessage e) {
         // Only errors abort construction; warnings and information are ignored.
         if (e instanceof WSEError) {
            e.printStackTrace();
            throw new ComponentException("Initialization of "
                  + getType() + " element failed!");
         }
      }
   }
    
   /**
    * Adds a goal if none is present.
    */
   protected void addMyMissingMandatoryElements() {
       try {
           // A class without a goal gets a new one built in mode 2.
           if ( getChildOfClass( Goal.class) == null) 
               insertChild( new Goal( getNamespace(), 2));
           
       } catch ( WSEMessage e) {
           e.printStackTrace();
           throw new ComponentException( "ClassificationGroup.AddMyMissingMandatoryElements() failed!");
       }
   }

   /** Convenience method to get this elements contained goal
     * @return the goal or null
     */
    public Goal getGoal() {
        return (Goal) getChildOfClass(Goal.class);
    }

    /**
     * Wipes all goal objects found in this service class
     */
    public void removeGoal() throws WSEMessage {
        removeChildOfClass(Goal.class);
    }

    /** check child. This override returns true only for
     * class Goal
     */
    protected boolean validFirstChild(PolicyElement pe) {
        // The only child allowed, first or last, is a Goal. With a minimum and maximum child count
        // of 1, a class holds exactly one Goal.
        if (pe instanceof Goal)
            return true;

        return false;
    }

    /* check child
     */
    protected boolean validLastChild(PolicyElement pe) {
        if (pe instanceof Goal)
            return true;

        return false;
    }

    /* minimal child count
     */
    protected int minChildCount() {
        return 1;
    }
    

    /* maximal child count
     */
    protected int maxChildCount() {
        return 1;
    }

    /* check predecessor
     */
    protected boolean validPredecessor(PolicyElement pe) {
        // Siblings on either side must be service classes.
        if (pe instanceof ServiceClass)
            return true;

        return false;
    }

    /* check successor
     */
    protected boolean validSuccessor(PolicyElement pe) {
        if (pe instanceof ServiceClass)
            return true;

        return false;
    }

    /*
     * get path to relatives
     */
    protected String getPathToRelatives() {
        return PATH_TO_RELATIVES;
    }

    /*
     * get reserved prefixes
     */
    protected String[] reservedPrefixes() {
        return PolicyConstant.RESPREF2;
    }

    /* case sensitive
     */
    protected boolean caseSensitiveName() {
        /* check if we can handle 'names' like AAA and aaa as
         * different values or not
         */
        return false;

    }

    /*
     * determine my errors 
     * <p>
     * checking for:
     * <ul>
     * <li>existence of a goal</li>
     * <li>CPU critical goal</li>
     * <li>resolve propagation of flags from SCR and SCO</li> 
     * <li>check for velocity above 90</li>
     * <li>check for mixed goals</li>
     * </ul>
     */
    protected void determineMyErrors( PolicyErrorList pel) {
        super.determineMyErrors( pel);
        //
        // prepare state refreshing
        // first of all:
        //  save old state
        boolean percentileGoalOld = this.percentileGoal;
        boolean discretionaryGoalOld = this.discretionaryGoal;
        boolean shortResponseTimeGoalOld = this.shortResponseTimeGoal;
        boolean responseTimeGoalOld = this.responseTimeGoal;
        boolean velocityGoalOld = this.velocityGoal;
        boolean cpuCriticalOld = this.cpuCritical;
        boolean resourceGroupOld = this.resourceGroup;
        boolean multiPeriodOld = this.multiPeriod;

        // Flags are cleared before being rebuilt, so with no goal they all stay false. In that
        // case the change comparison below is not reached and referencing classifications are not
        // re-evaluated.
        resourceGroup = false;
        cpuCritical = false;
        multiPeriod = false;
        velocityGoal = false;
        responseTimeGoal = false;
        shortResponseTimeGoal = false;
        percentileGoal = false;
        discretionaryGoal = false;
        //
        // refresh the state of the CPU critical attribute
        Goal go = getGoal();
        // A missing goal is a fatal error, and no flag or velocity checks follow.
        if (go == null)
            pel.add(new PolicyError(this, new WSEFatalError("9847",PolicyConstant.getUIType(Goal.class))));
        else {
        	try {
                try {
                    // Failures are ignored, including the attribute not existing below
                    // WLM_LEVEL_011.
                    getAttribute( CPU_CRITICAL).updateState();
                } catch ( WSEMessage m1) {
                }
                
                multiPeriod = go.multiPeriod;
                velocityGoal = go.velocityGoal;
                responseTimeGoal = go.responseTimeGoal;
                shortResponseTimeGoal = go.shortResponseTimeGoal;
                percentileGoal = go.percentileGoal;
                discretionaryGoal = go.discretionaryGoal;

                if ( getAttributePolicyElementValue( RESOURCE_GROUP_NAME) != null) {
                    resourceGroup = true;
                }
                try {
                    Integer cpuCrit = getAttributeIntegerValue( CPU_CRITICAL);
                    // Integer value 0 is the first entry of ANSWERS and means CPU critical. Below
                    // WLM_LEVEL_011 the attribute is absent, the lookup throws, and the flag stays
                    // false.
                    if ( cpuCrit != null && cpuCrit.intValue() == 0) {
                        cpuCritical = true;
                    }
                } catch ( WSEMessage m) {
                }

                //
                // propagate goal state from service class overrides to
                // referenced service class
                
                IdAttribute ida = (IdAttribute) getIdAttribute();
                PolicyElement[] re = ida.getReferencingElements();
                // Every ServiceClassOverride that references this class ORs its flags into this
                // class's flags. A flag is set when the goal or any override sets it, and
                // overrides can only add flags, never clear them.
                for ( int i = 0; i < re.length; i++) {
                    if ( re[ i] instanceof ServiceClassOverride) {
                        ServiceClassOverride o = (ServiceClassOverride) re[ i];
                        multiPeriod = multiPeriod || o.multiPeriod;
                        velocityGoal = velocityGoal || o.velocityGoal;
                        responseTimeGoal = responseTimeGoal || o.responseTimeGoal;
                        shortResponseTimeGoal = shortResponseTimeGoal || o.shortResponseTimeGoal;
                        percentileGoal = percentileGoal || o.percentileGoal;
                        discretionaryGoal = discretionaryGoal || o.discretionaryGoal;
                        resourceGroup = resourceGroup || o.resourceGroup;
                        cpuCritical = cpuCritical || o.cpuCritical;
                    }
                }
                // Referencing classifications and rules are re-evaluated only when some flag
                // changed, so repeated checks do not cascade through them every time.
                if ( multiPeriod != multiPeriodOld || velocityGoal != velocityGoalOld 
                     || responseTimeGoal != responseTimeGoalOld || shortResponseTimeGoal != shortResponseTimeGoalOld 
                     || percentileGoal != percentileGoalOld || discretionaryGoal != discretionaryGoalOld
                     || resourceGroup != resourceGroupOld || cpuCritical != cpuCriticalOld) {
                    //
                    // state changed!!
                    // update state of referencing classifications
                    //
                    for ( int i = 0; i < re.length; i++) {
                        if ( re[ i] instanceof Classification) {
                            PolicyAttribute pa = re[ i].getAttribute( "DefaultServiceClassName");
                            pa.determineState();
                        }
                        if ( re[ i] instanceof ClassificationRule) {
                            PolicyAttribute pa = re[ i].getAttribute( "ServiceClassName");
                            pa.determineState();
                        }
                    }
                }
                /* a velocity above 90 produces a warning */
                for ( int i = 0; i < go.childCount(); i++) {
                    PolicyElement pe = go.getChildAt( i);
                    if ( pe instanceof Velocity) {
                        Integer vel = pe.getAttributeIntegerValue( "Level");
                        if ( vel != null && vel.intValue() > 90) {
                            pel.add(new PolicyError(this, new WSEWarning("8002")));
                            break;
                        }
                    }
                }               

			} catch (WSEMessage e) {
			}
		}

        //
        // check for mixed goals
        Vector groupCicsImsV = new Vector();
        Vector groupSyshV = new Vector();
        Vector groupEwlmV = new Vector();
        Vector groupOtherV = new Vector();
        Vector groupAllV = new Vector();
        //
        // check if we have referencing classifications and classification rules
        IdAttribute ida = (IdAttribute) getIdAttribute();
        PolicyElement[] refPe = ida.getReferencingElements();
        for ( int i = 0; i < refPe.length; i++) {
            String stt = null;
            if ( refPe[i] instanceof ClassificationRule) {
                ClassificationRule cr = (ClassificationRule) refPe[i];
                stt = cr.fetchSubsystemType();
            }
            else if ( refPe[i] instanceof Classification) {
                Classification cl = (Classification) refPe[i];
                try {
                    stt = cl.getAttributeValue( "SubsystemType");
                } catch (WSEMessage e) {
                    // A classification whose SubsystemType cannot be read is left out of the
                    // grouping.
                    continue;
                }
            }
            if ( stt != null) {
               addSTTtoGroup( groupAllV, stt);

                if ( "CICS".equals( stt) || "IMS".equals( stt)) {
                    addSTTtoGroup( groupCicsImsV, stt);
                }
                else if (  "SYSH".equals( stt)) {
                    addSTTtoGroup( groupSyshV, stt);
                }
                else if ( "EWLM".equals( stt)) {
                    addSTTtoGroup( groupEwlmV, stt);
                }
                else {
                    addSTTtoGroup( groupOtherV, stt);
                }
            }
        }
        // handle now ewlm types
        if ( groupEwlmV.size() > 0) {
            if ( groupCicsImsV.size() > 0 || groupOtherV.size() > 0) {
                if ( groupCicsImsV.size() > 0)
                    addSTTtoGroup( groupCicsImsV, "EWLM");
                if ( groupOtherV.size() > 0)
                    addSTTtoGroup( groupOtherV, "EWLM");
            }
            else {
                // add EWLM to the other bin
                addSTTtoGroup( groupOtherV, "EWLM");
            }
        }
        // categorize the subsystem type groups
        StringBuffer sb = new StringBuffer();
        int numGroups = 0;
        if ( groupCicsImsV.size() > 0) {
            numGroups++;
            addSTTGroupToList( sb, groupCicsImsV);
        }
        if ( groupSyshV.size() > 0) {
            numGroups++;
            addSTTGroupToList( sb, groupSyshV);
        }
        if ( groupOtherV.size() > 0) {
            addSTTGroupToList( sb, groupOtherV);
            numGroups++;
        }
        // More than one group among CICS/IMS, SYSH and other is an error once the policy function
        // level is at least WLM_LEVEL_011, and a warning below that level or when there is no
        // policy.
        if ( numGroups > 1) {
            // error!!!
            boolean error = false;
            Policy pol = getPolicy();
            if ( pol != null && PolicyNamespace.WLM_LEVEL_011.compareTo( pol.getFunctionLevel()) <= 0)
                error = true;
            if ( error)
                pel.add( new PolicyError( this, new WSEError( "9936", getName(), sb.toString())));
            else
                pel.add( new PolicyError( this, new WSEWarning( "9935", getName(), sb.toString())));
        }
        else {
            // A single group can still hold several distinct subsystem types, e.g. CICS and IMS;
            // that mix is reported only as information.
            if ( groupAllV.size() > 1) {
                // report mixed!!!
                StringBuffer sb2 = new StringBuffer();
                addSTTGroupToList( sb2, groupAllV);
                pel.add( new PolicyError( this, new WSEInformation( "8004", getName(), sb2.toString())));
            }
        }

        // update the state of the service policies
        Policy sd = getPolicy();
        // Service policies are refreshed after every check above; this is skipped when the class
        // is not in a policy.
        if ( sd != null) {
            PolicyElement sps = sd.getChildOfClass( ServicePolicies.class);
            if ( sps != null) {
                sps.updateState();
            }
        }
    }

    /**
     * Appends stt unless it is already present, keeping first-seen order; null is ignored.
     */
    private void addSTTtoGroup( Vector group, String stt) {
        if ( stt != null) {
            for ( int i = 0; i < group.size(); i++) {
                if ( stt.equals( group.elementAt( i))) {
                    return;
                }
            }
            // not found! ==> add it
            group.addElement( stt);
        }        
    }

    /**
     * Appends the group as "[a, b]", separated from earlier groups by ", ". An empty group adds
     * nothing. Example: [CICS, IMS] then [STC] gives "[CICS, IMS], [STC]".
     */
    private void addSTTGroupToList( StringBuffer sb, Vector group) {
        if ( group.size() > 0) {
            if ( sb.length() > 0) {
                sb.append( ", ");
            }
            sb.append( "[");
            for ( int i = 0; i < group.size(); i++) {
                if ( i > 0) {
                    sb.append( ", ");
                }
                Object o = group.elementAt( i);
                if ( o instanceof String) {
                    String s = (String) o;
                    sb.append( s);
                }
            }
            sb.append( "]");
        }        
    }

    protected void postChecking( PolicyEvent ev) {
        super.postChecking( ev);
        try {
            // Only attribute changes are handled; other events end here.
            if ( !(ev.getSource() instanceof PolicyAttribute)) {
                return;
            }
            PolicyAttribute pa = (PolicyAttribute) ev.getSource();
            String n = pa.getName();
            // A Level change is passed up to the parent as event type 1, and no name handling
            // follows.
            if ( "Level".equals( n)) {
                // level attribute has changed ==> inform parent
                if ( this.getParent() != null) {
                    this.getParent().determineState(new PolicyEvent( this, 1));
                }
                return;
            }
            if ( !"Name".equals( n)) {
                return;
            }
            if ( showWarnings()) {
                // update all default service class names of class groups
                // who not references a service class 
                String v = pa.getValue();
                // A renamed class may now match references that were unresolved. Each
                // classification, rule and override whose reference has no resolved element, but
                // whose raw value equals the new name, is re-evaluated. Resolved references are
                // left alone.
                if ( v != null) {
                    Vector pv = findElements( "ServiceDefinition/Classifications/Classification");
                    if ( pv != null) {
                        for ( int i = 0; i < pv.size(); i++) {
                            PolicyElement p = (PolicyElement) pv.elementAt( i);
                            IdRefAttribute drcA = (IdRefAttribute) p.getAttribute( "DefaultServiceClassName");
                            if ( drcA != null && drcA.getPolicyElementValue() == null 
                                && v.equals( drcA.getValue())) {
                                drcA.updateState();
                            }
                        }
                    }
                    // update all service class names of class rules
                    // who not belongs to a defined service class
                    //
                    pv = findElements( "ServiceDefinition/Classifications/*/ClassificationRule");
                    if ( pv != null) {
                        for ( int i = 0; i < pv.size(); i++) {
                            PolicyElement p = (PolicyElement) pv.elementAt( i);
                            IdRefAttribute drcA = (IdRefAttribute) p.getAttribute( "ServiceClassName");
                            if ( drcA != null && drcA.getPolicyElementValue() == null 
                                     && v.equals( drcA.getValue())) {
                                drcA.updateState();
                            }
                        }
                    }
                    // update all service class names of service class overrides
                    // who not belongs to a defined service class
                    //
                    pv = findElements( "ServiceDefinition/ServicePolicies/*/ServiceClassOverride");
                    if ( pv != null) {
                        for ( int i = 0; i < pv.size(); i++) {
                            PolicyElement p = (PolicyElement) pv.elementAt( i);
                            IdRefAttribute drcA = (IdRefAttribute) p.getAttribute( "ServiceClassName");
                            if ( drcA != null && drcA.getPolicyElementValue() == null 
                                     && v.equals( drcA.getValue())) {
                                drcA.updateState();
                            }
                        }
                    }
                }
                return;
            }
             
        } catch (WSEMessage e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * override
     */
    void validateNewValue( PolicyAttribute pa, Integer value) throws WSEMessage {
        if ( pa.getName().equals( CPU_CRITICAL )) {
            if ( ( value == null) || ( value.intValue() > 0)) {
                // when  undefined or not critical ==> no restrictions
                return;
            }
            Goal go = getGoal();
            if ( go == null || go.childCount() < 1) {
                // no goal ==> nothing to check
                return;
            }
            // Critical is refused when the goal has several periods or its only period is
            // Discretionary. Null, any value above 0, or a goal without periods always passes.
            // This is the same rule getPossibleCPUCriticalValues applies.
            if ( go.childCount() > 1 || go.getChildAt( 0) instanceof Discretionary) {
                // when not modifiable goal ==> error
                throw new WSEError( "9837", PolicyConstant.xmlToUi( getType() + "." + CPU_CRITICAL));
            }
        }
    }
        
    /**
     * getPossibleCPUCriticalValues
     * 
     * @return String[]
     */
    private String[] getPossibleCPUCriticalValues() {
        Goal go = getGoal();
        if ( go == null || go.childCount() < 1) {
            return PolicyConstant.ANSWERS;                        
        }
        // Several periods or a discretionary goal restrict the offered values to ANSWERS[1] alone;
        // otherwise all answers are offered.
        if ( go.childCount() > 1 || go.getChildAt( 0) instanceof Discretionary) {
            String[] pV = new String[ 1];
            pV[ 0] = PolicyConstant.ANSWERS[ 1];
            return pV;
        }
        return PolicyConstant.ANSWERS;                        
    }

    /**
     * determine function level
     * @return PolicyNamespace
     */
    protected PolicyNamespace determineFunctionLevel() {
        try {
            // Only a CPUCritical of ANSWERS[0] needs WLM_LEVEL_011. A missing or different value
            // keeps the class at WLM_LEVEL_001.
            if ( PolicyConstant.ANSWERS[ 0].equals( getAttributeValue( CPU_CRITICAL))) 
                return PolicyNamespace.WLM_LEVEL_011;
        }
        catch ( WSEMessage m) {
        }
        return PolicyNamespace.WLM_LEVEL_001;
    }

    /**
     * Transform me from namespace to newNS
     * <p>
     * This override adds the CPUCritical Attribute if the new namespace is 
     * at least WLM_LEVEL_011, 
     * removes otherwise the attribute
     * 
     * @param oldNS
     * @param newNS
     * @throws WSEMessage
     */
    protected void transformElementTo( PolicyNamespace oldNS, PolicyNamespace newNS) throws WSEMessage {
        if ( PolicyNamespace.WLM_LEVEL_011.compareTo( newNS) <= 0) {
            try {
                // check, whether we already have this Attribute
                getAttribute( CPU_CRITICAL);
            } catch ( WSEMessage m) {
                // not found ==> add attribute
                PolicyAttribute cpuCriticalAttribute = new EnumerationAttribute( CPU_CRITICAL, 2, 
                        PolicyConstant.ANSWERS, 0);
                // Inserted ahead of ResourceGroupName to keep the attribute order the constructor
                // produces.
                addBefore( cpuCriticalAttribute, RESOURCE_GROUP_NAME);
                // Events are off while the default "No" is set, so the upgrade itself fires no
                // change events.
                cpuCriticalAttribute.eventDistribution( false);
                cpuCriticalAttribute.setValue( "No");
                cpuCriticalAttribute.eventDistribution( true);
            }
        } else {
            // target level below WLM_LEVEL_011 ==> remove it
            try {
                // A missing attribute on downgrade is not an error.
                removeAttribute( CPU_CRITICAL);
            } catch ( WSEMessage m) {
            }
        }
        
        // Runs only after this element's own attributes match the new level.
        super.transformElementTo( oldNS, newNS);
    }

    /* no child types can be added to a service class
     */
    public String[] getPossibleChildTypes() {
        // No child types are offered, since the single Goal child is fixed.
        return null;
    }

    /* get UI types that can be inserted as a predecessor
     */
    public String[] getPossibleTypesBefore() {
        if (!siblingPossible())
            return null;

        return new String[] { "ServiceClass" };
    }

    /* get UI types that can be inserted as a successor
     */
    public String[] getPossibleTypesAfter() {
        if (!siblingPossible())
            return null;

        return new String[] { "ServiceClass" };
    }

    /* get UI types that can replace this element
     */
    public String[] getPossibleReplacements() {
        return null;
    }

}
