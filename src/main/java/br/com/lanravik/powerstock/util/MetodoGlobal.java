package br.com.lanravik.powerstock.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MetodoGlobal {

	/**
	 * Retorna identificador exclusivo do dispositivo.
	 * @param c
	 * @return uniqueId
	 */
	public static String RecuperaID(Context c) {
		// Recupera o IMEI
		TelephonyManager tManager = (TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Sources are tried in this order: device ID, wlan0 hardware address, Wi-Fi connection
		// address. The device ID call needs phone-state permission and throws SecurityException
		// without it.
		String mac = tManager.getDeviceId();
		// Tenta MAC da interface wlan0
		if (mac == null || mac.isEmpty()) {
			mac = getMacAddr();
		}
		// Tenta MAC do WIFI
		if (mac == null || mac.isEmpty()) {
			WifiManager wifiMan = (WifiManager) c
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiMan.getConnectionInfo().getMacAddress() != null) {
				mac = wifiMan.getConnectionInfo().getMacAddress();
			}
		}

		// getMacAddr returns "" at worst, so mac is not null here. Colons are stripped, so
		// "0A:1B:2C:3D:4E:5F" becomes "0A1B2C3D4E5F". The result is empty if every source fails.
		return mac.replaceAll(":", "");
	}
	
	/**
	 *  Retorna o valor do 2º objeto fornecido quando o primeiro objeto é nulo.
	 * @param valor
	 * @param valorOpcional
	 * @return
	 */
	public static Object TratarNulo(Object valor, Object valorOpcional)
	{
		if (valor != null)
			return valor;
		
		else
			return valorOpcional;
	}
	
	/**
	 * Verifica se o valor é decimal.
	 * @param numero
	 * @return
	 */
	public static boolean TestarDecimal(float numero)
	{
		// For example, 2.5f is decimal and 3f is not.
		if ((numero % 1) != 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Verifica se o valor é decimal.
	 * @param numero
	 * @return 
	 */
	public static boolean TestarDecimal(Double numero)
	{
		float mod = 0;
		
		try
		{
			// A null number throws on unboxing and is caught, so it counts as not decimal.
			mod = (float)(numero % 1);
			
			if (mod != 0)
				return true;
			else
				return false;
		}
		
		catch (Exception e)
		{
			return false;
		}
	}
	
	/**
	 * Verifica se a String é decimal.
	 * @param numero
	 * @return
	 */
	public static boolean TestarDouble(String numero) {
		
		try
		{
			// Parsing ignores the locale: it accepts "1.5", "1e3", "NaN" and surrounding spaces,
			// and rejects "1,5". Null returns false.
			Double.parseDouble(numero);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Retorna a descrição da conta indicando o número da mesa
	 * ou o número da comanda.
	 * @param contexto
	 * @return
	 */
	@SuppressLint("NewApi")
	public static String RecuperaDescricaoConta(Context contexto)
	{
		GlobalApplication gApp = (GlobalApplication)contexto.getApplicationContext();
		String valorRetorno = "";
		
		// Verificando se foi informada uma descrição para a conta.
		if (gApp.getDescricaoConta() != null && !gApp.getDescricaoConta().isEmpty())
		{
			valorRetorno = gApp.getDescricaoConta() + ": ";
		}
		
		else
		{
			valorRetorno = "Mesa: ";
		}
		
		return valorRetorno;
	}
	
	@SuppressLint("NewApi")
	private static String getMacAddr() {
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface
					.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!nif.getName().equalsIgnoreCase("wlan0"))
					continue;

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}

				StringBuilder enderecoMac = new StringBuilder();
				for (byte b : macBytes) {
					// %02X on a byte gives two uppercase hex digits, negative bytes included, so
					// -1 gives "FF". The trailing colon is removed below.
					enderecoMac.append(String.format("%02X:", b));
				}

				if (enderecoMac.length() > 0) {
					enderecoMac.deleteCharAt(enderecoMac.length() - 1);
				}
				return enderecoMac.toString();
			}
		} catch (Exception ex) {
		}
		// Also returned when no interface is named wlan0 or when enumeration fails.
		return "";
	}

	/**
	 * Esconde o teclado do dispositivo.
	 * @param contexto
	 * @param EditTextAtual
	 */
	public static void esconderTeclado(Context contexto, View EditTextAtual)
	{
		InputMethodManager imm = (InputMethodManager)contexto.getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		
		imm.hideSoftInputFromWindow(EditTextAtual.getWindowToken(), 0);
	}
	
	/**
	 * Exibe o teclado.
	 * 
	 * @param contexto
	 */
	public static void exibirTeclado(Context contexto)
	{
		InputMethodManager imm = (InputMethodManager) contexto
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // This is a toggle: if the keyboard is already shown, this call hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	
	public static int converterStringParaInteiro(String valor)
	{
		try
		{
			int valorConvertido = Integer.parseInt(valor);
			return valorConvertido;
		}
		
		catch(Exception e)
		{
			// Any failure, including null or "", yields 1, not 0.
			return 1;
		}
	}
	
	/**
	 * Retorna a data atual do sistema no formato yyyy-MM-dd.
	 * @return
	 */
	public static String retornaDataAtual()
	{
		try
		{
			// SimpleDateFormat is not thread-safe, so each call builds its own.
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd");
			
			Date dataHoraAtual = new Date();
	
			String date = sdf.format(dataHoraAtual);
	
			return date;
		}
		
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Retorna a data e hora atual do sistema no formato yyyy-MM-dd HH:mm:ss.
	 * @return
	 */
	public static String retornaDataHoraAtual()
	{
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			
			Date dataHoraAtual = new Date();
	
			String date = sdf.format(dataHoraAtual);
	
			return date;
		}
		
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Retorna a hora atual do sistema no formato HH:mm:ss.
	 * @return
	 */
	public static String retornaHoraAtual()
	{
		Date dataHoraAtual = new Date();
		String date = new SimpleDateFormat("HH:mm:ss").format(dataHoraAtual);
		
		return date;
	}
	
	/**
	 * Retorna o dia da semana atual.
	 * @return
	 */
	public static int retornaDiaDaSemana()
	{
		Calendar calendar = Calendar.getInstance();
        // 1 is Sunday through 7 for Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Converte uma String para Date no formato yyyy-MM-dd.
	 * 
	 * @param data
	 * @return
	 */
	public static Date ConverterStringParaDate(String data) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date valorRetorno = null;

		try {
			// Parsing is lenient: out-of-range fields roll over instead of failing, and trailing
			// text is ignored. A parse failure returns null; a null string throws.
			valorRetorno = sdf.parse(sdf.format(sdf.parse(data)));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return valorRetorno;
	}
	
	public static Date ConverterStringParaHora(String data) {
	    SimpleDateFormat parserData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    SimpleDateFormat parserHora = new SimpleDateFormat("HH:mm:ss");
	    Date valorRetorno = null;

	    try {
	        // Keeps only the time of day; the result falls on the epoch day in the default time
	        // zone. Returns null on parse failure.
	        Date dataParametro = parserData.parse(data);
	        String dataFormatada = parserHora.format(dataParametro);
	        valorRetorno = parserHora.parse(dataFormatada);
	    } catch (ParseException e) {
	        e.printStackTrace();
	    }

	    return valorRetorno;
	}
}
