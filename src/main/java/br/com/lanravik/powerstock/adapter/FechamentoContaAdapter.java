/*
 * Binds table items for closing the bill, each row showing the description, quantity, unit value,
 * item total, complements with their values, and a check mark. The check mark reflects membership
 * in listaSelecao, which manipularItemSelecionado toggles together with the view, so selections
 * survive row recycling. Rows alternate between the list color and white.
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
import android.widget.TextView;

import br.com.lanravik.powerstock.R;
import br.com.lanravik.powerstock.entity.ItemMesa;
import br.com.lanravik.powerstock.entity.ItemMesaComplemento;
import br.com.lanravik.powerstock.entity.Observacao;
import br.com.lanravik.powerstock.util.Conversor;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class FechamentoContaAdapter extends ArrayAdapter<ItemMesa>{

	/**
	 * Selected items; membership is tested with contains and so relies on ItemMesa.equals.
	 */
	private ArrayList<ItemMesa> listaSelecao = new ArrayList<ItemMesa>();
	private LayoutInflater inflater;
	private ViewHolder holder;
	NumberFormat formatar = NumberFormat.getCurrencyInstance();
	/**
	 * Written by montarComplemento and read right afterwards by getView for the row being bound.
	 */
	String[] dadosComplemento = new String[2];

	public FechamentoContaAdapter(Activity context, List<ItemMesa> objects) {
		super(context, R.layout.lista_fechamento_conta_item, objects);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lista_fechamento_conta_item, null);
			holder = new ViewHolder();
			holder.lblDescricao = (TextView) convertView.findViewById(R.fechamento.lblDescricao);
			holder.lblQtde = (TextView) convertView.findViewById(R.fechamento.lblQtde);
			holder.lblValor = (TextView) convertView.findViewById(R.fechamento.lblValor);
			holder.lblComplemento = (TextView) convertView.findViewById(R.fechamento.lblComplemento);
			holder.lblTotalItem = (TextView) convertView.findViewById(R.fechamento.lblTotalItem);
			holder.lblComplementoValor = (TextView) convertView.findViewById(R.fechamento.lblComplementoValor);
			holder.chkItem= (CheckedTextView) convertView.findViewById(R.fechamento.chkItem);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		ItemMesa p = getItem(position);
		holder.lblDescricao.setTag(p);
		holder.chkItem.setTag(p);
		// The check state comes from the selection list rather than the recycled view, so a reused
		// row does not keep another item's check.
		holder.chkItem.setChecked(getListaSelecao().contains(p));
		holder.lblDescricao.setText(p.getProduto().getDescricao());
		montarComplemento(p.getObservacao(), p.getListaItemMesaComplemento(), p.getListaObservacao(), p.getQuantidade());

		holder.lblComplemento.setText(dadosComplemento[0]);
		holder.lblComplementoValor.setText(dadosComplemento[1]);
		// Unit value times quantity, e.g. 2 × 12.5 = 25.0; complement values are not included.
		Double totalItem = p.getQuantidade() * p.getTamanho().getValor();

		// Weighed products always show three decimals; counted products below 1 take the fraction
		// branch below.
		if ((p.getQuantidade() < 1) || (p.getProduto().isUtilizarBalanca())){

			if (p.getProduto().isUtilizarBalanca()){
				DecimalFormat df = new DecimalFormat("0.000"); 
				holder.lblQtde.setText(df.format(p.getQuantidade()));
			}
			else {

				// Exact values are compared: 0.5, 0.333 or 0.334, and 0.25 are shown as fractions.
				// Any other value below 1 shows three decimals.
				if (p.getQuantidade() == 0.5) {
					holder.lblQtde.setText("1/2");
				}
				else if ((p.getQuantidade() == 0.333) || (p.getQuantidade() == 0.334)) {
					holder.lblQtde.setText("1/3");
				}
				else if (p.getQuantidade() == 0.25) {
					holder.lblQtde.setText("1/4");
				}
				else {
					holder.lblQtde.setText(new DecimalFormat("0.000").format(p.getQuantidade()));
				}
			}
		}
		else {
			// Quantities of 1 or more for counted products are cast to int, so 2.0 shows as 2 and
			// any decimal part is dropped.
			holder.lblQtde.setText(String.valueOf((int)p.getQuantidade()));
		}

		holder.lblValor.setText(Conversor.transformarDoubleParaString(p.getTamanho().getValor()));
		holder.lblTotalItem.setText(Conversor.transformarDoubleParaString(totalItem));

		// Both colors are set because a recycled row keeps the background of the position it
		// showed before.
		if(position % 2 == 0){
			convertView.setBackgroundColor(getContext().getResources().getColor(R.color.cor_backgroud_lista));	
		}
		else{
			convertView.setBackgroundColor(Color.WHITE);
		}	

		return convertView;
	}  


	/**
	 * Toggles the check mark and the item's membership in listaSelecao together. The item comes
	 * from the tag set in getView, so a view with no tag is ignored, and the contains checks keep
	 * duplicates out of the list.
	 */
	public void manipularItemSelecionado(CheckedTextView chkItem) {

		try {
			if (chkItem != null && chkItem.getTag() != null) {

				ItemMesa itemSelecionado = (ItemMesa) chkItem.getTag();

				if (chkItem.isChecked()) {
					chkItem.setChecked(false);
					if (getListaSelecao().contains(itemSelecionado)) {
						getListaSelecao().remove(itemSelecionado);
					}
				} else {
					chkItem.setChecked(true);
					if (!getListaSelecao().contains(itemSelecionado)) {
						getListaSelecao().add(itemSelecionado);
					}
				}
			}
		} catch (Exception e) {
			// Failures are only logged, and the selection stays as it was at that point.
			Log.d("ACME", e.getMessage());
		}
	}

	/**
	 * Each complement gives a text line made of its description, four spaces and its unit value,
	 * plus a value line of unit value times quantity, e.g. 3.0 with quantity 2 gives 6.0. Both
	 * texts get newlines in step, so each value line sits beside its complement line. textoObs and
	 * any non-empty observations are then added to the text alone, each on a new line.
	 */
	private void montarComplemento(String textoObs, List<ItemMesaComplemento> produtos, List<Observacao> observacoes, Double qtd){
		StringBuilder texto = new StringBuilder();
		StringBuilder valor = new StringBuilder();

		if(produtos != null){
			for(ItemMesaComplemento im : produtos) {
				if(texto.length() > 0){
					texto.append("\n");
					valor.append("\n");
				}

				texto.append(im.getProduto().getDescricao());
				texto.append("    ");
				texto.append(Conversor.transformarDoubleParaString(im.getTamanho().getValor()));
				Double valorTotal = (im.getTamanho().getValor() * qtd);
				valor.append(Conversor.transformarDoubleParaString(valorTotal));
			}
		}

		if(textoObs != null && textoObs.length() > 0 ){
			if(texto.length() > 0){
				texto.append("\n");
			}
			texto.append(textoObs);
		}

		if(observacoes != null){
			for(Observacao o : observacoes) {
				if(o.getDescricao() != null && o.getDescricao().length() > 0 ){

					if(texto.length() > 0){
						texto.append("\n");
					}

					texto.append(o.getDescricao());
				}
			}
		}

		dadosComplemento[0] = texto.toString();
		dadosComplemento[1] = valor.toString();
	}

	static class ViewHolder {
		public TextView lblDescricao;
		public TextView lblTotalItem;
		public TextView lblQtde;
		public TextView lblValor;
		public TextView lblComplemento;
		public TextView lblComplementoValor;
		public CheckedTextView chkItem;
	}

	public ArrayList<ItemMesa> getListaSelecao() {
		return listaSelecao;
	}

	/**
	 * getView reads the list set here on the next bind.
	 */
	public void setListaSelecao(ArrayList<ItemMesa> listaSelecao) {
		this.listaSelecao = listaSelecao;
	}
}
