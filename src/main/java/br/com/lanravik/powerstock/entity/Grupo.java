/*
 * Grupo is the XML-mapped product group. It holds a required code, a description, and three inline
 * lists: products, complements and observations. It also has flags to hide the group on
 * smartphones and to allow fractional quantities. It only holds data and has no behaviour of its
 * own.
 */
package br.com.lanravik.powerstock.entity;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Strict mode is at its default, so any unexpected child element in "grupo" makes the read fail.
 */
@Root(name = "grupo")
public class Grupo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The code is required, so a "grupo" without "codigo" is rejected on read.
	 */
	@Element(name = "codigo", required = true)
	private int codigo;

	@Element(name = "descricao", required = false)
	private String descricao;

	/**
	 * With inline = true, each "produto" appears as a repeated child of "grupo" with no wrapper
	 * element. If none are present, the list stays null rather than empty.
	 */
	@ElementList(required = false, name = "produto", inline = true)
	private List<Produto> listaProduto;

	/**
	 * The complement and observation lists follow the same inline rule, so their getters may also
	 * return null.
	 */
	@ElementList(required = false, name = "complementos", inline = true)
	private List<Complemento> listaComplemento;

	@ElementList(required = false, name = "observacoes", inline = true)
	private List<ComplementoObs> listaObservacao;

	@Element(name = "ocultarGrupoNoSmartphone", required = false)
	private boolean ocultarGrupoNoSmartphone;

	/**
	 * When the element is absent this defaults to false, so fractions are allowed only when the
	 * XML says so.
	 */
	@Element(name = "permiteFracionamento", required = false)
	private boolean permiteFracionamento;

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

	public List<Produto> getListaProduto() {
		return listaProduto;
	}

	public void setListaProduto(List<Produto> listaProduto) {
		this.listaProduto = listaProduto;
	}

	public boolean isOcultarGrupoNoSmartphone() {
		return ocultarGrupoNoSmartphone;
	}

	public void setOcultarGrupoNoSmartphone(boolean ocultarGrupoNoSmartphone) {
		this.ocultarGrupoNoSmartphone = ocultarGrupoNoSmartphone;
	}

	public List<Complemento> getListaComplemento() {
		return listaComplemento;
	}

	public void setListaComplemento(List<Complemento> listaComplemento) {
		this.listaComplemento = listaComplemento;
	}

	public List<ComplementoObs> getListaObservacao() {
		return listaObservacao;
	}

	public void setListaObservacao(List<ComplementoObs> listaObservacao) {
		this.listaObservacao = listaObservacao;
	}

	public boolean isPermiteFracionamento() {
		return permiteFracionamento;
	}

	public void setPermiteFracionamento(boolean permiteFracionamento) {
		this.permiteFracionamento = permiteFracionamento;
	}

}
