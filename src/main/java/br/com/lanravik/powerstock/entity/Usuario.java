package br.com.lanravik.powerstock.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Usuario do sistema: a senha numerica digitada no lancamento, o vendedor que ela representa e os
 * codigos das permissoes que possui.
 */
@Root(name = "usuario")
public class Usuario implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element(name = "codigo", required = false)
	private int codigo;

	@Element(name = "senha", required = false)
	private int senha;

	@Element(name = "codigoVendedor", required = false)
	private int codigoVendedor;

	/**
	 * Starts empty, so a user read without permissions holds none.
	 */
	@ElementList(required = false, inline = true, entry = "permissao")
	private List<String> listaPermissao = new ArrayList<String>();

	public int getCodigo() {
		return codigo;
	}

	public int getSenha() {
		return senha;
	}

	public int getCodigoVendedor() {
		return codigoVendedor;
	}

	/**
	 * True when the user holds either code, the old one or the new one of the same action.
	 */
	public boolean verificaPermissao(String permissao, String permissaoNova) {
		return listaPermissao.contains(permissao) || listaPermissao.contains(permissaoNova);
	}
}
