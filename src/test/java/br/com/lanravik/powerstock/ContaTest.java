/*
 * Drives the bill screen against the local test server. Each test places orders for table 5, opens
 * the bill from the groups screen, presses buttons and answers dialogs. It then checks both the
 * screen's texts and what the server holds for the table. Permissions come from the user logged in
 * by PIN.
 */
package br.com.lanravik.powerstock;

import static br.com.lanravik.powerstock.Telas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.lanravik.powerstock.converter.ConfigConverter;
import br.com.lanravik.powerstock.entity.Config;
import br.com.lanravik.powerstock.entity.Mesa;

/**
 * Jobs 23 to 27: view, close and reopen the bill, delete and transfer items.
 */
@RunWith(RobolectricTestRunner.class)
public class ContaTest extends ComServidor {

	/**
	 * Finds the list row of the item with the given description and returns one of its view's
	 * texts, so values are checked per item rather than by position.
	 */
	private static String valor(FechamentoContaActivity tela, String item, int id) {
		return ((TextView) linha(tela, item).findViewById(id)).getText().toString();
	}

	/**
	 * Accepts the open dialog and lets background tasks finish, so the server call and its reply
	 * dialog have happened before the caller asserts.
	 */
	private static void confirmar(FechamentoContaActivity tela) throws Exception {
		responder(DialogInterface.BUTTON_POSITIVE);
		aguardarTarefas();
	}

	/**
	 * Joins the descriptions of the server's items in stored order with commas, for example
	 * CALABRESA,MUSSARELA; an empty bill gives an empty string.
	 */
	private static String descricoes(Mesa conta) {
		StringBuilder texto = new StringBuilder();
		for (int i = 0; i < conta.getListaItemMesa().size(); i++)
			texto.append(i > 0 ? "," : "").append(conta.getListaItemMesa().get(i).getProduto().getDescricao());
		return texto.toString();
	}

	/**
	 * The 30,00 CALABRESA, its 8,00 filled crust and the 6,00 REFRIGERANTE add up to the 44,00
	 * product total.
	 */
	@Test
	public void contaMostraValoresDosItensETotalComAcrescimoECouver() throws Exception {
		GrupoActivity grupos = grupos();
		DetalheProdutoActivity detalhe = detalhe(grupos, "PIZZAS", "CALABRESA");
		linha(detalhe, "CALABRESA").findViewById(R.detalhe.btnComplemento).performClick();
		ComplementoActivity complementos = seguir(detalhe);
		linha(complementos, "BORDA RECHEADA").findViewById(R.complemento.chkItem).performClick();
		clicar(complementos, R.complemento.btnConfirmar);
		clicar(seguir(complementos), R.detalhe.btnConfirmar);
		pedidoEnviado(5, "", 101);

		FechamentoContaActivity tela = conta(grupos);
		assertEquals("Mesa: 5", texto(tela, R.fechamento.txtTituloTela));
		assertEquals("30,00", valor(tela, "CALABRESA", R.fechamento.lblValor));
		assertEquals("BORDA RECHEADA    8,00", valor(tela, "CALABRESA", R.fechamento.lblComplemento));
		assertEquals("8,00", valor(tela, "CALABRESA", R.fechamento.lblComplementoValor));
		assertEquals("1", valor(tela, "REFRIGERANTE", R.fechamento.lblQtde));
		assertEquals("6,00", valor(tela, "REFRIGERANTE", R.fechamento.lblTotalItem));
		assertEquals("Total de produtos: 44,00", texto(tela, R.fechamento.txtValorTotal));
		assertEquals("58,40", texto(tela, R.fechamento.txtValorTotalAcrescimos));

		// One more person raises the total with extras by 5,00, from 58,40 to 63,40.
		clicar(tela, R.fechamento.btnMais);
		assertEquals("3", texto(tela, R.fechamento.lblQtde));
		assertEquals("63,40", texto(tela, R.fechamento.txtValorTotalAcrescimos));
		// From 3, three minus presses stop at 1 and disable the button, so the count never drops
		// below one.
		clicar(tela, R.fechamento.btnMenos, R.fechamento.btnMenos, R.fechamento.btnMenos);
		assertEquals("1", texto(tela, R.fechamento.lblQtde));
		assertFalse(tela.findViewById(R.fechamento.btnMenos).isEnabled());
	}

	@Test
	public void encerrarEReabrirAConta() throws Exception {
		GrupoActivity grupos = grupos();
		pedidoEnviado(5, "", 101);
		FechamentoContaActivity tela = conta(grupos);
		assertEquals("Encerrar Conta", texto(tela, R.fechamento.btnConfirmar));

		// The saved configuration is copied aside so that an unreadable one can be tried on
		// closing and then put back.
		Config config = new ConfigConverter().desserializar(tela);
		configuracaoIlegivel();
		clicar(tela, R.fechamento.btnConfirmar);
		confirmar(tela);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		new ConfigConverter().serializar(config, tela);

		// People go from 2 to 3 before closing, which is why the server then records 3.
		clicar(tela, R.fechamento.btnMais, R.fechamento.btnConfirmar);
		assertEquals("Confirma fechamento da conta?", mensagem());
		confirmar(tela);
		assertEquals("Fechamento de conta realizado com sucesso!", mensagem());
		assertEquals("FECHANDO", servidor.conta(5).getStatus());
		assertEquals(3, servidor.conta(5).getNumeroPessoas());
		responder(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(SelecaoMesaActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());

		// A closed bill offers Reabrir in place of closing and blocks deleting items.
		tela = conta(grupos);
		assertEquals("Reabrir", texto(tela, R.fechamento.btnConfirmar));
		assertFalse(tela.findViewById(R.fechamento.btnExcluir).isEnabled());
		clicar(tela, R.fechamento.btnConfirmar);
		confirmar(tela);
		assertEquals("Conta reaberta com sucesso!", mensagem());
		assertEquals("OCUPADA", servidor.conta(5).getStatus());
	}

	@Test
	public void excluirItensMarcadosComMotivo() throws Exception {
		GrupoActivity grupos = grupos();
		// Two halves of a fractioned item, 0.5 each, are pending before the order is sent, so the
		// bill holds them beside REFRIGERANTE.
		itensConfirmados(5, "", 0.5, 201, 202);
		pedidoEnviado(5, "", 101);
		FechamentoContaActivity tela = conta(grupos);

		clicar(tela, R.fechamento.btnExcluir);
		assertEquals("Nenhum item foi selecionado!", mensagem());
		// Marking only the CALABRESA half is refused while its MUSSARELA part stays unmarked.
		tocar(tela, "CALABRESA");
		clicar(tela, R.fechamento.btnExcluir);
		assertEquals("É necessário selecionar todas as partes do item fracionado!", mensagem());
		// A row recycled for an unmarked item shows it unmarked, and marked again when it comes back.
		View calabresa = linha(tela, "CALABRESA");
		int posicao = tela.getListView().getPositionForView(calabresa);
		// Binding REFRIGERANTE's position into CALABRESA's row acts as the list recycling it, and
		// binding the old position back must restore the mark.
		tela.getListAdapter().getView(tela.getListView().getPositionForView(linha(tela, "REFRIGERANTE")), calabresa, tela.getListView());
		assertFalse(((CheckedTextView) calabresa.findViewById(R.fechamento.chkItem)).isChecked());
		tela.getListAdapter().getView(posicao, calabresa, tela.getListView());
		assertTrue(((CheckedTextView) calabresa.findViewById(R.fechamento.chkItem)).isChecked());

		// Touching CALABRESA again unmarks it, so only REFRIGERANTE is deleted and both halves
		// stay on the server.
		tocar(tela, "CALABRESA");
		tocar(tela, "REFRIGERANTE");
		clicar(tela, R.fechamento.btnExcluir);
		informar("Cliente desistiu");
		assertEquals("Confirma a exclusão dos itens selecionados?", mensagem());
		confirmar(tela);
		assertEquals("Itens excluídos com sucesso!", mensagem());
		assertEquals("CALABRESA,MUSSARELA", descricoes(servidor.conta(5)));
	}

	@Test
	public void transferirItensParaOutraMesa() throws Exception {
		GrupoActivity grupos = grupos();
		pedidoEnviado(5, "", 101, 103);
		FechamentoContaActivity tela = conta(grupos);
		tocar(tela, "AGUA");

		// Pairs of typed destination and expected refusal: blank, not a number, 51, which the
		// configuration does not allow, and the bill's own table.
		String[][] recusas = { { "", "É necessário informar o número da mesa de destino!" },
				{ "8a", "Nenhum número foi informado." }, { "51", "Número de mesa não permitido!" },
				{ "5", "Não é necessário transferir itens para a mesma mesa!" } };
		for (String[] recusa : recusas) {
			clicar(tela, R.fechamento.btnTransferir);
			informar(recusa[0]);
			assertEquals(recusa[1], mensagem());
		}

		clicar(tela, R.fechamento.btnTransferir);
		informar("8");
		assertEquals("Confirma transferência dos itens?", mensagem());
		confirmar(tela);
		assertEquals("Itens transferidos com sucesso!", mensagem());
		// AGUA, the only marked item, leaves table 5 and is then found on table 8.
		assertEquals("REFRIGERANTE", descricoes(servidor.conta(5)));
		assertEquals("AGUA", descricoes(servidor.conta(8)));
	}

	/**
	 * PIN 5678 logs in a user who can close a bill but cannot delete, transfer or reopen.
	 */
	@Test
	public void usuarioSemPermissoesNaoExcluiTransfereNemReabre() throws Exception {
		GrupoActivity grupos = grupos();
		pedidoEnviado(5, "", 101);
		SenhaUsuarioActivity senha = Robolectric.buildActivity(SenhaUsuarioActivity.class).setup().get();
		clicar(senha, R.senha.btn5, R.senha.btn6, R.senha.btn7, R.senha.btn8);

		FechamentoContaActivity tela = conta(grupos);
		assertTrue(tela.findViewById(R.fechamento.btnConfirmar).isEnabled());
		assertFalse(tela.findViewById(R.fechamento.btnExcluir).isEnabled());
		assertFalse(tela.findViewById(R.fechamento.btnTransferir).isEnabled());

		clicar(tela, R.fechamento.btnConfirmar);
		confirmar(tela);
		tela = conta(grupos);
		assertEquals("Reabrir", texto(tela, R.fechamento.btnConfirmar));
		assertFalse(tela.findViewById(R.fechamento.btnConfirmar).isEnabled());
	}
}
