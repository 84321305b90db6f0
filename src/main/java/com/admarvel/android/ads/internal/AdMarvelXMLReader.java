/*
 * Parses an XML string with a SAX parser into a tree of AdMarvelXMLElement nodes and keeps the
 * outermost element as the result. A stack of open elements links each new element to its parent,
 * and text is handed to whichever element is innermost. Each element's children are grouped in
 * lists keyed by tag name. The static xmlEncode escapes text for insertion into XML.
 */
package com.admarvel.android.ads.internal;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads an XML string into a tree of {@link AdMarvelXMLElement}s (root in getParsedXMLData).
 */
public class AdMarvelXMLReader {
    private AdMarvelXMLElement root;

    public void parseXMLString(String xml) throws ParserConfigurationException, SAXException, IOException {
        // Stack of elements whose end tag has not yet been seen; its top is the innermost open
        // element.
        final Deque<AdMarvelXMLElement> open = new ArrayDeque<AdMarvelXMLElement>();
        // Cleared first so each call builds a fresh tree instead of keeping the previous
        // document's root.
        root = null;
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attrs) {
                LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
                for (int i = 0; i < attrs.getLength(); i++) {
                    // Attributes keep document order because the map is a LinkedHashMap; a later
                    // duplicate qName would overwrite an earlier one.
                    attributes.put(attrs.getQName(i), attrs.getValue(i));
                }
                AdMarvelXMLElement element = new AdMarvelXMLElement(qName, attributes);
                AdMarvelXMLElement parent = open.peek();
                if (parent == null) {
                    root = element;
                } else {
                    // Repeated tags pile up in one list in document order, so "<a><b/><b/></a>"
                    // gives a the key "b" with two elements.
                    ArrayList<AdMarvelXMLElement> siblings = parent.getChildren().get(qName);
                    if (siblings == null) {
                        siblings = new ArrayList<AdMarvelXMLElement>();
                        parent.getChildren().put(qName, siblings);
                    }
                    siblings.add(element);
                }
                open.push(element);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                open.pop();
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                if (open.peek() != null) {
                    // SAX may split one run of text into several chunks, so each chunk goes to
                    // appendData of the innermost open element.
                    open.peek().appendData(new String(ch, start, length));
                }
            }
        });
    }

    public AdMarvelXMLElement getParsedXMLData() {
        return root;
    }

    public static String xmlEncode(String s) {
        if (s == null) {
            return "";
        }
        // The ampersand is replaced first so the entities added afterwards are not escaped again:
        // "a<b" becomes "a&lt;b", not "a&amp;lt;b".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&apos;");
    }
}
