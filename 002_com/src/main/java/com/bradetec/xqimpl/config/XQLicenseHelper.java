/*
 * Looks up the control code config and the timestamp config for one major/minor version, then
 * validate decodes the code, sorts it by product constant and, for evaluation products, checks the
 * days left against the stored timestamp. On success validate builds a banner text with edition,
 * serial and any evaluation notice. getLicenseText and isEnterprise only reflect a license after
 * validate has run; before that they return null and false.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.Version;
import com.bradetec.xqimpl.util.crypto.DES;
import com.bradetec.xqimpl.util.license.LicenseDecoder;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.io.BufferedWriter;
import java.io.StringWriter;

public class XQLicenseHelper {

	protected static final int     PRODUCT_PRODUCTION           			= 2488;
	protected static final int     PRODUCT_DEVELOPER            			= 2033;
	protected static final int     PRODUCT_EVALUATION           			= 2030;
	protected static final int     PRODUCT_ENTERPRISE           			= 2034;
	protected static final int     PRODUCT_ENTERPRISE_DEVELOPER 			= 9033;
	protected static final int     PRODUCT_ENTERPRISE_EVALUATION 			= 9030;

	private   boolean			m_Enterprise		= false;
	private XQLicenseCodeConfig		m_license;
	private XQLicenseTimestampConfig	m_timestamp;
	private String				m_licenseText;
	private String				m_version;

  	public XQLicenseHelper(XQConfigManager xqConfigMgr) throws Exception {
		this(xqConfigMgr, Version.getMajorMinorVersion());
  	}

  	public XQLicenseHelper(XQConfigManager xqConfigMgr, String version) throws Exception {
		m_version = version;
		// The code and the timestamp are looked up under different versioned paths; either cast
		// throws ClassCastException if the manager returns another type.
		m_license = (XQLicenseCodeConfig) xqConfigMgr.lookup("controlcode", "license/sonicxq/container/" + m_version);
		m_timestamp = (XQLicenseTimestampConfig) xqConfigMgr.lookup("timestamp", "license/sonicxq/" + m_version);
  	}

	public static final void checkLicense(String code) throws Exception {
		checkLicense(code, Version.getMajorMinorVersion());
	}

	/**
	 * A code counts as valid when LicenseDecoder can be constructed from it; any failure is
	 * replaced by a generic message that includes the code but drops the cause.
	 */
	public static final void checkLicense(String code, String version) throws Exception {
		try {
			new LicenseDecoder(version, code);
		}
		catch ( Exception ex ) {
			throw new Exception("Invalid Control Code. Please be sure that the license key (" + code + ") is correct.");
		}
	}


	public String getLicenseKey() {
		return m_license.getControlCode();
	}

	public long getTimeStamp() {
		return m_timestamp.getTimestamp();
	}
	public String getLicenseText() {
		return m_licenseText;
	}

	public boolean isEnterprise() {
		return m_Enterprise;
	}

	public void validate() throws Exception {

		// this will throw an exception if not valid.
		LicenseDecoder licenseDecoder = null;

		try {
		    licenseDecoder = new LicenseDecoder(m_version, getLicenseKey());
		}
		catch(Exception e) {
			throw new Exception("Invalid Control Code (" + e.getMessage() + "). Please be sure that the license key entered in the DS (" + getLicenseKey() + ") is correct.");
		}

		XQLog log = XQLogImpl.getInstance();

		String message = null;
        String expiration = null;
		String partner = null;

		String product;

		// The production product adds no edition suffix to the banner; the enterprise products and
		// the enterprise evaluation product also set m_Enterprise.
		switch (licenseDecoder.getProduct()) {
    		case PRODUCT_PRODUCTION:
    		    product = null;
    		    break;
    		case PRODUCT_DEVELOPER:
    		    product = "Developer Edition";
    		    break;
    		case PRODUCT_EVALUATION:
	    	// Both evaluation products share the expiry check below; the inner test only picks the
	    	// label and the enterprise flag.
	    	case PRODUCT_ENTERPRISE_EVALUATION:
    			if (licenseDecoder.getProduct() == PRODUCT_ENTERPRISE_EVALUATION){
    				product = "Enterprise Evaluation Edition";
    				m_Enterprise = true;
    			} else {
    				product = "Evaluation Edition";
    			}

    		    DES des = new DES();
    		    // The stored timestamp is decrypted with the evaluation product constant as the
    		    // second argument; a result later than the current clock makes timeUsed negative
    		    // and is treated as corruption.
    		    long timestamp = des.decryptLong(getTimeStamp(), PRODUCT_EVALUATION);
    		    long timeUsed = System.currentTimeMillis() - timestamp;
    	        if (timeUsed < 0) throw new Exception("Timestamp from DS is corrupt. Could not validate the license key.");

    	        // Integer division truncates partial days, e.g. with getCount() 30 and 29.9 days
    	        // used, daysUsed is 29 and daysLeft is 1, so the text says "1 day.".
    	        long daysUsed = timeUsed / (24 * 60 * 60 * 1000);

    	        int daysAllowed = licenseDecoder.getCount();
    	        int daysLeft = daysAllowed - (int)daysUsed;

    	        // At zero or fewer days left, an error is logged and validation fails before any
    	        // banner is built.
    	        if (daysLeft <= 0) {
    	           log.logError(
        	        	"This " + daysAllowed + "-day evaluation version of Sonic ESB has expired. " +
        	        	"If you wish to inquire about purchasing a license or extending " +
        	        	"the evaluation period, please contact the Sonic team at eval@vendor.example." );

    	           throw new Exception("License Key Expired.");
    	        }

    	        message = "You are currently using a time limited evaluation version of Sonic ESB. If you have any questions please contact eval@vendor.example.";
    	        expiration = "The evaluation version will expire in " + daysLeft + ((daysLeft > 1) ? " days." : " day.");

    		    break;
    		case PRODUCT_ENTERPRISE:
    			product = "Enterprise Edition";
				m_Enterprise = true;
				break;
    		case PRODUCT_ENTERPRISE_DEVELOPER:
				product = "Enterprise Developer Edition";
				m_Enterprise = true;
				break;
    		// An unknown product code fails validation, leaving m_licenseText unchanged.
    		default:
	    	    throw new Exception("Invalid product code: " + licenseDecoder.getProduct());
		}

		String serial = "Serial Number: " + licenseDecoder.getSerial();

		try {
		    StringWriter writer = new StringWriter();
		    BufferedWriter bw = new BufferedWriter(writer);

		    bw.newLine();
		    bw.newLine();

			bw.write('\t' + Version.getProductDisplayName() + " " +Version.getReleaseDisplayName() + (product != null ? " " + product : "") + " [" + serial + "]");

		    bw.newLine();
			bw.write('\t' + Version.getReleaseName());
		    bw.newLine();
			if ( partner != null ) {
				bw.write('\t' + partner);
		        bw.newLine();
			}
			bw.write ('\t' + Version.getCopyrightInfo());
		    bw.newLine();
			bw.write("\tAll Rights Reserved.");
		    bw.newLine();
		    bw.newLine();

			if ( message != null ) {
				bw.write( message );
		        bw.newLine();
		        bw.newLine();
			}

			if ( expiration != null ) {
				bw.write( expiration );
		        bw.newLine();
		        bw.newLine();
			}

		    bw.flush();
		    bw.close();

		    m_licenseText = writer.toString();
		}
		catch (Exception ex) {
		    log.logWarning(ex);
		}
	}
}
