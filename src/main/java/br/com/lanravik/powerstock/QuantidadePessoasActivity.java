/*
 * Numeric keypad that records how many people sit at a table received as a serializable "mesa"
 * extra. Each keypad button funnels into TrataClickBotao: digits append up to four characters, "L"
 * removes the last character, and "O" validates and submits. On submit it stores the count in the
 * Mesa, replaces the saved table file and opens either sub-account selection or the group screen,
 * depending on the department config loaded once in onCreate. The seller code is forwarded
 * unchanged.
 */
package br.com.lanravik.powerstock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import br.com.lanravik.powerstock.converter.ConfigConverter;
import br.com.lanravik.powerstock.converter.GlobalConverter;
import br.com.lanravik.powerstock.converter.MesaConverter;
import br.com.lanravik.powerstock.entity.Config;
import br.com.lanravik.powerstock.entity.Mesa;
import br.com.lanravik.powerstock.util.Constante;
import br.com.lanravik.powerstock.util.Mensagem;

public class QuantidadePessoasActivity extends Activity {
	
	ProgressDialog dialog;	
	Button digitButton0, digitButton1, digitButton2, digitButton3, digitButton4,
		digitButton5, digitButton6, digitButton7, digitButton8, digitButton9, clearButton, okButton;
	
	TextView txtQuantidadePessoas;
	TextView txtTitulo;
	Context contexto;
	Config config;
	
	Mesa mesa;
	Integer inicioConta = 0;
	Integer fimConta = 0;
	Integer codigoVendedor = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quantidade_pessoas);
		
		//Inferface
		digitButton1 = (Button) findViewById(R.pessoas.btn1);
		digitButton2 = (Button) findViewById(R.pessoas.btn2);
		digitButton3 = (Button) findViewById(R.pessoas.btn3);
		digitButton4 = (Button) findViewById(R.pessoas.btn4);
		digitButton5 = (Button) findViewById(R.pessoas.btn5);
		digitButton6 = (Button) findViewById(R.pessoas.btn6);
		digitButton7 = (Button) findViewById(R.pessoas.btn7);
		digitButton8 = (Button) findViewById(R.pessoas.btn8);
		digitButton9 = (Button) findViewById(R.pessoas.btn9);
		digitButton0 = (Button) findViewById(R.pessoas.btn0);
		clearButton = (Button) findViewById(R.pessoas.btnLimpar);
		okButton = (Button) findViewById(R.pessoas.btnOk);
		txtTitulo = (TextView) findViewById(R.pessoas.txtTitulo);
		txtQuantidadePessoas = (TextView) findViewById(R.pessoas.txtQuantidadePessoas);
		
		Intent iMesa = getIntent();
		// Defaults to 0 when the caller sent no seller code.
		codigoVendedor = iMesa.getIntExtra("vendedor", 0);		
		mesa = (Mesa) iMesa.getSerializableExtra("mesa");
		// The "mesa" extra must be present. A count of 0 shows an empty field so typing starts
		// fresh instead of appending to "0".
		txtQuantidadePessoas.setText(String.valueOf(mesa.getNumeroPessoas()==0?"":mesa.getNumeroPessoas()));
		
		try {				
			ConfigConverter configConverter = new ConfigConverter();			
			// If reading fails, config stays null, and OK then goes on to the groups.
			config = configConverter.desserializar(getContexto());
		} 
		catch (Exception e) {
			// Reports the failure with a quick warning instead of aborting the screen.
			Mensagem.exibirMensagemRapida(Mensagem.TITULO_AVISO, Mensagem.ERRO_VERIFICAR_ARQUIVOS, getContexto());							
		}
		
		// Both padding adjustments are posted so they run after layout, when getWidth returns the
		// real width; a 200 px OK button gets 86 px of left padding.
		okButton.post(new Runnable() {
		    @Override
		    public void run() {
		        // Pega a largura do botão...
		        int tamanho = okButton.getWidth();
		        // Converte 43% da largura em pixels
		        int paddingPixel = (int)(tamanho * 0.43);
		        // Define o Padding para o botão okButton
		        okButton.setPadding(paddingPixel,okButton.getPaddingTop(), okButton.getPaddingRight(),okButton.getPaddingBottom());
		    }
		});		
		
		clearButton.post(new Runnable() {
		    @Override
		    public void run() {
		        // Pega a largura do botão...
		        int tamanho = clearButton.getWidth();
		        // Converte 35% da largura em pixels
		        int paddingPixel = (int)(tamanho * 0.35);
		        // Define o Padding para o botão clearButton
		        clearButton.setPadding(paddingPixel,clearButton.getPaddingTop(), clearButton.getPaddingRight(),clearButton.getPaddingBottom());
		    }
		});
		
		// Every digit button passes its own one-character literal; clear passes "L" and OK passes
		// "O".
		digitButton1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("1");				
			}
		});
		
		digitButton2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("2");				
			}
		});
		
		digitButton3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("3");				
			}
		});
		
		digitButton4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("4");				
			}
		});
		
		digitButton5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("5");				
			}
		});
		
		digitButton6.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("6");				
			}
		});
		
		digitButton7.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("7");				
			}
		});
		
		digitButton8.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("8");				
			}
		});
		
		digitButton9.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("9");				
			}
		});
		
		digitButton0.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("0");				
			}
		});

		clearButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("L");				
			}
		});
		
		okButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrataClickBotao("O");
			}
		});		
		
		
	}
	
	/**
	 * The != and == tests compare references, which works because every caller passes a string
	 * literal and equal literals are the same interned object. The branch also behaves as clear
	 * whenever clearButton is currently pressed.
	 */
	private void TrataClickBotao(String digito) {
		if (digito != "L" && !clearButton.isPressed())
		{		
			if(digito == "O")
			{
				// A blank field only shows the warning and stays on this screen.
				if(txtQuantidadePessoas.getText().toString().trim().equals("")) 
				{
					Mensagem.exibirMensagemRapida(Mensagem.TITULO_AVISO, Mensagem.AVISO_QUANTIDADE_PESSOAS_NAO_INFORMADA, this);
				}
				else
				{
					// At most four digits can be typed, so the value fits in an int; "9999" is the
					// largest possible.
					Integer numeroSelecionado = Integer.parseInt(txtQuantidadePessoas.getText().toString());
					// Inputs such as "0" or "000" parse to 0 and are rejected like an empty field.
					if(numeroSelecionado <= 0)
					{
						Mensagem.exibirMensagemRapida(Mensagem.TITULO_AVISO, Mensagem.AVISO_QUANTIDADE_PESSOAS_NAO_INFORMADA, this);
					}
					else {
						// Se o departamento solicitar sub-conta, levar para a selecao de mesa/comanda, senao para a tela de grupos
							Intent i;
							
							// A null config, left by a failed read in onCreate, leads to the group
							// screen.
							if(config != null && config.getDepartamento().isSolicitarSubConta()) {
								i = new Intent(QuantidadePessoasActivity.this, SelecaoMesaComandaActivity.class);
							}
							else 
							{
								i = new Intent(QuantidadePessoasActivity.this, GrupoActivity.class);
							}
							
							//setando o numero de pessoas
							mesa.setNumeroPessoas(numeroSelecionado);
							
							MesaConverter mesaConverter = new MesaConverter();
							
							try {
								
								// The stored table file is deleted before writing, so the new
								// serialization replaces the old one.
								GlobalConverter.excluirArquivo(getContexto(), Constante.ARQUIVO_MESA);								
								mesaConverter.serializar(mesa, getContexto());	
								i.putExtra("mesa",mesa);
								
							} catch (Exception e) {
								// If saving fails, the "mesa" extra is not added, but the next
								// screen is still opened with the seller code.
								Mensagem.exibirMensagem(Mensagem.TITULO_ERRO, Mensagem.ERRO_GRAVAR_MESA, getContexto());
							}
							
							i.putExtra("vendedor", codigoVendedor);
							
							startActivity(i);		
						
					}
				}
			}
			else
			{
				// Caps the field at four characters; with "123" shown, pressing 4 gives "1234" and
				// a fifth digit is ignored.
				if(txtQuantidadePessoas.getText().toString().length() < 4)
					txtQuantidadePessoas.setText(txtQuantidadePessoas.getText().toString() + digito);
			}
		}
		else {
			// Removes the last character and trims; pressing clear on an empty field does nothing.
			if(txtQuantidadePessoas.getText().toString().length() > 0)					
				txtQuantidadePessoas.setText(txtQuantidadePessoas.getText().toString().substring(0, txtQuantidadePessoas.getText().toString().length() - 1).trim());						
		}		
	}

	/**
	 * Caches the application context, which also backs the config and table file access in this
	 * activity.
	 */
	public Context getContexto() {		
		if(contexto == null)
		{
			contexto = getApplicationContext();			
		}		
		return contexto;
	}
}
