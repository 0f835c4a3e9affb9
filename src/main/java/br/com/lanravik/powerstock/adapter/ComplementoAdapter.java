/*
 * Shows ItemComplemento rows as checkable lines and keeps the checked ones in
 * listaItemSelecionado, which starts as a copy of the items already added. Taps toggle an item in
 * or out of that list with no count check. Items that are products are drawn orange with their
 * size price appended, and the others teal. Recycling works through a ViewHolder, with each row's
 * item stored as the check view's tag and the check state restored from the selection on every
 * bind.
 */
package br.com.lanravik.powerstock.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import br.com.lanravik.powerstock.R;
import br.com.lanravik.powerstock.entity.ItemComplemento;
import br.com.lanravik.powerstock.util.Conversor;

import java.util.ArrayList;
import java.util.List;

public class ComplementoAdapter extends ArrayAdapter<ItemComplemento> {

	/**
	 * Holds the checked items; contains keeps each item at most once.
	 */
	private ArrayList<ItemComplemento> listaItemSelecionado = new ArrayList<ItemComplemento>();
	/**
	 * Stored and returned by getQtdeItens; setting it through setQtdeItens also empties the
	 * selection.
	 */
	private Integer qtdeItens = 1;
	private LayoutInflater inflater;

	static class ViewHolder {
		public CheckedTextView chkItem;
	}

	public ComplementoAdapter(Activity activity, Integer mesa,
			List<ItemComplemento> itensAdicionados, List<ItemComplemento> objects) {
		super(activity, R.layout.lista_complemento_item, objects);
		// The items are copied in, so toggling here does not change itensAdicionados.
		listaItemSelecionado.addAll(itensAdicionados);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lista_complemento_item, null);
			holder = new ViewHolder();
			holder.chkItem = (CheckedTextView) convertView
					.findViewById(R.complemento.chkItem);
			convertView.setTag(holder);

			// Made once per inflated view; the item comes from the tag set at bind time, so it
			// follows recycling.
			holder.chkItem.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CheckedTextView chkProd = (CheckedTextView) v;
					ItemComplemento prod = (ItemComplemento) chkProd.getTag();

					// A plain toggle: unchecking removes the item, checking adds it if absent,
					// with no upper bound.
					if (chkProd.isChecked()) {
						chkProd.setChecked(false);
						if (getListaItemSelecionado().contains(prod)) {
							getListaItemSelecionado().remove(prod);
						}
					} else {
						chkProd.setChecked(true);
						if (!getListaItemSelecionado().contains(prod)) {
							getListaItemSelecionado().add(prod);
						}
					}
				}
			});

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ItemComplemento p = getItem(position);
		holder.chkItem.setTag(p);
		// For products the text is the description followed by "  (+" and the size value formatted
		// by Conversor and ")", so such items must have a tamanho with a valor.
		if (p.isProduto()) {
			holder.chkItem.setTextColor(Color.parseColor("#F37021"));
			holder.chkItem.setText(p.getDescricao()
					+ "  (+"
					+ (Conversor.transformarDoubleParaString(p.getTamanho()
							.getValor().doubleValue())) + ")");
		} else {
			holder.chkItem.setTextColor(Color.parseColor("#00A997"));
			holder.chkItem.setText(p.getDescricao());
		}

		if (getListaItemSelecionado() != null) {
			// Resets the check mark from the selection, since a recycled view keeps the previous
			// row's state.
			if (getListaItemSelecionado().contains(p)) {
				holder.chkItem.setChecked(true);
			} else {
				holder.chkItem.setChecked(false);
			}
		}

		// Even positions get the list colour and odd ones white.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(getContext().getResources().getColor(
					R.color.cor_backgroud_lista));
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}

		return convertView;
	}

	public ArrayList<ItemComplemento> getListaItemSelecionado() {
		return listaItemSelecionado;
	}

	public void setListaItemSelecionado(ArrayList<ItemComplemento> listaItemSelecionado) {
		// Keeps the given list itself rather than a copy, so later taps change the caller's list.
		this.listaItemSelecionado = listaItemSelecionado;
	}

	public Integer getQtdeItens() {
		return qtdeItens;
	}

	public void setQtdeItens(Integer qtdeItens) {
		this.qtdeItens = qtdeItens;
		// Removing the list from itself empties it, dropping any preselected items as well.
		listaItemSelecionado.removeAll(listaItemSelecionado);
	}
}
