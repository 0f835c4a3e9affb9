/*
 * Turns a quantity into display text: scale items get three decimals, whole quantities of one or
 * more print as integers, and other values print as 1/2, 1/3 or 1/4 on an exact match, else three
 * decimals.
 */
package br.com.lanravik.powerstock.util;

import java.text.DecimalFormat;

public class FormatacaoGlobal {
	
	public static String formatarExibicaoQuantidade(Double quantidade, boolean produtoBalanca){
		
		String valorExibicao = "";
		
		if (quantidade < 1 || produtoBalanca || MetodoGlobal.TestarDecimal(quantidade))
		{
			if (produtoBalanca)
			{
				DecimalFormat df = new DecimalFormat("0.000");
				valorExibicao = df.format(quantidade);
			}
			
			else
			{
				// Matches are exact double comparisons, so 0.3333 falls through and shows as
				// 0.333.
				if (quantidade == 0.5)
					valorExibicao = "1/2";
				
				else if (quantidade == 0.333 || quantidade == 0.334)
					valorExibicao = "1/3";
				
				else if (quantidade == 0.25)
					valorExibicao = "1/4";
				
				else
				{
					DecimalFormat df = new DecimalFormat("0.000");
					valorExibicao = df.format(quantidade);
				}
			}
			
		}
		
		else
			valorExibicao = String.valueOf(quantidade.intValue());
		
		return valorExibicao;
	}

}
