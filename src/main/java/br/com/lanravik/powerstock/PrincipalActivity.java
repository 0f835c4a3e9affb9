/*
 * Runs the main menu screen. It reads flags from the launching intent to enable or disable the
 * entry and sync buttons, sets button padding once layout is done, and sends clicks to
 * configuration, password entry, a service test or a sync. The test and the sync both run on a
 * background ServicoTask that calls a SOAP web service with the device id. A test turns the
 * buttons on or off. A successful sync saves the received system and import data, writes a new
 * Config and updates the last-sync label. Config is loaded from storage on first use through
 * getConfig and kept in the config field, and setting that field to null makes the next call read
 * it again.
 */
package br.com.lanravik.powerstock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.lanravik.powerstock.converter.ConfigConverter;
import br.com.lanravik.powerstock.converter.ImportacaoConverter;
import br.com.lanravik.powerstock.converter.RetornoConverter;
import br.com.lanravik.powerstock.converter.SistemaConverter;
import br.com.lanravik.powerstock.entity.Cabecalho;
import br.com.lanravik.powerstock.entity.Config;
import br.com.lanravik.powerstock.entity.Dispositivo;
import br.com.lanravik.powerstock.entity.Retorno;
import br.com.lanravik.powerstock.util.Constante;
import br.com.lanravik.powerstock.util.GlobalApplication;
import br.com.lanravik.powerstock.util.Mensagem;
import br.com.lanravik.powerstock.util.MetodoGlobal;
import br.com.lanravik.powerstock.util.WebServiceSoapClient;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PrincipalActivity extends Activity {

	Button btnConfig;
	Button btnLancamento;
	Button btnSair;
	Button btnVerificarServico;
	Button btnSincronizar;
	TextView lblUltimaAtualizacao;
	TextView lblVersao;

	/**
	 * Cached configuration. It is null until getConfig loads it, and it is reset to null after
	 * ConfigActivity returns and before each entry click, so saved changes are read again.
	 */
	Config config;

	Context contexto;

	/**
	 * Holds the reason text from the last device query, shown in the quick message after a
	 * successful test.
	 */
	String retornoWS = "";
	String arquivo = "";
	int contador = 1;

	/**
	 * Shared by the click handlers and the running task. Each click replaces it, and the task's
	 * progress and completion callbacks update and dismiss whichever dialog is current.
	 */
	ProgressDialog dialog;
	/**
	 * Only the sync task is kept here; the test task is started without a reference.
	 */
	ServicoTask mTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		btnConfig = (Button) findViewById(R.id.btnConfiguracoes);
		btnLancamento = (Button) findViewById(R.id.btnLancamento);
		btnSair = (Button) findViewById(R.id.btnSair);
		btnSincronizar = (Button) findViewById(R.id.btnSincronizar);
		btnVerificarServico = (Button) findViewById(R.id.btnVerificarServico);
		lblUltimaAtualizacao = (TextView) findViewById(R.id.lblUltimaAtualizacao);
		lblVersao = (TextView) findViewById(R.id.lblVersao);

		if (Constante.VERSAO_DEMONSTRACAO)
			lblVersao.setText("5.3.0 (Demonstração)");
		else
			lblVersao.setText("5.3.0");

		Intent intent = getIntent();

		// Missing extras default to false, so outside demo mode a launch without them disables
		// entry and sync and shows the message.
		Boolean servico = intent.getBooleanExtra("servico", false);
		Boolean habilitado = intent.getBooleanExtra("habilitado", false);
		String msg = intent.getStringExtra("mensagem");

		// In demo mode the buttons are not changed and no warning is shown.
		if (!Constante.VERSAO_DEMONSTRACAO) {
			btnLancamento.setEnabled(habilitado);
			btnSincronizar.setEnabled(habilitado);

			if (!servico || !habilitado) {
				Mensagem.exibirMensagem("STi3 - Aviso", msg, getContexto());
			}
		}

		String dataSincronizacao = intent.getStringExtra("data");

		if (dataSincronizacao != null && dataSincronizacao.length() != 0) {
			lblUltimaAtualizacao.setText("Sincronizado: " + dataSincronizacao);
		}

		// Calcula o padding em pixel a partir da largura de cada botão
		btnConfig.post(new Runnable() {
			@Override
			public void run() {
				// The runnable runs after the button is laid out, so getWidth returns the measured
				// width rather than 0. For a width of 400 px, the left padding is 100 and the
				// right padding is 60.
				int tamanho = btnConfig.getWidth();

				int paddingPixel = (int) (tamanho * 0.25);
				int paddingRight = (int) (tamanho * 0.15);
				btnConfig.setPadding(paddingPixel, btnConfig.getPaddingTop(),
						paddingRight, btnConfig.getPaddingBottom());

			}
		});

		btnLancamento.post(new Runnable() {
			@Override
			public void run() {
				int tamanho = btnLancamento.getWidth();

				// For a width of 400 px this gives a left padding of 100 and a right padding of
				// 72.
				int paddingPixel = (int) (tamanho * 0.25);
				int paddingRight = (int) (tamanho * 0.18);
				btnLancamento.setPadding(paddingPixel,
						btnLancamento.getPaddingTop(), paddingRight,
						btnLancamento.getPaddingBottom());

			}
		});

		btnSincronizar.post(new Runnable() {
			@Override
			public void run() {
				int tamanho = btnSincronizar.getWidth();

				int paddingPixel = (int) (tamanho * 0.25);
				int paddingRight = (int) (tamanho * 0.18);
				btnSincronizar.setPadding(paddingPixel,
						btnSincronizar.getPaddingTop(), paddingRight,
						btnSincronizar.getPaddingBottom());

			}
		});

		btnVerificarServico.post(new Runnable() {
			@Override
			public void run() {
				int tamanho = btnVerificarServico.getWidth();

				// Only the left padding changes here. A width of 400 px gives 168.
				int paddingPixel = (int) (tamanho * 0.42);
				btnVerificarServico.setPadding(paddingPixel,
						btnVerificarServico.getPaddingTop(),
						btnVerificarServico.getPaddingRight(),
						btnVerificarServico.getPaddingBottom());
			}
		});

		btnSair.post(new Runnable() {
			@Override
			public void run() {
				int tamanho = btnSair.getWidth();
				int paddingPixel = (int) (tamanho * 0.42);
				btnSair.setPadding(paddingPixel, btnSair.getPaddingTop(),
						btnSair.getPaddingRight(), btnSair.getPaddingBottom());
			}
		});
		
		btnConfig.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(PrincipalActivity.this,
						ConfigActivity.class);
				startActivityForResult(i, 1);
			}
		});

		btnLancamento.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Clears the cache so the check below uses the configuration as it is now
					// stored.
					PrincipalActivity.this.config = null;

					if (getConfig().necessitaSincronizacao()) {
						Mensagem.exibirMensagem(Mensagem.TITULO_AVISO,
								Mensagem.AVISO_SINCRONIZACAO,
								PrincipalActivity.this);
					} else {
						// A sync that finishes writes both files. If either one is absent, no
						// complete sync data is on the device and entry is refused.
						File arqSistema = new File(getFilesDir().getPath()
								+ "/sistema.xml");
						File arqImportacao = new File(getFilesDir().getPath()
								+ "/importacao.xml");

						if (arqSistema.exists() && arqImportacao.exists()) {
							Intent i = new Intent(PrincipalActivity.this,
									SenhaUsuarioActivity.class);
							startActivity(i);
						} else {
							Mensagem.exibirMensagem(Mensagem.TITULO_AVISO,
									Mensagem.AVISO_SINCRONIZACAO,
									PrincipalActivity.this);
						}
					}
				} catch (Exception e) {
					// Any failure, including one while loading the configuration, gives the same
					// sync warning.
					Mensagem.exibirMensagem(Mensagem.TITULO_AVISO,
							Mensagem.AVISO_SINCRONIZACAO,
							PrincipalActivity.this);
				}
			}
		});

		btnSair.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Ends the whole process rather than just finishing this activity.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		// Faz o teste de comunicação com o webservice.
		btnVerificarServico.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					dialog = ProgressDialog.show(getContexto(), "STi3",
							"Testando Web Service !!", false, true);
					dialog.setIcon(R.drawable.ic_launcher);
					// Overrides the cancelable flag passed to show, so the user cannot dismiss the
					// dialog while the task runs.
					dialog.setCancelable(false);

					// With no configuration an empty URL is passed, and the task then makes no
					// network call and reports the default no-connection header.
					if (getConfig() == null)
						new ServicoTask().execute("", "V");
					else
						new ServicoTask().execute(
								getConfig().getWebserviceCompleto(), "V");
				} catch (Exception e) {
					Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
					dialog.dismiss();
				}
			}
		});

		btnSincronizar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					dialog = ProgressDialog.show(getContexto(), "STi3",
							"Sincronizando dados com Servidor !!", false, true);
					dialog.setIcon(R.drawable.ic_launcher);
					dialog.setCancelable(false);

					mTask = new ServicoTask();
					if (getConfig() == null)
						mTask.execute("", "S");
					else
						mTask.execute(getConfig().getWebserviceCompleto(), "S");
				} catch (Exception e) {
					Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
					dialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A cancelled ConfigActivity leaves the buttons alone. Any other result expects data to
		// carry the extras, and the config it saved is read again.
		if (resultCode != RESULT_CANCELED) {
			config = null;
			Boolean servico = data.getBooleanExtra("servico", false);
			Boolean habilitado = data.getBooleanExtra("habilitado", false);
			String msg = data.getStringExtra("mensagem");

			if (!Constante.VERSAO_DEMONSTRACAO) {
				btnLancamento.setEnabled(habilitado);
				btnSincronizar.setEnabled(habilitado);

				// Logs the enable flag together with the message returned by the configuration
				// screen.
				Log.d("STI3", "habilitado:" + habilitado.toString() + "   "
						+ msg);

				if (!servico || !habilitado) {
					Mensagem.exibirMensagem("STi3 - Aviso", msg, getContexto());
				}
			}
		}
	}

	/**
	 * Deserializes the configuration only when nothing is cached. Any exception from the converter
	 * reaches the caller.
	 */
	public Config getConfig() throws Exception {
		if (config == null) {
			ConfigConverter converter = new ConfigConverter();

			this.config = converter.desserializar(this.getContexto());
		}

		return this.config;
	}

	/**
	 * Returns the activity itself, cached on first use.
	 */
	public Context getContexto() {
		if (contexto == null) {
			contexto = this;
		}

		return contexto;
	}

	/**
	 * Expects two parameters: the full web service URL, which may be empty, and the action, "V"
	 * for the service test or "S" for sync. It returns true only when a sync has saved and loaded
	 * the imported data.
	 */
	private class ServicoTask extends AsyncTask<String, String, Boolean> {

		String tipoAcao;
		Dispositivo dadosDispositivo;
		boolean solicitarPessoas = false;

		/**
		 * Starts with code 999 and the no-connection text. It is overwritten only when the server
		 * returns a readable header, and onPostExecute decides the outcome from it.
		 */
		Cabecalho msgRetorno = new Cabecalho();

		protected Boolean doInBackground(String... params) {
			String webService = params[0];
			tipoAcao = params[1];
			Boolean retornoServico = false;

			msgRetorno
					.setCodigo(999);
			msgRetorno
					.setMotivo(Mensagem.AVISO_SEM_CONEXAO);
			msgRetorno
					.setDescricao(Mensagem.AVISO_SEM_CONEXAO);

			try {
				// The device id is sent with both the device query and the import request.
				String mac = MetodoGlobal
						.RecuperaID(PrincipalActivity.this.getContexto());

				if (tipoAcao == "V") {
					if (webService.length() != 0) {
						Boolean servicoDisponivel = WebServiceSoapClient
								.testarWebService(webService);

						// The device is queried only after the availability check succeeds.
						// Otherwise the default 999 header is left in place.
						if (servicoDisponivel) {
							String ret = WebServiceSoapClient
									.consultarDispositivo(webService, mac);

							Log.d(Constante.TAG_DEBUG, ret);

							Retorno retorno = RetornoConverter
									.desserializar(ret);

							// If the reply cannot be read, the default header is kept and the test
							// ends as a failure.
							if (retorno != null) {
								retornoWS = retorno.getCabecalho().getMotivo();

								msgRetorno.setCodigo(retorno.getCabecalho()
										.getCodigo());
								msgRetorno.setDescricao(retorno.getCabecalho()
										.getDescricao());
								msgRetorno.setMotivo(retorno.getCabecalho()
										.getMotivo());
							}
						}
					}
				} else {
					if (webService.length() != 0) {
						String arquivo = WebServiceSoapClient
								.consultarDadosImportacao(webService, mac);

						Log.d("STI3", arquivo);

						Retorno retorno = RetornoConverter
								.desserializar(arquivo);

						if (retorno != null) {
							msgRetorno.setCodigo(retorno.getCabecalho()
									.getCodigo());
							msgRetorno.setDescricao(retorno.getCabecalho()
									.getDescricao());
							msgRetorno.setMotivo(retorno.getCabecalho()
									.getMotivo());

							// Code 100 marks an accepted import. Only then is anything written,
							// and other codes just return their header for display.
							if (retorno.getCabecalho().getCodigo() == 100) {
								publishProgress("Registrando dados recebidos...");

								Log.i("STI3", arquivo);

								SistemaConverter conversor = new SistemaConverter();

								// Order matters: system data is saved, then import data, and
								// carregarDados then loads the lists from what was just stored.
								conversor.serializar(retorno.getSistema(),
										PrincipalActivity.this.getContexto());

								dadosDispositivo = retorno.getSistema()
										.getDispositivo();

								solicitarPessoas = retorno.getSistema()
										.isSolicitarQuantidadePessoas();

								ImportacaoConverter importacao = new ImportacaoConverter();

								importacao.serializar(retorno.getImportacao(),
										PrincipalActivity.this.getContexto());

								publishProgress("Carregando listas...");

								ImportacaoConverter.carregarDados(PrincipalActivity.this
										.getContexto());

								retornoServico = true;
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception leaves the result false, with the header as it was last set.
				Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
			}

			return retornoServico;
		}

		protected void onProgressUpdate(String... values) {
			// Runs on the UI thread and replaces the dialog text with the current step.
			dialog.setMessage(values[0]);
		}

		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Boolean result) {
			if (tipoAcao == "V") {
				try {
					dialog.dismiss();

					if (Constante.VERSAO_DEMONSTRACAO == true) {
						btnLancamento.setEnabled(true);
						btnSincronizar.setEnabled(true);
					} else {
						// Code 101 enables both buttons. Any other code, including the default
						// 999, disables them and shows the server's or the default reason.
						if (msgRetorno.getCodigo() == 101) {
							btnLancamento.setEnabled(true);
							btnSincronizar.setEnabled(true);

							Mensagem.exibirMensagemRapida("Deu certo!",
									retornoWS, getContexto());
						} else {
							btnLancamento.setEnabled(false);
							btnSincronizar.setEnabled(false);

							Mensagem.exibirMensagem("STi3 - Aviso",
									msgRetorno.getMotivo(), getContexto());
						}
					}
				} catch (Exception e) {
					Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
				}
			} else {
				// A sync counts as successful only if the import finished and device data was
				// received.
				if (result && dadosDispositivo != null) {
					Config configNovo = new Config();

					try {
						// The current time is formatted and then parsed back, so the stored sync
						// date matches the label text to the second.
						DateFormat dataAtual = new SimpleDateFormat(
								"dd/MM/yy HH:mm:ss");

						String dataFormatada = dataAtual.format(new Date());

						// The department id is also kept on the application object, apart from the
						// saved configuration.
						GlobalApplication app = (GlobalApplication) PrincipalActivity.this
								.getApplicationContext();

						app.setDepartamento(dadosDispositivo.getDepartamento()
								.getIdDepartamento());

						// The web service and port carry over from the previous configuration; the
						// remaining settings come from the device data. If reading the old
						// configuration fails, the generic sync error is shown.
						configNovo.setWebservice(getConfig().getWebservice());
						configNovo.setSincronizacao(dataAtual
								.parse(dataFormatada));
						configNovo.setDepartamento(dadosDispositivo
								.getDepartamento());
						configNovo
								.setSolicitarSenhaNoLancamento(dadosDispositivo
										.isSolicitarSenhaNoLancamento());
						configNovo
								.setSolicitarVendedorNoLancamento(dadosDispositivo
										.isSolicitarVendedorNoLancamento());
						configNovo
								.setUsarTecladoVirtualTouch(dadosDispositivo
										.isUsarTecladoVirtualTouch());
						configNovo.setUtilizarComandaMesa(dadosDispositivo
								.isUtilizarComandaMesa());
						configNovo.setPorta(getConfig().getPorta());
						configNovo.setSolicitarQuantidadePessoas(solicitarPessoas);

						ConfigConverter converter = new ConfigConverter();

						converter.serializar(configNovo, getContexto());

						lblUltimaAtualizacao.setText("Sincronizado: "
								+ dataFormatada);

						dialog.dismiss();

					} catch (Exception e) {
						dialog.dismiss();

						Mensagem.exibirMensagem(Mensagem.TITULO_ERRO,
								Mensagem.ERRO_SINCRONIZACAO,
								getContexto());
					}
				} else {
					dialog.dismiss();

					// Code 357 shows the server's own reason as a warning. Every other failure,
					// including no connection, shows the generic sync error.
					if (msgRetorno.getCodigo() == 357) {
						Mensagem.exibirMensagem(Mensagem.TITULO_AVISO,
								msgRetorno.getMotivo(), getContexto());
					} else {
						Mensagem.exibirMensagem(Mensagem.TITULO_ERRO,
								Mensagem.ERRO_SINCRONIZACAO,
								getContexto());
					}
				}
			}
		}
	}

}
