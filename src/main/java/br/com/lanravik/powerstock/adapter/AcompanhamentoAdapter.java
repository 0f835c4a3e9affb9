/*
 * Shows Produto rows as checkable lines and keeps the chosen products in listaProduto, capped by
 * qtdeItens. Rows are recycled through a ViewHolder; each bind stores the row's Produto as the
 * check view's tag, so the one click listener made per inflated view always acts on the product
 * now shown. Because recycled views carry the old check state, each bind resets it from
 * listaProduto. Changing the limit through setQtdeItens empties the selection.
 */
package br.com.lanravik.powerstock.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import br.com.lanravik.powerstock.R;
import br.com.lanravik.powerstock.entity.Produto;
import br.com.lanravik.powerstock.util.Constante;

import java.util.ArrayList;
import java.util.List;

public class AcompanhamentoAdapter extends ArrayAdapter<Produto> {

	private ArrayList<Produto> listaProduto = new ArrayList<Produto>();
	/**
	 * Maximum number of products that can be checked; 0 means no limit.
	 */
	private Integer qtdeItens = 1;
	private LayoutInflater inflater;

	static class ViewHolder {
		public CheckedTextView chkProduto;
	}

	public AcompanhamentoAdapter(Activity activity, Integer mesa, Integer vendedor,
			Integer grupo, List<Produto> objects) {
		super(activity, R.layout.lista_acompanhamento_item, objects);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lista_acompanhamento_item, null);
			holder = new ViewHolder();
			holder.chkProduto = (CheckedTextView) convertView
					.findViewById(R.acompanhamento.chkProduto);
			convertView.setTag(holder);

			// Made once per inflated view; it finds its product through the tag, not a captured
			// position, so it stays correct after recycling.
			holder.chkProduto.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CheckedTextView chkProd = (CheckedTextView)v;					
					Produto prod = (Produto) chkProd.getTag();
					
					if (chkProd.isChecked()){
						chkProd.setChecked(false);
						if (getListaProduto().contains(prod)) {
							getListaProduto().remove(prod);	
						}
					} else if (	(getListaProduto().size() < getQtdeItens()) ||
								(getQtdeItens() == 0)) {
						chkProd.setChecked(true);
						if (!getListaProduto().contains(prod)) {
							getListaProduto().add(prod);
						}
					}	
					
					Log.d(Constante.TAG_DEBUG, "lista: " + getListaProduto().size());
				}
			});

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Produto p = getItem(position);
		holder.chkProduto.setTag(p);
		holder.chkProduto.setText(p.getDescricao());
		
		if (getListaProduto() != null) {
			// Restores the check mark from the selection, because a recycled view keeps the
			// previous row's state.
			if (getListaProduto().contains(p)) {
				holder.chkProduto.setChecked(true);
			} else {
				holder.chkProduto.setChecked(false);
			}
		}
		
		// Even positions get the list colour and odd ones white, giving alternating stripes.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(getContext().getResources().getColor(
					R.color.cor_backgroud_lista));
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}
		holder.chkProduto.setTextColor(Color.parseColor("#58595B"));
		
		return convertView;
	}
	
	public ArrayList<Produto> getListaProduto() {
		return listaProduto;
	}

	/**
	 * Keeps the given list itself, so later taps change the caller's list.
	 */
	public void setListaProduto(ArrayList<Produto> listaProduto) {
		this.listaProduto = listaProduto;
	}
	
	public Integer getQtdeItens() {
		return qtdeItens;
	}

	public void setQtdeItens(Integer qtdeItens) {
		this.qtdeItens = qtdeItens;
		// Removing the list from itself empties it, so every change of limit discards the current
		// choices.
		listaProduto.removeAll(listaProduto);
	}
}
