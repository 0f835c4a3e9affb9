package br.com.lanravik.powerstock.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Representa o objeto Sistema, que sera enviado ao aplicativo.
 */
@Root(name = "sistema")
public class Sistema implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Lista de usuario
	 */
	@ElementList(inline = true, name = "usuario")
	private List<Usuario> listaUsuario;

	/**
	 * Entidade total de mesas
	 */
	@Element(name = "totalMesas", required = true)
	private int totalMesas;
	
	/**
	 * Entidade dispositivo
	 */
	@Element(name = "dispositivo", required = false)
	private Dispositivo dispositivo;
	
	/**
	 * Indica se a quantidade de pessoas vai ser solicitado
	 */
	@Element(name = "solicitarQuantidadePessoas", required = false)
	private boolean solicitarQuantidadePessoas;



	/**
	 * @return the listaUsuario
	 */
	public List<Usuario> getListaUsuario() {
		return listaUsuario;
	}

	/**
	 * @param listaUsuario
	 *            the listaUsuario to set
	 */
	public void setListaUsuario(List<Usuario> listaUsuario) {
		this.listaUsuario = listaUsuario;
	}

	public Sistema() {
		listaUsuario = new ArrayList<Usuario>();
	}

	/**
	 * @return the totalMesas
	 */
	public int getTotalMesas() {
		return totalMesas;
	}

	/**
	 * @param totalMesas
	 *            the totalMesas to set
	 */
	public void setTotalMesas(int totalMesas) {
		this.totalMesas = totalMesas;
	}

	/**
	 * @return the dispositivo
	 */
	public Dispositivo getDispositivo() {
		return dispositivo;
	}

	/**
	 * @param dispositivo the dispositivo to set
	 */
	public void setDispositivo(Dispositivo dispositivo) {
		this.dispositivo = dispositivo;
	}

	/**
	 * @return the solicitarQuantidadePessoas
	 */
	public boolean isSolicitarQuantidadePessoas() {
		return solicitarQuantidadePessoas;
	}

	/**
	 * @param solicitarQuantidadePessoas the solicitarQuantidadePessoas to set
	 */
	public void setSolicitarQuantidadePessoas(boolean solicitarQuantidadePessoas) {
		this.solicitarQuantidadePessoas = solicitarQuantidadePessoas;
	}
}
