// Stand-in for IDeltaDirElement of the management framework's directory service, which this project does
// not hold: the changes to a kept element, handed back to the service to store.
package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.IDeltaElement;

public interface IDeltaDirElement extends IDeltaElement
{
}
