package br.com.lanravik.powerstock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.lanravik.powerstock.util.Mensagem;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	@Test
	public void semConfiguracaoAbrePrincipalDesabilitadaComAviso() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Telas.aguardarTarefas();

		Intent proxima = shadowOf(splash).getNextStartedActivity();
		assertEquals(PrincipalActivity.class.getName(), proxima.getComponent().getClassName());
		PrincipalActivity principal = Robolectric.buildActivity(PrincipalActivity.class, proxima).setup().get();

		assertFalse(((Button) principal.findViewById(R.id.btnLancamento)).isEnabled());
		assertFalse(((Button) principal.findViewById(R.id.btnSincronizar)).isEnabled());
		assertEquals("5.3.0", ((TextView) principal.findViewById(R.id.lblVersao)).getText().toString());
		assertEquals(Mensagem.AVISO_SEM_CONEXAO, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
