/*
 * Shows the items posted to the account (mesa) received in the intent and turns the head count
 * into a grand total that includes a per-person cover charge. It also lets the user select items
 * to delete or transfer. Closing, reopening, deleting and transferring each pass through a Yes/No
 * confirmation in executarAcao, with delete and transfer first asking for text in
 * solicitarInformacao. A FechamentoContaTask then sends either the account or a closing record to
 * the web service named in the config and reads back a header code. The mesa field is shared
 * state: calcularTotalGeral writes its head count and cover, and deletion or transfer replaces its
 * item list with the adapter's selection before sending. On a success code the user returns to
 * SelecaoMesaActivity with the vendor of the first item.
 */
package br.com.lanravik.powerstock;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lanravik.powerstock.adapter.FechamentoContaAdapter;
import br.com.lanravik.powerstock.converter.ConfigConverter;
import br.com.lanravik.powerstock.converter.FechamentoMesaConverter;
import br.com.lanravik.powerstock.converter.MesaConverter;
import br.com.lanravik.powerstock.converter.RetornoConverter;
import br.com.lanravik.powerstock.converter.SistemaConverter;
import br.com.lanravik.powerstock.entity.Cabecalho;
import br.com.lanravik.powerstock.entity.Config;
import br.com.lanravik.powerstock.entity.FechamentoMesa;
import br.com.lanravik.powerstock.entity.ItemMesa;
import br.com.lanravik.powerstock.entity.Mesa;
import br.com.lanravik.powerstock.entity.Retorno;
import br.com.lanravik.powerstock.entity.Sistema;
import br.com.lanravik.powerstock.entity.Usuario;
import br.com.lanravik.powerstock.util.Constante;
import br.com.lanravik.powerstock.util.Conversor;
import br.com.lanravik.powerstock.util.GlobalApplication;
import br.com.lanravik.powerstock.util.Mensagem;
import br.com.lanravik.powerstock.util.MetodoGlobal;
import br.com.lanravik.powerstock.util.WebServiceSoapClient;

import java.util.ArrayList;
import java.util.List;

/***
 * Classe responsável por apresenta os itens lançados na conta do cliente.
 * Exibe os itens lançados na mesa(Comanda), o total Geral, permite excluir itens e fechar a conta.
 * 
 */
public class FechamentoContaActivity extends ListActivity{
	/**
	 * Account on screen, read from the "mesa" intent extra in onCreate and changed by
	 * calcularTotalGeral and atualizarListaItens before it is sent.
	 */
	private Mesa mesa;
	private Context contexto;
	/**
	 * Cached configuration, filled on the first getConfig call.
	 */
	private Config config;
	private TextView txtTituloTela;
	private TextView txtValorTotal;
	private TextView txtValorTotalAcrescimo;
	private Button btnFechar, btnMais, btnMenos, btnExcluir, btnTransferir; 
	private TextView lblQtde;
	/**
	 * Cover per person, derived once in onCreate from the initial cover and head count; it stays
	 * 0.0 when that count is 0, so the cover then adds nothing to the total.
	 */
	private Double valorCouverPorPessoa = 0.0;
	/**
	 * Holds the shown items and the current selection, which is what delete and transfer read.
	 */
	private FechamentoContaAdapter adapter;
	/**
	 * Created when the user confirms an action, before the task starts, because onPostExecute
	 * dismisses it.
	 */
	ProgressDialog pDialog;
	
	FechamentoContaTask task = new FechamentoContaTask();
	/**
	 * Trimmed text from the last solicitarInformacao prompt; verificarRetornoNumeracao parses this
	 * field directly.
	 */
	String retornoDialog = "";
	/**
	 * Label that doubles as state: the close button's handler compares its own text with this
	 * value to choose between closing and reopening.
	 */
	private static String acaoBotaoFechar = "Encerrar Conta";
	private static String acaoBotaoReabrir = "Reabrir";
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lista_fechamento_conta);
		
		txtTituloTela = (TextView) findViewById(R.fechamento.txtTituloTela);
		txtValorTotal = (TextView) findViewById(R.fechamento.txtValorTotal);
		txtValorTotalAcrescimo = (TextView) findViewById(R.fechamento.txtValorTotalAcrescimos);
		btnFechar = (Button) findViewById(R.fechamento.btnConfirmar);
		btnMais = (Button) findViewById(R.fechamento.btnMais);
		btnMenos = (Button) findViewById(R.fechamento.btnMenos);
		lblQtde = (TextView) findViewById(R.fechamento.lblQtde);
		btnExcluir = (Button)findViewById(R.fechamento.btnExcluir);
		btnTransferir = (Button)findViewById(R.fechamento.btnTransferir);
		// Fallback when no user in the system data matches the logged-in code; its permission
		// checks decide whether delete, transfer and reopen are enabled.
		Usuario user = new Usuario();
		
		
		try {
			mesa = (Mesa) getIntent().getSerializableExtra("mesa");
				
			GlobalApplication gApp = ((GlobalApplication) getApplicationContext());
			// System data holds the user list; the matching user is found by comparing codes with
			// the one kept in the application object.
			Sistema sis = new SistemaConverter().desserializar(this.getContexto());
			
			if (sis != null) {
	
				for (Usuario u : sis.getListaUsuario()) {
					if (u.getCodigo() == gApp.getCodigoUsuario()) {
						user = u;
					}
				}
			}

			
			/**
			 * Campos da tela de fechamento de conta, distribuidos da seguinte forma:
			 *
			 * Número e descrição da conta(Label(txtTituloTela) |
			 * Valor total de produtos(Label(txtValorTotal)) |
			 * Quantidade de pessoas(Entrada(lblQtde)+Botoes(btnMais, btnMenos) |
			 * Valor total geral trata da soma do valor total com acrescimos, descontos e couver(Valor en R$)(Label(txtValorTotalAcrescimo) |
			 * Areas com ações (Botoes(btnFechar, btnExcluir, btnTransferir))
			 **/
			txtTituloTela.setText(MetodoGlobal.RecuperaDescricaoConta(this.getContexto())+String.valueOf(mesa.getNumeroConta()));
			txtValorTotal.setText("Total de produtos: "+ Conversor.transformarDoubleParaString(mesa.getValorTotal()));

			// captura o valor do couver por pessoa, para através da quantidade de pessoas
			// é possivel calcular o valor total Geral
			if(mesa.getNumeroPessoas() != 0){
				// Example: a cover of 30.0 for 3 people gives 10.0 per person, so raising the
				// count to 4 later makes the cover 40.0.
				valorCouverPorPessoa = mesa.getCouver() / mesa.getNumeroPessoas();			
			}
												
			lblQtde.setText( String.valueOf(mesa.getNumeroPessoas()) );	
			// Shows the initial grand total and also writes the same head count and cover back
			// into mesa.
			calcularTotalGeral(mesa.getNumeroPessoas());
			
			//trata o botao de redução de numero de pessoas arredondando seu valor mínimo em 1. 
			if(mesa.getNumeroPessoas() <= 1){
				btnMenos.setEnabled(false);
			}else{
				btnMenos.setEnabled(true);
			}

			// valida o tipo de acao do botão fechar, se o botão é para fechar a mesa ativa ou 
			// para abrir a mesa que estava sendo fechada.
			if(mesa.getStatus().equals(Constante.STATUS_MESA_FECHANDO)){
				btnFechar.setText(acaoBotaoReabrir);
				btnFechar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reabrir_conta, 0, 0, 0);
						
			}else{
				btnFechar.setText(acaoBotaoFechar);
				btnFechar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.encerrar_conta, 0, 0, 0);					
			}
					
			// An open account with items can always be closed, while delete and transfer depend on
			// either the old or the new permission code of the user.
			if (!mesa.getStatus().equals(Constante.STATUS_MESA_FECHANDO) 
					&& (mesa.getListaItemMesa() != null 
					&& mesa.getListaItemMesa().size() !=0)) {
													
				habilitar(btnFechar, true);
				
				habilitar(btnExcluir,user.verificaPermissao(Constante.PERMISSAO_EXCLUIR_ITENS, Constante.PERMISSAO_EXCLUIR_ITENS_NOVA));
				habilitar(btnTransferir,user.verificaPermissao(Constante.PERMISSAO_TRANSFERIR_ITENS, Constante.PERMISSAO_TRANSFERIR_ITENS_NOVA));
			} else {
				// caso a mesa não possua itens lançados (Vazia: nenhum produto na lista) 
				// o usuário não poderá efetuar nenhum tipo de fechamento, transferência ou exclusão.
				habilitar(btnTransferir, false);
				habilitar(btnExcluir, false);
				// An account already in closing state may only be reopened by a user holding the
				// reopen permission.
				if(mesa.getStatus().equals(Constante.STATUS_MESA_FECHANDO)){
					habilitar(btnFechar, user.verificaPermissao(Constante.PERMISSAO_REABRIR_MESA, Constante.PERMISSAO_REABRIR_MESA_NOVA));
				}else{
					habilitar(btnFechar, true);
				}
			}
			
			// An empty account can be neither closed nor reopened, whatever the branches above
			// set.
			if (mesa.getListaItemMesa() == null || mesa.getListaItemMesa().size()==0) {
				habilitar(btnFechar, false);
			}
			
			adapter = new FechamentoContaAdapter(this, mesa.getListaItemMesa());		
			setListAdapter(adapter);
			getListView().setVisibility(View.VISIBLE);
			
		} catch (Exception e1) {
			// Any setup failure is only logged, and the screen keeps whatever was filled before
			// it.
			Log.e(Constante.TAG_ERRO,Mensagem.tratarErro(e1));
		} 
	
		// post defers this until after layout so getWidth returns the measured width; for a width
		// of 200 px, the left padding becomes 60 and the right padding 40.
		btnFechar.post(new Runnable() {
		    @Override
		    public void run() {
		        int tamanho = btnFechar.getWidth();
		        int paddingPixel = (int)(tamanho*0.3);
		        int paddingRight = (int)(tamanho*0.20);
		        
		        btnFechar.setPadding(paddingPixel, btnFechar.getPaddingTop(), paddingRight, btnFechar.getPaddingBottom());
		        
		    }
		});
		
		// Same idea with 25% and 10%: a width of 200 px gives 50 on the left and 20 on the right.
		btnExcluir.post(new Runnable() {
		    @Override
		    public void run() {
		        int tamanho = btnExcluir.getWidth();
		        int paddingPixel = (int)(tamanho*0.25);
		        int paddingRight = (int)(tamanho*0.1);
		        
		        btnExcluir.setPadding(paddingPixel, btnExcluir.getPaddingTop(), paddingRight, btnExcluir.getPaddingBottom());
		        
		    }
		});
		
		btnTransferir.post(new Runnable() {
		    @Override
		    public void run() {
		        // Gets btnTransferir
		        int tamanho = btnTransferir.getWidth();
		        int paddingPixel = (int)(tamanho*0.22);
		        
		        // Only the left padding changes, to 22% of the width; the other sides keep their
		        // current values.
		        btnTransferir.setPadding(paddingPixel, btnTransferir.getPaddingTop(), btnTransferir.getPaddingRight(), btnTransferir.getPaddingBottom());
		        
		    }
		});
		btnMais.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label text is the source of the head count; it is capped at 99.
				Integer numero = Integer.parseInt(lblQtde.getText().toString());
				if(numero < 99) numero++;
				lblQtde.setText(String.valueOf(numero));
				calcularTotalGeral(numero);
				
			}
		});
		
		btnMenos.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Integer numero = Integer.parseInt(lblQtde.getText().toString());
				// Never goes below 1, matching the state of the minus button that
				// calcularTotalGeral sets.
				if(numero > 1) numero--;
				lblQtde.setText(String.valueOf(numero));
				calcularTotalGeral(numero);
				
			}
		});
		
		btnFechar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				// The label set in onCreate selects F (close) or R (reopen); neither needs extra
				// input, so the destination is empty.
				if(btnFechar.getText().toString().equals(acaoBotaoFechar)){
					executarAcao("Confirma fechamento da conta?", "Enviando fechamento... ", 
							"F", "");
				}else {
					executarAcao("Confirma a reabertura da conta?", "Reabrindo mesa... ", 
							"R", "");
				}
				
			}
		});
		
		btnExcluir.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
										
					
					// Deletion needs at least one selected item and, for split items, every part
					// of the split selected.
					if(adapter.getListaSelecao().size() == 0){
						Mensagem.exibirMensagem(Mensagem.TITULO_AVISO, Mensagem.AVISO_NENHUM_ITEM_SELECIONADO, getContexto());
					}else{
						if(verificarSelecaoFracionamento(mesa.getListaItemMesa(), adapter.getListaSelecao())){
							
							// For deletion the prompt takes free text, which the task sends along
							// as the cancellation reason.
							solicitarInformacao("Sti3",
									"Informar o motivo de cancelamento", false,
									"E","Confirma a exclusão dos itens selecionados?");
							
						}else{
							Mensagem.exibirMensagem(Mensagem.TITULO_AVISO, Mensagem.AVISO_EXCLUIR_TRANSFERIR_ITEM_FRACIONAMENTO, getContexto());
						}
					}
					
				} catch (Exception e) {
					Mensagem.exibirMensagem(Mensagem.TITULO_AVISO, Mensagem.ERRO_REMOVER_ITEM_MESA, getContexto());
				}
				
			}
		});
		
		btnTransferir.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
										
					if(adapter.getListaSelecao().size() == 0){
						Mensagem.exibirMensagem(Mensagem.TITULO_AVISO, Mensagem.AVISO_NENHUM_ITEM_SELECIONADO, getContexto());
					}else{
						if(verificarSelecaoFracionamento(mesa.getListaItemMesa(), adapter.getListaSelecao())){
							// For transfer the prompt uses a numeric keyboard, and the number
							// entered is the destination account, which is validated before the
							// confirmation appears.
							solicitarInformacao("Sti3", "Transferir itens para:", true, 
									"T", "Confirma transferência dos itens?");							
						}else{
							Mensagem.exibirMensagem(Mensagem.TITULO_AVISO, Mensagem.AVISO_EXCLUIR_TRANSFERIR_ITEM_FRACIONAMENTO, getContexto());
						}
					}
					
				} catch (Exception e) {
					Mensagem.exibirMensagem(Mensagem.TITULO_AVISO, Mensagem.ERRO_TRANSFERIR_ITEM_MESA, getContexto());
				}
				
			}
		});
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	    try {
	        // A click toggles the checkbox inside the row; any exception is swallowed, so the
	        // click then has no effect.
	        super.onListItemClick(l, v, position, id);
	        toggle(v);
		} catch (Exception e) {			
		}
	}
	
	
	
	/**
	 * <b>Tarefa:</b><br>
	 * Método para calcular o valor total geral da conta
	 * 
	 * 1- Adiciona acrescimos, descontos e couver do valor total<br>
	 * 2- Atualiza os valores respectivos: couver e o numero de pessoas<br>
	 * <br>
	 * 
	 * @param numeroPessoas Representa o numero de pessoas, necessário para encontrar o valor couver, pois possui um valor por pessoa<br> 
	 * 
	 */
	@SuppressLint("ResourceAsColor")
	public Double calcularTotalGeral(int numeroPessoas){
		// Grand total = products + surcharge − discount + per-person cover × head count; for
		// example 100.0 + 10.0 − 5.0 + 10.0 × 3 = 135.0. With a null mesa it returns 0 and changes
		// nothing.
		Double valorRetorno = 0D;
				
		if(mesa != null){
			valorRetorno = mesa.getValorTotal() + mesa.getAcrescimo() - mesa.getDesconto() + (valorCouverPorPessoa * numeroPessoas);
			txtValorTotalAcrescimo.setText(Conversor.transformarDoubleParaString(valorRetorno));
			//atualiza o numero de pessoas da mesa de acordo que o valor vai mudando
			mesa.setNumeroPessoas(numeroPessoas);
			// Keeps mesa's cover in step with the shown head count, because the closing record
			// sends this value.
			mesa.setCouver(valorCouverPorPessoa * numeroPessoas);
			
			// The minus button is enabled only above one person and is greyed when disabled.
			if(numeroPessoas > 1){
				btnMenos.setEnabled(true);	
				btnMenos.setTextColor(Color.WHITE);
			}else{
				btnMenos.setEnabled(false);
				btnMenos.setTextColor(getContexto().getResources().getColor(R.color.cor_fonte_botao_desabilitado));
			}
		}
		return valorRetorno;
	}	
	
	/**
	 * Returns false when a selected item's number occurs on more than one row of the account (a
	 * split item) but the selection does not hold every row with that number. For example, three
	 * rows numbered 7 with two of them selected gives 3 ≠ 2, so the result is false. Numbers that
	 * occur once, and an empty selection, give true.
	 */
	private boolean verificarSelecaoFracionamento(List<ItemMesa> itensDaMesa, List<ItemMesa> itensExclusao) {
		//percorre todos itens a excluir.
		for (ItemMesa item : itensExclusao) {
			int qtdItensNumero = 0;
			int qtdItensNumeroExc = 0;
			int numeroAtual = item.getNumero();
			
			//calcula quantos itens tem o numero atual no plano de itens originais
			for (ItemMesa itLista : itensDaMesa) {				
				if (itLista.getNumero() == item.getNumero())
					qtdItensNumero++;
			}
			
			//se a quantidade de itens com o mesmo numero for maior que 1 
			//eh possivel se tratar de um item fracionado
			if(qtdItensNumero > 1){
				
				// caso seja de fato um item fracionado verifica se todos os
				//itens com este numero foram selecionados para exclusão.
				for(ItemMesa itemExcDivisao : itensExclusao){
					if(itemExcDivisao.getNumero() == numeroAtual){
						qtdItensNumeroExc++;
					}
				}
				
				if(qtdItensNumero != qtdItensNumeroExc){
					return false;
				}
			}
		}
		
		return true;
	}

	/**
	 * The activity itself is cached as the context on first use.
	 */
	public Context getContexto() {
		if (contexto == null) {
			contexto = this;
		}
		return contexto;
	}

	/**
	 * Reads the config on the first call and caches it; converter exceptions reach the caller and
	 * leave config null, so the next call tries again.
	 */
	public Config getConfig() throws Exception {
		if (config == null) {
			ConfigConverter converter = new ConfigConverter();
			config = converter.desserializar(this.getContexto());
		}
		return config;
	}

	public Mesa getMesa() {
		return mesa;
	}
	
	public FechamentoContaAdapter getAdapter(){
		return adapter;
	}
	
	public void setMesa(Mesa mesa){
		this.mesa = mesa;
	}
	
	/**
	 * Replaces the account's items with a new list holding only the given items, so the account
	 * sent for deletion or transfer carries just the selection.
	 */
	private void atualizarListaItens( List<ItemMesa> listaItensSelecionados){
		
		// atualiza a lista de itens da mesa, para atualizar os itens que foram removidos
		getMesa().setListaItemMesa(new ArrayList<ItemMesa>());
		for( ItemMesa itemMesa : listaItensSelecionados){
			getMesa().getListaItemMesa().add(itemMesa);
		}
	}
		
	
	/**
	 * Shows a Yes/No dialog; Yes opens the progress dialog and starts a new task with the service
	 * URL, the action code and the destination or reason, while No only closes the dialog.
	 */
	private void executarAcao(String mensagemPergunta, final String mensagemAguarde,
			String tipoAcao, final String mesaDestino) {
		
		// Construção da mensagem de confirmação do fechamento da conta
		// O usuário será perguntado se deseja realmente encerrar a conta
		// Caso a resposta seja positiva o fechamento ocorrera
		final String tipoAcaoTemp = tipoAcao;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(mensagemPergunta);
		builder.setCancelable(false);
		builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// This progress dialog is dismissed in every branch of the task's onPostExecute, or
				// here when the task can't be started.
				pDialog = ProgressDialog.show(getContexto(), Mensagem.TITULO_DIALOG, 
						mensagemAguarde, false, true);
				pDialog.setIcon(R.drawable.ic_launcher);
				pDialog.setCancelable(false);
				try {
					// If getConfig throws here, the task never starts.
					new FechamentoContaTask().execute(getConfig().getWebserviceCompleto(),
							tipoAcaoTemp,mesaDestino);
				} catch (Exception e) {
					Log.e(Constante.TAG_ERRO,Mensagem.tratarErro(e));
					pDialog.dismiss();
				}
			}
		});
		builder.setNegativeButton("Não", null);
		AlertDialog alerta = builder.create();
		alerta.show();
		
	}
	
	/**
	 * Asks for a value in a dialog with a single OK button; on OK the text is trimmed, stored in
	 * retornoDialog and then passed to executarAcao for confirmation.
	 */
	public void solicitarInformacao(String titulo, String texto,
			boolean usarTecladoNumero, String tipoAcao, String perguntaConfirmacaoOperacao) {
		final String perguntaAcao = perguntaConfirmacaoOperacao;
		final String tipoAcaoTemp = tipoAcao;
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
		final EditText input = new EditText(this);
		
		if (usarTecladoNumero) {
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		
		mensagem.setView(input);
		mensagem.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				retornoDialog = input.getText().toString().trim();
				
				// A transfer with an invalid destination stops after its warning; other actions go
				// on with any text, including empty text.
				if(tipoAcaoTemp != "T" 
						|| (tipoAcaoTemp == "T" && verificarRetornoNumeracao(retornoDialog))) 
					executarAcao(perguntaAcao, "Enviando dados... ", tipoAcaoTemp, retornoDialog);				

			}
		});
		mensagem.show(); 
		
		// Forces the soft keyboard open for numeric input once the dialog is showing.
		if (usarTecladoNumero) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}
	  
	@SuppressLint("NewApi")
	private boolean verificarRetornoNumeracao(String dadosRetorno){
		boolean retorno = false;		
		int fimConta=0, inicioConta=0;
		
		// recupera o intervalo de numeracao para mesas, definida no arquivo de config.
		// esta validacao sera apenas local para evitar transa desnecessaria.
		try {
			inicioConta = getConfig().getDepartamento().getInicioConta();
			fimConta = getConfig().getDepartamento().getFimConta();
		} catch (Exception e) {				
			// On a config failure both bounds end up 0, so only "0" can pass the range check.
			inicioConta = 0;
		}
		
		if(dadosRetorno.isEmpty()){
			Mensagem.exibirMensagem(Mensagem.TITULO_AVISO, 
					Mensagem.AVISO_MESA_DESTINO_NAO_INFORMADA, getContexto());
		}else{
			if(!MetodoGlobal.TestarDouble(dadosRetorno)){
				Mensagem.exibirMensagem(Mensagem.TITULO_AVISO, Mensagem.AVISO_NENHUM_NUMERO, getContexto());
			}else{
				// retornoDialog holds the same trimmed text passed in as dadosRetorno.
				if(Integer.parseInt(retornoDialog) < inicioConta || 
						Integer.parseInt(retornoDialog) > fimConta){
					Mensagem.exibirMensagem(Mensagem.TITULO_AVISO, Mensagem.AVISO_MESA_NAO_PERMITIDA, getContexto());
				}else{
					if(Integer.parseInt(retornoDialog) == mesa.getNumeroConta()){
						Mensagem.exibirMensagem(Mensagem.TITULO_AVISO, Mensagem.AVISO_MESA_TRANSFERIR_ITEM_MESMA_MESA, getContexto());
					}else{
						retorno = true;
					}
				}
			}
		}
		
		return retorno;
	}
	
	/**
	 * Background worker whose params are the service URL, an action code (F close, R reopen, E
	 * delete, T transfer) and the dialog text. It returns true only when a reply is parsed and its
	 * header code is in codigosRetorno.
	 */
	private class FechamentoContaTask extends AsyncTask<String, String, Boolean>{
		
		/**
		 * Filled with a preset error in doInBackground and overwritten by the service header when
		 * one arrives, so onPostExecute always has a code and a reason to show.
		 */
		Cabecalho msgRetorno = new Cabecalho();
		String tipoAcao = "";
		String retornoDialog = "";
		
		// carrega todos os possiveis codigos de sucesso nas diversas operacoes no PowerStock.
		List<Integer> codigosRetorno = new ArrayList<Integer>(){{
		    add(100);
		    add(104);
		    add(205);
		}};
		
		@Override
		protected Boolean doInBackground(String... params) {
			String webService = params[0];
			tipoAcao = params[1];
			retornoDialog = params[2];
			Boolean retornoServico = false;
			// Preset so that an empty URL, an exception or an unparsed reply still leave a code
			// and message for the failure dialog.
			msgRetorno.setCodigo(999);
			msgRetorno.setMotivo(Mensagem.ERRO_GENERICO);
			msgRetorno.setDescricao("");
			
			try {
				// An empty URL skips all network work and the task returns false.
				if(webService.length() != 0){
	
					FechamentoMesa fechamento = new FechamentoMesa();
					String mac = MetodoGlobal.RecuperaID(getContexto());
					String arquivo = "";
					
					GlobalApplication gApp = ((GlobalApplication) getApplicationContext());
					// F and R build no account file, while E and T first narrow mesa to the
					// selection and send it as XML.
					if(tipoAcao != "F" && tipoAcao != "R"){
						if(tipoAcao == "E" || tipoAcao == "T"){
							
							// Changes the shared mesa from the background thread, using the
							// adapter's current selection.
							atualizarListaItens(getAdapter().getListaSelecao());					
							MesaConverter mc = new MesaConverter();
							// The account is written to a file and read back as text to obtain the
							// XML payload.
							mc.serializar(getMesa(), getContexto(), "mesaMovimento.xml");				
												
							String envio = MesaConverter.desserializarTexto(getContexto(), "mesaMovimento.xml");
							Log.d(Constante.TAG_DEBUG, envio);
							
							if(tipoAcao == "E"){
								arquivo = WebServiceSoapClient.enviarExclusao(getConfig()
										.getWebserviceCompleto(), envio, mac, gApp.getCodigoUsuario(), retornoDialog);
								Log.d(Constante.TAG_DEBUG,arquivo);
							}else{
								// The destination is parsed as an int; verificarRetornoNumeracao
								// has already required it to be numeric and in range.
								arquivo = WebServiceSoapClient.enviarTransferencia(getConfig().getWebserviceCompleto(), 
										envio, mac, Integer.parseInt(retornoDialog), gApp.getCodigoUsuario());
							}
						}
					}else{
						if(tipoAcao == "F"){
							// Department, account, surcharge, discount and cover go into the
							// closing record, taken from mesa as calcularTotalGeral last left it.
							fechamento.setIdDepartamento(getConfig().getDepartamento().getIdDepartamento());
			
							fechamento.setNumeroMesa(mesa.getNumeroConta());
							fechamento.setNumeroPessoas(Integer.parseInt(lblQtde.getText().toString()));
							fechamento.setImprimirFechamento(true);
							fechamento.setAcrescimo(mesa.getAcrescimo());
							fechamento.setDesconto(mesa.getDesconto());
							fechamento.setCouver(mesa.getCouver());
							// The head count from mesa replaces the one parsed from the label just
							// above; calcularTotalGeral keeps the two equal.
							fechamento.setNumeroPessoas(mesa.getNumeroPessoas());
							fechamento.setCodigoUsuario(gApp.getCodigoUsuario());
							FechamentoMesaConverter.serializar(fechamento, getContexto());
							
							String envio = FechamentoMesaConverter.desserializarTexto(getContexto());
							Log.d(Constante.TAG_DEBUG, envio);
							arquivo = WebServiceSoapClient.enviarFechamento(getConfig().getWebserviceCompleto(), 
										envio, mac);
						}else{
							// Reopening sends only the account number, device ID and user code.
							arquivo = WebServiceSoapClient.reabrirMesa(
									getConfig().getWebserviceCompleto(), mesa.getNumeroConta(), mac, gApp.getCodigoUsuario());
						}
					}					
					// A null reply leaves the preset error in place.
					if(arquivo != null){
						Log.d(Constante.TAG_DEBUG,arquivo);
						Retorno retorno = RetornoConverter.desserializar(arquivo);					
						
						if(retorno != null){
							msgRetorno.setCodigo(retorno.getCabecalho().getCodigo());
							msgRetorno.setMotivo( retorno.getCabecalho().getMotivo() );							
							
							if(retorno.getCabecalho().getDescricao() != null){
								msgRetorno.setDescricao(retorno.getCabecalho().getDescricao());
								Log.d(Constante.TAG_DEBUG,retorno.getCabecalho().getDescricao());
							}
			
							// Only the listed codes count as success; a reply with any other code
							// returns false, and its reason is shown to the user.
							if(codigosRetorno.contains(retorno.getCabecalho().getCodigo())){
								retornoServico = true;									
							}
						}
					}
				}
			} catch (Exception e) {
				Log.e(Constante.TAG_ERRO,Mensagem.tratarErro(e));
			}
			
			return retornoServico;
		}
		
		@Override
		protected void onPostExecute(Boolean result){

			if(result){
				try {
					
					pDialog.dismiss();
					
					// informar o sucesso de fechamento e encaminha para a tela de mesas(SelecaoMesaActivity)
					AlertDialog.Builder builder2 = new AlertDialog.Builder(FechamentoContaActivity.this);
					// Code 100 shows only the action message. Codes 104 and 205 also append the reason
					// returned by the service.
					if(msgRetorno.getCodigo() == 100){
						builder2.setMessage(mensagemTipoAcao());								
					}else{
						if(msgRetorno.getCodigo() == 104 || msgRetorno.getCodigo() == 205 ){
							builder2.setMessage(mensagemTipoAcao()+"\n"+msgRetorno.getMotivo());
						}
					}

					builder2.setCancelable(false);
					
					builder2.setNeutralButton("Ok", new DialogInterface.OnClickListener() {			
						public void onClick(DialogInterface dialog, int which) {
							// Vendor of the first item in the account list (the selection, after
							// delete or transfer), handed to SelecaoMesaActivity.
							Integer codVend = getMesa().getListaItemMesa().get(0).getCodigoVendedor();
							
							Intent i = new Intent(getContexto(), SelecaoMesaActivity.class);
							i.putExtra("vendedor", codVend);
							// CLEAR_TOP brings back an existing SelecaoMesaActivity in the back
							// stack and removes the activities above it.
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							
						}
					});

					AlertDialog alerta = builder2.create();
					alerta.show();
					
				} catch (Exception e) {
					// Errors while building the success dialog are reported with the generic
					// account-query error.
					pDialog.dismiss();
					Log.e(Constante.TAG_ERRO,Mensagem.tratarErro(e));
					Mensagem.exibirMensagem(Mensagem.TITULO_ERRO, Mensagem.ERRO_CONSULTA_MESA, getContexto());
				}
			}else{
				pDialog.dismiss();
				// Failure path: the title depends on the header code and the message is the
				// reason, either from the service or preset.
				Mensagem.exibirMensagem(Mensagem.titulo(msgRetorno.getCodigo()), msgRetorno.getMotivo(), getContexto());
			}
		}


			/**
			 * Maps the action code to its success message; F, and any other code, falls through to
			 * the account-closed message.
			 */
			private String mensagemTipoAcao() {
				return (tipoAcao == "T") ? Mensagem.AVISO_TRANSFERIR_OK : 
						(tipoAcao == "R") ? Mensagem.AVISO_REABRIR_OK :
							(tipoAcao == "E") ? Mensagem.AVISO_EXCLUIR_OK :
							Mensagem.AVISO_CONTA_OK;
			}
		
	}
    
	/**
	 * Finds the checkable view in the clicked row and hands it to the adapter, whose selection
	 * list delete and transfer read.
	 */
	public void toggle(View v){
		 
	     CheckedTextView tv = (CheckedTextView) v.findViewById(R.fechamento.chkItem);
	 
	     adapter.manipularItemSelecionado(tv);
	     
	   }
	
	private void habilitar(Button b, boolean enabled){
		// Enabling only changes state, while disabling also greys the text; the colour is not
		// reset when a button is enabled again.
		b.setEnabled(enabled);
		if(!enabled) b.setTextColor(getResources().getColor(R.color.fonte_botao_fechar_desabilitado));
	}
	
	/** Fechar o teclado
	 * Chamada para esconder o teclado
	 * @param context contexto activity
	 * @param view elemento view que eh o foco do evento
	 */
	public static void hideKeyboardFrom(Context context, View view) {
	    // Hides the soft keyboard for the window that holds the given view.
	    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
