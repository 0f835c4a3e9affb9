/*
 * Binds order items to rows that show the product description, its complements and observation,
 * and the quantity. The user can change that quantity with plus and minus buttons or by tapping
 * the quantity to type a value. Each row's item travels in the tags of its views, so the listeners
 * read the item from the tapped view and change it in place; notifyDataSetChanged then rebinds the
 * list. The complement button looks the item up in the application's item list and opens
 * ComplementoActivity with the table, group, seller and position. The holder and dadosComplemento
 * fields are shared by every row and hold data only for the row bound last.
 */
package br.com.lanravik.powerstock.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lanravik.powerstock.ComplementoActivity;
import br.com.lanravik.powerstock.R;
import br.com.lanravik.powerstock.entity.Item;
import br.com.lanravik.powerstock.entity.ItemComplemento;
import br.com.lanravik.powerstock.entity.Produto;
import br.com.lanravik.powerstock.util.Constante;
import br.com.lanravik.powerstock.util.Conversor;
import br.com.lanravik.powerstock.util.FormatacaoGlobal;
import br.com.lanravik.powerstock.util.GlobalApplication;
import br.com.lanravik.powerstock.util.Mensagem;
import br.com.lanravik.powerstock.util.MetodoGlobal;

import java.util.ArrayList;
import java.util.List;

public class DetalheProdutoAdapter extends ArrayAdapter<Item>{
	private Activity contexto;
	private LayoutInflater inflater;
	private ArrayList<Produto> listaProduto = new ArrayList<Produto>();
	/**
	 * Starts at 1; setQtdeItens also empties listaProduto.
	 */
	private Integer qtdeItens = 1;
	private Integer numMesa;
	private Integer codVendedor;
	/**
	 * Reassigned on every getView call, so it refers to the holder of the row bound last;
	 * alterarQuantidade and the quantity dialog write to its lblQtde.
	 */
	ViewHolder holder;
	/**
	 * Holds the trimmed text of the last quantity typed into the dialog and confirmed.
	 */
	String retornoDialog = "";
	/**
	 * Filled by montarComplemento: index 0 holds the complement and observation text, index 1 the
	 * complement values, one per line; getView shows only index 0.
	 */
	String[] dadosComplemento = new String[2];

	/**
	 * Keeps the activity for dialogs and for starting ComplementoActivity, along with the table
	 * and seller numbers that the complement button passes on.
	 */
	public DetalheProdutoAdapter(Activity context, Integer mesa, Integer vendedor, Integer grupo, List<Item> objects) {
		super(context, R.layout.lista_detalhe_produto_item, objects);
		this.contexto = context;
		this.numMesa = mesa;
		this.codVendedor = vendedor;

		inflater = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Listeners are attached only when a row is first inflated, and recycled rows keep
			// them, so each listener takes its item from the view's tag rather than from a
			// position.
			convertView = inflater.inflate(R.layout.lista_detalhe_produto_item, null);
			holder = new ViewHolder();
			holder.txtDescricao = (TextView) convertView.findViewById(R.detalhe.txtDescricao);
			holder.lblQtde = (TextView) convertView.findViewById(R.detalhe.lblQtde);
			holder.btnMais = (Button) convertView.findViewById(R.detalhe.btnMais);
			holder.btnMenos = (Button) convertView.findViewById(R.detalhe.btnMenos);
			holder.btnComplemento = (Button) convertView.findViewById(R.detalhe.btnComplemento);
			holder.lblComplemento = (TextView) convertView.findViewById(R.detalhe.lblComplemento);
			convertView.setTag(holder);
			
			holder.btnMais.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Item itemEditado = (Item)v.getTag();
					alterarQuantidade(itemEditado, 1);
				}
			});

			holder.btnMenos.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Item itemEditado = (Item)v.getTag();
					alterarQuantidade(itemEditado, -1);
				}
			});

			// Any exception while preparing the dialog is caught here and shown as an error
			// message, so it does not reach the click dispatcher.
			holder.lblQtde.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Item itemEditado = (Item)view.getTag();
					try {
						solicitaNovaQuantidade(itemEditado);
					} catch (Exception e) {
						Mensagem.exibirMensagem("Acme - Erro", Mensagem.ERRO_ALTERAR_ITEM_PEDIDO, contexto.getApplicationContext());
						e.printStackTrace();
					}
				}
			});

			holder.btnComplemento.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int posicaoAtual = 0;
					int codigoGrupoProduto = 0;
					Item itemEditado = (Item) v.getTag();
					// Searches the application's item list with equals for the tapped item; if
					// nothing matches, both the position and the group stay 0.
					GlobalApplication app = (GlobalApplication) contexto.getApplicationContext();
					for(int j = 0; j < app.getListaItens().size(); j++){
						if(itemEditado.equals(app.getListaItens().get(j))){
							posicaoAtual = j;
							codigoGrupoProduto = app.getListaItens().get(j).getProduto().getCodigoGrupo();
							break;
						}
					}

					// numMesa and codVendedor are unboxed by putInt, so neither may be null when
					// the button is tapped.
					Bundle params = new Bundle();
					Intent i = new Intent(contexto, ComplementoActivity.class); 
					params.putInt("mesa", numMesa);
					params.putInt("grupo", codigoGrupoProduto);
					params.putInt("vendedor", codVendedor);
					params.putInt("posicao", posicaoAtual);
					i.putExtras(params); 
					contexto.startActivity(i);
				}
			});
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Tags are set again on every bind, because a recycled row would otherwise still point at
		// its previous item. The listeners read the item from the tag of the view they belong to,
		// as the holder field only holds the row bound last.
		Item p = getItem(position);
		holder.btnComplemento.setTag(p);
		holder.btnMais.setTag(p);
		holder.btnMenos.setTag(p);
		holder.lblQtde.setTag(p);
		holder.txtDescricao.setText(p.getProduto().getDescricao());
		montarComplemento(p.getObservacao(), p.getListaComplemento());
		holder.lblComplemento.setText(dadosComplemento[0]);
		holder.lblQtde.setText(FormatacaoGlobal.formatarExibicaoQuantidade(p.getQuantidade(), p.getProduto().isUtilizarBalanca()));

		// The step buttons are hidden for quantities below 1, for weighed products, and for
		// quantities where MetodoGlobal.TestarDecimal returns true. Both visibility states are set
		// because the row view may be recycled.
		if ((p.getQuantidade() < 1) || (p.getProduto().isUtilizarBalanca()) || (MetodoGlobal.TestarDecimal(p.getQuantidade()))) {
			holder.btnMais.setVisibility(View.GONE);
			holder.btnMenos.setVisibility(View.GONE);
		}
		else {
			holder.btnMais.setVisibility(View.VISIBLE);
			holder.btnMenos.setVisibility(View.VISIBLE);
		}
		return convertView;
	}   

	/**
	 * Metodo para capturar a nova quantidade que sera repassada para o item
	 * @param itemAtual
	 */
	private void solicitaNovaQuantidade(final Item itemAtual) {
		
		// A quantity shown with "/" (a fraction) opens no dialog.
		if (!FormatacaoGlobal.formatarExibicaoQuantidade(itemAtual.getQuantidade(), itemAtual.getProduto().isUtilizarBalanca()).contains("/")) {

			final AlertDialog.Builder mensagem = new AlertDialog.Builder(contexto);
			mensagem.setTitle("Alterar Quantidade");
			mensagem.setMessage("Informe a quantidade para o produto: " + itemAtual.getProduto().getDescricao());

			// For counted products the field starts with the quantity cut to an int, e.g. 3.0
			// shows as 3; weighed products get decimal input and the full value.
			final EditText input = new EditText(contexto);
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			input.setText(String.valueOf((int)itemAtual.getQuantidade()));

			if (itemAtual.getProduto().isUtilizarBalanca()) {
				input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				input.setText(String.valueOf(itemAtual.getQuantidade()));
			}

			// Selecting the text lets the first keystroke replace the current quantity.
			input.selectAll();
			mensagem.setView(input);

			mensagem.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					retornoDialog = input.getText().toString().trim();
					// Empty or non-numeric input, or a quantity not above 0 and below
					// VALOR_MAXIMO_CAMPO_QUANTIDADE, leaves the quantity unchanged and only shows a
					// warning.
					if (!retornoDialog.equals("") && MetodoGlobal.TestarDouble(retornoDialog)
							&& Double.parseDouble(retornoDialog) > 0 && Double.parseDouble(retornoDialog) < Constante.VALOR_MAXIMO_CAMPO_QUANTIDADE) {
						itemAtual.setQuantidade(Double.parseDouble(retornoDialog));
						// The label gets the raw text at once, then notifyDataSetChanged rebinds
						// the rows with the formatted quantity.
						holder.lblQtde.setText(retornoDialog);
						MetodoGlobal.esconderTeclado(contexto, input);
						notifyDataSetChanged();
					} 
					else {
						Mensagem.exibirMensagem("Acme - Aviso", Mensagem.AVISO_QUANTIDADE_NAO_INFORMADA, contexto);
					}
				}
			});

			mensagem.show();
			// Called after the dialog is shown, so the keyboard opens for its input field.
			MetodoGlobal.exibirTeclado(contexto);
		}
	}

	/**
	 * Metodo para ajustar a quantidade e atualizar o adaptador com os novos dados
	 * @param itemAtual
	 * @param valorParaSomar
	 */
	private void alterarQuantidade(Item itemAtual, int valorParaSomar){
		// Plus and minus show only for whole quantities, so the item's own quantity is a whole
		// number. The step is kept only if the result stays strictly between 0 and
		// VALOR_MAXIMO_CAMPO_QUANTIDADE; otherwise the current number is written back unchanged.
		// For example, 1 with -1 would give 0, so the quantity stays 1.
		int numero = (int) itemAtual.getQuantidade();
		if ((numero + valorParaSomar) > 0 && numero + valorParaSomar < Constante.VALOR_MAXIMO_CAMPO_QUANTIDADE) {
			numero = numero + valorParaSomar;
		}
		// Written back even when the step is refused, so the item's quantity becomes the int value
		// read above.
		itemAtual.setQuantidade(numero);
		holder.lblQtde.setText(String.valueOf(numero));
		notifyDataSetChanged();
	}

	/**
	 * Splits an item's complements into product complements, each on its own line with its value
	 * on the matching line of the second text, and other entries, which follow the product lines.
	 * textoObs comes last, appended with no separator. E.g. product complements A worth 2.0 and B
	 * worth 3.5 give the text A, newline, B, and the two converted values on two lines.
	 */
	private void montarComplemento(String textoObs, List<ItemComplemento> produtos){
		StringBuilder texto = new StringBuilder();
		StringBuilder obsDaLista = new StringBuilder();
		StringBuilder valor = new StringBuilder();

		if(produtos != null){
			for(ItemComplemento im : produtos) {
				if(im.isProduto()){
					if(texto.length() > 0){
						texto.append("\n");
						valor.append("\n");
					}
					texto.append(im.getDescricao());
					Double valorTotal = im.getTamanho().getValor();
					valor.append(Conversor.transformarDoubleParaString(valorTotal));
				}
				else{
					// Each non-product entry starts with a newline, even when no product line came
					// before it.
					obsDaLista.append("\n");
					obsDaLista.append(im.getDescricao());
				}
			}
		}

		texto.append(obsDaLista);

		if(textoObs != null && textoObs.length() > 0 ){
			texto.append(textoObs);
		}

		// Results go into the shared field rather than a return value, so getView must read them
		// right after this call.
		dadosComplemento[0] = texto.toString();
		dadosComplemento[1] = valor.toString();

	}

	static class ViewHolder {
		public TextView txtDescricao;
		public TextView lblQtde;
		public TextView lblComplemento;
		public Button btnMais;
		public Button btnMenos;
		public Button btnComplemento;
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

	public void setQtdeItens(Integer qtdeItens) {
		this.qtdeItens = qtdeItens;
		// Removing a list from itself empties it, so setting a new item count always leaves no
		// products.
		listaProduto.removeAll(listaProduto);
	}

}
