package br.com.lanravik.powerstock.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

public class Conversor {
	/**
	 * Converte a string passada por parametro para double.
	 * 
	 * @param valor
	 * @return double
	 */
	public static double transformarStringParaDouble(String valor) {

		// Setando o local.
		DecimalFormatSymbols ds = new DecimalFormatSymbols(Locale.getDefault());
		DecimalFormat df = new DecimalFormat();
		double d = 0;

		df.setDecimalFormatSymbols(ds);

		try {
			// Parsing follows the default locale. Trailing text is dropped, so "12abc" gives 12.
			// Text with no leading number returns 0.
			d = df.parse(valor).doubleValue();
		} catch (ParseException e) {
		}

		return d;
	}
	
	/**
	 * Converte o double passado por parametro para string.
	 * 
	 * @param valor
	 * @return String
	 */
	public static String transformarDoubleParaString(double valor) {
		
		String mask = "0.00";

		// The grouped mask pads to four integer digits, so 5 would become "0,005.00"; that is why
		// it is used only from 1000 up.
		if(valor >= 1000.00) {
			mask = "0,000.00";
		}
		
		DecimalFormat dec = new DecimalFormat(mask);
		
		return dec.format(valor);
	}
	
	public static String transformarDoubleMedidaParaString(double valor) {
		
		String mask = "0.0000";

		if(valor >= 1000.0) {
			mask = "0,000.0000";
		}
		
		DecimalFormat dec = new DecimalFormat(mask);
		
		return dec.format(valor);
	}
}
