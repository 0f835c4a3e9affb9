/*
 * Departamento is the XML-mapped record of one department as read inside Config and Dispositivo.
 * It holds the department id and whether it works by comanda. It also holds the label and the
 * start and end numbers for accounts and for sub-accounts, and a flag that asks for a sub-account.
 * All members are plain fields with getters and setters, so no logic runs between them.
 */
package br.com.lanravik.powerstock.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * The first two namespaces get the xsi and xsd prefixes. The third has no prefix, so it is written
 * as the default namespace.
 */
@NamespaceList({ @Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "xsi"), @Namespace(reference = "http://www.w3.org/2001/XMLSchema", prefix = "xsd"),
		@Namespace(reference = "http://intranet.empresa.example/sistema") })
@Root(name = "departamento", strict = false)
public class Departamento implements Serializable {

	private static final long serialVersionUID = 1L;

	// The field is named isComanda, but its setter is setComanda, and the XML element keeps the
	// name "isComanda".
	@Element(required = false, name = "isComanda")
	private boolean isComanda;

	@Element(required = false, name = "solicitarSubConta")
	private boolean solicitarSubConta;

	@Element(required = false, name = "idDepartamento")
	private int idDepartamento;

	@Element(required = false, name = "labelConta")
	private String labelConta;

	// Nothing here checks that inicioConta is at most fimConta. When both elements are absent,
	// both stay 0.
	@Element(required = false, name = "inicioConta")
	private int inicioConta;

	@Element(required = false, name = "fimConta")
	private int fimConta;

	@Element(required = false, name = "labelSubConta")
	private String labelSubConta;

	// This works like the account range. When the elements are missing, inicioSubConta and
	// fimSubConta both default to 0.
	@Element(required = false, name = "inicioSubConta")
	private int inicioSubConta;

	@Element(required = false, name = "fimSubConta")
	private int fimSubConta;

	public int getIdDepartamento() {
		return idDepartamento;
	}

	public void setIdDepartamento(int idDepartamento) {
		this.idDepartamento = idDepartamento;
	}

	public boolean isComanda() {
		return isComanda;
	}

	public void setComanda(boolean isComanda) {
		this.isComanda = isComanda;
	}

	public boolean isSolicitarSubConta() {
		return solicitarSubConta;
	}

	public void setSolicitarSubConta(boolean solicitarSubConta) {
		this.solicitarSubConta = solicitarSubConta;
	}

	public String getLabelConta() {
		return labelConta;
	}

	public void setLabelConta(String labelConta) {
		this.labelConta = labelConta;
	}

	public int getInicioConta() {
		return inicioConta;
	}

	public void setInicioConta(int inicioConta) {
		this.inicioConta = inicioConta;
	}

	public int getFimConta() {
		return fimConta;
	}

	public void setFimConta(int fimConta) {
		this.fimConta = fimConta;
	}

	public String getLabelSubConta() {
		return labelSubConta;
	}

	public void setLabelSubConta(String labelSubConta) {
		this.labelSubConta = labelSubConta;
	}

	public int getInicioSubConta() {
		return inicioSubConta;
	}

	public void setInicioSubConta(int inicioSubConta) {
		this.inicioSubConta = inicioSubConta;
	}

	public int getFimSubConta() {
		return fimSubConta;
	}

	public void setFimSubConta(int fimSubConta) {
		this.fimSubConta = fimSubConta;
	}

}
