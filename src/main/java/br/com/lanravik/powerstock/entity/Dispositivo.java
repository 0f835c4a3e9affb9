/*
 * Dispositivo is the XML-mapped settings for a device: a Departamento and four switches for
 * entering orders. Its element names are the same as the matching ones in Config, so the same XML
 * fragment fills either class. It only holds data through getters and setters.
 */
package br.com.lanravik.powerstock.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@NamespaceList({ @Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "xsi"), @Namespace(reference = "http://www.w3.org/2001/XMLSchema", prefix = "xsd"),
		@Namespace(reference = "http://intranet.empresa.example/sistema") })
@Root(name = "dispositivo", strict = false)
public class Dispositivo implements Serializable {

	private static final long serialVersionUID = 1L;

	// The value is null when the element is absent. The two int range pairs inside it default to 0
	// when their elements are missing.
	@Element(required = false, name = "departamento")
	private Departamento departamento;

	// Each boolean becomes false when its element is missing, so the absence of an element turns
	// that switch off.
	@Element(required = false, name = "utilizarComandaMesa")
	private boolean utilizarComandaMesa;

	@Element(required = false, name = "usarTecladoVirtualTouch")
	private boolean usarTecladoVirtualTouch;

	@Element(required = false, name = "solicitarSenhaNoLancamento")
	private boolean solicitarSenhaNoLancamento;

	@Element(required = false, name = "solicitarVendedorNoLancamento")
	private boolean solicitarVendedorNoLancamento;

	public Departamento getDepartamento() {
		return departamento;
	}

	public void setDepartamento(Departamento departamento) {
		this.departamento = departamento;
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

}
