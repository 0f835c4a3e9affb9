/*
 * Stand-in for the ksoap2-android library, which no registry here serves: only what
 * util/WebServiceSoapClient calls. The envelope writes the request as a SOAP 1.1 envelope and
 * keeps the text of the result, or the fault, that HttpTransportSE read from the reply.
 */
package org.ksoap2.serialization;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/**
	 * With dotNet the parameters are written in the operation's namespace, as .NET services read
	 * them; otherwise they are written without a namespace.
	 */
	public boolean dotNet;

	private SoapObject bodyOut;
	private Object resposta;
	private String falha;

	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = (SoapObject) soapObject;
	}

	public String escrever() throws IOException {
		StringWriter texto = new StringWriter();
		XmlSerializer xml = Xml.newSerializer();
		xml.setOutput(texto);
		xml.startDocument("UTF-8", null);
		xml.setPrefix("v", ENV);
		xml.startTag(ENV, "Envelope");
		xml.startTag(ENV, "Body");
		xml.setPrefix(dotNet ? "" : "n0", bodyOut.namespace);
		xml.startTag(bodyOut.namespace, bodyOut.name);
		String ns = dotNet ? bodyOut.namespace : "";
		for (int i = 0; i < bodyOut.nomes.size(); i++) {
			xml.startTag(ns, bodyOut.nomes.get(i));
			if (bodyOut.valores.get(i) != null)
				xml.text(bodyOut.valores.get(i).toString());
			xml.endTag(ns, bodyOut.nomes.get(i));
		}
		xml.endTag(bodyOut.namespace, bodyOut.name);
		xml.endTag(ENV, "Body");
		xml.endTag(ENV, "Envelope");
		xml.endDocument();
		return texto.toString();
	}

	public void receber(Object resposta, String falha) {
		this.resposta = resposta;
		this.falha = falha;
	}

	/**
	 * The text of the result element, or an IOException when the server answered with a fault.
	 */
	public Object getResponse() throws IOException {
		if (falha != null)
			throw new IOException("SOAP fault: " + falha);
		return resposta;
	}
}
