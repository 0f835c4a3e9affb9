package br.com.lanravik.powerstock.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Catalogo importado do servidor: os grupos com seus produtos e as observacoes.
 */
@Root(name = "importacao")
public class Importacao implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, so a catalog without groups is read as an empty list rather than null.
	 */
	@ElementList(required = false, inline = true, name = "grupo")
	private List<Grupo> listaGrupo = new ArrayList<Grupo>();

	@ElementList(required = false, inline = true, name = "observacao")
	private List<Observacao> listaObservacao;

	public List<Grupo> getListaGrupo() {
		return listaGrupo;
	}

	public void setListaGrupo(List<Grupo> listaGrupo) {
		this.listaGrupo = listaGrupo;
	}

	public List<Observacao> getListaObservacao() {
		return listaObservacao;
	}

	public void setListaObservacao(List<Observacao> listaObservacao) {
		this.listaObservacao = listaObservacao;
	}
}
