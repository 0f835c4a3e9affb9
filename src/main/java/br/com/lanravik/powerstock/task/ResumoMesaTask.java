/*
 * Fetches a table summary from a SOAP web service in the background and hands it to the
 * SelecaoMesaActivity that started the task. doInBackground takes the service address and table
 * number and parses the XML reply into a Retorno. onPostExecute passes on the account number,
 * people count and sub-accounts on success, or the requested table number with zero people and no
 * sub-accounts otherwise.
 */
package br.com.lanravik.powerstock.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import br.com.lanravik.powerstock.SelecaoMesaActivity;
import br.com.lanravik.powerstock.converter.RetornoConverter;
import br.com.lanravik.powerstock.entity.Cabecalho;
import br.com.lanravik.powerstock.entity.ResumoMesa;
import br.com.lanravik.powerstock.entity.Retorno;
import br.com.lanravik.powerstock.util.Constante;
import br.com.lanravik.powerstock.util.Mensagem;
import br.com.lanravik.powerstock.util.MetodoGlobal;
import br.com.lanravik.powerstock.util.WebServiceSoapClient;

public class ResumoMesaTask extends AsyncTask<String, String, Boolean> {
	ResumoMesa resumo;
	Cabecalho msgRetorno = new Cabecalho();
	Integer numeroMesa = 0;
	Context contextoAtual;
	SelecaoMesaActivity telaAtual;

	public ResumoMesaTask(Context contexto) {
		this.contextoAtual = contexto;
		// The context must be a SelecaoMesaActivity, or this cast throws ClassCastException when
		// the task is built.
		this.telaAtual = (SelecaoMesaActivity) contexto;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String webService = params[0];
		// params[1] must be a decimal integer; this parse runs before the try block, so a
		// NumberFormatException here is not caught.
		numeroMesa =  Integer.parseInt(params[1]);

		Boolean retornoServico = false;

		try {
			if (webService.length() != 0) {

				String mac = MetodoGlobal.RecuperaID(contextoAtual);
				String arquivo = WebServiceSoapClient.consultarResumoMesa(webService, mac, numeroMesa);

				Retorno retorno = RetornoConverter.desserializar(arquivo);

				if (retorno != null) {
					msgRetorno.setCodigo(retorno.getCabecalho().getCodigo());
					msgRetorno.setMotivo(retorno.getCabecalho().getMotivo());
					if (retorno.getCabecalho().getDescricao() != null)
						msgRetorno.setDescricao(retorno.getCabecalho().getDescricao());

					// Only header code 100 counts as success; any other code leaves retornoServico
					// false, though msgRetorno still holds the header.
					if (retorno.getCabecalho().getCodigo() == 100) {
						resumo = retorno.getResumoMesa();
						retornoServico = true;
					}
				}
			}

		} catch (Exception e) {
			Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
		}

		return retornoServico;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		
		if (result)
			telaAtual.retornoConsultaResumoMesa(result, resumo.getNumeroConta(), resumo.getNumeroPessoas(), resumo.getSubContas());
		else
			telaAtual.retornoConsultaResumoMesa(result, this.numeroMesa, 0, null);
		
	}

}
