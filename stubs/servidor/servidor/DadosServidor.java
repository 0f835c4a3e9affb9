/*
 * Stand-in for the restaurant's back office, which can't be had here: the data it serves, read
 * from stubs/servidor/dados.xml with the app's own entity classes.
 */
package servidor;

import br.com.lanravik.powerstock.entity.Importacao;
import br.com.lanravik.powerstock.entity.Sistema;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "dados")
public class DadosServidor {

	@Element(name = "sistema")
	Sistema sistema;

	@Element(name = "importacao")
	Importacao importacao;

	@Element(name = "couverPorPessoa")
	double couverPorPessoa;

	@Element(name = "percentualServico")
	double percentualServico;

	/**
	 * IDs of the devices enabled in the back office.
	 */
	@ElementList(name = "dispositivosLiberados", entry = "id")
	List<String> dispositivosLiberados;
}
