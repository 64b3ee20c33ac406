/*
 * Stand-in for ksoap2's SoapObject: the method element of a request, in its namespace, with its
 * parameters in the order they were added.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo property) {
        properties.add(property);
        return this;
    }

    /** The method element: one child element per property, values XML-escaped. */
    void write(StringBuilder out) {
        out.append('<').append(name).append(" xmlns=\"").append(escape(namespace)).append("\">");
        for (PropertyInfo p : properties) {
            out.append('<').append(p.name).append('>');
            out.append(p.value == null ? "" : escape(p.value.toString()));
            out.append("</").append(p.name).append('>');
        }
        out.append("</").append(name).append('>');
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
