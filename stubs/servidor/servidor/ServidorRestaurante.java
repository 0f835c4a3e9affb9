/*
 * Stand-in for the restaurant's back office (SOAP 1.1 service IRestauranteService), which can't be
 * had here. It answers the ten operations of util/WebServiceSoapClient on
 * http://127.0.0.1:<port>/sti3/restaurante from the data in stubs/servidor/dados.xml and the
 * tables' accounts it keeps in memory; each result is a <retorno> document written with the app's
 * entity classes.
 *
 * Start: ServidorRestaurante [port], default 9779.
 */
package servidor;

import br.com.lanravik.powerstock.entity.Cabecalho;
import br.com.lanravik.powerstock.entity.FechamentoMesa;
import br.com.lanravik.powerstock.entity.ItemMesa;
import br.com.lanravik.powerstock.entity.ItemMesaComplemento;
import br.com.lanravik.powerstock.entity.Mesa;
import br.com.lanravik.powerstock.entity.ResumoMesa;
import br.com.lanravik.powerstock.entity.Retorno;
import br.com.lanravik.powerstock.entity.SubConta;
import br.com.lanravik.powerstock.util.Constante;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServidorRestaurante {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final DadosServidor dados;
	private final Map<Integer, Mesa> contas = new HashMap<Integer, Mesa>();
	private final HttpServer http;

	public static void main(String[] args) throws Exception {
		int porta = args.length > 0 ? Integer.parseInt(args[0]) : Integer.parseInt(Constante.PORTA_PADRAO_WEBSERVICE);
		iniciar(porta);
		System.out.println("Servidor em http://127.0.0.1:" + porta + "/sti3/restaurante");
	}

	public static ServidorRestaurante iniciar(int porta) throws Exception {
		return new ServidorRestaurante(porta);
	}

	private ServidorRestaurante(int porta) throws Exception {
		dados = new Persister().read(DadosServidor.class, new File("stubs/servidor/dados.xml"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		http.createContext("/sti3/restaurante", this::atender);
		http.start();
	}

	public void parar() {
		http.stop(0);
	}

	/**
	 * The account of a table as the back office holds it, or null when the table has none.
	 */
	public synchronized Mesa conta(int numeroMesa) {
		return contas.get(numeroMesa);
	}

	private void atender(HttpExchange troca) throws java.io.IOException {
		String resposta;
		int status = 200;
		try (InputStream corpo = troca.getRequestBody()) {
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			fabrica.setNamespaceAware(true);
			Element body = (Element) fabrica.newDocumentBuilder().parse(corpo).getElementsByTagNameNS(ENV, "Body").item(0);
			Element operacao = primeiroFilho(body);
			Map<String, String> parametros = new HashMap<String, String>();
			for (Element p = primeiroFilho(operacao); p != null; p = proximo(p))
				parametros.put(p.getLocalName(), p.getTextContent());
			String nome = operacao.getLocalName();
			String resultado;
			synchronized (this) {
				resultado = executar(nome, parametros);
			}
			resposta = "<" + nome + "Response xmlns=\"http://tempuri.org/\"><" + nome + "Result>" + escapar(resultado)
					+ "</" + nome + "Result></" + nome + "Response>";
		} catch (Exception e) {
			status = 500;
			resposta = "<s:Fault><faultcode>s:Server</faultcode><faultstring>" + escapar(String.valueOf(e.getMessage()))
					+ "</faultstring></s:Fault>";
		}
		byte[] bytes = ("<s:Envelope xmlns:s=\"" + ENV + "\"><s:Body>" + resposta + "</s:Body></s:Envelope>")
				.getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		troca.sendResponseHeaders(status, bytes.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(bytes);
		}
	}

	private String executar(String operacao, Map<String, String> p) throws Exception {
		if (operacao.equals("testarWebservice"))
			return "true";
		Retorno retorno = new Retorno();
		if (!dados.dispositivosLiberados.contains(p.get("mac"))) {
			retorno.setCabecalho(cabecalho(357, "O dispositivo não está liberado no sistema.", ""));
			return escrever(retorno);
		}
		switch (operacao) {
		case "consultarDispositivo":
			retorno.setCabecalho(cabecalho(101, "Dispositivo liberado.", ""));
			break;
		case "consultarDadosImportacao":
			retorno.setCabecalho(cabecalho(100, "Dados enviados.", ""));
			retorno.setSistema(dados.sistema);
			retorno.setImportacao(dados.importacao);
			break;
		case "consultarMesa":
			Mesa conta = contas.get(Integer.parseInt(p.get("idMesa")));
			if (conta == null)
				return semConta(retorno);
			retorno.setCabecalho(cabecalho(100, "Conta consultada.", ""));
			retorno.setMesa(comValores(conta));
			break;
		case "ConsultarResumoMesa":
			conta = contas.get(Integer.parseInt(p.get("idMesa")));
			if (conta == null)
				return semConta(retorno);
			ResumoMesa resumo = new ResumoMesa(conta.getNumeroConta(), conta.getNumeroPessoas());
			resumo.setSubContas(new ArrayList<SubConta>());
			List<String> divisoes = new ArrayList<String>();
			for (ItemMesa item : conta.getListaItemMesa()) {
				String divisao = item.getNumeroDivisao();
				if (divisao != null && !divisao.isEmpty() && !divisoes.contains(divisao)) {
					divisoes.add(divisao);
					SubConta sub = new SubConta();
					sub.setDescricao(divisao);
					resumo.getSubContas().add(sub);
				}
			}
			retorno.setCabecalho(cabecalho(100, "Resumo consultado.", ""));
			retorno.setResumoMesa(resumo);
			break;
		case "enviarPedido":
			Mesa pedido = new Persister().read(Mesa.class, p.get("arquivo"));
			conta = abrir(pedido.getNumeroConta());
			if (Constante.STATUS_MESA_FECHANDO.equals(conta.getStatus())) {
				retorno.setCabecalho(cabecalho(105, "Conta em fechamento",
						"A conta " + conta.getNumeroConta() + " está em fechamento e não recebe novos pedidos."));
				break;
			}
			for (ItemMesa item : pedido.getListaItemMesa())
				if (indice(conta, item.getHash()) < 0)
					conta.getListaItemMesa().add(item);
			if (pedido.getNumeroPessoas() > 0)
				conta.setNumeroPessoas(pedido.getNumeroPessoas());
			conta.setTextoInformadoSubConta(pedido.getTextoInformadoSubConta());
			retorno.setCabecalho(cabecalho(100, "Pedido recebido.", ""));
			break;
		case "enviarFechamento":
			FechamentoMesa fechamento = new Persister().read(FechamentoMesa.class, p.get("arquivo"));
			conta = contas.get(fechamento.getNumeroMesa());
			if (conta == null)
				return semConta(retorno);
			conta.setStatus(Constante.STATUS_MESA_FECHANDO);
			conta.setNumeroPessoas(fechamento.getNumeroPessoas());
			retorno.setCabecalho(cabecalho(100, "Conta em fechamento.", ""));
			break;
		case "reabrirMesa":
			conta = contas.get(Integer.parseInt(p.get("idMesa")));
			if (conta == null)
				return semConta(retorno);
			conta.setStatus(Constante.STATUS_MESA_OCUPADA);
			retorno.setCabecalho(cabecalho(100, "Conta reaberta.", ""));
			break;
		case "excluirItens":
		case "transferirItens":
			Mesa movimento = new Persister().read(Mesa.class, p.get("arquivo"));
			conta = contas.get(movimento.getNumeroConta());
			if (conta == null)
				return semConta(retorno);
			Mesa destino = operacao.equals("transferirItens") ? abrir(Integer.parseInt(p.get("idMesaDestino"))) : null;
			for (ItemMesa item : movimento.getListaItemMesa()) {
				int i = indice(conta, item.getHash());
				if (i >= 0) {
					ItemMesa removido = conta.getListaItemMesa().remove(i);
					if (destino != null)
						destino.getListaItemMesa().add(removido);
				}
			}
			retorno.setCabecalho(cabecalho(100, destino == null ? "Itens excluídos." : "Itens transferidos.", ""));
			break;
		default:
			throw new IllegalArgumentException("Operação desconhecida: " + operacao);
		}
		return escrever(retorno);
	}

	private Mesa abrir(int numeroMesa) {
		Mesa conta = contas.get(numeroMesa);
		if (conta == null) {
			conta = new Mesa();
			conta.setNumeroConta(numeroMesa);
			conta.setStatus(Constante.STATUS_MESA_OCUPADA);
			contas.put(numeroMesa, conta);
		}
		return conta;
	}

	private static int indice(Mesa conta, String hash) {
		for (int i = 0; i < conta.getListaItemMesa().size(); i++)
			if (conta.getListaItemMesa().get(i).getHash().equals(hash))
				return i;
		return -1;
	}

	/**
	 * A copy of the account with its values: the products (quantity × size value, plus the
	 * complements), the service charge on them and the couver per person.
	 */
	private Mesa comValores(Mesa conta) {
		double total = 0;
		for (ItemMesa item : conta.getListaItemMesa()) {
			double valor = item.getTamanho() == null ? 0 : item.getTamanho().getValor();
			for (ItemMesaComplemento complemento : item.getListaItemMesaComplemento())
				if (complemento.getTamanho() != null)
					valor += complemento.getTamanho().getValor();
			total += item.getQuantidade() * valor;
		}
		Mesa copia = new Mesa();
		copia.setNumeroConta(conta.getNumeroConta());
		copia.setListaItemMesa(conta.getListaItemMesa());
		copia.setStatus(conta.getStatus());
		copia.setNumeroPessoas(conta.getNumeroPessoas());
		copia.setTextoInformadoSubConta(conta.getTextoInformadoSubConta());
		copia.setValorTotal(total);
		copia.setAcrescimo(total * dados.percentualServico / 100);
		copia.setCouver(dados.couverPorPessoa * conta.getNumeroPessoas());
		return copia;
	}

	private String semConta(Retorno retorno) throws Exception {
		retorno.setCabecalho(cabecalho(102, "A mesa não possui conta aberta.", ""));
		return escrever(retorno);
	}

	private static Cabecalho cabecalho(int codigo, String motivo, String descricao) {
		Cabecalho cabecalho = new Cabecalho();
		cabecalho.setCodigo(codigo);
		cabecalho.setMotivo(motivo);
		cabecalho.setDescricao(descricao);
		return cabecalho;
	}

	private static String escrever(Retorno retorno) throws Exception {
		StringWriter texto = new StringWriter();
		new Persister().write(retorno, texto);
		return texto.toString();
	}

	private static Element primeiroFilho(Node pai) {
		return elemento(pai.getFirstChild());
	}

	private static Element proximo(Node irmao) {
		return elemento(irmao.getNextSibling());
	}

	/** The first element from this node on among its siblings, skipping text and comments. */
	private static Element elemento(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
			n = n.getNextSibling();
		return (Element) n;
	}

	private static String escapar(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
