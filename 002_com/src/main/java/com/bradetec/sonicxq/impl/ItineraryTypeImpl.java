/*
 * Gives typed access to the children of one itinerary element held in an XMLBeans document store:
 * an optional start element and eleven repeating kinds named step, fault, throw, exit, terminate,
 * resubmit, rethrow, custom, transform, decision and fanout. Each repeating kind has the same set
 * of operations: a live list view, a snapshot array, indexed get and set, a count, insert, append,
 * remove and a whole-array setter. Most methods lock the store's monitor, check that this object
 * is still attached to its document, and then ask the store to find, count, add, insert or remove
 * children by qualified name. Indexes count only children of that one name. The list views keep no
 * data of their own and call the indexed methods on every use, while the array getters copy the
 * current elements into a new array.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.DecisionType;
import com.bradetec.sonicxq.FanoutType;
import com.bradetec.sonicxq.InternalStepType;
import com.bradetec.sonicxq.ItineraryType;
import com.bradetec.sonicxq.StepType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Holds no child data in fields; every call reads or writes the store returned by get_store(), so
 * results reflect changes made through any other object over the same document.
 */
public class ItineraryTypeImpl extends XmlComplexContentImpl implements ItineraryType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type passed up decides what kind of object the store creates for each child name,
     * and the casts in the getters below rely on that; a mismatch would show up as a
     * ClassCastException.
     */
    public ItineraryTypeImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * All twelve names share one namespace, and the store matches namespace and local part
     * together, so an element with the same local name in another namespace is never found,
     * counted or removed by these methods.
     */
    private static final QName START_QNAME = new QName("http://www.bradetec.com/sonicxq", "start");
    private static final QName STEP_QNAME = new QName("http://www.bradetec.com/sonicxq", "step");
    private static final QName FAULT_QNAME = new QName("http://www.bradetec.com/sonicxq", "fault");
    private static final QName THROW_QNAME = new QName("http://www.bradetec.com/sonicxq", "throw");
    private static final QName EXIT_QNAME = new QName("http://www.bradetec.com/sonicxq", "exit");
    private static final QName TERMINATE_QNAME = new QName("http://www.bradetec.com/sonicxq", "terminate");
    private static final QName RESUBMIT_QNAME = new QName("http://www.bradetec.com/sonicxq", "resubmit");
    private static final QName RETHROW_QNAME = new QName("http://www.bradetec.com/sonicxq", "rethrow");
    private static final QName CUSTOM_QNAME = new QName("http://www.bradetec.com/sonicxq", "custom");
    private static final QName TRANSFORM_QNAME = new QName("http://www.bradetec.com/sonicxq", "transform");
    private static final QName DECISION_QNAME = new QName("http://www.bradetec.com/sonicxq", "decision");
    private static final QName FANOUT_QNAME = new QName("http://www.bradetec.com/sonicxq", "fanout");

    /**
     * Gets the "start" element
     */
    public InternalStepType getStart()
    {
        // Locking the store's monitor keeps this lookup from interleaving with another thread's
        // change to the same document.
        synchronized (monitor())
        {
            // Throws if this object has been cut off from its document, for example after its
            // element was removed, rather than reading stale content.
            check_orphaned();
            InternalStepType target = null;
            // Index 0 takes the first start element; if addNewStart has appended more than one,
            // the later ones are never returned here.
            target = (InternalStepType)get_store().find_element_user(START_QNAME, 0);
            // Absence is reported as null, unlike the indexed getters further down, which throw
            // IndexOutOfBoundsException when nothing is at the index.
            if (target == null)
            {
              return null;
            }
            return target;
        }
    }

    /**
     * True if has "start" element
     */
    public boolean isSetStart()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Any count above zero gives true, so two start elements still read as set.
            return get_store().count_elements(START_QNAME) != (0);
        }
    }

    /**
     * Sets the "start" element
     */
    public void setStart(InternalStepType start)
    {
        // With the singleton kind, generatedSetterHelperImpl writes the given value's content into
        // the first start element, adding one when there is none; the passed object itself is not
        // put into the document.
        generatedSetterHelperImpl(start, START_QNAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty "start" element
     */
    public InternalStepType addNewStart()
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // Appends even when a start element already exists, so calling this twice leaves two
            // of them, whereas setStart reuses the first one.
            target = (InternalStepType)get_store().add_element_user(START_QNAME);
            return target;
        }
    }

    /**
     * Unsets the "start" element
     */
    public void unsetStart()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first start element; any extra ones stay in the document.
            get_store().remove_element(START_QNAME, 0);
        }
    }

    /**
     * Gets a List of "step" elements
     */
    public List<StepType> getStepList()
    {
        // Stores nothing itself: each list call forwards to the indexed step methods of the
        // enclosing object, so size and contents track the document, and each forwarded call takes
        // the monitor on its own.
        final class StepList extends AbstractList<StepType>
        {
            @Override
            public StepType get(int i)
                { return getStepArray(i); }
            
            /**
             * Reads and then writes in two separately locked calls, so another thread can change
             * the steps between them.
             */
            @Override
            public StepType set(int i, StepType o)
            {
                StepType old = getStepArray(i);
                setStepArray(i, o);
                return old;
            }
            
            /**
             * AbstractList.add(o) calls this with size(), which makes appending through the list
             * insert at the end; the new element exists empty until set copies o into it.
             */
            @Override
            public void add(int i, StepType o)
                { insertNewStep(i).set(o); }
            
            /**
             * The element is read before removeStep runs because the index no longer points to it
             * afterwards; once removed, the returned object is detached, so accessors on it that
             * check for orphaning will throw.
             */
            @Override
            public StepType remove(int i)
            {
                StepType old = getStepArray(i);
                removeStep(i);
                return old;
            }
            
            /**
             * Counted afresh on every call; AbstractList's iterator compares its cursor against
             * this value at each step, so elements added mid-iteration are visited.
             */
            @Override
            public int size()
                { return sizeOfStepArray(); }
            
        }
        
        // The monitor is held only while the view is built, not while it is later used.
        synchronized (monitor())
        {
            check_orphaned();
            return new StepList();
        }
    }

    /**
     * Gets array of all "step" elements
     * @deprecated
     */
    @Deprecated
    public StepType[] getStepArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List<StepType> targetList = new ArrayList<StepType>();
            // Fills targetList with the live element objects in document order, so edits through
            // entries of the returned array reach the document even though its length is fixed
            // now.
            get_store().find_all_element_users(STEP_QNAME, targetList);
            // An array sized exactly to the list lets toArray fill it in place instead of
            // allocating another.
            StepType[] result = new StepType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "step" element
     */
    public StepType getStepArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            StepType target = null;
            // find_element_user gives null when there is no step at i; with two steps, i = 2 gives
            // null and so the throw below.
            target = (StepType)get_store().find_element_user(STEP_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "step" element
     */
    public int sizeOfStepArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(STEP_QNAME);
        }
    }

    /**
     * Sets array of all "step" element    WARNING: This method is not atomicaly synchronized.
     */
    public void setStepArray(StepType[] stepArray)
    {
        // Checking attachment before the helper lets a detached object fail before any element is
        // touched; arraySetterHelper then makes the step count equal the array length, so an empty
        // array leaves no steps.
        check_orphaned();
        arraySetterHelper(stepArray, STEP_QNAME);
    }

    /**
     * Sets ith "step" element
     */
    public void setStepArray(int i, StepType step)
    {
        synchronized (monitor())
        {
            check_orphaned();
            StepType target = null;
            // Looks up an existing element only; nothing is created, so i must already be below
            // sizeOfStepArray.
            target = (StepType)get_store().find_element_user(STEP_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the content of step into the element in the store; the caller's object is not
            // inserted and the count is unchanged.
            target.set(step);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "step" element
     */
    public StepType insertNewStep(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            StepType target = null;
            // i counts only step elements: with steps a and b, i = 1 places the new empty step
            // between them and i = 2 appends after b, which is how the list view's append works.
            target = (StepType)get_store().insert_element_user(STEP_QNAME, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "step" element
     */
    public StepType addNewStep()
    {
        synchronized (monitor())
        {
            check_orphaned();
            StepType target = null;
            // With three steps present, the new one becomes index 3 and sizeOfStepArray then
            // returns 4.
            target = (StepType)get_store().add_element_user(STEP_QNAME);
            return target;
        }
    }

    /**
     * Removes the ith "step" element
     */
    public void removeStep(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later steps shift down by one: removing index 0 from a, b, c leaves b at 0 and c at
            // 1, so removing several by ascending index skips elements.
            get_store().remove_element(STEP_QNAME, i);
        }
    }

    /**
     * Gets a List of "fault" elements
     */
    public List<InternalStepType> getFaultList()
    {
        // Same forwarding design as the step view but typed to InternalStepType, which fault
        // shares with seven other repeating kinds and with start.
        final class FaultList extends AbstractList<InternalStepType>
        {
            @Override
            public InternalStepType get(int i)
                { return getFaultArray(i); }
            
            /**
             * Positions here count fault elements only, whatever steps or other children come
             * before them in the document.
             */
            @Override
            public InternalStepType set(int i, InternalStepType o)
            {
                InternalStepType old = getFaultArray(i);
                setFaultArray(i, o);
                return old;
            }
            
            /**
             * An index equal to the current size appends; the content of o is copied into a
             * freshly inserted empty fault.
             */
            @Override
            public void add(int i, InternalStepType o)
                { insertNewFault(i).set(o); }
            
            @Override
            public InternalStepType remove(int i)
            {
                InternalStepType old = getFaultArray(i);
                removeFault(i);
                return old;
            }
            
            @Override
            public int size()
                { return sizeOfFaultArray(); }
            
        }
        
        // Each call returns a new view object, but two views from separate calls read the same
        // underlying faults.
        synchronized (monitor())
        {
            check_orphaned();
            return new FaultList();
        }
    }

    /**
     * Gets array of all "fault" elements
     * @deprecated
     */
    @Deprecated
    public InternalStepType[] getFaultArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // With no fault children the store adds nothing, and a zero-length array comes back
            // rather than null.
            List<InternalStepType> targetList = new ArrayList<InternalStepType>();
            get_store().find_all_element_users(FAULT_QNAME, targetList);
            InternalStepType[] result = new InternalStepType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "fault" element
     */
    public InternalStepType getFaultArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // Any index at or past sizeOfFaultArray yields null from the store and thus
            // IndexOutOfBoundsException.
            target = (InternalStepType)get_store().find_element_user(FAULT_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "fault" element
     */
    public int sizeOfFaultArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Returns zero rather than throwing when there are no faults, so it is a safe bound
            // for loops over getFaultArray(i).
            return get_store().count_elements(FAULT_QNAME);
        }
    }

    /**
     * Sets array of all "fault" element    WARNING: This method is not atomicaly synchronized.
     */
    public void setFaultArray(InternalStepType[] faultArray)
    {
        // Attachment is checked before arraySetterHelper so a detached object fails before any
        // fault is replaced.
        check_orphaned();
        arraySetterHelper(faultArray, FAULT_QNAME);
    }

    /**
     * Sets ith "fault" element
     */
    public void setFaultArray(int i, InternalStepType fault)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // Never adds an element: on an empty fault list, i = 0 throws here instead of creating
            // the first fault; addNewFault or insertNewFault does that.
            target = (InternalStepType)get_store().find_element_user(FAULT_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // The element keeps its place in the document; only its content is replaced by that of
            // fault.
            target.set(fault);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "fault" element
     */
    public InternalStepType insertNewFault(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // With faults f0 and f1, insertNewFault(0) puts an empty fault first, so the former f0
            // is then at index 1.
            target = (InternalStepType)get_store().insert_element_user(FAULT_QNAME, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "fault" element
     */
    public InternalStepType addNewFault()
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // The returned element is empty and already part of the document, so filling it
            // afterwards needs no further call to attach it.
            target = (InternalStepType)get_store().add_element_user(FAULT_QNAME);
            return target;
        }
    }

    /**
     * Removes the ith "fault" element
     */
    public void removeFault(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Indexes of later faults drop by one, so a saved index for them names a different
            // element afterwards.
            get_store().remove_element(FAULT_QNAME, i);
        }
    }

    /**
     * Gets a List of "throw" elements
     */
    public List<InternalStepType> getThrowList()
    {
        // Because the view forwards by index, a removal done directly through removeThrow also
        // shows in a view obtained earlier.
        final class ThrowList extends AbstractList<InternalStepType>
        {
            @Override
            public InternalStepType get(int i)
                { return getThrowArray(i); }
            
            @Override
            public InternalStepType set(int i, InternalStepType o)
            {
                // The previous element is fetched first so it can be returned, matching the
                // List.set contract of giving back the element that was at i.
                InternalStepType old = getThrowArray(i);
                setThrowArray(i, o);
                return old;
            }
            
            @Override
            public void add(int i, InternalStepType o)
                { insertNewThrow(i).set(o); }
            
            @Override
            public InternalStepType remove(int i)
            {
                // Reading before removing matters: after removeThrow(i) the same index names the
                // next throw element, or nothing.
                InternalStepType old = getThrowArray(i);
                removeThrow(i);
                return old;
            }
            
            @Override
            public int size()
                { return sizeOfThrowArray(); }
            
        }
        
        synchronized (monitor())
        {
            // check_orphaned runs only here, when the view is made; later calls through the view
            // rely on the checks inside each forwarded method.
            check_orphaned();
            return new ThrowList();
        }
    }

    /**
     * Gets array of all "throw" elements
     * @deprecated
     */
    @Deprecated
    public InternalStepType[] getThrowArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List<InternalStepType> targetList = new ArrayList<InternalStepType>();
            // Document order is kept, so result[0] is the same object getThrowArray(0) returns at
            // that moment.
            get_store().find_all_element_users(THROW_QNAME, targetList);
            InternalStepType[] result = new InternalStepType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "throw" element
     */
    public InternalStepType getThrowArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // The cast holds because the store creates throw children as InternalStepType objects,
            // per the schema type given to the constructor.
            target = (InternalStepType)get_store().find_element_user(THROW_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "throw" element
     */
    public int sizeOfThrowArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counting under the monitor gives a value consistent with the document at that
            // instant, though another thread may change it right after the lock is released.
            return get_store().count_elements(THROW_QNAME);
        }
    }

    /**
     * Sets array of all "throw" element    WARNING: This method is not atomicaly synchronized.
     */
    public void setThrowArray(InternalStepType[] xthrowArray)
    {
        check_orphaned();
        // Replaces every throw element in one call; the existing warning about atomicity applies
        // to both this and the preceding orphan check.
        arraySetterHelper(xthrowArray, THROW_QNAME);
    }

    /**
     * Sets ith "throw" element
     */
    public void setThrowArray(int i, InternalStepType xthrow)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // Lookup and write happen under one lock, so no other thread can remove the element
            // between finding it and setting it.
            target = (InternalStepType)get_store().find_element_user(THROW_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(xthrow);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "throw" element
     */
    public InternalStepType insertNewThrow(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // An index of zero on an empty list is accepted and creates the first throw element.
            target = (InternalStepType)get_store().insert_element_user(THROW_QNAME, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "throw" element
     */
    public InternalStepType addNewThrow()
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // Appending does not shift any existing throw element, so indexes already held stay
            // valid.
            target = (InternalStepType)get_store().add_element_user(THROW_QNAME);
            return target;
        }
    }

    /**
     * Removes the ith "throw" element
     */
    public void removeThrow(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removing shifts later throw elements down one position.
            get_store().remove_element(THROW_QNAME, i);
        }
    }

    /**
     * Gets a List of "exit" elements
     */
    public List<InternalStepType> getExitList()
    {
        // Views read through to the document, so an index taken before a change may name a
        // different exit element after it.
        final class ExitList extends AbstractList<InternalStepType>
        {
            @Override
            public InternalStepType get(int i)
                { return getExitArray(i); }
            
            @Override
            public InternalStepType set(int i, InternalStepType o)
            {
                // Set through the view does not change size; it fails with
                // IndexOutOfBoundsException from getExitArray when i is out of range, before
                // anything is written.
                InternalStepType old = getExitArray(i);
                setExitArray(i, o);
                return old;
            }
            
            @Override
            public void add(int i, InternalStepType o)
                { insertNewExit(i).set(o); }
            
            @Override
            public InternalStepType remove(int i)
            {
                // Returns the element that was at i; the remaining exits close the gap.
                InternalStepType old = getExitArray(i);
                removeExit(i);
                return old;
            }
            
            @Override
            public int size()
                { return sizeOfExitArray(); }
            
        }
        
        synchronized (monitor())
        {
            // The view captures the enclosing object, not a copy of its exits, so it stays usable
            // only while that object stays attached.
            check_orphaned();
            return new ExitList();
        }
    }

    /**
     * Gets array of all "exit" elements
     * @deprecated
     */
    @Deprecated
    public InternalStepType[] getExitArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Holding the monitor while collecting keeps the array from mixing states before and
            // after another thread's change.
            List<InternalStepType> targetList = new ArrayList<InternalStepType>();
            get_store().find_all_element_users(EXIT_QNAME, targetList);
            InternalStepType[] result = new InternalStepType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "exit" element
     */
    public InternalStepType getExitArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // An exit at i is returned as the store's own object, so calls on it edit the document
            // directly.
            target = (InternalStepType)get_store().find_element_user(EXIT_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "exit" element
     */
    public int sizeOfExitArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts only exit elements in this namespace, not other children of the itinerary.
            return get_store().count_elements(EXIT_QNAME);
        }
    }

    /**
     * Sets array of all "exit" element    WARNING: This method is not atomicaly synchronized.
     */
    public void setExitArray(InternalStepType[] exitArray)
    {
        check_orphaned();
        // The whole exit sequence is replaced by the array's contents; an empty array removes
        // every exit element.
        arraySetterHelper(exitArray, EXIT_QNAME);
    }

    /**
     * Sets ith "exit" element
     */
    public void setExitArray(int i, InternalStepType exit)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // Only an existing exit at i can be overwritten; a missing one throws instead of being
            // added.
            target = (InternalStepType)get_store().find_element_user(EXIT_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(exit);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "exit" element
     */
    public InternalStepType insertNewExit(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // With exits e0, e1 and e2, i = 3 appends after e2, while i = 1 puts the new one
            // between e0 and e1.
            target = (InternalStepType)get_store().insert_element_user(EXIT_QNAME, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "exit" element
     */
    public InternalStepType addNewExit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // Appends one empty exit; with none present it becomes index 0.
            target = (InternalStepType)get_store().add_element_user(EXIT_QNAME);
            return target;
        }
    }

    /**
     * Removes the ith "exit" element
     */
    public void removeExit(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Exits after i move down one position, and the object that was at i becomes detached.
            get_store().remove_element(EXIT_QNAME, i);
        }
    }

    /**
     * Gets a List of "terminate" elements
     */
    public List<InternalStepType> getTerminateList()
    {
        // Reads and writes go through the terminate methods below, each taking the monitor
        // separately, so a sequence of list calls is not one atomic step.
        final class TerminateList extends AbstractList<InternalStepType>
        {
            @Override
            public InternalStepType get(int i)
                { return getTerminateArray(i); }
            
            @Override
            public InternalStepType set(int i, InternalStepType o)
            {
                // Two locked calls, one to read the old element and one to write, so the pair is
                // not atomic.
                InternalStepType old = getTerminateArray(i);
                setTerminateArray(i, o);
                return old;
            }
            
            /**
             * Inserting at i pushes the terminate at i and all after it up by one.
             */
            @Override
            public void add(int i, InternalStepType o)
                { insertNewTerminate(i).set(o); }
            
            @Override
            public InternalStepType remove(int i)
            {
                InternalStepType old = getTerminateArray(i);
                removeTerminate(i);
                return old;
            }
            
            @Override
            public int size()
                { return sizeOfTerminateArray(); }
            
        }
        
        synchronized (monitor())
        {
            check_orphaned();
            // Building the view only verifies attachment; the view itself can be used later from
            // any thread that can reach it.
            return new TerminateList();
        }
    }

    /**
     * Gets array of all "terminate" elements
     * @deprecated
     */
    @Deprecated
    public InternalStepType[] getTerminateArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The array holds the terminate elements present at this moment; later inserts or
            // removals do not resize it.
            List<InternalStepType> targetList = new ArrayList<InternalStepType>();
            get_store().find_all_element_users(TERMINATE_QNAME, targetList);
            InternalStepType[] result = new InternalStepType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "terminate" element
     */
    public InternalStepType getTerminateArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // Null from the store means no terminate at i, which is turned into
            // IndexOutOfBoundsException.
            target = (InternalStepType)get_store().find_element_user(TERMINATE_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "terminate" element
     */
    public int sizeOfTerminateArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Gives the upper bound for getTerminateArray(i): valid indexes run from 0 to this
            // value minus one.
            return get_store().count_elements(TERMINATE_QNAME);
        }
    }

    /**
     * Sets array of all "terminate" element    WARNING: This method is not atomicaly synchronized.
     */
    public void setTerminateArray(InternalStepType[] terminateArray)
    {
        check_orphaned();
        // Sets the terminate sequence to match the array length and contents in one helper call.
        arraySetterHelper(terminateArray, TERMINATE_QNAME);
    }

    /**
     * Sets ith "terminate" element
     */
    public void setTerminateArray(int i, InternalStepType terminate)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // The existing element at i is the write target; with two terminates, i = 2 throws.
            target = (InternalStepType)get_store().find_element_user(TERMINATE_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(terminate);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "terminate" element
     */
    public InternalStepType insertNewTerminate(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // Index counts terminate elements only; i equal to the current count appends.
            target = (InternalStepType)get_store().insert_element_user(TERMINATE_QNAME, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "terminate" element
     */
    public InternalStepType addNewTerminate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // The new terminate is empty and attached, ready to be filled through its own setters.
            target = (InternalStepType)get_store().add_element_user(TERMINATE_QNAME);
            return target;
        }
    }

    /**
     * Removes the ith "terminate" element
     */
    public void removeTerminate(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removing index 0 from t0, t1 leaves t1 at index 0 and a count of one.
            get_store().remove_element(TERMINATE_QNAME, i);
        }
    }

    /**
     * Gets a List of "resubmit" elements
     */
    public List<InternalStepType> getResubmitList()
    {
        // The resubmit view keeps no snapshot; size and contents come from the document on each
        // call.
        final class ResubmitList extends AbstractList<InternalStepType>
        {
            @Override
            public InternalStepType get(int i)
                { return getResubmitArray(i); }
            
            @Override
            public InternalStepType set(int i, InternalStepType o)
            {
                // If i is out of range, getResubmitArray throws before setResubmitArray is
                // reached, so nothing is written.
                InternalStepType old = getResubmitArray(i);
                setResubmitArray(i, o);
                return old;
            }
            
            @Override
            public void add(int i, InternalStepType o)
                { insertNewResubmit(i).set(o); }
            
            @Override
            public InternalStepType remove(int i)
            {
                // The old element is captured first because removeResubmit detaches it and shifts
                // later ones into its index.
                InternalStepType old = getResubmitArray(i);
                removeResubmit(i);
                return old;
            }
            
            @Override
            public int size()
                { return sizeOfResubmitArray(); }
            
        }
        
        synchronized (monitor())
        {
            check_orphaned();
            // A new view per call; none of them caches state, so they never disagree with one
            // another.
            return new ResubmitList();
        }
    }

    /**
     * Gets array of all "resubmit" elements
     * @deprecated
     */
    @Deprecated
    public InternalStepType[] getResubmitArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List<InternalStepType> targetList = new ArrayList<InternalStepType>();
            // Collects every resubmit element in document order into targetList.
            get_store().find_all_element_users(RESUBMIT_QNAME, targetList);
            InternalStepType[] result = new InternalStepType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "resubmit" element
     */
    public InternalStepType getResubmitArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // A null result here means index i is past the last resubmit element.
            target = (InternalStepType)get_store().find_element_user(RESUBMIT_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "resubmit" element
     */
    public int sizeOfResubmitArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The count reflects only resubmit elements in the shared namespace.
            return get_store().count_elements(RESUBMIT_QNAME);
        }
    }

    /**
     * Sets array of all "resubmit" element    WARNING: This method is not atomicaly synchronized.
     */
    public void setResubmitArray(InternalStepType[] resubmitArray)
    {
        check_orphaned();
        // Replaces all resubmit elements from the array; the passed array's length becomes the new
        // count.
        arraySetterHelper(resubmitArray, RESUBMIT_QNAME);
    }

    /**
     * Sets ith "resubmit" element
     */
    public void setResubmitArray(int i, InternalStepType resubmit)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // Locates the resubmit to overwrite; none is created when the index is past the end.
            target = (InternalStepType)get_store().find_element_user(RESUBMIT_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies content only, so the caller's resubmit object remains separate from the
            // document.
            target.set(resubmit);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "resubmit" element
     */
    public InternalStepType insertNewResubmit(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // With one resubmit present, i = 0 puts the new empty one before it and i = 1 after
            // it.
            target = (InternalStepType)get_store().insert_element_user(RESUBMIT_QNAME, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "resubmit" element
     */
    public InternalStepType addNewResubmit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // Always adds at the end of the resubmit elements, leaving existing indexes unchanged.
            target = (InternalStepType)get_store().add_element_user(RESUBMIT_QNAME);
            return target;
        }
    }

    /**
     * Removes the ith "resubmit" element
     */
    public void removeResubmit(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resubmit elements after i each move down one index.
            get_store().remove_element(RESUBMIT_QNAME, i);
        }
    }

    /**
     * Gets a List of "rethrow" elements
     */
    public List<InternalStepType> getRethrowList()
    {
        // The rethrow view delegates each operation to the rethrow methods below by index.
        final class RethrowList extends AbstractList<InternalStepType>
        {
            @Override
            public InternalStepType get(int i)
                { return getRethrowArray(i); }
            
            @Override
            public InternalStepType set(int i, InternalStepType o)
            {
                // Not atomic across the two calls; the lock is released between read and write.
                InternalStepType old = getRethrowArray(i);
                setRethrowArray(i, o);
                return old;
            }
            
            @Override
            public void add(int i, InternalStepType o)
                { insertNewRethrow(i).set(o); }
            
            @Override
            public InternalStepType remove(int i)
            {
                // After removal the former index i refers to the next rethrow element, if any.
                InternalStepType old = getRethrowArray(i);
                removeRethrow(i);
                return old;
            }
            
            @Override
            public int size()
                { return sizeOfRethrowArray(); }
            
        }
        
        synchronized (monitor())
        {
            check_orphaned();
            // Attachment is checked once here; each delegated call checks again when used.
            return new RethrowList();
        }
    }

    /**
     * Gets array of all "rethrow" elements
     * @deprecated
     */
    @Deprecated
    public InternalStepType[] getRethrowArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List<InternalStepType> targetList = new ArrayList<InternalStepType>();
            // The array is a fresh copy of references each call; modifying the array itself does
            // not touch the document.
            get_store().find_all_element_users(RETHROW_QNAME, targetList);
            InternalStepType[] result = new InternalStepType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "rethrow" element
     */
    public InternalStepType getRethrowArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // Returns the live rethrow object at i or throws when the store has none there.
            target = (InternalStepType)get_store().find_element_user(RETHROW_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "rethrow" element
     */
    public int sizeOfRethrowArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Returns zero for an itinerary without rethrow children.
            return get_store().count_elements(RETHROW_QNAME);
        }
    }

    /**
     * Sets array of all "rethrow" element    WARNING: This method is not atomicaly synchronized.
     */
    public void setRethrowArray(InternalStepType[] rethrowArray)
    {
        check_orphaned();
        // One helper call reshapes the rethrow sequence to the array's length and contents.
        arraySetterHelper(rethrowArray, RETHROW_QNAME);
    }

    /**
     * Sets ith "rethrow" element
     */
    public void setRethrowArray(int i, InternalStepType rethrow)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // Overwriting requires an existing element; an empty rethrow list makes every index
            // throw here.
            target = (InternalStepType)get_store().find_element_user(RETHROW_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(rethrow);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "rethrow" element
     */
    public InternalStepType insertNewRethrow(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            target = (InternalStepType)get_store().insert_element_user(RETHROW_QNAME, i);
            // Elements at i and above move up one position to make room.
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "rethrow" element
     */
    public InternalStepType addNewRethrow()
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // The appended element is empty until filled by the caller.
            target = (InternalStepType)get_store().add_element_user(RETHROW_QNAME);
            return target;
        }
    }

    /**
     * Removes the ith "rethrow" element
     */
    public void removeRethrow(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removing the last index leaves earlier rethrow indexes unchanged.
            get_store().remove_element(RETHROW_QNAME, i);
        }
    }

    /**
     * Gets a List of "custom" elements
     */
    public List<InternalStepType> getCustomList()
    {
        // Typed access to custom elements through the indexed custom methods; nothing is cached in
        // the view.
        final class CustomList extends AbstractList<InternalStepType>
        {
            @Override
            public InternalStepType get(int i)
                { return getCustomArray(i); }
            
            @Override
            public InternalStepType set(int i, InternalStepType o)
            {
                // Captured before writing so the element previously at i can be returned.
                InternalStepType old = getCustomArray(i);
                setCustomArray(i, o);
                return old;
            }
            
            /**
             * The new custom exists empty in the document until set copies o into it; a failure in
             * set leaves that empty element in place.
             */
            @Override
            public void add(int i, InternalStepType o)
                { insertNewCustom(i).set(o); }
            
            @Override
            public InternalStepType remove(int i)
            {
                // Read before removal, since afterwards index i names the following custom
                // element.
                InternalStepType old = getCustomArray(i);
                removeCustom(i);
                return old;
            }
            
            @Override
            public int size()
                { return sizeOfCustomArray(); }
            
        }
        
        synchronized (monitor())
        {
            check_orphaned();
            // The monitor covers only the orphan check and construction of the view.
            return new CustomList();
        }
    }

    /**
     * Gets array of all "custom" elements
     * @deprecated
     */
    @Deprecated
    public InternalStepType[] getCustomArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List<InternalStepType> targetList = new ArrayList<InternalStepType>();
            // Fills targetList with every custom child, in the order they appear.
            get_store().find_all_element_users(CUSTOM_QNAME, targetList);
            InternalStepType[] result = new InternalStepType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "custom" element
     */
    public InternalStepType getCustomArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // The index counts custom elements only, so with one custom among several steps, i = 0
            // still finds it.
            target = (InternalStepType)get_store().find_element_user(CUSTOM_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "custom" element
     */
    public int sizeOfCustomArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts custom children matching both namespace and local name.
            return get_store().count_elements(CUSTOM_QNAME);
        }
    }

    /**
     * Sets array of all "custom" element    WARNING: This method is not atomicaly synchronized.
     */
    public void setCustomArray(InternalStepType[] customArray)
    {
        check_orphaned();
        // The array's contents become the full set of custom elements.
        arraySetterHelper(customArray, CUSTOM_QNAME);
    }

    /**
     * Sets ith "custom" element
     */
    public void setCustomArray(int i, InternalStepType custom)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // Finds the existing custom at i; this method never creates one.
            target = (InternalStepType)get_store().find_element_user(CUSTOM_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(custom);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "custom" element
     */
    public InternalStepType insertNewCustom(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // With two customs, i = 2 appends and i = 0 puts the new one first.
            target = (InternalStepType)get_store().insert_element_user(CUSTOM_QNAME, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "custom" element
     */
    public InternalStepType addNewCustom()
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // Adds one empty custom after the existing ones.
            target = (InternalStepType)get_store().add_element_user(CUSTOM_QNAME);
            return target;
        }
    }

    /**
     * Removes the ith "custom" element
     */
    public void removeCustom(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later customs shift down by one after the removal.
            get_store().remove_element(CUSTOM_QNAME, i);
        }
    }

    /**
     * Gets a List of "transform" elements
     */
    public List<InternalStepType> getTransformList()
    {
        // The transform view forwards every call by index, so it always reports the document's
        // current transform elements.
        final class TransformList extends AbstractList<InternalStepType>
        {
            @Override
            public InternalStepType get(int i)
                { return getTransformArray(i); }
            
            @Override
            public InternalStepType set(int i, InternalStepType o)
            {
                // Out-of-range indexes throw from this read before any write happens.
                InternalStepType old = getTransformArray(i);
                setTransformArray(i, o);
                return old;
            }
            
            @Override
            public void add(int i, InternalStepType o)
                { insertNewTransform(i).set(o); }
            
            @Override
            public InternalStepType remove(int i)
            {
                // The object returned is the one detached by removeTransform.
                InternalStepType old = getTransformArray(i);
                removeTransform(i);
                return old;
            }
            
            @Override
            public int size()
                { return sizeOfTransformArray(); }
            
        }
        
        synchronized (monitor())
        {
            check_orphaned();
            // A view made while attached stays bound to this object; later calls fail once it is
            // detached.
            return new TransformList();
        }
    }

    /**
     * Gets array of all "transform" elements
     * @deprecated
     */
    @Deprecated
    public InternalStepType[] getTransformArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List<InternalStepType> targetList = new ArrayList<InternalStepType>();
            // Gathers the transform elements present at this instant in document order.
            get_store().find_all_element_users(TRANSFORM_QNAME, targetList);
            InternalStepType[] result = new InternalStepType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "transform" element
     */
    public InternalStepType getTransformArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // A transform missing at i makes the store return null, which leads to the throw
            // below.
            target = (InternalStepType)get_store().find_element_user(TRANSFORM_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "transform" element
     */
    public int sizeOfTransformArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The count covers transform elements only.
            return get_store().count_elements(TRANSFORM_QNAME);
        }
    }

    /**
     * Sets array of all "transform" element    WARNING: This method is not atomicaly synchronized.
     */
    public void setTransformArray(InternalStepType[] transformArray)
    {
        check_orphaned();
        // Replaces all transform elements with the array's contents in one helper call.
        arraySetterHelper(transformArray, TRANSFORM_QNAME);
    }

    /**
     * Sets ith "transform" element
     */
    public void setTransformArray(int i, InternalStepType transform)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // Only an existing transform at i can be overwritten; the count never changes here.
            target = (InternalStepType)get_store().find_element_user(TRANSFORM_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(transform);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "transform" element
     */
    public InternalStepType insertNewTransform(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // With transforms t0 and t1, i = 1 inserts between them and t1 moves to index 2.
            target = (InternalStepType)get_store().insert_element_user(TRANSFORM_QNAME, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "transform" element
     */
    public InternalStepType addNewTransform()
    {
        synchronized (monitor())
        {
            check_orphaned();
            InternalStepType target = null;
            // The new transform goes after the last existing one.
            target = (InternalStepType)get_store().add_element_user(TRANSFORM_QNAME);
            return target;
        }
    }

    /**
     * Removes the ith "transform" element
     */
    public void removeTransform(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Every transform after i moves down one position.
            get_store().remove_element(TRANSFORM_QNAME, i);
        }
    }

    /**
     * Gets a List of "decision" elements
     */
    public List<DecisionType> getDecisionList()
    {
        // Unlike the InternalStepType views, this one is typed to DecisionType, matching the
        // objects the store creates for decision children.
        final class DecisionList extends AbstractList<DecisionType>
        {
            @Override
            public DecisionType get(int i)
                { return getDecisionArray(i); }
            
            @Override
            public DecisionType set(int i, DecisionType o)
            {
                // Two locked calls in a row; another thread could act between reading and writing.
                DecisionType old = getDecisionArray(i);
                setDecisionArray(i, o);
                return old;
            }
            
            @Override
            public void add(int i, DecisionType o)
                { insertNewDecision(i).set(o); }
            
            @Override
            public DecisionType remove(int i)
            {
                // Capturing first keeps the removed decision available to the caller after the
                // shift.
                DecisionType old = getDecisionArray(i);
                removeDecision(i);
                return old;
            }
            
            @Override
            public int size()
                { return sizeOfDecisionArray(); }
            
        }
        
        synchronized (monitor())
        {
            check_orphaned();
            // Creating the view does not read any decisions; reading happens on each later call.
            return new DecisionList();
        }
    }

    /**
     * Gets array of all "decision" elements
     * @deprecated
     */
    @Deprecated
    public DecisionType[] getDecisionArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List<DecisionType> targetList = new ArrayList<DecisionType>();
            // Decision elements are collected in document order into the list before being copied
            // to the array.
            get_store().find_all_element_users(DECISION_QNAME, targetList);
            DecisionType[] result = new DecisionType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "decision" element
     */
    public DecisionType getDecisionArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DecisionType target = null;
            // Null from the store for any index with no decision there becomes
            // IndexOutOfBoundsException.
            target = (DecisionType)get_store().find_element_user(DECISION_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "decision" element
     */
    public int sizeOfDecisionArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts decision children in the shared namespace only.
            return get_store().count_elements(DECISION_QNAME);
        }
    }

    /**
     * Sets array of all "decision" element    WARNING: This method is not atomicaly synchronized.
     */
    public void setDecisionArray(DecisionType[] decisionArray)
    {
        check_orphaned();
        // The decision sequence becomes as long as the array, with matching contents.
        arraySetterHelper(decisionArray, DECISION_QNAME);
    }

    /**
     * Sets ith "decision" element
     */
    public void setDecisionArray(int i, DecisionType decision)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DecisionType target = null;
            // Overwrites an existing decision; i = 0 on an empty list throws.
            target = (DecisionType)get_store().find_element_user(DECISION_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the content of decision into the stored element rather than keeping the
            // passed object.
            target.set(decision);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "decision" element
     */
    public DecisionType insertNewDecision(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DecisionType target = null;
            // Index counts decision elements; inserting at the current count appends.
            target = (DecisionType)get_store().insert_element_user(DECISION_QNAME, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "decision" element
     */
    public DecisionType addNewDecision()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DecisionType target = null;
            // Adds an empty decision after all existing ones.
            target = (DecisionType)get_store().add_element_user(DECISION_QNAME);
            return target;
        }
    }

    /**
     * Removes the ith "decision" element
     */
    public void removeDecision(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removing shifts later decisions down by one index.
            get_store().remove_element(DECISION_QNAME, i);
        }
    }

    /**
     * Gets a List of "fanout" elements
     */
    public List<FanoutType> getFanoutList()
    {
        // Typed to FanoutType; like the other views it forwards every call to the indexed fanout
        // methods.
        final class FanoutList extends AbstractList<FanoutType>
        {
            @Override
            public FanoutType get(int i)
                { return getFanoutArray(i); }
            
            @Override
            public FanoutType set(int i, FanoutType o)
            {
                // The read throws for a bad index before setFanoutArray would run.
                FanoutType old = getFanoutArray(i);
                setFanoutArray(i, o);
                return old;
            }
            
            /**
             * Inserting at i moves the fanout that was there, and all later ones, up one position.
             */
            @Override
            public void add(int i, FanoutType o)
                { insertNewFanout(i).set(o); }
            
            @Override
            public FanoutType remove(int i)
            {
                // Read before removal because removeFanout shifts later fanouts into index i.
                FanoutType old = getFanoutArray(i);
                removeFanout(i);
                return old;
            }
            
            @Override
            public int size()
                { return sizeOfFanoutArray(); }
            
        }
        
        synchronized (monitor())
        {
            check_orphaned();
            // Nothing but the orphan check is done under the lock; the view reads the document
            // lazily.
            return new FanoutList();
        }
    }

    /**
     * Gets array of all "fanout" elements
     * @deprecated
     */
    @Deprecated
    public FanoutType[] getFanoutArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List<FanoutType> targetList = new ArrayList<FanoutType>();
            // Gathers every fanout element present now, in document order.
            get_store().find_all_element_users(FANOUT_QNAME, targetList);
            FanoutType[] result = new FanoutType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "fanout" element
     */
    public FanoutType getFanoutArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            FanoutType target = null;
            // With one fanout present, i = 1 gives null here and so an IndexOutOfBoundsException.
            target = (FanoutType)get_store().find_element_user(FANOUT_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "fanout" element
     */
    public int sizeOfFanoutArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts only fanout children, giving the valid index range for the getters.
            return get_store().count_elements(FANOUT_QNAME);
        }
    }

    /**
     * Sets array of all "fanout" element    WARNING: This method is not atomicaly synchronized.
     */
    public void setFanoutArray(FanoutType[] fanoutArray)
    {
        check_orphaned();
        // Replaces the fanout sequence with the array's contents; an empty array removes all
        // fanouts.
        arraySetterHelper(fanoutArray, FANOUT_QNAME);
    }

    /**
     * Sets ith "fanout" element
     */
    public void setFanoutArray(int i, FanoutType fanout)
    {
        synchronized (monitor())
        {
            check_orphaned();
            FanoutType target = null;
            // Locates the existing fanout to overwrite; none is added when the index is out of
            // range.
            target = (FanoutType)get_store().find_element_user(FANOUT_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(fanout);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "fanout" element
     */
    public FanoutType insertNewFanout(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            FanoutType target = null;
            // With fanouts a and b, i = 0 makes the new empty fanout first and moves a to index 1.
            target = (FanoutType)get_store().insert_element_user(FANOUT_QNAME, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "fanout" element
     */
    public FanoutType addNewFanout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            FanoutType target = null;
            // Appends an empty fanout after the existing ones; earlier indexes are unaffected.
            target = (FanoutType)get_store().add_element_user(FANOUT_QNAME);
            return target;
        }
    }

    /**
     * Removes the ith "fanout" element
     */
    public void removeFanout(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Fanouts after i shift down one, and the removed object is detached from the
            // document.
            get_store().remove_element(FANOUT_QNAME, i);
        }
    }
}
