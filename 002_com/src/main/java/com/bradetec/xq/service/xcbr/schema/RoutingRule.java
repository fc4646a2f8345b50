package com.bradetec.xq.service.xcbr.schema;

/**
 * Class RoutingRule. A routing rule: its description, expression and destinations.
 */
public class RoutingRule implements java.io.Serializable {

    private java.lang.String _description;
    private RoutingRuleChoice _routingRuleChoice;
    private Destinations _destinations;

    /**
     * The setters store the object they are given, and the getters return that same object, so
     * changing a returned choice or destinations object changes this rule.
     */
    public RoutingRule() {
        super();
    } //-- RoutingRule()

    /**
     * Returns the value of field 'description'.
     */
    public java.lang.String getDescription()
    {
        return this._description;
    } //-- java.lang.String getDescription() 

    /**
     * Sets the value of field 'description'.
     */
    public void setDescription(java.lang.String description)
    {
        this._description = description;
    } //-- void setDescription(java.lang.String) 

    /**
     * Returns the value of field 'routingRuleChoice'.
     */
    public RoutingRuleChoice getRoutingRuleChoice()
    {
        return this._routingRuleChoice;
    } //-- RoutingRuleChoice getRoutingRuleChoice() 

    /**
     * Sets the value of field 'routingRuleChoice'.
     */
    public void setRoutingRuleChoice(RoutingRuleChoice routingRuleChoice)
    {
        // Null is accepted and stored; this class does not check that a rule has an expression
        // before it is used.
        this._routingRuleChoice = routingRuleChoice;
    } //-- void setRoutingRuleChoice(RoutingRuleChoice) 

    /**
     * Returns the value of field 'destinations'.
     */
    public Destinations getDestinations()
    {
        return this._destinations;
    } //-- Destinations getDestinations() 

    /**
     * Sets the value of field 'destinations'.
     */
    public void setDestinations(Destinations destinations)
    {
        // The destinations object is kept, not copied, so it can be shared with the caller.
        this._destinations = destinations;
    } //-- void setDestinations(Destinations) 

}
