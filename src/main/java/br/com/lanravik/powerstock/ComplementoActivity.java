/*
 * Edits the complements and the note of one item in the global item list, chosen by the "posicao"
 * extra. CarregarDadosIniciais rebuilds the application's shared complement list. If the item's
 * group names its own complement or observation codes, only those matches are used; otherwise
 * every product flagged as a complement and every observation with a non-empty description is
 * used. ComplementoAdapter gets the item's current complements plus that shared list. On confirm,
 * the adapter's selection replaces the item's complements, the note is saved, and
 * DetalheProdutoActivity is started before this screen finishes.
 */
package br.com.lanravik.powerstock;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lanravik.powerstock.adapter.ComplementoAdapter;
import br.com.lanravik.powerstock.comparator.ComplementoComparator;
import br.com.lanravik.powerstock.entity.Complemento;
import br.com.lanravik.powerstock.entity.ComplementoObs;
import br.com.lanravik.powerstock.entity.Grupo;
import br.com.lanravik.powerstock.entity.ItemComplemento;
import br.com.lanravik.powerstock.entity.Observacao;
import br.com.lanravik.powerstock.entity.Produto;
import br.com.lanravik.powerstock.util.Constante;
import br.com.lanravik.powerstock.util.GlobalApplication;
import br.com.lanravik.powerstock.util.Mensagem;
import br.com.lanravik.powerstock.util.MetodoGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComplementoActivity extends ListActivity {
	/**
	 * Receives the item's complement list and the shared list filled by CarregarDadosIniciais; its
	 * selection is what confirm writes back to the item.
	 */
	private ComplementoAdapter adapter;
	private TextView txtNumeroMesa;
	private TextView lblProduto;
	private EditText txtObs;
	private Button btnConfirmar;
	private TextView lblDescricaoConta;

	private Context contexto;

	/**
	 * Used only to pass the seller code on to DetalheProdutoActivity.
	 */
	private Integer codVendedor = 0;
	private Integer codGrupo = 0;
 	/**
 	 * Without extras, the seller, the group, the table number and the position all stay 0.
 	 */
 	private Integer numMesa = 0;
	/**
	 * Index into the global item list, read with get(), so it must point at an existing item.
	 */
	private Integer posicao = 0;
	
	@Override
	protected void onCreate(Bundle icicle) {
	  super.onCreate(icicle);
	  setContentView(R.layout.lista_complemento);
	  try {
		  txtNumeroMesa = (TextView)findViewById(R.complemento.txtNumeroMesa);
		  lblProduto = (TextView)findViewById(R.complemento.lblProduto);
		  txtObs = (EditText)findViewById(R.complemento.txtObs);
		  btnConfirmar = (Button)findViewById(R.complemento.btnConfirmar);
		  lblDescricaoConta = (TextView)findViewById(R.complemento.lblNumeroMesa);
		  
			Intent iMesa = getIntent();
			Bundle params = iMesa.getExtras();
			// Extras are optional here; without them the field defaults stand.
			if(params != null){
				numMesa = params.getInt("mesa");
				codVendedor = params.getInt("vendedor");
				codGrupo = params.getInt("grupo");
				setPosicao(params.getInt("posicao"));
			}
			lblDescricaoConta.setText(MetodoGlobal.RecuperaDescricaoConta(this.getContexto()));
			txtNumeroMesa.setText(numMesa.toString());
			// Must run before the adapter is built: it ensures the item's complement list is not
			// null and fills the shared complement list that the adapter receives.
			CarregarDadosIniciais();
			
			GlobalApplication app = ((GlobalApplication) getApplicationContext());
			txtObs.setText(app.getListaItens().get(getPosicao()).getObservacao());
			adapter = new ComplementoAdapter(this, numMesa,app.getListaItens().get(getPosicao()).getListaComplemento(),app.getListaComplemento());
			setListAdapter(adapter);
			getListView().setVisibility(View.VISIBLE);
	  } catch (Exception e) {
		  // Only logs the error, and the screen stays open.
		  Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
	  }
	  btnConfirmar.post(new Runnable() {
		    public void run() {
		        int tamanho = btnConfirmar.getWidth();
		        // Only the left padding changes, to 47% of the width; a 300-pixel button gets 141
		        // pixels.
		        int paddingPixel = (int) (tamanho * 0.47);
		        btnConfirmar.setPadding(paddingPixel, btnConfirmar.getPaddingTop(), btnConfirmar.getPaddingRight(), btnConfirmar.getPaddingBottom());
		    }
		});
	  
	  btnConfirmar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
					GlobalApplication app = ((GlobalApplication) getApplicationContext());
					
					// Clearing before addAll makes the selection replace the item's complements
					// instead of adding to them; the note is likewise overwritten with the field's
					// text.
					app.getListaItens().get(getPosicao()).getListaComplemento().clear();
					app.getListaItens().get(getPosicao()).getListaComplemento().addAll(adapter.getListaItemSelecionado());
					app.getListaItens().get(getPosicao()).setObservacao(txtObs.getText().toString());
					
					// Table, group and seller go back to DetalheProdutoActivity; the position is
					// not passed on.
					Bundle params = new Bundle();
					Intent i = new Intent(getContexto(), DetalheProdutoActivity.class);
					params.putInt("mesa", numMesa);
					params.putInt("grupo", codGrupo);
					params.putInt("vendedor", codVendedor);
					i.putExtras(params);
					getContexto().startActivity(i);
					finish();
			}
		});
	  
	}
	
	
	
	
	@SuppressLint("NewApi") private void CarregarDadosIniciais(){
		Boolean isGrupoPersonalizado = false;
		GlobalApplication app = ((GlobalApplication) getApplicationContext());
		// Gives the item an empty list when it has none, so later reads and the adapter see a
		// list.
		if(app.getListaItens().get(getPosicao()).getListaComplemento() == null){
			app.getListaItens().get(getPosicao()).setListaComplemento(new ArrayList<ItemComplemento>());
		}
		lblProduto.setText(app.getListaItens().get(getPosicao()).getProduto().getDescricao());
		
		List<ItemComplemento> complementos = new ArrayList<ItemComplemento>(); 
		
		try
		{
			List<ItemComplemento> complementoDosProdutos = new ArrayList<ItemComplemento>();
			List<ItemComplemento> complementoDasObs = new ArrayList<ItemComplemento>();
			
			
			// Only the first group with the item's group code is used, because of the break after
			// its handling.
			for (Grupo grupoDoProduto : app.getListaGrupos())
			{
				if(codGrupo == grupoDoProduto.getCodigo())
				{	
					if(grupoDoProduto.getListaComplemento() != null && grupoDoProduto.getListaComplemento().size() > 0)
					{
						// Set even when none of the codes match a product; a group listing only
						// code 5, with no product 5 in any group, yields no products and still
						// skips the fallback.
						isGrupoPersonalizado = true;
						for (Complemento comp : grupoDoProduto.getListaComplemento())
						{
							Boolean adicionado = false;
							
							// For each complement code, the first product with that code across
							// all groups is used, and the adicionado flag stops the search over
							// further groups.
							for (Grupo grupoGeral : app.getListaGrupos())
							{
								if(!adicionado)
								{
									if(grupoGeral.getListaProduto() != null) 
									{
										for (Produto p : grupoGeral.getListaProduto())
										{
											if(p.getCodigo() == comp.getCodigo())
											{													
												complementoDosProdutos.add(adicionarItemComplementoGenerico(p));
												adicionado = true;
												break;
											}
										}
									}
								}
								else
									break;
							}		
						}			
					}
					// Group observation codes are matched only when the global observation list is
					// non-empty; otherwise the observation branch is skipped entirely.
					if (app.getListaObservacoes() != null && app.getListaObservacoes().size() > 0) 
					{
						if(grupoDoProduto.getListaObservacao() != null && grupoDoProduto.getListaObservacao().size() > 0)
						{	
							isGrupoPersonalizado = true;
							for (ComplementoObs comp : grupoDoProduto.getListaObservacao())
							{
								for (Observacao obs : app.getListaObservacoes()) 
								{
									if(comp.getCodigo() == obs.getCodigo()) 
									{	
										// An empty description skips the observation, but the
										// break still ends the search for that code.
										if(obs != null)
											if(!obs.getDescricao().isEmpty())
												complementoDasObs.add(adicionarItemComplementoGenerico(obs));
										break;
									}
								}
							}
						}
					}
					break;
				}
			}
			
			// Sem complementos próprios do grupo: usa todos os produtos de complemento e todas as observações
			if (!isGrupoPersonalizado)
			{
				// Every group is scanned with no break, so a complement product listed in two
				// groups is added twice.
				for (Grupo g : app.getListaGrupos())
				{
					if (g.getListaProduto() != null)
					{
						for (Produto p : g.getListaProduto())
						{
							if (p.isComplemento())
							{
								complementoDosProdutos.add(adicionarItemComplementoGenerico(p));
							}		
						}
						
					}
				}
				if (app.getListaObservacoes() != null && app.getListaObservacoes().size() > 0) 
				{
					for (Observacao obs : app.getListaObservacoes()) {
						if(obs != null)
							if(!obs.getDescricao().isEmpty())
								complementoDasObs.add(adicionarItemComplementoGenerico(obs));
					}
				}	
			}
			// The two lists are sorted apart, so products always come before observations in the
			// final list.
			Collections.sort(complementoDosProdutos, new ComplementoComparator());
			Collections.sort(complementoDasObs, new ComplementoComparator());
			
			// Each entry is copied again through the ItemComplemento overload before it goes into
			// complementos.
			for (ItemComplemento itProd : complementoDosProdutos)
				complementos.add(adicionarItemComplementoGenerico(itProd));
			for (ItemComplemento itObs : complementoDasObs)
				complementos.add(adicionarItemComplementoGenerico(itObs));
			}
		catch (Exception e) {
			// After a failure, complementos holds whatever was copied before it, and the shared
			// list below is still cleared and refilled from that.
			Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
		}
		
		complementos.removeAll(Collections.singleton(null));
		
		// The shared list is emptied and refilled in place rather than replaced, so code that
		// holds the same list object sees the new contents.
		app.getListaComplemento().clear();
		for(ItemComplemento it : complementos){
			if(it != null)
				app.getListaComplemento().add(it);
		}
	}
	
	/**
	 * Marks the item as a product and uses the product's first Tamanho object itself, not a copy,
	 * so it keeps that size's value; the unit is not set here.
	 */
	private ItemComplemento adicionarItemComplementoGenerico(Produto p) 
	{
		ItemComplemento novoItem = new ItemComplemento();
		novoItem.setId(p.getCodigo());
		novoItem.setDescricao(p.getDescricao());
		novoItem.setProduto(true);
		if(p.getListaTamanho() != null && p.getListaTamanho().size() > 0)
		{	
			novoItem.setTamanho(p.getListaTamanho().get(0));
		}
		return novoItem;
	}
	
	/**
	 * Observation items are marked as not products and get no size.
	 */
	private ItemComplemento adicionarItemComplementoGenerico(Observacao o)
	{	
			ItemComplemento novoItem = new ItemComplemento();
			novoItem.setId(o.getCodigo());
			novoItem.setDescricao(o.getDescricao());
			novoItem.setProduto(false);
			return novoItem;
	}
	
	/**
	 * Only id, description, the product flag and the size reference are carried over; the Tamanho
	 * object is shared with the source item.
	 */
	private ItemComplemento adicionarItemComplementoGenerico(ItemComplemento ic) {
		ItemComplemento novoItem = new ItemComplemento();
		novoItem.setId(ic.getId());
		novoItem.setDescricao(ic.getDescricao());
		novoItem.setProduto(ic.isProduto());
		if(ic.getTamanho() != null){
			novoItem.setTamanho(ic.getTamanho());
		}
		return novoItem;
	}

		
	/**
	 * Caches the activity itself, which serves as the context for starting DetalheProdutoActivity.
	 */
	public Context getContexto() {
		if (contexto == null) {
			contexto = this;
		}
		return contexto;
	}

	public Integer getPosicao() {
		return posicao;
	}

	public void setPosicao(Integer posicao) {
		this.posicao = posicao;
	}

}
