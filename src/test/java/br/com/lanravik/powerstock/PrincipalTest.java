/*
 * Drives the app's splash, main and configuration screens under Robolectric against a
 * ServidorRestaurante held in the inherited servidor field. It checks which main-screen buttons
 * end up enabled, which dialog message is shown last, and what is written to config.xml,
 * sistema.xml and importacao.xml in the app's files dir. Screens are built through the Telas
 * helpers and their views are clicked. aguardarTarefas follows every click that starts background
 * work, so results and dialogs exist before the asserts. Tests that stop the server start another
 * one and reassign servidor before they end.
 */
package br.com.lanravik.powerstock;

import static br.com.lanravik.powerstock.Telas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import br.com.lanravik.powerstock.converter.ConfigConverter;
import br.com.lanravik.powerstock.entity.Config;
import servidor.ServidorRestaurante;

/**
 * Jobs 1 to 6: start, main screen, configuration, verify service, synchronize, exit.
 */
@RunWith(RobolectricTestRunner.class)
public class PrincipalTest extends ComServidor {

	@Test
	public void inicioComConfiguracaoHabilitaPrincipal() throws Exception {
		// Without a saved configuration the launch button starts disabled, as
		// confirmarGravaConfiguracaoEHabilitaPrincipal shows, so the save must come before the
		// launch.
		configurar();
		PrincipalActivity principal = iniciarApp();

		assertTrue(principal.findViewById(R.id.btnLancamento).isEnabled());
		assertTrue(principal.findViewById(R.id.btnSincronizar).isEnabled());
	}

	@Test
	public void configuracaoExigeEnderecoEPorta() throws Exception {
		// A screen opened with nothing saved shows the LIBERADO device ID in its MAC label and
		// 9779 as the default port.
		ConfigActivity tela = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		assertEquals(LIBERADO, texto(tela, R.config.lblEnderecoMAC));
		assertEquals("9779", texto(tela, R.config.txtPorta));

		// The address is checked before the port, so the port message can only appear once an
		// address is typed; that is why the port is cleared in the second attempt.
		tela.findViewById(R.config.btnConfirmar).performClick();
		assertEquals("É obrigatório informar o endereço do servidor.", mensagem());

		((android.widget.TextView) tela.findViewById(R.config.txtEndereco)).setText("127.0.0.1");
		((android.widget.TextView) tela.findViewById(R.config.txtPorta)).setText("");
		tela.findViewById(R.config.btnConfirmar).performClick();
		assertEquals("É obrigatório informar a porta para conexão.", mensagem());
		// Neither rejected confirm writes config.xml.
		assertFalse(new File(tela.getFilesDir(), "config.xml").exists());
	}

	@Test
	public void testarMostraConexaoOkOuFalha() throws Exception {
		ConfigActivity tela = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		((android.widget.TextView) tela.findViewById(R.config.txtEndereco)).setText("127.0.0.1");

		// The connection test runs as a background task, so without aguardarTarefas the image and
		// dialog would still show the previous state.
		tela.findViewById(R.config.btnTestar).performClick();
		aguardarTarefas();
		assertEquals(View.VISIBLE, tela.findViewById(R.config.imgEnderecoOk).getVisibility());
		assertEquals("Conexão realizada com Sucesso!", mensagem());

		// With the server stopped, the same address and port fail, and the OK image from the first
		// attempt is hidden again.
		servidor.parar();
		tela.findViewById(R.config.btnTestar).performClick();
		aguardarTarefas();
		assertEquals(View.VISIBLE, tela.findViewById(R.config.imgEnderecoFail).getVisibility());
		assertEquals(View.GONE, tela.findViewById(R.config.imgEnderecoOk).getVisibility());
		assertEquals("Não foi possível conectar ao Web Service!", mensagem());

		// The test uses the port typed on the screen, not a saved one: a server on 19779 is
		// reached only after the field is changed to 19779. Reassigning servidor keeps the shared
		// field pointing at a running server.
		servidor = ServidorRestaurante.iniciar(19779);
		((android.widget.TextView) tela.findViewById(R.config.txtPorta)).setText("19779");
		tela.findViewById(R.config.btnTestar).performClick();
		aguardarTarefas();
		assertEquals("Conexão realizada com Sucesso!", mensagem());
	}

	@Test
	public void confirmarGravaConfiguracaoEHabilitaPrincipal() throws Exception {
		// Nothing is saved yet, so launch is disabled.
		PrincipalActivity principal = iniciarApp();
		assertFalse(principal.findViewById(R.id.btnLancamento).isEnabled());

		principal.findViewById(R.id.btnConfiguracoes).performClick();
		// The settings button starts ConfigActivity for a result; the Intent is kept because
		// Robolectric does not deliver the result by itself, so the test hands it back with
		// receiveResult.
		Intent pedido = shadowOf(principal).getNextStartedActivityForResult().intent;
		assertEquals(ConfigActivity.class.getName(), pedido.getComponent().getClassName());
		// configurar saves on its own ConfigActivity, and that screen's result code and data are
		// passed to the main screen, which then enables launch.
		ConfigActivity tela = configurar();
		shadowOf(principal).receiveResult(pedido, shadowOf(tela).getResultCode(), shadowOf(tela).getResultIntent());

		assertTrue(tela.isFinishing());
		assertTrue(principal.findViewById(R.id.btnLancamento).isEnabled());
		Config config = new ConfigConverter().desserializar(principal);
		assertEquals("127.0.0.1", config.getWebservice());
		assertEquals("9779", config.getPorta());

		// Saved again with another port, that port is the one the main screen verifies and syncs with.
		clicar(principal, R.id.btnVerificarServico);
		aguardarTarefas();
		// A second server on 19779 answers the sync that follows the re-save on that port.
		ServidorRestaurante outro = ServidorRestaurante.iniciar(19779);
		// The new screen opens with the saved address already filled in, so only the port needs
		// changing before confirm.
		ConfigActivity nova = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		((android.widget.TextView) nova.findViewById(R.config.txtPorta)).setText("19779");
		clicar(nova, R.config.btnConfirmar);
		aguardarTarefas();
		shadowOf(principal).receiveResult(pedido, shadowOf(nova).getResultCode(), shadowOf(nova).getResultIntent());
		clicar(principal, R.id.btnSincronizar);
		aguardarTarefas();
		// The second server is stopped once the sync task has finished.
		outro.parar();
		assertEquals("19779", new ConfigConverter().desserializar(principal).getPorta());

		ConfigActivity reaberta = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		assertEquals("127.0.0.1", texto(reaberta, R.config.txtEndereco));

		// Writing through ConfigConverter directly, with a host name instead of an IP, shows that
		// the screen fills both fields from whatever config.xml holds.
		config.setWebservice("caixa");
		config.setPorta("19779");
		new ConfigConverter().serializar(config, principal);
		reaberta = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		assertEquals("caixa", texto(reaberta, R.config.txtEndereco));
		assertEquals("19779", texto(reaberta, R.config.txtPorta));
	}

	@Test
	public void verificarServicoHabilitaSoDispositivoLiberado() throws Exception {
		configurar();
		PrincipalActivity principal = iniciarApp();

		// With config.xml unreadable, verify leaves no dialog showing, and no task is waited for.
		configuracaoIlegivel();
		principal.findViewById(R.id.btnVerificarServico).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Restores a readable config before the real checks.
		configurar();

		// Verify sends the device ID to the server; LIBERADO is accepted and launch stays enabled.
		principal.findViewById(R.id.btnVerificarServico).performClick();
		aguardarTarefas();
		assertTrue(principal.findViewById(R.id.btnLancamento).isEnabled());
		assertEquals("Dispositivo liberado.", mensagem());

		// Once the host reports BLOQUEADO, the next verify disables both launch and sync and shows
		// the refusal.
		dispositivo(BLOQUEADO);
		principal.findViewById(R.id.btnVerificarServico).performClick();
		aguardarTarefas();
		assertFalse(principal.findViewById(R.id.btnLancamento).isEnabled());
		assertFalse(principal.findViewById(R.id.btnSincronizar).isEnabled());
		assertEquals("O dispositivo não está liberado no sistema.", mensagem());
	}

	@Test
	public void sincronizarGravaDadosEMostraData() throws Exception {
		// sincronizado configures, launches, taps sync and waits for the task.
		PrincipalActivity principal = sincronizado();

		assertTrue(new File(principal.getFilesDir(), "sistema.xml").exists());
		assertTrue(new File(principal.getFilesDir(), "importacao.xml").exists());
		Config config = new ConfigConverter().desserializar(principal);
		// The sync stores department 1 and turns on both table options in config.xml. It keeps the
		// address and clears the needs-sync flag.
		assertEquals(1, config.getDepartamento().getIdDepartamento());
		assertEquals("127.0.0.1", config.getWebservice());
		assertTrue(config.isUtilizarComandaMesa());
		assertTrue(config.isSolicitarQuantidadePessoas());
		assertFalse(config.necessitaSincronizacao());
		// Right after a sync the label uses a two-digit year, but a restarted app shows a
		// four-digit year. The two checks therefore use different patterns, and startsWith leaves
		// the time part unchecked.
		String hoje = new SimpleDateFormat("dd/MM/yy").format(new Date());
		assertTrue(texto(principal, R.id.lblUltimaAtualizacao).startsWith("Sincronizado: " + hoje));

		PrincipalActivity reiniciada = iniciarApp();
		assertTrue(texto(reiniciada, R.id.lblUltimaAtualizacao).startsWith("Sincronizado: " + new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
	}

	@Test
	public void sincronizarRecusadoMostraMotivoOuFalha() throws Exception {
		configurar();
		PrincipalActivity principal = iniciarApp();

		// Same unreadable config as in the verify test: sync leaves no dialog showing.
		configuracaoIlegivel();
		principal.findViewById(R.id.btnSincronizar).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		configurar();

		// A blocked device gets the same refusal text that verify shows.
		dispositivo(BLOQUEADO);
		principal.findViewById(R.id.btnSincronizar).performClick();
		aguardarTarefas();
		assertEquals("O dispositivo não está liberado no sistema.", mensagem());

		// With no server the sync fails with a general message and writes no sistema.xml.
		servidor.parar();
		principal.findViewById(R.id.btnSincronizar).performClick();
		aguardarTarefas();
		assertEquals("A sincronização não foi concluída", mensagem());
		assertFalse(new File(principal.getFilesDir(), "sistema.xml").exists());
		// Restarts the server on the default port so servidor refers to a running server again.
		servidor = ServidorRestaurante.iniciar(9779);
	}

	@Test
	public void sairEncerraOProcesso() throws Exception {
		PrincipalActivity principal = iniciarApp();
		// Exit kills the app's own process, which ShadowProcess records by PID.
		principal.findViewById(R.id.btnSair).performClick();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
