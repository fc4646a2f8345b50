/*
 * Exposes the repeated ConnectionRule child elements of an XML complex type as an indexed sequence
 * of RuleType objects. Every index-based method locks the store monitor, checks that the object is
 * still attached, and maps the index onto the nth ConnectionRule element in document order.
 * getConnectionRuleList wraps those same methods in a java.util.List view. Changes made through
 * the list and through the direct methods therefore act on the same elements.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ConnectionRulesType;
import com.bradetec.sonicxq.RuleType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML ConnectionRulesType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class ConnectionRulesTypeImpl extends XmlComplexContentImpl implements ConnectionRulesType {

	private static final long serialVersionUID = 1L;

	public ConnectionRulesTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * The one element name this type repeats; only children with this bradetec-namespace name are
     * counted, indexed or removed.
     */
    private static final QName CONNECTIONRULE$0 = 
        new QName("http://www.bradetec.com/sonicxq", "ConnectionRule");


    /**
     * Gets array of all "ConnectionRule" elements
     */
    @Deprecated
    public RuleType[] getConnectionRuleArray() {
        synchronized (monitor()) {
            check_orphaned();
            List<RuleType> targetList = new ArrayList<RuleType>();
            // Collects every matching element into a fresh list and copies it into an array. The
            // returned array is a snapshot: rules added or removed later do not change it.
            get_store().find_all_element_users(CONNECTIONRULE$0, targetList);
            RuleType[] result = new RuleType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "ConnectionRule" element
     */
    public RuleType getConnectionRuleArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            RuleType target = null;
            // A null lookup means i is past the last element, e.g. i = 3 when there are three
            // rules; that case is reported as IndexOutOfBoundsException rather than returned as
            // null.
            target = (RuleType)get_store().find_element_user(CONNECTIONRULE$0, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "ConnectionRule" element
     */
    public int sizeOfConnectionRuleArray() {
        synchronized (monitor()) {
            check_orphaned();
            // The count covers only ConnectionRule elements, so other children of this type do not
            // change the index range 0 to size minus one.
            return get_store().count_elements(CONNECTIONRULE$0);
        }
    }

    /**
     * Sets array of all "ConnectionRule" element
     */
    public void setConnectionRuleArray(RuleType[] connectionRuleArray) {
        check_orphaned();
        // The helper makes the ConnectionRule elements match the given array, replacing whatever
        // sequence was there before.
        arraySetterHelper(connectionRuleArray, CONNECTIONRULE$0);
    }

    /**
     * Sets ith "ConnectionRule" element
     */
    public void setConnectionRuleArray(int i, RuleType connectionRule) {
        synchronized (monitor()) {
            check_orphaned();
            RuleType target = null;
            // Only an existing element can be overwritten here; to grow the sequence, use
            // insertNewConnectionRule or addNewConnectionRule.
            target = (RuleType)get_store().find_element_user(CONNECTIONRULE$0, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(connectionRule);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "ConnectionRule" element
     */
    public RuleType insertNewConnectionRule(int i) {
        synchronized (monitor()) {
            check_orphaned();
            RuleType target = null;
            // The new empty element takes position i and later rules move up by one, e.g.
            // inserting at 1 in [a, b] gives [a, new, b].
            target = (RuleType)get_store().insert_element_user(CONNECTIONRULE$0, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "ConnectionRule" element
     */
    public RuleType addNewConnectionRule() {
        synchronized (monitor()) {
            check_orphaned();
            RuleType target = null;
            // Appends after the current last rule, so the new element's index equals the previous
            // size.
            target = (RuleType)get_store().add_element_user(CONNECTIONRULE$0);
            return target;
        }
    }

    /**
     * Removes the ith "ConnectionRule" element
     */
    public void removeConnectionRule(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later rules move down by one, so indexes held by a caller past i now point one
            // element further along.
            get_store().remove_element(CONNECTIONRULE$0, i);
        }
    }
    /**
     * Gets a List of "ConnectionRule" elements
     */
    public List<RuleType> getConnectionRuleList() {
        // Live list view backed by the "ConnectionRule" elements of this object
        final class ConnectionRuleList extends AbstractList<RuleType> {
            @Override
            public RuleType get(int i) {
                // An index out of range surfaces as IndexOutOfBoundsException from
                // getConnectionRuleArray(int), as the List contract expects.
                return ConnectionRulesTypeImpl.this.getConnectionRuleArray(i);
            }

            @Override
            public RuleType set(int i, RuleType o) {
                // The element is fetched first, so an invalid index throws before anything is
                // written.
                RuleType old = ConnectionRulesTypeImpl.this.getConnectionRuleArray(i);
                ConnectionRulesTypeImpl.this.setConnectionRuleArray(i, o);
                return old;
            }

            @Override
            public void add(int i, RuleType o) {
                // Inserts an empty element at i and then copies o into it, so the list holds the
                // new node rather than o itself.
                ConnectionRulesTypeImpl.this.insertNewConnectionRule(i).set(o);
            }

            @Override
            public RuleType remove(int i) {
                // Fetched before removal, so an invalid index throws IndexOutOfBoundsException
                // before remove_element is reached.
                RuleType old = ConnectionRulesTypeImpl.this.getConnectionRuleArray(i);
                ConnectionRulesTypeImpl.this.removeConnectionRule(i);
                return old;
            }

            @Override
            public int size() {
                // size counts the store again on every call, which keeps the view live;
                // AbstractList's iterator relies on it to know where to stop.
                return ConnectionRulesTypeImpl.this.sizeOfConnectionRuleArray();
            }
        }
        // Only the construction is locked. Each later list operation takes the monitor inside each
        // method it delegates to, not across a whole operation such as set's read followed by its
        // write.
        synchronized (monitor()) {
            check_orphaned();
            return new ConnectionRuleList();
        }
    }
}
