package com.ibm.wlm.sld;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

/**
 * The SAX Parser class for a ServiceDefinition.
 * <p>The ServiceDefinitionParser parses an XML tagged WLM policy and returns the corresponding
 * ServiceDefinition object structure in memory.</p>
 *
 * <p>The parser extends the PolicySAXParser class.</p>
 *
 * @see com.ibm.wlm.sld.ServiceDefinition ServiceDefinition
 * @see com.ibm.wlm.sld.PolicyElement PolicyElement
 */
public class ServiceDefinitionParser extends PolicySAXParser {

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
	// Constructors
	//*****************************************************************************

	/**
	 * Constructs a new ServiceDefinition parser. This is equivalent to
	 * <code>ServiceDefinitionParser(PolicyNamespace.namespace)</code>
	 * @throws SAXException thrown by the underlying parser.
	 * @see #ServiceDefinitionParser(PolicyNamespace[]) ServiceDefinitionParser(PolicyNamespace[])
	 */
	public ServiceDefinitionParser() throws SAXException
	{
		// By default every namespace in PolicyNamespace.namespace is accepted.
		this(PolicyNamespace.namespace);
	}

	/**
	 * Constructs a new ServiceDefinition parser for the given namespaces.
	 * @param ns List of the function levels which are supported by this parser.
	 * @throws SAXException thrown by the underlying parser.
	 * @see com.ibm.wlm.sld.PolicyNamespace PolicyNamespace
	 */
	public ServiceDefinitionParser(PolicyNamespace[] ns) throws SAXException
	{
		// Only documents in one of these namespaces are supported by this parser.
		super(ns);
	}

	//*****************************************************************************
	// Parse methods
	//*****************************************************************************

	public ServiceDefinition parse(String filename) throws IOException, SAXException
	{
		// The result of parseFile is cast to ServiceDefinition. A document whose root yields
		// another element type causes a ClassCastException.
		return (ServiceDefinition)parseFile(filename);
	}

	public ServiceDefinition parse(String filename, PolicyErrorList warnings) throws IOException, SAXException
	{
		// The warnings list is passed on to parseFile. Cast rules are the same as for
		// parse(String).
		return (ServiceDefinition)parseFile(filename, warnings);
	}

	public ServiceDefinition parseWithCompletion(String filename, PolicyErrorList warnings) throws IOException, SAXException
	{
		// This delegates to parseFileWithCompletion with the given warnings list. Cast rules are
		// the same as for parse(String).
		return (ServiceDefinition)parseFileWithCompletion(filename, warnings);
	}

	/**
	 * This method parses the input byte stream and returns
	 * the corresponding ServiceDefinition object structure in memory.
	 *
	 * @param byteStream the stream containing the policy
	 * @return a newly created ServiceDefinition object
	 * @exception IOException thrown if the stream could not be read
	 * @exception SAXException thrown by the underlying parser
	 */
	public ServiceDefinition parse(InputStream byteStream) throws IOException, SAXException
	{
		// The stream is handed to parseByteStream, and the result must be a ServiceDefinition, or
		// a ClassCastException follows.
		return (ServiceDefinition)parseByteStream(byteStream);
	}

	public ServiceDefinition parse(InputStream byteStream, PolicyErrorList warnings) throws IOException, SAXException
	{
		// This is the stream variant that passes the warnings list on to parseByteStream.
		return (ServiceDefinition)parseByteStream(byteStream,warnings);
	}

	public ServiceDefinition parseWithCompletion(InputStream byteStream, PolicyErrorList warnings) throws IOException, SAXException
	{
		// This is the stream variant of parseWithCompletion and delegates to
		// parseByteStreamWithCompletion.
		return (ServiceDefinition)parseByteStreamWithCompletion(byteStream,warnings);
	}
}
