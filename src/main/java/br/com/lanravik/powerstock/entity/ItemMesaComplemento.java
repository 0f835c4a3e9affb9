/*
 * Maps one itemMesaComplemento element to a product, its size and a quantity, each optional, so
 * absent ones stay null or 0. The quantity has a setter but no getter here, and the XML mapping
 * reaches the field directly through its annotation.
 */
package br.com.lanravik.powerstock.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Produto complemento de um item da mesa, com o tamanho que da o seu valor.
 */
@Root(name = "itemMesaComplemento")
public class ItemMesaComplemento implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element(required = false, name = "produto")
	private Produto produto;

	@Element(required = false, name = "tamanho")
	private Tamanho tamanho;

	@Element(required = false, name = "quantidade")
	private double quantidade;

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

	public void setQuantidade(double quantidade) {
		this.quantidade = quantidade;
	}
}
