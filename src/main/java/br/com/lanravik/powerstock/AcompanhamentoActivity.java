/*
 * Builds a list screen from intent extras and the shared GlobalApplication state. onCreate reads
 * the table, group, item count and product label, copies the matching group's products into a
 * local list, and hands that list to AcompanhamentoAdapter. The confirm listener then reads the
 * adapter's product list back and turns each entry into an ItemComplemento on every global item.
 * Working on copies keeps the Produto and Tamanho objects in the global group list unchanged.
 */
package br.com.lanravik.powerstock;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.lanravik.powerstock.adapter.AcompanhamentoAdapter;
import br.com.lanravik.powerstock.entity.Grupo;
import br.com.lanravik.powerstock.entity.ItemComplemento;
import br.com.lanravik.powerstock.entity.Produto;
import br.com.lanravik.powerstock.entity.Tamanho;
import br.com.lanravik.powerstock.util.Constante;
import br.com.lanravik.powerstock.util.GlobalApplication;
import br.com.lanravik.powerstock.util.Mensagem;
import br.com.lanravik.powerstock.util.MetodoGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the products of the group passed as "grupo" and, on confirm, attaches each listed product
 * as a complement to every item in the global item list. It returns result code 2 on confirm and
 * RESULT_CANCELED on back.
 */
public class AcompanhamentoActivity  extends ListActivity {
	/**
	 * Created in onCreate over the produtos list; the confirm handler reads the adapter's product
	 * list rather than produtos directly.
	 */
	private AcompanhamentoAdapter adapter;

	private Context contexto;
	/**
	 * Local copies of the chosen group's products, refilled by carregaListaProduto; stays empty
	 * when no group matches the code or the group has no products.
	 */
	private List<Produto> produtos;
	Integer numeroMesa;
	Integer codigoGrupo;
	Integer numeroItens;
	String descricaoProduto;

	TextView lblGrupo;
	TextView lblNumeroItens;
	TextView txtNumeroMesa;
	TextView lblProduto;
	TextView lblDescricaoConta;
	Button btnConfirmar;



	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.lista_acompanhamento);
		btnConfirmar = (Button)findViewById(R.acompanhamento.btnConfirmar);
		lblNumeroItens = (TextView)findViewById(R.acompanhamento.lblNumeroItens);
		txtNumeroMesa = (TextView)findViewById(R.acompanhamento.txtNumeroMesa);
		lblGrupo = (TextView)findViewById(R.acompanhamento.lblGrupo);
		lblProduto = (TextView)findViewById(R.acompanhamento.lblProduto);
		lblDescricaoConta = (TextView)findViewById(R.acompanhamento.lblNumeroMesa);


		Intent iAcompanhamento = getIntent();
		Bundle params = iAcompanhamento.getExtras();
		// Bundle.getInt returns 0 for a missing key, so an absent table, group or item count shows
		// as 0.
		numeroMesa = params.getInt("mesa");
		codigoGrupo = params.getInt("grupo");
		numeroItens = params.getInt("itens");
		descricaoProduto = params.getString("produto");

		lblDescricaoConta.setText(MetodoGlobal.RecuperaDescricaoConta(this.getContexto()));
		txtNumeroMesa.setText(numeroMesa.toString());
		lblNumeroItens.setText(numeroItens.toString());
		lblProduto.setText(descricaoProduto);

		GlobalApplication app = ((GlobalApplication) getApplicationContext());

		produtos = new ArrayList<Produto>();

		// Confirm is enabled only while the global item list holds at least one item, since
		// confirming adds complements to those items.
		if(app.getListaItens().size() > 0){
			btnConfirmar.setEnabled(true);
		}else{
			btnConfirmar.setEnabled(false);
		}

		// The loop does not stop at a match; if two groups share the code, the later one's label
		// and products win, because carregaListaProduto clears the list first.
		for (Grupo grupo : app.getListaGrupos()) {
			if(grupo.getCodigo() == codigoGrupo){
				lblGrupo.setText(grupo.getDescricao());
				if(grupo.getListaProduto() != null && grupo.getListaProduto().size() > 0){
					carregaListaProduto(grupo.getListaProduto());
				}
			}
		}

		adapter = new AcompanhamentoAdapter(this, numeroMesa,0,codigoGrupo,produtos);
		adapter.setQtdeItens(numeroItens);
		setListAdapter(adapter);
		getListView().setVisibility(View.VISIBLE);
		
		// Posted so it runs after layout, when getWidth is no longer 0; a 200-pixel-wide button
		// gets 60 pixels of padding on the left and on the right.
		btnConfirmar.post(new Runnable() {
		    public void run() {
		        int tamanho = btnConfirmar.getWidth();
		        int paddingPixel = (int) (tamanho * 0.3);
		        int paddingRight = (int) (tamanho * 0.3);
		        btnConfirmar.setPadding(paddingPixel, btnConfirmar.getPaddingTop(), paddingRight, btnConfirmar.getPaddingBottom());
		    }
		});

		btnConfirmar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				try {
					// Each listed product becomes one ItemComplemento, and that same instance is
					// added to every global item; with 2 products and 3 items, each item gains 2
					// complements, from 6 adds in total.
					if(adapter.getListaProduto().size() > 0){
						for (int indice = 0; indice < adapter.getListaProduto().size(); indice++) {
							ItemComplemento ic = new ItemComplemento();
							Produto produtoDaLista = adapter.getListaProduto().get(indice);
							ic.setId(produtoDaLista.getCodigo());
							ic.setDescricao(produtoDaLista.getDescricao());
							ic.setUnidade(produtoDaLista.getUnidade());
							ic.setProduto(true);
							// Only the product's first size is carried over, as a new Tamanho with
							// its value forced to 0.00; a product with no sizes leaves the
							// complement without one.
							if(produtoDaLista.getListaTamanho().size() > 0){
								Tamanho tam = new Tamanho();
								tam.setCodigo(produtoDaLista.getListaTamanho().get(0).getCodigo());
								tam.setDescricao(produtoDaLista.getListaTamanho().get(0).getDescricao());
								tam.setIndice(produtoDaLista.getListaTamanho().get(0).getIndice());
								tam.setValor(0.00);	
								ic.setTamanho(tam);
							}
							GlobalApplication app = ((GlobalApplication) getApplicationContext());
							if(app.getListaItens() != null){
								
								for (int indiceItem = 0; indiceItem < app.getListaItens().size(); indiceItem++) {
									app.getListaItens().get(indiceItem).getListaComplemento().add(ic);
								}
							}
						}
					}
				} catch (Exception e) {
					// The error is logged and shown, but control still falls through to
					// setResult(2) and finish, so items already updated keep the complements added
					// before the failure.
					Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
					Mensagem.exibirMensagem(Mensagem.TITULO_ERRO, Mensagem.ERRO_CONFIRMAR_ACOMPANHAMENTO, getContexto());
				}
				Intent intent = new Intent();
				setResult(2,intent);
				finish();
			}
		});


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_CANCELED and finishes, and the key still goes on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d(Constante.TAG_DEBUG, "botao voltar");
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	

	/**
	 * Copies each product field by field, with a fresh list of fresh Tamanho objects, so changes
	 * made to the copies leave the objects in listaGlobal untouched. Clearing produtos first makes
	 * a repeat call replace the list rather than append to it.
	 */
	public void carregaListaProduto(List<Produto>listaGlobal){
		produtos.clear();
		for (int indice = 0; indice < listaGlobal.size(); indice++) {
			Produto novoProd = new Produto();
			novoProd.setCodigo(listaGlobal.get(indice).getCodigo());
			novoProd.setDescricao(listaGlobal.get(indice).getDescricao());
			novoProd.setComplemento(listaGlobal.get(indice).isComplemento());
			novoProd.setUnidade(listaGlobal.get(indice).getUnidade());
			novoProd.setListaTamanho(new ArrayList<Tamanho>());
			for (int indiceTamanho = 0; indiceTamanho < listaGlobal.get(indice).getListaTamanho().size(); indiceTamanho++) {
				Tamanho tam = new Tamanho();
				tam.setCodigo(listaGlobal.get(indice).getListaTamanho().get(indiceTamanho).getCodigo());
				tam.setDescricao(listaGlobal.get(indice).getListaTamanho().get(indiceTamanho).getDescricao());
				tam.setValor(listaGlobal.get(indice).getListaTamanho().get(indiceTamanho).getValor());
				tam.setIndice(listaGlobal.get(indice).getListaTamanho().get(indiceTamanho).getIndice());
				novoProd.getListaTamanho().add(tam);
			}
			produtos.add(novoProd);
		}
	}

	/**
	 * Caches the application context on first use and returns the same object afterwards.
	 */
	public Context getContexto() {
		if (contexto == null) {
			contexto = getApplicationContext();
		}
		return contexto;
	}

}
