package br.com.lanravik.powerstock.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Representa o objeto Retorno que sera enviado ao aplicativo.
 */
@Root(name = "retorno")
public class Retorno implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Entidade cabecalho do retorno
	 */
	@Element(name = "cabecalho", required = false)
	private Cabecalho cabecalho;

	/**
	 * Entidade importacao do retorno
	 */
	@Element(name = "importacao", required = false)
	private Importacao importacao;

	/**
	 * Entidade mesa do retorno
	 */
	@Element(name = "mesa", required = false)
	private Mesa mesa;
	
	/**
	 * Entidade sistema do retorno
	 */
	@Element(name = "sistema", required = false)
	private Sistema sistema;
	
	/**
	 * Entidade resumoMesa do retorno
	 */
	@Element(name = "resumoMesa", required = false)
	private ResumoMesa resumoMesa;

	/**
	 * @return the cabecalho
	 */
	public Cabecalho getCabecalho() {
		return cabecalho;
	}

	/**
	 * @param cabecalho
	 *            the cabecalho to set
	 */
	public void setCabecalho(Cabecalho cabecalho) {
		this.cabecalho = cabecalho;
	}

	/**
	 * @return the sistema
	 */
	public Sistema getSistema() {
		return sistema;
	}

	/**
	 * @param sistema
	 *            the sistema to set
	 */
	public void setSistema(Sistema sistema) {
		this.sistema = sistema;
	}
	/**
	 * @return the importacao
	 */
	public Importacao getImportacao() {
		return importacao;
	}

	/**
	 * @param importacao
	 *            the importacao to set
	 */
	public void setImportacao(Importacao importacao) {
		this.importacao = importacao;
	}

	/**
	 * @return the mesa
	 */
	public Mesa getMesa() {
		return mesa;
	}

	/**
	 * @param mesa
	 *            the mesa to set
	 */
	public void setMesa(Mesa mesa) {
		this.mesa = mesa;
	}
	
	/**
	 * @return the resumoMesa
	 */
	public ResumoMesa getResumoMesa() {
		return resumoMesa;
	}

	/**
	 * @param resumoMesa the resumoMesa to set
	 */
	public void setResumoMesa(ResumoMesa resumoMesa) { 
		this.resumoMesa = resumoMesa;
	}
}
