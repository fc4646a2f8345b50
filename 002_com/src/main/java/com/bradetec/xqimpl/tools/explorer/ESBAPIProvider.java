package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.esb.mgmtapi.ESBAPI;
import com.bradetec.esb.mgmtapi.ESBAPIFactory;
import com.bradetec.ma.gui.util.Helper;

import java.util.HashMap;
import java.util.Map;

/**
 * The singleton class provides ESBAPI instances, cached per connection.
 */
public class ESBAPIProvider {
	/**
	 * Keyed by getHashKey, so two ConnectionInfo objects with the same domain and URL share one
	 * ESBAPI.
	 */
	private Map m_esbAPIMap = new HashMap();
	private static ESBAPIProvider m_esbApiProvider = new ESBAPIProvider();

	/**
	 * @return the only instance of this singleton class.
	 */
	public static ESBAPIProvider getInstance() {
		return m_esbApiProvider;
	}

	private ESBAPIProvider() {

	}

	/**
	 * based on Connection info, create a new ESBAPI.
	 * 
	 * @param connInfo
	 *            connection info.
	 * @return new ESBAPI.
	 */
	private ESBAPI createESBAPI(ConnectionInfo connInfo) {

		ESBAPIFactory f = ESBAPIFactory.createESBAPIFactory();
		ESBAPI c = f.createAPI(connInfo.getDomain(), connInfo.getCnxnUrl(),
				connInfo.getUserName(), connInfo.getPassword());
		// Caching happens here rather than in getESBAPI, so any call to createESBAPI replaces an
		// existing entry for the same key.
		m_esbAPIMap.put(getHashKey(connInfo), c);
		return c;
	}

	/**
	 * delete ESBAPI with the given connection info.
	 * 
	 * @param connInfo
	 *            connection info.
	 */
	public void deleteESBAPI(ConnectionInfo connInfo) {
		Helper.logDebugMessage("deleteESBAPI(" + connInfo + ")" + " > "
				+ this.getClass().getName());

		// Goes through getESBAPI, so deleting an uncached connection first creates an API and then
		// disposes it.
		ESBAPI api = getESBAPI(connInfo);
		api.dispose();
		m_esbAPIMap.remove(getHashKey(connInfo));

	}

	/**
	 * retrieve ESBAPI for the given connection info. If it doesn't exist, try
	 * to create it.
	 * 
	 * @param connInfo
	 *            connection info.
	 * @return ESBAPI with the given connection info.
	 */
	public ESBAPI getESBAPI(ConnectionInfo connInfo) {
		ESBAPI c = (ESBAPI) m_esbAPIMap.get(getHashKey(connInfo));
		if (c == null)
			c = createESBAPI(connInfo);
		return c;
	}

	/**
	 * based on ConnectionInfo, generate hash key to be used with hash map.
	 * 
	 * @param info
	 *            connection info.
	 * @return lower-cased domain (or "<na>") and connection URL, separated by ':'.
	 */
	public static String getHashKey(ConnectionInfo info) {
		String domain = info.getDomain();
		if (domain == null || domain.trim().length()==0)
			domain = "<na>";
		// Only the domain is lower-cased; URLs differing in case yield different keys.
		return domain.toLowerCase() + ":" + info.getCnxnUrl();
	}
}
