/*
 * Exercises the order review screen and the sending of the order against the local test server.
 * Items are left pending for table 5 and the review is reached from the groups screen. The tests
 * change quantities, remove items and people, and read the result back from the stored table after
 * each change. Sending is checked for success with Wi-Fi, failure without it, and refusal when the
 * bill is being closed.
 */
package br.com.lanravik.powerstock;

import static br.com.lanravik.powerstock.Telas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.lanravik.powerstock.converter.MesaConverter;
import br.com.lanravik.powerstock.entity.ItemMesa;
import br.com.lanravik.powerstock.entity.Mesa;

/**
 * Jobs 21 and 22: review and send the order.
 */
@RunWith(RobolectricTestRunner.class)
public class PedidoTest extends ComServidor {

	/**
	 * Presses confirm on the groups screen and builds the review screen from the intent it
	 * recorded, since the test must start it itself.
	 */
	private static ConfirmaPedidoActivity revisao(GrupoActivity grupos) {
		clicar(grupos, R.grupo.btnConfirmar);
		Intent intent = shadowOf(grupos).getNextStartedActivity();
		return Robolectric.buildActivity(ConfirmaPedidoActivity.class, intent).setup().get();
	}

	/**
	 * Reads the items back from the stored table, so asserts see what the review screen saved.
	 */
	private static List<ItemMesa> itensDaMesa(ConfirmaPedidoActivity tela) throws Exception {
		return new MesaConverter().desserializar(tela).getListaItemMesa();
	}

	@Test
	public void revisaoAlteraQuantidadesRemoveItensEPessoas() throws Exception {
		GrupoActivity grupos = grupos();
		itensConfirmados(5, "", 1, 101);
		// Two presses of the fraction button and three flavor touches, MUSSARELA twice, build a
		// pizza in thirds, so CALABRESA later shows 1/3.
		clicar(grupos, R.grupo.btnFracionamento, R.grupo.btnFracionamento);
		tocar(grupos, "PIZZAS");
		tocar(grupos, "CALABRESA");
		tocar(grupos, "MUSSARELA");
		tocar(grupos, "MUSSARELA");
		clicar(seguir(grupos), R.detalhe.btnConfirmar);
		ConfirmaPedidoActivity tela = revisao(grupos);
		assertEquals("2", texto(tela, R.pedido.lblQtdePessoas));
		assertEquals("U", ((TextView) linha(tela, "REFRIGERANTE").findViewById(R.pedido.lblDescricaoTamanho)).getText().toString());

		View refrigerante = linha(tela, "REFRIGERANTE");
		// Minus does not go below 1, so from 1 it stays at 1.0, and plus then gives 2.0.
		refrigerante.findViewById(R.pedido.btnMenos).performClick();
		assertEquals(1.0, itensDaMesa(tela).get(0).getQuantidade(), 0);
		refrigerante.findViewById(R.pedido.btnMais).performClick();
		assertEquals(2.0, itensDaMesa(tela).get(0).getQuantidade(), 0);
		// Touching the quantity opens a prompt to type it, where 0 is refused and the quantity
		// stays 4.
		linha(tela, "REFRIGERANTE").findViewById(R.pedido.lblQtde).performClick();
		informar("4");
		assertEquals("4", ((TextView) linha(tela, "REFRIGERANTE").findViewById(R.pedido.lblQtde)).getText().toString());
		linha(tela, "REFRIGERANTE").findViewById(R.pedido.lblQtde).performClick();
		informar("0");
		assertEquals("É necessário informar a quantidade do produto selecionado!", mensagem());

		assertEquals("1/3", ((TextView) linha(tela, "CALABRESA").findViewById(R.pedido.lblQtde)).getText().toString());
		// Removing one part of the fractioned pizza removes all its parts, leaving REFRIGERANTE
		// alone.
		linha(tela, "MUSSARELA").findViewById(R.pedido.btnRemover).performClick();
		assertEquals("Os itens relacionados também serão removidos. Confirma?", mensagem());
		responder(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, itensDaMesa(tela).size());
		assertEquals(4.0, itensDaMesa(tela).get(0).getQuantidade(), 0);

		// People go from 2 to 3, and three minus presses then stop at 1.
		clicar(tela, R.pedido.btnMais);
		assertEquals(3, new MesaConverter().desserializar(tela).getNumeroPessoas());
		clicar(tela, R.pedido.btnMenos, R.pedido.btnMenos, R.pedido.btnMenos);
		assertEquals("1", texto(tela, R.pedido.lblQtdePessoas));
		assertEquals(1, new MesaConverter().desserializar(tela).getNumeroPessoas());

		// A quantity with a fraction, such as 2.5, has no plus and minus and is not offered for typing.
		itensConfirmados(5, "", 2.5, 301);
		// Built without an intent, the screen reads the table from storage, and the unchanged
		// latest dialog shows that no prompt opened.
		tela = Robolectric.buildActivity(ConfirmaPedidoActivity.class).setup().get();
		AlertDialog ultimo = ShadowAlertDialog.getLatestAlertDialog();
		linha(tela, "PRATO EXECUTIVO").findViewById(R.pedido.lblQtde).performClick();
		assertSame(ultimo, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void enviarPedidoLevaItensAoServidorEVoltaAsMesas() throws Exception {
		GrupoActivity grupos = grupos();
		itensConfirmados(5, "", 1, 101);
		itensConfirmados(5, "", 1, 103);
		wifi(true);
		ConfirmaPedidoActivity tela = revisao(grupos);

		clicar(tela, R.pedido.btnConfirmar);
		assertEquals("Enviar dados do Pedido?", mensagem());
		responder(DialogInterface.BUTTON_POSITIVE);
		aguardarTarefas();

		assertEquals("O Pedido foi enviado com Sucesso!", mensagem());
		// After a successful send, the stored table file is removed.
		assertFalse(new File(tela.getFilesDir(), "mesa.xml").exists());
		Mesa conta = servidor.conta(5);
		assertEquals(2, conta.getListaItemMesa().size());
		assertTrue(conta.getListaItemMesa().get(0).getHash().startsWith("15101"));
		assertEquals(2, conta.getNumeroPessoas());

		// Table selection starts only after a delay, so the main looper is moved three seconds
		// ahead first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent mesas = shadowOf(tela).getNextStartedActivity();
		assertEquals(SelecaoMesaActivity.class.getName(), mesas.getComponent().getClassName());
		assertEquals(10, mesas.getIntExtra("vendedor", 0));
	}

	/**
	 * Without Wi-Fi the send fails, the server gets nothing and the table file stays in storage.
	 */
	@Test
	public void semWifiOPedidoNaoEhEnviado() throws Exception {
		GrupoActivity grupos = grupos();
		itensConfirmados(5, "", 1, 101);
		wifi(false);
		ConfirmaPedidoActivity tela = revisao(grupos);

		clicar(tela, R.pedido.btnConfirmar);
		responder(DialogInterface.BUTTON_POSITIVE);
		aguardarTarefas();

		assertEquals("Falha na Conexão com a Rede", mensagem());
		assertNull(servidor.conta(5));
		assertTrue(new File(tela.getFilesDir(), "mesa.xml").exists());
	}

	/**
	 * Once the bill is closing, the server refuses a new order for it, the app shows the refusal's
	 * title and message, and the earlier item stays the only one.
	 */
	@Test
	public void contaEmFechamentoRecusaPedidoComMotivo() throws Exception {
		GrupoActivity grupos = grupos();
		pedidoEnviado(5, "", 101);
		FechamentoContaActivity fechamento = conta(grupos);
		clicar(fechamento, R.fechamento.btnConfirmar);
		responder(DialogInterface.BUTTON_POSITIVE);
		aguardarTarefas();

		itensConfirmados(5, "", 1, 103);
		ConfirmaPedidoActivity tela = Robolectric.buildActivity(ConfirmaPedidoActivity.class).setup().get();
		clicar(tela, R.pedido.btnConfirmar);
		responder(DialogInterface.BUTTON_POSITIVE);
		aguardarTarefas();

		assertEquals("A conta 5 está em fechamento e não recebe novos pedidos.", mensagem());
		assertEquals("Conta em fechamento", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(1, servidor.conta(5).getListaItemMesa().size());
	}
}
