package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

/**
 * This class represents the PolicyElement Goal.
 * It is the container for one or more ServiceClassGoal elements.
 */
public class Goal extends PolicyElement
{
	protected final static String SERVICE_POLICY_NAME =
        "ServicePolicyName";

    static String copyright() {
		return "\n\nLicensed Materials - Property of Examplesoft\nPackage: com.ibm.wlm\n"
			+ "(C) Copyright Examplesoft Ltd. 2006. All Rights Reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";
    }

    boolean multiPeriod = false;	// two or more ServiceClassGoal elements
    boolean velocityGoal = false;
    boolean responseTimeGoal = false;
    boolean shortResponseTimeGoal = false;	// reponse goals <= 20000
    boolean percentileGoal = false;
    boolean discretionaryGoal = false;

    /**
     * Creates a Goal using the default namespace.
     * @see PolicyNamespace
     */
    public Goal() {
        this(PolicyNamespace.getDefaultNamespace(1), 1);
    }

    /**
     * Creates a Goal for a specific target model using
     * the targets default model.
     * @see PolicyNamespace
     */
    public Goal(int mode) {
        this(PolicyNamespace.getDefaultNamespace(mode), mode);
    }

    /**
     * Creates a Goal for a specific target model and namspace.
     * @see PolicyNamespace
     */
    public Goal(PolicyNamespace ns) {
        this(ns, 1);
    }

    /**
     * Creates a Goal for a specific target model and namspace.
     * @see PolicyNamespace
     */
    public Goal(PolicyNamespace ns, int mode) {
        // Mode 4 starts with a Discretionary child; other modes start empty. A WSEError here
        // becomes ComponentException. Other messages only leave the computed state.
        super(ns);
        try {
			switch (mode) {
				case 4:
					// Create a default service class goal
					// depending on creation mode
					addChild(new Discretionary(ns, mode));			
					break;
				default:
					break;
			}
			determineState(new PolicyEvent(this, 0));
		} catch (WSEMessage e) {
			if (e instanceof WSEError) {
				// Something went wrong during construction: Programming mistake
				e.printStackTrace();
				throw new ComponentException("Initialization of " + getType() + " element failed!");
			}
		}
    }

    /**
     * Provides a ServiceClassGoal element identified by it index.
     * @param index int
     * @return ServiceClassGoal
     * @see ServiceClassGoal
     */
    public ServiceClassGoal getServiceClassGoalAt(int index) {
        return (ServiceClassGoal) getChildAt(index);
    }

    @Override
    protected boolean validFirstChild(PolicyElement pe) {
        // Only ServiceClassGoal children are accepted, which getServiceClassGoalAt relies on for
        // its cast.
        if (pe instanceof ServiceClassGoal) return true;
        return false;
    }

    @Override
    protected boolean validLastChild(PolicyElement pe) {
        if (pe instanceof ServiceClassGoal) return true;
        return false;
    }

    @Override
    protected int minChildCount() {
        return 1;
    }

    @Override
    protected int maxChildCount() {
        return 8;
    }

    @Override
    protected boolean validPredecessor(PolicyElement pe) {
        // A Goal has no siblings before or after it.
        return false;
    }

    @Override
    protected boolean validSuccessor(PolicyElement pe) {
        return false;
    }

    /**
     * Starts checking and updates the state of each child.
     * @see PolicyEvent
     */
    @Override
    protected void initChecking(PolicyEvent ev) {
        // Each child's state is refreshed as well as this element's.
        super.initChecking(ev);

        // Update state for each of my children
        for (int i=0; i<childCount(); i++) getChildAt(i).updateState();
    }

    /**
     * @see PolicyElement
     */
    @Override
    protected void determineMyErrors(PolicyErrorList pel) {
        super.determineMyErrors(pel);

        try {
            // Flags are reset on every run so they describe only the current children. A failed
            // lookup stops the scan and leaves later flags false.
            multiPeriod = false;
            velocityGoal = false;
            responseTimeGoal = false;
            shortResponseTimeGoal = false;
            percentileGoal = false;
            discretionaryGoal = false;

            if (childCount() > 1) multiPeriod = true;

			// determine which kinds of goals the children contain
			for (int i=0; i<childCount(); i++) {
				PolicyElement pe = getChildAt(i);
				if (pe instanceof Velocity) {
					velocityGoal = true;

				} else if (pe instanceof ResponseTimeGoal) {
					responseTimeGoal = true;
					Integer rt = pe.getAttributeIntegerValue("ResponseTime");
					if (rt != null) {
						// short response time
						if (rt.intValue() <= 20000) shortResponseTimeGoal = true;
					}
					
					// A percentile goal sets both responseTimeGoal and percentileGoal. Example:
					// ResponseTime 20000 is short, 20001 is not.
					if (pe instanceof PercentileResponseTime) percentileGoal = true;

				} else if (pe instanceof Discretionary) {
					discretionaryGoal = true;
				}
			}
        } catch (WSEMessage e) {
            // ignore unavailability
        }
    }

    /**
     * @see PolicyElement
     */
    @Override
    public String[] getPossibleChildTypes() {
        // Supply possible child types depending on the last child
        if (childCount() == maxChildCount()) return null;
        // Periods may only keep or advance the kind, in this order: average, percentile, velocity,
        // discretionary. Nothing may follow Discretionary, and a full goal of 8 children returns
        // null.
        if (childCount() == 0) {
            return new String[] {
                "AverageResponseTime",
                "PercentileResponseTime",
                "Velocity",
                "Discretionary"
            };
        } else {
            ServiceClassGoal scg = getServiceClassGoalAt(childCount() - 1);
            if (scg instanceof AverageResponseTime) {
                return new String[] {
                    "AverageResponseTime",
                    "PercentileResponseTime",
                    "Velocity",
                    "Discretionary"
                };
            } else if (scg instanceof PercentileResponseTime) {
                return new String[] {
                    "PercentileResponseTime",
                    "Velocity",
                    "Discretionary"
                };
            } else if (scg instanceof Velocity) {
                return new String[] {
                    "Velocity",
                    "Discretionary"
                };
            }
        }
        return null;
    }

    /**
     * @see PolicyElement
     */
    @Override
    public String[] getPossibleTypesBefore() {
        // Do not allow new elements before/after Goal
        return null;
    }

    /**
     * @see PolicyElement
     */
    @Override
    public String[] getPossibleTypesAfter() {
        // Do not allow new elements before/after Goal
        return null;
    }

    /**
     * @see PolicyElement
     */
    @Override
    public String[] getPossibleReplacements() {
        // Do not allow replacing items
        return null;
    }
};
