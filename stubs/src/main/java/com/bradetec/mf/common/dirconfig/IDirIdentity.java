// Stand-in for IDirIdentity of the management framework's directory service, which this project does not
// hold: the name of a folder.
package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.IIdentity;

public interface IDirIdentity extends IIdentity
{
}
