/*
 * Mesa is the XML-mapped state of a table account. It holds the account number, an inline list of
 * ItemMesa, the total, the status, the sub-account number and text, the surcharge, the cover
 * charge, the discount and the number of people. It also keeps a list of SubConta that is not
 * mapped to XML. carregarListaSubConta fills that list from another list by copying each
 * description.
 */
package br.com.lanravik.powerstock.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@NamespaceList({ @Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "xsi"), @Namespace(reference = "http://www.w3.org/2001/XMLSchema", prefix = "xsd"),
		@Namespace(reference = "http://intranet.empresa.example/sistema") })
@Root(name = "mesa", strict = false)
public class Mesa implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element(required = false, name = "numeroConta")
	private int numeroConta;

	// The list starts empty, so getListaItemMesa returns non-null on a new instance even when the
	// XML has no "itemMesa" children.
	@ElementList(required = false, inline = true, name = "itemMesa")
	private List<ItemMesa> listaItemMesa = new ArrayList<>();

	// valorTotal is stored as given and is not worked out from the items.
	@Element(required = false, name = "valorTotal")
	private double valorTotal;

	@Element(required = false, name = "status")
	private String status;

	@Element(required = false, name = "numeroSubConta")
	private String numeroSubConta;

	@Element(name = "acrescimo", required = false)
	private double acrescimo;

	@Element(name = "couver", required = false)
	private double couver;

	@Element(name = "desconto", required = false)
	private double desconto;

	@Element(required = false, name = "numeroPessoas")
	private int numeroPessoas;

	// The field is named textoInformadoSubConta but maps to the element "descricaoSubConta". It
	// starts as an empty string instead of null.
	@Element(required = false, name = "descricaoSubConta")
	private String textoInformadoSubConta = "";

	// This field has no annotation, so Simple XML neither reads nor writes it. It is null until it
	// is set or loaded.
	private List<SubConta> listaSubConta;

	public int getNumeroConta() {
		return numeroConta;
	}

	public void setNumeroConta(int numeroConta) {
		this.numeroConta = numeroConta;
	}

	public List<ItemMesa> getListaItemMesa() {
		return listaItemMesa;
	}

	public void setListaItemMesa(List<ItemMesa> listaItemMesa) {
		this.listaItemMesa = listaItemMesa;
	}

	public double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNumeroSubConta() {
		return numeroSubConta;
	}

	public void setNumeroSubConta(String numeroSubConta) {
		this.numeroSubConta = numeroSubConta;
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

	public int getNumeroPessoas() {
		return numeroPessoas;
	}

	public void setNumeroPessoas(int numeroPessoas) {
		this.numeroPessoas = numeroPessoas;
	}

	public String getTextoInformadoSubConta() {
		return textoInformadoSubConta;
	}

	public void setTextoInformadoSubConta(String textoInformadoSubConta) {
		this.textoInformadoSubConta = textoInformadoSubConta;
	}

	public List<SubConta> getListaSubConta() {
		return listaSubConta;
	}

	public void setListaSubConta(List<SubConta> listaSubConta) {
		this.listaSubConta = listaSubConta;
	}

	// Replaces the list with a new ArrayList and adds one new SubConta for each input item,
	// copying only the description. A null input leaves an empty list. For example, input items
	// described "A" and "B" give two new objects with those descriptions, and their other fields
	// keep their defaults, so the caller's objects are never shared.
	public void carregarListaSubConta(List<SubConta> lista) {
		setListaSubConta(new ArrayList<SubConta>());
		if (lista != null) {
			for (SubConta item : lista) {
				SubConta novoItem = new SubConta();
				novoItem.setDescricao(item.getDescricao());
				listaSubConta.add(novoItem);
			}
		}
	}

}
