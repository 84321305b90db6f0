/*
 * Builds required and integer attribute lookups on top of getAttribute, and prints a node's
 * position.
 */
package com.zenrolio.foundation.xml;

/**
 * Main implementation of the XML structure.
 */
public abstract class XmlElement implements XmlNode {

    @Override
    public String getRequiredAttribute(String name) throws XmlException {

        String value = getAttribute(name);
        // A missing attribute becomes an XmlException naming the attribute.
        if (value == null) {

            throw new XmlException("Required attribute '" + name + "' is missing.");
        }

        return value;
    }

    @Override
    public int getIntAttribute(String name, int defaultValue) {

        String value = getAttribute(name);

        // An absent attribute yields the default; a present but malformed value throws
        // NumberFormatException instead.
        return value != null ? parseInt(value) : defaultValue;
    }

    @Override
    public String toString() {

        return "(depth: " + getDepth() + ", line: " + getLine() + ", column: " + getColumn() + ")";
    }

    private static int parseInt(String value) {

        // Only a lowercase "0x" prefix selects hex, so "0x1F" gives 31, while "0X1F" fails the
        // decimal parse.
        if (value.startsWith("0x")) {

            value = value.substring(2);
            return Integer.parseInt(value, 16);
        }

        return Integer.parseInt(value);
    }

    protected abstract int getColumn();

    protected abstract int getLine();

    protected abstract int getDepth();
}
