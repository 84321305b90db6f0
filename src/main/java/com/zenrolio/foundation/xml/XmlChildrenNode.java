/*
 * Wraps a parent node and forwards attribute, child and tag-name lookups to it, while keeping its
 * own depth and an optional display name. getParent returns the wrapped node's parent, not the
 * wrapped node itself. Subclasses still supply line, column and isEmpty. EMPTY gives a shared node
 * that answers every lookup with null.
 */
package com.zenrolio.foundation.xml;

/**
 * Node that represents the children of an element and delegates to another node.
 */
public abstract class XmlChildrenNode extends XmlElement {

    /**
     * A single shared instance whose isEmpty is true and whose line, column and depth are all
     * zero.
     */
    public static final XmlNode EMPTY = new EmptyXmlNode();

    private final XmlNode parent;
    private final int depth;
    private String name;

    public XmlChildrenNode(XmlNode parent, int depth) {

        this.parent = parent;
        this.depth = depth;
    }

    @Override
    public String getAttribute(String name) {

        return parent.getAttribute(name);
    }

    @Override
    public XmlNode getChild(String name) throws XmlException {

        return parent.getChild(name);
    }

    @Override
    public XmlNode getParent() {

        // Skips the wrapped node, so the children view and the element it wraps report the same
        // parent.
        return parent.getParent();
    }

    @Override
    public String getTagName() {

        return parent.getTagName();
    }

    @Override
    protected int getDepth() {

        return depth;
    }

    public void setName(String name) {

        this.name = name;
    }

    @Override
    public String toString() {

        // Prints "(null)" until setName is called, followed by depth, line and column from
        // XmlElement.
        return "Children of '" + (name == null ? "(null)" : name) + "' - " + super.toString();
    }

    /**
     * Placeholder for the empty XML node.
     */
    private static class EmptyXmlNode extends XmlElement {

        @Override
        public String getAttribute(String name) {

            return null;
        }

        @Override
        public XmlNode getChild(String name) {

            return null;
        }

        @Override
        public XmlNode getParent() {

            return null;
        }

        @Override
        public String getTagName() {

            return null;
        }

        @Override
        public boolean isEmpty() {

            return true;
        }

        @Override
        protected int getColumn() {

            return 0;
        }

        @Override
        protected int getLine() {

            return 0;
        }

        @Override
        protected int getDepth() {

            return 0;
        }
    }
}
