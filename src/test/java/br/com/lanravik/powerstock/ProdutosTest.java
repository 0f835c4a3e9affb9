/*
 * Walks the order-taking screens (groups, products, fractions, barcode, accompaniments, weight,
 * item details and complements) starting from grupos(), which syncs, logs in with the PIN and
 * stores table 5. Each test finds rows by their visible text and touches them. It then opens the
 * started screen with seguir, or hands a for-result answer back with receiveResult. It checks
 * either the item list shared through GlobalApplication, which the item screen edits, or the table
 * order that MesaConverter reads back. Lists and dialogs change only when the main looper runs, so
 * the helpers idle it before reading.
 */
package br.com.lanravik.powerstock;

import static br.com.lanravik.powerstock.Telas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lanravik.powerstock.converter.MesaConverter;
import br.com.lanravik.powerstock.entity.Item;
import br.com.lanravik.powerstock.entity.ItemComplemento;
import br.com.lanravik.powerstock.entity.ItemFiltro;
import br.com.lanravik.powerstock.entity.ItemMesa;
import br.com.lanravik.powerstock.entity.Mesa;
import br.com.lanravik.powerstock.util.GlobalApplication;

/**
 * Jobs 12 to 20: groups and products, search, fractions, barcode, accompaniments, weight, item
 * details, complements and the product list.
 */
@RunWith(RobolectricTestRunner.class)
public class ProdutosTest extends ComServidor {

	/**
	 * Idles first so that any pending filter or list change is applied. It then joins the
	 * adapter's descriptions with commas in adapter order; an empty list gives "".
	 */
	private static String lista(GrupoActivity tela) {
		shadowOf(Looper.getMainLooper()).idle();
		ListAdapter adapter = tela.getListAdapter();
		StringBuilder descricoes = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++)
			descricoes.append(i > 0 ? "," : "").append(((ItemFiltro) adapter.getItem(i)).getDescricao());
		return descricoes.toString();
	}

	/**
	 * The search filters off the main thread, so this polls up to 500 times with 20 ms sleeps
	 * (about 10 s) until the list matches. The final assert runs even after a timeout, so a
	 * failure reports the list actually shown.
	 */
	private static void filtrar(GrupoActivity tela, String texto, String esperado) throws Exception {
		((TextView) tela.findViewById(R.grupo.txtPesquisa)).setText(texto);
		for (int espera = 0; espera < 500 && !esperado.equals(lista(tela)); espera++)
			Thread.sleep(20);
		assertEquals(esperado, lista(tela));
	}

	/**
	 * Clicks a view inside the row, such as its check box, rather than the row itself, so the
	 * list's item-click handler is not used.
	 */
	private static void marcar(android.app.ListActivity tela, String texto, int caixa) {
		linha(tela, texto).findViewById(caixa).performClick();
	}

	/**
	 * The item list shared through the application object; the detail screen edits it, and
	 * confirming on that screen empties it.
	 */
	private static List<Item> itens(android.app.Activity tela) {
		return ((GlobalApplication) tela.getApplication()).getListaItens();
	}

	/**
	 * Joins complement descriptions with commas, in list order.
	 */
	private static String descricoes(List<ItemComplemento> complementos) {
		StringBuilder texto = new StringBuilder();
		for (ItemComplemento complemento : complementos)
			texto.append(texto.length() > 0 ? "," : "").append(complemento.getDescricao());
		return texto.toString();
	}

	@Test
	public void gruposAbremProdutosComPrecosEPromocao() throws Exception {
		GrupoActivity tela = grupos();
		// The four groups from the synced data, in this order.
		assertEquals("ADICIONAIS,BEBIDAS,PIZZAS,PRATOS", lista(tela));

		tocar(tela, "PIZZAS");
		assertEquals("CALABRESA,MUSSARELA", lista(tela));
		// A product with sizes shows each size and its price on its own line, with a comma as the
		// decimal mark.
		assertEquals("P - 30,00\nG - 45,00", ((TextView) linha(tela, "CALABRESA").findViewById(R.grupo.lblValor)).getText().toString());

		// The list-groups button returns to the group list before another group is opened.
		clicar(tela, R.grupo.btnListarGrupos);
		tocar(tela, "BEBIDAS");
		View suco = linha(tela, "SUCO DE LARANJA");
		assertEquals("7,00", ((TextView) suco.findViewById(R.grupo.lblValor)).getText().toString());
		// Only the product in promotion shows the promotion image.
		assertEquals(View.VISIBLE, suco.findViewById(R.grupo.imgPromocao).getVisibility());
		assertEquals(View.GONE, linha(tela, "AGUA").findViewById(R.grupo.imgPromocao).getVisibility());

		// Back on a product list returns to the groups within the same screen.
		tela.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("ADICIONAIS,BEBIDAS,PIZZAS,PRATOS", lista(tela));
	}

	@Test
	public void pesquisaPorDescricaoOuCodigo() throws Exception {
		GrupoActivity tela = grupos();
		// The description search matches part of the text regardless of case.
		filtrar(tela, "laranja", "SUCO DE LARANJA");

		// The search button switches to code mode and shows 123 as its label; the same field then
		// matches by product code.
		clicar(tela, R.grupo.btnPesquisa);
		assertEquals("123", texto(tela, R.grupo.btnPesquisa));
		filtrar(tela, "202", "MUSSARELA");
	}

	@Test
	public void fracionadoJuntaPartesDeGruposQuePermitem() throws Exception {
		GrupoActivity tela = grupos();
		// The fraction button switches to halves and shows 1/2.
		clicar(tela, R.grupo.btnFracionamento);
		assertEquals("1/2", texto(tela, R.grupo.btnFracionamento));

		tocar(tela, "BEBIDAS");
		tocar(tela, "REFRIGERANTE");
		// REFRIGERANTE's group does not allow fractions, so touching it only shows this refusal.
		assertEquals("Este item não pode ser utilizado em lançamento fracionado!", mensagem());

		clicar(tela, R.grupo.btnListarGrupos);
		tocar(tela, "PIZZAS");
		tocar(tela, "CALABRESA");
		// The selected-parts label lists each part touched; a long press followed by the positive
		// answer clears it.
		assertEquals("CALABRESA", texto(tela, R.grupo.lblItensSelecionados));
		tela.findViewById(R.grupo.lblItensSelecionados).performLongClick();
		responder(DialogInterface.BUTTON_POSITIVE);
		assertEquals("", texto(tela, R.grupo.lblItensSelecionados));

		tocar(tela, "CALABRESA");
		tocar(tela, "MUSSARELA");
		// With two halves chosen, the item screen opens on its own, without a confirm.
		DetalheProdutoActivity detalhe = seguir(tela);
		assertEquals(2, itens(detalhe).size());
		assertEquals(0.5, itens(detalhe).get(1).getQuantidade(), 0);
		// MUSSARELA's quantity is 0.5, and its row shows 1/2 rather than the decimal.
		assertEquals("1/2", ((TextView) linha(detalhe, "MUSSARELA").findViewById(R.detalhe.lblQtde)).getText().toString());
	}

	@Test
	public void codigoDeBarrasLancaItemNaMesa() throws Exception {
		GrupoActivity tela = grupos();
		EditText pesquisa = (EditText) tela.findViewById(R.grupo.txtPesquisa);
		pesquisa.setText("7891000100103");
		// Enter with a barcode in the field puts the product straight into the table. Two
		// different codes give two items, and the field is emptied after each one.
		pesquisa.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		pesquisa.setText("17891000100100");
		pesquisa.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

		Mesa mesa = new MesaConverter().desserializar(tela);
		assertEquals(2, mesa.getListaItemMesa().size());
		ItemMesa item = mesa.getListaItemMesa().get(1);
		assertEquals("REFRIGERANTE", item.getProduto().getDescricao());
		assertEquals(1.0, item.getQuantidade(), 0);
		// The second scan gives REFRIGERANTE at quantity 1 with a size value of 6.0.
		assertEquals(6.0, item.getTamanho().getValor(), 0);
		assertEquals("", pesquisa.getText().toString());
	}

	@Test
	public void acompanhamentosEscolhidosPorGrupo() throws Exception {
		GrupoActivity tela = grupos();
		tocar(tela, "PRATOS");
		tocar(tela, "PRATO EXECUTIVO");

		// A product with accompaniment groups starts AcompanhamentoActivity for a result, one
		// group at a time.
		Intent primeira = shadowOf(tela).getNextStartedActivityForResult().intent;
		AcompanhamentoActivity guarnicoes = Robolectric.buildActivity(AcompanhamentoActivity.class, primeira).setup().get();
		assertEquals("GUARNICOES", texto(guarnicoes, R.acompanhamento.lblGrupo));
		marcar(guarnicoes, "ARROZ", R.acompanhamento.chkProduto);
		marcar(guarnicoes, "FRITAS", R.acompanhamento.chkProduto);
		// After ARROZ, a tap on FRITAS leaves it unchecked, so this group takes one choice.
		assertFalse(((CheckedTextView) linha(guarnicoes, "FRITAS").findViewById(R.acompanhamento.chkProduto)).isChecked());
		clicar(guarnicoes, R.acompanhamento.btnConfirmar);
		// The groups list inflating a new row meanwhile (the keyboard closing) keeps the touched product.
		tela.getListAdapter().getView(tela.getListView().getPositionForView(linha(tela, "PICANHA")), null, tela.getListView());
		// Handing back the first result is what makes the groups screen start the next
		// accompaniment group.
		shadowOf(tela).receiveResult(primeira, shadowOf(guarnicoes).getResultCode(), shadowOf(guarnicoes).getResultIntent());

		Intent segunda = shadowOf(tela).getNextStartedActivityForResult().intent;
		AcompanhamentoActivity saladas = Robolectric.buildActivity(AcompanhamentoActivity.class, segunda).setup().get();
		// The salad group shows 2 in its count label, and both of its choices are kept.
		assertEquals("2", texto(saladas, R.acompanhamento.lblNumeroItens));
		marcar(saladas, "ALFACE", R.acompanhamento.chkProduto);
		marcar(saladas, "TOMATE", R.acompanhamento.chkProduto);
		clicar(saladas, R.acompanhamento.btnConfirmar);
		shadowOf(tela).receiveResult(segunda, shadowOf(saladas).getResultCode(), shadowOf(saladas).getResultIntent());

		DetalheProdutoActivity detalhe = seguir(tela);
		List<ItemComplemento> complementos = itens(detalhe).get(0).getListaComplemento();
		// Complements follow the order of the groups and of the taps. Accompaniments carry a size
		// value of 0.0.
		assertEquals("ARROZ,ALFACE,TOMATE", descricoes(complementos));
		assertEquals(0.0, complementos.get(0).getTamanho().getValor(), 0);
	}

	@Test
	public void produtoDeBalancaRecebePeso() throws Exception {
		GrupoActivity tela = grupos();
		tocar(tela, "PRATOS");
		tocar(tela, "PICANHA");
		// A weighed product opens the weight screen instead of the item screen.
		PesoProdutoActivity peso = seguir(tela);

		// OK with no weight entered is rejected.
		clicar(peso, R.peso.btnOk);
		assertEquals("Os Dados informados são Inválidos!", mensagem());
		// Keys enter the weight in thousandths: 1, 2, 5, 0 gives 1250, which shows as 1,250 and
		// becomes quantity 1.25 on the item screen.
		clicar(peso, R.peso.btn1, R.peso.btn2, R.peso.btn5, R.peso.btn0);
		assertEquals("1,250", texto(peso, R.peso.txtPeso));
		clicar(peso, R.peso.btnOk);

		DetalheProdutoActivity detalhe = seguir(peso);
		assertEquals(1.25, itens(detalhe).get(0).getQuantidade(), 0);
		assertEquals("1,250", ((TextView) linha(detalhe, "PICANHA").findViewById(R.detalhe.lblQtde)).getText().toString());
	}

	@Test
	public void detalheEscolheTamanhoEQuantidadeEConfirmaNaMesa() throws Exception {
		GrupoActivity tela = grupos();
		DetalheProdutoActivity detalhe = detalhe(tela, "PIZZAS", "CALABRESA");

		Spinner tamanhos = (Spinner) detalhe.findViewById(R.detalhe.cboTamanho);
		assertEquals(View.VISIBLE, tamanhos.getVisibility());
		// Index 1 selects the second size, G, on the shared item.
		tamanhos.setSelection(1);
		View linha = linha(detalhe, "CALABRESA");
		assertEquals("G", itens(detalhe).get(0).getTamanho().getDescricao());

		// Starting from 1, two pluses and one minus give 2.
		linha.findViewById(R.detalhe.btnMais).performClick();
		linha.findViewById(R.detalhe.btnMais).performClick();
		linha.findViewById(R.detalhe.btnMenos).performClick();
		assertEquals(2.0, itens(detalhe).get(0).getQuantidade(), 0);
		// Tapping the quantity opens a dialog; 3 is accepted, while 0 is rejected with a message
		// and leaves the quantity at 3, as the confirmed item shows.
		linha(detalhe, "CALABRESA").findViewById(R.detalhe.lblQtde).performClick();
		informar("3");
		linha(detalhe, "CALABRESA").findViewById(R.detalhe.lblQtde).performClick();
		informar("0");
		assertEquals("É necessário informar a quantidade do produto selecionado!", mensagem());

		// Confirm writes the item to the table and goes back to the groups. The stored item has
		// quantity 3, G's price of 45 and seller 10 from the groups Intent, and the shared list is
		// emptied.
		clicar(detalhe, R.detalhe.btnConfirmar);
		Intent volta = shadowOf(detalhe).getNextStartedActivity();
		assertEquals(GrupoActivity.class.getName(), volta.getComponent().getClassName());
		ItemMesa item = new MesaConverter().desserializar(detalhe).getListaItemMesa().get(0);
		assertEquals(3.0, item.getQuantidade(), 0);
		assertEquals(45.0, item.getTamanho().getValor(), 0);
		assertEquals(10, item.getCodigoVendedor());
		assertTrue(itens(detalhe).isEmpty());

		// Two rows (halves of a plate and of a weighed product, at 2 kg each): each row's keys and
		// label act on its own item.
		Intent intent = new Intent().putExtra("mesa", 5).putExtra("grupo", 3).putExtra("vendedor", 10);
		// Opened directly on a product list, so halves and check boxes are used instead of the
		// groups screen.
		ProdutoActivity produtos = Robolectric.buildActivity(ProdutoActivity.class, intent).setup().get();
		clicar(produtos, R.produto.btnMeio);
		marcar(produtos, "PRATO EXECUTIVO", R.produto.chkProduto);
		marcar(produtos, "PICANHA", R.produto.chkProduto);
		PesoProdutoActivity peso = seguir(produtos);
		// Keys 2, 0, 0, 0 give a weight of 2.000; after OK, both halves start at 2.
		clicar(peso, R.peso.btn2, R.peso.btn0, R.peso.btn0, R.peso.btn0, R.peso.btnOk);
		detalhe = seguir(peso);
		linha(detalhe, "PRATO EXECUTIVO").findViewById(R.detalhe.btnMais).performClick();
		// The plus on the first row raises only that item, from 2 to 3; the second stays at 2.
		assertEquals(3.0, itens(detalhe).get(0).getQuantidade(), 0);
		assertEquals(2.0, itens(detalhe).get(1).getQuantidade(), 0);
		linha(detalhe, "PICANHA").findViewById(R.detalhe.lblQtde).performClick();
		assertEquals("Informe a quantidade para o produto: PICANHA", mensagem());
		linha(detalhe, "PRATO EXECUTIVO").findViewById(R.detalhe.lblQtde).performClick();
		assertEquals("Informe a quantidade para o produto: PRATO EXECUTIVO", mensagem());
	}

	@Test
	public void complementosEObservacaoVaoParaOItem() throws Exception {
		GrupoActivity tela = grupos();
		DetalheProdutoActivity detalhe = detalhe(tela, "PIZZAS", "CALABRESA");
		linha(detalhe, "CALABRESA").findViewById(R.detalhe.btnComplemento).performClick();
		// The complement button opens the complement screen for that product, which lists its
		// group's two complements.
		ComplementoActivity complementos = seguir(detalhe);

		assertEquals(2, complementos.getListAdapter().getCount());
		// A priced complement shows its price in parentheses after two spaces, so the row is
		// matched by that full text.
		marcar(complementos, "BORDA RECHEADA  (+8,00)", R.complemento.chkItem);
		marcar(complementos, "SEM CEBOLA", R.complemento.chkItem);
		((EditText) complementos.findViewById(R.complemento.txtObs)).setText("CAPRICHADO");
		clicar(complementos, R.complemento.btnConfirmar);

		detalhe = seguir(complementos);
		// Reopening shows the earlier choices still checked and the observation still typed.
		linha(detalhe, "CALABRESA").findViewById(R.detalhe.btnComplemento).performClick();
		complementos = seguir(detalhe);
		assertTrue(((CheckedTextView) linha(complementos, "SEM CEBOLA").findViewById(R.complemento.chkItem)).isChecked());
		assertEquals("CAPRICHADO", texto(complementos, R.complemento.txtObs));
		clicar(complementos, R.complemento.btnConfirmar);
		detalhe = seguir(complementos);
		// The row shows one complement per line, with the typed observation appended directly
		// after the last one.
		assertEquals("BORDA RECHEADA\nSEM CEBOLACAPRICHADO", ((TextView) linha(detalhe, "CALABRESA").findViewById(R.detalhe.lblComplemento)).getText().toString());
		clicar(detalhe, R.detalhe.btnConfirmar);
		ItemMesa item = new MesaConverter().desserializar(detalhe).getListaItemMesa().get(0);
		// On confirm, the priced complement becomes an item complement, the unpriced SEM CEBOLA
		// becomes an observation entry, and the typed text becomes the item's own observation.
		assertEquals("BORDA RECHEADA", item.getListaItemMesaComplemento().get(0).getProduto().getDescricao());
		assertEquals(1, item.getListaItemMesaComplemento().size());
		assertEquals("SEM CEBOLA", item.getListaObservacao().get(0).getDescricao());
		assertEquals("CAPRICHADO", item.getObservacao());
	}

	@Test
	public void grupoSemComplementosPropriosOfereceTodos() throws Exception {
		GrupoActivity tela = grupos();
		DetalheProdutoActivity detalhe = detalhe(tela, "BEBIDAS", "AGUA");
		// A product without sizes hides the size spinner as INVISIBLE.
		assertEquals(View.INVISIBLE, detalhe.findViewById(R.detalhe.cboTamanho).getVisibility());
		linha(detalhe, "AGUA").findViewById(R.detalhe.btnComplemento).performClick();
		ComplementoActivity complementos = seguir(detalhe);
		// A group with no complements of its own offers all five.
		assertEquals(5, complementos.getListAdapter().getCount());

		// Opened with no extras, confirm still goes to the item screen.
		ComplementoActivity semExtras = Robolectric.buildActivity(ComplementoActivity.class).setup().get();
		clicar(semExtras, R.complemento.btnConfirmar);
		assertEquals(DetalheProdutoActivity.class.getName(), shadowOf(semExtras).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listaDeProdutosJuntaInteiroOuFracoes() throws Exception {
		grupos();
		Intent intent = new Intent().putExtra("mesa", 5).putExtra("grupo", 2).putExtra("vendedor", 10);
		ProdutoActivity tela = Robolectric.buildActivity(ProdutoActivity.class, intent).setup().get();
		// The group given in the Intent lists two products.
		assertEquals(2, tela.getListAdapter().getCount());

		// A single check with no fraction chosen opens the item screen at once, with quantity 1.
		marcar(tela, "CALABRESA", R.produto.chkProduto);
		DetalheProdutoActivity detalhe = seguir(tela);
		assertEquals(1, itens(detalhe).size());
		assertEquals(1.0, itens(detalhe).get(0).getQuantidade(), 0);

		clicar(tela, R.produto.btnTerco, R.produto.btnMeio);
		// Turning on thirds and then halves leaves only halves on.
		assertFalse(((ToggleButton) tela.findViewById(R.produto.btnTerco)).isChecked());
		marcar(tela, "CALABRESA", R.produto.chkProduto);
		// A checked part shows its order number in parentheses.
		assertEquals("CALABRESA (1)", ((TextView) linha(tela, "CALABRESA").findViewById(R.produto.chkProduto)).getText().toString());
		marcar(tela, "MUSSARELA", R.produto.chkProduto);
		detalhe = seguir(tela);
		assertEquals(2, itens(detalhe).size());
		// With halves on, the second check opens the item screen with two items, the first at 0.5.
		assertEquals(0.5, itens(detalhe).get(0).getQuantidade(), 0);
	}
}
