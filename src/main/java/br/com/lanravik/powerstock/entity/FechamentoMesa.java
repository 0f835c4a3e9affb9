/*
 * FechamentoMesa is the XML payload that describes the closing of a table. It holds the table
 * number, the number of people, the department id, whether to print, the surcharge, the cover
 * charge, the discount and the user code. It is a plain data holder, and no totals are computed
 * here.
 */
package br.com.lanravik.powerstock.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@NamespaceList({ @Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "xsi"), @Namespace(reference = "http://www.w3.org/2001/XMLSchema", prefix = "xsd"),
		@Namespace(reference = "http://intranet.empresa.example/sistema") })
@Root(name = "fechamentoMesa", strict = false)
public class FechamentoMesa implements Serializable {

	private static final long serialVersionUID = 1L;

	// @Element has no name here, so Simple XML uses the field name, "numeroMesa", as the element
	// name. The next three fields work the same way.
	@Element(required = false)
	private int numeroMesa;

	@Element(required = false)
	private int numeroPessoas;

	@Element(required = false)
	private int idDepartamento;

	// The value defaults to false when absent, so nothing is printed unless the element says true.
	@Element(required = false)
	private boolean imprimirFechamento;

	// The money values are doubles and are stored without rounding. Each one is 0.0 when its
	// element is missing.
	@Element(name="acrescimo", required = false)
	private double acrescimo;
	
	@Element(name="couver",required = false)
	private double couver;
	
	@Element(name="desconto",required = false)
	private double desconto;
	
	// The user code is 0 when the element is absent.
	@Element(name="codigoUsuario",required = false)
	private int codigoUsuario;

	public int getNumeroMesa() {
		return numeroMesa;
	}

	public void setNumeroMesa(int numeroMesa) {
		this.numeroMesa = numeroMesa;
	}

	public int getNumeroPessoas() {
		return numeroPessoas;
	}

	public void setNumeroPessoas(int numeroPessoas) {
		this.numeroPessoas = numeroPessoas;
	}

	public int getIdDepartamento() {
		return idDepartamento;
	}

	public void setIdDepartamento(int idDepartamento) {
		this.idDepartamento = idDepartamento;
	}

	public boolean isImprimirFechamento() {
		return imprimirFechamento;
	}

	public void setImprimirFechamento(boolean imprimirFechamento) {
		this.imprimirFechamento = imprimirFechamento;
	}

	public double getAcrescimo() {
		return acrescimo;
	}

	public void setAcrescimo(double acrescimo) {
		this.acrescimo = acrescimo;
	}

	public double getCouver() {
		return couver;
	}

	public void setCouver(double couver) {
		this.couver = couver;
	}

	public double getDesconto() {
		return desconto;
	}

	public void setDesconto(double desconto) {
		this.desconto = desconto;
	}

	public int getCodigoUsuario() {
		return codigoUsuario;
	}

	public void setCodigoUsuario(int codigoUsuario) {
		this.codigoUsuario = codigoUsuario;
	}

}
