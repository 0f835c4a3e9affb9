package br.com.lanravik.powerstock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import br.com.lanravik.powerstock.controller.MesaController;
import br.com.lanravik.powerstock.converter.ConfigConverter;
import br.com.lanravik.powerstock.converter.MesaConverter;
import br.com.lanravik.powerstock.controller.ProdutoController;
import br.com.lanravik.powerstock.entity.Config;
import br.com.lanravik.powerstock.entity.Grupo;
import br.com.lanravik.powerstock.entity.Item;
import br.com.lanravik.powerstock.entity.Mesa;
import br.com.lanravik.powerstock.entity.Produto;
import br.com.lanravik.powerstock.util.Constante;
import br.com.lanravik.powerstock.util.GlobalApplication;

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

	/** The device's Wi-Fi, on or off, as the host has it. */
	public static void wifi(boolean ligado) {
		ConnectivityManager conexao = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(conexao).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				ligado ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, ligado ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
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

	public static String texto(Activity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}

	public static void clicar(Activity tela, int... ids) {
		for (int id : ids)
			tela.findViewById(id).performClick();
	}

	/** Types the answer into the latest dialog's field and presses OK. */
	public static void informar(String texto) {
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(texto);
		responder(DialogInterface.BUTTON_NEUTRAL);
	}

	/** Answers the latest dialog with one of its buttons. */
	public static void responder(int botao) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(botao).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row of a list screen that shows a text starting with the given one. */
	public static View linha(ListActivity tela, String texto) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView lista = tela.getListView();
		for (int i = 0; i < lista.getChildCount(); i++)
			if (mostra(lista.getChildAt(i), texto))
				return lista.getChildAt(i);
		throw new AssertionError("Nenhuma linha mostra " + texto);
	}

	private static boolean mostra(View vista, String texto) {
		if (vista instanceof TextView && ((TextView) vista).getText().toString().startsWith(texto))
			return true;
		if (vista instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++)
				if (mostra(((ViewGroup) vista).getChildAt(i), texto))
					return true;
		return false;
	}

	/** A touch on that row of the list. */
	public static void tocar(ListActivity tela, String texto) {
		View vista = linha(tela, texto);
		ListView lista = tela.getListView();
		int posicao = lista.getPositionForView(vista);
		lista.performItemClick(vista, posicao, lista.getItemIdAtPosition(posicao));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen that the given one started last, created as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T seguir(Activity tela) throws Exception {
		Intent proxima = shadowOf(tela).getNextStartedActivity();
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(proxima.getComponent().getClassName()), proxima).setup().get();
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

	/** A config.xml that can't be read back, as a save that fails midway leaves it. */
	public static void configuracaoIlegivel() {
		try {
			new ConfigConverter().serializar(new Config(), RuntimeEnvironment.getApplication());
		} catch (Exception falha) {
		}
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

	/**
	 * The groups screen of table 5, after a sync and the PIN login, with the table stored as the
	 * people screen stores it.
	 */
	public static GrupoActivity grupos() throws Exception {
		sincronizado();
		SenhaUsuarioActivity senha = Robolectric.buildActivity(SenhaUsuarioActivity.class).setup().get();
		clicar(senha, R.senha.btn1, R.senha.btn2, R.senha.btn3, R.senha.btn4);
		Mesa mesa = new Mesa();
		mesa.setNumeroConta(5);
		mesa.setNumeroPessoas(2);
		new MesaConverter().serializar(mesa, senha);
		Intent intent = new Intent().putExtra("mesa", mesa).putExtra("vendedor", 10);
		return Robolectric.buildActivity(GrupoActivity.class, intent).setup().get();
	}

	/**
	 * That quantity of each product, confirmed together (the parts of one fractioned item, or one
	 * whole item) into the table's order (mesa.xml) by the app's MesaController, as the item screen
	 * does.
	 */
	public static void itensConfirmados(int numeroMesa, String subConta, double quantidade, int... produtos) throws Exception {
		GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
		Mesa mesa = new MesaConverter().desserializar(app);
		if (mesa == null) {
			mesa = new Mesa();
			mesa.setNumeroConta(numeroMesa);
			mesa.setNumeroPessoas(2);
		}
		mesa.setTextoInformadoSubConta(subConta);
		List<Item> itens = new ArrayList<Item>();
		for (int codigo : produtos)
			for (Grupo grupo : app.getListaGrupos())
				for (Produto produto : grupo.getListaProduto())
					if (produto.getCodigo() == codigo) {
						Item item = new Item();
						item.setProduto(new ProdutoController().carregaObjetoProduto(produto));
						item.setTamanho(item.getProduto().getListaTamanho().get(0));
						item.setQuantidade(quantidade);
						itens.add(item);
					}
		new MesaController().ConfirmarItensMesa(mesa, numeroMesa, app, itens, 10);
	}

	/**
	 * One whole unit of each product, each confirmed as its own item, sent from the review screen,
	 * so that the stand-in holds the table's account.
	 */
	public static void pedidoEnviado(int numeroMesa, String subConta, int... produtos) throws Exception {
		for (int produto : produtos)
			itensConfirmados(numeroMesa, subConta, 1, produto);
		wifi(true);
		ConfirmaPedidoActivity revisao = Robolectric.buildActivity(ConfirmaPedidoActivity.class).setup().get();
		clicar(revisao, R.pedido.btnConfirmar);
		responder(DialogInterface.BUTTON_POSITIVE);
		aguardarTarefas();
	}

	/** The item screen of a whole product, chosen in its group on the groups screen. */
	public static DetalheProdutoActivity detalhe(GrupoActivity grupos, String grupo, String produto) throws Exception {
		tocar(grupos, grupo);
		tocar(grupos, produto);
		return seguir(grupos);
	}

	/** The bill of the groups screen's table, as its close-account button opens it. */
	public static FechamentoContaActivity conta(GrupoActivity grupos) throws Exception {
		clicar(grupos, R.grupo.btnFechar);
		aguardarTarefas();
		return seguir(grupos);
	}
}
