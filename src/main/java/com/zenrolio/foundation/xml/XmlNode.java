/*
 * A read view of an XML element: its attributes, named child, parent, tag name and emptiness.
 */
package com.zenrolio.foundation.xml;

public interface XmlNode {

    int getIntAttribute(String name, int defaultValue);

    XmlNode getParent();

    String getAttribute(String name);

    XmlNode getChild(String name) throws XmlException;

    String getTagName();

    String getRequiredAttribute(String name) throws XmlException;

    boolean isEmpty() throws XmlException;
}
