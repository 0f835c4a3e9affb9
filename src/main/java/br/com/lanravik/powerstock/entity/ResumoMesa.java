package br.com.lanravik.powerstock.entity;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="resumoMesa")
public class ResumoMesa implements Serializable {

	@Element(name = "numeroConta", required = true)
	private int numeroConta;
	@Element(name = "numeroPessoas", required = true)
	private int numeroPessoas;
	@ElementList(inline = true, name = "subcontas", required = false)
	private List<SubConta> subContas;
	
	public ResumoMesa() {
		
	}
	
	public ResumoMesa(int numeroConta, int numeroPessoas) {
		this.numeroConta = numeroConta;
		this.numeroPessoas = numeroPessoas;
	}
	
	/**
	 * @return the numeroConta
	 */
	public int getNumeroConta() {
		return numeroConta;
	}
	/**
	 * @param numeroConta the numeroConta to set
	 */
	public void setNumeroConta(int numeroConta) {
		this.numeroConta = numeroConta;
	}
	/**
	 * @return the numeroPessoas
	 */
	public int getNumeroPessoas() {
		return numeroPessoas;
	}
	/**
	 * @param numeroPessoas the numeroPessoas to set
	 */
	public void setNumeroPessoas(int numeroPessoas) {
		this.numeroPessoas = numeroPessoas;
	}

	/**
	 * @return the subContas
	 */
	public List<SubConta> getSubContas() {
		return subContas;
	}

	/**
	 * @param subContas the subContas to set
	 */
	public void setSubContas(List<SubConta> subContas) {
		this.subContas = subContas;
	}
}
