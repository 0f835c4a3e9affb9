/*
 * Lists the products of one group for a table and lets the user choose how many items an order
 * line splits into before moving on to accompaniments or product details. onCreate reads the
 * table, group and seller codes from the extras. It deep-copies the matching group's products from
 * GlobalApplication into the produtos list and hands that list to ProdutoAdapter. btnMeio,
 * btnTerco and btnQuarto act as mutually exclusive toggles that set the adapter's quantity to 2, 3
 * or 4, falling back to 1. onActivityResult uses the application's accompaniment index as a
 * cursor, opening AcompanhamentoActivity once per remaining accompaniment and then
 * DetalheProdutoActivity.
 */
package br.com.lanravik.powerstock;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.com.lanravik.powerstock.adapter.ProdutoAdapter;
import br.com.lanravik.powerstock.converter.MesaConverter;
import br.com.lanravik.powerstock.entity.Acompanhamento;
import br.com.lanravik.powerstock.entity.Grupo;
import br.com.lanravik.powerstock.entity.Mesa;
import br.com.lanravik.powerstock.entity.Produto;
import br.com.lanravik.powerstock.entity.Tamanho;
import br.com.lanravik.powerstock.util.Constante;
import br.com.lanravik.powerstock.util.GlobalApplication;
import br.com.lanravik.powerstock.util.Mensagem;
import br.com.lanravik.powerstock.util.MetodoGlobal;

import java.util.ArrayList;
import java.util.List;

public class ProdutoActivity extends ListActivity {

	ListView lista;
	private List<Produto> produtos;
	Button btnConfirmar;
	ToggleButton btnMeio;
	ToggleButton btnTerco;
	ToggleButton btnQuarto;
	TextView txtNumeroMesa;
	TextView lblDescricaoConta;
	private ProdutoAdapter adapter;
	Integer qtdItens = 1;
	Context contexto;
	/**
	 * numMesa and codGrupo stay 0 when the intent carries no extras; codigoVendedor is only ever
	 * set from the extras.
	 */
	Integer numMesa = 0;
	Integer codGrupo = 0;
	Integer codigoVendedor;
	List<Produto> fracionados = new ArrayList<Produto>();
	Integer contAcompanhamento = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_produto);		
		try {								
			txtNumeroMesa = (TextView) findViewById(R.produto.txtNumeroMesa);
			btnMeio = (ToggleButton) findViewById(R.produto.btnMeio);
			btnTerco = (ToggleButton) findViewById(R.produto.btnTerco);
			btnQuarto = (ToggleButton) findViewById(R.produto.btnQuarto);
			btnConfirmar = (Button) findViewById(R.produto.btnConfirmar);
			
			lblDescricaoConta = (TextView) findViewById(R.produto.lblNumeroMesa);
			
			/*dados vindos da activity anterior*/
			Intent iMesa = getIntent();
			Bundle params = iMesa.getExtras();
			if (params != null) {				
				// Bundle.getInt returns 0 for a missing key, so an absent "mesa" shows as table 0.
				numMesa = params.getInt("mesa");
				codGrupo = params.getInt("grupo");
				codigoVendedor = params.getInt("vendedor");				
			}
			
			lblDescricaoConta.setText(MetodoGlobal.RecuperaDescricaoConta(getContexto()));
			txtNumeroMesa.setText(numMesa.toString());			
			
			produtos = new ArrayList<Produto>();
			
			GlobalApplication app = (GlobalApplication) getApplicationContext();			
			
			// Confirm is enabled only if the global item list already holds items when the screen
			// is created; it is not re-evaluated later in this class.
			if(app.getListaItens().size() > 0)
			{
				btnConfirmar.setEnabled(true);
			}
			else
			{
				btnConfirmar.setEnabled(false);
			}
			
			//recuperar as informacoes do grupo desejado e montar uma lista temporaria para exibir os produtos						
			for(Grupo grupo : app.getListaGrupos())
			{				
				// Every group whose code matches is loaded, but carregaListaProduto clears
				// produtos first, so only the last match survives.
				if(grupo.getCodigo() == codGrupo)
				{					
					if(grupo.getListaProduto()!= null && grupo.getListaProduto().size() > 0)
					{						
						carregaListaProduto(grupo.getListaProduto());
					}
				}
			}
			// Built after the loop, so the adapter shows an empty list when no group matched or
			// the group had no products.
			adapter = new ProdutoAdapter(this, numMesa, codigoVendedor, codGrupo, produtos);
			setListAdapter(adapter);
			getListView().setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Log.e(Constante.TAG_ERRO, e.toString());
		}		
		
		// Posted so it runs after layout, when getWidth returns the measured width instead of 0; a
		// 200 px button gets a left padding of 90 px.
		btnConfirmar.post(new Runnable() {
		    @Override
		    public void run() {
		        
		        int tamanho = btnConfirmar.getWidth();
		        // Converte 45% da largura em pixels
		        int paddingPixel = (int)(tamanho * 0.45);            
		        btnConfirmar.setPadding(paddingPixel, btnConfirmar.getPaddingTop(), btnConfirmar.getPaddingRight(),
		            btnConfirmar.getPaddingBottom());
		    }
		});
		
		btnConfirmar.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				Boolean listaVazia = true;
				
				try {
					MesaConverter converter = new MesaConverter();
					
					// Reads the table back from storage rather than the in-memory list, so the
					// check reflects what has actually been saved.
					Mesa mesa = converter.desserializar(getContexto());
															
					if(mesa != null && mesa.getListaItemMesa().size() > 0){
						listaVazia = false;
						
						Intent in = new Intent(ProdutoActivity.this, ConfirmaPedidoActivity.class);						
						startActivity(in);						
					}
					
					if(listaVazia){										
						Mensagem.exibirMensagem(Mensagem.TITULO_AVISO, Mensagem.AVISO_NENHUM_ITEM, getContexto());						
					}
					
				} catch (Exception e) {				
					Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
				}
			}
		});

		
		btnMeio.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				tratarBotao(btnMeio);				
			}
		});
		
		
btnTerco.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				tratarBotao(btnTerco);				
			}
		});
		
		
btnQuarto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				tratarBotao(btnQuarto);				
			}
		});
		
	}

	/**
	 * Lazily caches the activity itself as the context used for storage and messages.
	 */
	public Context getContexto() {		
		if(contexto == null)
		{
			contexto = this;			
		}		
		return contexto;
	}

	
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Flips the check mark of the tapped row; any exception, including a failed cast when the
        // row view is not a CheckedTextView, is ignored.
        try{    	
	          super.onListItemClick(l, v, position, id);
	          CheckedTextView c = (CheckedTextView) v;
	          toggle(c);
        }
        catch(Exception e){        	
        	
        }
    }
	
	/**
	 * Resets the quantity to 1 first, so unchecking the active toggle leaves quantity 1 and normal
	 * text. Checking btnTerco, for example, unchecks the other two, makes btnTerco bold and sets
	 * quantity 3.
	 */
	private void tratarBotao(ToggleButton toggleButton) {		
		final ToggleButton[] botoes = {btnMeio,btnQuarto,btnTerco};

		toggleButton.setTypeface(null, Typeface.NORMAL);
		adapter.setQtdeItens(1);

		if (toggleButton.isChecked()) {
			for (ToggleButton tBtn : botoes) {
				// Views do not override equals, so this is an identity test between the button
				// objects.
				if (!tBtn.equals(toggleButton)) {
					tBtn.setChecked(false);
					tBtn.setTypeface(null, Typeface.NORMAL);
				} else {
					tBtn.setTypeface(null, Typeface.BOLD);

					if (tBtn.equals(btnMeio)){
						adapter.setQtdeItens(2);
					}
					else if(tBtn.equals(btnTerco)){
						adapter.setQtdeItens(3);
					}
					else{
						adapter.setQtdeItens(4);
					}
				}
			}
		} 
				
		// Redraws the rows so they pick up the new quantity.
		adapter.notifyDataSetChanged();		
		
	}
	
	/**
	 * Copies each product, its sizes and its accompaniments into new objects, so edits through the
	 * adapter never touch the global lists. Each source product must have a non-null size list,
	 * and each accompaniment must have a group; only the group's code and description are copied.
	 */
	public void carregaListaProduto(List<Produto> listaGlobal)
	{
		Produto novoProd;		
		Tamanho tam;		
		produtos.clear();
		
		for(int produtoIndex = 0; produtoIndex < listaGlobal.size(); produtoIndex++){
			
			novoProd = new Produto();
			novoProd.setCodigo(listaGlobal.get(produtoIndex).getCodigo());
			novoProd.setDescricao(listaGlobal.get(produtoIndex).getDescricao());
			novoProd.setComplemento(listaGlobal.get(produtoIndex).isComplemento());
			novoProd.setUnidade(listaGlobal.get(produtoIndex).getUnidade());								
			novoProd.setUtilizarBalanca(listaGlobal.get(produtoIndex).isUtilizarBalanca());
			
			novoProd.setListaTamanho(new ArrayList<Tamanho>());
			
			for(int tamanhoIndex = 0; tamanhoIndex < listaGlobal.get(produtoIndex).getListaTamanho().size(); tamanhoIndex++){
				
				tam = new Tamanho();
				tam.setCodigo(listaGlobal.get(produtoIndex).getListaTamanho().get(tamanhoIndex).getCodigo());
				tam.setDescricao(listaGlobal.get(produtoIndex).getListaTamanho().get(tamanhoIndex).getDescricao());
				tam.setValor(listaGlobal.get(produtoIndex).getListaTamanho().get(tamanhoIndex).getValor());
				tam.setIndice(listaGlobal.get(produtoIndex).getListaTamanho().get(tamanhoIndex).getIndice());
				
				novoProd.getListaTamanho().add(tam);
			}
			
			novoProd.setListaAcompanhamento(new ArrayList<Acompanhamento>());
			
			//somente montar a lista de acompanhamentos se existir algum
			if( listaGlobal.get(produtoIndex).getListaAcompanhamento() != null ){
			
				for(int acompanhamentoIndex = 0; acompanhamentoIndex < listaGlobal.get(produtoIndex).getListaAcompanhamento().size(); acompanhamentoIndex++){
					
					Acompanhamento ac = new Acompanhamento();
					ac.setOrdem(listaGlobal.get(produtoIndex).getListaAcompanhamento().get(acompanhamentoIndex).getOrdem());
					ac.setQuantidade(listaGlobal.get(produtoIndex).getListaAcompanhamento().get(acompanhamentoIndex).getQuantidade());
					
					
					Grupo g = new Grupo();
					g.setCodigo(listaGlobal.get(produtoIndex).getListaAcompanhamento().get(acompanhamentoIndex).getGrupo().getCodigo());
					g.setDescricao(listaGlobal.get(produtoIndex).getListaAcompanhamento().get(acompanhamentoIndex).getGrupo().getDescricao());					
					ac.setGrupo(g);				
					
					novoProd.getListaAcompanhamento().add(ac);
				}		
			}

			produtos.add(novoProd);
		}
	}
	
	
	
	/**
	 * Any result other than RESULT_CANCELED advances the accompaniment sequence. For example, with
	 * three accompaniments and a cursor of 0, index 1 is opened and the cursor becomes 1. The next
	 * result opens index 2. The one after finds no index above 2 and opens DetalheProdutoActivity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	     
	     Boolean proxItem = false;
	     
		Log.d(Constante.TAG_DEBUG, "resultado" + resultCode);
		
		GlobalApplication  app = (GlobalApplication) getApplicationContext();
		
		if(resultCode != RESULT_CANCELED){
			
			//codigo do acompanhamento aqui. retorna para ele mesmo caso tenha mais acompanhamento
	
			if( adapter.getListaProduto().size() > 0 ) {
				
				// Only the first product in the adapter's list drives the accompaniment sequence.
				Produto prodAcompanhamento = adapter.getListaProduto().get(0);
				
				for(int acompanhamentoIndex = 0; acompanhamentoIndex < prodAcompanhamento.getListaAcompanhamento().size(); acompanhamentoIndex++){
						
					// proxItem makes sure at most one accompaniment screen is started per result.
					if( acompanhamentoIndex > app.getItemAcompanhamento() && proxItem == false )
					{
						Log.d(Constante.TAG_DEBUG, "valor z " + acompanhamentoIndex);
						
						app.setItemAcompanhamento(acompanhamentoIndex);
						
						proxItem = true;
						
						Bundle params = new Bundle(); 
						Intent i = new Intent(this, AcompanhamentoActivity.class);	
						params.putInt("mesa", numMesa);
						params.putInt("grupo", prodAcompanhamento.getListaAcompanhamento().get(acompanhamentoIndex).getGrupo().getCodigo());
						params.putInt("itens", prodAcompanhamento.getListaAcompanhamento().get(acompanhamentoIndex).getQuantidade() );
						params.putString("produto", prodAcompanhamento.getDescricao());
						i.putExtras(params);	
						// The request code is the accompaniment index, and its result comes back
						// into this same method.
						startActivityForResult(i, acompanhamentoIndex);
					}
				}				
			}
			
			if ( !proxItem ) {
				Bundle params = new Bundle(); 
				
				Intent i = new Intent(this, DetalheProdutoActivity.class);	
				params.putInt("mesa", numMesa);
				params.putInt("grupo", codGrupo);
				params.putInt("vendedor", codigoVendedor);				
				i.putExtras(params);					
				startActivity(i);
			}						
		}
		//quando cancelado
		else{
			// A cancel clears all three toggles and returns the quantity to 1, undoing any split
			// chosen before.
			btnMeio.setTypeface(null, Typeface.NORMAL);
			btnMeio.setChecked(false);
			btnQuarto.setTypeface(null, Typeface.NORMAL);
			btnQuarto.setChecked(false);
			btnTerco.setTypeface(null, Typeface.NORMAL);
			btnTerco.setChecked(false);	
			adapter.setQtdeItens(1);
			adapter.notifyDataSetChanged();
		}
	}	
	
	/**
	 * Inverts the row's current checked state.
	 */
	public void toggle(CheckedTextView v) {
	    if (v.isChecked()) {
	      v.setChecked(false);
	    } else {
	      v.setChecked(true);
	    }
	  }
	
	
}
