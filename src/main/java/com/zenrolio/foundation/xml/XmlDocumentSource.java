/*
 * Opens a named XML document as a source for its root node.
 */
package com.zenrolio.foundation.xml;

public interface XmlDocumentSource {

    XmlNodeSource openDocument(String name) throws XmlException;
}
