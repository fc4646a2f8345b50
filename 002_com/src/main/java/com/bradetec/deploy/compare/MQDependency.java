package com.bradetec.deploy.compare;

import com.bradetec.sonicxq.ConnectionDependencyType;
import com.bradetec.sonicxq.ConnectionDocument;
import com.bradetec.sonicxq.ConnectionInfoType;
import com.bradetec.sonicxq.DependencyListType;
import com.bradetec.sonicxq.DependencyReportType;
import com.bradetec.sonicxq.ESBDependencyDocument;
import com.bradetec.sonicxq.EndpointDependencyType;
import com.bradetec.sonicxq.EndpointDocument;
import com.bradetec.sonicxq.EndpointInfoType;
import com.bradetec.sonicxq.ParamsType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.xmlbeans.XmlOptions;

/**
 * This class will be used to process a source container. 
 * It will generate a report of all configured MQ Destinations and Connection URLs
 * and the endpoints and connections that depend on them.
 * 
 * It extends the base class MQDependencyBase to gain access to esb objects common
 * to both MQDependency and MQRevDependency.
 */
public class MQDependency extends MQDependencyBase
{
	protected ESBDependencyDocument m_dependencyDoc;
	
	/**
	 * Keyed by formEndpointKey; each value lists the EndpointInfoType entries sharing that
	 * destination.
	 */
	protected HashMap m_endpointDependencyList = new HashMap();
	/**
	 * Keyed by connection URL; each value lists the ConnectionInfoType entries sharing that URL.
	 */
	protected HashMap m_connectionDependencyList = new HashMap();
	
	public MQDependency()
	{
		super();
		
		m_dependencyDoc = ESBDependencyDocument.Factory.newInstance();
		DependencyReportType dependencyReport = DependencyReportType.Factory.newInstance();
		DependencyListType dependencyList = DependencyListType.Factory.newInstance();
		dependencyReport.setDependencies(dependencyList);
		m_dependencyDoc.setESBDependency(dependencyReport);	
	}

	public void generateReport(File file, String containerName)
		throws IOException
	{
		XmlOptions opts = new XmlOptions();
	    opts.setSavePrettyPrint();
	    opts.setSavePrettyPrintIndent(4);

		m_dependencyDoc.getESBDependency().setSource(containerName);
		// m_reportDate comes from the base class and is written as given.
		m_dependencyDoc.getESBDependency().setDate(m_reportDate);
		
		m_dependencyDoc.save(file, opts);
	}
	
	protected void handleEndpoint(EndpointDocument endpoint)
	{
		EndpointDependencyType ep = null;
			
		// Find all Destination endpoints and record them and their dependencies
		ep = getEndpointData(endpoint);
		if(ep != null)
		{
			// If this is not an existing endpoint, add it to the list
			String key = formEndpointKey(ep);
			// Only the first endpoint for a key adds a destination entry; later ones just add to
			// its dependant list.
			ArrayList destinationAssociations = (ArrayList) m_endpointDependencyList.get(key);
			if(destinationAssociations == null)
			{
				m_mqDestinationList.add(ep);
	
				// Add an new set of endpoint dependencies for this endpoint/package
				destinationAssociations = new ArrayList();
				m_endpointDependencyList.put(key, destinationAssociations);
			}
			
			// Add the endpoint to the list of items that depend on the MQ Destination.
			
			EndpointInfoType epInfo = EndpointInfoType.Factory.newInstance();
			epInfo.setName(endpoint.getEndpoint().getName());
			epInfo.setConnectionName(endpoint.getEndpoint().getConnectionRef());
			destinationAssociations.add(epInfo);
		}
	}

	private EndpointDependencyType getEndpointData(EndpointDocument endpoint)
	{
		EndpointDependencyType ep = null;
		ParamsType params = endpoint.getEndpoint().getParams();
		
		if(params != null)
		{
			ep = EndpointDependencyType.Factory.newInstance();
			ParamsType.StringParam[] stringParams = params.getStringParamArray();
			for(int i = 0; i < stringParams.length; i++)
			{
				// Names must match exactly and case-sensitively; for a repeated name the last
				// value wins.
				if(stringParams[i].getName().compareTo("destination") == 0)
					ep.setDestinationName(stringParams[i].getStringValue());
				if(stringParams[i].getName().compareTo("type") == 0)
					ep.setDestinationType(stringParams[i].getStringValue());
				if(stringParams[i].getName().compareTo("durableSubscriber") == 0)
					ep.setDestinationIsDurable(stringParams[i].getStringValue());
			}
			

			// Connect the endpoint to the MQ Url using its connection name.
			// If the connection name does not map to an entry in the connection list
			// use the connection name for dependency analysis.
			String connUrl = getConnectionUrl(endpoint.getEndpoint().getConnectionRef());
			if(connUrl == null)
			{
				connUrl = endpoint.getEndpoint().getConnectionRef();
			}
			ep.setDependencyURL(connUrl);
			
		}
		
		return ep;
	}
	
	protected String getConnectionUrl(String esbConnectionName)
	{
		
		for(int i = 0; i < m_mqConnectionList.size(); i++)
		{
			ConnectionDependencyType connData= (ConnectionDependencyType) m_mqConnectionList.get(i);
			ConnectionInfoType[] connectionInfo = connData.getConnectionInfoArray();
			for(int j = 0; j < connectionInfo.length; j ++)
			{
				// Throws if the endpoint has no connection ref, as compareTo needs a non-null
				// receiver.
				if(esbConnectionName.compareTo(connectionInfo[j].getConnectionName()) == 0)
				{
					return connData.getDependencyURL();
				}
			}
		}
		
		return null;
	}
	
	public static String formEndpointKey(EndpointDependencyType ep)
	{
		String key = ep.getDependencyURL() + ep.getDestinationType() + ep.getDestinationName();
		return key;
	}

	protected void completeConnectionAnalysis()
	{
		ConnectionDependencyType[] connectionDependencies = 
			(ConnectionDependencyType[]) m_mqConnectionList.toArray(new ConnectionDependencyType[0]);
		for(int i = 0; i < connectionDependencies.length; i++)
		{
			String key = connectionDependencies[i].getDependencyURL();
			// Every list entry was put into this map under its URL, so the lookup finds a list.
			ArrayList dependencyList= (ArrayList)m_connectionDependencyList.get(key);
			ConnectionInfoType[] dependencies = 
				(ConnectionInfoType[]) dependencyList.toArray(new ConnectionInfoType[0]);
			connectionDependencies[i].setConnectionInfoArray(dependencies);
		}
		m_dependencyDoc.getESBDependency().getDependencies().setConnectionDependencyArray(connectionDependencies);
	}
	
	protected void completeEndpointAnalysis()
	{
		EndpointDependencyType[] endpointDependencies =
			(EndpointDependencyType[])m_mqDestinationList.toArray(new EndpointDependencyType[0]);
		for(int i = 0; i < endpointDependencies.length; i++)
		{
			String key = formEndpointKey(endpointDependencies[i]);
			// Every destination entry was registered under this key when it was added, so the
			// lookup finds a list.
			ArrayList dependencyList = (ArrayList)m_endpointDependencyList.get(key);
			EndpointInfoType[] dependencies =
				(EndpointInfoType[]) dependencyList.toArray(new EndpointInfoType[0]);
			endpointDependencies[i].setEndpointInfoArray(dependencies);
		}
		m_dependencyDoc.getESBDependency().getDependencies().setEndpointDependencyArray(endpointDependencies);
	}
	
	protected void handleConnection(ConnectionDocument connection)
	{
		ConnectionDependencyType conn = null;
			
		// Find all connections and record them and their dependencies
		conn = getConnectionData(connection);
		if(conn != null)
		{
			// If this is not an existing URL, add it to the list
			String key = conn.getDependencyURL();
			ArrayList urlAssociations = (ArrayList) m_connectionDependencyList.get(key);
			if(urlAssociations == null)
			{
				m_mqConnectionList.add(conn);

				// Add an new set of connection dependencies for this URL
				urlAssociations = new ArrayList();
				m_connectionDependencyList.put(key, urlAssociations);
			}
			
			// Add the connection to the list of items that depend on the URL.
			
			ConnectionInfoType connectionInfo = ConnectionInfoType.Factory.newInstance();
			connectionInfo.setConnectionName(connection.getConnection().getName());
			urlAssociations.add(connectionInfo);
		}
	}

	private ConnectionDependencyType getConnectionData(ConnectionDocument connection)
	{
		ConnectionDependencyType conn = null;
		ParamsType params = connection.getConnection().getParams();
		
		if(params != null)
		{
			conn = ConnectionDependencyType.Factory.newInstance();
			ParamsType.StringParam[] stringParams = params.getStringParamArray();
			for(int i = 0; i < stringParams.length; i++)
			{
				if(stringParams[i].getName().compareTo("url") == 0)
					conn.setDependencyURL(stringParams[i].getStringValue());
			}
		}
		
		return conn;
	}


	public ArrayList getMqDestinationList()
	{
		return m_mqDestinationList;
	}
	public ArrayList getMqConnectionList()
	{
		return m_mqConnectionList;
	}
	public HashMap getMqDestinationDependencyList()
	{
		return m_endpointDependencyList;
	}
	public HashMap getMqConnectionDependencyList()
	{
		return m_connectionDependencyList;
	}
}
