/*
 * Walks the path from the main screen to the groups screen against the local test server. It
 * covers synced data, a PIN that picks the seller, a table number checked against the allowed
 * range, the people count for a new table and the sub-account. Tests check the refusal message,
 * the next activity recorded and the table saved to storage, read back with MesaConverter.
 */
package br.com.lanravik.powerstock;

import static br.com.lanravik.powerstock.Telas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lanravik.powerstock.converter.MesaConverter;
import br.com.lanravik.powerstock.entity.Mesa;
import br.com.lanravik.powerstock.util.GlobalApplication;

/**
 * Jobs 7 to 11: start taking orders, PIN login, table, people, sub-account.
 */
@RunWith(RobolectricTestRunner.class)
public class LancamentoTest extends ComServidor {

	/**
	 * Opens table selection for seller 10 on synced data, as the PIN screen does after a valid
	 * login.
	 */
	private SelecaoMesaActivity mesas() throws Exception {
		sincronizado();
		Intent intent = new Intent().putExtra("vendedor", 10);
		return Robolectric.buildActivity(SelecaoMesaActivity.class, intent).setup().get();
	}

	/**
	 * Taking orders is blocked until data is synced: a warning shows and nothing starts, and after
	 * syncing the PIN screen opens.
	 */
	@Test
	public void lancamentoExigeSincronizacao() throws Exception {
		configurar();
		PrincipalActivity principal = iniciarApp();
		clicar(principal, R.id.btnLancamento);
		assertEquals("É necessário sincronizar os dados!", mensagem());
		assertNull(shadowOf(principal).getNextStartedActivity());

		principal = sincronizado();
		clicar(principal, R.id.btnLancamento);
		assertEquals(SenhaUsuarioActivity.class.getName(), shadowOf(principal).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void senhaDoUsuarioAbreMesasOuEhRecusada() throws Exception {
		sincronizado();
		SenhaUsuarioActivity senha = Robolectric.buildActivity(SenhaUsuarioActivity.class).setup().get();

		// Each digit fills one circle, and the fourth completes 9999, which matches no user.
		clicar(senha, R.senha.btn9, R.senha.btn9, R.senha.btn9);
		assertEquals(R.drawable.circulo_cheio, shadowOf(((android.widget.ImageView) senha.findViewById(R.senha.imageSenha3)).getDrawable()).getCreatedFromResId());
		clicar(senha, R.senha.btn9);
		assertEquals("Senha Inválida!", mensagem());
		// Dismissing the refusal empties the circles for a new try.
		responder(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(R.drawable.circulo_vazio, shadowOf(((android.widget.ImageView) senha.findViewById(R.senha.imageSenha1)).getDrawable()).getCreatedFromResId());

		// PIN 1234 belongs to user 1 and seller 10. Both are kept in the application, the seller
		// goes on to table selection and the PIN screen finishes.
		clicar(senha, R.senha.btn1, R.senha.btn2, R.senha.btn3, R.senha.btn4);
		Intent mesas = shadowOf(senha).getNextStartedActivity();
		assertEquals(SelecaoMesaActivity.class.getName(), mesas.getComponent().getClassName());
		assertEquals(10, mesas.getIntExtra("vendedor", 0));
		GlobalApplication app = (GlobalApplication) senha.getApplication();
		assertEquals(Integer.valueOf(10), app.getCodigoVendedor());
		assertEquals(Integer.valueOf(1), app.getCodigoUsuario());
		assertTrue(senha.isFinishing());
	}

	@Test
	public void mesaForaDaFaixaEhRecusadaENovaPedePessoas() throws Exception {
		// With no configuration saved, even table 0 is refused.
		SelecaoMesaActivity semConfiguracao = Robolectric.buildActivity(SelecaoMesaActivity.class).setup().get();
		clicar(semConfiguracao, R.mesa.btn0, R.mesa.btnOk);
		assertEquals("Número de mesa não permitido!", mensagem());
		assertNull(shadowOf(semConfiguracao).getNextStartedActivity());

		SelecaoMesaActivity tela = mesas();
		assertEquals("Mesa", texto(tela, R.mesa.txtTitulo));

		// 51 is outside the allowed tables, so nothing starts.
		clicar(tela, R.mesa.btn5, R.mesa.btn1, R.mesa.btnOk);
		assertEquals("Número de mesa não permitido!", mensagem());
		assertNull(shadowOf(tela).getNextStartedActivity());

		// Limpar removes the last digit, so 51 becomes 5, which is accepted.
		clicar(tela, R.mesa.btnLimpar, R.mesa.btnOk);
		aguardarTarefas();
		QuantidadePessoasActivity pessoas = seguir(tela);
		// The chosen table is saved to storage, and the people screen reads it from there.
		assertEquals(5, new MesaConverter().desserializar(pessoas).getNumeroConta());
	}

	@Test
	public void mesaAbertaDoMesmoNumeroEhReaproveitada() throws Exception {
		SelecaoMesaActivity tela = mesas();
		// Items still pending for table 5 make the table be reused, and the people screen receives
		// it with REFRIGERANTE.
		itensConfirmados(5, "", 1, 101);

		clicar(tela, R.mesa.btn5, R.mesa.btnOk);
		aguardarTarefas();
		QuantidadePessoasActivity pessoas = seguir(tela);
		Mesa mesa = (Mesa) pessoas.getIntent().getSerializableExtra("mesa");
		assertEquals("REFRIGERANTE", mesa.getListaItemMesa().get(0).getProduto().getDescricao());
	}

	/**
	 * A table with a sent order skips the people count. Its number, people and sub-accounts come
	 * from the server's summary, and the comanda screen opens.
	 */
	@Test
	public void mesaComContaUsaResumoDoServidor() throws Exception {
		SelecaoMesaActivity tela = mesas();
		pedidoEnviado(7, "JOAO", 101);

		clicar(tela, R.mesa.btn7, R.mesa.btnOk);
		aguardarTarefas();
		SelecaoMesaComandaActivity comanda = seguir(tela);
		Mesa mesa = (Mesa) comanda.getIntent().getSerializableExtra("mesa");
		assertEquals(7, mesa.getNumeroConta());
		assertEquals(2, mesa.getNumeroPessoas());
		assertEquals("JOAO", mesa.getListaSubConta().get(0).getDescricao());
	}

	@Test
	public void quantidadeDePessoasRecusaZero() throws Exception {
		Mesa mesa = new Mesa();
		mesa.setNumeroConta(3);
		QuantidadePessoasActivity semConfiguracao = Robolectric.buildActivity(QuantidadePessoasActivity.class, new Intent().putExtra("mesa", mesa)).setup().get();
		// Without a saved configuration, the people screen goes straight to groups; with one, as
		// below, the comanda screen comes next.
		clicar(semConfiguracao, R.pessoas.btn4, R.pessoas.btnOk);
		assertEquals(GrupoActivity.class.getName(), shadowOf(semConfiguracao).getNextStartedActivity().getComponent().getClassName());

		SelecaoMesaActivity tela = mesas();
		clicar(tela, R.mesa.btn3, R.mesa.btnOk);
		aguardarTarefas();
		QuantidadePessoasActivity pessoas = seguir(tela);

		// OK with nothing typed and OK with 0 give the same refusal and start nothing.
		clicar(pessoas, R.pessoas.btnOk);
		assertEquals("É necessário informar a quantidade de pessoas na mesa!", mensagem());
		clicar(pessoas, R.pessoas.btn0, R.pessoas.btnOk);
		assertEquals("É necessário informar a quantidade de pessoas na mesa!", mensagem());
		assertNull(shadowOf(pessoas).getNextStartedActivity());

		// Limpar removes the 0, so 4 stands alone and is saved with the table.
		clicar(pessoas, R.pessoas.btnLimpar, R.pessoas.btn4, R.pessoas.btnOk);
		SelecaoMesaComandaActivity comanda = seguir(pessoas);
		assertEquals(4, new MesaConverter().desserializar(comanda).getNumeroPessoas());
	}

	@Test
	public void subContaPorEtiquetaOuDigitada() throws Exception {
		SelecaoMesaActivity tela = mesas();
		pedidoEnviado(7, "JOAO", 101);
		clicar(tela, R.mesa.btn7, R.mesa.btnOk);
		aguardarTarefas();
		SelecaoMesaComandaActivity comanda = seguir(tela);
		assertEquals("Comanda", texto(comanda, R.mesaComanda.txtTitulo));

		// Tags are laid out in rows, and the first tag, JOAO from the server's summary, is the
		// first child of the first row.
		LinearLayout linha = (LinearLayout) ((LinearLayout) comanda.findViewById(R.mesaComanda.painelTags)).getChildAt(0);
		((TextView) linha.getChildAt(0)).performClick();
		assertEquals("JOAO", texto(comanda, R.mesaComanda.txtNumeroMesa));

		// Four Limpar clicks erase JOAO one letter each before 25 is typed and refused.
		clicar(comanda, R.mesaComanda.btnLimpar, R.mesaComanda.btnLimpar, R.mesaComanda.btnLimpar, R.mesaComanda.btnLimpar);
		clicar(comanda, R.mesaComanda.btn2, R.mesaComanda.btn5, R.mesaComanda.btnOk);
		assertEquals("Número de mesa não permitido!", mensagem());
		assertNull(shadowOf(comanda).getNextStartedActivity());

		((TextView) comanda.findViewById(R.mesaComanda.txtNumeroMesa)).setText("MARIA");
		// A typed name is accepted where a number is not, and it reaches the groups screen both in
		// the intent and in storage.
		clicar(comanda, R.mesaComanda.btnOk);
		GrupoActivity grupos = seguir(comanda);
		Mesa mesa = (Mesa) grupos.getIntent().getSerializableExtra("mesa");
		assertEquals("MARIA", mesa.getTextoInformadoSubConta());
		assertEquals("MARIA", new MesaConverter().desserializar(grupos).getTextoInformadoSubConta());
	}
}
