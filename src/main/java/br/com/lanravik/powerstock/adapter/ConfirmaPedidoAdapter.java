/*
 * Binds each order item to a list row showing description, size, add-ons, quantity, and plus,
 * minus and remove buttons, and applies row actions to the table's item list held by the hosting
 * activity. Buttons and the quantity label find their item through a view tag that is reset on
 * every bind, so a recycled row always acts on the item it currently shows. Each change is written
 * back through MesaConverter and followed by notifyDataSetChanged to redraw the list. Removing the
 * last item leaves the screen for the password screen or the table selection screen, depending on
 * the cached Config.
 */
package br.com.lanravik.powerstock.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lanravik.powerstock.ConfirmaPedidoActivity;
import br.com.lanravik.powerstock.R;
import br.com.lanravik.powerstock.SelecaoMesaActivity;
import br.com.lanravik.powerstock.SenhaUsuarioActivity;
import br.com.lanravik.powerstock.converter.ConfigConverter;
import br.com.lanravik.powerstock.converter.MesaConverter;
import br.com.lanravik.powerstock.entity.Config;
import br.com.lanravik.powerstock.entity.ItemMesa;
import br.com.lanravik.powerstock.entity.ItemMesaComplemento;
import br.com.lanravik.powerstock.entity.Observacao;
import br.com.lanravik.powerstock.util.Constante;
import br.com.lanravik.powerstock.util.FormatacaoGlobal;
import br.com.lanravik.powerstock.util.GlobalApplication;
import br.com.lanravik.powerstock.util.Mensagem;
import br.com.lanravik.powerstock.util.MetodoGlobal;

import java.util.List;

public class ConfirmaPedidoAdapter extends ArrayAdapter<ItemMesa> {

	/**
	 * Cached configuration, loaded lazily by getConfig.
	 */
	Config config;
	/**
	 * Item behind the most recently tapped control, shared by all click handlers and the remove
	 * dialog callback.
	 */
	ItemMesa it;
	int pos;	
	
	private ConfirmaPedidoActivity activityAtual;
	Activity contextoAtual;
	private LayoutInflater inflater;

	/**
	 * Trimmed text of the last quantity dialog, kept between the dialog's creation and its OK
	 * callback.
	 */
	String retornoDialog = "";

	static class ViewHolder {
		public TextView lblDescricao;
		public TextView lblComplemento;
		public TextView lblQtde;
		public TextView lblDescricaoTamanho;
		
		public Button btnRemover;

		public Button btnMais;
		public Button btnMenos;
	
}

	/**
	 * Holder of the row being bound; reassigned on every getView, and alterarCorDeFundo reads it,
	 * so it must be set before the colors are applied.
	 */
	private ViewHolder holder;

	public ConfirmaPedidoAdapter(ConfirmaPedidoActivity activity, Activity context,
			List<ItemMesa> objects) {
		// The activity is both the adapter's context and the source of the inflater, while the
		// second context is used for dialogs, the keyboard and starting activities.
		super(activity, R.layout.lista_confirma_pedido_item, objects);
		this.activityAtual = activity;
		this.contextoAtual = context;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.pos = position;

		if (convertView == null) {
			// Listeners are attached only when a new row is inflated; recycled rows keep theirs
			// and get fresh tags below.
			convertView = inflater.inflate(R.layout.lista_confirma_pedido_item, null);

			holder = new ViewHolder();
			
			holder.lblDescricao = (TextView) convertView.findViewById(R.pedido.lblDescricao);
			
			holder.lblQtde = (TextView) convertView.findViewById(R.pedido.lblQtde);
			
			holder.btnRemover = (Button) convertView.findViewById(R.pedido.btnRemover);
			holder.btnMais = (Button) convertView.findViewById(R.pedido.btnMais);
			holder.btnMenos = (Button) convertView.findViewById(R.pedido.btnMenos);

			holder.lblComplemento = (TextView) convertView.findViewById(R.pedido.lblComplemento);
			
			holder.lblDescricaoTamanho = (TextView) convertView.findViewById(R.pedido.lblDescricaoTamanho);
			
			// Recuo do botão remover proporcional à largura da tela
			final float larguraTela = holder.btnRemover.getResources().getDisplayMetrics().widthPixels;
			// The left padding is 13% of the screen width, truncated; for example, 720 px gives
			// 93.6, stored as 93.
			int paddingPixel = (int) (larguraTela * 0.13);

			holder.btnRemover.setPadding(paddingPixel, 0, 0, 0);
						
			convertView.setTag(holder);
			
			holder.btnMais.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					Button btn = (Button) v;
					it = (ItemMesa) btn.getTag();
					alterarQuantidade(it, 1);
					 
					// Redraw so the label shows the quantity stored by alterarQuantidade.
					notifyDataSetChanged();
				}
			});

			holder.btnMenos.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Button btn = (Button) v;
					it = (ItemMesa) btn.getTag();
					alterarQuantidade(it, -1);
					notifyDataSetChanged();

				}
			});

			holder.lblQtde.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					TextView txt = (TextView) v;
					it = (ItemMesa) txt.getTag();
					
					// Manual entry is offered only under the same rule that shows the plus and
					// minus buttons: at least 1, not a scale product, and not a decimal quantity.
					if (it.getQuantidade() >= 1 && !it.getProduto().isUtilizarBalanca() && !MetodoGlobal.TestarDecimal(it.getQuantidade())){
						// The dialog edits by index, so the matching entry in the table's list is
						// located first and the loop stops at the first match.
						for (int j = 0; j < (activityAtual.getMesa().getListaItemMesa().size()); j++) {

							ItemMesa itLista = activityAtual.getMesa().getListaItemMesa().get(j);

							if (it.equals(itLista) && itLista.getQuantidade() == it.getQuantidade()) {
								try {
									Double numero = itLista.getQuantidade();

									solicitaNovaQuantidade(numero, j);

									break;

								} catch (Exception ex) {
									Mensagem.exibirMensagem(Mensagem.TITULO_ERRO, Mensagem.ERRO_ALTERAR_ITEM_PEDIDO, activityAtual.getApplicationContext());
									ex.printStackTrace();
									break;
								}

							}

						}
					}
					notifyDataSetChanged();
						
				}
							 
			});
			
			holder.btnRemover.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Button btn = (Button) v;
					it = (ItemMesa) btn.getTag();
					
					AlertDialog.Builder builder = new AlertDialog.Builder(activityAtual);
					
					// The warning for a fractioned item reflects that every part sharing its
					// numero is removed, not only this row.
					if (it.isFracionado()) {
						builder.setMessage("Os itens relacionados também serão removidos. Confirma?");
					} else {
						builder.setMessage("Remover item do Pedido?");
					}
					
					builder.setCancelable(false);

					builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							// The loop runs backwards so removing index j never shifts entries
							// that are still to be checked.
							for (int j = (activityAtual.getMesa().getListaItemMesa().size()) - 1; j >= 0; j--) {

								ItemMesa itLista = activityAtual.getMesa().getListaItemMesa().get(j);

								// The removal set is entries equal to the item or sharing its
								// numero. A fractioned item loses every part; any other entry is
								// removed only when its quantity equals the tapped item's.
								if (it.equals(itLista) || it.getNumero() == itLista.getNumero()) {

									
									if (it.isFracionado() || itLista.getQuantidade() == it.getQuantidade()){
										activityAtual.getMesa().getListaItemMesa().remove(j);
									}																											
								}
							}

							try {
								MesaConverter converter = new MesaConverter();
								// The table is saved once, after all matching entries are removed,
								// and a save failure only shows an error; the in-memory removal
								// stands.
								converter.serializar(activityAtual.getMesa(), activityAtual.getApplicationContext());
								
							} catch (Exception ex) {
								Mensagem.exibirMensagem(Mensagem.TITULO_ERRO, Mensagem.ERRO_ALTERAR_ITEM_PEDIDO, activityAtual.getApplicationContext());
								ex.printStackTrace();
							}

							notifyDataSetChanged();
							
							// Se foram removidos todos os itens da Mesa, volta para a tela inicial do lançamento
							if (activityAtual.getMesa().getListaItemMesa().size() == 0) {
								
								// If reading Config fails, this stays false and the flow falls
								// through to table selection.
								Boolean solicitarSenha = false;
								
								// Verifica se deve solicitar a senha do funcionário
								try {
									solicitarSenha = getConfig().isSolicitarSenhaNoLancamento();
								} catch (Exception e) {
									Log.e(Constante.TAG_ERRO, Mensagem.ERRO_CONSULTAR_CONFIG);
								}	
								
								if(solicitarSenha){
									Intent i = new Intent(contextoAtual, SenhaUsuarioActivity.class);
									// CLEAR_TOP closes the activities above the target if it is
									// already in the stack, so back does not return to the empty
									// order.
									i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									
									contextoAtual.startActivity(i);
								}else{								
											
									Intent i = new Intent(contextoAtual, SelecaoMesaActivity.class);
									// The seller code from the application object goes along so
									// table selection keeps the current seller.
									i.putExtra("vendedor", ((GlobalApplication) activityAtual.getApplicationContext()).getCodigoVendedor());
									i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									
									contextoAtual.startActivity(i);
								}
							}
						}
					});

					// A null listener just dismisses the dialog and leaves the list untouched.
					builder.setNegativeButton("Não", null);

					AlertDialog alerta = builder.create();
					alerta.show();
				}

			});
		
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ItemMesa p = this.getItem(position);

		// Tags are refreshed on every bind because the listeners read their item from these tags.
		holder.btnRemover.setTag(p);
		holder.btnMais.setTag(p);
		holder.btnMenos.setTag(p);
		
		holder.lblQtde.setTag(p);
				
		holder.lblDescricao.setText(p.getProduto().getDescricao());
		holder.lblComplemento.setText(montarComplemento(p.getObservacao(), p.getListaItemMesaComplemento(), p.getListaObservacao()));

		if (p.getTamanho() != null) {
			holder.lblDescricaoTamanho.setText(p.getTamanho().getDescricao());

			// Validação para exibir ou esconder a descrição do tamanho quando for "U"
			if (p.getTamanho().getDescricao().equals("U")) {
				// A size described as "U" is hidden, and so is a missing size, so only real size
				// choices appear.
				holder.lblDescricaoTamanho.setVisibility(View.GONE);
			} else {
				holder.lblDescricaoTamanho.setVisibility(View.VISIBLE);
			}
		} else {
			holder.lblDescricaoTamanho.setVisibility(View.GONE);
		}

		holder.lblQtde.setText(FormatacaoGlobal.formatarExibicaoQuantidade(p.getQuantidade(), p.getProduto().isUtilizarBalanca()));

		// Plus and minus are hidden for quantities below 1, scale products and fractional amounts,
		// which these buttons cannot step by whole units.
		if (p.getQuantidade() < 1 || p.getProduto().isUtilizarBalanca() || MetodoGlobal.TestarDecimal(p.getQuantidade())) {			
			holder.btnMais.setVisibility(View.GONE);
			holder.btnMenos.setVisibility(View.GONE);
		} else {	
			holder.btnMais.setVisibility(View.VISIBLE);
			holder.btnMenos.setVisibility(View.VISIBLE);
		}

		// Alternar cor de fundo das linhas
			if (position % 2 == 0) {
				// Utilizar cor de fundo da lista
				alterarCorDeFundo(getContext().getResources().getColor(R.color.cor_backgroud_lista), convertView);				
			} else {
				// Utilizar cor de fundo branca
				alterarCorDeFundo(Color.WHITE, convertView);
			}

		// Even rows use the list background color and odd rows white; for example, positions 0 and
		// 2 are colored and position 1 is white.
		return convertView;
	}

	private void alterarCorDeFundo(int cor, View convertView) {
		convertView.setBackgroundColor(cor);
				
		// Buttons and the quantity label get the same color so their own backgrounds do not break
		// the row's stripe.
		holder.btnRemover.setBackgroundColor(cor);
		holder.btnMais.setBackgroundColor(cor);
		holder.btnMenos.setBackgroundColor(cor);
		
		holder.lblQtde.setBackgroundColor(cor);
	}

	/**
	 * Finds the first entry equal to the item with the same quantity, applies the step and saves
	 * the whole table.
	 */
	private void alterarQuantidade(ItemMesa it, int valorParaSomar){		
		
		for (int j = 0; j < (activityAtual.getMesa().getListaItemMesa().size()); j++) {

			ItemMesa itLista = activityAtual.getMesa().getListaItemMesa().get(j);

			if (it.equals(itLista) && itLista.getQuantidade() == it.getQuantidade()) {
				try {										
							
					Double numero = itLista.getQuantidade();
					
					//Não permitir valores negativos e  numeros muito grandes
					if (((numero + valorParaSomar) > 0) && ((numero + valorParaSomar) < Constante.VALOR_MAXIMO_CAMPO_QUANTIDADE.intValue())){
						numero = numero + valorParaSomar;
					}
					
					activityAtual.getMesa().getListaItemMesa().get(j).setQuantidade(numero);					

					MesaConverter converter = new MesaConverter();
					converter.serializar(activityAtual.getMesa(), activityAtual.getApplicationContext());
					
					// Only the first matching entry is changed, even if identical entries appear
					// later in the list.
					break;

				} catch (Exception ex) {
					Mensagem.exibirMensagem(Mensagem.TITULO_ERRO, Mensagem.ERRO_ALTERAR_ITEM_PEDIDO, activityAtual.getApplicationContext());
					ex.printStackTrace();
					break;
				}

			}

		}		
	
	}
	
	public Config getConfig() throws Exception{
		
		// Loaded once per adapter; if deserializing throws, the exception propagates and config
		// stays null, so the next call tries again.
		if(config == null){
			ConfigConverter converter = new ConfigConverter();
			config = converter.desserializar(this.activityAtual.getApplicationContext());
		}
		return config;
	}
	

	/**
	 * Opens a dialog to type a new quantity for the entry at the given index of the table's list,
	 * then saves and redraws on a valid OK.
	 */
	private void solicitaNovaQuantidade(Double numeroAtual, final int indiceListaItens) {
		AlertDialog.Builder mensagem = new AlertDialog.Builder(contextoAtual);

		mensagem.setTitle("Alterar Quantidade");
		mensagem.setMessage("Informe a quantidade para o produto: " + activityAtual.getMesa().getListaItemMesa().get(indiceListaItens).getProduto().getDescricao());

		final EditText input = new EditText(contextoAtual);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		if (activityAtual.getMesa().getListaItemMesa().get(indiceListaItens).getProduto().isUtilizarBalanca()) {
			input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			input.setText(String.valueOf(numeroAtual));
		}

		// The prefilled text is the integer part of the current quantity, for example 3.0 becomes
		// "3".
		input.setText(String.valueOf(numeroAtual.intValue()));

		// Selecting the prefilled text lets the first keystroke replace it.
		input.selectAll();

		mensagem.setView(input);

		mensagem.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				retornoDialog = input.getText().toString().trim();

				// Empty or non-numeric input, or a quantity not above 0 and below
				// VALOR_MAXIMO_CAMPO_QUANTIDADE, leaves the quantity unchanged and shows a warning.
				if (!retornoDialog.equals("") && MetodoGlobal.TestarDouble(retornoDialog)
						&& Double.parseDouble(retornoDialog) > 0 && Double.parseDouble(retornoDialog) < Constante.VALOR_MAXIMO_CAMPO_QUANTIDADE) {
					// The index was captured when the dialog opened, so the entry is found by
					// position, not by equality.
					activityAtual.getMesa().getListaItemMesa().get(indiceListaItens).setQuantidade(Double.parseDouble(retornoDialog));

					try {

						MesaConverter converter = new MesaConverter();
						converter.serializar(activityAtual.getMesa(), activityAtual.getApplicationContext());

						// The keyboard is hidden only after a successful save; on a failure or an
						// invalid value it stays open.
						MetodoGlobal.esconderTeclado(contextoAtual, input);

						notifyDataSetChanged();

					} catch (Exception ex) {
						Mensagem.exibirMensagem(Mensagem.TITULO_ERRO, Mensagem.ERRO_ALTERAR_ITEM_PEDIDO, activityAtual.getApplicationContext());
						ex.printStackTrace();
					}

				} else {
					Mensagem.exibirMensagem(Mensagem.TITULO_AVISO, Mensagem.AVISO_QUANTIDADE_NAO_INFORMADA, contextoAtual);
				}
			}

		});
		mensagem.show();

		final InputMethodManager mgr = (InputMethodManager) contextoAtual.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED raises the keyboard at once so the user can type without tapping the field.
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

	}

	
	/**
	 * Joins the free-text note, the add-on product descriptions and the observation descriptions
	 * into one block, one per line.
	 */
	private String montarComplemento(String textoObs, List<ItemMesaComplemento> produtos,
			List<Observacao> observacoes) {

		StringBuilder texto = new StringBuilder();

		// A null or empty note adds nothing, so no blank first line appears.
		if (textoObs != null && textoObs.length() > 0) {
			texto.append(textoObs);
		}

		if (produtos != null) {

			for (ItemMesaComplemento im : produtos) {

				// A newline is added only when text already exists, so there is never a leading
				// newline; a note "no ice" with one add-on "Bacon" gives "no ice\nBacon".
				if (texto.length() > 0) {
					texto.append("\n");
				}

				texto.append(im.getProduto().getDescricao());
			}
		}

		if (observacoes != null) {

			for (Observacao o : observacoes) {

				if (texto.length() > 0) {
					texto.append("\n");
				}

				texto.append(o.getDescricao());
			}
		}

		// With every part null or empty the result is an empty string, which leaves the label
		// blank.
		return texto.toString();
	}


	
}
