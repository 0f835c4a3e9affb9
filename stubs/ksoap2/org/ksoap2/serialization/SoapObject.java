/*
 * Stand-in for the ksoap2-android library, which no registry here serves: only what
 * util/WebServiceSoapClient calls. A SoapObject is the request, an operation in a namespace with
 * its parameters in order.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	final String namespace;
	final String name;
	final List<String> nomes = new ArrayList<String>();
	final List<Object> valores = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		nomes.add(name);
		valores.add(value);
		return this;
	}
}
