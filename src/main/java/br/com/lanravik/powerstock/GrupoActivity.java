package br.com.lanravik.powerstock;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lanravik.powerstock.adapter.GrupoPesquisaAdapter;
import br.com.lanravik.powerstock.comparator.GrupoComparator;
import br.com.lanravik.powerstock.controller.MesaController;
import br.com.lanravik.powerstock.controller.ProdutoController;
import br.com.lanravik.powerstock.controller.TamanhoController;
import br.com.lanravik.powerstock.converter.ConfigConverter;
import br.com.lanravik.powerstock.converter.ImportacaoConverter;
import br.com.lanravik.powerstock.converter.MesaConverter;
import br.com.lanravik.powerstock.converter.RetornoConverter;
import br.com.lanravik.powerstock.entity.Cabecalho;
import br.com.lanravik.powerstock.entity.Config;
import br.com.lanravik.powerstock.entity.Grupo;
import br.com.lanravik.powerstock.entity.ItemFiltro;
import br.com.lanravik.powerstock.entity.Mesa;
import br.com.lanravik.powerstock.entity.Produto;
import br.com.lanravik.powerstock.entity.Promocao;
import br.com.lanravik.powerstock.entity.Retorno;
import br.com.lanravik.powerstock.entity.Tamanho;
import br.com.lanravik.powerstock.util.Constante;
import br.com.lanravik.powerstock.util.GlobalApplication;
import br.com.lanravik.powerstock.util.Mensagem;
import br.com.lanravik.powerstock.util.MetodoGlobal;
import br.com.lanravik.powerstock.util.WebServiceSoapClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("NewApi")
public class GrupoActivity extends ListActivity {
	private GrupoPesquisaAdapter cpAdapter;

	Context contexto;

	private ArrayList<ItemFiltro> lista;

	private EditText txtPesquisa;

	private TextWatcher mSearchTw;

	TextView txtNumeroMesa;
	
	TextView lblDescricaoConta;
	
	private TextView lblItensSelecionados;

	private Button btnConfirmar;

	private Button btnFechar;

	private Button btnFracionamento;
	
	private Button btnPesquisa;
	
	private Button btnListarGrupos;

	private List<Grupo> grupos;

	private Integer grupoSelecionado = 0;

	Mesa mesa;
	Integer codigoVendedor;
	Config config;
	
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.lista_grupo);

		btnConfirmar = (Button) findViewById(R.grupo.btnConfirmar);

		btnFechar = (Button) findViewById(R.grupo.btnFechar);
		
		btnFracionamento = (Button) findViewById(R.grupo.btnFracionamento);
		
		btnPesquisa = (Button) findViewById(R.grupo.btnPesquisa);
		
		txtPesquisa = (EditText) findViewById(R.grupo.txtPesquisa);
		
		btnListarGrupos = (Button) findViewById(R.grupo.btnListarGrupos);
		
		lblItensSelecionados = (TextView) findViewById(R.grupo.lblItensSelecionados);
		
		lblDescricaoConta = (TextView) findViewById(R.grupo.lblNumeroMesa);

		try {

			InicializarActivity();

			verificaListaGrupos();

			// The group list must be loaded by verificaListaGrupos before this sort.
			// atualizaListaItemFiltro later walks grupos in this sorted order, so the on-screen
			// order of groups and products depends on it.
			Collections.sort(grupos, new GrupoComparator());

			// Atualiza a view de itens selecionados
			lblItensSelecionados.setText(montaItensSelecionados());
			
			// Atualiza a view de numero da conta ou descrição da conta
			lblDescricaoConta.setText(MetodoGlobal.RecuperaDescricaoConta(getContexto()));
			
			// Recupera a variável global para para identificar se já obteve algum grupo selecionado.
			GlobalApplication gApp = (GlobalApplication) getApplicationContext();

			// A non-zero global group code means a group was already open, so the screen reopens
			// on that group's products instead of the group list.
			if (gApp.getCodigoGrupoAtual() != 0) {
				// Chama o metodo de atualização da lista.
				atualizaListaItemFiltro(false, gApp.getCodigoGrupoAtual());

			} else {
				// Chama o metodo de atualização da lista passando o parametro para inicializar a lista de grupos.
				atualizaListaItemFiltro(true, 0);
			}
			
			// Inicializa o adapter.
			cpAdapter = new GrupoPesquisaAdapter(lista, getContexto(), this, codigoVendedor, mesa.getNumeroConta(), grupoSelecionado);

			// Insere o Adapter para a ListView
			setListAdapter(cpAdapter);

			getListView().setVisibility(View.VISIBLE);

			// The watcher is attached only after cpAdapter exists, because onTextChanged calls
			// cpAdapter and would fail on a null adapter.
			txtPesquisa.addTextChangedListener(mSearchTw);
			
			// Definindo posição da listview para manter o produto selecionado
			if (gApp.getCodigoGrupoAtual() != 0 && gApp.getPosicaoListaProduto() != -1){
				// The saved list position is restored only when a group is reopened. A position of
				// -1 means nothing was recorded.
				getListView().setSelection(gApp.getPosicaoListaProduto());
			}
			
			
		} catch (Exception e1) {
			// Any failure during setup, including a missing "mesa" extra, shows an error and
			// closes the screen.
			Mensagem.exibirMensagem(Mensagem.TITULO_ERRO, Mensagem.ERRO_GENERICO, getContexto());
			finish();
		}

		// Define o padding dos botões a partir de uma escala do tamanho do botão na tela
		btnConfirmar.post(new Runnable() {
			@Override
			public void run() {
				// Inside post the button has been laid out, so getWidth returns its real width.
				// Called earlier, it would be 0. Example: a 200 px width gives 40 px left and
				// right padding.
				int tamanho = btnConfirmar.getWidth();
				int paddingPixel = (int) (tamanho * 0.20);
				int paddingRight = (int) (tamanho * 0.2);
				btnConfirmar.setPadding(paddingPixel, btnConfirmar.getPaddingTop(), paddingRight, btnConfirmar.getPaddingBottom());
			}
		});
		
		// Define o padding dos botões a partir de uma escala do tamanho do botão na tela
		btnListarGrupos.post(new Runnable() {
			@Override
			public void run() {
				int tamanho = btnListarGrupos.getWidth();
				int paddingPixel = (int) (tamanho * 0.30);
				btnListarGrupos.setPadding(paddingPixel, btnListarGrupos.getPaddingTop(), btnListarGrupos.getPaddingRight(), btnListarGrupos.getPaddingBottom());
			}
		});
		
		btnFracionamento.post(new Runnable() {
			@Override
			public void run() {
				int tamanho = btnFracionamento.getWidth();
				int paddingPixel = (int) (tamanho * 0.255);
				btnFracionamento.setPadding(paddingPixel, btnFracionamento.getPaddingTop(), btnFracionamento.getPaddingRight(), btnFracionamento.getPaddingBottom());
			}
		});
		
		btnFechar.post(new Runnable() {
			@Override
			public void run() {
				int tamanho = btnFechar.getWidth();
				int paddingPixel = (int) (tamanho * 0.30);
				int paddingRight = (int) (tamanho * 0.27);
				btnFechar.setPadding(paddingPixel, btnFechar.getPaddingTop(), paddingRight, btnFechar.getPaddingBottom());
			}
		});

		// Evento do botão confirmar
		btnConfirmar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Boolean listaVazia = true;
				try {

					// The table is re-read from storage on every click, replacing the one received
					// by Intent. A null table or an empty item list both lead to the warning
					// below.
					mesa = new MesaConverter().desserializar(getContexto());

					if (mesa != null) {
						if (mesa.getListaItemMesa().size() > 0) {
							listaVazia = false;

							Intent in = new Intent(GrupoActivity.this, ConfirmaPedidoActivity.class);
							startActivity(in);
						}
					}

					if (listaVazia) {
						Mensagem.exibirMensagem(Mensagem.TITULO_AVISO, Mensagem.AVISO_NENHUM_ITEM, getContexto());
					}

				} catch (Exception e) {

					Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));

				}
			}
		});

		// Evento do botão fechar
		btnFechar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The dialog is made non-cancelable. It is dismissed only in onPostExecute, or
				// here if starting the task throws.
				dialog = ProgressDialog.show(getContexto(), Mensagem.TITULO_DIALOG, "Consultando dados da mesa !!", false, true);
				dialog.setIcon(R.drawable.ic_launcher);
				dialog.setCancelable(false);			

				// Executa o AsyncTask
				try {
					// getConfig can throw while reading the settings. The catch only dismisses the
					// dialog, and no message is shown.
					new ConsultaFechamentoContaTask().execute(getConfig().getWebserviceCompleto());

				} catch (Exception e) {
					// Fecha a mensagem de aguarde
					dialog.dismiss();
				}

			}
		});

		// Evento do botão de fracionamento
		btnFracionamento.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					
					// Each click advances the fraction cycle: empty → 1/2 → 1/3 → 1/4 → empty. Any
					// other text also goes back to empty.
					String texto = String.valueOf(btnFracionamento.getText());
					GlobalApplication gApp = (GlobalApplication) getApplicationContext();
					
					if (texto.equals("")) {
						
						btnFracionamento.setText("1/2");						
						btnFracionamento.setPadding(0, 0, 0, 0);
						btnFracionamento.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
						
					} else if (texto.equals("1/2")) {
						
						btnFracionamento.setText("1/3");
						btnFracionamento.setPadding(0, 0, 0, 0);
						btnFracionamento.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
						
					} else if (texto.equals("1/3")) {
						
						btnFracionamento.setText("1/4");
						btnFracionamento.setPadding(0, 0, 0, 0);
						btnFracionamento.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
						
					} else {
						
						// When the icon returns, its left padding is 10% of btnFechar's width.
						// Example: 300 px gives 30 px.
						btnFracionamento.setText("");
						int tamanho = btnFechar.getWidth();
						int paddingPixel = (int) (tamanho * 0.10);
						btnFracionamento.setPadding(paddingPixel, btnFracionamento.getPaddingTop(), btnFracionamento.getPaddingRight(), btnFracionamento.getPaddingBottom());
						btnFracionamento.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.fracao, 0, 0, 0);

					}
					
					// This keeps the adapter's quantity in step with the new fraction text.
					retornaQtdeItens();
					
					// Items chosen under the previous fraction are discarded, because their count
					// no longer matches.
					if (gApp.getListaItens() != null) {
						gApp.getListaItens().clear();
						lblItensSelecionados.setText(montaItensSelecionados());
						cpAdapter.notifyDataSetChanged();
					}					
					
				} catch (Exception e) {

					Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));

				}

			}
		});

		// Evento do botão de pesquisa
		btnPesquisa.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {

					String texto = String.valueOf(btnPesquisa.getText());
					
					// Clearing the field first fires the watcher with empty text, which reloads
					// the group list before the search mode changes.
					txtPesquisa.setText("");

					if (texto.equals("abc")) {
						btnPesquisa.setText("123");
						txtPesquisa.setInputType(InputType.TYPE_CLASS_NUMBER);
						cpAdapter.setPesquisarPorCodigo(true);
					} else {
						btnPesquisa.setText("abc");
						txtPesquisa.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
						cpAdapter.setPesquisarPorCodigo(false);
					}
					

				} catch (Exception e) {
					Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
				}

			}
		});

		// Evento para remover todos os itens selecionados
		lblItensSelecionados.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {

				AlertDialog.Builder builder = new AlertDialog.Builder(getContexto());
				builder.setMessage("Deseja remover os itens selecionados?");
				builder.setCancelable(false);
				builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						try {

							GlobalApplication gApp = (GlobalApplication) getApplicationContext();

							if (gApp.getListaItens() != null) {
								gApp.getListaItens().clear();
								cpAdapter.limparListaProduto();
								lblItensSelecionados.setText(montaItensSelecionados());
								cpAdapter.notifyDataSetChanged();
							}

						} catch (Exception e) {

							Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
							Mensagem.exibirMensagem(Mensagem.TITULO_ERRO, Mensagem.ERRO_REMOVER_ITEM, getContexto());
						}
					}
				});
				builder.setNegativeButton("Não", null);
				AlertDialog alerta = builder.create();
				alerta.show();

				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
	
		//Evento para listar novamente grupos de produtos
		btnListarGrupos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {

					carregaListaDeGrupos();

				} catch (Exception e) {

					Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));

				}
			}
		});
		
		//Evento para monitorar as leituras do código de barras
        txtPesquisa.setOnKeyListener(new View.OnKeyListener() {
          @Override
          public boolean onKey(View v, int keyCode, KeyEvent event) {
        	  
        	  boolean handled = false;
        	  
        	  // Only key-down is handled, so each Enter or Tab from the scanner is processed once,
        	  // not again on key-up.
        	  if (event.getAction() == KeyEvent.ACTION_DOWN) {
        		  if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_TAB) {
		
                	// Recupera o produto pelo código de barras e o adiciona à lista de itens sendo inseridos
        			
        			GlobalApplication app = (GlobalApplication) getApplicationContext(); // Atribui a variavel Global
        			ProdutoController pc = new ProdutoController();
        			TamanhoController tc = new TamanhoController();
        			MesaController mc = new MesaController();
        			
        			try{
        				
        				Log.d(Constante.TAG_DEBUG, txtPesquisa.getText().toString());
        				Produto prodSelecionado = pc.recuperaProdutoPorCodigoDeBarras(txtPesquisa.getText().toString(), app.getListaGrupos());
        				Tamanho tam = tc.getTamanhoCodigoBarras(prodSelecionado, txtPesquisa.getText().toString());
        				// The second argument is true only when this is the first item in the
        				// global list.
        				app.getListaItens().add(cpAdapter.montaItem(prodSelecionado, app.getListaItens().size() == 0, codigoVendedor, tam));
        				// Fazer a chamada do controle para salvar um item na mesa
        				if (mc.ConfirmarItensMesa(getMesa(), Integer.parseInt(txtNumeroMesa.getText().toString()), getContexto(), app.getListaItens(), app.getCodigoVendedor())){
        					// The items are cleared only when ConfirmarItensMesa returns true.
        					// Otherwise they stay in the global list.
        					app.getListaItens().clear();
        				    txtPesquisa.setText("");
        				    Mensagem.exibirMensagemRapida("Item adicionado:", prodSelecionado.getDescricao(), GrupoActivity.this);
        				}
        				
        			} catch(Exception e) {
        				Mensagem.exibirMensagem(Mensagem.TITULO_ERRO, Mensagem.ERRO_ADICIONAR_CODIGO_BARRAS, getContexto());
        			}
        			 
                 	// Focus is requested after a 10 ms delay, so the search field gets it back
                 	// once this key event has been processed and is ready for the next scan.
                 	Handler handler = new Handler(); 
                 	handler.postDelayed(new Runnable() {          
                 		@Override 
                 		public void run() { 
                 			if (txtPesquisa != null) {
                 				txtPesquisa.requestFocus();
                 			}
                 		} 
                 	}, 10);
                	// Consuming Enter/Tab stops their default action, such as moving focus away
                	// from the field.
                	handled = true;      	 
        		  }
        	  }
	        	                  
	         return handled;
          }
        });
	} 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On the product list, Back returns to the group list and does not call super, so the
			// activity stays open. On the group list, Back behaves normally.
			if (!verificaSeAListaTemGrupos()) {
				carregaListaDeGrupos();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * Metodo chamada quando o usuário selecionar um item na lista
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		try {
			
			super.onListItemClick(l, v, position, id);
			TextView tv = (TextView) v.findViewById(R.grupo.descricao);
			GlobalApplication gApp = (GlobalApplication) getApplicationContext();
			
			cpAdapter.manipularItemSelecionado(tv); // Passar o item para o Adapter

			// The description view's tag is read as the ItemFiltro of the clicked row.
			ItemFiltro itemSelecionado = (ItemFiltro) tv.getTag();
			
			// Guarda a posição selecionada na variável global
			gApp.setPosicaoListaProduto(position);
			
			// Se o item selecionado for um grupo, a lista vai recuar para o topo
			if (itemSelecionado.getIdGrupo() == 0){
				
				// An IdGrupo of 0 marks a group entry, as built by atualizaListaItemFiltro(true,
				// ...).
				l.setSelectionAfterHeaderView();
			}
			
		} catch (Exception exception) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Boolean proxItem = false;

		try {
			
			ItemFiltro itf = cpAdapter.getItemSelecionado();			
			GlobalApplication app = (GlobalApplication) getApplicationContext();

			// RESULT_CANCELED goes to the else branch, which resets the adapter quantity to 1.
			if (resultCode != RESULT_CANCELED) {
				
				if (itf.getIdGrupo() != 0) {
					
					ProdutoController pc = new ProdutoController();
					Produto prodSelecionado = pc.recuperaProdutoSelecionado(itf, app.getListaGrupos());

					// Verificando se o produto possui acompanhamentos
					for (int acompanhamentoIndex = 0; acompanhamentoIndex < prodSelecionado.getListaAcompanhamento().size(); acompanhamentoIndex++) {
						// Only the first side-dish index greater than the stored one is launched.
						// proxItem stops further launches in the same call, and each return
						// re-enters here to step to the next index.
						if (acompanhamentoIndex > app.getItemAcompanhamento() && !proxItem) {

							// Registrando qual item vai enviar para a Acompanhamento
							Log.d(Constante.TAG_DEBUG, "valor z " + acompanhamentoIndex);
							app.setItemAcompanhamento(acompanhamentoIndex);
							proxItem = true;

							Bundle params = new Bundle();
							Intent i = new Intent(GrupoActivity.this, AcompanhamentoActivity.class);
							params.putInt("mesa", mesa.getNumeroConta());
							params.putInt("grupo", prodSelecionado.getListaAcompanhamento().get(acompanhamentoIndex).getGrupo().getCodigo());
							params.putInt("itens", prodSelecionado.getListaAcompanhamento().get(acompanhamentoIndex).getQuantidade());
							params.putString("produto", prodSelecionado.getDescricao());
							i.putExtras(params);
							// The request code is the side-dish index.
							startActivityForResult(i, acompanhamentoIndex);

						}
					}
					
					// Passando para a tela de detalhes de produtos
					if (!proxItem) {
						// Details open only once the selected items reach the fraction count.
						// Example: at "1/3", the third item opens the details screen; earlier
						// items only refresh the label.
						if (app.getListaItens().size() == retornaQtdeItens()) {
							Bundle params = new Bundle();
							Intent i = new Intent(getContexto(), DetalheProdutoActivity.class);
							params.putInt("mesa", mesa.getNumeroConta());
							params.putInt("grupo", 0);
							params.putInt("vendedor", codigoVendedor);
							i.putExtras(params);
							getContexto().startActivity(i);
						} else {
							lblItensSelecionados.setText(montaItensSelecionados());
							cpAdapter.notifyDataSetChanged();
						}
					}

				} else {
					
					// Se o item selecionado for um grupo, a lista sera filtrada a partir do grupo
					atualizaListaItemFiltro(false, itf.getId());
					cpAdapter.getListaAtualizada(lista);
					cpAdapter.notifyDataSetChanged();
					
					grupoSelecionado = itf.getIdGrupo();
				}
			} else {
				// Retorno dos itens acompanhamento
				cpAdapter.setQtdeItens(1);
				Log.d("STi3", "teste");
			}

		} catch (Exception e) {

			Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
			Mensagem.exibirMensagem(Mensagem.TITULO_ERRO, Mensagem.ERRO_SELECIONAR_ITEM, getContexto());
		}

	}

	/**
	 * Recupera a mesa ja criada
	 * 
	 * @return
	 */
	public Mesa getMesa() {
		// The table is loaded lazily and this never returns null. A missing or unreadable stored
		// table becomes an empty Mesa.
		if (mesa == null) {
			try {
				mesa = new MesaConverter().desserializar(getContexto());
				if (mesa == null) {
					mesa = new Mesa();
				}
			} catch (Exception e) {
				Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
				mesa = new Mesa();
			}
		}
		return mesa;
	}

	/**
	 * Inicializa os dados recebidos pela Intent e o monitor de pesquisa.
	 * 
	 * @throws Exception
	 */
	private void InicializarActivity() throws Exception {

		// Recebe os dados passados pela activity anterior
		Intent iMesa = getIntent();
		codigoVendedor = iMesa.getIntExtra("vendedor", 0);
		// If the Intent lacks "mesa", the next statement throws. The exception propagates to
		// onCreate, which closes the screen.
		mesa = (Mesa) iMesa.getSerializableExtra("mesa");

		txtNumeroMesa = (TextView) findViewById(R.grupo.txtNumeroMesa);
		txtNumeroMesa.setText(String.valueOf(mesa.getNumeroConta()));

		mSearchTw = new TextWatcher() {

			@SuppressLint("DefaultLocale")
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Texto pesquisado em maiúsculas
				CharSequence sequence = s.toString().toUpperCase();

				// Verifica se o texto está vazio para inicializar a lista de grupos
				if (sequence.length() == 0) {
					// Empty text always returns to the group list.
					atualizaListaItemFiltro(true, 0);
					cpAdapter.getListaAtualizada(lista);
				} else if (verificaSeAListaTemGrupos()) {
					// Typing while groups are shown switches to the products of every visible
					// group (code 0). If a group's products are already shown, that list is kept
					// and only filtered.
					atualizaListaItemFiltro(false, 0);
					cpAdapter.getListaAtualizada(lista);
				}

				// Atualiza o cpAdapter utilizando o filtro
				cpAdapter.getFilter().filter(sequence);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		};
	}

	/**
	 * Verifica se a lista de itens está preenchida com grupos de produtos.
	 * 
	 * @return
	 */
	private boolean verificaSeAListaTemGrupos() {

		boolean retorno = false;

		if (lista != null && lista.size() > 0) {
			// Lists are never mixed, so the first entry tells whether the list holds groups
			// (IdGrupo 0) or products.
			if (lista.get(0).getIdGrupo() == 0) {
				retorno = true;
			}

		}

		return retorno;
	}

	/**
	 * Metodo utilizado para limpar a lista filtrada atual e retornar a lista de grupos de produtos.
	 */
	private void carregaListaDeGrupos() {

		atualizaListaItemFiltro(true, 0);
		cpAdapter.getListaAtualizada(lista);
		cpAdapter.notifyDataSetChanged();
	}

	/**
	 * Metodo utilizado para retornar os itens selecionados no Smartfone.
	 * 
	 * @return
	 * @throws Exception
	 */
	public String montaItensSelecionados() throws Exception {
		final StringBuilder texto = new StringBuilder();

		GlobalApplication app = (GlobalApplication) getApplicationContext();

		if (app.getListaItens() != null) {

			// The descriptions are joined with newlines, with no leading or trailing break.
			// Example: two items A and B give "A\nB". An empty or null list gives "".
			for (int i = 0; i < app.getListaItens().size(); i++) {

				if (texto.length() > 0) {
					texto.append("\n");
				}

				texto.append(app.getListaItens().get(i).getProduto().getDescricao());

			}

		}

		return texto.toString();
	}

	/**
	 * Metodo utilizado para recuperar a quantidade de itens através do fracionamento.
	 * 
	 * @return
	 */
	public Integer retornaQtdeItens() {
		// "1/2", "1/3" and "1/4" map to 2, 3 and 4. Any other text, including the empty icon
		// state, maps to 1. The value is also pushed into the adapter.
		String texto = String.valueOf(btnFracionamento.getText());
		if (texto.equals("1/2")) {
			cpAdapter.setQtdeItens(2);

			return 2;
		} else if (texto.equals("1/3")) {
			cpAdapter.setQtdeItens(3);
			return 3;
		} else if (texto.equals("1/4")) {
			cpAdapter.setQtdeItens(4);
			return 4;
		} else {
			cpAdapter.setQtdeItens(1);
			return 1;
		}
	}

	/**
	 * Retorna as configurações do Smartfone.
	 * 
	 * @return
	 * @throws Exception
	 */
	public Config getConfig() throws Exception {
		// The settings are read once and cached. A null result is read again on the next call.
		if (config == null) {

			ConfigConverter converter = new ConfigConverter();
			config = converter.desserializar(getContexto());

		}
		return config;
	}

	/**
	 * Metodo utilizado para carregar os dados de grupos de produtos, caso a variavel global esteja vazia o sistema fara a chamada de atualização e importação dos dados novamente.
	 * 
	 * @throws Exception
	 */
	private void verificaListaGrupos() throws Exception {

		// The groups are built once per activity instance. Later calls keep the existing list.
		if (grupos == null) {

			grupos = new ArrayList<Grupo>();

			// Recupera a lista de produtos global.
			GlobalApplication app = (GlobalApplication) getApplicationContext();
			if (app.getListaGrupos() != null && app.getListaGrupos().size() != 0) {
				// Preenche a lista de grupos
				carregarListaGrupos(app.getListaGrupos(), 0);
			} else {

				// Realiza a importação dos dados para atualizar a lista global.
				ImportacaoConverter.carregarDados(getContexto());

				// Chama novamente a lista global de grupos
				// The global list is assumed to be non-null after import. If it is still empty,
				// grupos stays empty.
				if (app.getListaGrupos().size() > 0) {
					// Preenche a lista de grupos
					carregarListaGrupos(app.getListaGrupos(), 0);
				}
			}

		}

	}

	/**
	 * Atualiza a lista de grupo/produto para ser lançada na View.
	 * 
	 * @param isGrupo
	 *            - Boolean utilizado para falar se esta sendo manuzeado o grupo ou o produto.
	 * @param codigoGrupoSelecionado
	 *            - Inteiro que faz o controle a partir do grupo que for passado.
	 * @return
	 */
	public List<ItemFiltro> atualizaListaItemFiltro(boolean isGrupo, int codigoGrupoSelecionado) {

		// Each call replaces lista with a new object, so callers must hand it to the adapter
		// through getListaAtualizada.
		lista = new ArrayList<ItemFiltro>();

		try {

			// Condição para separar grupos com produtos
			if (isGrupo) {

				// Se o item for grupo ele busca os dados da listaGrupo
				for (Grupo g : grupos) {

					ItemFiltro itf = new ItemFiltro();
					itf.setId(g.getCodigo());
					itf.setDescricao(g.getDescricao());
					itf.setIdGrupo(0);

					lista.add(itf);
				}

			} else {
				for (Grupo g : grupos) {

					// A group code of 0 includes products from every group.
					if (codigoGrupoSelecionado == 0 || (codigoGrupoSelecionado != 0 && g.getCodigo() == codigoGrupoSelecionado)) {

						if (g.getListaProduto() != null) {

							for (Produto p : g.getListaProduto()) {

								// Products with a null size list are left out of the filter list.
								if (p.getListaTamanho() != null) {
									ItemFiltro itf = new ItemFiltro();
									itf.setId(p.getCodigo());
									itf.setDescricao(p.getDescricao());
									itf.setIdGrupo(g.getCodigo());
									// Sizes and promotions are copied into new objects, so filter
									// entries do not share them with the global product data.
									itf.setListaTamanho(new ArrayList<Tamanho>());
									for (Tamanho tam : p.getListaTamanho()) {
										Tamanho tamProduto = new Tamanho();
										tamProduto.setCodigo(tam.getCodigo());
										tamProduto.setDescricao(tam.getDescricao());
										tamProduto.setValor(tam.getValor());
										tamProduto.setIndice(tam.getIndice());
										if (tam.getListaPromocao() != null) {
											tamProduto.setListaPromocao(new ArrayList<Promocao>());
											for (Promocao promo : tam.getListaPromocao()) {
												Promocao promoTamanho = new Promocao();
												promoTamanho.setDiasemana(promo.getDiasemana());
												promoTamanho.setFim(promo.getFim());
												promoTamanho.setInicio(promo.getInicio());
												promoTamanho.setValor(promo.getValor());
												tamProduto.getListaPromocao().add(promoTamanho);
											}
										}
										itf.getListaTamanho().add(tamProduto);
									}
									lista.add(itf);
								}
							}

						}

					}

				}
			}
		} catch (Exception e) {
			// On any failure the list is emptied rather than left partly filled.
			lista.clear();
		}

		return lista;
	}

	public Context getContexto() {
		if (contexto == null) {
			contexto = this;
		}
		return contexto;
	}

	/**
	 * Metodo utilizado para preencher uma lista de grupos a partir de uma lista global.
	 * 
	 * @param listaGlobalGrupo
	 *            - Lista principal de grupo de produtos
	 * @param idGrupo
	 *            - Codigo do grupo selecionado para fazer o controle na lista principal
	 */
	public void carregarListaGrupos(List<Grupo> listaGlobalGrupo, int idGrupo) {

		// grupos is cleared first, so a failure below leaves it partial or empty.
		grupos.clear();
		try {

			// Ignora os grupos ocultos no smartphone
			for (int i = 0; i < listaGlobalGrupo.size(); i++) {

				// Groups flagged as hidden on the smartphone are skipped.
				if (!listaGlobalGrupo.get(i).isOcultarGrupoNoSmartphone()) {

					// Condição para trazer a lista completa para o grupo ou mudar a exibição
					if (idGrupo == 0 || (idGrupo != 0 && listaGlobalGrupo.get(i).getCodigo() == idGrupo)) {
						Grupo g = new Grupo();
						g.setCodigo(listaGlobalGrupo.get(i).getCodigo());
						g.setDescricao(listaGlobalGrupo.get(i).getDescricao());
						// The product list is shared with the global group, not copied.
						g.setListaProduto(listaGlobalGrupo.get(i).getListaProduto());
						grupos.add(g);
					}

				}
			}

		} catch (Exception e) {

			Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));

		}

	}

	public ArrayList<ItemFiltro> getLista() {
		return lista;
	}

	public void setLista(ArrayList<ItemFiltro> lista) {
		this.lista = lista;
	}
	
	public void setTextLblItensSelecionados(String texto){
		
		this.lblItensSelecionados.setText(texto);
	}
	
	private class ConsultaFechamentoContaTask extends AsyncTask<String, String, Boolean> {

		Cabecalho msgRetorno = new Cabecalho();

		@Override
		protected Boolean doInBackground(String... params) {

			String webService = params[0];

			Boolean retornoServico = false;

			// Mensagem inicial de erro, atualizada com o retorno da consulta da mesa.
			msgRetorno.setCodigo(999);
			msgRetorno.setMotivo(Mensagem.ERRO_GENERICO);
			msgRetorno.setDescricao("");

			try {

				// An empty web-service address skips the call and keeps the default error code and
				// message.
				if (webService.length() != 0) {

					String mac = MetodoGlobal.RecuperaID(getContexto());

					// Consulta os dados da mesa no Webservice
					String arquivo = WebServiceSoapClient.consultarMesa(webService, mac, Integer.parseInt(txtNumeroMesa.getText().toString()));

					// Depois de passar pelo Webservice é realizado o desserealizar do arquivo para ficar no modelo de retorno do servidor
					Retorno retorno = RetornoConverter.desserializar(arquivo);

					if (retorno != null) {

						msgRetorno.setCodigo(retorno.getCabecalho().getCodigo());
						msgRetorno.setMotivo(retorno.getCabecalho().getMotivo());
						if (retorno.getCabecalho().getDescricao() != null) {
							msgRetorno.setDescricao(retorno.getCabecalho().getDescricao());
						}

						// Validando se a consulta foi realizada com sucesso
						if (retorno.getCabecalho().getCodigo() == 100) {
							// Only a header code of 100 counts as success. Only then is mesa
							// replaced with the server's table, which onPostExecute sends on.
							mesa = retorno.getMesa();
							retornoServico = true;
						}

					}
				}

			} catch (Exception e) {
				Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
			}

			return retornoServico;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (result) {

				try {
					
					// Consulta realizada com sucesso, a mensagem de aguarde sera fechada.
					dialog.dismiss();

					Intent i = new Intent(getContexto(), FechamentoContaActivity.class);
					i.putExtra("mesa", mesa); // Envia a mesa para a tela de fechamento de conta
					getContexto().startActivity(i);
					// The screen is closed after the closing screen starts.
					finish();
					
				} catch (Exception e) {
					dialog.dismiss();
					Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
					Mensagem.exibirMensagem(Mensagem.TITULO_ERRO, Mensagem.ERRO_CONSULTA_MESA, getContexto());
				}
				

			} else {

				dialog.dismiss();
				// The dialog title depends on the returned code. On failure it shows the default
				// code 999 unless the server sent a different one.
				Mensagem.exibirMensagem(Mensagem.titulo(msgRetorno.getCodigo()), msgRetorno.getMotivo(), getContexto());

			}

		}

	}	
	
}
