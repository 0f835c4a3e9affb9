/*
 * Stand-in for the ksoap2-android library, which no registry here serves: only what
 * util/WebServiceSoapClient calls. It posts the envelope over HTTP with the SOAPAction header and
 * reads the reply's result element or fault into the envelope.
 */
package org.ksoap2.transport;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] pedido = envelope.escrever().getBytes("UTF-8");
		HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
		try {
			conexao.setConnectTimeout(timeout);
			conexao.setReadTimeout(timeout);
			conexao.setDoOutput(true);
			conexao.setRequestMethod("POST");
			conexao.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conexao.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			conexao.setFixedLengthStreamingMode(pedido.length);
			OutputStream saida = conexao.getOutputStream();
			saida.write(pedido);
			saida.close();

			int status = conexao.getResponseCode();
			InputStream entrada = status < 400 ? conexao.getInputStream() : conexao.getErrorStream();
			// A fault comes with status 500 and an envelope; any other error status has no reply to read.
			if (entrada == null || (status >= 400 && status != 500))
				throw new IOException("HTTP " + status + " " + conexao.getResponseMessage());
			try {
				ler(entrada, envelope, status);
			} finally {
				entrada.close();
			}
		} finally {
			conexao.disconnect();
		}
	}

	/**
	 * The first element of the Body is the operation's response, or a Fault; the text of the
	 * response's first child is the result.
	 */
	private void ler(InputStream entrada, SoapSerializationEnvelope envelope, int status) throws IOException, XmlPullParserException {
		XmlPullParser xml = Xml.newPullParser();
		xml.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		xml.setInput(entrada, null);
		int profundidadeBody = -1;
		boolean fault = false;
		for (int evento = xml.next(); evento != XmlPullParser.END_DOCUMENT; evento = xml.next()) {
			if (evento != XmlPullParser.START_TAG)
				continue;
			if (profundidadeBody < 0) {
				if ("Body".equals(xml.getName()) && SoapSerializationEnvelope.ENV.equals(xml.getNamespace()))
					profundidadeBody = xml.getDepth();
			} else if (xml.getDepth() == profundidadeBody + 1) {
				fault = "Fault".equals(xml.getName());
			} else if (fault && "faultstring".equals(xml.getName())) {
				envelope.receber(null, xml.nextText());
				return;
			} else if (!fault && xml.getDepth() == profundidadeBody + 2) {
				envelope.receber(xml.nextText(), null);
				return;
			}
		}
		if (fault || status >= 400)
			throw new IOException("HTTP " + status + ": resposta SOAP sem resultado");
		envelope.receber(null, null);
	}
}
