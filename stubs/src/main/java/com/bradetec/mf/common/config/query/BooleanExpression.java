// Stand-in for BooleanExpression of the management framework's directory-service queries, which this project does not
// hold: a condition on an element's attributes.
package com.bradetec.mf.common.config.query;

import com.bradetec.mf.common.config.IElement;

public abstract class BooleanExpression
{
    public abstract boolean matches(IElement element);
}
