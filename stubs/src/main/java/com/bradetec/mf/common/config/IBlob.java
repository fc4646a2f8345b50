// Stand-in for IBlob of the management framework's directory service, which this project does not hold:
// the content attached to an element.
package com.bradetec.mf.common.config;

import java.io.InputStream;

public interface IBlob
{
    InputStream getBlobStream();
}
