/*
 * Maps the header element of a server reply to a numeric return code plus motive and description
 * texts. Every element is optional, so a missing codigo reads as 0 and missing texts stay null.
 */
package br.com.lanravik.powerstock.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Cabecalho de toda resposta do servidor: o codigo de retorno, o motivo e a descricao.
 */
@Root(name = "cabecalho")
public class Cabecalho implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element(name = "codigo", required = false)
	private int codigo;

	@Element(name = "motivo", required = false)
	private String motivo;

	@Element(name = "descricao", required = false)
	private String descricao;

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
