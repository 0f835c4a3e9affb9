/*
 * ItemMesa is one line ordered on a table, mapped to XML as "itemMesa". It carries the ids, the
 * seller code, the quantity, the value, a free-text note, a Produto and a Tamanho, and lists of
 * complements and observations. It also carries a fraction flag, a hash and a division number.
 * Mesa holds these items in its inline list.
 */
package br.com.lanravik.powerstock.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Strict mode is at its default, so unknown elements inside "itemMesa" cause the read to fail.
 */
@Root(name = "itemMesa")
public class ItemMesa implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element(required = false, name = "id")
	private int id;

	@Element(required = false, name = "numero")
	private int numero;

	@Element(required = false, name = "codigoVendedor")
	private int codigoVendedor;

	/**
	 * The quantity is a double, so fractional amounts such as 0.5 can be stored. It is 0.0 when
	 * absent.
	 */
	@Element(required = false, name = "quantidade")
	private double quantidade;

	@Element(required = false, name = "valor")
	private double valor;

	/**
	 * The field observacao maps to the element "textoObservacao". It is free text and is separate
	 * from the "observacao" elements held in listaObservacao.
	 */
	@Element(required = false, name = "textoObservacao")
	private String observacao;

	/**
	 * Both lists start as empty ArrayLists, so a new item returns non-null lists until a setter
	 * replaces them.
	 */
	@ElementList(required = false, inline = true, name = "itemMesaComplemento")
	private List<ItemMesaComplemento> listaItemMesaComplemento = new ArrayList<>();

	@ElementList(required = false, inline = true, name = "observacao")
	private List<Observacao> listaObservacao = new ArrayList<>();

	@Element(required = false, name = "produto")
	private Produto produto;

	@Element(required = false, name = "tamanho")
	private Tamanho tamanho;

	/**
	 * The element name "isFracionado" matches the field, while the accessors are isFracionado and
	 * setFracionado.
	 */
	@Element(required = false, name = "isFracionado")
	private boolean isFracionado;

	@Element(required = false, name = "hash")
	private String hash;

	/**
	 * numeroDivisao is kept as a string, not a number, and is null when absent.
	 */
	@Element(required = false, name = "numeroDivisao")
	private String numeroDivisao;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	public int getCodigoVendedor() {
		return codigoVendedor;
	}

	public void setCodigoVendedor(int codigoVendedor) {
		this.codigoVendedor = codigoVendedor;
	}

	public double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(double quantidade) {
		this.quantidade = quantidade;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public List<ItemMesaComplemento> getListaItemMesaComplemento() {
		return listaItemMesaComplemento;
	}

	public void setListaItemMesaComplemento(List<ItemMesaComplemento> listaItemMesaComplemento) {
		this.listaItemMesaComplemento = listaItemMesaComplemento;
	}

	public List<Observacao> getListaObservacao() {
		return listaObservacao;
	}

	public void setListaObservacao(List<Observacao> listaObservacao) {
		this.listaObservacao = listaObservacao;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public Tamanho getTamanho() {
		return tamanho;
	}

	public void setTamanho(Tamanho tamanho) {
		this.tamanho = tamanho;
	}

	public boolean isFracionado() {
		return isFracionado;
	}

	public void setFracionado(boolean isFracionado) {
		this.isFracionado = isFracionado;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getNumeroDivisao() {
		return numeroDivisao;
	}

	public void setNumeroDivisao(String numeroDivisao) {
		this.numeroDivisao = numeroDivisao;
	}
}
