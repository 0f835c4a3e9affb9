package br.com.lanravik.powerstock.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Acompanhamento de um produto: quantos produtos do grupo indicado podem ser escolhidos, e em que
 * ordem a escolha e feita.
 */
@Root(name = "acompanhamento")
public class Acompanhamento implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element(name = "ordem", required = false)
	private int ordem;

	@Element(name = "quantidade", required = false)
	private int quantidade;

	@Element(name = "grupo", required = false)
	private Grupo grupo;

	public int getOrdem() {
		return ordem;
	}

	public void setOrdem(int ordem) {
		this.ordem = ordem;
	}

	public int getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(int quantidade) {
		this.quantidade = quantidade;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}
}
