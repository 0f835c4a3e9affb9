package br.com.lanravik.powerstock.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Item em lancamento, mantido em memoria ate ser confirmado na mesa: o produto, o tamanho
 * escolhido, a quantidade (fracionada ou pesada) e os complementos.
 */
public class Item implements Serializable {

	private static final long serialVersionUID = 1L;

	private Produto produto;

	private Tamanho tamanho;

	private double quantidade;

	private int codigoVendedor;

	private String observacao;

	/**
	 * Starts empty, so complements can be added to a new item directly.
	 */
	private List<ItemComplemento> listaComplemento = new ArrayList<ItemComplemento>();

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

	public double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(double quantidade) {
		this.quantidade = quantidade;
	}

	public void setCodigoVendedor(int codigoVendedor) {
		this.codigoVendedor = codigoVendedor;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public List<ItemComplemento> getListaComplemento() {
		return listaComplemento;
	}

	public void setListaComplemento(List<ItemComplemento> listaComplemento) {
		this.listaComplemento = listaComplemento;
	}
}
