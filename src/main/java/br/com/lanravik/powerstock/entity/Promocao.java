package br.com.lanravik.powerstock.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Preco promocional de um tamanho. Inicio e fim sao textos "yyyy-MM-dd HH:mm:ss", que dao tanto o
 * periodo quanto a faixa de horario de cada dia; diasemana traz os digitos dos dias (1 domingo a 7
 * sabado).
 */
@Root(name = "promocao")
public class Promocao implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element(name = "inicio", required = false)
	private String inicio;

	@Element(name = "fim", required = false)
	private String fim;

	@Element(name = "diasemana", required = false)
	private String diasemana;

	@Element(name = "valor", required = false)
	private Double valor;

	public String getInicio() {
		return inicio;
	}

	public void setInicio(String inicio) {
		this.inicio = inicio;
	}

	public String getFim() {
		return fim;
	}

	public void setFim(String fim) {
		this.fim = fim;
	}

	public String getDiasemana() {
		return diasemana;
	}

	public void setDiasemana(String diasemana) {
		this.diasemana = diasemana;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
