// Stand-in for IDeltaView of the management framework's directory service, which this project does not
// hold: the console's view of a change, passed along with updates (the stand-in keeps no views).
package com.bradetec.mf.common.view;

public interface IDeltaView
{
}
