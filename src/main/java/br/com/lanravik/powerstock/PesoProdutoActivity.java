/*
 * Weight entry screen that sets the quantity of every item in the shared GlobalApplication list.
 * Digit buttons add to textoDigitado, and the display shows that value divided by 1000 with three
 * decimals. OK rejects a zero weight; otherwise it writes the weight to each item and opens
 * DetalheProdutoActivity with the table, group and seller codes. Clear resets the entry. The back
 * key empties the list and returns to GrupoActivity with the saved Mesa.
 */
package br.com.lanravik.powerstock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import br.com.lanravik.powerstock.converter.MesaConverter;
import br.com.lanravik.powerstock.entity.Config;
import br.com.lanravik.powerstock.entity.Item;
import br.com.lanravik.powerstock.entity.Mesa;
import br.com.lanravik.powerstock.util.GlobalApplication;
import br.com.lanravik.powerstock.util.Mensagem;

import java.text.DecimalFormat;

public class PesoProdutoActivity extends Activity {
	
	Button digitButton1;
	Button digitButton2;
	Button digitButton3;
	Button digitButton4;
	Button digitButton5;
	Button digitButton6;
	Button digitButton7;
	Button digitButton8;
	Button digitButton9;
	Button digitButton0;
	Button bLimpar;
	Button bOk;
	
	TextView txtPeso;
	TextView txtTitulo;
	
	Context contexto;	
	Config config;
	private GlobalApplication gApp;
	
	Integer totalMesas = 0;	
	Integer codigoVendedor = 0;
	Integer codigoMesa = 0;
	Integer codigoGrupo = 0;
	String textoDigitado = "";
	Double valorProduto = 0.0d;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peso_produto);
         
        digitButton1 = (Button) findViewById(R.peso.btn1);        
        digitButton2 = (Button) findViewById(R.peso.btn2);
        digitButton3 = (Button) findViewById(R.peso.btn3);
        digitButton4 = (Button) findViewById(R.peso.btn4);        
        digitButton5 = (Button) findViewById(R.peso.btn5);
        digitButton6 = (Button) findViewById(R.peso.btn6);
        digitButton7 = (Button) findViewById(R.peso.btn7);        
        digitButton8 = (Button) findViewById(R.peso.btn8);
        digitButton9 = (Button) findViewById(R.peso.btn9);
        digitButton0 = (Button) findViewById(R.peso.btn0);        
        bLimpar = (Button) findViewById(R.peso.btnLimpar);
        bOk = (Button) findViewById(R.peso.btnOk);
		txtPeso = (TextView) findViewById(R.peso.txtPeso);        
		txtTitulo = (TextView) findViewById(R.peso.txtTitulo);
        
		// The starting text uses a comma separator; TrataClickBotao replaces it with a dot before
		// parsing.
		txtPeso.setText("0,000");
        // Recupera a entidade gerada pela lista anterior
        Intent intent = getIntent();        
        // Missing extras default to 0.
        codigoVendedor = intent.getIntExtra("vendedor", 0);
		codigoGrupo = intent.getIntExtra("grupo", 0);
		codigoMesa = intent.getIntExtra("mesa", 0);
		try{
			GlobalApplication app = (GlobalApplication)getContexto().getApplicationContext();
			if(app.getListaItens().size() > 0){
				for(Item prod : app.getListaItens()){
					if(prod.getProduto().getListaTamanho().size() > 0){
						// Overwritten on each pass, so the price kept is the first size of the
						// last item that has any sizes.
						valorProduto = prod.getProduto().getListaTamanho().get(0).getValor();
					}
				}			
			}
		}
		catch(Exception e){
			Mensagem.exibirMensagemRapida("Acme - Aviso", Mensagem.ERRO_GENERICO, this);
		}
        // Keeps the soft keyboard hidden; input comes only from the on-screen buttons.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// After layout, the left padding is set to 35% of the button width, e.g. 200px gives 70px.
		bOk.post(new Runnable() {
			public void run() {
				int tamanho = bOk.getWidth();
				int paddingPixel = (int)(tamanho * 0.35);
				bOk.setPadding(paddingPixel, bOk.getPaddingTop(), bOk.getPaddingRight(), bOk.getPaddingBottom());
			}
		});

		bLimpar.post(new Runnable() {
			public void run() {
				int tamanho = bLimpar.getWidth();
				int paddingPixel = (int)(tamanho * 0.35);
				bLimpar.setPadding(paddingPixel, bLimpar.getPaddingTop(), bLimpar.getPaddingRight(), bLimpar.getPaddingBottom());
			}
		});
		
        //click event para digitButton1 
        digitButton1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("1");
			}
		});
        
        //click event para digitButton2
        digitButton2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("2");
			}
		});
        
        //click event para digitButton3
        digitButton3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("3");			
			}
		});
        
        //click event para digitButton4
        digitButton4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("4");
			}
		});
        
        //click event para digitButton5
        digitButton5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("5");	
			}
		});
        
        //click event para digitButton6
        digitButton6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("6");
			}
		});
        
        //click event para digitButton7
        digitButton7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("7");
			}
		});
        
        //click event para digitButton8
        digitButton8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("8");					
			}
		});
        
        //click event para digitButton9 
        digitButton9.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("9");
			}
		});
        
        //click event para digitButton0
        digitButton0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("0");					
			}
		});
        
        //click event para bLimpar
        bLimpar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("L");					
			}
		});
        
        //click event para bOk
        bOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				TrataClickBotao("O");					
			}
		});   
  
    };
    
    /**
     * Programa o botão voltar. Permite o retorno para a tela de grupos.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		getApp().getListaItens().clear();
    		Bundle params = new Bundle();
    		MesaConverter converter = new MesaConverter();
    		Mesa mesaAberta = new Mesa();
    		try{
    			// A failed read leaves the empty Mesa created above, so an object is still passed
    			// on.
    			mesaAberta = converter.desserializar(getContexto());
    		}
    		catch(Exception e){}
    		// Chama a activity que lista os Grupos de Produtos
			Intent i = new Intent(this, GrupoActivity.class);
			i.putExtra("mesa", mesaAberta);
			// Group and seller go in through the bundle, while the Mesa goes in as its own extra.
			params.putInt("grupo", codigoGrupo);
			params.putInt("vendedor", codigoVendedor);	
			i.putExtras(params);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
	private void TrataClickBotao(String digito) {
		// Compares by reference; it matches because the handlers pass the same literals, which
		// Java interns. A string built at runtime would not match.
		if (digito == "L") { //LIMPAR
			txtPeso.setText("0,000");
			textoDigitado = "";
		}
		else{
			if (digito == "O") {
				// A zero weight is rejected, whichever decimal separator the display uses.
				if (Double.parseDouble(txtPeso.getText().toString().replace(",", ".")) == 0) {
					Mensagem.exibirMensagemRapida("Acme - Aviso", Mensagem.AVISO_DADOS_INVALIDOS, this);
				}
				else{							
					GlobalApplication app = (GlobalApplication)getContexto().getApplicationContext();
					// With an empty list nothing happens, and the screen stays open.
					if(app.getListaItens().size() > 0){
						for(Item prod : app.getListaItens()){
							// Every item receives the same weight, e.g. display "1,250" gives
							// quantity 1.25.
							prod.setQuantidade(Double.parseDouble(txtPeso.getText().toString().replace(",", ".")));
						}
						Bundle params = new Bundle();
						// Chama a activity que lista os detalhes do Grupo do Produto
						Intent i  = new Intent(contexto, DetalheProdutoActivity.class);
						params.putInt("mesa", codigoMesa);
						params.putInt("grupo", codigoGrupo);
						params.putInt("vendedor", codigoVendedor);	
						i.putExtras(params);
		    			startActivity(i);
		    			finish();
					}
				}
			}
			else { //INSERIR PESO
				txtPeso.setText(montaMascara(digito));
			}
		}
	}
	
	private String montaMascara(String digito){
		String novaMascara = "";
		
		// Digits accumulate, and the value is read as thousandths, e.g. "1","2","5","0" gives 1250
		// / 1000 = 1.25, shown as "1,250" or "1.250" depending on locale.
		textoDigitado += digito;		
		novaMascara = String.valueOf(Double.parseDouble(textoDigitado)/1000);
		
		//Formata a máscara
		DecimalFormat df = new DecimalFormat("0.000");
		
		return df.format(Double.parseDouble(novaMascara));			
	}
	
	
	public Context getContexto(){
		if (contexto == null){
			contexto = getApplicationContext();
		}
		return contexto;
	}
	
	private GlobalApplication getApp(){
		if (gApp == null){
			gApp = (GlobalApplication) getApplicationContext();
		}
		return gApp;
	}
	
	
}
