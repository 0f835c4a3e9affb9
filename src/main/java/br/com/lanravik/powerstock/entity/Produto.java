/*
 * Produto is the XML-mapped product. It holds the code, description and unit, flags for being a
 * complement and for using a scale, and inline lists of sizes and accompaniments. The group code
 * is kept only in memory and is not part of the XML. The class holds data only.
 */
package br.com.lanravik.powerstock.entity;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Strict mode is at its default, so unexpected elements inside "produto" make the read fail.
 */
@Root(name = "produto")
public class Produto implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element(name = "codigo", required = false)
	private int codigo;

	@Element(name = "descricao", required = false)
	private String descricao;

	@Element(name = "unidade", required = false)
	private String unidade;

	@Element(name = "complemento", required = false)
	private boolean complemento;

	/**
	 * The value is false when absent, so a product uses the scale only if the XML says true.
	 */
	@Element(name = "utilizarBalanca", required = false)
	private boolean utilizarBalanca;

	/**
	 * This field has no annotation, so codigoGrupo is never read from or written to XML. It stays
	 * 0 until setCodigoGrupo is called.
	 */
	private int codigoGrupo;

	/**
	 * The inline lists repeat "tamanho" and "acompanhamento" directly under "produto". Either list
	 * stays null when its elements are missing.
	 */
	@ElementList(required = false, name = "tamanho", inline = true)
	private List<Tamanho> listaTamanho;

	@ElementList(required = false, name = "acompanhamento", inline = true)
	private List<Acompanhamento> listaAcompanhamento;

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public List<Tamanho> getListaTamanho() {
		return listaTamanho;
	}

	public void setListaTamanho(List<Tamanho> listaTamanho) {
		this.listaTamanho = listaTamanho;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public boolean isComplemento() {
		return complemento;
	}

	public void setComplemento(boolean complemento) {
		this.complemento = complemento;
	}

	public List<Acompanhamento> getListaAcompanhamento() {
		return listaAcompanhamento;
	}

	public void setListaAcompanhamento(List<Acompanhamento> listaAcompanhamento) {
		this.listaAcompanhamento = listaAcompanhamento;
	}

	public boolean isUtilizarBalanca() {
		return utilizarBalanca;
	}

	public void setUtilizarBalanca(boolean utilizarBalanca) {
		this.utilizarBalanca = utilizarBalanca;
	}

	public int getCodigoGrupo() {
		return codigoGrupo;
	}

	public void setCodigoGrupo(int codigoGrupo) {
		this.codigoGrupo = codigoGrupo;
	}

}
