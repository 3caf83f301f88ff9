/*
 * Holds the fixed limits, name lists, character sets and lookup tables that the policy classes
 * check service-definition data against, plus a few helpers. Three Hashtables start empty: the
 * qualifier function-level table, the qualifier name-length table and the XML-name-to-label table.
 * init() fills all three, and the label table is also filled on the first xmlToUi call. Several
 * arrays are positional: QUALIFIER_TYPES gives the rows of QT_SUPPORTEDBY_STT and the keys of both
 * qualifier tables, and SUBSYSTEM_TYPES gives its columns. matchSTTWithSC throws the first rule it
 * finds broken for a subsystem type and service class pair, while xmlToUi and getUIType turn XML
 * names into readable labels through convertToLabel.
 */
package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.error.WSEWarning;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Hashtable;

/**
* Class constants used by the Policy classes
* @exclude
*/
public class PolicyConstant {

	/**
	 * Returns a fixed notice string; none of the constants or checks below depend on it.
	 */
	static String copyright () {
		return "\n\nLicensed Materials - Property of Example Corp.\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	/**
	* Private constructor because this class should never be instantiated
	*/
	private PolicyConstant () {}

	/**
	 * Each flag is a distinct bit, so they can be combined with bitwise OR, e.g. INIT_NAMES |
	 * INIT_CHILDREN gives 0x03, and each one tested with AND; INIT_NON is the empty set.
	 */
	public static final int INIT_NON			= 0x00;
	public static final int INIT_NAMES			= 0x01;
	public static final int INIT_CHILDREN		= 0x02;
	public static final int INIT_TEMPLATE		= 0x04;

	/**
	 * QUAL_PERFORM_GROUP lists these two characters among its allowed characters.
	 */
	public static final String WILDCARD_ONE_CHAR			= "%";
	public static final String WILDCARD_NON_OR_MORE_CHAR= "*";

	/**
	 * Upper bounds on how many elements of each kind a service definition may hold, kept as plain
	 * ints for comparison against counts.
	 */
	static final int MAX_SERVICE_POLICY						= 99;
	static final int MAX_WORKLOAD							= 999;
	static final int MAX_SERVICE_CLASS						= 100;
	static final int MAX_SERVICE_CLASS_GOAL					= 8;
	static final int MAX_REPORT_CLASS						= 999;
	static final int MAX_CLASSIFICATION_FILTER_LEVELS		= 4;
	static final int MAX_CLASSIFICATION_RULE				= 99999;
	static final int MAX_APPLICATION_ENVIRONMENT			= 999;
	static final int MAX_SCHEDULING_ENVIRONMENT				= 999;
	static final int MAX_RESOURCE							= 999;
	static final int MAX_RESOURCE_GROUP						= 32;

	/**
	 * The largest value a Java char or an unsigned 16-bit count can hold.
	 */
	static final int MAX_QUALIFIER_NAME						= 65535;
	public static final int MAX_NOTES						= 500;


	// names
	static final int MAX_NAME_LENGTH            = 8;
	/**
	 * Application environment names allow 32 characters, against 8 for the generic MAX_NAME_LENGTH
	 * above.
	 */
	static final int AE_MAX_NAME_LENGTH			= 32;
	static final int SST_MAX_LENGTH             = 4;
	static final int PROC_NAME_MAX_LENGTH       = 8;
	static final int START_PARM_MAX_LENGTH      = 115;
	static final int SCHED_MAX_NAME_LENGTH      = 16;
	static final int RESOURCE_MAX_NAME_LENGTH	= 16;
	static final int MAX_DESCRIPTION_LENGTH     = 32;
	/**
	 * Holds the same value as MAX_NOTE_LINE_LENGTH, and MAX_NOTES matches MAX_NOTE_LINES; each
	 * pair is separate, so changing one value does not change its partner.
	 */
	public static final int MAX_NOTE_TEXT_LENGTH       = 70;
	static final int MAX_FILTER_TYPE_LENGTH     = 127;


	// Service class constants
	static final int MIN_RESPONSE_TIME			    = 15;
	/**
	 * Bounds for service class goal values; the minimum and maximum pairs give the allowed ranges.
	 */
	static final int MAX_RESPONSE_TIME			    = 86400000;
	static final int MIN_DURATION				    = 1;
	static final int MAX_DURATION				    = 999999999;

	public static final int MAX_NOTE_LINE_LENGTH  	=70;
	public static final int MAX_NOTE_LINES		  	=500;		


	/**
	 * Parallel to GROUP_QUALIFIER_TYPES: entry i here is entry i there with "Group" appended, so
	 * both arrays must keep the same order and length of 11.
	 */
	static final String[] CLASSIFICATION_GROUP_TYPES = {
		"ConnectionTypeGroup",
		"LUNameGroup",
		"NetIDGroup",
		"PackageNameGroup",
		"PerformGroup",
		"PlanNameGroup",
		"SubsystemInstanceGroup",
		"SystemNameGroup",
		"TransactionClassGroup",
		"TransactionNameGroup",
		"UseridGroup"
	};	

	static final String[] GROUP_QUALIFIER_TYPES = {
		"ConnectionType",
		"LUName",
		"NetID",
		"PackageName",
		"Perform",
		"PlanName",
		"SubsystemInstance",
		"SystemName",
		"TransactionClass",
		"TransactionName",
		"Userid"
	};	




	/**
	 * Alphabetical list of 34 qualifier types whose positions matter. Each index is a row of
	 * QT_SUPPORTEDBY_STT and a key in both init tables, so inserting a name shifts every later row
	 * and key.
	 */
	static final String[] QUALIFIER_TYPES = {
		"AccountingInformation",
		"CollectionName",
		"ConnectionType",
		"ConnectionTypeGroup",
		"CorrelationInformation",
		"EWLMServiceClass",
		"EWLMTransactionClass",
		"LUName",
		"LUNameGroup",
		"NetID",
		"NetIDGroup",
		"PackageName",
		"PackageNameGroup",
		"Perform",
		"PerformGroup",
		"PlanName",
		"PlanNameGroup",
		"Priority",
		"ProcedureName",
		"ProcessName",
		"SchedulingEnvironment",
		"SubsystemCollection",
		"SubsystemInstance",
		"SubsystemInstanceGroup",
		"SubsystemParameter",
		"SysplexName",
		"SystemName",
		"SystemNameGroup",
		"TransactionClass",
		"TransactionClassGroup",
		"TransactionName",
		"TransactionNameGroup",
		"Userid",
		"UseridGroup"
	};
	
	
	/**
	 * The 16 subsystem types; position gives the column in QT_SUPPORTEDBY_STT. The order is
	 * alphabetical except SYSH at the end, and adding a type means adding a column to every row.
	 */
	static final String[] SUBSYSTEM_TYPES = {
		"ASCH",
		"CB",
		"CICS",
		"DB2",
		"DDF",
		"EWLM",
		"IMS",
		"IWEB",
		"JES",
		"LSFM",
		"MQ",
		"OMVS",
		"SOM",
		"STC",
		"TSO",
		"SYSH"
	};	
	
	
	
	/**
	 * These subsets, like the two below, list only names that also appear in SUBSYSTEM_TYPES.
	 */
	static final String[] SUBSYSTEM_TYPES_OPTIONAL_DEF_SC = {
		"STC",
		"SYSH",
		"EWLM"
	};	
	
	static final String[] SUBSYSTEM_TYPES_STG_CRIT_ALLOWED = {
		"ASCH",
		"CICS",
		"IMS",
		"JES",
		"OMVS",
		"STC",
		"TSO"
	};	
	
	
	static final String[] SUBSYSTEM_TYPES_TRAN_GOAL_ALLOWED = {
		"JES",
		"STC"
	};	


	//	 NOP  => Nop 
	//	 LESS => Less 
	//	 LESS_OR_EQUAL => Less than or equal 
	//	 GREATER_OR_EQUAL => Greater than or equal 
	//	 GREATER  => Greater than
	//	 NOT_NULL  => Not null
	//	 NULL  => Null
	static final int NOP						 = 0;
	/**
	 * Sequential codes from NOP = 0 to NULL = 6, used as plain int selectors rather than bit
	 * flags.
	 */
	static final int LESS						 = 1;
	static final int LESS_OR_EQUAL				 = 2;
	static final int GREATER_OR_EQUAL			 = 3;
	static final int GREATER                     = 4;
	static final int NOT_NULL                    = 5;
	static final int NULL                        = 6;
	
	
	/**
	 * Sequential codes 0 to 2 for how text is converted before use.
	 */
	static final int NO_CONVERSION				=0;
	static final int UPPERCASE_CONVERSION			=1;
	static final int UPPERCASE_EXCEPT_QUOTE_CONVERSION	=2;
	
	
	// rows indexed like QUALIFIER_TYPES, columns like SUBSYSTEM_TYPES
	static final int[][]QT_SUPPORTEDBY_STT = {
		{1,0,0,1,1,0,0,0,1,0,0,1,0,1,1,0},                  //0  AccountingInformation 
		{0,1,0,1,1,0,0,0,0,0,0,0,1,0,0,0},	           //1  CollectionName         
		{0,0,0,1,1,0,0,0,0,0,0,0,0,0,0,0},		     //2  ConnectionType         
		{0,0,0,1,1,0,0,0,0,0,0,0,0,0,0,0},                  //3  ConnectionTypeGroup    
		{0,0,0,1,1,0,0,0,0,0,0,0,0,0,0,0},                  //4  CorrelationInformation 
		{0,0,0,0,0,1,0,0,0,0,0,0,0,0,0,0},                  //5  EWLMServiceClass         
		{0,0,0,0,0,1,0,0,0,0,0,0,0,0,0,0},  	           //6  EWLMTransactionClass     
		{0,0,1,1,1,0,1,0,0,0,0,0,0,0,0,0},                  //7  LUName                       
		{0,0,1,1,1,0,1,0,0,0,0,0,0,0,0,0},                  //8  LUNameGroup             
		{0,0,0,1,1,0,1,0,0,0,0,0,0,0,0,0},  		     //9  NetID                     
		{0,0,0,1,1,0,1,0,0,0,0,0,0,0,0,0}, 		     //10 NetIDGroup        
		{0,0,0,1,1,0,0,0,0,0,0,0,0,0,0,0},		     //11 PackageName
		{0,0,0,1,1,0,0,0,0,0,0,0,0,0,0,0},		     //12 PackageNameGroup        
		{0,0,0,1,0,0,0,0,1,0,0,0,0,1,1,0},		     //13 Perform
		{0,0,0,1,0,0,0,0,1,0,0,0,0,1,1,0},		     //14 PerformGroup         
		{0,0,0,1,1,0,0,0,0,0,0,0,0,0,0,0},		     //15 PlanName
		{0,0,0,1,1,0,0,0,0,0,0,0,0,0,0,0},                  //16 PlanNameGroup    
		{0,0,0,1,0,0,0,0,1,0,1,0,0,0,0,0},                  //17 Priority
		{0,0,0,1,1,0,0,0,0,0,0,0,0,0,0,0}, 		     //18 ProcedureName
		{0,0,0,1,1,0,0,0,0,0,1,0,0,0,0,0},  		     //19 ProcessName      
		{0,0,0,1,0,0,0,0,1,0,0,0,0,0,0,0},		     //20 SchedulingEnvironment      
		{0,0,0,1,1,0,0,0,1,0,0,0,0,0,0,0}, 		     //21 SubsystemCollection        
		{0,1,1,1,1,0,1,1,1,1,1,0,0,0,0,0},                  //22 SubsystemInstance    
		{0,1,1,1,1,0,1,1,1,1,1,0,0,0,0,0},		     //23 SubsystemInstanceGroup   
		{0,0,0,1,1,0,0,1,0,0,1,0,1,1,0,0},		     //24 SubsystemParameter
		{1,1,1,1,1,0,1,1,1,1,1,1,1,1,1,1},                  //25 SysplexName        
		{1,0,0,0,0,0,0,0,0,0,0,1,0,1,1,1},		     //26 SystemName
		{1,0,0,0,0,0,0,0,0,0,0,1,0,1,1,1},  		     //27 SystemNameGroup        
		{1,1,0,1,0,0,1,1,1,0,1,0,0,0,0,0}, 		     //28 TransactionClass         
		{1,1,0,1,0,0,1,1,1,0,1,0,0,0,0,0},		     //29 TransactionClassGroup    
		{1,1,1,1,0,0,1,1,1,1,1,1,0,1,0,0}, 		     //30 TransactionName
		{1,1,1,1,0,0,1,1,1,1,1,1,0,1,0,0},                  //31 TransactionNameGroup           
		{1,1,1,1,1,0,1,1,1,0,1,1,1,1,1,0},                  //32 Userid                       
		{1,1,1,1,1,0,1,1,1,0,1,1,1,1,1,0}                   //33 UseridGroup
	};
	
	/**
	 * Maps each qualifier type string to an Integer level; empty until initQTFunctionLevelHT runs.
	 * Raw Hashtable, so callers cast values back to Integer.
	 */
	static Hashtable qtFunctionLevelHT = new Hashtable();
	
	/**
	 * Maps each qualifier type string to an Integer maximum name length; empty until
	 * initQTNameLengthHT runs.
	 */
	static Hashtable qtNameLengthHT = new Hashtable();
	
	/**
	 * Values are kept as strings, so a check compares text: "1" matches but 1 or "01" do not.
	 */
	static final String[] IMPORTANCE_VALUES = {
		"1", "2", "3", "4", "5"
	};		
	
	
	static final String[] RESOURCE_STATES = {
		"On", "Off"
	};	
	
	static final String[] ANSWERS = {
		"Yes", "No"
	};		
	
	static final String[] RG_TYPES = {
		"CPUServiceUnits", "PercentageLPARShare", "NumberCPsTimes100"
	};	
	
	
	static final String[] AE_LIMITS = {
		"NoLimit", "SingleASPerSystem", "SingleASPerSysplex"
	};	
	
	/**
	 * System address spaces checked as TransactionName under subsystem STC. They belong in SYSSTC;
	 * PCAUTH and TRACE may also go to SYSTEM.
	 */
	static final String[] STC_AS = {
		"PCAUTH", "TRACE", "RASP", "XCFAS", "GRS", "SMSPDSE", "CONSOLE", "WLM"
	};

	/**
	 * The same names matchSTTWithSC tests one by one to limit which subsystem types may use them.
	 */
	static final String[] PREDEFINED_SERVICE_CLASSES = {
		"SYSTEM", "SYSSTC", "SYSSTC1", "SYSSTC2", "SYSSTC3", "SYSSTC4", "SYSSTC5"
	};	
	


	/**
	 * Checks run in a fixed order and stop at the first failure, since each one throws. A null sst
	 * never equals a literal, so with scName "SYSTEM" it fails the first check. Other service
	 * class names skip the first three checks.
	 */
	static final void  matchSTTWithSC(
		String sst
	,	String scName
	,	boolean percentileGoal
	,	boolean discretionaryGoal
	,	boolean shortResponseTimeGoal
	,	boolean responseTimeGoal
	,	boolean velocityGoal
	,	boolean cpuCritical
	,	boolean resourceGroup
	,	boolean multiPeriod
	)
	throws WSEMessage {
		
		if ("SYSTEM".equals(scName) && !"STC".equals(sst)) {
			throw new WSEError("9934", scName, sst );
		}

		// SYSSTC is limited to five subsystem types; SYSTEM above is limited to STC alone.
		if ("SYSSTC".equals(scName) &&
				!("STC".equals(sst) 
				|| "JES".equals(sst)
				|| "ASCH".equals(sst)
				|| "OMVS".equals(sst)
				|| "TSO".equals(sst)
				)) {
			throw new WSEError("9934", scName, sst );
		}

		// SYSSTC1 to SYSSTC5 are limited to STC and OMVS only.
		if (("SYSSTC1".equals(scName) 
				|| "SYSSTC2".equals(scName)
				|| "SYSSTC3".equals(scName)
				|| "SYSSTC4".equals(scName)
				|| "SYSSTC5".equals(scName)
				) &&
				!("STC".equals(sst) || "OMVS".equals(sst))) {
			throw new WSEError("9934", scName, sst );
		}

		// For CICS and IMS, the first two rules throw WSEError and the last two throw WSEWarning.
		// A warning is still thrown, so it ends the check; e.g. resourceGroup and multiPeriod both
		// true gives only "9932".
		if ("CICS".equals(sst) || "IMS".equals(sst)) {
			
			if (discretionaryGoal==true) {
				throw new WSEError("9926", sst);
			}
			
			// Only CICS/IMS and SYSH get goal checks; any other sst passes once the service class
			// name checks above pass.
			if (velocityGoal==true) {
				throw new WSEError("9927", sst);		
			}
			
			if (resourceGroup==true) {
				throw new WSEWarning("9932", sst);		
			}
			
			if (multiPeriod==true) {
				throw new WSEWarning("9933", sst);	
			}

		} else if ("SYSH".equals(sst)) {
			// Any of the three response-time kinds fails here, before the discretionary,
			// CPU-critical, resource-group and multi-period checks.
			if (responseTimeGoal || shortResponseTimeGoal || percentileGoal) {
				throw new WSEError("9928", sst);
			}
			
			if (discretionaryGoal==true) {
				throw new WSEError("9926", sst);
			}
			
			if (cpuCritical==true) {
				throw new WSEError("9929", sst);		
			}
			
			if (resourceGroup==true) {
				throw new WSEError("9930", sst);		
			}
			
			if (multiPeriod==true) {
				throw new WSEError("9931", sst);	
			}
			
		} 		
	}
	
	
	/**
	 * Fills the three lookup tables. It does not set nameSDHTInitialized, so a later xmlToUi call
	 * runs initNameSDHT again; because each put replaces the value under the same key, the table
	 * ends up the same.
	 */
	public static void init () {
		initQTFunctionLevelHT();
		initQTNameLengthHT();
		initNameSDHT();
	}
	
	
	
	
	static void initQTFunctionLevelHT() {
		
		// Each key is taken from QUALIFIER_TYPES by index, and the trailing comment gives the name
		// and the value in hex, e.g. index 5 maps to 17, shown as X'11'.
		qtFunctionLevelHT.put( QUALIFIER_TYPES[0], new Integer(1));  //	"AccountingInformation" X'01'
		qtFunctionLevelHT.put( QUALIFIER_TYPES[1], new Integer(2));  //	"CollectionName" X'02'
		qtFunctionLevelHT.put( QUALIFIER_TYPES[2], new Integer(2));  //	"ConnectionType" X'02'
		qtFunctionLevelHT.put( QUALIFIER_TYPES[3], new Integer(2));  //	"ConnectionTypeGroup" X'02'
		qtFunctionLevelHT.put( QUALIFIER_TYPES[4], new Integer(2));  //	"CorrelationInformation" X'02' 
		qtFunctionLevelHT.put( QUALIFIER_TYPES[5], new Integer(17)); //	"EWLMServiceClass" X'11'
		qtFunctionLevelHT.put( QUALIFIER_TYPES[6], new Integer(17)); //	"EWLMTransactionClass" X'11'
		qtFunctionLevelHT.put( QUALIFIER_TYPES[7], new Integer(1));  //	"LUName" X'01'
		qtFunctionLevelHT.put( QUALIFIER_TYPES[8], new Integer(1));  //	"LUNameGroup" X'01'
		qtFunctionLevelHT.put( QUALIFIER_TYPES[9], new Integer(1));  //	"NetID" X'01'
		qtFunctionLevelHT.put( QUALIFIER_TYPES[10], new Integer(1));  //	"NetIDGroup" X'01'
		qtFunctionLevelHT.put( QUALIFIER_TYPES[11], new Integer(2)); //	"PackageName" X'02'	 
		qtFunctionLevelHT.put( QUALIFIER_TYPES[12], new Integer(2)); //	"PackageNameGroup" X'02'	
		qtFunctionLevelHT.put( QUALIFIER_TYPES[13], new Integer(3)); //	"Perform" X'03'
		qtFunctionLevelHT.put( QUALIFIER_TYPES[14], new Integer(3)); //	"PerformGroup" X'03'	
		qtFunctionLevelHT.put( QUALIFIER_TYPES[15], new Integer(2)); //	"PlanName" X'02'
		qtFunctionLevelHT.put( QUALIFIER_TYPES[16], new Integer(2)); //	"PlanNameGroup" X'02'						
		qtFunctionLevelHT.put( QUALIFIER_TYPES[17], new Integer(4)); //	"Priority" X'04'
		qtFunctionLevelHT.put( QUALIFIER_TYPES[18], new Integer(3)); //	"ProcedureName" X'03'		
		qtFunctionLevelHT.put( QUALIFIER_TYPES[19], new Integer(7)); //	"ProcessName" X'07'
		qtFunctionLevelHT.put( QUALIFIER_TYPES[20], new Integer(11));//	"SchedulingEnvironment" X'0b'			
		qtFunctionLevelHT.put( QUALIFIER_TYPES[21], new Integer(11));//	"SubsystemCollection" X'0b'					
		qtFunctionLevelHT.put( QUALIFIER_TYPES[22], new Integer(1)); //	"SubsystemInstance" X'01'  
		qtFunctionLevelHT.put( QUALIFIER_TYPES[23], new Integer(1)); //	"SubsystemInstanceGroup" X'01'                
		qtFunctionLevelHT.put( QUALIFIER_TYPES[24], new Integer(1)); //	"SubsystemParameter" X'01'  
		qtFunctionLevelHT.put( QUALIFIER_TYPES[25], new Integer(11));//	"SysplexName" X'0b'   				 
		qtFunctionLevelHT.put( QUALIFIER_TYPES[26], new Integer(11));//	"SystemName" X'0b'	
		qtFunctionLevelHT.put( QUALIFIER_TYPES[27], new Integer(11));//	"SystemNameGroup" X'0b'   					
		qtFunctionLevelHT.put( QUALIFIER_TYPES[28], new Integer(1)); //	"TransactionClass" X'01'		 
		qtFunctionLevelHT.put( QUALIFIER_TYPES[29], new Integer(1)); //	"TransactionClassGroup" X'01'   	   
		qtFunctionLevelHT.put( QUALIFIER_TYPES[30], new Integer(1)); //	"TransactionName" X'01'	  
		qtFunctionLevelHT.put( QUALIFIER_TYPES[31], new Integer(1)); //	"TransactionNameGroup" X'01'               
		qtFunctionLevelHT.put( QUALIFIER_TYPES[32], new Integer(1)); //	"Userid" X'01'	 
		qtFunctionLevelHT.put( QUALIFIER_TYPES[33], new Integer(1)); //	"UseridGroup" X'01'   
			
		
	}
	
	static void initQTNameLengthHT() {
		
		// Index-based like the table above; e.g. "SubsystemParameter" (index 24) maps to 255 and
		// "ProcessName" (index 19) to 32.
		qtNameLengthHT.put( QUALIFIER_TYPES[0], new Integer(143));  //	"AccountingInformation"
		qtNameLengthHT.put( QUALIFIER_TYPES[1], new Integer(18));  //	"CollectionName"
		qtNameLengthHT.put( QUALIFIER_TYPES[2], new Integer(8));  //	"ConnectionType"
		qtNameLengthHT.put( QUALIFIER_TYPES[3], new Integer(8));  //	"ConnectionTypeGroup"
		qtNameLengthHT.put( QUALIFIER_TYPES[4], new Integer(12));  //	"CorrelationInformation"
		qtNameLengthHT.put( QUALIFIER_TYPES[5], new Integer(64)); //	"EWLMServiceClass"
		qtNameLengthHT.put( QUALIFIER_TYPES[6], new Integer(64)); //	"EWLMTransactionClass"
		qtNameLengthHT.put( QUALIFIER_TYPES[7], new Integer(8));  //	"LUName"
		qtNameLengthHT.put( QUALIFIER_TYPES[8], new Integer(8));  //	"LUNameGroup"
		qtNameLengthHT.put( QUALIFIER_TYPES[9], new Integer(8));  //	"NetID"
		qtNameLengthHT.put( QUALIFIER_TYPES[10], new Integer(8));  //	"NetIDGroup"
		qtNameLengthHT.put( QUALIFIER_TYPES[11], new Integer(8)); //	"PackageName"
		qtNameLengthHT.put( QUALIFIER_TYPES[12], new Integer(8)); //	"PackageNameGroup"
		qtNameLengthHT.put( QUALIFIER_TYPES[13], new Integer(8)); //	"Perform"
		qtNameLengthHT.put( QUALIFIER_TYPES[14], new Integer(8)); //	"PerformGroup"
		qtNameLengthHT.put( QUALIFIER_TYPES[15], new Integer(8)); //	"PlanName"
		qtNameLengthHT.put( QUALIFIER_TYPES[16], new Integer(8)); //	"PlanNameGroup"
		qtNameLengthHT.put( QUALIFIER_TYPES[17], new Integer(8)); //	"Priority"
		qtNameLengthHT.put( QUALIFIER_TYPES[18], new Integer(18)); //	"ProcedureName"
		qtNameLengthHT.put( QUALIFIER_TYPES[19], new Integer(32)); //	"ProcessName"
		qtNameLengthHT.put( QUALIFIER_TYPES[20], new Integer(16));//	"SchedulingEnvironment"
		qtNameLengthHT.put( QUALIFIER_TYPES[21], new Integer(8));//	"SubsystemCollection"
		qtNameLengthHT.put( QUALIFIER_TYPES[22], new Integer(8)); //	"SubsystemInstance"
		qtNameLengthHT.put( QUALIFIER_TYPES[23], new Integer(8)); //	"SubsystemInstanceGroup"
		qtNameLengthHT.put( QUALIFIER_TYPES[24], new Integer(255)); //	"SubsystemParameter"
		qtNameLengthHT.put( QUALIFIER_TYPES[25], new Integer(8));//	"SysplexName"
		qtNameLengthHT.put( QUALIFIER_TYPES[26], new Integer(8));//	"SystemName"
		qtNameLengthHT.put( QUALIFIER_TYPES[27], new Integer(8));//	"SystemNameGroup"
		qtNameLengthHT.put( QUALIFIER_TYPES[28], new Integer(8)); //	"TransactionClass"
		qtNameLengthHT.put( QUALIFIER_TYPES[29], new Integer(8)); //	"TransactionClassGroup"
		qtNameLengthHT.put( QUALIFIER_TYPES[30], new Integer(8)); //	"TransactionName"
		qtNameLengthHT.put( QUALIFIER_TYPES[31], new Integer(8)); //	"TransactionNameGroup"
		qtNameLengthHT.put( QUALIFIER_TYPES[32], new Integer(8)); //	"Userid"
		qtNameLengthHT.put( QUALIFIER_TYPES[33], new Integer(8)); //	"UseridGroup"
		
	}
	
	
	
	/**
	 * RESCHR_CG below is this set plus '%', and RESCHR2 holds all of these plus further
	 * punctuation such as '`', ':', '<', '>' and the double quote.
	 */
	static final char [] RESCHRS =
		{'?',';',',','.','/','\'','(',')','*','&','+','-','=',' '};
	
	static final char [] RESCHR_CG =
		{'?',';',',','.','/','\'','(',')','*','&','+','-','=',' ','%'};
	
	static final char [] RESCHR2 = {'?',';',',','.','/','\'','(',')','*','&','+','-','=',' ','`','~','!','%','^','{','}','|','\\', ':','<','>','[',']','\"'};
	
	static final String [] RESPREFX = 
	{
		"SYS"
	};
	
	/**
	 * RESPREFX plus "$SRM"; RESPREF3 holds the single prefix "SYS_".
	 */
	static final String [] RESPREF2 = 
	{
		"SYS", "$SRM"
	};
	
	static final String [] RESPREF3 = {"SYS_"};
	
	/**
	 * AEPROCF is upper-case letters plus '$', '#', '@' (29 characters); AEPROC adds the ten digits
	 * (39 characters).
	 */
	static final char [] AEPROCF = { 'A', 'B' ,'C' ,'D' ,'E' ,'F' ,'G' ,'H' ,'I' ,'J' ,'K' ,'L' ,'M' ,'N' ,'O' ,'P' ,'Q' ,'R' ,'S' ,'T' ,'U' ,'V' ,'W' ,'X' ,'Y' ,'Z' ,'$' ,'#' ,'@'};
	
	static final char [] AEPROC = { 'A', 'B' ,'C' ,'D' ,'E' ,'F' ,'G' ,'H' ,'I' ,'J' ,'K' ,'L' ,'M' ,'N' ,'O' ,'P' ,'Q' ,'R' ,'S' ,'T' ,'U' ,'V' ,'W' ,'X' ,'Y' ,'Z' ,'$' ,'#' ,'@'
		, '0', '1' ,'2' ,'3' ,'4' ,'5' ,'6' ,'7' ,'8' ,'9'};
	
	/**
	 * Digits plus the two wildcard characters WILDCARD_ONE_CHAR and WILDCARD_NON_OR_MORE_CHAR; the
	 * length constant that follows is 3.
	 */
	static final char [] QUAL_PERFORM_GROUP = { '0' ,'1' ,'2' ,'3' ,'4' ,'5' ,'6' ,'7' ,'8' ,'9', '%', '*'};
	static final int QUAL_PERFORM_GROUP_LEN = 3;


	/**
	 * Only the service class path has a '*' step, so it matches service classes under any child
	 * element of Workloads; the other paths name every step.
	 */
	static final String PATH_TO_SERVICE_CLASSES = "ServiceDefinition/Workloads/*/ServiceClass";	
	static final String PATH_TO_REPORT_CLASSES = "ServiceDefinition/ReportClasses/ReportClass";
	static final String PATH_TO_SERVICE_POLICIES = "ServiceDefinition/ServicePolicies/ServicePolicy";	
	static final String PATH_TO_CLASSIFICATION_GROUPS = "ServiceDefinition/ClassificationGroups/ClassificationGroup";
	static final String PATH_TO_CLASSIFICATION = "ServiceDefinition/Classifications/Classification";
	
	
	
	/**
	 * Eight blanks, the same width as MAX_NAME_LENGTH.
	 */
	public static final String NONE = "        ";
	
	
	/**
	 * A new encoder is made on each call because CharsetEncoder holds state, so one encoder cannot
	 * be shared between threads. Charset.forName throws UnsupportedCharsetException when the
	 * runtime has no IBM-1047 charset. The result is true only if every character of cs can be
	 * encoded.
	 */
	static boolean isRepresentableWithIBM1047 (String cs) {
		Charset charset = Charset.forName("IBM-1047");
		CharsetEncoder encoder = charset.newEncoder();
		if (encoder.canEncode(cs)){
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Set by xmlToUi just before its own initNameSDHT call; init() leaves it false.
	 */
	static boolean nameSDHTInitialized = false;
	static Hashtable nameSDHT = new Hashtable();
	
	/**
	 * Keys are PolicyElementFactory.getType results, mostly suffixed with ".Name". The first entry
	 * uses the bare scheduling environment type, so the type alone and its ".Name" key map to
	 * different labels.
	 */
	static void initNameSDHT() {
		nameSDHT.put( PolicyElementFactory.getType(SchedulingEnvironment.class),"Scheduling Environment");
		nameSDHT.put( PolicyElementFactory.getType(ServiceDefinition.class)+"."+"Name","Service Definition Name");
		nameSDHT.put( PolicyElementFactory.getType(ResourceGroup.class)+"."+"Name","Resource Group Name");
		nameSDHT.put( PolicyElementFactory.getType(Workload.class)+"."+"Name","Workload Name");
		nameSDHT.put( PolicyElementFactory.getType(ServiceClass.class)+"."+"Name","Service Class Name");
		nameSDHT.put( PolicyElementFactory.getType(ServicePolicy.class)+"."+"Name","Service Policy Name");
		nameSDHT.put( PolicyElementFactory.getType(ReportClass.class)+"."+"Name","Report Class Name");
		nameSDHT.put( PolicyElementFactory.getType(ClassificationGroup.class)+"."+"Name","Classification Group Name");
		nameSDHT.put( PolicyElementFactory.getType(QualifierName.class)+"."+"Name","Qualifier Name");
		nameSDHT.put( PolicyElementFactory.getType(ApplicationEnvironment.class)+"."+"Name","Application Environment Name");
		nameSDHT.put( PolicyElementFactory.getType(Resource.class)+"."+"Name","Resource Name");
		nameSDHT.put( PolicyElementFactory.getType(SchedulingEnvironment.class)+"."+"Name","Scheduling Environment Name");
		nameSDHT.put( PolicyElementFactory.getType(ResourceName.class)+"."+"Name","Resource Name");
	}




	/** Converts name tokens in XML convention to the user interface convention
	 * For example, ClassificationNameGroup goes to Classification Name Group
	 * and ClassificationFromTime goes to Classification From Time
	 */
	public static final String convertToLabel (String token) {
		// token must not be null. The loop notes the start of each run of capitals (upperFlag)
		// and, at the first lower-case letter after it, cuts the text before that last capital off
		// as a word. Trace for "ClassificationFromTime": at 'r' (i = 15) it appends
		// "Classification" and sets last = 14; at 'i' (i = 20) it appends " From" and sets last =
		// 19; the tail then adds " Time".
		StringBuffer sb = new StringBuffer();
		int last = 0;
		boolean upperFlag = false;
		for (int i = 0; i < token.length(); i++) {
			char c = token.charAt(i);
			if (Character.isUpperCase(c) && !upperFlag) {
				upperFlag = true;
			} else if (Character.isLowerCase(c) && upperFlag) {
				// A space goes in only once a word has been written, which is when last has moved
				// past 0.
				if (last != 0) {
					sb.append(" ");	
				}
				// Keeps the opening capital and its first lower-case letter together. For
				// "LUName", at 'a' (i = 3), 3 - 2 > 0, so "LU" is appended and last = 2; at i = 1
				// in "Classification" the test fails and nothing is cut.
				if (i - 2 > 0) {
					sb.append(token.substring(last, i - 1));
					last = i - 1;
				}
				upperFlag = false;
			}
		}
		// Writes the last word; for an empty token nothing is appended, so the result is "".
		if (last != 0) {
			sb.append(" ");	
		}
		sb.append(token.substring(last, token.length()));
		
		return sb.toString();
	}




	/**
	 * A full-name match in nameSDHT wins. Otherwise everything up to the first '.' is dropped and
	 * the rest is split into words, e.g. "Abc.FromTime" gives "From Time". A dot at index 0 is not
	 * stripped.
	 */
	public static String xmlToUi (String name) {
		
		if (!nameSDHTInitialized) {
			nameSDHTInitialized = true;
			initNameSDHT();
		}
		
		String nName = (String) nameSDHT.get(name);
		if (nName == null) {
			int iDot = name.indexOf('.');
			if (iDot > 0 ) {
				name = name.substring(iDot + 1);
			}	
			nName = convertToLabel(name);
		}
		
		return nName;
	}
	
	
	public static final String getUIType(Class elClass) {
		// When the name has no '.', lastIndexOf gives -1, so the substring starts at 0 and the
		// whole name is used.
		String fullName = elClass.getName();
		String lastName = fullName.substring(fullName.lastIndexOf('.') + 1);
		return PolicyConstant.xmlToUi(lastName);
	}

}
