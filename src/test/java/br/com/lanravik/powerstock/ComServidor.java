package br.com.lanravik.powerstock;

import static br.com.lanravik.powerstock.Telas.LIBERADO;
import static br.com.lanravik.powerstock.Telas.dispositivo;

import org.junit.After;
import org.junit.Before;

import servidor.ServidorRestaurante;

/**
 * Tests run against the back office's stand-in, started on this machine at the app's default port
 * for each test, on a device that its data enables.
 */
public abstract class ComServidor {

	protected ServidorRestaurante servidor;

	@Before
	public void iniciarServidor() throws Exception {
		servidor = ServidorRestaurante.iniciar(9779);
		dispositivo(LIBERADO);
	}

	@After
	public void pararServidor() {
		servidor.parar();
	}
}
