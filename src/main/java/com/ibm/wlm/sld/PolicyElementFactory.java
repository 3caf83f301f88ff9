package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

/**
 * Factory class for sld elements. This class hides the details of
 * creating a service definition element.
 * 
 */
public class PolicyElementFactory {

    /**
     * Returns the copyright notice.
     * 
     * @return String
     */
    static String copyright() {
        
        return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }
    
    /**
     * Creates a service definition element for a given type using the
     * default namespace and mode 4.
     * 
     * @param type type string of the element (class name without package).
     *  
     * @return PolicyElement
     * @throws com.ibm.wlm.error.WSEMessage with severity error or fatal error indicating the problem - severity is E or S.
     */
    public static PolicyElement createElement(String type)
        throws com.ibm.wlm.error.WSEMessage {

        // The default namespace is looked up with the same mode value that is passed on as
        // creation mode.
        return createElement(type, PolicyNamespace.getDefaultNamespace(4).toString(), 4);
    }
    
    /**
     * Creates a service definition element for a given type.
     * 
     * @param type type string of the element (class name without package).
     * @param functionLevel Function level string of the element (targetNamespace).
     * @param mode creation mode bit flags.
     *  
     * @return PolicyElement
     * @throws com.ibm.wlm.error.WSEMessage with severity error or fatal error indicating the problem - severity is E or S.
     */
    public static PolicyElement createElement(String type, String functionLevel, int mode) throws com.ibm.wlm.error.WSEMessage {
        
        // An unknown function level yields null and falls through to the fatal error below,
        // whatever the type.
        PolicyNamespace function = PolicyNamespace.getNamespace(functionLevel);
        if(function != null) {
            // The type must equal the short class name exactly and case-sensitively, e.g.
            // "ServiceDefinition"; a null type throws NullPointerException once the namespace
            // resolves. A new element class needs its own line here or it can never be created by
            // name.
            if(type.equals(getType(ServiceDefinition.class)))                   { return new ServiceDefinition(function, mode); }
            if(type.equals(getType(ServicePolicies.class)))                     { return new ServicePolicies(function, mode); }
            if(type.equals(getType(ServicePolicy.class)))                       { return new ServicePolicy(function, mode); }
            if(type.equals(getType(ServiceClassOverrides.class)))               { return new ServiceClassOverrides(function, mode); }
            if(type.equals(getType(ServiceClassOverride.class)))                { return new ServiceClassOverride(function, mode); }
            if(type.equals(getType(ResourceGroupOverrides.class)))              { return new ResourceGroupOverrides(function, mode); }
            if(type.equals(getType(ResourceGroupOverride.class)))               { return new ResourceGroupOverride(function, mode); }
            if(type.equals(getType(Workloads.class)))                           { return new Workloads(function, mode); }
            if(type.equals(getType(Workload.class)))                            { return new Workload(function, mode); }
            if(type.equals(getType(ServiceClasses.class)))                      { return new ServiceClasses(function, mode); }
            if(type.equals(getType(ServiceClass.class)))                        { return new ServiceClass(function, mode); }
            if(type.equals(getType(Goal.class)))                                { return new Goal(function, mode); }
            if(type.equals(getType(AverageResponseTime.class)))                 { return new AverageResponseTime(function, mode); }
            if(type.equals(getType(PercentileResponseTime.class)))              { return new PercentileResponseTime(function, mode); }
            if(type.equals(getType(Velocity.class)))                            { return new Velocity(function, mode); }
            if(type.equals(getType(Discretionary.class)))                       { return new Discretionary(function, mode); }
            if(type.equals(getType(ResourceGroups.class)))                      { return new ResourceGroups(function, mode); }
            if(type.equals(getType(ResourceGroup.class)))                       { return new ResourceGroup(function, mode); }
            if(type.equals(getType(ReportClasses.class)))                       { return new ReportClasses(function, mode); }
            if(type.equals(getType(ReportClass.class)))                         { return new ReportClass(function, mode); }
            if(type.equals(getType(ClassificationGroups.class)))                { return new ClassificationGroups(function, mode); }
            if(type.equals(getType(ClassificationGroup.class)))                 { return new ClassificationGroup(function, mode); }
            if(type.equals(getType(QualifierNames.class)))                      { return new QualifierNames(function, mode); }
            if(type.equals(getType(QualifierName.class)))                       { return new QualifierName(function, mode); }
            if(type.equals(getType(Classifications.class)))                     { return new Classifications(function, mode); }
            if(type.equals(getType(Classification.class)))                      { return new Classification(function, mode); }
            if(type.equals(getType(ClassificationRule.class)))                  { return new ClassificationRule(function, mode); }
            if(type.equals(getType(ServiceParameter.class)))                    { return new ServiceParameter(function, mode); }
            if(type.equals(getType(ServiceCoefficients.class)))                 { return new ServiceCoefficients(function, mode); }
            if(type.equals(getType(ServiceOptions.class)))                      { return new ServiceOptions(function, mode); }
            if(type.equals(getType(ApplicationEnvironments.class)))             { return new ApplicationEnvironments(function, mode); }
            if(type.equals(getType(ApplicationEnvironment.class)))              { return new ApplicationEnvironment(function, mode); }
            if(type.equals(getType(SchedulingEnvironments.class)))              { return new SchedulingEnvironments(function, mode); }
            if(type.equals(getType(SchedulingEnvironment.class)))               { return new SchedulingEnvironment(function, mode); }
            if(type.equals(getType(Resources.class)))                           { return new Resources(function, mode); }
            if(type.equals(getType(Resource.class)))                            { return new Resource(function, mode); }
            if(type.equals(getType(ResourceNames.class)))                       { return new ResourceNames(function, mode); }
            if(type.equals(getType(ResourceName.class)))                        { return new ResourceName(function, mode); }
            if(type.equals(getType(Notes.class)))                               { return new Notes(function, mode); }
            if(type.equals(getType(Note.class)))                                { return new Note(function, mode); }
        }
        // The same fatal error covers both an unknown type and an unknown function level; both
        // strings go into the message.
        throw new com.ibm.wlm.error.WSEFatalError("9917", type, functionLevel);
    }
    
    /**
     * Returns the short type name (without package information) of
     * the given class, e.g. "com.ibm.wlm.sld.ServiceDefinition"
     * --> "ServiceDefinition".
     * 
     * @param elClass Class with package information
     * @return class name getName without package
     */
    public static final String getType(Class elClass) {

        final String fullName = elClass.getName();
        // A class in the default package has no '.', so lastIndexOf gives -1 and the whole name is
        // kept; a nested class keeps its "Outer$Inner" form.
        return fullName.substring(fullName.lastIndexOf('.') + 1);
    }
}
