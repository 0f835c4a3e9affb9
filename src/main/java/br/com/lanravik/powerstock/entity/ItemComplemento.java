package br.com.lanravik.powerstock.entity;

import java.io.Serializable;

/**
 * Complemento que pode ser marcado em um item: um produto complemento (com o seu tamanho e valor)
 * ou uma observacao do cadastro.
 */
public class ItemComplemento implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	private String descricao;

	private String unidade;

	private Tamanho tamanho;

	/**
	 * true for a product complement, false for an observation; both take their id from their own
	 * codigo.
	 */
	private boolean produto;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public Tamanho getTamanho() {
		return tamanho;
	}

	public void setTamanho(Tamanho tamanho) {
		this.tamanho = tamanho;
	}

	public boolean isProduto() {
		return produto;
	}

	public void setProduto(boolean produto) {
		this.produto = produto;
	}

	/**
	 * The complement screen rebuilds its list on every visit, so an item's earlier choices are
	 * found in it by id and kind rather than by instance.
	 */
	@Override
	public boolean equals(Object outro) {
		return outro instanceof ItemComplemento && ((ItemComplemento) outro).id == id
				&& ((ItemComplemento) outro).produto == produto;
	}

	@Override
	public int hashCode() {
		return produto ? id : -id - 1;
	}
}
