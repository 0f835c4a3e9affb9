/*
 * Second step after a table is chosen: the user enters a sub-account, typed or tapped from tags of
 * those already on the Mesa. The Mesa and seller code come in through the intent. The config
 * supplies the title and the numeric range. On OK, an all-digit entry must fall inside
 * inicioSubConta..fimSubConta, while any other text is accepted as typed. The Mesa, passed in or
 * read from storage, gets the text as its sub-account, is saved again, and goes to GrupoActivity.
 * An input filter drops blacklisted characters as they are typed.
 */
package br.com.lanravik.powerstock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import br.com.lanravik.powerstock.converter.ConfigConverter;
import br.com.lanravik.powerstock.converter.MesaConverter;
import br.com.lanravik.powerstock.entity.Config;
import br.com.lanravik.powerstock.entity.Mesa;
import br.com.lanravik.powerstock.entity.SubConta;
import br.com.lanravik.powerstock.util.Constante;
import br.com.lanravik.powerstock.util.Mensagem;

import java.util.List;

public class SelecaoMesaComandaActivity extends Activity {

	Button bLimpar, bOk;
	EditText txtMesa;
	TextView txtTitulo;
	Button digitButton0, digitButton1, digitButton2;
	Button digitButton3, digitButton4, digitButton5;
	Button digitButton6, digitButton7, digitButton8;
	Button digitButton9;
	
	LinearLayout painelTags;
    
	Context contexto;
	Config config;
	/**
	 * Both stay 0 without a config. Then only one character can be keyed ("0".length()), and only
	 * the number 0 passes the range check.
	 */
	Integer inicioSubConta = 0;
	Integer fimSubConta = 0;
	Integer codigoVendedor = 0;
	
	Mesa mesa;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.selecao_mesa_comanda);

		digitButton1 = (Button) findViewById(R.mesaComanda.btn1);
		digitButton2 = (Button) findViewById(R.mesaComanda.btn2);
		digitButton3 = (Button) findViewById(R.mesaComanda.btn3);
		digitButton4 = (Button) findViewById(R.mesaComanda.btn4);
		digitButton5 = (Button) findViewById(R.mesaComanda.btn5);
		digitButton6 = (Button) findViewById(R.mesaComanda.btn6);
		digitButton7 = (Button) findViewById(R.mesaComanda.btn7);
		digitButton8 = (Button) findViewById(R.mesaComanda.btn8);
		digitButton9 = (Button) findViewById(R.mesaComanda.btn9);
		digitButton0 = (Button) findViewById(R.mesaComanda.btn0);
		bLimpar = (Button) findViewById(R.mesaComanda.btnLimpar);
		bOk = (Button) findViewById(R.mesaComanda.btnOk);
		txtTitulo = (TextView) findViewById(R.mesaComanda.txtTitulo);
		txtMesa = (EditText) findViewById(R.mesaComanda.txtNumeroMesa);
		// filter is a field initializer, so it is already built before onCreate runs.
		txtMesa.setFilters(new InputFilter[] { filter });
		painelTags = (LinearLayout) findViewById(R.mesaComanda.painelTags);
		txtMesa.setText(""); 

		Intent iMesa = getIntent();
		codigoVendedor = iMesa.getIntExtra("vendedor", 0);
		// May be null when the extra is missing. In that case OK loads the Mesa from storage
		// instead.
		mesa = (Mesa)iMesa.getSerializableExtra("mesa"); 
		
		try {

			config = new ConfigConverter().desserializar(getContexto());
			if (config != null) {
				txtTitulo.setText(config.getDepartamento().getLabelSubConta());
				inicioSubConta = config.getDepartamento().getInicioSubConta();
				fimSubConta = config.getDepartamento().getFimSubConta();
			}

			
			//Se retornou da tela de pedidos, mostra as subcontas
			if(mesa != null && mesa.getListaSubConta()!= null)
			{
				montarListaDeTags(mesa.getListaSubConta());
			}
			
		} catch (Exception e) {
			Mensagem.exibirMensagem(Mensagem.TITULO_ERRO, Mensagem.ERRO_VERIFICAR_ARQUIVOS,
					getContexto());
		}

		// Padding is set after layout, when widths are known: 0.43 of the width for OK and 0.30
		// for Limpar. A 200px Limpar gets 60px.
		bOk.post(new Runnable() {
			@Override
			public void run() {
				int tamanho = bOk.getWidth();
				int paddingPixel = (int) (tamanho * 0.43);

				bOk.setPadding(paddingPixel, bOk.getPaddingTop(),
						bOk.getPaddingRight(), bOk.getPaddingBottom());
			}
		});

		bLimpar.post(new Runnable() {
			@Override
			public void run() {
				int tamanho = bLimpar.getWidth();
				int paddingPixel = (int) (tamanho * 0.30);

				bLimpar.setPadding(paddingPixel, bLimpar.getPaddingTop(),
						bLimpar.getPaddingRight(), bLimpar.getPaddingBottom());

			}
		});

		digitButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TrataClickBotao("1");
			}
		});

		digitButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TrataClickBotao("2");
			}
		});

		digitButton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TrataClickBotao("3");
			}
		});

		digitButton4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TrataClickBotao("4");
			}
		});

		digitButton5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TrataClickBotao("5");
			}
		});

		digitButton6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TrataClickBotao("6");
			}
		});

		digitButton7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TrataClickBotao("7");
			}
		});

		digitButton8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TrataClickBotao("8");
			}
		});

		digitButton9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TrataClickBotao("9");
			}
		});

		digitButton0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TrataClickBotao("0");
			}
		});

		bLimpar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// limpar
				TrataClickBotao("L");
			}
		});

		bOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ok
				TrataClickBotao("O");
			}
		});

		
		// Enter on the soft or hard keyboard acts like OK. Returning false lets the key event
		// continue to its default handling.
		txtMesa.setOnKeyListener(new View.OnKeyListener() {
			
	        @Override
	        public boolean onKey(View v, int keyCode, KeyEvent event) {
	            if (event.getAction() == KeyEvent.ACTION_DOWN) {
	                switch (keyCode) {
	                case KeyEvent.KEYCODE_ENTER:
	                	TrataClickBotao("O");
	                    break;
	                default:
	                    break;
	                }
	            }
	            return false;
	        }
	    });    
	
    }

	/**
	 * Lays the tags out like wrapped text. Rows are filled left to right until the running width
	 * reaches the screen width minus 20px, then a new row starts. Tags with a null description are
	 * skipped. The last row is added after the loop, so an empty list still adds one empty row.
	 */
	private void montarListaDeTags(List<SubConta> listaSubContas) {

		Display display = getWindowManager().getDefaultDisplay();
		painelTags.removeAllViews();

        //um jeito de usar algo parecido com o metodo "getSize(Size)" do tablet na média dos celulares android
        int maxWidth;
        
        // getSize exists only from API 13. Older devices use the width getter from the Display
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            
            maxWidth = size.x -20; 
        }else{
            maxWidth = display.getWidth() -20;
        	
        }         

		LinearLayout newLL = new LinearLayout(getContexto());
		newLL.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		newLL.setGravity(Gravity.LEFT);
		newLL.setOrientation(LinearLayout.HORIZONTAL);
  
		int widthSoFar = 0;
		TextView tv;

		for(SubConta item : listaSubContas) {
 
			if (item.getDescricao() != null) {

				tv = new TextView(this);

				final String valorItem = item.getDescricao();
				tv.setText(item.getDescricao());
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContexto().getResources().getDimension(R.dimen.fonte_tag_subconta));
				Log.d(Constante.TAG_DEBUG,"Tamanho fonte: " + getContexto().getResources().getDimension(R.dimen.fonte_tag_subconta) );

                tv.setBackground(getContexto().getResources().getDrawable(R.drawable.efeito_tag_textview));
				
				tv.setTextColor(getContexto().getResources().getColor(R.color.fonte_botao));
				tv.setTypeface(null, Typeface.BOLD);

				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);				
				lp.setMargins(2, 1, 2, 1);
				tv.setLayoutParams(lp);

				// Descriptions shorter than 4 characters are widened to the width of "0000" plus
				// padding, so short tags share one size.
				float d = tv.getPaint().measureText("0000");
				if (valorItem.length() < 4) tv.setWidth(tv.getPaddingLeft() + tv.getPaddingRight() + (int) d);
				tv.setGravity(Gravity.CENTER);

				// A tap copies the tag's text into the field as is, without the keypad's length
				// limit.
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// na txtMesa atribui o texto/valor do item clicado
						txtMesa.setText(valorItem);
					}
				});
				

                // measure(0, 0) uses the UNSPECIFIED spec, giving the tag's natural width before
                // it is attached to a parent.
                tv.measure(0, 0);
                newLL.measure(0, 0);
                				
				// mede a largura
				widthSoFar += tv.getMeasuredWidth() + 4 ;

				// quebra linha
				if (widthSoFar >=  maxWidth) {

					// Example with maxWidth 700 and tags 150px wide: the running total goes 154,
					// 308, 462, 616, 770. The fifth tag reaches the limit, so it starts a new row
					// and the total resets to 150, its width without the 4px of margins.
					painelTags.addView(newLL);

					// nova linha
					newLL = new LinearLayout(getContexto());

					newLL.setLayoutParams(new LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					newLL.setOrientation(LinearLayout.HORIZONTAL);
					newLL.setGravity(Gravity.LEFT);

					newLL.addView(tv);

					widthSoFar = tv.getMeasuredWidth(); 
				} else {
					newLL.addView(tv);
				}
                
                
			}
		}// fim do for
		painelTags.addView(newLL);
		
	}
	
	
	
	
	
	
	/**
	 * Handles the same "L", "O" and digit codes as the table screen; the == check works on
	 * interned literals as it does there. Deleting here does not trim, and afterwards the cursor
	 * is moved to the end of the text.
	 */
	@SuppressLint("NewApi")
	private void TrataClickBotao(String digito) {
		if (digito == "L" || bLimpar.isPressed()) // Se o botao apagar for
													// pressionado, remove
													// ultimo caractere
		{

			if (txtMesa.getText().toString().length() > 0) {
				txtMesa.setText(txtMesa
						.getText()
						.toString()
						.substring(0, txtMesa.getText().toString().length() - 1)
						);  
						txtMesa.setSelection(txtMesa.getText().length());
	
			}
		} else {
			if (digito == "O") {
				if (txtMesa.getText().toString().isEmpty()) // Validacao para
															// nao avancar sem
															// informar o numero
															// da mesa ou
															// comanda
				{

					Mensagem.exibirMensagemRapida(Mensagem.TITULO_AVISO,
							Mensagem.AVISO_NENHUM_NUMERO, this);
				} else {
					
					
					try {
						String descricaoSubConta = txtMesa.getText().toString();
						boolean subContaPermitida = true;
						
						// Only all-digit text is range-checked. "A12" skips the check and is
						// accepted, while "007" parses to 7. Digits too long for an int, such as
						// "99999999999", make parseInt throw, and the outer catch shows the
						// not-allowed warning.
						if (descricaoSubConta.matches("[0-9]+")){						
							
							int numeroSubConta = Integer.parseInt(descricaoSubConta);									
							if (numeroSubConta < inicioSubConta || numeroSubConta > fimSubConta){
								subContaPermitida = false;
							}	
						}
						

						if (!subContaPermitida)
						{
							Mensagem.exibirMensagemRapida(Mensagem.TITULO_AVISO, Mensagem.AVISO_MESA_NAO_PERMITIDA, this);
						}
						else
						{
							MesaConverter converter = new MesaConverter(); 
							Intent i = new Intent(this, GrupoActivity.class);
							
							// The stored Mesa is read only when none came in the intent. If it is
							// still null, GrupoActivity starts without a "mesa" extra.
							if(mesa==null)
							{
								try
								{
									mesa = converter.desserializar(getContexto());
								}
								catch(Exception ex)
			    				{						
									Mensagem.exibirMensagem(Mensagem.TITULO_ERRO, Mensagem.ERRO_VERIFICAR_MESA, getContexto());
			    				}
							}
														
								if (mesa!= null)
								{
									// The sub-account number is reset to "0" and the raw entered
									// text is kept. The Mesa is saved before moving on, so the
									// file matches what goes in the intent.
									mesa.setNumeroSubConta("0");
									mesa.setTextoInformadoSubConta(descricaoSubConta);
								
									try
									{											
										converter.serializar(mesa, getContexto());
									}
									catch(Exception ex)
				    				{						
										Mensagem.exibirMensagem(Mensagem.TITULO_ERRO, Mensagem.ERRO_GRAVAR_MESA, getContexto());
			    						ex.printStackTrace();
				    				}						
								
									i.putExtra("mesa", mesa);
								}
							
							i.putExtra("vendedor", codigoVendedor);		
							startActivity(i);
						}	
					}
					catch (Exception ex){
						Mensagem.exibirMensagemRapida(Mensagem.TITULO_AVISO, Mensagem.AVISO_MESA_NAO_PERMITIDA, this);
					}
				}
			}
			else {

				// Validacao para nao acrescentar mais caracteres que os digitos do fim da subconta
				if (txtMesa.getText().toString().length() < fimSubConta
						.toString().length()) {
					txtMesa.setText(txtMesa.getText().toString() + digito);
				}
			}
		}
	}

	/**
	 * Fetches the application context once and caches it for later calls.
	 */
	public Context getContexto() {
		if (this.contexto == null)
			contexto = this.getApplicationContext();
		return contexto;
	}

	
	/**
	 * Characters the filter refuses to accept from typing.
	 */
	private String blackList = "~#^|$%&*!<>'\"";
	/**
	 * Treats the whole inserted text as one string and drops it when that string occurs inside
	 * blackList. Returning null keeps the input unchanged. A single typed '#' is removed, while a
	 * pasted "a#" is not contained in blackList and is kept.
	 */
	private InputFilter filter = new InputFilter() {
	  public CharSequence filter(CharSequence source, int start, int end,
	                             Spanned dest, int dstart, int dend) {
	    if (source != null && blackList.contains(("" + source))) {
	      return "";
	    }
	    return null;
	  }
	};

	
    
	
}
