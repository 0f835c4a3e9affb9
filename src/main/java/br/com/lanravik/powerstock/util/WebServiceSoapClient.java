/*
 * Sends requests to a SOAP service found at a fixed path under a base address the caller gives,
 * with one static method per remote operation. Each public method adds "/sti3/restaurante?wsdl" to
 * the base, builds a SoapObject in NAMESPACE with the operation name and named properties, and
 * passes it with the matching SOAPAction to consumirWebService. That helper sends a SOAP 1.1
 * envelope over HTTP and returns the reply as text; only testarWebService converts the reply, into
 * a Boolean. The only shared data are the two constants, so the calls can be made in any order.
 */
package br.com.lanravik.powerstock.util;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every member is static, and each call builds its own envelope and HTTP transport, so no
 * connection object lasts between calls.
 */
public class WebServiceSoapClient {
	private static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Base timeout in milliseconds for the transport; each method passes an extra amount that is
	 * added to it.
	 */
	private static final Integer TIMEOUT = 60000;

	public static String consultarDadosImportacao(String URL, String mac) throws IOException, XmlPullParserException {
		URL = URL + "/sti3/restaurante?wsdl";
		String METHOD_NAME = "consultarDadosImportacao";
		String SOAP_ACTION = "http://tempuri.org/IRestauranteService/consultarDadosImportacao";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("mac", mac);
		// An extra of 0 leaves the transport with the 60000 ms base alone.
		return consumirWebService(request, URL, METHOD_NAME, SOAP_ACTION, 0);
	}

	public static String consultarMesa(String URL, String mac, int numeroMesa) throws IOException,
			XmlPullParserException {

        URL = URL + "/sti3/restaurante?wsdl";
        String METHOD_NAME = "consultarMesa";
        String SOAP_ACTION = "http://tempuri.org/IRestauranteService/consultarMesa";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		// The property names must match the remote operation's parameter names; numeroMesa is sent
		// under the name idMesa.
		request.addProperty("idMesa", numeroMesa);
		request.addProperty("mac", mac);

        // The extra 25000 gives this call 60000 + 25000 = 85000 ms.
        return consumirWebService(request, URL, METHOD_NAME, SOAP_ACTION, 25000);
    }

	public static String consultarResumoMesa(String host, String mac, int numeroMesa) throws IOException,
            XmlPullParserException {

        host = host + "/sti3/restaurante?wsdl";
        // Unlike the others, this operation name starts with a capital letter, and the SOAP action
        // matches it; both must stay in step with the service.
        String methodName = "ConsultarResumoMesa";
        String soapAction = "http://tempuri.org/IRestauranteService/ConsultarResumoMesa";
        SoapObject request = new SoapObject(NAMESPACE, methodName);

		request.addProperty("idMesa", numeroMesa);
		request.addProperty("mac", mac);

        return consumirWebService(request, host, methodName, soapAction, 25000);
    }

	public static String enviarPedido(String URL, String strXml, String mac) throws IOException,
			XmlPullParserException {
        URL = URL + "/sti3/restaurante?wsdl";
        String METHOD_NAME = "enviarPedido";
        String SOAP_ACTION = "http://tempuri.org/IRestauranteService/enviarPedido";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		// The XML text is sent as a plain string property named arquivo.
		request.addProperty("arquivo", strXml);
		request.addProperty("mac", mac);

        return consumirWebService(request, URL, METHOD_NAME, SOAP_ACTION, 25000);

	}

	public static String enviarFechamento(String URL, String strXml, String mac) throws IOException,
			XmlPullParserException {
        URL = URL + "/sti3/restaurante?wsdl";
        String METHOD_NAME = "enviarFechamento";
        String SOAP_ACTION = "http://tempuri.org/IRestauranteService/enviarFechamento";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		request.addProperty("arquivo", strXml);
		request.addProperty("mac", mac);

		return consumirWebService(request, URL, METHOD_NAME, SOAP_ACTION, 0);
	}

	public static String enviarExclusao(String URL, String arquivo, String mac, int codigoUsuario,
			String motivoCancelamento) throws IOException, XmlPullParserException {
        URL = URL + "/sti3/restaurante?wsdl";
        // The remote operation called here is excluirItens, and the user id and the cancellation
        // reason are sent along with the item file.
        String METHOD_NAME = "excluirItens";
        String SOAP_ACTION = "http://tempuri.org/IRestauranteService/excluirItens";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		request.addProperty("arquivo", arquivo);
		request.addProperty("mac", mac);
		request.addProperty("idUsuario", codigoUsuario);
		request.addProperty("motivoCancelamento", motivoCancelamento);

		return consumirWebService(request, URL, METHOD_NAME, SOAP_ACTION, 0);
	}

	public static String enviarTransferencia(String URL, String strXml, String mac, int idMesaDestino, int idUsuario)
			throws IOException, XmlPullParserException {
        URL = URL + "/sti3/restaurante?wsdl";
        String METHOD_NAME = "transferirItens";
        String SOAP_ACTION = "http://tempuri.org/IRestauranteService/transferirItens";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// Properties are written into the request in the order they are added here.
		request.addProperty("arquivo", strXml);
		request.addProperty("idMesaDestino", idMesaDestino);
		request.addProperty("mac", mac);
		request.addProperty("idUsuario", idUsuario);

		return consumirWebService(request, URL, METHOD_NAME, SOAP_ACTION, 0);
	}

	public static String reabrirMesa(String URL, int idMesa, String mac, int codigoUsuario) throws IOException,
			XmlPullParserException {
        URL = URL + "/sti3/restaurante?wsdl";
        String METHOD_NAME = "reabrirMesa";
        String SOAP_ACTION = "http://tempuri.org/IRestauranteService/reabrirMesa";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("idMesa", idMesa);
		request.addProperty("mac", mac);
		request.addProperty("idUsuario", codigoUsuario);

		return consumirWebService(request, URL, METHOD_NAME, SOAP_ACTION, 0);
	}

	public static Boolean testarWebService(String URL) throws IOException, XmlPullParserException {
        URL = URL + "/sti3/restaurante?wsdl";
        String METHOD_NAME = "testarWebservice";
        String SOAP_ACTION = "http://tempuri.org/IRestauranteService/testarWebservice";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // parseBoolean gives true only for "true" in any case, so any other reply, such as "1" or
        // an empty string, gives false.
        return Boolean.parseBoolean(consumirWebService(request, URL, METHOD_NAME, SOAP_ACTION, 0));
    }

	public static String consultarDispositivo(String URL, String mac) throws IOException, XmlPullParserException {
        URL = URL + "/sti3/restaurante?wsdl";
        String METHOD_NAME = "consultarDispositivo";
        String SOAP_ACTION = "http://tempuri.org/IRestauranteService/consultarDispositivo";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("mac", mac);

		return consumirWebService(request, URL, METHOD_NAME, SOAP_ACTION, 0);
	}

	// Método para consumir o webService passando os parâmetros necessários
    private static String consumirWebService(SoapObject request, String URL, String metodo, String acao,
                                             Integer adicionalTimeOut) throws IOException, XmlPullParserException {
        // Criação do envelope para envio dos dados para chamada do método no
        // servidor
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        // Makes ksoap2 write the request in the .NET style, with parameter elements qualified by
        // the request namespace.
        soapEnvelope.dotNet = true;
        // Inclusão dos dados a serem enviados para o servidor
        soapEnvelope.setOutputSoapObject(request);
        // Criação do Objeto que chama o Web Service
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, TIMEOUT + adicionalTimeOut);

		// Chamada do WebService ou método
		androidHttpTransport.call(acao, soapEnvelope);

        // Recebe o retorno do servidor
        Object result = soapEnvelope.getResponse();
		// getResponse returns the first value in the reply body, so a reply with no value would
		// make this call throw NullPointerException.
		return result.toString();
	}

}
