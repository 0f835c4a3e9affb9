/*
 * Shows the splash screen, reads the saved Config and starts VerificaServicoTask with the full
 * webservice address and the last synchronization time as text. Before that, a nonzero department
 * id from the config is copied into GlobalApplication. With no saved config the task still runs,
 * with two empty strings. If reading the config or starting the task throws, the splash goes
 * straight to PrincipalActivity with service and enabled flags set to false and the no-connection
 * message, then finishes.
 */
package br.com.lanravik.powerstock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import br.com.lanravik.powerstock.converter.ConfigConverter;
import br.com.lanravik.powerstock.entity.Config;
import br.com.lanravik.powerstock.task.VerificaServicoTask;
import br.com.lanravik.powerstock.util.Constante;
import br.com.lanravik.powerstock.util.GlobalApplication;
import br.com.lanravik.powerstock.util.Mensagem;

import java.text.SimpleDateFormat;

@SuppressLint("NewApi")
public class SplashActivity extends Activity {

	String text;
	Boolean servicoOk = false;
	ConfigConverter converter = new ConfigConverter();
	Config config = new Config();
	View fundoTela;
	private Context contexto;

	// INICIANDO TAREFA DE VERIFICAR SERVIÇO
	VerificaServicoTask tarefa = new VerificaServicoTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		fundoTela = findViewById(R.id.fundoTelaSplash);
		fundoTela.setBackgroundColor(getResources().getColor(R.color.fundo_tela));

		try {
			config = converter.desserializar(this.getContexto());
			if (config == null) {
				// No saved config: the task gets empty strings for both the address and the date.
				tarefa.execute("", "");
			} else {
				GlobalApplication global = (GlobalApplication)getApplicationContext();				
				
				if (config.getDepartamento() != null) {
					// An id of 0 is treated as unset and leaves the global department unchanged.
					if (config.getDepartamento().getIdDepartamento() != 0) {
						global.setDepartamento(config.getDepartamento().getIdDepartamento());
					}
				}
				
				String strData = "";
				if (config.getSincronizacao() != null) {
					// Day/month/year and 24-hour time; strData stays empty when no synchronization
					// has been recorded.
					SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
					strData = format.format(config.getSincronizacao());
				}
				tarefa.execute(config.getWebserviceCompleto(), strData);
			}

		} catch (Exception e) {
			Log.e(Constante.TAG_ERRO, Mensagem.tratarErro(e));
			// Fallback navigation so a failure here still leaves the splash, with flags that tell
			// the next screen no service check was done.
			Intent terminaSplash = new Intent(this, PrincipalActivity.class);
			terminaSplash.putExtra("servico", false);
			terminaSplash.putExtra("data", "");
			terminaSplash.putExtra("habilitado", false);
			terminaSplash.putExtra("mensagem", Mensagem.AVISO_SEM_CONEXAO);
			startActivity(terminaSplash);
			finish();

		}
	}

	public Context getContexto() {
		if (contexto == null) {
			contexto = this;
		}
		return contexto;
	}
}
