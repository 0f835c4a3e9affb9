/*
 * Backs a searchable list of groups and products shown by GrupoActivity, filling each row with the
 * description, size prices and a promotion marker. manipularItemSelecionado takes the tapped
 * TextView, whose tag getView set to the row item. A group reloads the list from the activity for
 * that group. A product is collected into listaProduto until qtdeItens products are picked, after
 * which they become fractional Items in the application-wide item list and the accompaniment,
 * weighing or detail screen opens. ValueFilter narrows the unfiltered list by id or description
 * and swaps the result into lista, which getCount, getItem and getView read instead of the
 * superclass's array.
 */
package br.com.lanravik.powerstock.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lanravik.powerstock.AcompanhamentoActivity;
import br.com.lanravik.powerstock.DetalheProdutoActivity;
import br.com.lanravik.powerstock.GrupoActivity;
import br.com.lanravik.powerstock.PesoProdutoActivity;
import br.com.lanravik.powerstock.R;
import br.com.lanravik.powerstock.controller.GrupoController;
import br.com.lanravik.powerstock.controller.ProdutoController;
import br.com.lanravik.powerstock.entity.Item;
import br.com.lanravik.powerstock.entity.ItemFiltro;
import br.com.lanravik.powerstock.entity.Produto;
import br.com.lanravik.powerstock.entity.Promocao;
import br.com.lanravik.powerstock.entity.Tamanho;
import br.com.lanravik.powerstock.util.Constante;
import br.com.lanravik.powerstock.util.Conversor;
import br.com.lanravik.powerstock.util.GlobalApplication;
import br.com.lanravik.powerstock.util.Mensagem;
import br.com.lanravik.powerstock.util.MetodoGlobal;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class GrupoPesquisaAdapter extends ArrayAdapter<ItemFiltro> implements Filterable {

	/**
	 * Full list the filter searches. The constructor and getListaAtualizada set it to the same
	 * list object as lista, and the filter never narrows it.
	 */
	private ArrayList<ItemFiltro> listaSemFiltro;
	private ValueFilter valueFilter;
	private LayoutInflater mInflater;
	/**
	 * How many products make up one split sale, with 1 to 4 handled. Changing it through
	 * setQtdeItens also empties listaProduto.
	 */
	private Integer qtdeItens = 1;
	/**
	 * When true, the filter compares the typed text with item ids instead of descriptions.
	 */
	private boolean pesquisarPorCodigo;
	private ItemFiltro itemSelecionado;
	/**
	 * List currently shown; publishResults replaces it with the filtered list.
	 */
	private ArrayList<ItemFiltro> lista;
	/**
	 * Products picked so far for the current split sale; it grows by one per product tap until it
	 * holds qtdeItens entries.
	 */
	private ArrayList<Produto> listaProduto = new ArrayList<Produto>();
	private Activity contexto;
	private Integer numMesa;
	private Integer codigoGrupo;
	private Integer codigoVendedor;

	public GrupoPesquisaAdapter(ArrayList<ItemFiltro> lista, Context context,
			Activity act, Integer codVendedor, Integer numMesa,Integer codigoGrupo) {

		super(act, R.layout.lista_grupo_item, lista);

		this.lista = lista;
		this.listaSemFiltro = lista;
		this.contexto = act;
		this.codigoVendedor = codVendedor;
		this.numMesa = numMesa;
		this.codigoGrupo = codigoGrupo;

		this.pesquisarPorCodigo = false;
		mInflater = LayoutInflater.from(context);
		// Creates the filter up front so valueFilter is set before any search runs.
		getFilter();
	}

	/**
	 * Points both the shown list and the unfiltered list at the new list, which drops any active
	 * filter. It does not notify the view, so callers call notifyDataSetChanged afterwards, as
	 * manipularItemSelecionado does.
	 */
	public void getListaAtualizada(ArrayList<ItemFiltro> listaGrupos) {

		this.lista = listaGrupos;
		this.listaSemFiltro = listaGrupos;

	}

	public void setPesquisarPorCodigo(boolean valor) {
		pesquisarPorCodigo = valor;
	}

	/**
	 * Returns 0 instead of failing when lista is null. The size comes from lista rather than the
	 * superclass's array, so filtered results are what the list shows.
	 */
	@Override
	public int getCount() {

		int qtdeItens = 0;

		try {
			qtdeItens = lista.size();
		} catch (Exception e) {
		}

		return qtdeItens;
	}

	public ItemFiltro getItem(int position) {
		return lista.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		Holder vh;

		// Para melhorar o desempenho :)
		if (convertView != null)
			vh = (Holder) convertView.getTag();
		else {

			vh = new Holder();

			// Armazena em cache
			convertView = mInflater.inflate(R.layout.lista_grupo_item, null);
			vh.descricao = (TextView) convertView.findViewById(R.grupo.descricao);
			vh.valor = (TextView) convertView.findViewById(R.grupo.lblValor);
			vh.image = (ImageView) convertView.findViewById(R.grupo.imgPromocao);
			convertView.setTag(vh);
		}

		formatarExibicao(convertView, vh, lista.get(position), position);

		return convertView;
	}

	/**
	 * Styles one row. An item whose idGrupo is 0 is a group and shows no price. Any other item is
	 * a product showing its size prices, with a smaller font when it has more than one size
	 * because the prices then span several lines.
	 */
	private void formatarExibicao(View convertView, Holder vh, ItemFiltro item, int posicao) {

		vh.descricao.setText(item.getDescricao().toString());
		// The row item is kept as the tag so manipularItemSelecionado can recover it from the
		// tapped TextView.
		vh.descricao.setTag(item);
		vh.valor.setTag(item);

		if (item.getIdGrupo() == 0) {

			// Item é um Grupo
			definirCores(vh, getContext().getResources().getColor(R.color.cor_botao_exibir_grupos));
			vh.valor.setText("");

		} else {

			// Item é um Produto
			definirCores(vh, getContext().getResources().getColor(R.color.cor_lista_complementos));

			if (item.getListaTamanho().size() > 1) {

				vh.valor.setText(montarPrecosPorTamanho(item));
				vh.valor.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getContext().getResources().getDimension(R.dimen.fonte_texto_versao));
			}
			else {
				vh.valor.setText(montarPrecosPorTamanho(item));
				vh.valor.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getContext().getResources().getDimension(R.dimen.fonte_lista_grupos));
			}

		}

		// Even positions get the list background colour and odd ones white, giving alternating
		// stripes.
		convertView.setBackgroundColor((posicao % 2) == 0 ? getContext().getResources()
				.getColor(R.color.cor_backgroud_lista) : Color.WHITE);

		// For products, montarPrecosPorTamanho has just recomputed promocaoAtiva, so this check
		// must come after it; for groups the stored flag is used as is. Because it is applied
		// last, the promotion colour overrides the group or product colour.
		if (item.getPromocaoAtiva()) {

			definirCores(vh, getContext().getResources().getColor(R.color.cor_lista_item_promocao));
		}

		vh.image.setVisibility(item.getPromocaoAtiva() ? View.VISIBLE : View.GONE);

	}

	/**
	 * Only the description text colour changes; the price text keeps its own colour.
	 */
	private void definirCores(Holder vh, int cor) {

		vh.descricao.setTextColor(cor);
	}

	/**
	 * Builds one line per size, prefixed by the size description only when there is more than one
	 * size. For example, two sizes give "desc1 - price1\ndesc2 - price2", while a single size
	 * gives just the price. It marks the item as on promotion when any size has a running
	 * promotion, and clears the mark otherwise.
	 */
	private String montarPrecosPorTamanho(ItemFiltro item) {

		// Today's date is read once so every size is checked against the same day.
		String dataAtual = MetodoGlobal.retornaDataAtual();

		Tamanho tamanho;
		Double valorItem = 0d;		
		Double valorPromocional = 0d;
		StringBuilder descricaoPreco = new StringBuilder();

		Iterator<Tamanho> iterator = item.getListaTamanho().iterator();
		item.setPromocaoAtiva(false);

		while (iterator.hasNext()) {

			valorPromocional = 0d;
			tamanho = iterator.next();

			if (descricaoPreco.length() > 0) {
				descricaoPreco.append("\n");
			}

			if (item.getListaTamanho().size() > 1) {
				descricaoPreco.append(tamanho.getDescricao()).append(" - ");
			}

			valorItem = verificarCampanhaPromocional(tamanho, dataAtual);

			// Zero from verificarCampanhaPromocional means no running promotion was found, so the
			// regular size price is shown; any other value is the promotional price and flags the
			// item.
			if (valorItem == 0) {
				valorItem = tamanho.getValor();
			} else {
				item.setPromocaoAtiva(true);
			}

			descricaoPreco.append(Conversor.transformarDoubleParaString(valorItem));
		}

		return descricaoPreco.toString();
	}

	/**
	 * Returns the price of a promotion running now for this size, or 0 when there is none. A
	 * promotion counts when today lies within its start and end dates (both inclusive), the text
	 * of today's weekday number occurs in diasemana, and the current time lies within the times
	 * parsed from the same start and end strings. When several match, the last one in the list
	 * wins because each match overwrites valorItem.
	 */
	private Double verificarCampanhaPromocional(Tamanho tamanho, String dataAtual) {

		Double valorItem = 0d;
		Iterator<Promocao> iteratorPromocao = null;

		if (tamanho.getListaPromocao() != null && tamanho.getListaPromocao().size() > 0) {

			iteratorPromocao = tamanho.getListaPromocao().iterator();

			while (iteratorPromocao.hasNext()) {

				Promocao promocao = iteratorPromocao.next();

				// The start and end strings are parsed as dates here and parsed again as times
				// below.
				Date dataAtualSistema = MetodoGlobal.ConverterStringParaDate(dataAtual);
				Date dataInicioPromocao = MetodoGlobal.ConverterStringParaDate(promocao.getInicio());
				Date dataFimPromocao = MetodoGlobal.ConverterStringParaDate(promocao.getFim());

				if ((dataInicioPromocao.equals(dataAtualSistema) || dataInicioPromocao
						.before(dataAtualSistema))
						&& (dataFimPromocao.equals(dataAtualSistema) || dataFimPromocao
								.after(dataAtualSistema))) {

					if (promocao.getDiasemana().contains(
							String.valueOf(MetodoGlobal.retornaDiaDaSemana()))) {

						Date horaAtualSistema = MetodoGlobal.ConverterStringParaHora(MetodoGlobal.retornaDataHoraAtual());
						Date horaInicioPromocao = MetodoGlobal.ConverterStringParaHora(promocao.getInicio());
						Date horaFimPromocao = MetodoGlobal.ConverterStringParaHora(promocao.getFim());

						if ((horaInicioPromocao.equals(horaAtualSistema) || horaInicioPromocao
								.before(horaAtualSistema))
								&& (horaFimPromocao.equals(horaAtualSistema) || horaFimPromocao
										.after(horaAtualSistema))) {

							valorItem = (promocao.getValor());
						}
					}
				}
			}
		}

		return valorItem;
	}

	/**
	 * Caches a row's views so recycled rows skip the findViewById lookups.
	 */
	private class Holder {
		public TextView descricao;
		public TextView valor;
		public ImageView image;
	}

	/**
	 * Handles a tap on a row's TextView, reading the row item from its tag. Any exception is
	 * logged and reported with a generic selection error instead of propagating.
	 */
	public void manipularItemSelecionado(TextView tv) {

		try {

			itemSelecionado = (ItemFiltro) tv.getTag();

			GlobalApplication app = (GlobalApplication) contexto.getApplicationContext();

			// A group tap asks GrupoActivity to load that group's contents and records it as the
			// current group. It then rebinds both lists to the activity's new list, which also
			// discards any filter.
			if (itemSelecionado.getIdGrupo() == 0) {

				// Item é um Grupo
				((GrupoActivity) contexto).atualizaListaItemFiltro(false, itemSelecionado.getId());
				app.setCodigoGrupoAtual(itemSelecionado.getId());
				getListaAtualizada(((GrupoActivity) contexto).getLista());
				notifyDataSetChanged();

			} else {

				// Item é um Produto
				GrupoController gc = new GrupoController();
				ProdutoController pc = new ProdutoController();
				boolean possuiAcompanhamento = false;

				// verificaGrupoFracionamento decides whether the product's group allows a sale
				// split into qtdeItens parts; if not, a warning is shown and nothing is collected.
				if (gc.verificaGrupoFracionamento(
						itemSelecionado.getIdGrupo(), this.getQtdeItens(),
						app.getListaGrupos())) {

					Produto prodSelecionado = pc.recuperaProdutoSelecionado(
							itemSelecionado, app.getListaGrupos());

					this.getListaProduto().add(prodSelecionado);

					// Once the last product of the split is picked, the shared item list is
					// cleared and rebuilt from all collected products. Quantities sum to one: 2
					// products get 0.5 each, 3 get 0.334 for the first and 0.333 for each of the
					// others, and 4 get 0.25 each.
					if (this.getListaProduto().size() == this.getQtdeItens()) {

						app.getListaItens().clear();

						for (int contador = 0; contador < this.getListaProduto().size(); contador++) {
							Item item = new Item();
							item.setProduto(this.getListaProduto().get(
									contador));
							item.setCodigoVendedor(codigoVendedor);

							if (this.getQtdeItens() == 1) {
								item.setQuantidade(1d);
							} else if (this.getQtdeItens() == 2) {
								item.setQuantidade(.5d);
							} else if (this.getQtdeItens() == 3) {

								if (contador == 0) {
									item.setQuantidade(.334d);
								} else {
									item.setQuantidade(.333d);
								}
							} else if (this.getQtdeItens() == 4) {
								item.setQuantidade(.25d);
							}

							app.getListaItens().add(item);
						}

						// Accompaniments are offered only for a single whole product. Its first
						// accompaniment entry supplies the group and the count passed to
						// AcompanhamentoActivity.
						if (prodSelecionado.getListaAcompanhamento() != null) {

							if (this.getQtdeItens() == 1) {
								if (prodSelecionado.getListaAcompanhamento()
										.size() > 0) {
									possuiAcompanhamento = true;
								}
							}
						}

						if (possuiAcompanhamento) {

							// The accompaniment index is reset to 0 before that screen is started
							// for a result with request code 1.
							app.setItemAcompanhamento(0);
							Bundle params = new Bundle();					

							Intent i = new Intent(contexto, AcompanhamentoActivity.class);
							params.putInt("mesa", numMesa);
							params.putInt("grupo", prodSelecionado.getListaAcompanhamento().get(0).getGrupo().getCodigo());
							params.putInt("itens", prodSelecionado.getListaAcompanhamento().get(0).getQuantidade());
							params.putString("produto", prodSelecionado.getDescricao());						
							i.putExtras(params);

							contexto.startActivityForResult(i, 1);

						} else {

							// Products sold by weight go to the weighing screen and all others to
							// the detail screen; both receive the table, group and seller codes.
							if (prodSelecionado.isUtilizarBalanca()) {

								// Envia para a tela de pesagem do produto

								Bundle params = new Bundle();

								Intent i = new Intent(contexto, PesoProdutoActivity.class);
								params.putInt("mesa", numMesa);
								params.putInt("grupo", codigoGrupo);
								params.putInt("vendedor", codigoVendedor);
								i.putExtras(params);
								contexto.startActivity(i);

							} else {

								// Envia para a tela de detalhes do produto
								// selecionado

								Bundle params = new Bundle();

								Intent i = new Intent(contexto, DetalheProdutoActivity.class);
								params.putInt("mesa", numMesa);
								params.putInt("grupo", codigoGrupo);
								params.putInt("vendedor", codigoVendedor);
								i.putExtras(params);
								contexto.startActivity(i);

							}
						}

					} else {

						// Before the split is complete, each pick is appended as its own
						// fractional Item. It counts as the first item (0.334 in a three-way
						// split) only when the shared list is empty, and the selected-items label
						// is then refreshed.
						app.getListaItens().add(
								montaItem(prodSelecionado, app.getListaItens()
										.size() == 0, codigoVendedor));
						((GrupoActivity) contexto)
								.setTextLblItensSelecionados(((GrupoActivity) contexto)
										.montaItensSelecionados());
						notifyDataSetChanged();

					}

				} else {
					Mensagem.exibirMensagem(
							Mensagem.TITULO_AVISO,
							Mensagem.AVISO_GRUPO_NAO_PERMITE_FRACIONAMENTO,
							contexto);
				}
			}

		} catch (Exception ex) {
			Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(ex));
			Mensagem.exibirMensagem(Mensagem.TITULO_ERRO,
					Mensagem.ERRO_SELECIONAR_ITEM, contexto);
		}
	}

	@Override
	public Filter getFilter() {
		if (valueFilter == null) {
			valueFilter = new ValueFilter();
		}
		return valueFilter;
	}

	/**
	 * Filters listaSemFiltro by the typed text. The results start as the whole list, so a null or
	 * empty constraint restores every item.
	 */
	private class ValueFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			results.count = listaSemFiltro.size();
			results.values = listaSemFiltro;

			if (constraint != null && constraint.length() > 0) {

				ArrayList<ItemFiltro> filterList = new ArrayList<ItemFiltro>();

				for (int i = 0; i < listaSemFiltro.size(); i++) {

					if (pesquisarPorCodigo) {

						// Code search only tries constraints shorter than 7 characters, parsing
						// them as an integer id; for example, "42" keeps the item whose id is 42.
						if (constraint.length() < 7) {

							if (listaSemFiltro.get(i).getId() == (Integer.parseInt(constraint.toString()))) {
								filterList.add(listaSemFiltro.get(i));
							}
						}
					} else {

						// The description is upper-cased in the default locale before the
						// substring test, so an upper-case constraint matches descriptions written
						// in any case.
						if (listaSemFiltro.get(i).getDescricao().toUpperCase(Locale.getDefault()).contains(constraint)) {
							filterList.add(listaSemFiltro.get(i));
						}
					}
				}

				results.count = filterList.size();
				results.values = filterList;
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// Replacing lista is enough because getCount, getItem and getView read it rather than
			// the superclass's array.
			lista = (ArrayList<ItemFiltro>) results.values;
			notifyDataSetChanged();
		}
	}

	public ItemFiltro getItemSelecionado() {
		return itemSelecionado;
	}

	public Integer getQtdeItens() {
		return qtdeItens;
	}

	/**
	 * Starting a new split size discards the products collected for the previous one; calling
	 * removeAll with the list itself empties it.
	 */
	public void setQtdeItens(Integer qtdeItens) {
		this.qtdeItens = qtdeItens;
		this.listaProduto.removeAll(listaProduto);
	}

	public void limparListaProduto() {

		this.listaProduto.removeAll(listaProduto);
	}

	/**
	 * Builds one Item for a product, with its quantity set to its share of a split of qtdeItens. A
	 * value of 2 gives 0.5, 3 gives 0.334 for the first item and 0.333 otherwise, 4 gives 0.25,
	 * and any other value gives a whole 1.
	 */
	public Item montaItem(Produto itemProduto, boolean primeiroItem,
			Integer codigoVendedor) throws Exception {

		Item itemVenda = new Item();
		itemVenda.setProduto(itemProduto);
		itemVenda.setCodigoVendedor(codigoVendedor);

		switch (qtdeItens) {
		case 2:
			itemVenda.setQuantidade(.5d);
			break;
		case 3:

			if (primeiroItem) {
				itemVenda.setQuantidade(.334d);
			} else {
				itemVenda.setQuantidade(.333d);
			}

			break;
		case 4:
			itemVenda.setQuantidade(.25d);
			break;
		default:
			itemVenda.setQuantidade(1d);
			break;
		}

		return itemVenda;
	}

	/**
	 * Same as the three-argument overload, then attaches the chosen size.
	 */
	public Item montaItem(Produto itemProduto, boolean primeiroItem,
			Integer codigoVendedor, Tamanho tamanho) throws Exception {

		Item itemVenda = montaItem(itemProduto, primeiroItem, codigoVendedor);

		itemVenda.setTamanho(tamanho);

		return itemVenda;
	}

	public ArrayList<Produto> getListaProduto() {
		return listaProduto;
	}

	public void setListaProduto(ArrayList<Produto> listaProduto) {
		this.listaProduto = listaProduto;
	}

}
