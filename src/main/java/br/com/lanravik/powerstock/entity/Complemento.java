package br.com.lanravik.powerstock.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Complemento proprio de um grupo: o codigo do produto oferecido como complemento.
 */
@Root(name = "complementos")
public class Complemento implements Serializable {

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
