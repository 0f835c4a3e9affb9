package br.com.lanravik.powerstock;

import static br.com.lanravik.powerstock.Telas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start from its launcher with no saved configuration (job 1's first case).
 */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	@Test
	public void semConfiguracaoAbrePrincipalDesabilitadaComAviso() throws Exception {
		PrincipalActivity principal = iniciarApp();

		assertFalse(principal.findViewById(R.id.btnLancamento).isEnabled());
		assertFalse(principal.findViewById(R.id.btnSincronizar).isEnabled());
		assertEquals("5.3.0", texto(principal, R.id.lblVersao));
		assertEquals("Não foi possível conectar ao Web Service!", mensagem());

		// The splash is drawn at once: its two seconds pass off the main thread.
		long inicio = System.nanoTime();
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(System.nanoTime() - inicio < 1000000000L);
		aguardarTarefas();
	}
}
