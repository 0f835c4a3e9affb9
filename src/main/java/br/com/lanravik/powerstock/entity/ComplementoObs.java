package br.com.lanravik.powerstock.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Observacao propria de um grupo: o codigo da observacao do cadastro.
 */
@Root(name = "observacoes")
public class ComplementoObs implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element(name = "codigo", required = false)
	private int codigo;

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}
}
