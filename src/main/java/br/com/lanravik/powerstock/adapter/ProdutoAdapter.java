/*
 * Shows products as checkable rows for building a sale split among qtdeItens products. Each tap
 * appends the tapped product to listaProduto, even when it is already there, and shows how many
 * times it has been picked. Once the list holds qtdeItens products, they become fractional Items
 * in the application-wide item list and the accompaniment, weighing or detail screen opens.
 * setQtdeItens empties the picks, and getView checks every row whose product is among them.
 */
package br.com.lanravik.powerstock.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import br.com.lanravik.powerstock.AcompanhamentoActivity;
import br.com.lanravik.powerstock.DetalheProdutoActivity;
import br.com.lanravik.powerstock.PesoProdutoActivity;
import br.com.lanravik.powerstock.R;
import br.com.lanravik.powerstock.entity.Item;
import br.com.lanravik.powerstock.entity.Produto;
import br.com.lanravik.powerstock.util.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

public class ProdutoAdapter extends ArrayAdapter<Produto> {
	private Activity contexto;
	private LayoutInflater inflater;
	/**
	 * Products picked so far, duplicates included; getView uses it to decide which rows are
	 * checked.
	 */
	private ArrayList<Produto> listaProduto = new ArrayList<Produto>();	
	/**
	 * Number of products the sale is split into; 1 means a single product sold whole.
	 */
	private Integer qtdeItens = 1;
	private Integer numMesa;
	private Integer codVendedor;
	private Integer codGrupo;
	
	public ProdutoAdapter(Activity context, Integer numMesa, Integer codVendedor, Integer codGrupo,
			List<Produto> objects) {
		super(context, R.layout.lista_produto_item, objects);
		
		this.contexto = context;	
		this.numMesa = numMesa;
		this.codVendedor = codVendedor;
		this.codGrupo = codGrupo;
		this.inflater = (LayoutInflater) contexto.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lista_produto_item, null);
			holder = new ViewHolder();
			holder.chkProduto = (CheckedTextView) convertView.findViewById(R.produto.chkProduto);
			convertView.setTag(holder);			
			
			// The listener is attached once per inflated row and reads the product from the view's
			// tag, so it stays correct when the row is recycled for another position.
			holder.chkProduto.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// cont starts at 1 for the current tap and adds one for each earlier pick with
					// the same code; a product picked twice before shows as "Name (3)".
					int cont = 1;
					boolean possuiAcompanhamento = false;
					
					CheckedTextView chkProd = (CheckedTextView) v;					
					Produto prod = (Produto) chkProd.getTag();					
					chkProd.setChecked(true);						
					
					for (int indice = 0; indice < getListaProduto().size(); indice++) {
						
						if (getListaProduto().get(indice).getCodigo() == prod.getCodigo()) {
							cont++;
						}							
					}
					
					chkProd.setText(prod.getDescricao() + " (" + cont + ")");
					getListaProduto().add(prod);
					
					
					
					// When the split is complete, the shared item list is cleared and rebuilt from
					// all picks, with quantities summing to one: 0.5 each for 2, 0.334 then 0.333
					// twice for 3, and 0.25 each for 4.
					if (getListaProduto().size() == getQtdeItens()) {
						
						GlobalApplication app = (GlobalApplication) contexto.getApplicationContext();
						app.getListaItens().clear();
						
						for (int contador = 0; contador < getListaProduto().size(); contador++) {
							Item item = new Item();
							item.setProduto(getListaProduto().get(contador));
							item.setCodigoVendedor(codVendedor);							
							
							if (getQtdeItens() == 1) {
								item.setQuantidade(1d);
							} 
							else if (getQtdeItens() == 2) {
								item.setQuantidade(.5d);
							}
							else if (getQtdeItens() == 3) {
								
								if (contador == 0) {
									item.setQuantidade(.334d);
								}
								else {
									item.setQuantidade(.333d);
								}
							}
							else if (getQtdeItens() == 4){
								item.setQuantidade(.25d);
							}
							
							app.getListaItens().add(item);							
						}						
						
						// Accompaniments are offered only for a single product sold whole, using
						// its first accompaniment's group and count. That screen is started for a
						// result with request code 1.
						if (prod.getListaAcompanhamento() != null) {
							
							if (getQtdeItens() == 1) {
								
								if (prod.getListaAcompanhamento().size() > 0) {
									possuiAcompanhamento = true;
								}
							}
						}
						
						if (possuiAcompanhamento) {	
							
							app.setItemAcompanhamento(0);
							Bundle params = new Bundle();							
							
							Intent i = new Intent(contexto, AcompanhamentoActivity.class);
							params.putInt("mesa", numMesa);
							params.putInt("grupo", prod.getListaAcompanhamento().get(0).getGrupo().getCodigo());
							params.putInt("itens", prod.getListaAcompanhamento().get(0).getQuantidade());
							params.putString("produto", prod.getDescricao());						
							i.putExtras(params);
							
							contexto.startActivityForResult(i, 1);
						}
						else {
							
							// Without accompaniments, products sold by weight open the weighing
							// screen and all others the detail screen, each given the table, group
							// and seller codes.
							if (prod.isUtilizarBalanca()) {
								
								//Envia para a tela de pesagem do produto
								
								Bundle params = new Bundle();							
								
								Intent i = new Intent(contexto, PesoProdutoActivity.class);
								params.putInt("mesa", numMesa);	
								params.putInt("grupo", codGrupo);
								params.putInt("vendedor", codVendedor);
								i.putExtras(params);
								contexto.startActivity(i);
							}
							else {								
								
								//Envia para a tela de detalhes do produto selecionado
								
								Bundle params = new Bundle();							
								
								Intent i = new Intent(contexto, DetalheProdutoActivity.class);								
								params.putInt("mesa", numMesa);
								params.putInt("grupo", codGrupo);
								params.putInt("vendedor", codVendedor);
								i.putExtras(params);
								contexto.startActivity(i);								
								
							}
						}	
					}
					
				}
			});
		}
		else {
			holder = (ViewHolder) convertView.getTag();	
			
		}		
		
		Produto p = getItem(position);
		holder.chkProduto.setTag(p);
		// Rebinding resets the text to the bare description, so the pick count added by the
		// listener is lost when the row is redrawn.
		holder.chkProduto.setText(p.getDescricao());
		
		// Verificar se o item já foi adicionado na lista de produtos. (cada item selecionado é inserido na listaProduto)
		if (getListaProduto() != null) {
						
			// A row is checked when its product is found in listaProduto, as List.contains
			// decides.
			if (getListaProduto().contains(p)) {
				holder.chkProduto.setChecked(true);
			}
			else {
				holder.chkProduto.setChecked(false);
			}
		}		
		
		return convertView;		
	}

	public ArrayList<Produto> getListaProduto() {
		return listaProduto;
	}

	public void setListaProduto(ArrayList<Produto> listaProduto) {
		this.listaProduto = listaProduto;
	}

	public Integer getQtdeItens() {
		return qtdeItens;
	}

	/**
	 * Changing the split size discards earlier picks; calling removeAll with the list itself
	 * empties it.
	 */
	public void setQtdeItens(Integer qtdeItens) {
		this.qtdeItens = qtdeItens;
		this.listaProduto.removeAll(listaProduto);
	}	
	
	static class ViewHolder {
		public CheckedTextView chkProduto;		
	}
	
}
