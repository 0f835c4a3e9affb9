/*
 * Maps one observacao element to its code and description. Both are optional, so a missing code
 * reads as 0 and a missing description as null.
 */
package br.com.lanravik.powerstock.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Observacao do cadastro, como "sem gelo", que pode acompanhar um item.
 */
@Root(name = "observacao")
public class Observacao implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element(name = "codigo", required = false)
	private int codigo;

	@Element(name = "descricao", required = false)
	private String descricao;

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
}
