/*
 * Lets the user key in a table or comanda number of up to four digits, checks it against the
 * department's configured range, and opens the next ordering screen for it. TrataClickBotao gets
 * every keypad tap and is the only place that starts the OK flow. If a people count or sub-account
 * prompt is configured, a ResumoMesaTask lookup runs first and its result comes back through
 * retornoConsultaResumoMesa. Otherwise chamarProximaTela is called directly. chamarProximaTela
 * then updates or replaces the stored Mesa and picks the next activity from the same config flags.
 */
package br.com.lanravik.powerstock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.lanravik.powerstock.converter.ConfigConverter;
import br.com.lanravik.powerstock.converter.GlobalConverter;
import br.com.lanravik.powerstock.converter.MesaConverter;
import br.com.lanravik.powerstock.entity.Config;
import br.com.lanravik.powerstock.entity.Mesa;
import br.com.lanravik.powerstock.entity.SubConta;
import br.com.lanravik.powerstock.task.ResumoMesaTask;
import br.com.lanravik.powerstock.util.Constante;
import br.com.lanravik.powerstock.util.GlobalApplication;
import br.com.lanravik.powerstock.util.Mensagem;

import java.util.ArrayList;
import java.util.List;

public class SelecaoMesaActivity extends Activity  {
	Button bLimpar, bOk;
	TextView txtMesa, txtTitulo;
	Button digitButton0, digitButton1, digitButton2;
	Button digitButton3, digitButton4, digitButton5;
    Button digitButton6, digitButton7, digitButton8;
    Button digitButton9;
    Context contexto;
    Config config;
    ProgressDialog dialog;
    /**
     * Both bounds stay 0 when the config is missing or fails to load. No number passes the range
     * check then, as the config is needed to go on.
     */
    Integer inicioConta = 0;
    Integer fimConta = 0;
    /**
     * Seller code taken from the "vendedor" extra, with 0 when it is absent, and forwarded
     * unchanged to whichever screen comes next.
     */
    Integer codigoVendedor = 0;
    
    /**
     * Numbers in this list are rejected with the same warning as an out-of-range number, even when
     * they fall inside inicioConta..fimConta.
     */
    private List<Integer> comandasBloqueadas = new ArrayList<Integer>();
    
       
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.selecao_mesa);
		
		digitButton1 = (Button) findViewById(R.mesa.btn1);
		digitButton2 = (Button) findViewById(R.mesa.btn2);
        digitButton3 = (Button) findViewById(R.mesa.btn3);
        digitButton4 = (Button) findViewById(R.mesa.btn4);
        digitButton5 = (Button) findViewById(R.mesa.btn5);
        digitButton6 = (Button) findViewById(R.mesa.btn6);
        digitButton7 = (Button) findViewById(R.mesa.btn7);
        digitButton8 = (Button) findViewById(R.mesa.btn8);
        digitButton9 = (Button) findViewById(R.mesa.btn9);
        digitButton0 = (Button) findViewById(R.mesa.btn0);
        bLimpar = (Button) findViewById(R.mesa.btnLimpar);
        bOk = (Button) findViewById(R.mesa.btnOk);
        txtMesa = (TextView) findViewById(R.mesa.txtNumeroMesa);
        txtTitulo = (TextView) findViewById(R.mesa.txtTitulo);
        txtMesa.setText(""); //<- Pra zerar...
        
        codigoVendedor = getIntent().getIntExtra("vendedor", 0);
        
        try
        {
        	GlobalApplication global = ((GlobalApplication)getApplicationContext());
        	
        	// A null config leaves the title as laid out and both bounds at 0. A config whose
        	// department getter fails throws here and falls through to the catch below.
        	config = new ConfigConverter().desserializar(getContexto());
        	if (config != null){
        		// An empty custom label falls back to a built-in title chosen by the comanda flag.
        		// A non-empty one also goes into GlobalApplication, so later screens can read the
        		// same wording.
        		if( "".equals(config.getDepartamento().getLabelConta())) 
    			{
    				if (config.getDepartamento().isComanda() == true)
    					txtTitulo.setText("Número da Comanda");
    				else
    					txtTitulo.setText("Número da Mesa");
    			}
    			else
    			{
    			    txtTitulo.setText(config.getDepartamento().getLabelConta());
    			    global.setDescricaoConta( config.getDepartamento().getLabelConta() );
    			}
        		
        		inicioConta = config.getDepartamento().getInicioConta();
                fimConta = config.getDepartamento().getFimConta();
        	}
        	
        }
        catch(Exception ex)
        {
        	Mensagem.exibirMensagemRapida(Mensagem.TITULO_AVISO, Mensagem.ERRO_VERIFICAR_ARQUIVOS, getContexto());
        }

        // post defers this until after layout, when getWidth returns the real width rather than 0.
        // For example, a 200px wide OK button gets 86px of left padding (200 × 0.43), and a 200px
        // Limpar gets 70px (× 0.35).
        bOk.post(new Runnable() {
            @Override
            public void run() {
                int tamanho = bOk.getWidth();
                int paddingPixel = (int) (tamanho * 0.43);
                
                bOk.setPadding(paddingPixel, bOk.getPaddingTop(), bOk.getPaddingRight(), bOk.getPaddingBottom());
            }
        });
        
        bLimpar.post(new Runnable() {
            @Override
            public void run() {
                int tamanho = bLimpar.getWidth();
                int paddingPixel = (int) (tamanho * 0.35);
                
                bLimpar.setPadding(paddingPixel, bLimpar.getPaddingTop(), bLimpar.getPaddingRight(), bLimpar.getPaddingBottom());
                
            }
        });
        
        // Each digit button passes its digit as a one-character string. Limpar and OK pass the
        // codes "L" and "O" to the same handler.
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
            	//limpar
            	TrataClickBotao("L");
            }
        });
        
        bOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	//ok
            	TrataClickBotao("O");
            }
        });

        
	}
	
	/**
	 * Dispatches one keypad code: "L" deletes, "O" validates and moves on, and anything else is
	 * appended as a digit.
	 */
	private void TrataClickBotao(String digito)
	{
		// The == check compares references. It works only because every caller passes a string
		// literal, and equal literals are the same interned object. A digit tap while Limpar is
		// held down also takes this delete branch.
		if (digito == "L" || bLimpar.isPressed()) //Se o botao apagar for pressionado, remove ultimo caractere
		{
			
			if (txtMesa.getText().toString().length() > 0) 
			{
				txtMesa.setText(txtMesa.getText().toString().substring(0, txtMesa.getText().toString().length()-1).trim());
			}
		}
		else
		{
			if (digito == "O") 
			{
				if (txtMesa.getText().toString().trim().equals("")) //Validacao para nao avancar sem informar o numero da mesa ou comanda
				{
					 Mensagem.exibirMensagemRapida(Mensagem.TITULO_AVISO, Mensagem.AVISO_MESA_NAO_PERMITIDA, this);
				}
				else
				{					
					// parseInt cannot overflow or see non-digits here, because the field is filled
					// only by the keypad, capped at 4 digits, so 9999 at most.
					Integer numeroSelecionado = Integer.parseInt(txtMesa.getText().toString());

					// Both bounds are inclusive: with inicioConta 1 and fimConta 50, 50 is
					// accepted and 51 is rejected.
					if (config != null && numeroSelecionado >= inicioConta && numeroSelecionado <= fimConta) {
					
						if (comandasBloqueadas.contains(numeroSelecionado)) {
							Mensagem.exibirMensagemRapida(Mensagem.TITULO_AVISO, Mensagem.AVISO_MESA_NAO_PERMITIDA, this);
						} else {

							// A lookup is needed only when one of these prompts is on. The
							// non-cancelable dialog stays up until retornoConsultaResumoMesa
							// dismisses it, or until the catch below does when starting the task
							// throws.
							if (config.isSolicitarQuantidadePessoas()
									|| config.getDepartamento().isSolicitarSubConta()) {
								dialog = ProgressDialog.show(SelecaoMesaActivity.this, Mensagem.TITULO_DIALOG,
										"Consultando dados da mesa !!");
								dialog.setIcon(R.drawable.ic_launcher);
								dialog.setCancelable(false);

								try {
									ResumoMesaTask resumoTask = new ResumoMesaTask(SelecaoMesaActivity.this);
									// The task gets two string arguments in this order: the
									// webservice value from config, then the selected number.
									resumoTask.execute(new String[] { config.getWebserviceCompleto(), numeroSelecionado.toString() });
								} catch (Exception e) {
									dialog.dismiss();
								}
							} else {
								// Without a lookup, the next screen gets 1 person, no sub-account
								// list and sucessoNaConsulta false.
								chamarProximaTela(numeroSelecionado, 1, null, false);
							}
						}
					}
					else
					{
						Mensagem.exibirMensagemRapida(Mensagem.TITULO_AVISO, Mensagem.AVISO_MESA_NAO_PERMITIDA, this);
					}


				}
				
				
			}
			else
			{	
				if (txtMesa.getText().toString().length() < 4) // Validacao para nao acrescentar mais que 4 caracteres
				{
					txtMesa.setText(txtMesa.getText().toString() + digito);
				}
			}			
		}
	}

	
	
	public Context getContexto()
	{
		if (this.contexto == null)
			contexto = this.getApplicationContext();
		return contexto;
	}
	
	/**
	 * Dismisses the dialog shown in TrataClickBotao. dialog is assigned only in that lookup
	 * branch, so this must not run before it. The lookup result then goes on to chamarProximaTela.
	 */
	public void retornoConsultaResumoMesa(boolean sucessoNaConsulta, int numeroMesa, int numeroPessoas, List<SubConta> listaSubContas){
		dialog.dismiss();
		chamarProximaTela(numeroMesa, numeroPessoas, listaSubContas, sucessoNaConsulta);
	}
	
	/**
	 * Reuses the stored Mesa when its account number matches. Otherwise it builds a new one,
	 * deletes the old file first so only this Mesa stays stored, and saves it. The number for a
	 * new Mesa is read again from txtMesa, not from numeroDaMesa.
	 */
	private void chamarProximaTela(int numeroDaMesa, int numeroPessoas, List<SubConta> listaSubContas, boolean sucessoNaConsulta){

		
		MesaConverter converter = new MesaConverter(); 
		Mesa mesaAberta = new Mesa();

		try {
			// If reading fails, an error is shown and mesaAberta stays the blank Mesa created
			// above.
			mesaAberta = converter.desserializar(getContexto());
		} catch (Exception e) {
			Mensagem.exibirMensagem(Mensagem.TITULO_ERRO, Mensagem.ERRO_VERIFICAR_MESA, getContexto());
		}
		
		if(mesaAberta != null && mesaAberta.getNumeroConta() == numeroDaMesa){
			mesaAberta.setNumeroPessoas(numeroPessoas);
			mesaAberta.carregarListaSubConta(listaSubContas);
		}else{
			try {
				mesaAberta = new Mesa();
				mesaAberta.setNumeroConta(Integer.parseInt(txtMesa.getText().toString()));
				mesaAberta.setListaItemMesa(new ArrayList<>());
				mesaAberta.setNumeroPessoas(numeroPessoas);
				mesaAberta.carregarListaSubConta(listaSubContas);
				
				//remove a mesa anterior
				GlobalConverter.excluirArquivo(getContexto(), Constante.ARQUIVO_MESA);
				converter.serializar(mesaAberta, getContexto());
			} catch (Exception e) {
				Mensagem.exibirMensagem(Mensagem.TITULO_ERRO, Mensagem.ERRO_GRAVAR_MESA, getContexto());
			}
		}
		
		Intent i;
		
		// config is non-null here, because both callers are reached only after the range check
		// that requires it. For example, with the people prompt on, a successful lookup and the
		// sub-account prompt on, this goes to SelecaoMesaComandaActivity. A failed lookup goes to
		// QuantidadePessoasActivity.
		if(config.isSolicitarQuantidadePessoas() && !sucessoNaConsulta ){
			i = new Intent(this, QuantidadePessoasActivity.class);	
		}else{
			if (config.getDepartamento().isSolicitarSubConta()){
				i = new Intent(this, SelecaoMesaComandaActivity.class);
			}else{
				i = new Intent(this,  GrupoActivity.class);
			}			      			
		}
		
		// The receiving screen reads this extra with getSerializableExtra.
		i.putExtra("mesa", mesaAberta);
		i.putExtra("vendedor", codigoVendedor);
		startActivity(i);
	}

		
}
