package br.com.lanravik.powerstock;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.lanravik.powerstock.util.Constante;

/**
 * What the tests share: the host's device, waiting for the app's tasks, and the steps a user takes
 * to reach a screen.
 */
public class Telas {

	/** IDs the stand-in's data enables and doesn't. */
	public static final String LIBERADO = "358240051111110";
	public static final String BLOQUEADO = "358240059999990";

	/** The device's ID, as the host gives it. */
	public static void dispositivo(String id) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(id);
	}

	/**
	 * AsyncTasks run in order on background threads and post their results to the main looper:
	 * once a mark queued behind them has run, their results are posted, and idling shows them.
	 */
	public static void aguardarTarefas() throws Exception {
		FutureTask<Void> marca = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(marca);
		marca.get(90, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String mensagem() {
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		return dialogo == null ? null : shadowOf(dialogo).getMessage().toString();
	}

	public static String texto(android.app.Activity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}

	/** The configuration screen saving this machine's stand-in; gives the screen back. */
	public static ConfigActivity configurar() throws Exception {
		ConfigActivity tela = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		((TextView) tela.findViewById(R.config.txtEndereco)).setText("127.0.0.1");
		((TextView) tela.findViewById(R.config.txtPorta)).setText(Constante.PORTA_PADRAO_WEBSERVICE);
		tela.findViewById(R.config.btnConfirmar).performClick();
		aguardarTarefas();
		return tela;
	}

	/** Launches the app: the splash, then the main screen it opens. */
	public static PrincipalActivity iniciarApp() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		aguardarTarefas();
		Intent principal = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(PrincipalActivity.class, principal).setup().get();
	}

	/** Configured, launched and synchronized, as a waiter's device is before taking orders. */
	public static PrincipalActivity sincronizado() throws Exception {
		configurar();
		PrincipalActivity principal = iniciarApp();
		principal.findViewById(R.id.btnSincronizar).performClick();
		aguardarTarefas();
		return principal;
	}
}
