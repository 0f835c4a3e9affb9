/*
 * Maps one subcontas element to its description alone, which is the name the comanda screen offers
 * as a tag.
 */
package br.com.lanravik.powerstock.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Subconta (divisao) ja existente na conta de uma mesa.
 */
@Root(name = "subcontas")
public class SubConta implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element(name = "descricao", required = false)
	private String descricao;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
