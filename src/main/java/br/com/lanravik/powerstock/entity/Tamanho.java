package br.com.lanravik.powerstock.entity;

import br.com.lanravik.powerstock.util.MetodoGlobal;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Representa o objeto Tamanho, que sera enviado ao aplicativo.
 */
@Root(name = "tamanho")
public class Tamanho implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Codigo do tamanho
	 */
	@Element(name = "codigo", required = true)
	private int codigo;

	/**
	 * Descricao do tamanho
	 */
	@Element(name = "descricao", required = true)
	private String descricao;

	/**
	 * Indice do tamanho
	 */
	@Element(name = "indice", required = false)
	private String indice;
	
	/**
	 * Código de barras do tamanho
	 */
	@Element(name = "codigoBarras", required = false)
	private String codigoBarras;
	
	/**
	 * Código de barras do fornecedor para o tamanho
	 */
	@Element(name = "codigoBarrasFornecedor", required = false)
	private String codigoBarrasFornecedor = "";

	/**
	 * Valor de venda do tamanho
	 */
	@Element(name = "valor", required = true)
	private Double valor;

	/**
	 * Lista promocao
	 */
	@ElementList(inline = true, name = "promocao", required = false)
	private List<Promocao> listaPromocao;

	/**
	 * Instantiates a new tamanho.
	 */
	public Tamanho() {

	}

	/**
	 * Instantiates a new tamanho.
	 * 
	 * @param codigo
	 *            the codigo
	 * @param descricao
	 *            the descricao
	 * @param valor
	 *            the valor
	 * @param indice
	 *            the indice
	 * @param codigoBarras
	 *            the codigoBarras
	 * @param codigoBarrasFornecedor
	 *            the codigoBarrasFornecedor
	 */
	public Tamanho(int codigo, String descricao, Double valor, String indice,
			String codigoBarras, String codigoBarrasFornecedor) {
		this.codigo = codigo;
		this.descricao = descricao;
		this.valor = valor;
		this.indice = indice;
		this.codigoBarras = codigoBarras;
		this.codigoBarrasFornecedor = codigoBarrasFornecedor;
	}

	/**
	 * Codigo.
	 * 
	 * @return the codigo
	 */
	public int getCodigo() {
		return codigo;
	}

	/**
	 * Sets the codigo.
	 * 
	 * @param codigo
	 *            the new codigo
	 */
	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	/**
	 * Descricao.
	 * 
	 * @return the descricao
	 */
	public String getDescricao() {
		return descricao;
	}

	/**
	 * Sets the descricao.
	 * 
	 * @param descricao
	 *            the new descricao
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Indice.
	 * 
	 * @return the indice
	 */
	public String getIndice() {
		return indice;
	}

	/**
	 * Sets the indice.
	 * 
	 * @param indice
	 *            the new indice
	 */
	public void setIndice(String indice) {
		this.indice = indice;
	}

	/**
	 * Codigo barras.
	 * 
	 * @return the codigoBarras
	 */
	public String getCodigoBarras() {
		return codigoBarras;
	}

	/**
	 * Sets the codigo barras.
	 * 
	 * @param codigoBarras
	 *            the new codigo barras
	 */
	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}

	/**
	 * Codigo barras fornecedor.
	 * 
	 * @return the codigoBarrasFornecedor
	 */
	public String getCodigoBarrasFornecedor() {
		return codigoBarrasFornecedor;
	}

	/**
	 * Sets the codigo barras fornecedor.
	 * 
	 * @param codigoBarrasFornecedor
	 *            the new codigo barras fornecedor
	 */
	public void setCodigoBarrasFornecedor(String codigoBarrasFornecedor) {
		this.codigoBarrasFornecedor = codigoBarrasFornecedor;
	}

	/**
	 * Valor.
	 * 
	 * @return the valor
	 */
	public Double getValor() {
		return (Double) MetodoGlobal.TratarNulo(valor, 0.0);
	}

	/**
	 * Sets the valor.
	 * 
	 * @param valor
	 *            the new valor
	 */
	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Lista promocao.
	 * 
	 * @return the listaPromocao
	 */
	public List<Promocao> getListaPromocao() {
		return listaPromocao;
	}

	/**
	 * Sets the lista promocao.
	 * 
	 * @param listaPromocao
	 *            the new lista promocao
	 */
	public void setListaPromocao(List<Promocao> listaPromocao) {
		this.listaPromocao = listaPromocao;
	}
	
	// exibe o objeto pela sua descricao
	@Override
	public String toString() {
		return getDescricao();
	}

}
