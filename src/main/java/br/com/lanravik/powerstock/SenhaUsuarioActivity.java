/*
 * Collects a four-digit PIN from ten digit buttons, filling one of four circle indicators per
 * digit, and at the fourth digit checks it against the users in the stored Sistema. A match stores
 * the user's vendedor and usuario codes in GlobalApplication and opens SelecaoMesaActivity, and a
 * mismatch shows a dialog that must be dismissed with OK. The typed PIN lives in senhaDigitada,
 * and each exit path resets it and the circles to empty so the next press starts a new attempt.
 * Config is loaded lazily and cached by getConfig.
 */
package br.com.lanravik.powerstock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import br.com.lanravik.powerstock.converter.ConfigConverter;
import br.com.lanravik.powerstock.converter.SistemaConverter;
import br.com.lanravik.powerstock.entity.Config;
import br.com.lanravik.powerstock.entity.Sistema;
import br.com.lanravik.powerstock.entity.Usuario;
import br.com.lanravik.powerstock.util.Constante;
import br.com.lanravik.powerstock.util.GlobalApplication;
import br.com.lanravik.powerstock.util.Mensagem;

public class SenhaUsuarioActivity extends Activity {

	Button digitButton0, digitButton1, digitButton2, digitButton3,
			digitButton4, digitButton5, digitButton6, digitButton7,
			digitButton8, digitButton9;

	ImageView circulo1, circulo2, circulo3, circulo4;

	String novoDigito;
	/**
	 * Starts empty and is cleared after a match, a rejected PIN or a check that could not be made,
	 * so each attempt begins at length zero.
	 */
	String senhaDigitada = "";

	/**
	 * Set lazily to this activity by getContexto.
	 */
	Context contexto;
	/**
	 * Loaded on first use by getConfig and reused afterwards.
	 */
	private Config config;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.senha_usuario);

		digitButton1 = (Button) findViewById(R.senha.btn1);
		digitButton2 = (Button) findViewById(R.senha.btn2);
		digitButton3 = (Button) findViewById(R.senha.btn3);
		digitButton4 = (Button) findViewById(R.senha.btn4);
		digitButton5 = (Button) findViewById(R.senha.btn5);
		digitButton6 = (Button) findViewById(R.senha.btn6);
		digitButton7 = (Button) findViewById(R.senha.btn7);
		digitButton8 = (Button) findViewById(R.senha.btn8);
		digitButton9 = (Button) findViewById(R.senha.btn9);
		digitButton0 = (Button) findViewById(R.senha.btn0);

		circulo1 = (ImageView) findViewById(R.senha.imageSenha1);
		circulo2 = (ImageView) findViewById(R.senha.imageSenha2);
		circulo3 = (ImageView) findViewById(R.senha.imageSenha3);
		circulo4 = (ImageView) findViewById(R.senha.imageSenha4);

		digitButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				System.out.println("botao 1");
				trataClickBotao("1");
			}
		});
		digitButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				trataClickBotao("2");
			}
		});
		digitButton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				trataClickBotao("3");
			}
		});
		digitButton4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				trataClickBotao("4");
			}
		});
		digitButton5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				trataClickBotao("5");
			}
		});
		digitButton6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				trataClickBotao("6");
			}
		});
		digitButton7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				trataClickBotao("7");
			}
		});
		digitButton8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				trataClickBotao("8");
			}
		});
		digitButton9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				trataClickBotao("9");
			}
		});
		digitButton0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				trataClickBotao("0");
			}
		});
	}

	/**
	 * Deserializes the Config only while the cached value is null, so a null result is not kept
	 * and the next call tries again; exceptions from the converter reach the caller.
	 */
	public Config getConfig() throws Exception {
		if (config == null) {
			ConfigConverter converter = new ConfigConverter();
			config = converter.desserializar(this.getContexto());
		}
		return config;
	}
	
	/**
	 * Appends the digit, marks the matching circle, and only at length four looks the PIN up; for
	 * example, pressing 1, 2, 3, 4 fills circulo1 to circulo4 in turn and the fourth press runs
	 * the check against "1234".
	 */
	private void trataClickBotao(String digito) {
		Usuario usuario = null;
		senhaDigitada = senhaDigitada + digito;
		AtualizarContadorSenha(senhaDigitada.length());
		
		if (senhaDigitada.length() == 4) {
			try {
				SistemaConverter converter = new SistemaConverter();
				// The users are read again on every four-digit attempt; a null Sistema skips the
				// lookup, and the length check at the end then clears the PIN.
				Sistema sistema = converter.desserializar(this.getContexto());
				if (sistema != null) {
					// The typed PIN is cleared at the first match, so later users no longer match: if
					// two users share a PIN, the first one in the list is used.
					for (Usuario user : sistema.getListaUsuario()) {
						// The stored senha is compared through its String.valueOf text, so it must
						// equal the four typed characters exactly.
						if (String.valueOf(user.getSenha()).equals(senhaDigitada)){
							senhaDigitada = "";
							AtualizarContadorSenha(0);
							usuario = user;
						}
					}
					if (usuario != null) {
						Intent iSenha;
						Boolean bolSolicitarSenha = false;
						try {
							GlobalApplication global = (GlobalApplication)getApplicationContext();
							global.setCodigoVendedor(usuario.getCodigoVendedor());
							global.setCodigoUsuario(usuario.getCodigo());
							
							// If getConfig throws here, the vendedor and usuario codes are already
							// set in GlobalApplication but SelecaoMesaActivity is not started; the
							// error message is shown instead.
							bolSolicitarSenha = getConfig().isSolicitarSenhaNoLancamento();
							iSenha = new Intent(this, SelecaoMesaActivity.class);
							iSenha.putExtra("vendedor", usuario.getCodigoVendedor());
							startActivity(iSenha);
							// When the config asks for the password on each launch, this activity
							// stays beneath SelecaoMesaActivity, so going back returns to the
							// keypad.
							if (!bolSolicitarSenha){
								finish();
							}
							
						} catch (Exception e) {
							Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
							Mensagem.exibirMensagem(Mensagem.TITULO_ERRO,
									Mensagem.ERRO_VERIFICAR_MESA,
									this.getContexto());
						}
					} else {
						// Emptied before the dialog so the length check below does not fire, but
						// the filled circles stay until OK clears them.
						senhaDigitada = "";
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(Mensagem.AVISO_SENHA_INVALIDA);
						builder.setCancelable(false);
						
						builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								senhaDigitada = "";
								AtualizarContadorSenha(0);								
							}
							
						});
						
						AlertDialog alerta = builder.create();
						alerta.show();
					}
				}
			} catch (Exception e) {
				Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
				Mensagem.exibirMensagem(Mensagem.TITULO_ERRO,
						Mensagem.ERRO_VERIFICAR_ARQUIVOS,
						this.getContexto());
			}
			// A PIN that could not be checked is dropped too, so the next digit starts a new attempt.
			if (senhaDigitada.length() == 4) {
				senhaDigitada = "";
				AtualizarContadorSenha(0);
			}
		}
	}
	
	/**
	 * Fills only the circle for the given count, so it relies on being called once per digit in
	 * order; a count of 2 fills circulo2 while circulo1 stays filled from the earlier call. Zero
	 * empties all four, and any other value changes nothing.
	 */
	private void AtualizarContadorSenha(int qtdCaracteres) {
		if (qtdCaracteres == 1) {
			circulo1.setImageResource(R.drawable.circulo_cheio);
		} else if (qtdCaracteres == 2) {
			circulo2.setImageResource(R.drawable.circulo_cheio);
		} else if (qtdCaracteres == 3) {
			circulo3.setImageResource(R.drawable.circulo_cheio);
		} else if (qtdCaracteres == 4) {
			circulo4.setImageResource(R.drawable.circulo_cheio);
		} else if (qtdCaracteres == 0) {
			circulo1.setImageResource(R.drawable.circulo_vazio);
			circulo2.setImageResource(R.drawable.circulo_vazio);
			circulo3.setImageResource(R.drawable.circulo_vazio);
			circulo4.setImageResource(R.drawable.circulo_vazio);
		}
	}

	/**
	 * Returns this activity, caching it in contexto on first call.
	 */
	public Context getContexto() {
		if (contexto == null) {
			contexto = this;
		}
		return contexto;
	}
}
