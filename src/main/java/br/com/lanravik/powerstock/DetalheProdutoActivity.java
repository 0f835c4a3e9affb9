/*
 * Shows the items of the current order, which are kept in the shared item list of
 * GlobalApplication, and lets the user pick one size and confirm them for a table. onCreate looks
 * up the views, reads the table, group and seller codes from the intent extras, then builds the
 * size spinner and the item list. Choosing a size copies the product's matching Tamanho into every
 * item. Confirming passes the saved Mesa, the typed table number and the items to MesaController;
 * on success, or on the back key, the shared list is cleared and GrupoActivity is reopened with
 * CLEAR_TOP.
 */
package br.com.lanravik.powerstock;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.lanravik.powerstock.adapter.DetalheProdutoAdapter;
import br.com.lanravik.powerstock.adapter.SpinnerTamanhoAdapter;
import br.com.lanravik.powerstock.comparator.TamanhoComparator;
import br.com.lanravik.powerstock.controller.MesaController;
import br.com.lanravik.powerstock.converter.MesaConverter;
import br.com.lanravik.powerstock.entity.Item;
import br.com.lanravik.powerstock.entity.Mesa;
import br.com.lanravik.powerstock.entity.Tamanho;
import br.com.lanravik.powerstock.util.GlobalApplication;
import br.com.lanravik.powerstock.util.Mensagem;
import br.com.lanravik.powerstock.util.MetodoGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DetalheProdutoActivity extends ListActivity {

	private DetalheProdutoAdapter adapter;
	private SpinnerTamanhoAdapter adapterTamanho;
	Spinner cboTamanho;
	TextView txtNumeroMesa;
	TextView lblDescricaoConta;
	Button btnConfirmar;
	private Integer numMesa;
	private Integer codGrupo;
	private Integer codVendedor;
	private Mesa mesa;
	private Context contexto;
	private GlobalApplication gApp;
	private List<Tamanho> tamanhos = new ArrayList<Tamanho>();
	private Tamanho tamanhoSelecionado;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_detalhe_produto);
		
		try{
			cboTamanho = (Spinner) findViewById(R.detalhe.cboTamanho);
			txtNumeroMesa = (TextView) findViewById(R.detalhe.txtNumeroMesa);
			lblDescricaoConta = (TextView) findViewById(R.detalhe.lblNumeroMesa);
			// Botão de confirmar itens da mesa.
			btnConfirmar = (Button) findViewById(R.detalhe.btnConfirmar);
			// Must run before carregaAdapter, which passes numMesa, codVendedor and codGrupo to
			// the list adapter. If no extras arrive, numMesa stays null and its toString call
			// throws, which the catch below logs.
			carregaParametros();
			carregaAdapter();
		}
		catch(Exception e){
			Log.e("ACME_ERRO", Mensagem.tratarErro(e));
			e.printStackTrace();
		}
		
		// Runs after layout so getWidth is non-zero; the left padding becomes 45% of the width,
		// e.g. 200px wide gives 90px.
		btnConfirmar.post(new Runnable() {
        	public void run() {
        		int tamanho = btnConfirmar.getWidth();
        		int paddingPixel = (int)(tamanho * 0.45);
        		btnConfirmar.setPadding(paddingPixel, btnConfirmar.getPaddingTop(), btnConfirmar.getPaddingRight(), btnConfirmar.getPaddingBottom());
        	}
        });
		
		// Listener do botão de confirmar itens da mesa.
		btnConfirmar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Cria a instância da controller da mesa
					MesaController mc = new MesaController();
					// A group code of 0 is replaced by the group of the last item's product; an
					// empty item list throws here and lands in the catch, which shows the confirm
					// error.
					if (getApp().getCodigoGrupoAtual() == 0) {
						getApp().setCodigoGrupoAtual(getApp().getListaItens().get(
								getApp().getListaItens().size() - 1).getProduto().getCodigoGrupo());
					}
					
					// Confirma os itens da mesa atual.
					if (mc.ConfirmarItensMesa(getMesa(),
							Integer.parseInt(txtNumeroMesa.getText().toString()),
							getContexto(), getApp().getListaItens(),
							getApp().getCodigoVendedor())) {
						// Remove todos os itens da lista temporária
						getApp().getListaItens().clear();
						// Volta para a lista com os grupos de produtos.
						Intent i = new Intent(DetalheProdutoActivity.this, GrupoActivity.class);
						// The extras carry the Mesa object and the seller code, not the table
						// number.
						i.putExtra("mesa", getMesa());
						i.putExtra("vendedor", codVendedor);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
					}
					else{
						Mensagem.exibirMensagem("Acme - Erro", Mensagem.ERRO_CONFIRMAR_PRODUTO, getContexto());
					}
				}
				catch(Exception e){
					Log.e("ACME_ERRO", Mensagem.tratarErro(e));
					Mensagem.exibirMensagem("Acme - Erro", Mensagem.ERRO_CONFIRMAR_PRODUTO, getContexto());
				}
			}
		});
		
		cboTamanho.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Fires for user choices and also after carregaAdapter's setSelection, so the size
				// is applied to the items again.
				Tamanho t = (Tamanho)parent.getSelectedItem();
				if(t != null){
					setTamanhoSelecionado(t);
					definirTamanhoLista(t);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Remove todos os itens da lista temporária
			getApp().getListaItens().clear();
			Bundle params = new Bundle();
			// Volta para a lista com os grupos de produtos.
			Intent i = new Intent(DetalheProdutoActivity.this, GrupoActivity.class);
			i.putExtra("mesa", getMesa());
			i.putExtra("vendedor", codVendedor);
			i.putExtras(params);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}	
	
	private void carregaParametros() {	
		Intent iMesa = getIntent();		
		Bundle params = iMesa.getExtras();
		
		if (params != null) {
		    // Bundle.getInt gives 0 for a missing key, so absent codes become 0, not null.
		    this.numMesa = params.getInt("mesa");
		    this.codGrupo = params.getInt("grupo");
		    this.codVendedor = params.getInt("vendedor");
		}
		
		// Atribui a descrição da conta à label de identificação de mesa
		lblDescricaoConta.setText(MetodoGlobal.RecuperaDescricaoConta(getContexto()));
		
		// Configura o View do número da mesa
		this.txtNumeroMesa.setText(this.numMesa.toString());
	}
	
	private void carregaAdapter() {
		MesaController mc = new MesaController();
		// Requires a non-empty item list and, when the first item has no size, a non-empty size
		// list, because both are read at index 0 below.
		tamanhos = mc.RecuperaListaDeTamanhosDoItem(getApp().getListaItens());
		//Define o tamanho a ser selecionado, levando em conta o tamanho definido no item previamente
		if(getApp().getListaItens().get(0).getTamanho() != null){
			//Se o tamanho do item já estiver definido.
			Tamanho t = new Tamanho();
			// Copies the first item's size into a new Tamanho; it is matched to the spinner
			// entries by code, not by reference.
			t.setCodigo(getApp().getListaItens().get(0).getTamanho().getCodigo());
			t.setDescricao(getApp().getListaItens().get(0).getTamanho().getDescricao());
			t.setValor(getApp().getListaItens().get(0).getTamanho().getValor());
			t.setIndice(getApp().getListaItens().get(0).getTamanho().getIndice());
			t.setCodigoBarras(getApp().getListaItens().get(0).getTamanho().getCodigoBarras());
			t.setCodigoBarrasFornecedor(getApp().getListaItens().get(0).getTamanho().getCodigoBarrasFornecedor());
			// When the first item has no size yet, the default is the first size in the unsorted
			// order, because sorting happens only afterwards.
			setTamanhoSelecionado(t);
		}
		else{
			//Se o tamanho do item ainda não estiver definido
			setTamanhoSelecionado(tamanhos.get(0));
		}
		//Ordena a lista de tamanhos
		Collections.sort(tamanhos, new TamanhoComparator());
		
		adapterTamanho = new SpinnerTamanhoAdapter(this, R.layout.lista_detalhe_produto_item, tamanhos);
		cboTamanho.setAdapter(adapterTamanho);	
		// With one size or none there is nothing to choose, so the spinner is hidden; INVISIBLE
		// still keeps its place in the layout.
		if(tamanhos.size() > 1){
			cboTamanho.setVisibility(View.VISIBLE);
		}
		else{
			cboTamanho.setVisibility(View.INVISIBLE);
		}
		// Finds the position of the selected code in the sorted list; if no code matches, the
		// spinner keeps its default position 0.
		for(int j = 0; j < tamanhos.size(); j++){
			if(getTamanhoSelecionado().getCodigo() == tamanhos.get(j).getCodigo()){
				cboTamanho.setSelection(j);
				break;
			}
		}
		// Applies the size at once, without waiting for the spinner's selection callback.
		definirTamanhoLista(getTamanhoSelecionado());
		
		adapter = new DetalheProdutoAdapter(DetalheProdutoActivity.this, numMesa, codVendedor,
            codGrupo, getApp().getListaItens());
        setListAdapter(adapter);
        getListView().setVisibility(View.VISIBLE);
        // Muda a cor do seletor de tamanho.
        cboTamanho.getBackground().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
	}
	
	/*
	 * Recupera a mesa salva; cria uma nova se não houver
	 */
	public Mesa getMesa()
	{
		// Lazily loaded once and cached; a null result or a read failure both give an empty Mesa,
		// so callers never get null.
		if (mesa == null)
		{
			try
			{
				MesaConverter converter = new MesaConverter();
				
				mesa = converter.desserializar(getContexto());
				
				if (mesa == null)
				{
					mesa = new Mesa();
				}				
			}
			catch(Exception e)
			{
				Log.e("ACME_ERRO", Mensagem.tratarErro(e));
				
				mesa = new Mesa();
			}
		}
		
		return mesa;
	}	
	
	public Context getContexto(){
		if (contexto == null){
			contexto = getApplicationContext();
		}
		return contexto;
	}
	
	private GlobalApplication getApp(){
		if (gApp == null){
			// The cast requires the app's Application class to be GlobalApplication; otherwise it
			// throws ClassCastException.
			gApp = (GlobalApplication) getApplicationContext();
		}
		return gApp;
	}
	
	private void definirTamanhoLista(Tamanho tamanho){
		GlobalApplication app = (GlobalApplication)getApplicationContext();
		int p;
		if(app.getListaItens() != null){
			// For each item, scans its own product's size list and stores that product's Tamanho
			// with the same code, so every item holds its product's price and barcode for that
			// size. Items with no matching code keep their current size; if several match, the
			// last one wins.
			for(Item it : app.getListaItens()){
				for(p = 0; p < it.getProduto().getListaTamanho().size(); p ++){
					if(tamanho.getCodigo() == it.getProduto().getListaTamanho().get(p).getCodigo()){
						it.setTamanho(it.getProduto().getListaTamanho().get(p));
					}
				}
			}
		}
	}

	public Tamanho getTamanhoSelecionado() {
		return tamanhoSelecionado;
	}

	public void setTamanhoSelecionado(Tamanho tamanhoSelecionado) {
		this.tamanhoSelecionado = tamanhoSelecionado;
	}
}
