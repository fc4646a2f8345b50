/*
 * Backs one ProcessMap XML element, reading and writing its five child elements and six attributes
 * directly in the XMLBeans store reached through get_store(), with no Java fields holding the
 * values. Child elements are found by QName in the sonicxq namespace and attributes by unqualified
 * QName, and each element accessor works on the first child of that name, index 0. Every method
 * that touches the store itself runs under monitor() and calls check_orphaned first. The element
 * setters instead hand off to generatedSetterHelperImpl. Getters report an absent node as null,
 * except getTrackingLevel, which returns 0.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ProcessMapType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Each instance is a view over one node in the store, and the accessors below read and write that
 * node every time they are called.
 */
public class ProcessMapTypeImpl extends XmlComplexContentImpl implements ProcessMapType {
    private static final long serialVersionUID = 1L;
    /**
     * The superclass keeps sType, which ties this object to its schema type.
     */
    public ProcessMapTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Child element names, all qualified by the sonicxq namespace; each one is the key passed to
     * the store to find, count, add or remove that child.
     */
    private static final QName FAULTENDPOINT$0 = new QName("http://www.bradetec.com/sonicxq", "faultEndpoint");
    private static final QName REJECTENDPOINT$2 = new QName("http://www.bradetec.com/sonicxq", "rejectEndpoint");
    private static final QName TRACKINGDETAILSENDPOINT$4 = new QName("http://www.bradetec.com/sonicxq", "trackingDetailsEndpoint");
    private static final QName EXITENDPOINTS$6 = new QName("http://www.bradetec.com/sonicxq", "exitEndpoints");
    private static final QName STEPS$8 = new QName("http://www.bradetec.com/sonicxq", "steps");
    /**
     * Attribute names use an empty namespace URI, so they match unprefixed attributes on the
     * ProcessMap element, such as name="...".
     */
    private static final QName NAME$10 = new QName("", "name");
    private static final QName ENTRYREF$12 = new QName("", "entry_ref");
    private static final QName QOS$14 = new QName("", "QoS");
    private static final QName TIMETOLIVE$16 = new QName("", "timeToLive");
    private static final QName TRACKINGLEVEL$18 = new QName("", "trackingLevel");
    private static final QName ONRAMPREFERENCE$20 = new QName("", "onRampReference");
    
    /**
     * Returns the first faultEndpoint child, or null when there is none. The returned object is
     * live and backed by the store, so edits made through it change this document.
     */
    public com.bradetec.sonicxq.EndpointRefMapType getFaultEndpoint()
        {
            // monitor() is the lock shared with the rest of the document, so this read cannot
            // interleave with another thread editing the same tree.
            synchronized (monitor())
            {
                // Throws if this object has been detached from its document, for example after its
                // element was removed, instead of reading a store it no longer belongs to.
                check_orphaned();
                com.bradetec.sonicxq.EndpointRefMapType target = null;
                // Index 0 picks the first faultEndpoint child, and the cast holds because the
                // schema binds that element to EndpointRefMapType.
                target = (com.bradetec.sonicxq.EndpointRefMapType)get_store().find_element_user(FAULTENDPOINT$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
    /**
     * Counts matching children instead of fetching one, so the result is true for one or more
     * faultEndpoint elements.
     */
    public boolean isSetFaultEndpoint()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // count_elements returns 0 when the child is absent, which gives false here.
                return get_store().count_elements(FAULTENDPOINT$0) != 0;
            }
        }
        
    /**
     * With the singleton kind and index 0, generatedSetterHelperImpl copies the argument's
     * contents into the first faultEndpoint child and creates that child first when it is absent.
     * The argument object itself is not inserted into the tree.
     */
    public void setFaultEndpoint(com.bradetec.sonicxq.EndpointRefMapType faultEndpoint)
        {
            generatedSetterHelperImpl(faultEndpoint, FAULTENDPOINT$0, 0,
                org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
    /**
     * Appends a new empty faultEndpoint child and returns it so the caller can fill it in.
     */
    public com.bradetec.sonicxq.EndpointRefMapType addNewFaultEndpoint()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bradetec.sonicxq.EndpointRefMapType target = null;
                // add_element_user appends after any existing faultEndpoint. If one was already
                // present, getFaultEndpoint still returns the earlier one at index 0, so check
                // isSetFaultEndpoint first when a single child is intended.
                target = (com.bradetec.sonicxq.EndpointRefMapType)get_store().add_element_user(FAULTENDPOINT$0);
                return target;
            }
        }
        
    /**
     * Removes only the first faultEndpoint child. Any later duplicate then becomes index 0.
     */
    public void unsetFaultEndpoint()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, objects previously returned for this child are detached, and
                // their own check_orphaned calls will throw.
                get_store().remove_element(FAULTENDPOINT$0, 0);
            }
        }

        /**
         * Gets the "rejectEndpoint" element
         */
        public com.bradetec.sonicxq.EndpointRefMapType getRejectEndpoint()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bradetec.sonicxq.EndpointRefMapType target = null;
                // Same lookup as for the fault endpoint, keyed by REJECTENDPOINT$2. The null check
                // only turns an absent child into a null result.
                target = (com.bradetec.sonicxq.EndpointRefMapType)get_store().find_element_user(REJECTENDPOINT$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "rejectEndpoint" element
         */
        public boolean isSetRejectEndpoint()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True for one or more rejectEndpoint children, because it counts rather than
                // fetches.
                return get_store().count_elements(REJECTENDPOINT$2) != 0;
            }
        }

        /**
         * Sets the "rejectEndpoint" element
         */
        public void setRejectEndpoint(com.bradetec.sonicxq.EndpointRefMapType rejectEndpoint)
        {
            // Replaces the first rejectEndpoint's contents, or creates that child, in the same way
            // as setFaultEndpoint.
            generatedSetterHelperImpl(rejectEndpoint, REJECTENDPOINT$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }

        /**
         * Appends and returns a new empty "rejectEndpoint" element
         */
        public com.bradetec.sonicxq.EndpointRefMapType addNewRejectEndpoint()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bradetec.sonicxq.EndpointRefMapType target = null;
                // Appends after any existing rejectEndpoint, so getRejectEndpoint keeps returning
                // the earlier one.
                target = (com.bradetec.sonicxq.EndpointRefMapType)get_store().add_element_user(REJECTENDPOINT$2);
                return target;
            }
        }

        /**
         * Unsets the "rejectEndpoint" element
         */
        public void unsetRejectEndpoint()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Index 0 removes only the first rejectEndpoint.
                get_store().remove_element(REJECTENDPOINT$2, 0);
            }
        }

        /**
         * Gets the "trackingDetailsEndpoint" element
         */
        public com.bradetec.sonicxq.EndpointRefMapType getTrackingDetailsEndpoint()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bradetec.sonicxq.EndpointRefMapType target = null;
                // Returns the live first trackingDetailsEndpoint child, or null when it is absent.
                target = (com.bradetec.sonicxq.EndpointRefMapType)get_store().find_element_user(TRACKINGDETAILSENDPOINT$4, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "trackingDetailsEndpoint" element
         */
        public boolean isSetTrackingDetailsEndpoint()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Reports presence by count, so any number above zero reads as set.
                return get_store().count_elements(TRACKINGDETAILSENDPOINT$4) != 0;
            }
        }

        /**
         * Sets the "trackingDetailsEndpoint" element
         */
        public void setTrackingDetailsEndpoint(com.bradetec.sonicxq.EndpointRefMapType trackingDetailsEndpoint)
        {
            // Copies the argument into the first trackingDetailsEndpoint child, which is created
            // if missing.
            generatedSetterHelperImpl(trackingDetailsEndpoint, TRACKINGDETAILSENDPOINT$4, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }

        /**
         * Appends and returns a new empty "trackingDetailsEndpoint" element
         */
        public com.bradetec.sonicxq.EndpointRefMapType addNewTrackingDetailsEndpoint()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bradetec.sonicxq.EndpointRefMapType target = null;
                // The new element goes after any existing one of the same name.
                // getTrackingDetailsEndpoint still reads index 0.
                target = (com.bradetec.sonicxq.EndpointRefMapType)get_store().add_element_user(TRACKINGDETAILSENDPOINT$4);
                return target;
            }
        }

        /**
         * Unsets the "trackingDetailsEndpoint" element
         */
        public void unsetTrackingDetailsEndpoint()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first trackingDetailsEndpoint child.
                get_store().remove_element(TRACKINGDETAILSENDPOINT$4, 0);
            }
        }

        /**
         * Gets the "exitEndpoints" element
         */
        public com.bradetec.sonicxq.ExitEndpointsMapType getExitEndpoints()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bradetec.sonicxq.ExitEndpointsMapType target = null;
                // The cast is to ExitEndpointsMapType, the type the schema binds to exitEndpoints.
                // As with the endpoint getters, the result is live.
                target = (com.bradetec.sonicxq.ExitEndpointsMapType)get_store().find_element_user(EXITENDPOINTS$6, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "exitEndpoints" element
         */
        public boolean isSetExitEndpoints()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence test by count, the same as for the endpoint children.
                return get_store().count_elements(EXITENDPOINTS$6) != 0;
            }
        }

        /**
         * Sets the "exitEndpoints" element
         */
        public void setExitEndpoints(com.bradetec.sonicxq.ExitEndpointsMapType exitEndpoints)
        {
            // Singleton setter: it overwrites the first exitEndpoints child's contents, or creates
            // that child.
            generatedSetterHelperImpl(exitEndpoints, EXITENDPOINTS$6, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }

        /**
         * Appends and returns a new empty "exitEndpoints" element
         */
        public com.bradetec.sonicxq.ExitEndpointsMapType addNewExitEndpoints()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bradetec.sonicxq.ExitEndpointsMapType target = null;
                // Appends an empty exitEndpoints child, which the caller then populates through
                // the returned object.
                target = (com.bradetec.sonicxq.ExitEndpointsMapType)get_store().add_element_user(EXITENDPOINTS$6);
                return target;
            }
        }

        /**
         * Unsets the "exitEndpoints" element
         */
        public void unsetExitEndpoints()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes only the first exitEndpoints child.
                get_store().remove_element(EXITENDPOINTS$6, 0);
            }
        }

        /**
         * Gets the "steps" element
         */
        public com.bradetec.sonicxq.ItineraryStepsMapType getSteps()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bradetec.sonicxq.ItineraryStepsMapType target = null;
                // ItineraryStepsMapType is the type bound to steps. The returned object is live,
                // so steps added through it land in this document.
                target = (com.bradetec.sonicxq.ItineraryStepsMapType)get_store().find_element_user(STEPS$8, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "steps" element
         */
        public boolean isSetSteps()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence test by count of steps children.
                return get_store().count_elements(STEPS$8) != 0;
            }
        }

        /**
         * Sets the "steps" element
         */
        public void setSteps(com.bradetec.sonicxq.ItineraryStepsMapType steps)
        {
            // Copies the given steps contents into the first steps child, creating it when absent.
            generatedSetterHelperImpl(steps, STEPS$8, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }

        /**
         * Appends and returns a new empty "steps" element
         */
        public com.bradetec.sonicxq.ItineraryStepsMapType addNewSteps()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bradetec.sonicxq.ItineraryStepsMapType target = null;
                // Appends after any existing steps child, which getSteps continues to return.
                target = (com.bradetec.sonicxq.ItineraryStepsMapType)get_store().add_element_user(STEPS$8);
                return target;
            }
        }

        /**
         * Unsets the "steps" element
         */
        public void unsetSteps()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first steps child.
                get_store().remove_element(STEPS$8, 0);
            }
        }

        /**
         * Gets the "name" attribute
         */
        public java.lang.String getName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // find_attribute_user returns the attribute's value object, or null when the
                // attribute is absent.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME$10);
                if (target == null)
                {
                    return null;
                }
                // getStringValue gives the attribute's text.
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "name" attribute
         */
        public org.apache.xmlbeans.XmlString xgetName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the schema-typed attribute object itself, or null when it is absent, so
                // callers can inspect or validate it instead of only reading its text.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME$10);
                return target;
            }
        }

        /**
         * Sets the "name" attribute
         */
        public void setName(java.lang.String name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Look up before adding: the attribute is created only when missing, so repeated
                // calls overwrite one attribute instead of adding another.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME$10);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(NAME$10);
                }
                // setStringValue replaces the attribute's text with the given string.
                target.setStringValue(name);
            }
        }

        /**
         * Sets (as xml) the "name" attribute
         */
        public void xsetName(org.apache.xmlbeans.XmlString name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Same find-or-create step as setName, but typed as XmlString so the value can be
                // copied in XML form.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME$10);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(NAME$10);
                }
                // set copies the value of the given XmlString into this attribute. The argument
                // object stays separate from the document.
                target.set(name);
            }
        }

        /**
         * Gets the "entry_ref" attribute
         */
        public java.lang.String getEntryRef()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Absent attribute gives null, the same as for name.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ENTRYREF$12);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "entry_ref" attribute
         */
        public org.apache.xmlbeans.XmlString xgetEntryRef()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the live XmlString for entry_ref, or null when the attribute is absent.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ENTRYREF$12);
                return target;
            }
        }

        /**
         * True if has "entry_ref" attribute
         */
        public boolean isSetEntryRef()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence is decided by whether the attribute exists, not by its text.
                return get_store().find_attribute_user(ENTRYREF$12) != null;
            }
        }

        /**
         * Sets the "entry_ref" attribute
         */
        public void setEntryRef(java.lang.String entryRef)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-create, so at most one entry_ref attribute is ever written by this
                // method.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ENTRYREF$12);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ENTRYREF$12);
                }
                target.setStringValue(entryRef);
            }
        }

        /**
         * Sets (as xml) the "entry_ref" attribute
         */
        public void xsetEntryRef(org.apache.xmlbeans.XmlString entryRef)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed lookup, so set below copies an XmlString value in place.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ENTRYREF$12);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(ENTRYREF$12);
                }
                target.set(entryRef);
            }
        }

        /**
         * Unsets the "entry_ref" attribute
         */
        public void unsetEntryRef()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Drops the attribute. A later getEntryRef returns null and isSetEntryRef returns
                // false.
                get_store().remove_attribute(ENTRYREF$12);
            }
        }

        /**
         * Gets the "QoS" attribute
         */
        public com.bradetec.sonicxq.QosType.Enum getQoS()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Null when QoS is absent, so callers must handle null before comparing enum
                // constants.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(QOS$14);
                if (target == null)
                {
                    return null;
                }
                // getEnumValue maps the attribute's text to one of the QosType enumeration
                // constants. The cast relies on the schema binding QoS to QosType.
                return (com.bradetec.sonicxq.QosType.Enum)target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "QoS" attribute
         */
        public com.bradetec.sonicxq.QosType xgetQoS()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bradetec.sonicxq.QosType target = null;
                // Returns the attribute as a QosType object, or null when it is absent.
                target = (com.bradetec.sonicxq.QosType)get_store().find_attribute_user(QOS$14);
                return target;
            }
        }

        /**
         * True if has "QoS" attribute
         */
        public boolean isSetQoS()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True whenever a QoS attribute exists, whatever its value.
                return get_store().find_attribute_user(QOS$14) != null;
            }
        }

        /**
         * Sets the "QoS" attribute
         */
        public void setQoS(com.bradetec.sonicxq.QosType.Enum qoS)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Creates QoS only when missing, then overwrites its value.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(QOS$14);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(QOS$14);
                }
                // setEnumValue writes the constant's text form, so the value must be one of the
                // QosType constants.
                target.setEnumValue(qoS);
            }
        }

        /**
         * Sets (as xml) the "QoS" attribute
         */
        public void xsetQoS(com.bradetec.sonicxq.QosType qoS)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bradetec.sonicxq.QosType target = null;
                // Both lookup and creation are cast to QosType, so set copies a value that is
                // already constrained to the enumeration.
                target = (com.bradetec.sonicxq.QosType)get_store().find_attribute_user(QOS$14);
                if (target == null)
                {
                    target = (com.bradetec.sonicxq.QosType)get_store().add_attribute_user(QOS$14);
                }
                target.set(qoS);
            }
        }

        /**
         * Unsets the "QoS" attribute
         */
        public void unsetQoS()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes QoS, after which getQoS returns null.
                get_store().remove_attribute(QOS$14);
            }
        }

        /**
         * Gets the "timeToLive" attribute
         */
        public java.math.BigInteger getTimeToLive()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Absent timeToLive gives null, not zero.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TIMETOLIVE$16);
                if (target == null)
                {
                    return null;
                }
                // BigInteger carries the full range of the xs:integer value, which may go beyond
                // long.
                return target.getBigIntegerValue();
            }
        }

        /**
         * Gets (as xml) the "timeToLive" attribute
         */
        public org.apache.xmlbeans.XmlInteger xgetTimeToLive()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInteger target = null;
                // XmlInteger view of the same attribute, or null when it is absent.
                target = (org.apache.xmlbeans.XmlInteger)get_store().find_attribute_user(TIMETOLIVE$16);
                return target;
            }
        }

        /**
         * True if has "timeToLive" attribute
         */
        public boolean isSetTimeToLive()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence test only. An attribute holding any number counts as set.
                return get_store().find_attribute_user(TIMETOLIVE$16) != null;
            }
        }

        /**
         * Sets the "timeToLive" attribute
         */
        public void setTimeToLive(java.math.BigInteger timeToLive)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-create, so the attribute appears the first time a value is set.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TIMETOLIVE$16);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(TIMETOLIVE$16);
                }
                // setBigIntegerValue stores the number as decimal text; for example,
                // BigInteger.valueOf(3600) becomes "3600".
                target.setBigIntegerValue(timeToLive);
            }
        }

        /**
         * Sets (as xml) the "timeToLive" attribute
         */
        public void xsetTimeToLive(org.apache.xmlbeans.XmlInteger timeToLive)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInteger target = null;
                target = (org.apache.xmlbeans.XmlInteger)get_store().find_attribute_user(TIMETOLIVE$16);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlInteger)get_store().add_attribute_user(TIMETOLIVE$16);
                }
                // Copies the XmlInteger's value into the attribute.
                target.set(timeToLive);
            }
        }

        /**
         * Unsets the "timeToLive" attribute
         */
        public void unsetTimeToLive()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes timeToLive, after which getTimeToLive returns null.
                get_store().remove_attribute(TIMETOLIVE$16);
            }
        }

        /**
         * Gets the "trackingLevel" attribute
         */
        public int getTrackingLevel()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Looks up the attribute. Absence cannot be reported as null because the return
                // type is a primitive.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TRACKINGLEVEL$18);
                if (target == null)
                {
                    // An absent attribute reads as 0, the same as an explicit trackingLevel="0".
                    // Use isSetTrackingLevel to tell the two apart.
                    return 0;
                }
                // getIntValue reads the attribute's text as an int.
                return target.getIntValue();
            }
        }

        /**
         * Gets (as xml) the "trackingLevel" attribute
         */
        public org.apache.xmlbeans.XmlInt xgetTrackingLevel()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInt target = null;
                // Returns the XmlInt form of trackingLevel, or null when absent, so this getter
                // does distinguish absence.
                target = (org.apache.xmlbeans.XmlInt)get_store().find_attribute_user(TRACKINGLEVEL$18);
                return target;
            }
        }

        /**
         * True if has "trackingLevel" attribute
         */
        public boolean isSetTrackingLevel()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The only way through the plain getter's API to detect a missing trackingLevel,
                // since getTrackingLevel maps absence to 0.
                return get_store().find_attribute_user(TRACKINGLEVEL$18) != null;
            }
        }

        /**
         * Sets the "trackingLevel" attribute
         */
        public void setTrackingLevel(int trackingLevel)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-create, then write the int value.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TRACKINGLEVEL$18);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(TRACKINGLEVEL$18);
                }
                // setIntValue writes the number as text; for example, 2 is stored as "2".
                target.setIntValue(trackingLevel);
            }
        }

        /**
         * Sets (as xml) the "trackingLevel" attribute
         */
        public void xsetTrackingLevel(org.apache.xmlbeans.XmlInt trackingLevel)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInt target = null;
                // Typed find-or-create, so set copies the XmlInt's value in place.
                target = (org.apache.xmlbeans.XmlInt)get_store().find_attribute_user(TRACKINGLEVEL$18);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlInt)get_store().add_attribute_user(TRACKINGLEVEL$18);
                }
                target.set(trackingLevel);
            }
        }

        /**
         * Unsets the "trackingLevel" attribute
         */
        public void unsetTrackingLevel()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes trackingLevel, after which getTrackingLevel falls back to 0.
                get_store().remove_attribute(TRACKINGLEVEL$18);
            }
        }

        /**
         * Gets the "onRampReference" attribute
         */
        public java.lang.String getOnRampReference()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Absent onRampReference gives null.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ONRAMPREFERENCE$20);
                if (target == null)
                {
                    return null;
                }
                // Returns the attribute text unchanged.
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "onRampReference" attribute
         */
        public org.apache.xmlbeans.XmlString xgetOnRampReference()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the live XmlString for onRampReference, or null when it is absent.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ONRAMPREFERENCE$20);
                return target;
            }
        }

        /**
         * True if has "onRampReference" attribute
         */
        public boolean isSetOnRampReference()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when the attribute exists, regardless of its text.
                return get_store().find_attribute_user(ONRAMPREFERENCE$20) != null;
            }
        }

        /**
         * Sets the "onRampReference" attribute
         */
        public void setOnRampReference(java.lang.String onRampReference)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Create the attribute only when missing, so it is never duplicated.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ONRAMPREFERENCE$20);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ONRAMPREFERENCE$20);
                }
                // setStringValue replaces the attribute's text with the given string.
                target.setStringValue(onRampReference);
            }
        }

        /**
         * Sets (as xml) the "onRampReference" attribute
         */
        public void xsetOnRampReference(org.apache.xmlbeans.XmlString onRampReference)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed lookup, so the given XmlString can be copied in.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ONRAMPREFERENCE$20);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(ONRAMPREFERENCE$20);
                }
                // set copies the value and leaves the argument object separate from this document.
                target.set(onRampReference);
            }
        }

        /**
         * Unsets the "onRampReference" attribute
         */
        public void unsetOnRampReference()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes onRampReference, after which getOnRampReference returns null.
                get_store().remove_attribute(ONRAMPREFERENCE$20);
            }
        }
}
