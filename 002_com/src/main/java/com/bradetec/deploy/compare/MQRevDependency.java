package com.bradetec.deploy.compare;

import com.bradetec.sonicxq.ConnectionDocument;
import com.bradetec.sonicxq.ConnectionRevDependencyType;
import com.bradetec.sonicxq.ESBRevDependencyDocument;
import com.bradetec.sonicxq.EndpointDocument;
import com.bradetec.sonicxq.EndpointRevDependencyType;
import com.bradetec.sonicxq.ParamsType;
import com.bradetec.sonicxq.RevDependencyListType;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.XmlOptions;

/**
 * This class will be used to process a source container. 
 * It will generate a reverse dependency report listing each endpoint with its
 * MQ Destination settings and each connection with its URL.
 * 
 * It extends the base class MQDependencyBase to gain access to esb objects common
 * to both MQDependency and MQRevDependency.
 */
public class MQRevDependency extends MQDependencyBase
{
	private ESBRevDependencyDocument m_dependencyDoc;
	
	public MQRevDependency()
	{
		super();
		
		m_dependencyDoc = ESBRevDependencyDocument.Factory.newInstance();
		RevDependencyListType dependencyList = RevDependencyListType.Factory.newInstance();
		m_dependencyDoc.setESBRevDependency(dependencyList);	
	}

	public void generateReport(File file, String containerName)
		throws IOException
	{
		XmlOptions opts = new XmlOptions();
	    opts.setSavePrettyPrint();
	    opts.setSavePrettyPrintIndent(4);

		m_dependencyDoc.getESBRevDependency().setSource(containerName);
		m_dependencyDoc.getESBRevDependency().setDate(m_reportDate);
		
		m_dependencyDoc.save(file, opts);
	}
	
	protected void handleEndpoint(EndpointDocument endpoint)
	{
		EndpointRevDependencyType ep = null;
		boolean dependencyFound = false;
			
		// Find all Destination endpoints
		ParamsType params = endpoint.getEndpoint().getParams();
		
		// If there are any parameters, check for destination, type and durableSubscriber
		if(params != null)
		{
			ep = EndpointRevDependencyType.Factory.newInstance();
			ep.setEndpointName(endpoint.getEndpoint().getName());
			ParamsType.StringParam[] stringParams = params.getStringParamArray();
			// An endpoint is listed if it has any of the three params; ones it lacks are left
			// unset.
			for(int i = 0; i < stringParams.length; i++)
			{
				if(stringParams[i].getName().compareTo("destination") == 0)
				{
					ep.setDestinationName(stringParams[i].getStringValue());
					dependencyFound = true;
				}
				if(stringParams[i].getName().compareTo("type") == 0)
				{
					ep.setDestinationType(stringParams[i].getStringValue());
					dependencyFound = true;
				}
				if(stringParams[i].getName().compareTo("durableSubscriber") == 0)
				{
					ep.setDestinationIsDurable(stringParams[i].getStringValue());
					dependencyFound = true;
				}
			}
			
			// If any dependency found, then add it to the list
			if(dependencyFound)
			{
				m_mqDestinationList.add(ep);
			}
		}
	}

	protected void completeEndpointAnalysis()
	{
		EndpointRevDependencyType[] endpointDependencies =
			(EndpointRevDependencyType[])m_mqDestinationList.toArray(new EndpointRevDependencyType[0]);
		m_dependencyDoc.getESBRevDependency().setEndpointRevDependencyArray(endpointDependencies);
	}
	
	protected void handleConnection(ConnectionDocument connection)
	{
		ConnectionRevDependencyType conn = null;
		boolean dependencyFound = false;
			
		// Find all connections with a URL and record them
		ParamsType params = connection.getConnection().getParams();
		
		if(params != null)
		{
			conn = ConnectionRevDependencyType.Factory.newInstance();
			conn.setConnectionName(connection.getConnection().getName());
			ParamsType.StringParam[] stringParams = params.getStringParamArray();
			for(int i = 0; i < stringParams.length; i++)
			{
				// Exact, case-sensitive match; if "url" repeats, the last value is kept.
				if(stringParams[i].getName().compareTo("url") == 0)
				{
					conn.setUrl(stringParams[i].getStringValue());
					dependencyFound = true;
				}
			}
			
			// If any dependency found, then add it to the list
			if(dependencyFound)
			{
				m_mqConnectionList.add(conn);
			}
		}
	}
	protected void completeConnectionAnalysis()
	{
		ConnectionRevDependencyType[] connectionDependencies = 
			(ConnectionRevDependencyType[]) m_mqConnectionList.toArray(new ConnectionRevDependencyType[0]);
		m_dependencyDoc.getESBRevDependency().setConnectionRevDependencyArray(connectionDependencies);
	}
}
