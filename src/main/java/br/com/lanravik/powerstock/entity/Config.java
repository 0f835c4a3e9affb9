/*
 * Config is the settings object that Simple XML writes and reads as a "config" element. It holds
 * the web service host and port, the chosen Departamento, the time of the last synchronization,
 * and on/off switches for how orders are entered. getWebserviceCompleto joins the host and port
 * into one address, and necessitaSincronizacao reports whether the department or the sync time is
 * still unset.
 */
package br.com.lanravik.powerstock.entity;

import br.com.lanravik.powerstock.util.Constante;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Strict mode is left at its default, so any unknown element inside "config" makes the read fail.
 */
@Root(name = "config")
public class Config implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the only element marked required in this class, so an XML "config" without
	 * "webservice" is rejected on read.
	 */
	@Element(required = true, name = "webservice")
	private String webservice;

	@Element(required = false, name = "departamento")
	private Departamento departamento;

	/**
	 * It stays null until a sync time is set, and necessitaSincronizacao treats null as "not yet
	 * synchronized".
	 */
	@Element(required = false, name = "sincronizacao")
	private Date sincronizacao;

	@Element(required = false, name = "utilizarComandaMesa")
	private boolean utilizarComandaMesa;

	@Element(required = false, name = "usarTecladoVirtualTouch")
	private boolean usarTecladoVirtualTouch;

	@Element(required = false, name = "solicitarSenhaNoLancamento")
	private boolean solicitarSenhaNoLancamento;

	@Element(required = false, name = "solicitarQuantidadePessoas")
	private boolean solicitarQuantidadePessoas;

	@Element(required = false, name = "solicitarVendedorNoLancamento")
	private boolean solicitarVendedorNoLancamento;

	/**
	 * The port is kept as text and may be null, because it is optional in the XML.
	 */
	@Element(required = false, name = "porta")
	private String porta;

	/**
	 * The no-argument constructor lets the XML reader create an empty instance and then fill each
	 * field.
	 */
	public Config() {

	}

	public Config(String webservice, Departamento departamento) {
		this.webservice = webservice;
		this.departamento = departamento;
	}

	public String getWebservice() {
		return webservice;
	}

	public String getWebserviceCompleto() {
		return Constante.INICIO_WEBSERVICE + webservice + ":" + getPorta();
	}
	public void setWebservice(String webservice) {
		this.webservice = webservice;
	}

	public Departamento getDepartamento() {
		return departamento;
	}

	public void setDepartamento(Departamento departamento) {
		this.departamento = departamento;
	}

	public Date getSincronizacao() {
		return sincronizacao;
	}

	public void setSincronizacao(Date sincronizacao) {
		this.sincronizacao = sincronizacao;
	}

	public boolean isUtilizarComandaMesa() {
		return utilizarComandaMesa;
	}

	public void setUtilizarComandaMesa(boolean utilizarComandaMesa) {
		this.utilizarComandaMesa = utilizarComandaMesa;
	}

	public boolean isSolicitarSenhaNoLancamento() {
		return solicitarSenhaNoLancamento;
	}

	public void setSolicitarSenhaNoLancamento(boolean solicitarSenhaNoLancamento) {
		this.solicitarSenhaNoLancamento = solicitarSenhaNoLancamento;
	}

	public boolean isUsarTecladoVirtualTouch() {
		return usarTecladoVirtualTouch;
	}

	public void setUsarTecladoVirtualTouch(boolean usarTecladoVirtualTouch) {
		this.usarTecladoVirtualTouch = usarTecladoVirtualTouch;
	}

	public boolean isSolicitarVendedorNoLancamento() {
		return solicitarVendedorNoLancamento;
	}

	public void setSolicitarVendedorNoLancamento(boolean solicitarVendedorNoLancamento) {
		this.solicitarVendedorNoLancamento = solicitarVendedorNoLancamento;
	}

	/**
	 * Returns true when either the department or the sync time is null, and false only when both
	 * are set. The age of the date is not checked.
	 */
	public boolean necessitaSincronizacao() {
		if (departamento == null || sincronizacao == null)
			return true;
		return false;
	}

	public String getPorta() {
		return porta;
	}

	public void setPorta(String porta) {
		this.porta = porta;
	}

	public boolean isSolicitarQuantidadePessoas() {
		return solicitarQuantidadePessoas;
	}

	public void setSolicitarQuantidadePessoas(boolean solicitarQuantidadePessoas) {
		this.solicitarQuantidadePessoas = solicitarQuantidadePessoas;
	}
}
