package com.bradetec.esb.mgmtapi;

/**
 * Used to return context information from an API,
 * including the result of an API operation
 */
public class ESBAPIContext
{
    private String objectType;
    private String operation;
    private String objectId;
    private String descr;

    /**
     * Only the description is set here; type, operation and id stay null until their setters are
     * called.
     */
    public ESBAPIContext(String s)
    {
        descr = s;
    }

    /**
     * Returns an object type, which, if the call failed,
     * identifies the type of object that the operation was attempted on
     */
    public String getObjectType()
    {
        return objectType;
    }

    /**
     * Returns the operation that was being performed when this object
     * was created.
     */
    public String getOperation()
    {
        return operation;
    }

     /**
     * Returns the object id of an object on which the operation
     * was being performed when this object was created.
     *
     *  This is not the symbolic name of the object, but the system-determined
     *  unique identifier for the object.
     */
    public String getObjectID()
    {
        return objectId;
    }

    /**
     * Returns the object id of an object on which the operation
     * was being performed when this object was created.
     *
     *  This is not the symbolic name of the object, but the system-determined
     *  unique identifier for the object.
     *
     */
    public String getObjectId()
    {
        return objectId;
    }

    public void setObjectId(String s)
    {
        objectId = s;
    }

    /**
     * Same value as getDescription; both accessors read the one descr field.
     */
    public String getDescr()
    {
        return descr;
    }

    public void setDescr(String s)
    {
        descr = s;
    }

    /**
     * A description of the context
     */
    public String getDescription()
    {
        return descr;
    }

    public void setObjectType(String type)
    {
        objectType = type;
    }

    public void setOperation(String s)
    {
        operation = s;
    }

    /**
     *  Returns a string representation of the instance
     */
    public String toString()
    {
        // Null fields are left out entirely, so a context with only a description prints as
        // "Context: description:..." and an empty one prints as just "Context:".
        StringBuilder sb = new StringBuilder();
        sb.append("Context:");
        if (objectType != null)
           sb.append(" type:").append(objectType);
        if (objectId != null)
           sb.append(" id:").append(objectId);
        if (operation != null)
           sb.append(" operation:").append(operation);
        if (descr != null)
           sb.append(" description:").append(descr);
        return sb.toString();
    }

}
