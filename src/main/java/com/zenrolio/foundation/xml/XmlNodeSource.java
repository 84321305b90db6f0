/*
 * Yields the root node of an opened XML document.
 */
package com.zenrolio.foundation.xml;

public interface XmlNodeSource {

    XmlNode openRoot() throws XmlException;
}
