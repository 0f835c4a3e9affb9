/*
 * Shows the saved order for one Mesa so it can be reviewed and sent. The order is read through
 * MesaConverter in onCreate and shown through ConfirmaPedidoAdapter, and the plus and minus
 * buttons change its person count and save it again. Confirming runs verificarMesa, which reloads
 * the order, stamps items with hashes and saves it, then asks for confirmation. ConfirmaPedidoTask
 * then sends the saved text to the web service off the UI thread. On an accepted reply it deletes
 * the stored order file, shows a dialog and, after three seconds, opens either the password screen
 * or the table selection screen; on any other reply it shows an error.
 */
package br.com.lanravik.powerstock;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lanravik.powerstock.adapter.ConfirmaPedidoAdapter;
import br.com.lanravik.powerstock.comparator.ItemMesaComparator;
import br.com.lanravik.powerstock.converter.ConfigConverter;
import br.com.lanravik.powerstock.converter.MesaConverter;
import br.com.lanravik.powerstock.converter.RetornoConverter;
import br.com.lanravik.powerstock.entity.Cabecalho;
import br.com.lanravik.powerstock.entity.Config;
import br.com.lanravik.powerstock.entity.ItemMesa;
import br.com.lanravik.powerstock.entity.Mesa;
import br.com.lanravik.powerstock.entity.Retorno;
import br.com.lanravik.powerstock.util.Constante;
import br.com.lanravik.powerstock.util.GlobalApplication;
import br.com.lanravik.powerstock.util.Mensagem;
import br.com.lanravik.powerstock.util.MetodoGlobal;
import br.com.lanravik.powerstock.util.WebServiceSoapClient;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Suppresses the lint warning for the SimpleDateFormat built without a locale in verificarMesa.
 */
@SuppressLint("SimpleDateFormat")
public class ConfirmaPedidoActivity extends ListActivity {

	private TextView txtNumeroMesa;
	private TextView lblDescricaoConta;
	private TextView lblQtdePessoas;
	private Button btnConfirmar;
	private Button btnMenos;
	private Button btnMais;
	private ConfirmaPedidoAdapter adapter;
	/**
	 * In-memory order loaded in onCreate. The person-count buttons change it, and after a send it
	 * supplies the seller code of its first item.
	 */
	private Mesa mesa;
	/**
	 * Cached by getContexto, which always resolves to this activity.
	 */
	private Context contexto;
	/**
	 * Filled lazily by getConfig on first use and reused afterwards.
	 */
	private Config config;
	/**
	 * Created when the user answers Sim. It is dismissed in onPostExecute on every path, or at
	 * once if starting the task throws.
	 */
	private ProgressDialog pDialog;
	private LinearLayout painelQtdPessoas;
	
	ConfirmaPedidoTask task = new ConfirmaPedidoTask();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.lista_confirma_pedido);

		txtNumeroMesa = (TextView) this.findViewById(R.pedido.txtNumeroMesa);
		lblDescricaoConta = (TextView) this.findViewById(R.pedido.lblNumeroMesa);
		lblQtdePessoas = (TextView) this.findViewById(R.pedido.lblQtdePessoas);
		btnConfirmar = (Button) this.findViewById(R.pedido.btnConfirmar);
		btnMenos = (Button) this.findViewById(R.pedido.btnMenos);
		btnMais = (Button) this.findViewById(R.pedido.btnMais);
		painelQtdPessoas = (LinearLayout) this.findViewById(R.pedido.painelQtdPessoas);
					
		try {
			// If loading or any step below throws, the rest of this block is skipped and the error
			// is only logged. The adapter is then not set and the confirm button keeps its layout
			// state.
			this.mesa = new MesaConverter().desserializar(this.getContexto());

			lblDescricaoConta.setText(MetodoGlobal.RecuperaDescricaoConta(this.getContexto()));
			txtNumeroMesa.setText(String.valueOf(this.mesa.getNumeroConta()));
			lblQtdePessoas.setText(String.valueOf(this.mesa.getNumeroPessoas()));
			
			// Sorts in place. The adapter below receives this same list object, so it shows the
			// comparator's order.
			Collections.sort(this.mesa.getListaItemMesa(), new ItemMesaComparator());
		
			// The confirm button is enabled only when the order has at least one item.
			if (this.mesa.getListaItemMesa() != null && this.mesa.getListaItemMesa().size() != 0)            			
            	btnConfirmar.setEnabled(true);			
            else            	
            	btnConfirmar.setEnabled(false);       
			
			// When the config does not ask for a person count, the panel is hidden by setting the
			// height of its existing LayoutParams object to 0.
			if (this.getConfig().isSolicitarQuantidadePessoas() == false)
			{
				ViewGroup.LayoutParams params = painelQtdPessoas.getLayoutParams();
				params.height = 0;
			}	
           			
			adapter=new ConfirmaPedidoAdapter(this, this, this.mesa.getListaItemMesa());
			this.setListAdapter(adapter);
			this.getListView().setVisibility(View.VISIBLE);
		}
		catch (Exception e1)
		{
			Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e1));
		}	
		
		// Posting defers this until after layout, so getWidth returns the measured width. A 200 px
		// button gets 60 px of left and right padding.
		this.btnConfirmar.post(new Runnable() {
		    @Override
		    public void run() {
		        int tamanho = ConfirmaPedidoActivity.this.btnConfirmar.getWidth();
		        int paddingPixel = (int)(tamanho * 0.3);
		        int paddingPixelRight = (int)(tamanho * 0.3);
		        
		        ConfirmaPedidoActivity.this.btnConfirmar.setPadding(paddingPixel, ConfirmaPedidoActivity.this.btnConfirmar.getPaddingTop(), paddingPixelRight, ConfirmaPedidoActivity.this.btnConfirmar.getPaddingBottom());
		    }
		});
			
		// Both buttons pass a step of one; AlterarQuantidadePessoas rejects any result below 1.
		btnMenos.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View view) {
				AlterarQuantidadePessoas(-1);				
			}
		});
		
		btnMais.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View view) {
				AlterarQuantidadePessoas(1);	
			}
		});
		
		btnConfirmar.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View view) {
				// verificarMesa also rewrites the stored order with hashes before the dialog
				// appears. When it returns false, the no-item warning is shown instead.
				if (verificarMesa())
				{	
					AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmaPedidoActivity.this);
                    builder.setMessage("Enviar dados do Pedido?");
                    builder.setCancelable(false);                    
                    
                    builder.setPositiveButton("Sim",
                                              new DialogInterface.OnClickListener() {
                                                  @SuppressLint("SimpleDateFormat")
												public void onClick(DialogInterface dialog, int which) {
                                                      pDialog = ProgressDialog.show(getContexto(), Mensagem.TITULO_DIALOG, "Enviando Dados do Pedido... ", false, true);
                                                      pDialog.setIcon(R.drawable.ic_launcher);
                                                      pDialog.setCancelable(false);
                                                      
                                                      try
                                                      {
                                                    	  // A fresh task is created on every confirmation
                                                    	  // because an AsyncTask instance can run only once.
                                                    	  // The full web service address becomes params[0].
                                                    	  ConfirmaPedidoTask task = new ConfirmaPedidoTask();
                                                          task.execute(getConfig().getWebserviceCompleto());                                                    	  
                                                      }    
                                                      catch (Exception e)
                                                      {
                                                    	  pDialog.dismiss();
                                                      }	  
                                                  }
                                              });
                    // A null listener just closes the dialog without sending.
                    builder.setNegativeButton("Não", null);
                    
                    AlertDialog alerta = builder.create();
                    alerta.show();
				}
				else{					
					Mensagem.exibirMensagem(Mensagem.TITULO_AVISO, Mensagem.AVISO_NENHUM_ITEM, ConfirmaPedidoActivity.this.getContexto());                               	  
				}	
			}
		});
	}	
	
	/**
	 * Adds the step to the current count and applies only results above zero, so 1 plus -1 gives 0
	 * and is ignored. If saving fails, an error is shown, but the field and the label already hold
	 * the new count.
	 */
	private void AlterarQuantidadePessoas(int somaQuantidade)
	{
		int quantidadeFinal = getMesa().getNumeroPessoas() + somaQuantidade;
		
		if (quantidadeFinal > 0)
		{
			getMesa().setNumeroPessoas(quantidadeFinal);			
			lblQtdePessoas.setText(String.valueOf(quantidadeFinal));
			
			try {
				new MesaConverter().serializar(this.getMesa(), this.getContexto());
			}
			catch (Exception ex)
			{	
				Mensagem.exibirMensagem(Mensagem.TITULO_ERRO, Mensagem.ERRO_GRAVAR_MESA, this);
				ex.printStackTrace();
			}	
		}	
	}
	
	/**
	 * Reads the config only once. A deserialization exception propagates to the caller and leaves
	 * the cache null, so the next call tries again.
	 */
	public Config getConfig() throws Exception
    {
		if (config == null)
		{
			ConfigConverter converter = new ConfigConverter();
			config = converter.desserializar(this.getContexto());
		}	
    	
    	return config;
	}
	
	/**
	 * Works on a fresh copy read from storage, not on the mesa field. It returns true only when
	 * the copy is non-null, has items and was saved back. Any exception is logged and yields
	 * false.
	 */
	public Boolean verificarMesa()
	{	
		Mesa mesa;
		Boolean retornoMesa = false;
			
		try {
			mesa = new MesaConverter().desserializar(this.getContexto());

			if (mesa != null && mesa.getListaItemMesa().size() > 0)	
			{				
				// Produces a 14-digit day-month-year-hour-minute-second stamp. It is computed
				// once, so every item stamped in this call shares it.
				DateFormat dataAtual = new SimpleDateFormat("ddMMyyyyHHmmss");
				String divisao = "";
				
				// When the department asks for a sub-account, the typed sub-account text becomes
				// the division of every item and the sub-account number is reset to "0".
				if (getConfig().getDepartamento().isSolicitarSubConta())
				{	
					divisao = (String) MetodoGlobal.TratarNulo(mesa.getTextoInformadoSubConta(),"");
					mesa.setNumeroSubConta("0");
				}	
				
				String dataFormatada = dataAtual.format(new Date());							
				
				for(int i=0; i < mesa.getListaItemMesa().size(); i++)
				{
					// Only items with no hash get one, so items already stamped keep theirs on a
					// resend. For example, item number 3, table text "12", product code "45",
					// stamp T and index 0 give "31245" + T + "0".
					if (mesa.getListaItemMesa().get(i).getHash() == null || "".equals(mesa.getListaItemMesa().get(i).getHash()))
					{	
						String novoHash = String.valueOf(mesa.getListaItemMesa().get(i).getNumero()) +
								txtNumeroMesa.getText().toString() +
								mesa.getListaItemMesa().get(i).getProduto().getCodigo() + 
								dataFormatada + i;
						
						Log.d("STI3","Hash:" + novoHash);
						
						mesa.getListaItemMesa().get(i).setHash(novoHash);
					}
					
					// An empty division leaves each item's existing division unchanged.
					if (!"".equals(divisao))
						mesa.getListaItemMesa().get(i).setNumeroDivisao(divisao);					
				}				
				
				new MesaConverter().serializar(mesa, this.getContexto());
				retornoMesa = true;
			}
			
			return retornoMesa;
		}
		catch (Exception e)
		{
			Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
		}
		
		return retornoMesa;
		
	}

	public Context getContexto()
	{
		if (contexto == null)
			contexto = this;
		
		return contexto;
	}
	
	public Mesa getMesa(){
		return mesa;
	}

	public void setMesa(Mesa mesa) {
		this.mesa = mesa;
	}
	
	/**
	 * msgRetorno is written in doInBackground on the worker thread and read in onPostExecute on
	 * the UI thread, after the background work has finished.
	 */
	private class ConfirmaPedidoTask extends AsyncTask<String, String, Boolean>
	{
		Cabecalho msgRetorno = new Cabecalho();		
		
		@Override
		protected Boolean doInBackground(String... params) {
			String envio;
			String mac;
			String webService = params[0];
			Boolean retornoServico = false;
			
			// Defaults to code 999 with a generic error, so any path that gets no usable reply
			// reports this.
			msgRetorno.setCodigo(999);
			msgRetorno.setMotivo(Mensagem.ERRO_GENERICO);
			msgRetorno.setDescricao("");
			
			// codigos de retorno do servidor que indicam pedido aceito
			List<Integer> codigosRetorno = new ArrayList<Integer>() {
	            {
	                add(100);
	                add(104);
	                add(205);
	            }
	        };
	         
			try
			{
				// An empty address skips the request and returns false with the 999 default.
				if (webService.length() != 0) {					
					// The stored order text is sent as the request body together with the device
					// identifier.
					envio = MesaConverter.desserializarTexto(getContexto());
					
					Log.d(Constante.TAG_DEBUG, envio);
					
					mac = MetodoGlobal.RecuperaID(getContexto());
					
					ConnectivityManager connect = (ConnectivityManager)ConfirmaPedidoActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
			        
					// Only the Wi-Fi network is checked. If it is not connected, code 109 is reported
					// and no request is made.
					if (!connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected())
			        {
						msgRetorno.setCodigo(109);
						msgRetorno.setMotivo(Mensagem.ERRO_CONEXAO);
						msgRetorno.setDescricao("");
						retornoServico = false;
			        }	
					else						
					{				
						// A null reply leaves the 999 default in place and returns false.
						String arquivo = WebServiceSoapClient.enviarPedido(getConfig().getWebserviceCompleto(), envio, mac);
						
						Log.d(Constante.TAG_DEBUG, arquivo);						
						
						if (arquivo != null){ 
							// Code and reason are copied even when the order is rejected so that
							// onPostExecute can show them. A null description keeps the empty
							// string, and only codes in the accepted list yield true.
							Retorno retorno = RetornoConverter.desserializar(arquivo);
							
							if (retorno != null)
							{
								msgRetorno.setCodigo(retorno.getCabecalho().getCodigo());
								msgRetorno.setMotivo(retorno.getCabecalho().getMotivo());
								
								if (retorno.getCabecalho().getDescricao() != null)
									msgRetorno.setDescricao(retorno.getCabecalho().getDescricao());
								
								if (codigosRetorno.contains(retorno.getCabecalho().getCodigo()))
								{
									retornoServico = true;
								}	
							}	
							else
							{	
								retornoServico = false;
							}							
						}	
					}
				}
				else 
				{	
					retornoServico = false; 
				}	
	        }
			catch(Exception e){
				Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
				e.printStackTrace();
				retornoServico = false;  
			}
			
			return retornoServico;			
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			
			if (result)
			{
				try
				{
					// Deleting the stored order file means the next order starts empty.
					File xmlFile = new File(getApplicationContext().getFilesDir().getPath() + "/" + Constante.ARQUIVO_MESA);
		        	
		  	        if (xmlFile.exists())
		  	        	xmlFile.delete();
		  	        
		  	        pDialog.dismiss();
					
					AlertDialog.Builder builder2 = new AlertDialog.Builder(ConfirmaPedidoActivity.this);
					
					// Success happens only for codes 100, 104 and 205, so these branches cover
					// every case. Code 100 uses a fixed message, while the other two append the
					// server's reason.
					if (msgRetorno.getCodigo() == 100)
                    {
	                    builder2.setMessage(Mensagem.AVISO_PEDIDO_OK);   
                    }	
	                else if (msgRetorno.getCodigo() == 104 ||
	                		msgRetorno.getCodigo() == 205)
                    {	
	                    builder2.setMessage("O Pedido foi enviado com Sucesso!\n" + msgRetorno.getMotivo());                             
                    }
					  
					// Resets the product list position to -1 and, further down, the current group
					// to 0.
					GlobalApplication gApp = (GlobalApplication)getApplicationContext();
					gApp.setPosicaoListaProduto(-1);
					
	                builder2.setCancelable(false);
	                builder2.setTitle("Pronto!");              
	                builder2.setIcon(R.drawable.ic_launcher);
					AlertDialog alerta = builder2.create();
	                alerta.show();
	                
	                // After 3000 ms the runnable closes the still-open dialog and navigates. The
	                // dismiss listener removes the pending runnable, so closing the dialog any
	                // other way cancels the navigation.
	                final Handler handler = new Handler();
	                final Runnable runnable = new Runnable() {
	                    public void run() {
	                        if(alerta.isShowing()) {
	                            alerta.dismiss();
				                
	    	                    // Takes the seller code from the first item of the order loaded in
	    	                    // onCreate; the table selection screen receives it as the
	    	                    // "vendedor" extra.
	    	                    Integer codVend = getMesa().getListaItemMesa().get(0).getCodigoVendedor();
				                
	    	                    Boolean solicitarSenha = false;
				                
	    	                    // If reading the config fails, the flag stays false and the flow
	    	                    // goes to table selection.
	    	                    try
				                {
				                	solicitarSenha =  getConfig().isSolicitarSenhaNoLancamento();
				                }	
				                catch (Exception e2)
				                {
				                	Log.e(Constante.TAG_ERRO,Mensagem.ERRO_CONSULTAR_CONFIG);
				                }	
				                
				                if (solicitarSenha == true)
				                {
				                	Intent i = new Intent(getContexto(), SenhaUsuarioActivity.class);
				    				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				                	startActivity(i);
				                }	
				                else
				                {	
		                    	    Intent i = new Intent(getContexto(), SelecaoMesaActivity.class);
		                    	    i.putExtra("vendedor", codVend);                    
		                    	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                    	    startActivity(i);
				                }	
	                        }
	                    }
	                };
	                
	                alerta.setOnDismissListener(new DialogInterface.OnDismissListener() {
	                    @Override
	                    public void onDismiss(DialogInterface dialog) {
	                        handler.removeCallbacks(runnable);
	                    }
	                });
	                handler.postDelayed(runnable, 3000);	  
	                
	                GlobalApplication app = (GlobalApplication)getContexto().getApplicationContext();
	                app.setCodigoGrupoAtual(0);
				}
				catch(Exception e)
				{
					// Reached if anything in the success path throws. The stored order file may
					// already have been deleted by then.
					pDialog.dismiss();
					Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));			            			 
					Mensagem.exibirMensagem(Mensagem.TITULO_ERRO, Mensagem.ERRO_CONSULTA_MESA, getContexto());				
				}
	        }
	        else
	        {
	        	pDialog.dismiss();
	        	
	        	// Code 105 uses the server's reason as the title and its description as the body.
	        	// Other codes, such as 109 from the Wi-Fi check or the 999 default, take their
	        	// title from Mensagem.titulo.
	        	if (msgRetorno.getCodigo() == 105)
                {
	        		
                	Mensagem.exibirMensagem(msgRetorno.getMotivo(), msgRetorno.getDescricao(), getContexto());
                }	
	        	else
	        	{
	        		Mensagem.exibirMensagem(Mensagem.titulo(msgRetorno.getCodigo()), msgRetorno.getMotivo(), getContexto());
	        	}
			}	
	    }		
	}
}
