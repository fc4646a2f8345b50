package com.bradetec.xq.service.xcbr.schema;

/**
 * Class RoutingRuleChoice. The expression of a routing rule: either a distinct rule or an operator.
 */
public class RoutingRuleChoice implements java.io.Serializable {

    private DistinctRule _distinctRule;
    private Operator _operator;

    /**
     * The two fields are independent. Setting one leaves the other as it was, so a choice can hold
     * both or neither; the reader decides which one counts.
     */
    public RoutingRuleChoice() {
        super();
    } //-- RoutingRuleChoice()

    /**
     * Returns the value of field 'distinctRule'.
     */
    public DistinctRule getDistinctRule()
    {
        return this._distinctRule;
    } //-- DistinctRule getDistinctRule() 

    /**
     * Sets the value of field 'distinctRule'.
     */
    public void setDistinctRule(DistinctRule distinctRule)
    {
        this._distinctRule = distinctRule;
    } //-- void setDistinctRule(DistinctRule) 

    /**
     * Returns the value of field 'operator'.
     */
    public Operator getOperator()
    {
        return this._operator;
    } //-- Operator getOperator() 

    /**
     * Sets the value of field 'operator'.
     */
    public void setOperator(Operator operator)
    {
        this._operator = operator;
    } //-- void setOperator(Operator) 

}
