package br.com.lanravik.powerstock.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Linha da lista de grupos e produtos. Um idGrupo 0 indica um grupo; nos produtos, idGrupo e o
 * grupo do produto e a lista de tamanhos traz os precos.
 */
public class ItemFiltro implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	private String descricao;

	private int idGrupo;

	private List<Tamanho> listaTamanho;

	private boolean promocaoAtiva;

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

	public int getIdGrupo() {
		return idGrupo;
	}

	public void setIdGrupo(int idGrupo) {
		this.idGrupo = idGrupo;
	}

	public List<Tamanho> getListaTamanho() {
		return listaTamanho;
	}

	public void setListaTamanho(List<Tamanho> listaTamanho) {
		this.listaTamanho = listaTamanho;
	}

	public boolean getPromocaoAtiva() {
		return promocaoAtiva;
	}

	public void setPromocaoAtiva(boolean promocaoAtiva) {
		this.promocaoAtiva = promocaoAtiva;
	}
}
