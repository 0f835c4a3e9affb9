/*
 * Runs the splash-screen service check in the background, then opens PrincipalActivity and closes
 * the SplashActivity that created the task. doInBackground waits, tests whether the service
 * answers, queries the device by its ID, copies the reply header into msgRetorno and loads the
 * import data. onPostExecute reads msgRetorno's code to choose the extras it passes on.
 */
package br.com.lanravik.powerstock.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import br.com.lanravik.powerstock.PrincipalActivity;
import br.com.lanravik.powerstock.SplashActivity;
import br.com.lanravik.powerstock.converter.ImportacaoConverter;
import br.com.lanravik.powerstock.converter.RetornoConverter;
import br.com.lanravik.powerstock.entity.Cabecalho;
import br.com.lanravik.powerstock.entity.Retorno;
import br.com.lanravik.powerstock.util.Mensagem;
import br.com.lanravik.powerstock.util.MetodoGlobal;
import br.com.lanravik.powerstock.util.WebServiceSoapClient;

public class VerificaServicoTask extends AsyncTask<String, String, String> {
	
	public final static String TAG = "STI3_VERIFICASERVICO";
	/**
	 * Set true once testarWebService reports the service available, even if the device query then
	 * fails.
	 */
	public Boolean statusServico = false;


	Cabecalho msgRetorno = new Cabecalho();
	Context contextoAtual;
	SplashActivity telaAtual;

	public VerificaServicoTask(Context contexto) {
		this.contextoAtual = contexto;
		this.telaAtual = (SplashActivity) contexto;
	}

	@Override
	protected String doInBackground(String... params) {
		String webService = params[0];
		String dataSincronizacao = params[1];

		String retornoServico = "";

		// Defaults to code 999 with the no-connection notice. An empty address, an unavailable
		// service, a null reply or an exception all leave this value for onPostExecute.
		msgRetorno.setCodigo(999);
		msgRetorno.setMotivo(Mensagem.AVISO_SEM_CONEXAO);
		msgRetorno.setDescricao(Mensagem.AVISO_SEM_CONEXAO);

		try {
			// Holds the splash for two seconds, off the main thread so that it is drawn meanwhile.
			Thread.sleep(2000); // 1000 = 1seg

			if (webService.length() != 0) {

				String mac = MetodoGlobal.RecuperaID(contextoAtual);
				Boolean servicoDisponivel = WebServiceSoapClient.testarWebService(webService);
				
				if (servicoDisponivel) {
					statusServico = true;
					String ret = WebServiceSoapClient.consultarDispositivo(webService, mac);
					Retorno retorno = RetornoConverter.desserializar(ret);

					if (retorno != null) {
						msgRetorno.setCodigo(retorno.getCabecalho().getCodigo());
						msgRetorno.setDescricao(retorno.getCabecalho().getDescricao());
						msgRetorno.setMotivo(retorno.getCabecalho().getMotivo());

						// The sync date is returned only when a reply was parsed; otherwise the
						// empty string stays.
						retornoServico = dataSincronizacao;
						
						//carrega todos os dados de importacao
						ImportacaoConverter.carregarDados(contextoAtual);
					}
				}
			}

		} catch (Exception e) {
			Log.e(TAG, Mensagem.tratarErro(e));
		}

		return retornoServico;
	}

	@Override
	protected void onPostExecute(String result) {

		Intent terminaSplash = new Intent(contextoAtual, PrincipalActivity.class);
		Log.d("STI3", "descricao: " + msgRetorno.getDescricao());
		Log.d("STI3", "motivo: " + msgRetorno.getMotivo());

		// Only code 101 enables the service and passes the sync date on. Any other code, including
		// the default 999, sends an empty date with service and enabled both false; the motive
		// goes out in both branches.
		if (msgRetorno.getCodigo() == 101) {
			terminaSplash.putExtra("data", result);
			terminaSplash.putExtra("servico", true);
			terminaSplash.putExtra("habilitado", true);
			terminaSplash.putExtra("mensagem", msgRetorno.getMotivo());

		} else {
			terminaSplash.putExtra("data", "");
			terminaSplash.putExtra("servico", false);
			terminaSplash.putExtra("habilitado", false);
			terminaSplash.putExtra("mensagem", msgRetorno.getMotivo());
		}

		contextoAtual.startActivity(terminaSplash);
		// Finishing after startActivity keeps the splash out of the back stack.
		telaAtual.finish();
	}

}
