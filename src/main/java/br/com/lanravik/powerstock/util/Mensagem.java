/*
 * Shows app-styled AlertDialogs and holds the texts they use. exibirMensagem waits for the user to
 * press OK, while exibirMensagemRapida has no button and closes on a timer. titulo maps a numeric
 * response code to an error or warning title, tratarErro turns an exception into displayable text,
 * and the remaining constants are fixed titles and error, warning and success messages.
 */
package br.com.lanravik.powerstock.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import br.com.lanravik.powerstock.R;

import java.util.Arrays;

public class Mensagem {
	
	/**
	 * The neutral button has a null listener, so tapping OK just closes the dialog; the context
	 * must be able to show a window, such as an Activity.
	 */
	public static void exibirMensagem(String titulo, String texto, Context context) {
		AlertDialog.Builder mensagem = new AlertDialog.Builder(context);
		mensagem.setTitle(titulo);
		mensagem.setIcon(R.drawable.ic_launcher);
		
		mensagem.setMessage(texto);
		mensagem.setNeutralButton("OK", null);
		
		final AlertDialog alerta = mensagem.create();
		
		alerta.show();
	}
	
	public static void exibirMensagemRapida(String titulo, String texto, Context context) {
		AlertDialog.Builder mensagem = new AlertDialog.Builder(context);
		mensagem.setTitle(titulo);
		mensagem.setIcon(R.drawable.ic_launcher);
		
		mensagem.setMessage(texto);
		
		final AlertDialog alerta = mensagem.create();
		
		alerta.show();
		
		// Fecha a mensagem automaticamente apos 2,5 segundos
		final Handler handler = new Handler();
		// The Handler above has no Looper argument, so it binds to the calling thread's Looper;
		// this method must therefore run on a thread that has one, such as the UI thread, where
		// the close runs too.
		final Runnable runnable = new Runnable() {
		    @Override
		    public void run() {
		        if (alerta.isShowing()) {
		        	alerta.dismiss();
		        }
		    }
		};
		
		// Cancelling the pending close on any dismissal means a dialog closed early by the user
		// leaves no timed callback holding on to it.
		alerta.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				handler.removeCallbacks(runnable);
			}
		});
		
		// The delay is counted from here, right after show(), so the dialog stays up about 2.5
		// seconds unless dismissed sooner.
		handler.postDelayed(runnable, 2500);
	}
	
	/**
	 * TITULO_ERRO and TITULO_AVISO are the values titulo() returns; TITULO_VAZIO is a single
	 * space, not an empty string.
	 */
	public static final String TITULO_AVISO = "STi3 - Aviso";
	public static final String TITULO_ERRO = "STi3 - Erro";
	public static final String TITULO_DIALOG = "STi3 - Aguarde...";
	public static final String TITULO_VAZIO = " ";
	public static final String TITULO_SUCESSO = "Deu certo!";
	
	// Códigos de resposta
	public static String titulo(Integer codigo){
		// Codes of 200 and above give the error title except for 300 to 349, which give a warning,
		// as do codes below 200. For example, 250 gives TITULO_ERRO, 320 TITULO_AVISO, 404
		// TITULO_ERRO and 100 TITULO_AVISO. A null codigo throws on unboxing.
		if(codigo >= 200 && (codigo < 300 || codigo > 349))
			return TITULO_ERRO;
		else
			return TITULO_AVISO;
	}
	
	/**
	 * Uses the exception message first. If it is null, the stack trace is returned as one
	 * bracketed, comma-separated string, and the fixed text is returned only if getStackTrace also
	 * gives null. A null ex throws.
	 */
	public static String tratarErro(Exception ex) {
		if(ex.getMessage() != null)
			return ex.getMessage();
		else if(ex.getStackTrace() != null)
			return Arrays.toString(ex.getStackTrace());
		return "Erro não identificado";
	}
	
	/* Mensagens com Erros */
	public static final String ERRO_CONSULTA_MESA = "Falha ao consultar dados da Mesa";
	/**
	 * Fixed user-facing error texts; none of these or the warning texts below contain format
	 * placeholders.
	 */
	public static final String ERRO_CONSULTAR_CONFIG = "Falha ao consultar configurações";
	public static final String ERRO_GRAVAR_MESA = "Falha ao registrar a mesa";
	public static final String ERRO_GRAVAR_CONFIG = "Falha ao registrar arquivo de Configurações";
	public static final String ERRO_WEBSERVICE = "Falha ao conectar com Servidor.";
	public static final String ERRO_SINCRONIZACAO = "A sincronização não foi concluída";
	public static final String ERRO_CONEXAO = "Falha na Conexão com a Rede";
	public static final String ERRO_SELECIONAR_ITEM = "Falha ao selecionar um item.";
	public static final String ERRO_REMOVER_ITEM = "Falha ao remover os itens selecionados.";
	public static final String ERRO_CONFIRMAR_PRODUTO = "Falha ao confirmar os produtos";
	public static final String ERRO_CONFIRMAR_ACOMPANHAMENTO = "Falha ao registrar os acompanhamentos";
	public static final String ERRO_TRANSFERIR_ITEM_MESA = "Falha ao transferir itens da Conta.";
	public static final String ERRO_REMOVER_ITEM_MESA = "Falha ao remover itens da Conta.";
	public static final String ERRO_GENERICO = "Ocorreu uma falha inesperada";
	public static final String ERRO_ADICIONAR_CODIGO_BARRAS = "Falha ao adicionar item pelo código de barras.";
	public static final String ERRO_VERIFICAR_MESA = "Erro ao verificar mesa com pedido em aberto";
	public static final String ERRO_ALTERAR_ITEM_PEDIDO = "Ocorreram erros ao alterar o item do Pedido";
	public static final String ERRO_VERIFICAR_ARQUIVOS = "Falha ao verificar arquivos de sistema";
	
	/* Mensagens de Aviso */
	public static final String AVISO_NENHUM_ITEM = "Nenhum item lançado para esta mesa.";
	/**
	 * Warning and success texts share this group; entries such as AVISO_PEDIDO_OK report success
	 * rather than a problem.
	 */
	public static final String AVISO_IMPRESSORA_NAO_ENCONTRADA = "Impressora especificada não encontrada.";
	public static final String AVISO_NENHUM_NUMERO = "Nenhum número foi informado.";
	public static final String AVISO_NENHUM_ITEM_SELECIONADO = "Nenhum item foi selecionado!";
	public static final String AVISO_QUANTIDADE_NAO_INFORMADA = "É necessário informar a quantidade do produto selecionado!";
	public static final String AVISO_QUANTIDADE_PESSOAS_NAO_INFORMADA = "É necessário informar a quantidade de pessoas na mesa!";
	public static final String AVISO_REABRIR_OK = "Conta reaberta com sucesso!";
	public static final String AVISO_PEDIDO_OK = "O Pedido foi enviado com Sucesso!";
	public static final String AVISO_EXCLUIR_OK = "Itens excluídos com sucesso!";
	public static final String AVISO_TRANSFERIR_OK = "Itens transferidos com sucesso!";
	public static final String AVISO_MESA_DESTINO_NAO_INFORMADA = "É necessário informar o número da mesa de destino!";
	public static final String AVISO_MESA_TRANSFERIR_ITEM_MESMA_MESA = "Não é necessário transferir itens para a mesma mesa!";
	public static final String AVISO_CONTA_OK = "Fechamento de conta realizado com sucesso!";
	public static final String AVISO_SINCRONIZACAO = "É necessário sincronizar os dados!";
	public static final String AVISO_CONEXAO_OK = "Conexão realizada com Sucesso!";
	public static final String AVISO_ENDERECO_OBRIGATORIO = "É obrigatório informar o endereço do servidor.";
	public static final String AVISO_PORTA_OBRIGATORIA = "É obrigatório informar a porta para conexão.";
	public static final String AVISO_FALHA_CONSULTAR_RESUMO_MESA = "Não foi possível consultar as comandas existentes e a quantidade de pessoas na mesa.";
	public static final String AVISO_SEM_CONEXAO = "Não foi possível conectar ao Web Service!";
	public static final String AVISO_CONFIG_NAO_ENCONTRADO = "Arquivo de Configurações não encontrado.";
	public static final String AVISO_DADOS_INVALIDOS = "Os Dados informados são Inválidos!";
	public static final String AVISO_MESA_NAO_PERMITIDA = "Número de mesa não permitido!";
	public static final String AVISO_SENHA_INVALIDA = "Senha Inválida!";
	public static final String AVISO_EXCLUIR_TRANSFERIR_ITEM_FRACIONAMENTO = "É necessário selecionar todas as partes do item fracionado!";
	public static final String AVISO_GRUPO_NAO_PERMITE_FRACIONAMENTO = "Este item não pode ser utilizado em lançamento fracionado!";
	public static final String AVISO_DISPOSITIVO_NAO_HABILITADO = "O dispositivo não está liberado no sistema.";
}
