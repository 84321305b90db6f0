/*
 * Checked XML error; the two-argument form appends the cause's toString to the message.
 */
package com.zenrolio.foundation.xml;

public class XmlException extends Exception {

    public XmlException(String message) {

        super(message);
    }

    public XmlException(String message, Exception inner) {

        super(message + ". " + inner.toString(), inner);
    }
}
