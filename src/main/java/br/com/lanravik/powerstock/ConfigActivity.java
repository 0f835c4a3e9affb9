/*
 * Lets the user enter, save and test the web service address and port, and sends the outcome back
 * to the calling screen. onCreate fills the fields from the saved config through
 * verificarArquivoConfig, and typing in the address field clears the last test result. Both
 * buttons start a TesteServicoTask. Each button sets the shared trocarTela flag just before the
 * task starts, and onPostExecute reads it to choose between recoloring the form (test) and packing
 * the result into an Intent and finishing (confirm). The task checks the service, asks about this
 * device by its ID, and loads data when the reply parses.
 */
package br.com.lanravik.powerstock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lanravik.powerstock.converter.ConfigConverter;
import br.com.lanravik.powerstock.converter.GlobalConverter;
import br.com.lanravik.powerstock.converter.ImportacaoConverter;
import br.com.lanravik.powerstock.converter.RetornoConverter;
import br.com.lanravik.powerstock.entity.Cabecalho;
import br.com.lanravik.powerstock.entity.Config;
import br.com.lanravik.powerstock.entity.Retorno;
import br.com.lanravik.powerstock.util.Constante;
import br.com.lanravik.powerstock.util.Mensagem;
import br.com.lanravik.powerstock.util.MetodoGlobal;
import br.com.lanravik.powerstock.util.WebServiceSoapClient;

@SuppressLint("NewApi")
public class ConfigActivity extends Activity {

	// #region Variaveis
	Button btnConfirmar, btnTestar;
	Context contexto;
	/**
	 * Only the test button shows this dialog, and onPostExecute dismisses it only when trocarTela
	 * is false, so the confirm path never touches it.
	 */
	ProgressDialog dialog;
	/**
	 * True means confirm: the task result is returned to the caller. False means test: the result
	 * only changes this form.
	 */
	Boolean trocarTela;
	TextView txtEndereco, lblInicioWebservice, txtPorta, lblEnderecoMAC;
	ImageView imgOK, imgFail;
	LinearLayout linearBordaTexto, linearBordaTextoPorta;
	/**
	 * A new task is built on every click, since an AsyncTask instance can execute only once.
	 */
	TesteServicoTask mTask;
	View view;

	// #endregion

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config);

		// #region 01 - Atribuindo os elementos visuais
		txtEndereco = (TextView) findViewById(R.config.txtEndereco);
		btnConfirmar = (Button) findViewById(R.config.btnConfirmar);
		btnTestar = (Button) findViewById(R.config.btnTestar);
		imgOK = (ImageView) findViewById(R.config.imgEnderecoOk);
		imgFail = (ImageView) findViewById(R.config.imgEnderecoFail);
		linearBordaTexto = (LinearLayout) findViewById(R.config.linearBordaTexto);
		linearBordaTextoPorta = (LinearLayout) findViewById(R.config.linearBordaTextoPorta);
		lblInicioWebservice = (TextView) findViewById(R.config.lblInicioWebService);
		txtPorta = (TextView) findViewById(R.config.txtPorta);
		lblEnderecoMAC = (TextView) findViewById(R.config.lblEnderecoMAC);
		view = findViewById(R.config.viewConfig);

		// This is the same ID that the task sends as the device identifier when it queries the
		// service.
		lblEnderecoMAC.setText(MetodoGlobal.RecuperaID(getContexto()));
		lblInicioWebservice.setText(Constante.INICIO_WEBSERVICE + "  ");

		// #endregion

		// #region _Preenchendo Campos

		try {
			// Carrega Arquivo de Config
			verificarArquivoConfig();
		} catch (Exception e1) {

			// Any failure while reading the config ends here, after the warning, and fields not
			// yet filled keep their layout values.
			Mensagem.exibirMensagem(Mensagem.TITULO_AVISO,
					Mensagem.AVISO_CONFIG_NAO_ENCONTRADO, getContexto());
		}

		// #endregion

		// #region Mudança de TextView
		TextWatcher changeText = new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The watcher is attached after verificarArquivoConfig, so loading the saved
				// address does not run this reset. Only edits to the address field do.
				GradientDrawable gd = new GradientDrawable();
				// An alpha of 00 makes the fill transparent, so only the 2-pixel stroke shows.
				gd.setColor(Color.parseColor("#00ffffff")); // cor de fundo
				gd.setStroke(2, getResources().getColor(
						R.color.cor_fonte_titulo_fundo_branco)); // espessura e cor da borda
				// mudar cor do botão conexão

				btnTestar.setBackground(gd);
				imgOK.setVisibility(View.GONE);
				imgFail.setVisibility(View.GONE);
				linearBordaTexto.setBackgroundColor(getResources().getColor(
						R.color.cor_fonte_titulo_fundo_branco));

			}
		};

		// #endregion

		// #region Eventos dos Elementos
		txtEndereco.addTextChangedListener(changeText);

		// *********** btnConfirmar ( Botão - Confirmar ) **********
		btnConfirmar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// #region exibirMensagemRapida
				if (txtEndereco.getText().toString().trim().equals("")) {

					// Blank or whitespace-only input is rejected before anything is deleted or
					// written.
					Mensagem.exibirMensagemRapida(Mensagem.TITULO_AVISO,
							Mensagem.AVISO_ENDERECO_OBRIGATORIO,
							getContexto());
					return;
				}

				if (txtPorta.getText().toString().trim().equals("")) {

					Mensagem.exibirMensagemRapida(Mensagem.TITULO_AVISO,
							Mensagem.AVISO_PORTA_OBRIGATORIA,
							getContexto());
					return;
				}
				// #endregion

				ConfigConverter conversor = new ConfigConverter();
				Config config = new Config();
				config.setWebservice(txtEndereco.getText().toString().trim());
				config.setPorta(txtPorta.getText().toString().trim());
				try {
					// The old config file is removed first, and the new one is written only if the
					// delete reports success. Otherwise nothing is saved or tested.
					boolean foiExcluido = GlobalConverter.excluirArquivo(getContexto(),
							Constante.ARQUIVO_CONFIG);

					if (foiExcluido) {
						conversor.serializar(config, getContexto());
						// With trocarTela true, onPostExecute returns to the caller instead of
						// updating the form, and no progress dialog is shown.
						trocarTela = true;
						mTask = new TesteServicoTask();
						// The test runs against the full URL that Config builds from the values
						// just saved.
						mTask.execute(config.getWebserviceCompleto());
					} else {
						Mensagem.exibirMensagem(Mensagem.TITULO_ERRO,
								Mensagem.ERRO_GRAVAR_CONFIG,
								getContexto());
					}
				} catch (Exception err) {
					Mensagem.exibirMensagem(Mensagem.TITULO_ERRO,
							Mensagem.ERRO_GRAVAR_CONFIG,
							getContexto());
				}
			}
		});
		// ********************* FIM btnConfirmar **********************//

		// *************** BOTÃO - TESTE SERVIÇO ********************//
		btnTestar.setOnClickListener(new View.OnClickListener() {// btnTeste

					public void onClick(View v) {

						// False keeps the test result on this screen.
						trocarTela = false;
						dialog = ProgressDialog.show(getContexto(), "STi3",
								"Testando Web Service !!", false, true);
						// This overrides the cancelable flag passed to show, so the user cannot
						// dismiss the dialog while the test runs.
						dialog.setCancelable(false);
						mTask = new TesteServicoTask();
						// The URL is built from the fixed prefix, the address as typed, a colon
						// and the trimmed port.
						mTask.execute(Constante.INICIO_WEBSERVICE
								+ txtEndereco.getText().toString() + ":"
								+ txtPorta.getText().toString().trim());
					}
				});
		// #endregion

	}// fim onCreate

	/**
	 * Accepts two stored forms. A full URL that starts with the prefix (case-insensitive) is split
	 * at its last colon. A bare address uses the separately stored port. A null config leaves the
	 * address untouched and the port at the default.
	 */
	private void verificarArquivoConfig() throws Exception {

		ConfigConverter converter = new ConfigConverter();
		Config config = converter.desserializar(getContexto());

		String endereco, porta;
		endereco = "";
		porta = "";

		if (config != null) {

			endereco = config.getWebservice();

			if (config.getWebservice().toUpperCase()
					.startsWith(Constante.INICIO_WEBSERVICE.toUpperCase())) {

				// Separa endereço e porta de um endereço completo
				try {
					// This expects the prefix, the host, then ":" plus the port. If the port is
					// missing, substring throws, the empty catch keeps the whole address in the
					// field and the port falls back to the default below.
					endereco = config.getWebservice()
							.substring(7,
									config.getWebservice().lastIndexOf(':'));
					// The port is everything after the last colon.
					porta = config.getWebservice().substring(
							config.getWebservice().lastIndexOf(':') + 1);

				} catch (Exception e) {
				}

			} else {
				porta = (String) MetodoGlobal.TratarNulo(config.getPorta(), "");
			}

			txtEndereco.setText(endereco);
		}

		// An empty port from any branch, such as no file or no port in the URL, falls back to the
		// default.
		if (porta.equals("")) {
			porta = Constante.PORTA_PADRAO_WEBSERVICE;
		}

		txtPorta.setText(porta);
	}

	/**
	 * Caches the activity itself on first call. The background task also uses it.
	 */
	public Context getContexto() {
		if (contexto == null)
			contexto = ConfigActivity.this;
		return contexto;
	}

	private class TesteServicoTask extends AsyncTask<String, String, Boolean> {

		/**
		 * doInBackground resets this header to code 999 with the no-connection text. It is
		 * overwritten only when the service reply parses.
		 */
		Cabecalho msgRetorno = new Cabecalho();

		@Override
		protected Boolean doInBackground(String... webService) {

			String retorno, mac;

			Boolean servicoDisponivel;

			String ws = webService[0];

			// c = 101 ok

			Boolean servicoOk = false;

			msgRetorno.setCodigo(999);
			msgRetorno.setMotivo("");
			msgRetorno
					.setDescricao(Mensagem.AVISO_SEM_CONEXAO);

			try {

				// An empty URL skips all network calls and returns false with the default header.
				if (0 != ws.length()) {

					mac = MetodoGlobal.RecuperaID(getContexto());

					servicoDisponivel = WebServiceSoapClient.testarWebService(ws);

					if (servicoDisponivel) {

						// Set as soon as the service answers, before the device query. If the
						// query then fails, the task still reports true while the header stays at
						// 999.
						servicoOk = true;

						retorno = WebServiceSoapClient.consultarDispositivo(ws,
								mac);

						Retorno ret = RetornoConverter.desserializar(retorno);

						if (ret != null) {

							// onPostExecute treats code 101 from this header as the device being
							// enabled.
							msgRetorno.setCodigo(ret.getCabecalho().getCodigo());
							msgRetorno.setDescricao(ret.getCabecalho()
									.getDescricao());
							msgRetorno.setMotivo(ret.getCabecalho().getMotivo());
							// Data loading runs only after a parsed reply, still on the background
							// thread.
							ImportacaoConverter
									.carregarDados(getContexto());

						}

					}

				}

			} catch (Exception e) {
				// Exceptions are only logged. The result is whatever servicoOk held at that point.
				Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
			}

			return servicoOk;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// The flag is read when the task finishes, so it reflects the most recent button
			// click.
			if (!trocarTela) {

				// *************** BOTÃO - TESTE SERVIÇO FIM ********************//
				dialog.dismiss();

				// atribuindo uma cor para o retangulo
				GradientDrawable gd = new GradientDrawable();

				// Success colours the button border and both field borders with the OK colour and
				// shows only the OK icon.
				if (result) {
					gd.setColor(Color.parseColor("#00ffffff")); // cor de fundo
					gd.setStroke(2, getResources().getColor(
							R.color.cor_config_conexao_ok)); // espessura e cor
																// da borda
					// mudar cor do botão conexão

					btnTestar.setBackground(gd);

					imgOK.setVisibility(View.VISIBLE);
					imgFail.setVisibility(View.GONE);

					linearBordaTexto
							.setBackgroundColor(getResources().getColor(
									R.color.cor_config_conexao_ok));
					linearBordaTextoPorta.setBackgroundColor(getResources()
							.getColor(R.color.cor_config_conexao_ok));

					Mensagem
							.exibirMensagemRapida(// Titulo
									Mensagem.TITULO_SUCESSO,
									Mensagem.AVISO_CONEXAO_OK,
									contexto

					);

				} else {
					// atribuindo uma cor para o retangulo

					gd.setColor(Color.parseColor("#00ffffff")); // cor de fundo
					// Failure applies the fail colour to the same three borders and shows only the
					// fail icon.
					gd.setStroke(2, getResources().getColor(
							R.color.cor_config_conexao_fail)); // espessura e cor
																// da borda
					// mudar cor do botão conexão

					btnTestar.setBackground(gd);

					imgFail.setVisibility(View.VISIBLE);
					imgOK.setVisibility(View.GONE);

					linearBordaTexto
							.setBackgroundColor(getResources().getColor(
									R.color.cor_config_conexao_fail));
					linearBordaTextoPorta.setBackgroundColor(getResources()
							.getColor(R.color.cor_config_conexao_fail));

					Mensagem
							.exibirMensagemRapida(
									Mensagem.TITULO_AVISO,
									Mensagem.AVISO_SEM_CONEXAO,
									contexto);

				}
			} else {

				Intent intent = new Intent(ConfigActivity.this,
						PrincipalActivity.class);
				intent.putExtra("servico", result);
				intent.putExtra("data", "");

				// Only 101 sets habilitado to true. The default 999 and every other code give
				// false.
				if (msgRetorno.getCodigo() == 101) {

					intent.putExtra("habilitado", true);

				} else {
					intent.putExtra("habilitado", false);
				}

				// A non-empty motivo is preferred over descricao. With no reply, the caller
				// receives the no-connection text.
				if ("".equals(msgRetorno.getMotivo()))
					intent.putExtra("mensagem", msgRetorno.getDescricao());
				else
					intent.putExtra("mensagem", msgRetorno.getMotivo());

				// Returns result code 2 with the extras servico, data (empty), habilitado and
				// mensagem, then closes this screen.
				setResult(2, intent);
				finish();

			}
		}

	}

}
