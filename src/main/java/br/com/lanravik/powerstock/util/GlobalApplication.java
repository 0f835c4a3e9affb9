/*
 * Android Application subclass holding in-memory state shared app-wide: item, group, complement
 * and observation lists, department, seller, user and current-group codes, an account description
 * and a product list position. Other code reaches it by casting getApplicationContext(), as
 * RecuperaDescricaoConta does. Setters store the given references as they are, so later changes to
 * a passed list show up here.
 */
package br.com.lanravik.powerstock.util;

import android.app.Application;

import br.com.lanravik.powerstock.entity.Grupo;
import br.com.lanravik.powerstock.entity.Item;
import br.com.lanravik.powerstock.entity.ItemComplemento;
import br.com.lanravik.powerstock.entity.Observacao;

import java.util.ArrayList;
import java.util.List;

public class GlobalApplication extends Application {
	private List<ItemComplemento> listaComplemento;
	private List<Item> listaItens;
	private List<Grupo> listaGrupos;
	private Integer departamento;
	private Integer itemAcompanhamento;
	private Integer codigoVendedor;
	private Integer codigoUsuario;
	/**
	 * Starts empty rather than null; RecuperaDescricaoConta treats null and empty alike and falls
	 * back to the label "Mesa: ".
	 */
	private String descricaoConta = "";
	private List<Observacao> listaObservacoes;
	private Integer codigoGrupoAtual = 0;
	/**
	 * Starts at -1 until a position is set; because the field is a primitive int, passing null to
	 * setPosicaoListaProduto throws on unboxing.
	 */
	private int posicaoListaProduto = -1;

	/**
	 * Unlike the item and group lists, this list and the observation list are returned as null
	 * until they are set.
	 */
	public List<ItemComplemento> getListaComplemento() {
		return listaComplemento;
	}

	public void setListaComplemento(List<ItemComplemento> listaComplemento) {
		this.listaComplemento = listaComplemento;
	}
	
	/**
	 * Creates and keeps an empty list on the first call if none was set, so callers can add to it
	 * directly; setting null makes the next call create a fresh list.
	 */
	public List<Item> getListaItens() {
		if (listaItens == null)
			listaItens = new ArrayList<Item>();
		
		return listaItens;
	}

	public void setListaItens(List<Item> listaItens) {
		this.listaItens = listaItens;
	}
	
	public List<Grupo> getListaGrupos() {
		if (listaGrupos == null)
			listaGrupos = new ArrayList<Grupo>();
		
		return listaGrupos;
	}

	public void setListaGrupos(List<Grupo> listaGrupos) {
		this.listaGrupos = listaGrupos;
	}
	
	public Integer getDepartamento() {
		return departamento;
	}

	public void setDepartamento(Integer departamento) {
		this.departamento = departamento;
	}
	
	public Integer getItemAcompanhamento() {
		return itemAcompanhamento;
	}

	public void setItemAcompanhamento(Integer itemAcompanhamento) {
		this.itemAcompanhamento = itemAcompanhamento;
	}
	
	public Integer getCodigoVendedor() {
		return codigoVendedor;
	}

	public void setCodigoVendedor(Integer codigoVendedor) {
		this.codigoVendedor = codigoVendedor;
	}

	public String getDescricaoConta() {
		return descricaoConta;
	}

	public void setDescricaoConta(String descricaoConta) {
		this.descricaoConta = descricaoConta;
	}

	public List<Observacao> getListaObservacoes() {
		return listaObservacoes;
	}

	public void setListaObservacoes(List<Observacao> listaObservacoes) {
		this.listaObservacoes = listaObservacoes;
	}
	
	public Integer getCodigoGrupoAtual() {
		return codigoGrupoAtual;
	}

	public void setCodigoGrupoAtual(Integer codigoGrupoAtual) {
		this.codigoGrupoAtual = codigoGrupoAtual;
	}

	public Integer getCodigoUsuario() {
		return codigoUsuario;
	}

	public void setCodigoUsuario(Integer codigoUsuario) {
		this.codigoUsuario = codigoUsuario;
	}

	public Integer getPosicaoListaProduto() {
		return posicaoListaProduto;
	}

	public void setPosicaoListaProduto(Integer posicaoListaProduto) {
		this.posicaoListaProduto = posicaoListaProduto;
	}
}
